/*
 * Reads the "url" and "date" extras from the launching Intent, puts "date" in the title view and
 * loads "url" in the WebView.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page at the "url" extra under the title in the "date" extra.
 */
public class SimpleWebView extends AppCompatActivity {

    private TextView tvTitle;
    private WebView wvWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web_view);
        tvTitle = findViewById(R.id.tv_simple_web_view_title);
        wvWebView = findViewById(R.id.wv_simple_web_view);

        tvTitle.setText(getIntent().getStringExtra("date"));
        wvWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of handing them to an
        // outside browser.
        wvWebView.setWebViewClient(new WebViewClient());
        wvWebView.setWebChromeClient(new WebChromeClient());
        wvWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
