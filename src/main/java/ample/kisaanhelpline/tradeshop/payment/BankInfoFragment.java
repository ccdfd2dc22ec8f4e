/*
 * Shows a dialog with the amount to pay and the bank account details to pay into, then sends the
 * user on to a receipt upload screen or to policy web pages. onCreateView first stores the host
 * activity, then initComponents reads the arguments and finds the views, initListener wires up the
 * clicks on those views, and getBankInfo fetches the account details from the server and fills
 * them in. The fragment's arguments bundle and the type, price and join_id fields carry the order
 * data from the caller on to the upload screen.
 */
package ample.kisaanhelpline.tradeshop.payment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BankInfoFragment extends DialogFragment {
    private TextView tvAmount, tvAccountNo, tvAccountName, tvBranchName, tvIfsc, tvTerms, tvPrivacy, tvRefund, tvAbout, tvCancellation;
    private AppBase base;
    private Activity activity;
    private Button btnUpload;
    private Bundle args;
    private String type, price, join_id;
    private ProgressDialog progress;

    public BankInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_info,container,false);
        // The activity must be set before initComponents, because AppBase is built from it, and
        // before the click handlers run, because they navigate through it.
        activity = getActivity();
        // initComponents has to run before initListener, since the listeners are attached to the
        // views it looks up.
        initComponents(view);
        initListener();
        getBankInfo();
        return view;
    }

    private void initListener() {
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on a click unless the host is MainActivity, so the dialog stays
                // open in any other host.
                if (activity instanceof MainActivity){
                    // The fragment's own arguments bundle is reused, so the upload screen also
                    // gets the original "price" entry along with type and join_id.
                    args.putString("type",type);
                    args.putString("join_id", join_id);
                    ((MainActivity) activity).changeFragment(OTTFragment.UPLOAD_RECEIPT,args);
                    dismiss();
                }
            }
        });
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each policy link passes the page title under the "date" key and the page address
                // under "url" to the WEB_VIEW screen. The dialog closes after the switch.
                Bundle bundle = new Bundle();
                bundle.putString("date", "Terms & Conditions");
                bundle.putString("url","https://www.agroportal.example/crops/terms_conditions_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Privacy Policy");
                bundle.putString("url","https://www.agroportal.example/crops/privacy_policy_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });

        tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Refund Policy");
                bundle.putString("url","https://www.agroportal.example/crops/refund_policy_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });
        tvCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Cancellation Policy");
                bundle.putString("url","https://www.agroportal.example/crops/cancellation_policy_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "About Us");
                bundle.putString("url","https://www.agroportal.example/crops/about_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });
    }

    private void initComponents(View view) {
        base = new AppBase(activity, view);
        args = getArguments();
        // A missing key gives "" for price and type, so a missing price shows as "Amount : ".
        price = args.getString("price", "");
        type = args.getString("type", "");
        // When the arguments have no join_id, the field stays null, and the upload click passes
        // that null on.
        if (args.getString("join_id") != null) {
            join_id = args.getString("join_id", "");
        }
        tvAmount = base.getTextView(R.id.tv_bank_info_amt);
        tvAccountName = base.getTextView(R.id.tv_bank_info_ac_name);
        tvAccountNo = base.getTextView(R.id.tv_bank_info_ac_number);
        tvBranchName = base.getTextView(R.id.tv_bank_info_bank_name);
        tvIfsc = base.getTextView(R.id.tv_bank_info_ifsc_code);
        tvTerms = base.getTextView(R.id.tv_bank_info_term_condition);
        tvPrivacy = base.getTextView(R.id.tv_bank_info_privacy);
        tvRefund = base.getTextView(R.id.tv_bank_info_refund_policy);
        tvAbout = base.getTextView(R.id.tv_bank_info_about_us);
        tvCancellation = base.getTextView(R.id.tv_bank_info_cancellation);
        btnUpload = base.getButton(R.id.btn_bank_info_upload);

        // For example, a price of "500" is shown as "Amount : 500".
        tvAmount.setText("Amount : " + price);
    }

    void getBankInfo() {
        HashMap<String, String> postData = new HashMap<>();
        // Sends a POST request with an empty parameter map. The text views are filled only in the
        // success callback.
        new CustomHttpClient(activity).executeHttp("https://www.agroportal.example/shopapp/get_bank_info", postData, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    // The response must be a JSON object with a nested "bank_info" object. If it
                    // is not, the JSONException below is logged and the account views keep their
                    // layout text.
                    JSONObject object = new JSONObject(response).getJSONObject("bank_info");
                    // optString returns "" for a missing key, so an absent field shows as blank
                    // and does not throw.
                    tvAccountName.setText(object.optString("account_name"));
                    tvAccountNo.setText(object.optString("account_no"));
                    // Bank and branch are joined with a comma. For example, bank_name "A" and
                    // branch "B" give "A, B", and two missing fields give ", ".
                    tvBranchName.setText(object.optString("bank_name") + ", " + object.optString("branch"));
                    // The key is read as "ifcs_code", exactly as the server names it.
                    tvIfsc.setText(object.optString("ifcs_code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            // The failure callback has no body, so a failed request leaves every account view as
            // it was.
            @Override
            public void onFailure(String errorRespose) {
            }
        }, CustomHttpClient.Method.POST);
    }

}
