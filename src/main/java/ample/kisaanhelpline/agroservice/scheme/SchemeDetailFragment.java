/*
 * Shows one government scheme passed in through the fragment arguments and lets the user join it,
 * open its website or share it. onCreateView inflates the layout, then initComponents reads the
 * scheme, binds the views and fills them, and only then does initListener attach click handlers to
 * those views. Every handler reads the same scheme field, so it must be set before any click.
 * Sharing builds a plain-text message of the title, a details link with the scheme id, and a fixed
 * Hindi text. It goes to either a named app package or the system chooser.
 */
package ample.kisaanhelpline.agroservice.scheme;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * A platform Fragment, so its host uses getFragmentManager rather than the support library's
 * manager.
 */
public class SchemeDetailFragment  extends Fragment{


    /**
     * Host activity cached in onCreateView and used as the Context for the helpers, loaders,
     * toasts and share intents.
     */
    private Activity activity;

    private Button btnJoin;
    private TextView tvTitle,tvDesc,tvDate,tvState,tvWebsite,tvPrice;
    private ImageView ivImage,ivShare,ivWhatsapp,ivFacebook,ivLinkedin,ivIntagram;
    private AQuery aq;
    private AppBase base;
    private MyCustomProgressDialog progress;
    /**
     * The scheme being shown, read once from the arguments; every view text and share message is
     * built from it.
     */
    private SchemePojo scheme;
    private ArrayList<SchemePojo> alscheme;
    private WebView wvAd;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_scheme_detail,container,false);


        // Must be assigned before initComponents, which passes it to AQuery, AppBase, the progress
        // dialog and the image loader.
        activity=getActivity();


        // Views are bound here first, because initListener calls setOnClickListener on them and
        // would fail on unassigned fields.
        initComponents(view);
        initListener();

        return view;
    }

    /**
     * Wires the join, website and share controls, each of which reads the already-loaded scheme at
     * click time.
     */
    private void initListener() {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareItem("https://www.agroportal.example/govt_scheme_image/"+scheme.getImage());
            }
        });

        // Opens RegistrationFragment as a dialog with the scheme's id in its arguments.
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegistrationFragment dialog = new RegistrationFragment();
                Bundle bundle = new Bundle();
                // RegistrationFragment reads the id under "scheduleId", with "type" naming which
                // kind of id it is; a government scheme is joined free of charge.
                bundle.putString("scheduleId", scheme.getSchemeId());
                bundle.putString("type", "scheme_id");
                bundle.putString("price", "0");
                dialog.setArguments(bundle);
                // Shown through the activity's fragment manager, so the dialog is not a child of
                // this fragment.
                dialog.show(getActivity().getFragmentManager(), "simple dialog");
            }
        });

        tvWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping in a chooser makes the system ask which app opens the link each time,
                // rather than using a saved default.
                Intent intent = Intent.createChooser(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(scheme.getWebsite())),
                        "Open with");
                startActivity(intent);
            }
        });

// Each of the four app buttons repeats one pattern with a different package: an ACTION_SEND text
// intent pinned by setPackage to a single app.
ivWhatsapp.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        // Message layout: title, a newline, the details page URL ending in the scheme id, three
        // newlines, then the fixed Hindi text with a store link.
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, scheme.getSchemeTitle()+"\n"+ "https://www.agroportal.example/agroservices/govt_schemes_details/"+scheme.getSchemeId()+"\n\n\n"+"फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline" );

        // A pinned package that is not installed makes startActivity throw
        // ActivityNotFoundException, which is caught and reported with a short toast instead of
        // crashing.
        try {
            activity.startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
});

        // Same send pattern as the previous button, pinned to a different package with its own
        // not-installed toast.
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.facebook.katana");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, scheme.getSchemeTitle()+"\n"+ "https://www.agroportal.example/agroservices/govt_schemes_details/"+scheme.getSchemeId()+"\n\n\n"+"फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline" );

                try {
                    activity.startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same send pattern again, pinned to another package.
        ivLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.linkedin.android");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, scheme.getSchemeTitle()+"\n"+ "https://www.agroportal.example/agroservices/govt_schemes_details/"+scheme.getSchemeId()+"\n\n\n"+"फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline" );

                try {
                    activity.startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Linkedin have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Last copy of the pinned send pattern.
        ivIntagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.instagram.android");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, scheme.getSchemeTitle()+"\n"+ "https://www.agroportal.example/agroservices/govt_schemes_details/"+scheme.getSchemeId()+"\n\n\n"+"फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline" );

                try {
                    activity.startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Reads the scheme, builds the helpers, binds every view and fills in the title, description,
     * state, website, image, ad and date.
     */
    private void initComponents(View view) {

        // The header text is set only when hosted by MainActivity; any other host keeps its own
        // title.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Agro Scheme Detail");
        }



        Bundle bundle = getArguments();

        if (bundle != null) {
            // The scheme arrives as a Serializable under the key "scheme"; without arguments the
            // field stays null.
            scheme = (SchemePojo) bundle.getSerializable("scheme");
        }


        aq=new AQuery(activity);
        base=new AppBase(activity,view);
        progress=new MyCustomProgressDialog(activity);
        // Not cancelable, so the user cannot dismiss the dialog while it is shown.
        progress.setCancelable(false);

        tvTitle=base.getBoldTextView(R.id.tv_scheme_detail_title);
        tvDesc=base.getTextView(R.id.tv_scheme_detail_desc);
        tvDate=base.getTextView(R.id.tv_scheme_detail_date);
        tvState=base.getBoldTextView(R.id.tv_scheme_detail_state);
        tvWebsite=base.getBoldTextView(R.id.tv_scheme_detail_url);
        btnJoin=base.getButton(R.id.btn_scheme_detail_detail_join);
        ivImage=(ImageView) view.findViewById(R.id.iv_scheme_detail_image);
        ivShare=(ImageView) view.findViewById(R.id.iv_scheme_detail_share);
        ivWhatsapp=(ImageView)view.findViewById(R.id.iv_scheme_detail_Whatsapp);
        ivFacebook=(ImageView)view.findViewById(R.id.iv_scheme_detail_FaceBook);
        ivLinkedin=(ImageView)view.findViewById(R.id.iv_scheme_detail_Linkedin);
        ivIntagram=(ImageView)view.findViewById(R.id.iv_scheme_detail_Instagram);


        // The image URL is the fixed image directory path with the scheme's image file name
        // appended.
        ImageLoader.Load(activity, "https://www.agroportal.example/govt_scheme_image/"+scheme.getImage(), ivImage);

        tvTitle.setText("Scheme Name : "+scheme.getSchemeTitle());
        // The description is stored as HTML, so Html.fromHtml turns its tags into styled text.
        tvDesc.setText(Html.fromHtml(scheme.getDescription()));
        tvState.setText("State : "+scheme.getStateName());
        tvWebsite.setText("Website : "+scheme.getWebsite());

        wvAd=(WebView) view.findViewById(R.id.wv_scheme_detail_detail_ad);
        // The ad area is a WebView that loads a fixed ads page from the same host.
        wvAd.loadUrl("https://www.agroportal.example/map/ads_webview");

        // Reorders the stored date from year-month-day to month-day-year; for example, input with
        // year, month and day parts in that order comes out as month, day, then year,
        // dash-separated.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = inputFormat.parse(scheme.getOnDate());
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy");
            String goal = outputFormat.format(date);
            tvDate.setText(goal);
        } catch (ParseException e) {
            // On a parse failure the error is only printed, and tvDate keeps whatever text the
            // layout gave it.
            System.out.println("Parse Exception : " + e);
        }

    }

    /**
     * Unlike the pinned buttons, this intent names no package, so the chooser lists every app that
     * accepts text; the message body is the same as theirs.
     */
    public void shareItem(String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, scheme.getSchemeTitle()+"\n"+ "https://www.agroportal.example/agroservices/govt_schemes_details/"+scheme.getSchemeId()+"\n\n\n"+"फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline" );
        i.setType("text/*");
        activity.startActivity(Intent.createChooser(i, "Share Image"));
    }


    // Saves the bitmap as a PNG in the app's pictures directory; returns its file URI, or null on failure.
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // A millisecond timestamp in the file name gives each call a new file instead of
            // overwriting the previous one.
            File file =  new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 is ignored by Bitmap.compress.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The URI is set only after the stream closes without error, so an IOException leaves
            // it null.
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }



}
