/*
 * Shows one image, given as the "url" extra, in a zoomable TouchImageView.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.TouchImageView;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class PinchActivity extends Activity{
    private TouchImageView imgDisplay;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pinch);

        imgDisplay = (TouchImageView) findViewById(R.id.tiv_picture);
        // If the extra is missing, url is null, and the log below prints "null" through string
        // concatenation.
        url = getIntent().getStringExtra("url");
        Log.v("url",""+url);
        ImageLoader.Load(this, url, imgDisplay);


    }

}
