/*
 * Lets a user request a payout of wallet points. A form collects name, phone and amount plus one
 * of three payment-mode radio buttons, and the allowed limit comes from a "redeemPoints" argument.
 * Views are bound in onViewCreated. The send button validates the fields, picks the mode and posts
 * the request. The server's message is then shown in a dialog whose Close button returns
 * MainActivity to the home screen.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemFormFragment extends Fragment {
    private EditText etName, etAmount,etPhone;
    private TextInputLayout tilName, tilAmount,tilPhone;
    private TextView tvSendRequest;
    private Activity activity;
    /**
     * Upper limit for the amount, read from the arguments; isValid compares the entered amount
     * against it.
     */
    private Double redeemPoints;
    private RadioButton rbPaytm, rbPhonePe, rbTez;
    /**
     * Set by the click handler just before submitRedeemForm, which sends it as the reference
     * field.
     */
    private String paymentMode;
    private ProgressDialog progress;
    private AppBase base;

    public RedeemFormFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_form, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponents(view);
    }

    private void initComponents(final View view) {
        base = new AppBase(activity, view);
        etName = view.findViewById(R.id.et_redeem_form_name);
        etAmount = view.findViewById(R.id.et_redeem_form_amount);
        etPhone = view.findViewById(R.id.et_redeem_form_phone);
        tilName = view.findViewById(R.id.til_redeem_form_name);
        tilAmount = view.findViewById(R.id.til_redeem_form_amount);
        tilPhone = view.findViewById(R.id.til_redeem_form_phone);

        tvSendRequest = view.findViewById(R.id.tv_redeem_form_continue);
        rbPaytm = view.findViewById(R.id.rb_redeem_form_paytm);
        rbPhonePe = view.findViewById(R.id.rb_redeem_form_phone_pe);
        rbTez = view.findViewById(R.id.rb_redeem_form_tez);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Redeem Form");
        }
        Bundle args = getArguments();

        if (args != null) {
            try {
                // getDouble returns 0.0 when the key is absent, so every positive amount then
                // fails validation.
                redeemPoints = args.getDouble("redeemPoints");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        tvSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    // The radio buttons are tested in code order and the first checked one wins;
                    // with none checked, a toast is shown and nothing is sent.
                    if (rbPaytm.isChecked())
                        paymentMode = "paytm";
                    else if (rbPhonePe.isChecked())
                        paymentMode = "phonepe";
                    else if (rbTez.isChecked())
                        paymentMode = "tez";
                    else {
                        Toast.makeText(activity, "Please select payment mode", Toast.LENGTH_LONG).show();
                        return;
                    }
                    submitRedeemForm();
                }
            }
        });
    }

    private void submitRedeemForm() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity,"user_id"));
        params.put("amount", etAmount.getText().toString() );
        params.put("phone", etPhone.getText().toString());
        // The payment mode goes out under the key reference; the name is validated but not sent.
        params.put("reference", paymentMode);
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/redeem_request", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {

                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // The response is parsed first. The method then stops here if the fragment has
                    // been detached during the request, because the dialog needs a live activity
                    // context.
                    if (getActivity() == null) return;
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // The dialog shows the server's message field as it is; an absent field
                        // gives an empty message.
                        builder.setMessage(jsonResponse.optString("message"));
                        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Closing always returns to the home screen, whatever the server
                                // answered.
                                if (activity instanceof MainActivity){
                                    ((MainActivity) activity).changeFragment(OTTFragment.HOME,null);
                                }
                            }
                        });
                        builder.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, null, CustomHttpClient.Method.POST);
    }

    protected boolean isValid() {
        // Starts false and only the final else sets it true. The checks run in the order name,
        // phone, blank amount, then amount above redeemPoints, and only the first failure gets an
        // error.
        boolean validation = false;
        if (etName.getText().toString().trim().equals("")) {
            base.setError(tilName, getString(R.string.name_required));
        } else if (etPhone.getText().toString().trim().equals("")) {
            base.setError(tilPhone, getString(R.string.mobile_required));
        }else if (etAmount.getText().toString().trim().equals("")) {
            base.setError(tilAmount, getString(R.string.amount_required));
        } else if (Double.parseDouble(etAmount.getText().toString().trim())>redeemPoints) {
            base.setError(tilAmount, getString(R.string.amount_less_than_wallet_amount));
        }else{
            validation=true;
        }
        return validation;
    }
}
