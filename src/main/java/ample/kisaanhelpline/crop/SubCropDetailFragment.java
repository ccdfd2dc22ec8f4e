/*
 * Loads one product's details using the "pId" fragment argument and shows its name, its HTML
 * description and an auto-advancing gallery of its images. onCreateView binds and configures the
 * views, attaches the share listeners, then posts the id to the product-details endpoint. The
 * success callback fills the views and stores productId, which every share button reads when
 * clicked. It also builds the gallery from a CropPagerAdapter and starts a Timer that moves to the
 * next page every 3.5 seconds. onDestroyView cancels that timer.
 */
package ample.kisaanhelpline.crop;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.agro_spot.Image;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCropDetailFragment extends Fragment implements OTTItemClickListener {
    /**
     * Appended after three blank lines to every shared message, below the title and the product
     * link.
     */
    private static final String SHARE_TEXT = "\u092b\u0938\u0932 \u0914\u0930 \u0915\u093f\u0938\u094d\u092e \u0917\u093e\u0907\u0921, \u0915\u0943\u0937\u093f \u092e\u0947\u0932\u094b\u0902, \u0915\u0943\u0937\u093f \u092a\u094d\u0930\u0936\u093f\u0915\u094d\u0937\u0923, \u0915\u0943\u0937\u093f \u0938\u0947\u0935\u093e\u0913\u0902, \u0921\u093f\u091c\u093f\u091f\u0932 \u092a\u0924\u094d\u0930\u093f\u0915\u093e, \u092c\u093e\u091c\u093e\u0930 \u092e\u0942\u0932\u094d\u092f, \u0915\u0943\u0937\u093f \u092f\u094b\u091c\u0928\u093e\u0913\u0902, \u092e\u094c\u0938\u092e \u091c\u093e\u0928\u0915\u093e\u0930\u0940, \u092e\u093f\u091f\u094d\u091f\u0940 \u092a\u0930\u0940\u0915\u094d\u0937\u0923, \u0906\u0926\u093f \u0938\u0947\u0935\u093e\u0913\u0902 \u0915\u093e \u0932\u093e\u092d \u0932\u0947\u0928\u0947 \u0915\u0947 \u0932\u093f\u090f \u0915\u093f\u0938\u093e\u0928 \u0939\u0947\u0932\u094d\u092a\u0932\u093e\u0907\u0928 \u092e\u094b\u092c\u093e\u0907\u0932 \u0910\u092a \u0921\u093e\u0909\u0928\u0932\u094b\u0921 \u0915\u0930\u0947\u0902: https://play.google.com/store/apps/details?id=ample.kisaanhelpline";
    private ViewPager vpImages;
    private CircleIndicator ciImage;
    private static final Integer[] IMAGES = {};
    /**
     * Set to the gallery size once the images are parsed, and read by the auto-advance Runnable to
     * decide when to wrap.
     */
    private int NUM_PAGES;
    private TextView tvTitle , tvDesc , tvTypesTitle;
    private ImageView ivCrop;
    private WebView wvAdd,wvAdd2;
    private RecyclerView rvCrops;
    /**
     * Holds the "pId" argument and is sent as the "pid" request parameter.
     */
    private String type;
    private ProgressDialog progress;
    private ArrayList<ChildCropPojo> childList;
    private Activity activity;
    private CropAdapter listAdapter;
    private SubCropListAdapter adapter;
    private CropPagerAdapter imageAdapter;
    /**
     * The response handler appends to this list, and the same list object is then given to the
     * pager adapter.
     */
    private ArrayList<Image> alImage = new ArrayList<>();
    private Button btnHeader;
    private ImageView ivShare, ivWhatsapp, ivFacebook, ivLinkedin, ivIntagram;
    /**
     * Stays empty until a successful response arrives, so a share before then yields a link that
     * ends in "/product/".
     */
    private String productId="";

    /**
     * Order matters: initComponents binds the views that initListener attaches to, and it also
     * sets type and progress, which getSubCropList sends and passes to the HTTP client.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_crop, container, false);
        activity = getActivity();

        initComponents(view);
        initListener();

        childList = new ArrayList<>();
        getSubCropList();

        return view;
    }

    /**
     * Both ad WebViews get the same settings and load the same URL. The single crop image and the
     * types list stay hidden, because this screen shows only the pager.
     */
    private void initComponents(View v) {
        rvCrops = (RecyclerView) v.findViewById(R.id.rvSubCrop);
        tvTitle = (TextView) v.findViewById(R.id.tvSubCropTitle);
        ivCrop = (ImageView) v.findViewById(R.id.ivSubCrop);
        tvDesc = (TextView) v.findViewById(R.id.tvSubCropDesc);
        tvTypesTitle = (TextView) v.findViewById(R.id.tvSubCropTypesTitle);
        vpImages = (ViewPager) v.findViewById(R.id.vpSubCrop);
        ciImage = (CircleIndicator) v.findViewById(R.id.ciSubCrop);
        ivShare = (ImageView) v.findViewById(R.id.ivSubCropDetailShare);
        ivWhatsapp = (ImageView) v.findViewById(R.id.ivSubCropDetailWhatsapp);
        ivFacebook = (ImageView) v.findViewById(R.id.ivSubCropDetailFaceBook);
        ivLinkedin = (ImageView) v.findViewById(R.id.ivSubCropDetailLinkedin);
        ivIntagram = (ImageView) v.findViewById(R.id.ivSubCropDetailInstagram);

        wvAdd = (WebView) v.findViewById(R.id.wv_sub_crop_detail_ad);
        wvAdd.setVisibility(View.VISIBLE);
        wvAdd.getSettings().setJavaScriptEnabled(true);
        wvAdd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAdd.getSettings().setLoadsImagesAutomatically(true);
        wvAdd.setScrollbarFadingEnabled(true);
        wvAdd.loadUrl("https://www.cropportal.example/map/ads_webview");

        wvAdd2 = (WebView) v.findViewById(R.id.wv_sub_crop_detail_ad_two);
        wvAdd2.setVisibility(View.VISIBLE);
        wvAdd2.getSettings().setJavaScriptEnabled(true);
        wvAdd2.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAdd2.getSettings().setLoadsImagesAutomatically(true);
        wvAdd2.setScrollbarFadingEnabled(true);
        wvAdd2.loadUrl("https://www.cropportal.example/map/ads_webview");

        ivCrop.setVisibility(View.GONE);
        vpImages.setVisibility(View.VISIBLE);
        ciImage.setVisibility(View.VISIBLE);
        progress = new MyCustomProgressDialog(activity);
        rvCrops.setVisibility(View.GONE);
        tvTypesTitle.setVisibility(View.GONE);

        // The dialog cannot be dismissed by the user, so its closing depends on the HTTP client
        // that receives it.
        progress.setCancelable(false);

        // The fragment must be created with arguments that contain "pId". If getArguments()
        // returns null, this call throws.
        type = getArguments().getString("pId");
    }

    /**
     * Each platform button sends the same text with ACTION_SEND and limits it to one package. If
     * that app is absent, startActivity throws ActivityNotFoundException and a toast is shown
     * instead.
     */
    void initListener(){
        ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                // For a title "Wheat" and productId "W12", the text is "Wheat", a newline, the
                // product URL ending in "W12", three newlines, then SHARE_TEXT.
                sendIntent.putExtra(Intent.EXTRA_TEXT, tvTitle.getText().toString() +"\nhttps://www.cropportal.example/crops/product/"+productId+"\n\n\n"+SHARE_TEXT);
                try {
                    activity.startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.katana");
                sendIntent.putExtra(Intent.EXTRA_TEXT, tvTitle.getText().toString()+"\nhttps://www.cropportal.example/crops/product/"+productId+"\n\n\n"+SHARE_TEXT);
                try {
                    activity.startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivLinkedin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage("com.linkedin.android");
                intent.putExtra(Intent.EXTRA_TEXT, tvTitle.getText().toString()+"\nhttps://www.cropportal.example/crops/product/"+productId+"\n\n\n"+SHARE_TEXT);
                try {
                    activity.startActivity(intent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Linkedin have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivIntagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.instagram.android");
                shareIntent.putExtra(Intent.EXTRA_TEXT,  tvTitle.getText().toString()+"\nhttps://www.cropportal.example/crops/product/"+productId+"\n\n\n"+SHARE_TEXT);
                try {
                    activity.startActivity(shareIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No package is set, so this opens a system chooser for any app that accepts the
                // text type.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, tvTitle.getText().toString()+"\nhttps://www.cropportal.example/crops/product/"+productId+"\n\n\n"+SHARE_TEXT);
                shareIntent.setType("text/*");
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

    }

    /**
     * Posts pid to the endpoint and fills the screen in the success callback. A status of false
     * shows the server message in an OK dialog. Any parse exception is printed and swallowed,
     * which leaves the views as far as they had been filled.
     */
    void getSubCropList(){
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pid", type);
        CustomHttpClient httpClient = new CustomHttpClient(activity);

        httpClient.executeHttp("https://www.cropportal.example/app_controller/get_product_details_by_pid", hashMap, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optBoolean("status")) {
                                tvTitle.setText(jsonObject.optJSONObject("product_details").optString("product_name"));
                                // product_code, not the pId argument, becomes the id used in share
                                // links.
                                productId= jsonObject.optJSONObject("product_details").optString("product_code");
                                tvDesc.setText(Html.fromHtml(jsonObject.optJSONObject("product_details").optString("product_desc")));

                                // If product_img is absent, optJSONArray returns null and length()
                                // throws. The catch below then swallows it, so neither the adapter
                                // nor the timer is set up.
                                JSONArray jsonArrayImage = jsonObject.optJSONObject("product_details").optJSONArray("product_img");
                                String strBaseUrl = jsonObject.optString("base_url");
                                for(int i=0; i<jsonArrayImage.length(); i++){
                                    Image objImage = new Image();
                                    objImage.setImage(strBaseUrl + jsonArrayImage.get(i));
                                    alImage.add(objImage);
                                }

                                // Uses the two-argument constructor.
                                imageAdapter = new CropPagerAdapter(activity, alImage);
                                vpImages.setAdapter(imageAdapter);

                                // auto-advance the image slider, wrapping back to the first page
                                NUM_PAGES = alImage.size();
                                // The Timer runs on its own thread, so each tick posts Update
                                // through this Handler instead of changing the pager directly.
                                final Handler handler = new Handler();
                                final Runnable Update = new Runnable() {
                                    public void run() {
                                        // With 3 images, currentPage runs 0, 1, 2, then reaches 3
                                        // and resets, so the pages shown are 0, 1, 2, 0 and so on.
                                        // With 0 images it resets on every tick and requests page
                                        // 0.
                                        if (currentPage == NUM_PAGES) {
                                            currentPage = 0;
                                        }
                                        vpImages.setCurrentItem(currentPage++, true);
                                    }
                                };
                                swipeTimer = new Timer();
                                // The first tick comes after 3500 ms and later ticks follow every
                                // 3500 ms.
                                swipeTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(Update);
                                    }
                                }, 3500, 3500);
                                // getString throws if "message" is absent, and the catch swallows
                                // it after the timer has already started. A non-empty message is
                                // shown as a long toast.
                                if(!jsonObject.getString("message").equals(""))
                                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                            } else {
                                ShowOkDialogs.show("Kisaan Helpline", jsonObject.getString("message"), activity, false);
                            }
                        }catch (Exception e) {e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
                    @Override
                    public void onFailure(String result) {

                    }
                }, CustomHttpClient.Method.POST);
    }

    /**
     * The index of the next page to show. It is advanced only inside Update, and onDestroyView
     * does not reset it.
     */
    private int currentPage = 0;

    /**
     * Drives the gallery auto-advance; cancelled when the view is destroyed.
     */
    private Timer swipeTimer;

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks from calling setCurrentItem on a pager whose view is
        // gone. Setting the field to null makes a second call skip the cancel.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(Object objOTT) {

    }

}
