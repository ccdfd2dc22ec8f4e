/*
 * Computes the SMS Retriever app code for each certificate the running package is signed with.
 * getAppSignatures asks the PackageManager for the package's signatures and passes each one, with
 * the package name, to hash, which digests, truncates and encodes it. A failed lookup or a missing
 * SHA-256 is only logged, so the list comes back shorter or empty rather than throwing.
 */
package ample.kisaanhelpline.Util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app hash that an SMS must end with for the SMS Retriever to hand it to this app: the first
 * 9 bytes of SHA-256("package signature"), Base64, 11 characters.
 */
public class AppSignatureHelper extends ContextWrapper {

    /**
     * The wrapped context supplies getPackageName and getPackageManager, which are used below.
     */
    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // signatures may be null, hence the check; each entry yields one code, so a package
            // signed with two certificates gets two codes.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null) {
                for (Signature signature : signatures) {
                    String hash = hash(packageName, signature.toCharsString());
                    if (hash != null) {
                        appCodes.add(hash);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the empty list built so far is returned.
            e.printStackTrace();
        }
        return appCodes;
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            // The digest input is the package name, one space, then the signature's hex char
            // string, encoded as UTF-8.
            messageDigest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
            // 9 bytes are 72 bits, which is exactly 12 Base64 characters of 6 bits each; substring
            // keeps the first 11.
            return Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // A null code makes getAppSignatures skip this signature.
            return null;
        }
    }
}
