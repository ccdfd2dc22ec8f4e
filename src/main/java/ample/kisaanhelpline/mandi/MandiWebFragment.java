/*
 * Shows a market-rate web page inside an embedded WebView and connects a text link and the bottom
 * footer tabs to the host activity's fragment switcher. onCreateView stores the activity, and
 * initComponents then configures the WebView, starts the page load and attaches the click
 * handlers. Each navigation handler acts only when the host is MainActivity. The shared
 * WebViewClient keeps web links inside the view and hands phone links to the dialer. It also shows
 * a non-cancelable progress dialog from page start to page finish, held in the progressDialog
 * field.
 */
package ample.kisaanhelpline.mandi;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.Subsciption;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class MandiWebFragment extends Fragment {
    private WebView wvMandi;
    private Activity activity;
    private MyCustomProgressDialog progressDialog;
    private AppBase base;
    private TextView tvMandiBhav;
    private Subsciption subsciption;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mandi_web, container, false);
        // The activity is kept because the click handlers and the WebViewClient use it later,
        // after the view has been returned.
        activity = getActivity();
        subsciption = new Subsciption(activity);
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHeader("Mandi Bhaav");
        }
        base = new AppBase(activity, view);
        wvMandi = view.findViewById(R.id.wv_mandi_bhav);
        tvMandiBhav = base.getTextView(R.id.tv_mandi_bhav_view);
        // JavaScript and pinch zoom with built-in controls are on so the page can run its scripts
        // and wide tables can be zoomed.
        wvMandi.getSettings().setJavaScriptEnabled(true);
        wvMandi.getSettings().setSupportZoom(true);
        wvMandi.getSettings().setBuiltInZoomControls(true);
        wvMandi.getSettings().setLoadsImagesAutomatically(true);
        wvMandi.setScrollbarFadingEnabled(true);
        // The client is set before loadUrl so the first load already reports its start and finish
        // and raises the progress dialog.
        wvMandi.setWebViewClient(yourWebClient);
        wvMandi.loadUrl("https://www.agri-portal.example/crops/aaj_ke_mandi_bhaw_details_webview/all_india");
        wvMandi.getSettings().setUseWideViewPort(true);
        // A wide viewport with an initial scale of 50 opens the page at half size, so more of a
        // wide page fits on screen at first.
        wvMandi.setInitialScale(50);
        tvMandiBhav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.MANDI, null);
                }
            }
        });


        // Marks the Mandi tab as the current one by putting the mandi icon above its text; the
        // other three tabs get navigation handlers instead.
        TextView textView = view.findViewById(R.id.tv_footer_mandi);
        Drawable dw = getResources().getDrawable(R.drawable.icons_mandi);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
        view.findViewById(R.id.tv_footer_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.NEWS, null);
                }
            }
        });
        view.findViewById(R.id.tv_footer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
                }
            }
        });
        view.findViewById(R.id.tv_footer_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.MY_PROFILE, null);
                }
            }
        });
    }

    /**
     * Built when the fragment instance is created, so it already exists when initComponents
     * attaches it.
     */
    WebViewClient yourWebClient = new WebViewClient() {
        // Override page so it's load on my view only
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https links itself instead of passing
            // them to another app.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            // A tel: link opens the dialer with the number filled in; this and every other non-web
            // scheme return true, so the WebView never tries to load them.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            try {
                // The previous dialog is dismissed first because each page start creates a new
                // one, and redirects or follow-on loads would otherwise stack dialogs.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new MyCustomProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            try {
                // If a finish arrives before any dialog was created, the resulting
                // NullPointerException is caught here.
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    };
}
