/*
 * Fragment that inflates a single WebView and loads a fixed crop data page into it when its view
 * is created. The settings enable plugins, overview mode and a wide viewport so the page is laid
 * out at its own width and scaled to fit, and a plain WebChromeClient is attached.
 */
package ample.kisaanhelpline.crop;

import ample.kisaanhelpline.R;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CropDetailFragment extends Fragment {
    private WebView wvCrop;

    public CropDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container; the framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_crop_detail, container, false);
        initComponent(view);
        initListner();
        return view;
    }

    private void initListner() {
    }

    private void initComponent(View view) {
        wvCrop=(WebView)view.findViewById(R.id.wv_crop_detail);
        wvCrop.loadUrl("https://www.agrodesk.example/crops/crop_data_webview");
        wvCrop.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvCrop.getSettings().setLoadWithOverviewMode(true);
        wvCrop.getSettings().setUseWideViewPort(true);
        wvCrop.setWebChromeClient(new WebChromeClient());
    }

}
