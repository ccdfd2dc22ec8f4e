/*
 * Shows the page JsPage.html, bundled in the app's assets, in a WebView with JavaScript enabled
 * and the page scaled to fit the screen width.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class LiveChateFragment extends Fragment {
    private WebView wvCrop;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop_detail,container,false);
        initComponent(view);
        initListner();
        return view;
    }

    private void initListner() {

    }

    private void initComponent(View view) {
        wvCrop=view.findViewById(R.id.wv_crop_detail);
        wvCrop.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Wide viewport honours the page's viewport meta tag, and overview mode zooms out so the
        // page fits the screen width.
        wvCrop.getSettings().setLoadWithOverviewMode(true);
        wvCrop.getSettings().setUseWideViewPort(true);
        // Without a WebChromeClient, JavaScript dialogs such as alert are not shown.
        wvCrop.setWebChromeClient(new WebChromeClient());
        wvCrop.getSettings().setJavaScriptEnabled(true);
        wvCrop.loadUrl("file:///android_asset/JsPage.html");



    }
}
