/*
 * Lists four policy rows, and each tap opens the web-view screen of the host MainActivity with a
 * title and the matching policy URL. The views are looked up in onViewCreated, after onCreateView,
 * and through the activity's view tree instead of the inflated view.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Extends the framework android.app.Fragment, not the AndroidX Fragment used by the entry screens.
 */
public class FragmentPolicies extends Fragment {

    private Activity activity;
    private LinearLayout llCancellation,llPrivacyPolicy,llRefund,llTerms;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_policies, container, false);
        activity = getActivity();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initComponents resolves ids through getActivity().findViewById, so all four rows must be
        // reachable from the activity's view tree at this point. findViewById returns null for a
        // missing id, and setting its listener would then throw.
        initComponents();

    }

    private void initComponents() {
        llCancellation = (LinearLayout)getActivity().findViewById(R.id.ll_policies_cancellation);
        llPrivacyPolicy = (LinearLayout)getActivity().findViewById(R.id.ll_policies_privacy);
        llRefund = (LinearLayout)getActivity().findViewById(R.id.ll_policies_refund);
        llTerms = (LinearLayout)getActivity().findViewById(R.id.ll_policies_terms_and_conditions);
        llCancellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title goes under the key "date" and the page address under "url"; all four
                // rows use this same pair of keys.
                Bundle bundle = new Bundle();
                bundle.putString("date", "Cancellation Policy");
                bundle.putString("url", "https://www.farm-portal.example/crops/cancellation_policy_webview");
                // The check uses getActivity(), but the cast uses the field captured in
                // onCreateView. Under any other host the tap does nothing.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
                }
            }
        });
        llPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Privacy Policy");
                bundle.putString("url", "https://www.farm-portal.example/crops/privacy_policy_webview");
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
                }
            }
        });
        llTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Terms & Conditions");
                bundle.putString("url", "https://www.farm-portal.example/crops/terms_conditions_webview");
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
                }
            }
        });
        llRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Refund Policy");
                bundle.putString("url", "https://www.farm-portal.example/crops/refund_policy_webview");
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
                }
            }
        });
    }
}
