/*
 * Shows one news article. onCreateView fetches the language list, reads the news and category ids
 * from the fragment arguments, requests the article and wires the share, image and speaker
 * buttons. The article response fills the title, date, author, plain-text description and image,
 * and seeds translatedText with the text the speaker reads. Picking a language runs Google Cloud
 * Translate on a worker thread, posts the translated title and description back to the UI thread
 * and rebuilds the TextToSpeech engine for that language. The activity window is kept awake while
 * the view exists, and speech stops on pause and on destroy.
 */
package ample.kisaanhelpline.news;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.DFormate;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.PinchActivity;
import ample.kisaanhelpline.adapter.LanguageAdapter;
import ample.kisaanhelpline.pojo.LanguagePojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailsFragment extends Fragment {

    /**
     * Raw description as received, possibly with HTML markup; strNewsDesc holds its plain-text
     * form.
     */
    public String desc = "";
    private Activity activity;
    private TextView tvTitle, tvDate, tvPostedBy, tvDesc;
    private ImageView ivImage, ivShare, ivWhatsapp, ivFacebook, ivLinkedin, ivIntagram, ivTextToSpeech;
    /**
     * title keeps the untranslated headline and feeds every share text, so a shared post stays in
     * the source language even after a translation changes tvTitle; newsId comes from the
     * arguments and also forms the shared article link.
     */
    private String title, newsId;
    private WebView wvAdd;
    private AppBase base;
    private ProgressDialog progress;
    /**
     * Full image path built as image_path + "/" + image; it stays null when the article has no
     * image and is passed to PinchActivity on an image tap.
     */
    public String url;
    private String catId;
    private EditText etLanguage;
    /**
     * Starts empty, so the language dialog has no rows until getLanguage's response replaces the
     * list.
     */
    private ArrayList<LanguagePojo> alLanguage = new ArrayList<>();
    private Button btnHeader;
    /**
     * Built by getTranslateService from the bundled credential on each language pick; translate
     * needs it set first.
     */
    private Translate translate;
    /**
     * changeSpeechLanguage replaces this with a new engine on every language pick, and the speaker
     * button uses whichever engine is current.
     */
    private TextToSpeech textToSpeech;

    /**
     * After loadNewsDetails this holds the untranslated title, description and fixed footer, so
     * the speaker reads the original text until a language is picked.
     */
    private String translatedText; // store translated text here
    private String originalText; // original text
    /**
     * Plain text of desc after Html.fromHtml; translate sends it as the body to be translated.
     */
    private String strNewsDesc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news_details, container, false);

        // activity and progress must be set before getLanguage, which passes both to its request.
        activity = getActivity();
        progress = new ProgressDialog(activity);
        getLanguage();
        // initComponents must run before loadNewsDetails, because it reads newsId and catId from
        // the arguments and finds the views that the response callback fills; initListner also
        // needs those views.
        initComponents(v);
        loadNewsDetails();
        initListner();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initComponents(View v) {
        // Sets keep-screen-on on the host activity's window, which other screens share;
        // onDestroyView clears it again.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        activity.getWindow().setAttributes(layoutParams);

        base = new AppBase(activity, v);

        // Arguments are required, because a null bundle makes getString fail; missing keys fall
        // back to empty strings, which are then sent as they are.
        Bundle args = getArguments();
        newsId = args.getString("newsId", "");
        catId = args.getString("catId", "");

        tvTitle = base.getTextView(R.id.tv_news_detail_title);
        tvDate = base.getTextView(R.id.tv_news_detail_date);
        tvPostedBy = base.getTextView(R.id.tv_news_detail_posted_by);
        ivShare = v.findViewById(R.id.iv_news_detail_share);
        ivWhatsapp = v.findViewById(R.id.iv_news_detail_Whatsapp);
        ivFacebook = v.findViewById(R.id.iv_news_detail_FaceBook);
        ivLinkedin = v.findViewById(R.id.iv_news_detail_Linkedin);
        ivIntagram = v.findViewById(R.id.iv_news_detail_Instagram);
        ivTextToSpeech = v.findViewById(R.id.ivNewsDetailSpeaker);
        etLanguage = v.findViewById(R.id.etNewsDetailLanguage);
        tvDesc = v.findViewById(R.id.tv_news_detail_desc);
        ivImage = v.findViewById(R.id.iv_news_detail_image);
        wvAdd = v.findViewById(R.id.wv_news_detail_add);
        // The ad page may run scripts and open windows; it loads independently of the article
        // request.
        wvAdd.getSettings().setJavaScriptEnabled(true);
        wvAdd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAdd.getSettings().setLoadsImagesAutomatically(true);
        wvAdd.setScrollbarFadingEnabled(true);
        wvAdd.loadUrl("https://www.agriportal.example/map/ads_webview");

        // Tapping the language field opens a single-choice list built from the current alLanguage;
        // -1 means no row is preselected.
        etLanguage.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Select Language");
            LanguageAdapter adapter = new LanguageAdapter(activity, activity, alLanguage);
            builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                    etLanguage.setText(alLanguage.get(position).getLanguage_name());
                    etLanguage.setTag(alLanguage.get(position).getLanguage_code());
                    // Stops any reading in progress before the text being read is replaced.
                    textToSpeech.stop();
                    dialogInterface.dismiss();
                    // The progress dialog stays up until the worker thread finishes translating
                    // and is dismissed in the final runOnUiThread block.
                    progress.show();
                    // Captured as a local so that the worker thread and the UI block both use the
                    // code that was picked, e.g. "ta".
                    String languageCode = alLanguage.get(position).getLanguage_code();
                    // Translation goes over the network, so it runs off the UI thread. translate
                    // posts its view updates first and the block below is queued after them, so
                    // the progress dialog closes after the new text is set.
                    new Thread(() -> {
                        getTranslateService();
                        translate(languageCode);
                        activity.runOnUiThread(() -> {
                            progress.dismiss();
                            // The translation keeps "mr", but speech switches to "hi", so the
                            // engine is built for hi_IN; any other code, e.g. "ta", gives ta_IN.
                            if (languageCode.equals("mr"))
                                changeSpeechLanguage("hi");
                            else
                                changeSpeechLanguage(languageCode);
                        });
                    }).start();
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        });

        // Only MainActivity exposes setHeader; under any other host the header is left unchanged.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("News Detail");
        }

        // The first engine is set to plain Hindi with no country; onInit is called back
        // asynchronously once the engine is ready.
        textToSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                //When the TTS component is initialized successfully, status variable will be equal to SUCCESS.
                if (status == TextToSpeech.SUCCESS) {
                    //Set preferred language to Hindi.
                    //Note that a language may not be available, and the result will indicate this.
                    int result = textToSpeech.setLanguage(new Locale("hi"));
                    // Either result means Hindi cannot be spoken; this engine only logs it, while
                    // changeSpeechLanguage also tells the user.
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        //Language data is missing or the language is not supported.
                        Log.e("TTS", "The Language is not supported!");
                    } else {
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                } else {
                    Toast.makeText(activity, "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests all languages with an empty POST body; Gson parses the response's language_data
     * array into LanguagePojo items that replace alLanguage. No failure callback is passed.
     */
    void getLanguage() {
        HashMap<String, String> params = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_all_languages", params, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            // The list is replaced rather than appended to, so a repeated call
                            // never duplicates rows; a dialog opened before the response arrives
                            // has no rows.
                            alLanguage = (new Gson()).fromJson(jobj.optJSONArray("language_data").toString(),
                                    new TypeToken<List<LanguagePojo>>() {
                                    }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null, CustomHttpClient.Method.POST);
    }

    public void getTranslateService() {
        // The translate calls that follow run on the calling thread, which here is a worker
        // thread started from the dialog click. permitAll lifts the thread-policy check for that network work.
        StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);
        // Reads the credential from res/raw and builds a Translate client; try-with-resources
        // closes the stream. On IOException only the stack trace is printed and the translate
        // field keeps its earlier value.
        try (InputStream is = getResources().openRawResource(R.raw.credential)) {
            GoogleCredentials myCredentials = GoogleCredentials.fromStream(is);
            TranslateOptions translateOptions = TranslateOptions.newBuilder().setCredentials(myCredentials).build();
            translate = translateOptions.getService();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread. It sends strNewsDesc plus the fixed footer and, separately, the
     * current title text to the translator, each as a blocking network call, then posts both
     * results to the views.
     */
    public void translate(String languageCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(strNewsDesc);
        // The same fixed footer that loadNewsDetails appends, so the spoken text keeps the footer
        // after translation.
        sb.append("\n\n\n \u0915\u093F\u0938\u093E\u0928\u094B\u0902 \u0915\u0940 \u0939\u093F\u0924\u0915\u093E\u0930\u0940, \u0926\u0947\u0936 \u092D\u0930 \u092E\u0947\u0902 \u0924\u0915\u0928\u0940\u0915 \u0939\u092E\u093E\u0930\u0940,\n\n" +
                "  \u090F\u0917\u094D\u0930\u0940 \u092A\u094B\u0930\u094D\u091F\u0932 \u0915\u0947 \u0938\u093E\u0925 \u092C\u0928\u0947 \u0930\u0939\u0928\u0947 \u0915\u0947 \u0932\u093F\u090F \u0927\u0928\u094D\u092F\u0935\u093E\u0926\u094D");
        originalText = sb.toString();
        // model("base") selects the translator's base model; targetLanguage is the code picked in
        // the dialog.
        Translation translation = translate.translate(originalText, Translate.TranslateOption.targetLanguage(languageCode),
                Translate.TranslateOption.model("base"));
        // Reads tvTitle, which after an earlier pick already holds a translated title, so a second
        // pick translates that text and not the original headline.
        Translation translationHeading = translate.translate(tvTitle.getText().toString(), Translate.TranslateOption.targetLanguage(languageCode),
                Translate.TranslateOption.model("base"));
        String text = translation.getTranslatedText();
        Log.e("TRANSLATED TEXT -> ", text);
        // Views are touched only on the UI thread. translatedText is also set here, so the speaker
        // then reads the translated body and footer but, unlike the initial text, no title.
        activity.runOnUiThread(() -> {
            translatedText = text;
            tvDesc.setText(text);
            tvTitle.setText(translationHeading.getTranslatedText());
        });
    }

    /**
     * Builds a fresh engine for languageCode with country "IN" and stores it in the field; the old
     * engine was stopped when the language was picked.
     */
    private void changeSpeechLanguage(String languageCode) {
        textToSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                //When the TTS component is initialized successfully, status variable will be equal to SUCCESS.
                if (status == TextToSpeech.SUCCESS) {
                    //Set preferred language to the selected Indian locale.
                    //Note that a language may not be available, and the result will indicate this.
                    int result = textToSpeech.setLanguage(new Locale(languageCode, "IN"));
                    textToSpeech.getAvailableLanguages();
                    // Unlike the first engine, this one tells the user when the language is
                    // unsupported, and the translated text stays on screen to be read.
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        //Language data is missing or the language is not supported.
                        Toast.makeText(activity, "Language not supported for speech, You can read only", Toast.LENGTH_LONG).show();
                        Log.e("TTS", "The Language is not supported!");
                    } else {
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                } else {
                    Toast.makeText(activity, "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Wires the image, the general share button, four app-specific share buttons and the speaker;
     * each share text is the title, the article page address built from newsId, and a fixed Hindi
     * promotional line.
     */
    private void initListner() {
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full image for zooming; url is set only when the article has an image.
                startActivity(new Intent(activity, PinchActivity.class).putExtra("url", url));
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + "https://www.agriportal.example/agriculture-news/agriculture/" + newsId + "\n\n\n" +
                        "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए एग्री पोर्टल मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                shareIntent.setType("text/*");
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setPackage limits the intent to one app; if that package is not installed,
                // startActivity throws ActivityNotFoundException, which is caught and shown as a
                // toast.
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" +
                        "https://www.agriportal.example/agriculture-news/agriculture/" + newsId + "\n\n\n" +
                        "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए एग्री पोर्टल मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(whatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same pattern as the previous button with a different target package; the next two
        // buttons repeat it again.
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                facebookIntent.setPackage("com.facebook.katana");
                facebookIntent.putExtra(Intent.EXTRA_TEXT,
                        title + "\n" +
                                "https://www.agriportal.example/agriculture-news/agriculture/" + newsId + "\n\n\n" +
                                "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए एग्री पोर्टल मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(facebookIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent linkedinIntent = new Intent(android.content.Intent.ACTION_SEND);
                linkedinIntent.setType("text/plain");
                linkedinIntent.setPackage("com.linkedin.android");
                linkedinIntent.putExtra(Intent.EXTRA_TEXT,
                        title + "\n" +
                                "https://www.agriportal.example/agriculture-news/agriculture/" + newsId + "\n\n\n" +
                                "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए एग्री पोर्टल मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(linkedinIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Linkedin have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivIntagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent instagramIntent = new Intent(android.content.Intent.ACTION_SEND);
                instagramIntent.setType("text/plain");
                instagramIntent.setPackage("com.instagram.android");
                instagramIntent.putExtra(Intent.EXTRA_TEXT,
                        title + "\n" +
                                "https://www.agriportal.example/agriculture-news/agriculture/" + newsId + "\n\n\n" +
                                "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए एग्री पोर्टल मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                try {
                    activity.startActivity(instagramIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivTextToSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("TTS", "button clicked: " + translatedText);
                // QUEUE_FLUSH drops anything still being spoken and starts this text at once;
                // ERROR is returned when the request cannot be queued.
                int speechStatus = textToSpeech.speak(translatedText, TextToSpeech.QUEUE_FLUSH, null);
                if (speechStatus == TextToSpeech.ERROR) {
                    Log.e("TTS", "Error in converting Text to Speech!");
                }
            }
        });
    }

    /**
     * Writes bmp as a PNG into the app's external pictures directory under a name made unique by
     * the current time, share_image_<millis>.png, and returns a file Uri, or null if writing
     * fails. PNG is lossless, so the quality value 90 has no effect.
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

    /**
     * Posts news_id and cat_id. The result callback fills the views when status is true and
     * otherwise shows the server message in a dialog.
     */
    void loadNewsDetails() {
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", newsId);
        params.put("cat_id", catId);
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_news_controller/news_details_by_newsid", params, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jMain = new JSONObject(result);
                            if (jMain.optBoolean("status")) {
                                // A non-empty message is shown as a toast even on success.
                                if (!jMain.getString("message").equals("")) {
                                    Toast.makeText(activity, jMain.getString("message"), Toast.LENGTH_LONG).show();
                                }
                                String imgPath = jMain.optString("image_path");
                                JSONObject jobRow = jMain.optJSONObject("news_data");
                                tvTitle.setText(jobRow.optString("news_title"));
                                tvDate.setText(DFormate.changeDate(jobRow.optString("on_date")));
                                tvPostedBy.setText(DFormate.changeDate("Posted By : " + jobRow.optString("name")));
                                title = jobRow.optString("news_title");
                                desc = jobRow.optString("news_desc");
                                // Html.fromHtml turns the markup into styled text and
                                // String.valueOf drops the styling, e.g. "<b>Rain</b> today"
                                // becomes "Rain today".
                                strNewsDesc = String.valueOf(Html.fromHtml(desc));
                                tvDesc.setText(strNewsDesc);

                                // Builds the initial spoken text from the title, a gap, the plain
                                // description and the fixed footer; the speaker reads it until a
                                // language is picked.
                                StringBuilder sb = new StringBuilder();
                                sb.append(tvTitle.getText().toString());
                                sb.append("\n\n\n     ");
                                sb.append(strNewsDesc);
                                sb.append("\n\n\n \u0915\u093F\u0938\u093E\u0928\u094B\u0902 \u0915\u0940 \u0939\u093F\u0924\u0915\u093E\u0930\u0940, \u0926\u0947\u0936 \u092D\u0930 \u092E\u0947\u0902 \u0924\u0915\u0928\u0940\u0915 \u0939\u092E\u093E\u0930\u0940,\n\n" +
                                        "  \u090F\u0917\u094D\u0930\u0940 \u092A\u094B\u0930\u094D\u091F\u0932 \u0915\u0947 \u0938\u093E\u0925 \u092C\u0928\u0947 \u0930\u0939\u0928\u0947 \u0915\u0947 \u0932\u093F\u090F \u0927\u0928\u094D\u092F\u0935\u093E\u0926\u094D");

                                translatedText = sb.toString();

                                // An empty image name hides the image view and leaves url null.
                                if (jobRow.optString("image").equals("")) {
                                    ivImage.setVisibility(View.GONE);
                                } else {
                                    // For example, image_path "uploads" and image "n1.jpg" give
                                    // "uploads/n1.jpg".
                                    url = imgPath + "/" + jobRow.optString("image");
                                    ImageLoader.Load(activity, imgPath + "/" + jobRow.optString("image"), ivImage);
                                }
                            } else {
                                ShowOkDialogs.show("Agri Portal", jMain.getString("message"), activity, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String error) {

            }
        }, CustomHttpClient.Method.POST);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the flag set in initComponents so the activity window no longer stays awake once
        // this view is gone.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment that is destroyed before its view created the engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing silences speech, so reading does not continue while the screen is not shown.
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }
}
