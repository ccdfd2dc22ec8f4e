/*
 * Lets a user sign in with a mobile number and password, or ask for an SMS code. When the view is
 * created it also opens the phone-number hint picker and asks the server for the latest app
 * version. For password login, the credentials are posted and the returned profile is stored
 * through SPUser. A second request then checks the subscription before MainActivity opens. OTP
 * login posts the number and, once the reply arrives, switches the host EntryActivity to the OTP
 * screen. Every screen change happens only when the host activity is an EntryActivity.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.EntryActivity;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    private Activity activity;
    private AppBase base;
    /**
     * Shown during the login, subscriber and OTP requests; the version check passes null instead,
     * so it runs with no progress dialog.
     */
    private ProgressDialog progress;
    private ProgressDialog dialog;
    private RippleView rippleLogin, rippleSignup;
    private TextView tvForgetPwd, tvSignup;
    private Button btnLogin, btnSignUp;
    private EditText etMobile, etPassword, etMobileOTP;
    private TextInputLayout tilMobile, tilPassword, tilMobileOTP;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated first because AppBase and findViewById look every widget up inside this view.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        activity = getActivity();

        // Must run before initListener, which attaches listeners to the widgets assigned here;
        // swapping the calls would hit null fields.
        initComponents(view);
        initListener();

        return view;
    }

    private void initComponents(View v) {
        base = new AppBase(activity, v);

        etMobile = base.getEditText(R.id.et_login_phone_no);
        tvSignup = base.getTextView(R.id.tv_login_signup);
        tilMobile = base.getTextInputView(R.id.til_login_mobile);
        tilMobileOTP = base.getTextInputView(R.id.til_login_mobile_otp);
        tilPassword = base.getTextInputView(R.id.til_login_password);
        etPassword = base.getEditText(R.id.et_login_password);
        etMobileOTP = base.getEditText(R.id.et_login_mobile_otp);
        tvForgetPwd = base.getTextView(R.id.tv_login_forget_password);


        progress = new MyCustomProgressDialog(activity);

        rippleLogin= v.findViewById(R.id.btn_login_login);
        rippleSignup = v.findViewById(R.id.btn_login_signup);


        //mobile number fetch
        HintRequest request = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        // Launched on every view creation. It is started through the fragment rather than the
        // activity, so the pick comes back to this fragment's onActivityResult under
        // CREDENTIAL_PICKER_REQUEST.
        PendingIntent intent = Credentials.getClient(activity).getHintPickerIntent(request);
        try {
            startIntentSenderForResult(intent.getIntentSender(), CREDENTIAL_PICKER_REQUEST, null, 0, 0, 0, new Bundle());
        } catch (IntentSender.SendIntentException e) {
            // If the picker can't be launched, only the trace is printed and the screen works
            // without a prefilled number.
            e.printStackTrace();
        }

        //version check
        checkVersionUpdateFromServer();
    }


    private void initListener() {
        rippleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        tvForgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof EntryActivity) {
                    ((EntryActivity) activity).changeFragment(OTTFragment.FORGOT_PASSWORD, null);
                }
            }
        });

        tvSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof EntryActivity) {
                    ((EntryActivity) activity).changeFragment(OTTFragment.CHECK_REGISTER, null);
                }
            }
        });

        rippleSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OTP request is sent only when the number passes the length check; otherwise
                // the field shows its error.
                if (isOTPValid())
                    loginByOTP();
            }
        });

        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Login fires on the keyboard's Search or Done action, or on a hardware Enter
                // key-down. Returning true consumes the event so the keyboard does nothing
                // further.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || (actionId == EditorInfo.IME_ACTION_DONE)
                        || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    login();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Posts the credentials only after isValid passes, then chains two requests. The subscriber
     * check starts only from inside the first reply's handler, so the two never overlap.
     */
    private void login() {
        if (isValid()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("login_id", etMobile.getText().toString());
            params.put("password", etPassword.getText().toString());
            // The device's FCM registration token is sent along with the credentials, labelled by
            // the type field.
            params.put("parse_id", FirebaseInstanceId.getInstance().getToken());
            params.put("type", "FCM");
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Sent as width by height in pixels, for example "1080x1920".
            params.put("device_resolution", metrics.widthPixels + "x" + metrics.heightPixels);

            CustomHttpClient mWebservice = new CustomHttpClient(activity);
            // No failure callback is given, so on an error nothing in this fragment runs.
            mWebservice.executeHttp("https://www.farmportal.example/app_controller/login_user", params, progress, new CustomHttpClient.OnSuccess() {
                @Override
                public void onSucess(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // If "user_data" is missing, this is null and the first put throws. The
                        // catch below then returns, so the subscriber check does not run.
                        JSONObject objUserData = obj.optJSONObject("user_data");
                        // Stored as text built from a long: a missing or non-numeric user_id
                        // becomes "0".
                        SPUser.setString(activity, "user_id", "" + objUserData.optLong("user_id"));
                        SPUser.setString(activity, "user_name",objUserData.optString("name"));
                        SPUser.setString(activity, "mobile_no",objUserData.optString("business_phone"));
                        SPUser.setString(activity, "email", objUserData.optString("user_email"));
                        SPUser.setString(activity, "gender",objUserData.optString("gender"));
                        SPUser.setString(activity, "local_address",objUserData.optString("local_address"));
                        SPUser.setString(activity, "city",objUserData.optString("city"));
                        SPUser.setString(activity, "zip_code",objUserData.optString("zip_code"));
                        SPUser.setString(activity, "profession",objUserData.optString("user_roles"));
                        SPUser.setString(activity, "image",objUserData.optString("image"));
                        SPUser.setString(activity, "fk_country_id",objUserData.optString("fk_country_id"));
                        SPUser.setString(activity, "fk_state_id",objUserData.optString("fk_state_id"));
                        SPUser.setString(activity, "mobile_no", objUserData.optString("user_name"));
                        SPUser.setString(activity, "distict", objUserData.optString("distict"));
                        SPUser.setString(activity, "fk_distict_id", objUserData.optString("fk_distict_id"));
                        SPUser.setString(activity, "", objUserData.optString("state"));
                        SPUser.setString(activity, "FPO_name", objUserData.optString("FPO_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // Reached only when every profile write above succeeded. It reads user_id back
                    // from SPUser, so it depends on those writes.
                    HashMap<String, String> params_sub = new HashMap<>();
                    params_sub.put("user_id",SPUser.getString(activity,"user_id"));

                    CustomHttpClient mWebservice_sub = new CustomHttpClient(activity);
                    // Uses the same progress dialog as the login request, with no failure
                    // callback.
                    mWebservice_sub.executeHttp("https://www.farmportal.example/app_controller/check_is_subscriber", params_sub, progress,
                            new CustomHttpClient.OnSuccess() {
                                @Override
                                public void onSucess(String response) {
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        SPUser.setString(activity, "is_subscriber", obj.optString("is_subscriber"));
                                        // The whole response is kept under "items" only when
                                        // "is_subscriber" is "0". Any other value, including a
                                        // missing one, clears it to "{}" (setString ignores "").
                                        if (obj.optString("is_subscriber").equals("0")){
                                            SPUser.setString(activity, "items", response);
                                        } else {
                                            SPUser.setString(activity, "items", "{}");
                                        }
                                        // finish removes EntryActivity, so Back from MainActivity
                                        // doesn't return to the login form.
                                        if (activity instanceof EntryActivity) {
                                            activity.startActivity(new Intent(activity, MainActivity.class));
                                            activity.finish();
                                        }
                                    } catch (Exception e) {
                                        // If the reply isn't JSON, nothing is stored and the user
                                        // stays on this screen.
                                        e.printStackTrace();
                                    }
                                }
                            }, null, CustomHttpClient.Method.POST);
                }
            }, null, CustomHttpClient.Method.POST);
        }
    }

    /**
     * Skips isValid; the caller has already applied isOTPValid to the OTP number field.
     */
    private void loginByOTP() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", etMobileOTP.getText().toString());

        CustomHttpClient mWebservice = new CustomHttpClient(activity);
        mWebservice.executeHttp("https://www.farmportal.example/app_controller/login_by_sms_new", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    // Saved before the reply is parsed, so the number is kept even when parsing
                    // fails.
                    SPUser.setString(activity, "mobile_no", etMobileOTP.getText().toString());
                    JSONObject obj = new JSONObject(response);
                    // Parsing must succeed to reach this, and the OTP screen receives true as its
                    // argument.
                    if (activity instanceof EntryActivity) {
                        ((EntryActivity) activity).changeFragment(OTTFragment.OTP, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Both checks always run, with no early return, so both field errors can show at once. Text
     * that is only whitespace counts as empty.
     */
    protected boolean isValid() {
        boolean isValid = true;

        if (etMobile.getText().toString().trim().equals("")) {
            base.setError(tilMobile, getString(R.string.mobile_required));
            isValid = false;
        }

        if (etPassword.getText().toString().trim().equals("")) {
            base.setError(tilPassword, getString(R.string.password_required));
            isValid = false;
        }
        return isValid;
    }

    protected boolean isOTPValid() {
        boolean isValid = true;

        // Only a minimum is enforced after trimming: " 98765 " is 5 characters and fails, while 10
        // or more characters pass.
        if (etMobileOTP.getText().toString().trim().length() < 10) {
            base.setError(tilMobileOTP, getString(R.string.mobile_invalid));
            isValid = false;
        }
        return isValid;
    }


/************   mobile number fetching  *******************************/

    private static final int CREDENTIAL_PICKER_REQUEST = 1;
    private static final int RESOLVE_HINT = 110;
    private GoogleApiClient apiClient;


    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
        try {
            activity.startIntentSenderForResult(intent.getIntentSender(), RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts an empty parameter map and acts only when the server's version code is above the
     * installed one.
     */
    public void checkVersionUpdateFromServer() {
        HashMap<String, String> params = new HashMap<>();

        CustomHttpClient mWebservice = new CustomHttpClient(activity);
        mWebservice.executeHttp("https://www.farmportal.example/app_controller/checkAppLatestVersion", params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String latestVersionCode = jsonObject.optString("latestAndroidVersionCode");
                    // optString gives "" for a missing key, so an absent version code skips the
                    // check entirely.
                    if (latestVersionCode != null && !latestVersionCode.isEmpty()) {
                        // 86 is the installed version code
                        if (86 < Integer.parseInt(latestVersionCode)) {
                            String updateStatus = jsonObject.optString("androidUpdateStatus");
                            String updateMessage = jsonObject.optString("androidMessage");

                            // Status "0" offers an optional update and "1" forces one; any other
                            // status shows no dialog. For example, latest "90" with status "1"
                            // shows the forced dialog.
                            if (updateStatus.equals("0")) {
                                showUpdateDialog(activity, "Update", updateMessage);
                            } else if (updateStatus.equals("1")) {
                                showForceUpdateDialog(activity, "Update", updateMessage);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Not cancelable, so the user must pick a button: "No" just closes it, while "Yes" opens the
     * app's store page built from its package name.
     */
    private void showUpdateDialog(final Activity activity, String title, String mes) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity,R.style.AlertDialogStyle);
        dialog.setTitle(title);
        dialog.setMessage(mes);
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" +
                        activity.getPackageName()));
                // Launched from the fragment, with the store URL built from this app's package
                // name.
                startActivity(viewIntent);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Offers only "Ok", which opens the store page, and it can't be closed by Back or an outside
     * tap.
     */
    private void showForceUpdateDialog(final Activity activity, String title, String msg) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity,R.style.AlertDialogStyle);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton("Ok", (dialog1, which) -> {
            Intent viewIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/apps/details?id=" +
                    activity.getPackageName()));
            startActivity(viewIntent);
            // The dialog is closed after the store opens, so returning to the app shows the login
            // form without it.
            dialog1.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the hint picker are handled here; any other request code or result is
        // ignored.
        if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // Obtain the phone number from the result
            Credential credentials = data.getParcelableExtra(Credential.EXTRA_KEY);
            // The first three characters of the credential id are dropped, so a 13-character id
            // leaves 10 characters, enough for isOTPValid.
            etMobileOTP.setText(credentials.getId().substring(3)); //get the selected phone number
        } else if (requestCode == CREDENTIAL_PICKER_REQUEST && resultCode == CredentialsApi.ACTIVITY_RESULT_NO_HINTS_AVAILABLE) {
            // *** No phone numbers available ***
            Toast.makeText(activity, "No phone numbers found", Toast.LENGTH_LONG).show();
        }
    }

}
