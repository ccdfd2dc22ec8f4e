/*
 * Shows the detail screen for one training program. It reads a training id from the fragment
 * arguments, posts that id to two endpoints and fills the inflated layout from the JSON replies.
 * The program reply fills the title, contact, description, category and image, and only on success
 * does it wire the join and share listeners, so those handlers can always read the first program
 * entry. The packages reply builds a radio group of schedules, where each button carries its
 * package id as its view id and its price as its tag; the join handler passes these to a
 * registration dialog. If either request fails, the join button is hidden.
 */
package ample.kisaanhelpline.agroservice.training;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.RegistrationFragment;
import ample.kisaanhelpline.pojo.TrainingPackagesPojo;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingDetailFragment extends Fragment {
    private Activity activity;
    private AppBase base;
    private AQuery aq;
    private MyCustomProgressDialog progress;
    private TextView tvCat;
    private TextView tvTitle;
    private TextView tvContactName;
    private TextView tvContactAdd;
    private TextView tvContactMobile;
    private TextView tvContactEmail;
    private TextView tvDesc;
    private TextView tvDate;
    private TextView tvPrice;
    private Button btnJoin;
    private RadioGroup rgSchedule;
    private RadioButton rbSchedule;
    private TextView tvPackagePrice;
    private TextView tvPackageVenue;
    private TextView tvPackageTime;
    private LinearLayout llSchedule;
    private ImageView ivImage;
    private ImageView ivShare;
    private ImageView ivWhatsapp;
    /**
     * Program id from the arguments. trainingDetail sets it and loadPackages sends it, so
     * trainingDetail must run first, or the packages request goes out with a null id.
     */
    private String training;
    /**
     * Copied from the checked radio button each time join is tapped with a schedule selected.
     */
    private String selectedPrice, selectedId;

    /**
     * Stays null until a packages reply with a training_packages array is parsed.
     */
    private ArrayList<TrainingPackagesPojo> alSchedule = null;
    /**
     * Starts empty and is replaced by the parsed program list. Its first entry feeds every share
     * text and the programId in the join bundle.
     */
    private ArrayList<TrainingPojo> alTraining = new ArrayList<>();
    private WebView wvAd;
    /**
     * Loop index for getRbSchedule, kept as a field rather than a local.
     */
    private int i = 0;
    private ImageView ivFacebook, ivLinkedin, ivIntagram;


    public TrainingDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_training_detail, container, false);
        activity = getActivity();

        // Created before loadPackages so that getRbSchedule always has a group to fill. The group
        // is not in the layout until getRbSchedule attaches it to the rg_schedule container.
        rgSchedule = new RadioGroup(activity);
        initComponents(v);
        // Must come before loadPackages, because it copies the training id from the arguments into
        // the field that loadPackages sends.
        trainingDetail();

        if (activity instanceof MainActivity)
            ((MainActivity) activity).setHeader("Training Detail");

        loadPackages();
        return v;
    }

    /**
     * Called only from the program request's success path, after alTraining holds at least one
     * entry, so every get(0) below has data.
     */
    private void initListener() {
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An id of -1 means no radio button in the group is checked, so the dialog is not
                // opened.
                if (rgSchedule.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(activity, getString(R.string.please_select_schedule), Toast.LENGTH_SHORT).show();
                } else {
                    RegistrationFragment registrationFragment = new RegistrationFragment();
                    Bundle bundle = new Bundle();


                    rgSchedule.getCheckedRadioButtonId();
                    if (rgSchedule.getCheckedRadioButtonId() != -1) {

                        int id = rgSchedule.getCheckedRadioButtonId();

                        // Resolves the checked id back to its button. Example: a package with id
                        // 12 and price 500 gives scheduleId "12" and price "500" in the bundle.
                        View radioButton = rgSchedule.findViewById(id);
                        int radioId = rgSchedule.indexOfChild(radioButton);
                        RadioButton btn = (RadioButton) rgSchedule.getChildAt(radioId);
                        // The tag holds the package price as set in getRbSchedule, even for free
                        // packages.
                        selectedPrice = String.valueOf(btn.getTag());
                        selectedId = String.valueOf(btn.getId());
                    }
                    bundle.putString("programId", alTraining.get(0).getTrainingProgramId());
                    bundle.putString("scheduleId", selectedId);
                    bundle.putString("price", selectedPrice);
                    bundle.putString("type", "training_package_id");

                    registrationFragment.setArguments(bundle);
                    // Opens the registration screen as a dialog through the activity's fragment
                    // manager, with the program id, schedule id, price and type in its arguments.
                    registrationFragment.show(getActivity().getFragmentManager(), "simple dialog");
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the share from the first program entry.
                shareItem("https://business.agro-portal.example/" + alTraining.get(0).getImage());
            }
        });
        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restricting the intent to one app by package name makes startActivity throw
                // ActivityNotFoundException when that app is absent. The catch turns this into a
                // toast.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                // The text is the program title, a detail link ending in the program id, then a
                // fixed Hindi promotional paragraph with the app's Play Store link.
                sendIntent.putExtra(Intent.EXTRA_TEXT, alTraining.get(0).getTrainingProgramTitle() + "\n" + "https://www.agro-portal.example/agroservices/training_program_details/" + alTraining.get(0).getTrainingProgramId() + "\n\n\n" +
                        "फसल और किस्म गाइड," +
                        " कृषि मेलों," +
                        " कृषि प्रशिक्षण," +
                        " कृषि सेवाओं," +
                        " डिजिटल पत्रिका," +
                        " बाजार मूल्य," +
                        " कृषि योजनाओं," +
                        " मौसम जानकारी," +
                        " मिट्टी परीक्षण," +
                        " आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same send flow and text as the handler above, targeted at a different app
                // package.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.katana");
                sendIntent.putExtra(Intent.EXTRA_TEXT, alTraining.get(0).getTrainingProgramTitle() + "\n" + "https://www.agro-portal.example/agroservices/training_program_details/" + alTraining.get(0).getTrainingProgramId() + "\n\n\n" +
                        "फसल और किस्म गाइड," +
                        " कृषि मेलों," +
                        " कृषि प्रशिक्षण," +
                        " कृषि सेवाओं," +
                        " डिजिटल पत्रिका," +
                        " बाजार मूल्य," +
                        " कृषि योजनाओं," +
                        " मौसम जानकारी," +
                        " मिट्टी परीक्षण," +
                        " आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same send flow and text, targeted at another app package. A missing app is
                // reported by toast.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.linkedin.android");
                sendIntent.putExtra(Intent.EXTRA_TEXT, alTraining.get(0).getTrainingProgramTitle() + "\n" + "https://www.agro-portal.example/agroservices/training_program_details/" + alTraining.get(0).getTrainingProgramId() + "\n\n\n" +
                        "फसल और किस्म गाइड," +
                        " कृषि मेलों," +
                        " कृषि प्रशिक्षण," +
                        " कृषि सेवाओं," +
                        " डिजिटल पत्रिका," +
                        " बाजार मूल्य," +
                        " कृषि योजनाओं," +
                        " मौसम जानकारी," +
                        " मिट्टी परीक्षण," +
                        " आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Linkedin have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivIntagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same send flow and text, targeted at another app package. A missing app is
                // reported by toast.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.instagram.android");
                sendIntent.putExtra(Intent.EXTRA_TEXT, alTraining.get(0).getTrainingProgramTitle() + "\n" + "https://www.agro-portal.example/agroservices/training_program_details/" + alTraining.get(0).getTrainingProgramId() + "\n\n\n" +
                        "फसल और किस्म गाइड," +
                        " कृषि मेलों," +
                        " कृषि प्रशिक्षण," +
                        " कृषि सेवाओं," +
                        " डिजिटल पत्रिका," +
                        " बाजार मूल्य," +
                        " कृषि योजनाओं," +
                        " मौसम जानकारी," +
                        " मिट्टी परीक्षण," +
                        " आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(sendIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initComponents(View v) {
        // AppBase wraps the inflated view, so the base.get lookups below search that view.
        aq = new AQuery(activity);
        base = new AppBase(activity, v);
        progress = new MyCustomProgressDialog(activity);
        // The progress dialog cannot be dismissed by the user.
        progress.setCancelable(false);

        tvCat = base.getBoldTextView(R.id.tv_training_category);
        tvTitle = base.getBoldTextView(R.id.tv_training_title);
        tvContactName = base.getTextView(R.id.tv_training_contact_name);
        tvContactAdd = base.getTextView(R.id.tv_training_contact_address);
        tvContactMobile = base.getTextView(R.id.tv_training_contact_mobile);
        tvContactEmail = base.getTextView(R.id.tv_training_contact_email);
        tvDesc = base.getTextView(R.id.tv_training_desc);
        tvDate = base.getTextView(R.id.tv_training_date);
        btnJoin = base.getButton(R.id.btn_training_detail_join);
        ivImage = v.findViewById(R.id.iv_training_image);
        ivShare = v.findViewById(R.id.iv_training_share);
        ivWhatsapp = v.findViewById(R.id.iv_training_Whatsapp);

        ivFacebook = v.findViewById(R.id.iv_training_FaceBook);
        ivLinkedin = v.findViewById(R.id.iv_training_Linkedin);
        ivIntagram = v.findViewById(R.id.iv_training_Instagram);
        wvAd = v.findViewById(R.id.wv_training_detail_ad);
        // The ad page is loaded with JavaScript enabled and may open windows on its own.
        wvAd.getSettings().setJavaScriptEnabled(true);
        wvAd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAd.getSettings().setLoadsImagesAutomatically(true);
        wvAd.setScrollbarFadingEnabled(true);
        wvAd.loadUrl("https://www.agro-portal.example/map/ads_webview");
    }

    /**
     * Opens the system chooser so the user picks any app that accepts text. The text is built from
     * the first program entry, the same way as the single-app handlers.
     */
    public void shareItem(String url) {

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, alTraining.get(0).getTrainingProgramTitle() + "\n" + "https://www.agro-portal.example/agroservices/training_program_details/" + alTraining.get(0).getTrainingProgramId() + "\n\n\n" +
                "फसल और किस्म गाइड," +
                " कृषि मेलों," +
                " कृषि प्रशिक्षण," +
                " कृषि सेवाओं," +
                " डिजिटल पत्रिका," +
                " बाजार मूल्य," +
                " कृषि योजनाओं," +
                " मौसम जानकारी," +
                " मिट्टी परीक्षण," +
                " आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
        share.setType("text/*");
        activity.startActivity(Intent.createChooser(share, "Share Image"));
    }


    /**
     * Writes the bitmap as a PNG named with the current time in milliseconds into the app's
     * external pictures directory. It returns a file Uri, or null if writing throws IOException.
     * PNG is lossless, so the quality argument of 90 has no effect on the output.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }


    void loadPackages() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the id that trainingDetail read from the arguments.
        params.put("program_id", training);
        final CustomHttpClient client = new CustomHttpClient(activity);
        String url = "https://www.agro-portal.example/app_controller/get_training_packages";

        // The reply arrives through a callback, so the schedule list is built later and
        // independently of the program detail request.
        client.executeHttp(url, params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {

                try {

                    final JSONObject object = new JSONObject(response);
                    JSONArray ja = object.optJSONArray("training_packages");
                    // If the array is missing, the method returns without adding any schedule
                    // buttons and alSchedule stays null.
                    if (ja == null) {
                        return;
                    }

                    Gson gson = new Gson();
                    // Gson maps each package object to TrainingPackagesPojo. The TypeToken keeps
                    // the generic list type, which is erased at runtime.
                    alSchedule = gson.fromJson(ja.toString(),
                            new TypeToken<List<TrainingPackagesPojo>>() {
                            }.getType());
                    getRbSchedule();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String response) {
                // On failure the join button is hidden, so no registration can start without
                // schedules.
                btnJoin.setVisibility(View.GONE);
            }
        }, CustomHttpClient.Method.POST);
    }

    void trainingDetail() {
        // Without arguments, training stays null and the null id is still posted.
        Bundle bundle = getArguments();
        if (bundle != null) {
            training = bundle.getString("training_id");
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("program_id", training);
        final CustomHttpClient client = new CustomHttpClient(activity);
        String url = "https://www.agro-portal.example/app_controller/get_training_programs";

        client.executeHttp(url, params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {

                try {

                    final JSONObject object = new JSONObject(response);
                    JSONArray ja = object.optJSONArray("training_program_data");
                    // An absent or empty array leaves alTraining empty and skips initListener, so
                    // the share and join buttons get no listeners.
                    if (ja == null || ja.length() == 0) {
                        return;
                    }
                    Gson gson = new Gson();
                    alTraining = gson.fromJson(ja.toString(),
                            new TypeToken<List<TrainingPojo>>() {
                            }.getType());

                    // The stored image path is relative, so it is appended to the business site's
                    // base URL.
                    ImageLoader.Load(activity, "https://business.agro-portal.example/" + alTraining.get(0).getImage(), ivImage);
                    tvTitle.setText(alTraining.get(0).getTrainingProgramTitle());
                    tvContactName.setText(alTraining.get(0).getContactName());
                    tvContactAdd.setText(alTraining.get(0).getAddress());
                    tvContactMobile.setText("Contact No. : " + alTraining.get(0).getMobileNo());
                    tvContactEmail.setText("Contact Email : " + alTraining.get(0).getEmailId());
                    // The description arrives as HTML and is rendered into styled text.
                    tvDesc.setText(Html.fromHtml(alTraining.get(0).getTrainingProgramDesc()));
                    tvCat.setText(alTraining.get(0).getTrainingCatName());

                    // Listeners are attached only here, after the views are filled and alTraining
                    // is non-empty.
                    initListener();

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String response) {
                // On failure the join button is hidden, as it is when the packages request fails.
                btnJoin.setVisibility(View.GONE);
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Adds four children per package to the shared group: a radio button showing the date range,
     * then time, price and venue lines. It then attaches the group to the rg_schedule container in
     * the activity.
     */
    public void getRbSchedule() {
        rgSchedule.setOrientation(LinearLayout.VERTICAL);
        // One radio button per package, followed by its time, price and venue lines
        for (i = 0; i <= (alSchedule.size() - 1); i++) {
            rbSchedule = new RadioButton(activity);
            tvPackagePrice = new TextView(activity);
            tvPackageTime = new TextView(activity);
            tvPackageVenue = new TextView(activity);
            // The container is looked up in the activity's view hierarchy, not the fragment's
            // inflated view.
            llSchedule = activity.findViewById(R.id.rg_schedule);
            llSchedule.setOrientation(LinearLayout.VERTICAL);
            rgSchedule.setBackground(activity.getDrawable(R.drawable.holo_green_border));
            rgSchedule.setPadding(10, 20, 10, 20);
            rbSchedule.setText(alSchedule.get(i).getStart_date() + " - " + alSchedule.get(i).getEnd_date());
            // The package id becomes the button's view id, which the join handler reads back as
            // scheduleId. A value that is not a number makes parseInt throw NumberFormatException.
            rbSchedule.setId(Integer.parseInt(String.valueOf(alSchedule.get(i).getPackage_id())));
            rbSchedule.setPadding(10, 10, 10, 20);
            // The raw price is stored as the tag whatever the package type, so free packages still
            // pass their price value on join.
            rbSchedule.setTag(alSchedule.get(i).getPrice());
            tvPackageVenue.setPadding(30, 10, 10, 10);
            tvPackageTime.setPadding(30, 10, 10, 10);
            tvPackagePrice.setPadding(30, 10, 10, 10);

            // Only the exact string "PAID" shows the price. Every other type is shown as free.
            if (alSchedule.get(i).getPackage_type().equals("PAID")) {
                tvPackagePrice.setText("Price : " + alSchedule.get(i).getPrice());
            } else {
                tvPackagePrice.setText("Price : Free");
            }
            tvPackageTime.setText("Time : " + alSchedule.get(i).getStart_time() + " - " + alSchedule.get(i).getEnd_time());
            tvPackageVenue.setText("Venue : " + alSchedule.get(i).getVenue());
            // The same group is added to the container on every pass. Clearing the container first
            // detaches the group, because adding a view that already has a parent throws
            // IllegalStateException. After the last pass the container holds the group once, with
            // all packages in it.
            llSchedule.removeAllViews();
            rgSchedule.addView(rbSchedule);
            rgSchedule.addView(tvPackageTime);
            rgSchedule.addView(tvPackagePrice);
            rgSchedule.addView(tvPackageVenue);
            llSchedule.addView(rgSchedule);
        }
    }
}
