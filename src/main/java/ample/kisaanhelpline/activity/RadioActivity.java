/*
 * Shows a radio page in a WebView with an ad strip above it, reusing the shared header layout. In
 * that header the radio-off and back buttons are shown and the menu and radio-on buttons are
 * hidden. initComponents wires every view once from onCreate, and the later lifecycle hooks only
 * log.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class RadioActivity extends AppCompatActivity {
    private Activity activity;
    private Button btnRadio, btnRadioOff,btnBack,btnHeader,btnMenu;
    private WebView wvAd,wvRadio;
    String html = " <iframe src=\"https://radio.garden/\" style=\"width: 100%; height:100%; min-height: 500px; \"></iframe>";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_radio);
        activity = this;
        initComponents();

    }

    private void initComponents() {
        btnRadio = findViewById(R.id.btn_header_radio);
        btnRadioOff = findViewById(R.id.btn_header_radio_off);
        btnBack = findViewById(R.id.btn_back);
        btnHeader = findViewById(R.id.btn_header);
        btnMenu = findViewById(R.id.btn_menu);

        btnHeader.setText("Radio Garden");
        btnMenu.setVisibility(View.GONE);
        btnRadio.setVisibility(View.GONE);
        btnRadioOff.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

        btnRadioOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loading another page into the radio WebView replaces the radio page before the
                // activity closes, so the radio content is no longer loaded in that view.
                wvRadio.loadUrl("https://www.farmportal.example/");
                finish();
            }
        });

        wvAd = findViewById(R.id.wv_radio_ad);
        wvAd.loadUrl("https://www.farmportal.example/map/ads_webview");

        wvRadio = findViewById(R.id.wv_radio);
        // JavaScript and a WebChromeClient are set before loadUrl so the radio page's scripts can
        // run; the ad view keeps default settings, where JavaScript is off.
        wvRadio.getSettings().setJavaScriptEnabled(true);
        wvRadio.setWebChromeClient(new WebChromeClient());
        wvRadio.loadUrl("https://www.farmportal.example/kisaanapp/radio_garden.php");
    }

    /**
     * Back launches MainActivity instead of the default behaviour, and this activity is not
     * finished here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(RadioActivity.this,MainActivity.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These callbacks only log at error level under a fixed tag; neither WebView is paused or
        // released in them.
        Log.e("XXXXX", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("XXXXX", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("XXXXX", "onDestroy");
    }
}
