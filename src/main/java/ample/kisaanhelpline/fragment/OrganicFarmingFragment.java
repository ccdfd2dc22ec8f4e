/*
 * Shows an organic farming info page as an android.app DialogFragment. On view creation it
 * inflates the layout, binds the title, description, two banner images and a training button, and
 * then posts an empty request for the page data. The success callback fills the text views and
 * loads both banners from paths relative to the portal host. The button hands control to
 * MainActivity's training screen.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;

public class OrganicFarmingFragment extends DialogFragment {

    /**
     * Host activity, captured in onCreateView and used by the progress dialog, the HTTP client,
     * the image loader and the button's navigation check.
     */
    private Activity activity;
    private ImageView ivHeaderBanner, ivFooterBanner;
    private Button btnGetTraining;
    private TextView tvTitle, tvDesc;
    private MyCustomProgressDialog progress;
    private AppBase base;
    private Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organic_farming, container, false);
        activity = getActivity();
        progress = new MyCustomProgressDialog(activity);
        progress.setMessage("Loading ...");
        // initComponents must run before initListener, because the listener setup fires the
        // request whose callback writes into tvTitle, tvDesc and the banners, and it also attaches
        // a handler to btnGetTraining.
        initComponents(view);
        initListener();
        return view;
    }

    private void initListener() {
        loadOrganicFarmingDetail();
        btnGetTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    // The flag tells the training screen it was opened from this page; when the
                    // host is not MainActivity the click does nothing.
                    bundle.putBoolean("fromOrganic", true);
                    ((MainActivity) activity).changeFragment(OTTFragment.TRAINING, bundle);
                }

            }
        });
    }

    private void loadOrganicFarmingDetail() {
        // The map stays empty, so the POST carries no fields.
        HashMap<String, String> params = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/organic_farming_page_data", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    // optJSONObject yields null when "data" is missing or not an object; the next
                    // optString call then throws NullPointerException, which the generic catch
                    // absorbs, leaving the inflated placeholders in place.
                    JSONObject data = new JSONObject(response).optJSONObject("data");

                    // banner_img and other_img are relative paths joined to the host root; a
                    // missing key makes optString return an empty string.
                    ImageLoader.Load(activity, "https://www.agriportal.example/" + data.optString("banner_img"), ivHeaderBanner);
                    ImageLoader.Load(activity, "https://www.agriportal.example/" + data.optString("other_img"), ivFooterBanner);

                    tvTitle.setText(data.optString("title"));
                    tvDesc.setText(data.optString("description"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String message) {

            }
        }, CustomHttpClient.Method.POST);
    }

    private void initComponents(View view) {
        // AppBase wraps the inflated view for typed lookups; the two ImageViews are found directly
        // on the view instead.
        base = new AppBase(activity, view);
        tvTitle = base.getTextView(R.id.tvOrganicFarmingTitle);
        tvDesc = base.getTextView(R.id.tvOrganicFarmingDesc);

        ivFooterBanner = view.findViewById(R.id.ivOrganicFarmingFooterBanner);
        ivHeaderBanner = view.findViewById(R.id.ivOrganicFarmingHeaderBanner);

        btnGetTraining = base.getButton(R.id.btnOrganicFarmingGetTraining);
    }

}
