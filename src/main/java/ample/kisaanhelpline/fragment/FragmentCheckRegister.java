/*
 * Asks for a mobile number and offers the device's own line number in a pick dialog. It posts the
 * number to the send-verification-code endpoint and routes the host EntryActivity by the flags in
 * the reply. initListener wires the Login button, the Continue button and the keyboard action, and
 * then reads the line number if the permission check passes. checkRegister runs isValid before any
 * request, and the reply chooses sign-up (after caching profile fields in SPUser), referral or
 * OTP. The static fields outlive a single instance, and showMobileDialog reads phoneNumbers, so
 * that list must be filled first.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.TelephonyInfo;
import ample.kisaanhelpline.activity.EntryActivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FragmentCheckRegister extends Fragment {

    private Activity activity;
    private EditText etMobile;
    private TextInputLayout tilMobile;
    private AppBase base;
    private ProgressDialog progress;
    private RippleView rippleLogin, rippleContinue;
    private SubscriptionManager mSubscriptionManager;
    /**
     * Static, so the value carries over between fragment instances. It is set to true only in
     * GetCarriorsInformation, when more than one active subscription is listed.
     */
    public static boolean isMultiSimEnabled = false;
    public static List<SubscriptionInfo> subInfoList;
    /**
     * Holds the candidate numbers for the pick dialog, of which showMobileDialog shows only index
     * 0. A new list replaces it each time a line number is read.
     */
    public static ArrayList<String> phoneNumbers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_check_register, container, false);
        activity = getActivity();
        initComponents(v);
        initListener();


        return v;
    }

    private void initComponents(View v) {
        base = new AppBase(activity, v);
        etMobile = base.getEditText(R.id.et_check_register_mobile);
        tilMobile = base.getTextInputView(R.id.til_check_register_mobile);
        progress = new MyCustomProgressDialog(activity);
        rippleLogin = (RippleView) v.findViewById(R.id.btn_check_register_login);
        rippleContinue = (RippleView) v.findViewById(R.id.btn_check_register_continue);
    }

    private void initListener() {
        rippleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login switches to the login screen only when the host is EntryActivity.
                if (activity instanceof EntryActivity) {
                    ((EntryActivity) activity).changeFragment(OTTFragment.LOGIN, null);
                }
            }
        });
        rippleContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRegister();
            }
        });

        etMobile.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done, or a hardware Enter key-down all submit, just like Continue.
                // Soft-keyboard actions pass a null event, so the event is null-checked before it
                // is read. Returning true consumes the action; any other action returns false and
                // gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    checkRegister();
                    return true;
                }
                return false;
            }
        });



            TelephonyManager tMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // The early return happens only when none of READ_SMS, READ_PHONE_NUMBERS and
            // READ_PHONE_STATE is granted. If any one of them is granted, the line number is read.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Drop the first two characters of the line number
            String mPhoneNumber = tMgr.getLine1Number();
            // The line number is often unknown (null or empty): then nothing is offered.
            if (mPhoneNumber != null && mPhoneNumber.length() > 2) {
            // Worked example: "+911234567890" becomes "911234567890" and then "1234567890". The
            // length > 2 guard leaves at least one character after both cuts.
            mPhoneNumber = mPhoneNumber.substring(1);
        mPhoneNumber = mPhoneNumber.substring(1);
            phoneNumbers = new ArrayList<String>();
            mSubscriptionManager = SubscriptionManager.from(activity);

            phoneNumbers.add(mPhoneNumber);
            // The list holds exactly one number when the dialog opens, so phoneNumbers.get(0) in
            // showMobileDialog is present.
            showMobileDialog();
            }

        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(activity);

        String imeiSIM1 = telephonyInfo.getImsiSIM1();
        String imeiSIM2 = telephonyInfo.getImsiSIM2();

        boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
        boolean isSIM2Ready = telephonyInfo.isSIM2Ready();

        boolean isDualSIM = telephonyInfo.isDualSIM();

    }

    /**
     * Shows an untitled dialog with a transparent window listing the first stored number. Tapping
     * the number copies it into the mobile field, and "none of these" clears the field; either tap
     * dismisses. The dialog is not cancelable, so these two taps are the only way to close it.
     */
    void showMobileDialog(){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.mobile_number_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView tvMobile = (TextView) dialog.findViewById(R.id.tvMobileDialogNumber);
        tvMobile.setText(phoneNumbers.get(0));
        final TextView tvNoneOfThese = (TextView) dialog.findViewById(R.id.tvMobileDialogNoneOfThese);
        tvMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobile.setText(tvMobile.getText());
                dialog.dismiss();
            }
        });
        tvNoneOfThese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etMobile.setText("");
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Appends the number of each active SIM subscription to phoneNumbers. Both phoneNumbers and
     * mSubscriptionManager must already have been set in initListener. The method returns early
     * when READ_PHONE_STATE is not granted.
     */
    private void GetCarriorsInformation() {
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        subInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
        if (subInfoList.size() > 1)
            isMultiSimEnabled = true;
        for (SubscriptionInfo subInfo : subInfoList) {

            phoneNumbers.add(subInfo.getNumber());

        }
    }

    /**
     * Validates first, then posts the field text under "mobile" with no failure callback.
     */
    private void checkRegister() {
        if (isValid()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", etMobile.getText().toString());
            new CustomHttpClient(activity).executeHttp("https://www.farm-portal.example/app_controller/send_verification_code", params, progress, new CustomHttpClient.OnSuccess() {
                @Override
                public void onSucess(String responce) {
                    try {
                        // The number is saved before the reply is parsed, so it is kept even if
                        // parsing fails.
                        SPUser.setString(activity, "mobile_no", etMobile.getText().toString());
                        JSONObject object = new JSONObject(responce);
                        // optString returns "" for an absent key, so a reply that lacks a flag
                        // fails the first three tests and reaches the final OTP branch. This first
                        // branch is a verified partner account, which caches its profile fields
                        // and then goes to SIGN_UP.
                        if (object.optString("is_otp_verified").equals("1") && object.optString("partner_account").equals("1")) {
                            // If user_data is absent, optJSONObject yields null and the next read
                            // throws. The catch below absorbs that, so no screen change happens.
                            JSONObject object1 = object.optJSONObject("user_data");
                            String name =object1.optString("name");
                            SPUser.setString(activity,"user_name",object1.optString("name"));
                           SPUser.setString(activity,"city",object1.optString("city"));
                           SPUser.setString(activity,"gender",object1.optString("gender"));
                            SPUser.setString(activity,"email",object1.optString("user_email"));
                            // The server keys "country", "state" and "distict" are stored under
                            // the fk_ keys shown here. Anything reading them back must use the
                            // same spellings.
                            SPUser.setString(activity,"fk_country_id",object1.optString("country"));
                            SPUser.setString(activity,"fk_state_id",object1.optString("state"));
                            SPUser.setString(activity,"fk_distict_id",object1.optString("distict"));

                            if (activity instanceof EntryActivity) {
                                ((EntryActivity) activity).changeFragment(OTTFragment.SIGN_UP, null);

                            }
                        } else if (object.optString("is_otp_verified").equals("1") && object.optString("is_user_registered").equals("0")) {

                            // A verified number with is_user_registered of "0" goes to the
                            // referral screen.
                            if (activity instanceof EntryActivity) {
                                ((EntryActivity) activity).changeFragment(OTTFragment.REFARAL, null);
                            }
                        } else if(object.optString("is_otp_verified").equals("0") && object.optString("partner_account").equals("1")) {
                            // Not verified but a partner account: go to OTP to verify for registration.
                            if(activity instanceof EntryActivity){
                                ((EntryActivity)activity).changeFragment(OTTFragment.OTP,false);
                            }

                        }else {
                            // Every other flag combination also lands on OTP for registration.
                            if (activity instanceof EntryActivity) {
                                ((EntryActivity) activity).changeFragment(OTTFragment.OTP,false);
                            }
                        }

                    } catch (Exception e) {
                        // Any exception while parsing or storing ends the handling here with a
                        // printed stack trace, and the user stays on this screen.
                        e.printStackTrace();
                    }
                }

            }, null, CustomHttpClient.Method.POST);
        }
    }

    protected boolean isValid() {
        boolean flag = true;

        // Example: "98765" passes the blank test, but its length of 5 is under 10, so it fails
        // with the same message. Length is measured untrimmed, so spaces count toward it, and
        // entries longer than 10 are accepted.
        if (etMobile.getText().toString().trim().equals("")) {
            flag = false;
            base.setError(tilMobile, getString(R.string.mobile_required));
        } else if (etMobile.getText().toString().length() < 10) {
            flag = false;
            base.setError(tilMobile, getString(R.string.mobile_required));
        }

        return flag;
    }


}
