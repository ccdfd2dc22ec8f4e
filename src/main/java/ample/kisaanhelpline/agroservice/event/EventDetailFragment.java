/*
 * Shows the details of one event passed in through the fragment arguments and offers several ways
 * to share it or register for it. onCreateView inflates the layout, then initComponents binds
 * views and fills them from the event, then initListener attaches click handlers that read the
 * same event field. Each share button builds an ACTION_SEND text intent from the event title, a
 * detail link built from the event id, and a fixed Hindi message. getEvent can separately request
 * the event from the server into alEvents through CustomHttpClient.
 */
package ample.kisaanhelpline.agroservice.event;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.RegistrationFragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDetailFragment extends Fragment implements OTTItemClickListener {
    private Activity activity;
    private TextView tvTitle, tvDesc, tvLevel, tvCountry,
            tvstate, tvCity, tvPrice, tvDate;
    private Button btnJoin;
    private AQuery aq;
    private ImageView ivImage, ivShare, ivWhatsapp, ivFacebook,
            ivLinkedin, ivIntagram;
    private WebView wvAd;
    /**
     * Set only from the arguments in initComponents; every display and share path reads it without
     * a null check, so it must be present before the view is built.
     */
    private EventPojo event;
    private AppBase base;
    /**
     * Filled only by getEvent, with the parsed server list on success or an empty list on request
     * failure.
     */
    private ArrayList<EventPojo> alEvents;
    private MyCustomProgressDialog progress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_event_detail, container, false);
        // activity must be assigned before initComponents, because AQuery, AppBase, the progress
        // dialog and the image loader are all built from it.
        activity = getActivity();
        initComponents(view);
        // Runs after initComponents because the listeners are attached to views that
        // initComponents looks up.
        initListener();

        return view;
    }

    private void initListener() {

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The image URL is passed in, but shareItem builds its text from the event title
                // and id.
                shareItem("https://www.agriportal.example/event_image/" + event.getImage());

            }
        });





        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // Restricting the intent to one package skips the chooser, so startActivity throws
                // ActivityNotFoundException when that app is absent; the catch below turns that
                // into a toast.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, event.getEventTitle() + "\n" + "https://www.agriportal.example/agroservices/agriculture_events_details/" + event.getEventId() + "\n\n\n" + "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same text intent as the previous button, aimed at a different package, with its own
        // not-installed toast.
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.katana");
                sendIntent.putExtra(Intent.EXTRA_TEXT, event.getEventTitle() + "\n" + "https://www.agriportal.example/agroservices/agriculture_events_details/" + event.getEventId() + "\n\n\n" + "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same shared text again, differing only in target package and toast message.
        ivLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.linkedin.android");
                sendIntent.putExtra(Intent.EXTRA_TEXT, event.getEventTitle() + "\n" + "https://www.agriportal.example/agroservices/agriculture_events_details/" + event.getEventId() + "\n\n\n" + "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Linkedin have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The last of the four single-app shares; all four send identical EXTRA_TEXT.
        ivIntagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.instagram.android");
                sendIntent.putExtra(Intent.EXTRA_TEXT, event.getEventTitle() + "\n" + "https://www.agriportal.example/agroservices/agriculture_events_details/" + event.getEventId() + "\n\n\n" + "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Opens registration as a dialog, passing the event id under "scheduleId" with "type" set
        // to "event_id" and "fromEvent" true, which tells the dialog which kind of record is being
        // joined.
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegistrationFragment exterFragment = new RegistrationFragment();
                Bundle b = new Bundle();
                b.putString("scheduleId", event.getEventId());
                b.putString("type", "event_id");
                b.putBoolean("fromEvent", true);
                b.putString("subject",event.getEventTitle());
                exterFragment.setArguments(b);
                exterFragment.show(getActivity().getFragmentManager(), "simple dialog");
            }
        });
    }


    /**
     * Binds every view and fills it from the event, so it requires an "event" Serializable in the
     * arguments; if the bundle is null, event stays null and the first getter call below throws.
     */
    private void initComponents(View view) {

        Bundle bundle = getArguments();
        if (bundle != null) {

            event = (EventPojo) bundle.getSerializable("event");
        }

        aq = new AQuery(activity);
        base = new AppBase(activity, view);

        progress = new MyCustomProgressDialog(activity);
        // Non-cancelable, so while getEvent's request runs the user cannot dismiss the dialog
        // mid-request.
        progress.setCancelable(false);

        tvTitle = base.getBoldTextView(R.id.tv_event_title);
        tvDesc = base.getTextView(R.id.tv_event_desc);
        tvDate = base.getTextView(R.id.tv_event_date);
        // The date view is hidden here, so the date formatted further down is set but never shown
        // unless this line changes.
        tvDate.setVisibility(View.GONE);
        tvLevel = base.getTextView(R.id.tv_event_level);
        tvCountry = base.getTextView(R.id.tv_event_country);
        tvstate = base.getTextView(R.id.tv_event_state);
        tvCity = base.getTextView(R.id.tv_event_city);
        ivImage = (ImageView) view.findViewById(R.id.iv_event_image);
        ivShare = (ImageView) view.findViewById(R.id.iv_event_share);

        ivWhatsapp = (ImageView) view.findViewById(R.id.iv_event_Whatsapp);

        ivFacebook = (ImageView) view.findViewById(R.id.iv_event_FaceBook);
        ivLinkedin = (ImageView) view.findViewById(R.id.iv_event_Linkedin);
        ivIntagram = (ImageView) view.findViewById(R.id.iv_event_Instagram);
        btnJoin = base.getButton(R.id.btn_event_detail_join);


        // The image URL is the fixed event image path plus the event's image name, the same URL
        // the share button passes to shareItem.
        ImageLoader.Load(activity, "https://www.agriportal.example/event_image/" + event.getImage(), ivImage);

        tvTitle.setText(event.getEventTitle());
        // The description is treated as HTML, so markup from the event is rendered rather than
        // shown as tags.
        tvDesc.setText(Html.fromHtml(event.getEventDesc()));
        tvLevel.setText(event.getEventLevel());
        // The level text is set and then hidden, matching the date view.
        tvLevel.setVisibility(View.GONE);
        tvCountry.setText("Country : " + event.getCountryName());
        tvstate.setText("State : " + event.getStateName());
        tvCity.setText("City : " + event.getCityName());

        wvAd = (WebView) view.findViewById(R.id.wv_event_detail_ad);

        // JavaScript and automatic window opening are enabled so the remote ad page can run its
        // scripts.
        wvAd.getSettings().setJavaScriptEnabled(true);
        wvAd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAd.getSettings().setLoadsImagesAutomatically(true);
        wvAd.setScrollbarFadingEnabled(true);
        wvAd.loadUrl("https://www.agriportal.example/map/ads_webview");

        try {
            // Reformats the stored date from year-month-day to month-day-year by parsing with one
            // pattern and formatting with the other; a string not matching yyyy-MM-dd leaves the
            // date view empty and only prints the exception.
            Date mDate = new SimpleDateFormat("yyyy-MM-dd").parse(event.getOnDate());

            String date = new SimpleDateFormat("MM-dd-yyyy").format(mDate);
            tvDate.setText(date);

        } catch (ParseException e) {
            System.out.println("Parse Exception : " + e);
        }

        // The header is set only when hosted by MainActivity, so the fragment still works under
        // another activity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Event Detail");
        }

    }


    // Loads the event data from the server into alEvents
    void getEvent() {
        // The request sends only event_id, so event must already be set from the arguments.
        HashMap<String, String> params = new HashMap<>();
        String url = "https://www.agriportal.example/app_controller/get_kisaan_event";
        params.put("event_id", event.getEventId());

        // The request goes as a POST with the progress dialog shown; the two callbacks below are
        // the only places alEvents is assigned.
        new CustomHttpClient(activity).executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jobj = new JSONObject(result);
                    // Reads the kisaan_event_data array and lets Gson map it into EventPojo
                    // objects via a TypeToken; on a JSONException the list keeps its previous
                    // value.
                    alEvents = (ArrayList<EventPojo>) new Gson().fromJson(jobj.optJSONArray("kisaan_event_data").toString(), new TypeToken<List<EventPojo>>() {
                    }.getType());

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String error) {

                // On request failure the list becomes empty rather than null, so code that later
                // reads alEvents sees zero events.
                alEvents = new ArrayList<>();
            }
        }, CustomHttpClient.Method.POST);


    }

    /**
     * Required by OTTItemClickListener; clicks passed here have no effect.
     */
    @Override
    public void onItemClick(Object object) {

    }

    /**
     * Sends a generic ACTION_SEND through the system chooser, so unlike the single-app buttons no
     * package needs to be installed.
     */
    public void shareItem(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, event.getEventTitle() + "\n" + "https://www.agriportal.example/agroservices/agriculture_events_details/" + event.getEventId() + "\n\n\n" + "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
        // The wildcard text type lets any app that accepts text appear in the chooser.
        intent.setType("text/*");
        activity.startActivity(Intent.createChooser(intent, "Share Image"));
    }

    /**
     * Writes the bitmap to the app's external pictures folder and returns a file Uri for it, or
     * null if writing fails.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // The current time in milliseconds makes each file name unique, so repeated calls do
            // not overwrite each other.
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // bmpUri is still null here when an IOException occurred, so callers must handle a null
        // result.
        return bmpUri;
    }
}
