/*
 * Shows the detail page of one KVK center fetched by ID, with an auto-advancing image pager,
 * contact lines, a website link and a share action. onCreateView reads the center ID and starts a
 * POST request. Only when the response carries a "data" object does the success callback bind the
 * views, fill them and attach the click listeners, in that order. The parsed object is kept in a
 * field that the binding code, the listeners and shareItem all read. A Timer started during
 * binding pages the image pager through a Handler until onDestroyView cancels it.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.agro_spot.PagerAdapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidquery.AQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class KVKCenterDetailFragment extends Fragment implements OTTItemClickListener {
    private AppBase base;
    private MyCustomProgressDialog progress;
    private AQuery aq;
    private Activity activity;

    private ImageView ivImage, ivShare;
    private FrameLayout imageView;
    private ViewPager mPager;
    private TextView tvTitle, tvDesc, tvTime, tvUrl, tvtype;
    private TextView tvContactName, tvContactAdd, tvContactDistrict, tvContactMobile, tvContactEmail;
    private CircleIndicator indicator;
    /**
     * Center record from the response's "data" object. It is non-null before any code that reads
     * it runs, because binding and listeners are set up only after the null check.
     */
    JSONObject jData;

    private ArrayList<Image> alImages;
    private int NUM_PAGES;
    /**
     * Index of the next pager page to show; the slideshow wraps it to 0 once it reaches NUM_PAGES.
     */
    private int currentPage = 0;

    private String centerID;
    /**
     * Stays null until a successful load starts the slideshow, hence the null check when the view
     * is destroyed.
     */
    private Timer swipeTimer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro_spot_detail, container, false);
        activity = getActivity();
        // The caller must supply arguments holding "centerID"; it is posted to the server as
        // center_id.
        centerID = getArguments().getString("centerID");
        // The inflated view is passed along because binding happens later, in the response
        // callback, not before this method returns.
        loadKVKDetail(view);
        return view;
    }

    private void initListener() {

        tvUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("date", "KVK Center");
                // The center's website opens inside the app through MainActivity's web-view
                // fragment, with a fixed title label.
                b.putString("url", jData.optString("url"));
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, b);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String imageName = jData.optString("s_image1");

                String imageUrl = "https://www.agriportal.example/spots_image/" + imageName;

                shareItem(imageUrl);
            }
        });

    }

    void loadKVKDetail(View parentView) {
        HashMap<String, String> hashParams = new HashMap<>();
        hashParams.put("center_id", centerID);

        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_kvkCenter_detail", hashParams, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jResponse = new JSONObject(response);
                    jData = jResponse.optJSONObject("data");
                    // Without a data object nothing is bound: the views keep their layout content,
                    // no listeners are attached and no slideshow timer starts.
                    if (jData == null)
                        return;


                    // Binding must come first, since initListener attaches to tvUrl and ivShare,
                    // which are assigned only in initComponents.
                    initComponents(parentView);
                    initListener();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String error) {

            }
        }, CustomHttpClient.Method.POST);

    }

    private void initComponents(View view) {
        // setHeader belongs to MainActivity, so the header is set only when that is the host.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).setHeader("KVK Center Detail");

        aq = new AQuery(activity);
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);

        // bind views
        tvTitle = base.getBoldTextView(R.id.tv_agro_spot_detail_title);
        tvDesc = base.getTextView(R.id.tv_agro_spot_detail_desc);
        tvtype = base.getTextView(R.id.tv_agro_spot_detail_type);
        tvContactName = base.getBoldTextView(R.id.tv_agro_spot_detail_contact_name);
        tvContactAdd = base.getBoldTextView(R.id.tv_agro_spot_detail_contact_address);
        tvContactMobile = base.getBoldTextView(R.id.tv_agro_spot_detail_contact_mobile);
        tvContactDistrict = base.getBoldTextView(R.id.tv_agro_spot_detail_contact_dist);
        tvContactEmail = base.getBoldTextView(R.id.tv_agro_spot_detail_contact_email);
        tvTime = base.getTextView(R.id.tv_agro_spot_detail_time);
        tvUrl = base.getTextView(R.id.tv_agro_spot_detail_url);
        mPager = view.findViewById(R.id.agro_spot_detail_pager);
        indicator = view.findViewById(R.id.view_indicator);
        ivShare = view.findViewById(R.id.iv_agro_spot_share);
        imageView = view.findViewById(R.id.agro_spot_detail_image);

        alImages = new ArrayList<>();

        // Up to four image names are collected in slot order and empty ones are skipped. For
        // example, with only s_image1 and s_image3 set, the pager gets two pages in that order.
        if (jData.optString("s_image1").length() != 0)
            alImages.add(new Image().setImage(jData.optString("s_image1")));
        if (jData.optString("s_image2").length() != 0)
            alImages.add(new Image().setImage(jData.optString("s_image2")));
        if (jData.optString("s_image3").length() != 0)
            alImages.add(new Image().setImage(jData.optString("s_image3")));
        if (jData.optString("s_image4").length() != 0)
            alImages.add(new Image().setImage(jData.optString("s_image4")));

        if (alImages.size() == 0)
            imageView.setVisibility(View.GONE);


        // set binding data

        tvTitle.setText(jData.optString("title"));
        tvtype.setText(jData.optString("spot_type"));
        tvTime.setText("Time of visit : " + jData.optString("time_of_visit"));
        tvContactName.setText(jData.optString("contact_name"));
        tvContactAdd.setText(jData.optString("address"));
        // For dist_name "A" and state_name "B" this reads "District A(B)".
        tvContactDistrict.setText("District " + jData.optString("dist_name") + "(" + jData.optString("state_name") + ")");
        tvContactMobile.setText("Contact No.: " + jData.optString("mobile_no"));
        tvContactEmail.setText("Contact Email: " + jData.optString("email_id"));
        // optString returns an empty string for a missing key, so a center without a url hides the
        // website row instead of showing an empty label.
        if (jData.optString("url").equals("")) {
            tvUrl.setVisibility(View.GONE);
        } else {
            tvUrl.setText("Website : " + jData.optString("url"));
        }

        // The speciality text is parsed as HTML so its tags don't show; joining the result to a
        // String keeps only its text.
        tvDesc.setText("Speciality : " + Html.fromHtml(jData.optString("speciality")));


        if (alImages != null)
            mPager.setAdapter(new PagerAdapter(activity, alImages, "https://www.agriportal.example/spots_image/"));

        NUM_PAGES = alImages.size();
        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // The index wraps before the pager advances. With 3 images the pages shown are 0,
                // 1 and 2; then currentPage reaches 3, resets, and page 0 shows again. With no
                // images NUM_PAGES is 0, so each tick resets to 0 and requests page 0.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        // The first tick comes after 3.5 seconds, then one every 3.5 seconds until the timer is
        // cancelled.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3500, 3500);

    }

    /**
     * Shares a plain-text message built from jData: the center title, a details link ending in its
     * id, and a fixed Hindi message ending in the app's store link. The chooser lets the user pick
     * the target app.
     */
    public void shareItem(String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, jData.optString("title") + "\n" + "https://www.agriportal.example/agritourism/agro_spot_details/" + jData.optString("id") + "\n\n\n" + "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
        i.setType("text/*");
        activity.startActivity(Intent.createChooser(i, "Share Image"));
    }

    /**
     * Writes the bitmap as a PNG into the app's external pictures folder and returns a file Uri
     * for it, or null if writing throws.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri uri = null;
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            uri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }


    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks, so the slideshow no longer drives the pager once its
        // view is gone. Clearing the field makes a second call do nothing.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(Object item) {

    }
}
