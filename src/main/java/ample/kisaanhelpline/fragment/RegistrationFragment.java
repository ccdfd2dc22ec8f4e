/*
 * Shows a dialog form for joining a programme, prefilled from the stored user profile. On Continue
 * the form is validated, then posted to the join endpoint together with the schedule, type and
 * subject taken from the fragment arguments. A successful reply closes the form and, unless the
 * form was opened from an event, shows a payment-choice dialog. That dialog routes either to the
 * online payment screen or to a BankInfoFragment, passing along the returned join id and the price
 * argument.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.tradeshop.payment.BankInfoFragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends DialogFragment {

    private Activity activity;

    private EditText etName, etMobile, etEmail, etCity, etDescription;
    private TextInputLayout tilName, tilMobile, tilEmail, tilCity, tilDescription;
    private Button btnContinue;

    private AppBase base;
    /**
     * Filled from the arguments bundle in initComponents. Without arguments they stay null and
     * reach the request map and the payment bundles as null.
     */
    private String programId, type, scheduleId, price, title, joinId;
    private MyCustomProgressDialog progress;
    /**
     * Bundle.getBoolean returns false for a missing key, so a form without "fromEvent" always goes
     * on to the payment step.
     */
    private Boolean isFromEvent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        activity = getActivity();

        initComponents(view);
        // Must run after initComponents, because it attaches to btnContinue, which initComponents
        // looks up.
        initListener();

        return view;
    }

    private void initListener() {
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // joinProgram sends nothing when validation fails; the field errors are shown
                // instead.
                joinProgram();
            }
        });
    }

    private void initComponents(View view) {
        // getArguments is null when the fragment was created without setArguments, and the guard
        // below handles that case.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            programId = bundle.getString("programId");
            type = bundle.getString("type");
            scheduleId = bundle.getString("scheduleId");
            price = bundle.getString("price");
            isFromEvent = bundle.getBoolean("fromEvent");
            title = bundle.getString("subject");
        }
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);

        etName = base.getEditText(R.id.et_registration_name);
        etMobile = base.getEditText(R.id.et_registration_mobile);
        etEmail = base.getEditText(R.id.et_registration_email);
        etCity = base.getEditText(R.id.et_registration_city);
        etDescription = base.getEditText(R.id.et_registration_desc);
        btnContinue = base.getButton(R.id.btn_registration_continue);

        tilName = base.getTextInputView(R.id.til_registration_name);
        tilMobile = base.getTextInputView(R.id.til_registration_mobile);
        tilEmail = base.getTextInputView(R.id.til_registration_email);
        tilDescription = base.getTextInputView(R.id.til_registration_desc);
        tilCity = base.getTextInputView(R.id.til_registration_city);

        // The form is prefilled from the profile values stored under these keys, and the user can
        // still edit them before Continue.
        etName.setText(SPUser.getString(activity, "user_name"));
        etMobile.setText(SPUser.getString(activity, "mobile_no"));
        etEmail.setText(SPUser.getString(activity, "email"));
        etCity.setText(SPUser.getString(activity, "city"));

        etName.setText(SPUser.getString(activity, "user_name"));
        etMobile.setText(SPUser.getString(activity, "mobile_no"));
        etEmail.setText(SPUser.getString(activity, "email"));
        etCity.setText(SPUser.getString(activity, "city"));
    }

    /**
     * Validates the form first and sends the POST only if it passes. The reply's join_id is what
     * links the registration to the payment step.
     */
    private void joinProgram() {
        if (isValid()) {
            String url = "https://www.agriportal.example/app_controller/join_programme";

            HashMap<String, String> map = new HashMap<>();
            // The schedule id is sent both as type_id and as package_id; programId is not part of
            // the request.
            map.put("type_id", scheduleId);
            map.put("type", type);
            map.put("package_id", scheduleId);
            map.put("subject", title);
            map.put("name", etName.getText().toString());
            map.put("city", etCity.getText().toString());
            map.put("mobile", etMobile.getText().toString());
            map.put("email", etEmail.getText().toString());
            // Email goes out exactly as typed, because isValid does not check it.
            map.put("description", etDescription.getText().toString());

            CustomHttpClient client = new CustomHttpClient(activity);
            client.executeHttp(url, map, progress, new CustomHttpClient.OnSuccess() {
                @Override
                public void onSucess(String json) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // optString yields an empty string when join_id is missing, and that empty
                        // value is still passed on to payment.
                        joinId = object.optString("join_id");
                        // The form is dismissed before the payment dialog appears. That dialog is
                        // built on the activity, so it does not depend on this fragment staying
                        // open.
                        RegistrationFragment.this.dismiss();

                        // Registrations opened from an event stop here without a payment step.
                        if (!isFromEvent) {

                            // The payment type is always "TRAINING" here, whatever "type" argument
                            // the form was given.
                            payment(joinId, "TRAINING", price);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }, null, CustomHttpClient.Method.POST);
        }
    }

    /**
     * Every field is checked without stopping at the first error, so all problems show at once;
     * errors set earlier are not cleared here. The mobile number must be exactly 10 characters
     * after trimming: "98765" fails with mobile_invalid, and an empty entry fails with
     * mobile_required. Email is not checked.
     */
    protected boolean isValid() {
        boolean isValid = true;
        if (etName.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilName, getString(R.string.name_required));
        }
        if (etMobile.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilMobile, getString(R.string.mobile_required));
        } else if (etMobile.getText().toString().trim().length() != 10) {
            isValid = false;
            base.setError(tilMobile, getString(R.string.mobile_invalid));
        }
        if (etDescription.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilDescription, getString(R.string.description_required));
        }
        if (etCity.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilCity, getString(R.string.city_required));
        }
        return isValid;
    }

    /**
     * Builds an untitled dialog with a radio group of payment options. The chosen option decides
     * the next screen when Continue is tapped.
     */
    private void payment(String join_ID, String type, String price) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.subscription_payment_dialog);

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.rg_payment_option);
        TextView tvContinue = (TextView) dialog.findViewById(R.id.tv_subscription_payment_dialog_continue);
        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no option selected, getCheckedRadioButtonId returns -1, no case matches,
                // and the dialog stays open.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_subscription_online:
                        // The online payment screen opens only under MainActivity, but the dialog
                        // is dismissed in either case.
                        if (activity instanceof MainActivity) {
                            Bundle bundle = new Bundle();
                            bundle.putString("type", type);
                            bundle.putString("id", join_ID);
                            bundle.putString("price", price);
                            ((MainActivity) activity).changeFragment(OTTFragment.ONLINE_PAYMENT, bundle);

                        }
                        dialog.dismiss();
                        break;
                    // The manual, phone and tez options all open BankInfoFragment with the same
                    // three arguments.
                    case R.id.rb_subscription_manual:
                        BankInfoFragment bankInfoFragment = new BankInfoFragment();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("join_id", join_ID);
                        bundle1.putString("type", type);
                        bundle1.putString("price", price);
                        bankInfoFragment.setArguments(bundle1);
                        // The dialog is shown through the activity's fragment manager with an
                        // empty tag.
                        bankInfoFragment.show(activity.getFragmentManager(), "");
                        dialog.dismiss();
                        break;
                    case R.id.rb_subscription_phone_pe:
                        BankInfoFragment bankInfoFragment1 = new BankInfoFragment();
                        Bundle bundle3 = new Bundle();
                        // String concatenation turns a null join id into the text "null" in this
                        // option only.
                        bundle3.putString("join_id", "" + join_ID);
                        bundle3.putString("type", type);
                        bundle3.putString("price", price);
                        bankInfoFragment1.setArguments(bundle3);
                        bankInfoFragment1.show(activity.getFragmentManager(), "");
                        dialog.dismiss();
                        break;
                    case R.id.rb_subscription_tez:
                        BankInfoFragment bankInfoFragment2 = new BankInfoFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("join_id", join_ID);
                        bundle2.putString("type", type);
                        bundle2.putString("price", price);
                        bankInfoFragment2.setArguments(bundle2);
                        bankInfoFragment2.show(activity.getFragmentManager(), "");
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

}
