/*
 * Shows a web page inside the app. The fragment arguments supply the page address under "url" and
 * a header text under "date". The header is set only when the host activity is a MainActivity.
 * JavaScript is enabled, and the page starts loading as soon as the view is inflated.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The WEB_VIEW screen: shows the page at "url" under the title in "date".
 */
public class WebViewFragment extends Fragment {

    private Activity activity;
    private WebView wvWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        // Kept so initComponents can reach the host's header.
        activity = getActivity();
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        // Both keys are read from this bundle, so the fragment must be created with arguments.
        Bundle bundle = getArguments();
        // Other hosts get no header change, but the page still loads.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader(bundle.getString("date"));
        }
        wvWebView = view.findViewById(R.id.wv_web_view);
        wvWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wvWebView.setWebViewClient(new WebViewClient());
        wvWebView.setWebChromeClient(new WebChromeClient());
        wvWebView.loadUrl(bundle.getString("url"));
    }
}
