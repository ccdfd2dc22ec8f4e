/*
 * Shows a free-trial offer as a dialog. It fetches the offer text from the server, links five info
 * pages into the host's web-view screen, and on the start button posts the saved user id to
 * subscribe. After a successful subscribe it shows a congratulation dialog whose OK starts
 * MainActivity. onCreateView builds the shared progress dialog before calling initComponents and
 * initListener, because both requests pass it. The text request is made inside initListener, so it
 * fires every time the view is created, not on a click.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialog;
import com.bestsoft32.tt_fancy_gif_dialog_lib.TTFancyGifDialogListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Extends the framework DialogFragment, so dismiss() closes this dialog.
 */
public class FreeTrialFragment extends DialogFragment {

    private Activity activity;
    private TextView tvTerms, tvPrivacy, tvRefund, tvCancellation, tvAbout, tvSubscriptionText;
    private Button btnUpload;
    private ProgressDialog progress;
    private AppBase base;
    private Bundle args;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_free_trial, container, false);
        activity = getActivity();
        // A plain ProgressDialog, left cancelable and shared by both requests in this class.
        progress = new ProgressDialog(activity);
        progress.setMessage("Loading ...");
        initComponents(v);
        initListener();

        return v;
    }

    private void initListener() {
        // Each info link casts the host to MainActivity without a check. It opens the web view
        // with the title under "date" and the URL under "url", then dismisses this dialog so the
        // page is not left behind it.
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Terms & Conditions");
                bundle.putString("url", "https://www.farm-portal.example/crops/terms_conditions_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Privacy Policy");
                bundle.putString("url", "https://www.farm-portal.example/crops/privacy_policy_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });

        tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Refund Policy");
                bundle.putString("url", "https://www.farm-portal.example/crops/refund_policy_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });

        tvCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Cancellation Policy");
                bundle.putString("url", "https://www.farm-portal.example/crops/cancellation_policy_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });

        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "About Us");
                bundle.putString("url", "https://www.farm-portal.example/crops/about_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                dismiss();
            }
        });
        // Sends an empty parameter map. The reply's "data" field becomes the offer text; optString
        // gives "" when the field is absent, which blanks the view.
        HashMap<String, String> map = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.farm-portal.example/app_controller/free_subscription_text", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String responce) {

                try{
                    JSONObject object=new JSONObject(responce);

                    tvSubscriptionText.setText(object.optString("data"));

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }, new CustomHttpClient.OnFailure() {
            // A failed text request is ignored, and the view keeps its layout text.
            @Override
            public void onFailure(String msg) {

            }
        }, CustomHttpClient.Method.POST);

        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();

                // The user id comes from SPUser under "user_id".
                params.put("user_id", SPUser.getString(activity, "user_id"));
                new CustomHttpClient(activity).executeHttp("https://www.farm-portal.example/app_controller/subscribe_free_trail", params, progress, new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String responce) {
                        try {
                            // Parsing comes before dismiss, so a reply that is not JSON throws
                            // into the catch. The dialog then stays open and no congratulation is
                            // shown; otherwise the parsed object is not read.
                            JSONObject object = new JSONObject(responce);
                            dismiss();
                            new TTFancyGifDialog.Builder(activity).setTitle("KH Free Trial")
                                    .setMessage("Congratualions!!, You get free trial.")
                                    .setPositiveBtnText("Ok").setPositiveBtnBackground("#22b573")
                                    .setGifResource(R.drawable.thank_you)
                                    .isCancellable(true)
                                    .OnPositiveClicked(new TTFancyGifDialogListener() {
                                        @Override
                                        public void OnClick() {
                                            // OK starts MainActivity from the host activity.
                                            // isCancellable(true) also lets the user close the
                                            // dialog without pressing it.
                                            activity.startActivity(new Intent(activity, MainActivity.class));
                                        }
                                    }).build();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
                    // A failed subscribe is silent, and this dialog stays open.
                    @Override
                    public void onFailure(String msg) {

                    }
                }, CustomHttpClient.Method.POST);
            }
        });
    }

    /**
     * All lookups go through AppBase on the inflated view, so each id must exist in
     * fragment_free_trial.
     */
    private void initComponents(View v) {
        base = new AppBase(activity, v);
        tvTerms = base.getTextView(R.id.tv_free_trial_term_condition);
        tvPrivacy = base.getTextView(R.id.tv_free_trial_privacy);
        tvRefund = base.getTextView(R.id.tv_free_trial_refund_policy);
        tvAbout = base.getTextView(R.id.tv_free_trial_about_us);
        tvCancellation = base.getTextView(R.id.tv_free_trial_cancellation);
        btnUpload = base.getButton(R.id.btn_start_free_trial);
        tvSubscriptionText = base.getTextView(R.id.tvFreeTrialSubscriptionText);
    }
}
