package ample.kisaanhelpline.Util;

import android.util.Patterns;

/**
 * Tells whether a text is an e-mail address.
 */
public class EmailChecker {

    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
