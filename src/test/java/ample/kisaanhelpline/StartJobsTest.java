/*
 * Drives the launch and sign-in screens under Robolectric: Splash routing, password and OTP login,
 * the update prompt, password reset and the multi-step registration. Each test builds
 * EntryActivity or Splash, waits for the requests it expects through Backend, and checks request
 * fields, values saved in SPUser or SPDevice, the fragment in the entry container and the next
 * started activity. Replies are changed with Backend.reply before the activity is built, since the
 * first requests go out during setup. The private helpers find the current fragment, set and read
 * fields, fill the five OTP boxes and pick rows from picker dialogs.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.Util.SPDevice;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.EntryActivity;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.Splash;
import ample.kisaanhelpline.fragment.ForgotPasswordFragment;
import ample.kisaanhelpline.fragment.FragmentCheckRegister;
import ample.kisaanhelpline.fragment.FragmentOTP;
import ample.kisaanhelpline.fragment.FragmentRefaral;
import ample.kisaanhelpline.fragment.LoginFragment;
import ample.kisaanhelpline.fragment.SignUpFragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import standin.Backend;

/** Jobs S1-S6: Splash, login (password, OTP), update prompt, forgot password, registration. */
public class StartJobsTest extends AppTest {

    /**
     * The Robolectric application of the current test, used for preferences, settings, permissions
     * and strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void S1_launchRoutesToLoginOrToMainWithNotificationExtras() {
        // Splash copies the secure ANDROID_ID into device preferences as device_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        // The launcher intent of the package resolves to Splash and is reused for both launches
        // below.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());

        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertEquals("a1b2c3d4e5f60708", SPDevice.getString(app, "device_id"));
        // Splash asks for several permissions at once; index 2 of that request is RECEIVE_SMS.
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(splash).getLastRequestedPermission().requestedPermissions[2]);
        // Even with SMS denied, Splash moves on after its delay; signed out, it opens
        // EntryActivity, finishes and sends no request.
        splash.onRequestPermissionsResult(Splash.MULTIPLE_PERMISSIONS, new String[]{Manifest.permission.RECEIVE_SMS},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(EntryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Backend.requests().isEmpty());

        signIn();
        // After signIn, the second launch runs with these permissions granted and a subscriber
        // reply, and checks the subscription and upgrade before routing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECEIVE_SMS);
        Backend.reply("app_controller/check_is_subscriber", "{\"is_subscriber\":\"1\"}");
        // Notification extras on the launch intent are passed on to MainActivity; other_info,
        // absent here, arrives as an empty string.
        Intent alert = new Intent(launch).putExtra("alert_type", "News").putExtra("id", "7");
        splash = Robolectric.buildActivity(Splash.class, alert).setup().get();
        assertEquals("1024", waitForRequest("app_controller/check_is_subscriber").fields.get("user_id"));
        assertEquals("FCM", waitForRequest("app_controller/upgrade_user").fields.get("type"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("News", next.getStringExtra("alert_type"));
        assertEquals("7", next.getStringExtra("id"));
        assertEquals("", next.getStringExtra("other_info"));
        // A subscriber reply leaves items as an empty object, unlike the non-subscriber login
        // below where the list holds ChatDetail.
        assertEquals("{}", SPUser.getString(app, "items"));
        assertEquals(1, SPUser.getLong(app, "is_called"));
    }

    @Test
    public void S2_passwordLoginOpensMain() {
        // A fresh EntryActivity opens on LoginFragment.
        EntryActivity entry = startEntry();
        assertTrue(screen(entry) instanceof LoginFragment);
        type(entry, R.id.et_login_phone_no, "9876543210");
        type(entry, R.id.et_login_password, "farm1234");
        click(entry.findViewById(R.id.btn_login_login));

        // Login sends the number and password with type FCM, then checks the subscription of the
        // returned user 1024 before opening MainActivity.
        Map<String, String> sent = waitForRequest("app_controller/login_user").fields;
        assertEquals("9876543210", sent.get("login_id"));
        assertEquals("farm1234", sent.get("password"));
        assertEquals("FCM", sent.get("type"));
        assertEquals("1024", waitForRequest("app_controller/check_is_subscriber").fields.get("user_id"));
        assertEquals("Ramesh Patel", SPUser.getString(app, "user_name"));
        // With the default non-subscriber reply the stored deny list contains ChatDetail.
        assertTrue(SPUser.getString(app, "items").contains("ChatDetail"));
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void S2_emptyPasswordIsRefused() {
        EntryActivity entry = startEntry();
        type(entry, R.id.et_login_phone_no, "9876543210");
        click(entry.findViewById(R.id.btn_login_login));
        // Only the password is flagged; the valid number leaves no mobile error, and no request
        // goes out.
        assertEquals(app.getString(R.string.password_required), error(entry, R.id.til_login_password));
        assertNull(error(entry, R.id.til_login_mobile));
        assertNull(Backend.last("app_controller/login_user"));
    }

    @Test
    public void S2_wrongPasswordStaysOnLogin() {
        // A false status keeps the activity open and skips the subscription check.
        Backend.reply("app_controller/login_user", "{\"status\":false,\"message\":\"Invalid mobile number or password\"}");
        EntryActivity entry = startEntry();
        type(entry, R.id.et_login_phone_no, "9876543210");
        type(entry, R.id.et_login_password, "farm0000");
        click(entry.findViewById(R.id.btn_login_login));
        waitForRequest("app_controller/login_user");
        assertNull(Backend.last("app_controller/check_is_subscriber"));
        assertFalse(entry.isFinishing());
    }

    @Test
    public void S2_subscriberLoginClearsTheDenyList() {
        // A deny list saved earlier is cleared to {} once the subscription check reports a
        // subscriber.
        SPUser.setString(app, "items", "{\"items\":[{\"item_name\":\"ChatDetail\"}]}");
        Backend.reply("app_controller/check_is_subscriber", "{\"is_subscriber\":\"1\"}");
        EntryActivity entry = startEntry();
        type(entry, R.id.et_login_phone_no, "9876543210");
        type(entry, R.id.et_login_password, "farm1234");
        click(entry.findViewById(R.id.btn_login_login));
        // waitFor returns once login has finished the activity.
        waitFor(() -> entry.isFinishing());
        assertEquals("1", SPUser.getString(app, "is_subscriber"));
        assertEquals("{}", SPUser.getString(app, "items"));
    }

    @Test
    public void S3_otpLoginWithPickedNumberOpensMain() {
        EntryActivity entry = startEntry();
        // A picked phone hint with the +91 prefix is delivered as the login fragment's result for
        // request code 1; the field keeps the ten-digit number.
        Credential picked = new Credential.Builder("+919876543210").build();
        screen(entry).onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, picked));
        assertEquals("9876543210", text(entry, R.id.et_login_mobile_otp));
        click(entry.findViewById(R.id.btn_login_signup));
        assertEquals("9876543210", waitForRequest("app_controller/login_by_sms_new").fields.get("mobile"));

        assertTrue(screen(entry) instanceof FragmentOTP);
        // The OTP screen prints the number after a leading space.
        assertEquals(" 9876543210", text(entry, R.id.tvOtpMobile));
        // Resend stays disabled while the countdown runs; 61 simulated seconds are enough to
        // enable it.
        assertFalse(entry.findViewById(R.id.tvOtpResend).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(entry.findViewById(R.id.tvOtpResend).isEnabled());
        click(entry.findViewById(R.id.tvOtpResend));
        assertEquals("9876543210", waitForRequest("app_controller/resend_verification_code").fields.get("mobile"));

        // Verification sends the code as OTP with the mobile, and a registered user goes on to the
        // subscription check and MainActivity.
        typeOtp(entry, "24680");
        Map<String, String> sent = waitForRequest("app_controller/login_by_sms_varification").fields;
        assertEquals("24680", sent.get("OTP"));
        assertEquals("9876543210", sent.get("mobile"));
        waitForRequest("app_controller/check_is_subscriber");
        assertEquals("1024", SPUser.getString(app, "user_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void S3_otpLoginOfUnregisteredNumberOpensSignUp() {
        // is_registered false makes verification open SignUpFragment instead of checking the
        // subscription.
        Backend.reply("app_controller/login_by_sms_varification", "{\"status\":true,\"is_registered\":\"false\"}");
        EntryActivity entry = startEntry();
        type(entry, R.id.et_login_mobile_otp, "9123456780");
        click(entry.findViewById(R.id.btn_login_signup));
        waitForRequest("app_controller/login_by_sms_new");
        typeOtp(entry, "13579");
        waitForRequest("app_controller/login_by_sms_varification");
        assertTrue(screen(entry) instanceof SignUpFragment);
        assertNull(Backend.last("app_controller/check_is_subscriber"));
    }

    @Test
    public void S3_shortOtpMobileIsRefused() {
        EntryActivity entry = startEntry();
        // Five digits fail the mobile check, so no OTP is requested.
        type(entry, R.id.et_login_mobile_otp, "98765");
        click(entry.findViewById(R.id.btn_login_signup));
        assertEquals(app.getString(R.string.mobile_invalid), error(entry, R.id.til_login_mobile_otp));
        assertNull(Backend.last("app_controller/login_by_sms_new"));
    }

    @Test
    public void S4_optionalUpdatePromptOpensStore() {
        // With androidUpdateStatus 0 the dialog shows the server message and a shown negative
        // button.
        Backend.reply("app_controller/checkAppLatestVersion",
                "{\"latestAndroidVersionCode\":\"87\",\"androidUpdateStatus\":\"0\",\"androidMessage\":\"Version 87 is out\"}");
        EntryActivity entry = startEntry();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 87 is out", shadowOf(dialog).getMessage().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        // The positive button starts a view intent for the app's store page and dismisses the
        // dialog.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ample.kisaanhelpline", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void S4_forcedUpdatePromptOnlyOpensStore() {
        // androidUpdateStatus 1 gives a dialog that cannot be cancelled and has no shown negative
        // button, so the store is the only way on.
        Backend.reply("app_controller/checkAppLatestVersion",
                "{\"latestAndroidVersionCode\":\"90\",\"androidUpdateStatus\":\"1\",\"androidMessage\":\"Please update\"}");
        EntryActivity entry = startEntry();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_VIEW, shadowOf(entry).getNextStartedActivity().getAction());
    }

    @Test
    public void S5_forgotPasswordReturnsToLogin() {
        EntryActivity entry = startEntry();
        // Forgot password sends the typed value as login_id and returns to LoginFragment after the
        // reply.
        click(entry.findViewById(R.id.tv_login_forget_password));
        assertTrue(screen(entry) instanceof ForgotPasswordFragment);
        type(entry, R.id.et_forget_password_user_info, "9876543210");
        click(entry.findViewById(R.id.btn_forgot_password_submit));
        assertEquals("9876543210", waitForRequest("app_controller/forget_password").fields.get("login_id"));
        assertTrue(screen(entry) instanceof LoginFragment);
    }

    @Test
    public void S6_registrationThroughOtpReferralAndThreeStepsOpensMain() {
        EntryActivity entry = startEntry();
        // Sign up opens FragmentCheckRegister; a valid number requests a verification code and
        // moves on to FragmentOTP.
        click(entry.findViewById(R.id.tv_login_signup));
        assertTrue(screen(entry) instanceof FragmentCheckRegister);
        type(entry, R.id.et_check_register_mobile, "9123456780");
        click(entry.findViewById(R.id.btn_check_register_continue));
        assertEquals("9123456780", waitForRequest("app_controller/send_verification_code").fields.get("mobile"));

        assertTrue(screen(entry) instanceof FragmentOTP);
        // The registration OTP screen defaults the profession to Farmer.
        assertEquals("Farmer", text(entry, R.id.etOtpProfession));
        click(entry.findViewById(R.id.etOtpProfession));
        ListView professions = ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist);
        // getView builds row 1 of the profession list outside the dialog's layout; clicking its
        // row layout picks Agro Expert, stored as agro_expert once the code is verified.
        click(professions.getAdapter().getView(1, null, professions).findViewById(R.id.llRowProfession));
        assertEquals("Agro Expert", text(entry, R.id.etOtpProfession));
        click(entry.findViewById(R.id.btnOtpConfirm));
        // Confirm with empty boxes only shows a toast; no verification is requested.
        assertEquals(app.getString(R.string.please_enter_otp), ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("app_controller/check_verification_code"));
        typeOtp(entry, "11223");
        assertEquals("11223", waitForRequest("app_controller/check_verification_code").fields.get("verification_code"));
        assertEquals("agro_expert", SPUser.getString(app, "value"));

        // After verification the referral screen opens; its code is checked with the mobile number
        // as mob_no and later sent with registration as refer_code.
        assertTrue(screen(entry) instanceof FragmentRefaral);
        type(entry, R.id.etRefaralCode, "FARM10");
        click(entry.findViewById(R.id.btnRefaralSubmit));
        assertEquals("9123456780", waitForRequest("app_controller/check_refarral_code").fields.get("mob_no"));

        assertTrue(screen(entry) instanceof SignUpFragment);
        // settle lets the sign-up screen finish its first loads so the mobile field is filled.
        settle();
        assertEquals("9123456780", text(entry, R.id.et_sign_up_phone_no));
        type(entry, R.id.et_sign_up_name, "Suresh");
        type(entry, R.id.et_sign_up_lastname, "Yadav");
        // Each pick fills the next list: country loads states, state loads districts, and the
        // district pick loads nothing; the ids sent, 1, 20 and 303, come from Backend's replies
        // for rows 0, 0 and 2.
        pick(entry, R.id.et_sign_up_country, 0, "app_controller/get_statebycountryid");
        pick(entry, R.id.et_sign_up_state, 0, "app_controller/get_distictbystateid");
        pick(entry, R.id.et_sign_up_district, 2, null);
        type(entry, R.id.et_sign_up_city, "Ujjain");
        click(entry.findViewById(R.id.btn_sign_up_signup));
        Map<String, String> sent = waitForRequest("app_controller/user_register").fields;
        // First and last names are sent joined by a space as name.
        assertEquals("Suresh Yadav", sent.get("name"));
        assertEquals("agro_expert", sent.get("profession"));
        assertEquals("1", sent.get("country"));
        assertEquals("20", sent.get("ajax_state"));
        assertEquals("303", sent.get("ajax_distict"));
        assertEquals("FARM10", sent.get("refer_code"));

        // A successful register shows the other-detail step; its submit posts the user id 2048
        // returned by register and SMART as phone_type.
        assertTrue(entry.findViewById(R.id.ll_other_detail).isShown());
        type(entry, R.id.etFarmerRegistrationEducation, "12th");
        click(entry.findViewById(R.id.btn_sign_up_signup));
        sent = waitForRequest("app_controller/update_other_detail_process").fields;
        assertEquals("2048", sent.get("user_id"));
        assertEquals("SMART", sent.get("phone_type"));

        // The last step picks crops from a dialog.
        assertTrue(entry.findViewById(R.id.ll_crop_detail).isShown());
        click(entry.findViewById(R.id.etFarmerRegistrationCrops));
        Dialog crops = ShadowDialog.getLatestDialog();
        RecyclerView rvCrops = crops.findViewById(R.id.rvCropList);
        // The dialog's RecyclerView is measured and laid out by hand so it creates rows that can
        // be clicked.
        rvCrops.measure(0, 0);
        rvCrops.layout(0, 0, 480, 800);
        click(rvCrops.getChildAt(0));
        click(crops.findViewById(R.id.tvCropDialogSubmit));
        assertEquals("Wheat", text(entry, R.id.etFarmerRegistrationCrops));
        click(entry.findViewById(R.id.btn_sign_up_signup));
        // Crops are sent as a JSON array of ids, and after this step MainActivity opens.
        assertEquals("[\"1\"]", waitForRequest("app_controller/crop_data_proceed").fields.get("crops"));
        assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void S6_shortMobileIsRefused() {
        EntryActivity entry = startEntry();
        click(entry.findViewById(R.id.tv_login_signup));
        // Six digits fail the check with mobile_required, and no code is requested.
        type(entry, R.id.et_check_register_mobile, "912345");
        click(entry.findViewById(R.id.btn_check_register_continue));
        assertEquals(app.getString(R.string.mobile_required), error(entry, R.id.til_check_register_mobile));
        assertNull(Backend.last("app_controller/send_verification_code"));
    }

    @Test
    public void S6_unverifiedPartnerAccountGetsTheOtpScreen() {
        // A partner account that is not OTP-verified still goes to FragmentOTP, with isLogin false
        // as for registration.
        Backend.reply("app_controller/send_verification_code", "{\"is_otp_verified\":\"0\",\"partner_account\":\"1\"}");
        EntryActivity entry = startEntry();
        click(entry.findViewById(R.id.tv_login_signup));
        type(entry, R.id.et_check_register_mobile, "9123456780");
        click(entry.findViewById(R.id.btn_check_register_continue));
        waitForRequest("app_controller/send_verification_code");
        assertTrue(screen(entry) instanceof FragmentOTP);
        assertFalse(screen(entry).requireArguments().getBoolean("isLogin"));
    }

    @Test
    public void S6_unknownLineNumberOffersNoSuggestion() {
        // With phone state permitted but no line number, the register field gets no suggestion and
        // stays empty.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(null);
        EntryActivity entry = startEntry();
        click(entry.findViewById(R.id.tv_login_signup));
        assertTrue(screen(entry) instanceof FragmentCheckRegister);
        assertEquals("", text(entry, R.id.et_check_register_mobile));
    }

    private static EntryActivity startEntry() {
        // The version check goes out during setup; once this returns its request has been sent,
        // and in the S4 tests the update dialog already exists.
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        waitForRequest("app_controller/checkAppLatestVersion");
        return entry;
    }

    private static Fragment screen(EntryActivity entry) {
        // The fragment currently in the entry container, which changes as each step replaces it.
        return entry.getSupportFragmentManager().findFragmentById(R.id.fl_entry_fragment_section);
    }

    private static void type(EntryActivity entry, int id, String text) {
        ((EditText) entry.findViewById(id)).setText(text);
    }

    private static String text(EntryActivity entry, int id) {
        return ((TextView) entry.findViewById(id)).getText().toString();
    }

    private static String error(EntryActivity entry, int id) {
        // TextInputLayout gives null when no error is set; that is passed on as null rather than
        // turned into a string.
        CharSequence error = ((TextInputLayout) entry.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Types the code into the five OTP boxes and confirms. */
    private static void typeOtp(EntryActivity entry, String otp) {
        // otp needs at least five characters, one per box; a shorter code makes substring throw.
        int[] boxes = {R.id.etOtpOne, R.id.etOtpTwo, R.id.etOtpThree, R.id.etOtpFour, R.id.etOtpFive};
        for (int i = 0; i < boxes.length; i++) {
            type(entry, boxes[i], otp.substring(i, i + 1));
        }
        click(entry.findViewById(R.id.btnOtpConfirm));
    }

    /** Opens a picker field's dialog, picks row index and waits for the request the pick starts. */
    private static void pick(EntryActivity entry, int field, int index, String loads) {
        click(entry.findViewById(field));
        // The pick runs on the dialog's list; idling the main looper lets its handler run before
        // the request it starts is awaited, and a null loads skips the wait for the last picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        if (loads != null) {
            waitForRequest(loads);
        }
    }
}
