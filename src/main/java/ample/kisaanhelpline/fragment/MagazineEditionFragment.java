/*
 * Shows one magazine's editions in a two-column grid, a rotating banner carousel and up to two
 * yearly subscription offers, one digital and one physical. The offer prices come from the
 * fragment arguments. The editions and banners come from two POST requests started in
 * onCreateView. Tapping an offer opens a dialog whose subscribe button passes an id, a type and a
 * price to the payment screen through MainActivity. The banner timer is the one piece of state
 * that outlives a request, so onDestroyView cancels it.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.MagazineEditionAdapter;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.agro_spot.PagerAdapter;
import ample.kisaanhelpline.pojo.MagazineEditionPojo;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as the click listener handed to MagazineEditionAdapter, and it holds the pricing strings
 * that the subscription dialog reads later.
 */
public class MagazineEditionFragment extends Fragment implements OTTItemClickListener
{
    private Activity activity;

    private RecyclerView rvMagazine;
    private LinearLayout llNoRecord, llYearDigital, llYearPhysical;
    private TextView tvNoRecord, tvYearlyPrice, tvOriginalPrice, tvYearlyDiscount, tvYearlyPricePhysical, tvOriginalPricePhysical;

    private GridLayoutManager lManager;
    private MagazineEditionAdapter adapter;

    private ProgressDialog progress;
    private AppBase base;
    private ArrayList<MagazineEditionPojo> alMagazine;
    /**
     * Raw argument strings. magazine starts as the argument id and may be replaced by an edition
     * id once the editions load. yearlyDiscount is rewritten in initComponents to 100 minus its
     * value.
     */
    private String yearlyPrice, price, yearlyDiscount, magazine;
    private String isPhysical, physicalPrice, physicalDiscount;

    private ViewPager mPager;
    private ArrayList<Image> alImage;
    private PagerAdapter imageAdapter;
    /**
     * currentPage is the next pager index the auto-swipe will show, and NUM_PAGES is the banner
     * count it wraps at.
     */
    private int currentPage = 0;
    private int NUM_PAGES;
    private CircleIndicator indicator;
    /**
     * Kept in a field so a new banner response and onDestroyView can cancel the running timer.
     */
    private Timer swipeTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine, container, false);
        activity = getActivity();
        initComponents(view);
        initListner();
        // Both requests run after initComponents because they read magazine and progress and write
        // into views that initComponents looks up.
        getEditions();
        getBannerImage();
        return view;
    }

    private void initComponents(View view) {
        // The arguments are expected to carry every key read here: isPhysical, yearlyPrice and
        // yearlyDiscount are dereferenced and physicalDiscount is parsed below, so missing keys
        // leave these fields null.
        Bundle bundle = getArguments();
        if(bundle != null){
            magazine = bundle.getString("magazine_id");
            yearlyPrice = bundle.getString("year_price");
            yearlyDiscount = bundle.getString("discount");
            price = bundle.getString("price");
            isPhysical = bundle.getString("isPhysical");
            physicalPrice = bundle.getString("physicalPrice");
            physicalDiscount = bundle.getString("physicalDiscount");
        }

        if (activity instanceof MainActivity) {
            MainActivity act = (MainActivity) activity;
            act.setHeader("Editions");
        }

        base=new AppBase(activity,view);

        progress=new MyCustomProgressDialog(activity);

        rvMagazine = (RecyclerView) view.findViewById(R.id.rv_magazine_list);

        llNoRecord=(LinearLayout) view.findViewById(R.id.ll_no_record);
        tvNoRecord=base.getTextView(R.id.tv_norecord);

        tvYearlyPrice = base.getTextView(R.id.tvMagazineYearly);
        tvOriginalPrice = base.getTextView(R.id.tvMagazineYearlyOriginalPrice);

        llYearPhysical = (LinearLayout) view.findViewById(R.id.llMagazineYearlyPhysical);
        tvYearlyPricePhysical = base.getTextView(R.id.tvMagazineYearlyPhysical);
        tvOriginalPricePhysical = base.getTextView(R.id.tvMagazineYearlyOriginalPricePhysical);

        // Only the exact string "1" shows the physical offer; any other value hides it.
        if(isPhysical.equals("1")){
            llYearPhysical.setVisibility(View.VISIBLE);
        }
        else{
            llYearPhysical.setVisibility(View.GONE);
        }
        tvYearlyPricePhysical.setVisibility(View.VISIBLE);
        tvOriginalPricePhysical.setVisibility(View.VISIBLE);
        tvOriginalPricePhysical.setText(" ₹" + physicalPrice);
        tvOriginalPricePhysical.setPaintFlags(tvOriginalPricePhysical.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
        // physicalDiscount must be a decimal integer, and it is shown as the physical yearly
        // price. For example, "0300" is shown as " ₹300/Year".
        tvYearlyPricePhysical.setText(" ₹" + Integer.parseInt(physicalDiscount) + "/Year");

        llYearDigital = (LinearLayout) view.findViewById(R.id.llMagazineYearly);
        // The digital offer is hidden when its yearly price is the empty string or exactly "0". A
        // value such as "00" still shows it.
        if(yearlyPrice.isEmpty()|| yearlyPrice.equals("0")){
            llYearDigital.setVisibility(View.GONE);
        }
        else{
            llYearDigital.setVisibility(View.VISIBLE);
        }
        tvYearlyPrice.setVisibility(View.VISIBLE);
        tvOriginalPrice.setVisibility(View.VISIBLE);

        tvNoRecord.setText("No magazine available!");

        tvOriginalPrice.setText(" ₹" + price);
        // The regular price is struck through so it reads as the price before the offer.
        tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
        tvYearlyPrice.setText(" ₹" + yearlyPrice + "/Year");

        tvYearlyDiscount = base.getTextView(R.id.tvMagazineYearlyDiscount);
        // The argument is turned into the percent saved. For example, "70" becomes "30" and is
        // shown as "30% Off". An empty value stays empty and is shown as "% Off".
        if(!yearlyDiscount.isEmpty())
        yearlyDiscount = String.valueOf(100 - Integer.parseInt(yearlyDiscount));

        tvYearlyDiscount.setText(yearlyDiscount + "% Off");

        mPager = (ViewPager) view.findViewById(R.id.magazine_pager);
        indicator = (CircleIndicator) view.findViewById(R.id.view_indicator);

        // Each footer item swaps the main content through MainActivity, and it does nothing when
        // the fragment is hosted by another activity.
        view.findViewById(R.id.tv_footer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    MainActivity act = (MainActivity) activity;
                    act.changeFragment(OTTFragment.HOME, null);
                }
            }
        });

        view.findViewById(R.id.tv_footer_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    MainActivity act = (MainActivity) activity;
                    act.changeFragment(OTTFragment.NEWS, null);
                }
            }
        });

        view.findViewById(R.id.tv_footer_mandi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    MainActivity act = (MainActivity) activity;
                    act.changeFragment(OTTFragment.MANDI_WEB, null);
                }
            }
        });

        view.findViewById(R.id.tv_footer_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    MainActivity act = (MainActivity) activity;
                    act.changeFragment(OTTFragment.MY_PROFILE, null);
                }
            }
        });

        // The boolean picks which offer's prices and payment type the dialog uses.
        llYearDigital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(false);
            }
        });

        llYearPhysical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(true);
            }
        });
    }

    void getBannerImage() {
        CustomHttpClient client = new CustomHttpClient(activity);
        HashMap<String, String> params = new HashMap<>();
        // Banners are requested with no parameters, and the shared progress dialog is handed to
        // the client.
        client.executeHttp("https://www.farmportal.example/app_controller/get_banner", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess( String result) {
                try {

                    JSONObject obj = new JSONObject(result);
                    JSONArray arrBanner = obj.optJSONArray("data");

                    alImage=new ArrayList<>();

                    // Only banners whose type is "magazine2" are kept. Gson maps each one into an
                    // Image for the pager adapter.
                    for(int i=0; i<arrBanner.length(); i++)
                    {
                        JSONObject objBanner =arrBanner.optJSONObject(i);
                        switch (objBanner.optString("type"))
                        {
                            case "magazine2":
                                Image objOne = new Gson().fromJson(objBanner.toString(), new TypeToken<Image>(){}.getType());
                                alImage.add(objOne);
                                break;
                        }
                    }

                    imageAdapter = new PagerAdapter(activity,alImage);
                    mPager.setAdapter(imageAdapter);
                    // The count is taken after filtering, so the auto-swipe wraps at the number of
                    // pages actually shown.
                    NUM_PAGES = alImage.size();

                    /*After setting the adapter use the timer */
                    final Handler handler = new Handler();
                    // Shows currentPage and then advances it, resetting to 0 once it reaches
                    // NUM_PAGES. With 3 banners the ticks show 0, 1, 2, 0. With no banners every
                    // tick resets to 0 and sets item 0.
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage == NUM_PAGES) {
                                currentPage= 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };

                    // Cancelling any earlier timer keeps a repeated banner response from running
                    // two auto-swipes at once.
                    if (swipeTimer != null) {
                        swipeTimer.cancel();
                    }
                    swipeTimer = new Timer();
                    // The first tick comes 3500 ms after scheduling and then one comes every 3500
                    // ms. TimerTask runs on the timer's own thread, so it posts Update to the
                    // handler, which runs it on the thread that created the handler.
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 3500, 3500);

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure( String result) {
                // On failure the list is reset but no adapter is set, so the carousel stays empty
                // and no timer is started.
                alImage=new ArrayList<>();
            }
        }, CustomHttpClient.Method.POST);
    }

    void getEditions() {
        CustomHttpClient client = new CustomHttpClient(activity);
        HashMap<String, String> params = new HashMap<>();
        // The magazine id from the arguments and the user id saved in SPUser are sent with the
        // edition request.
        params.put("magazine_id", magazine);
        params.put("user_id", SPUser.getString(activity, "user_id"));
        client.executeHttp("https://www.farmportal.example/app_controller/get_magazine_additions", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {

                    JSONObject obj = new JSONObject(result);
                    // The "data" array is mapped by Gson into a list of MagazineEditionPojo.
                    alMagazine = new Gson().fromJson(obj.optJSONArray("data").toString(), new TypeToken<List<MagazineEditionPojo>>() {
                    }.getType());

                    if (!alMagazine.isEmpty()) {
                        // The first edition's id replaces the magazine id, and it is this value
                        // that the subscribe button later parses and sends to payment.
                        magazine = alMagazine.get(0).getEditionId();
                    }

                    adapter = new MagazineEditionAdapter(activity, MagazineEditionFragment.this, alMagazine);
                    rvMagazine.setAdapter(adapter);
                    // The grid shows two editions per row.
                    lManager = new GridLayoutManager(activity, 2);
                    rvMagazine.setLayoutManager(lManager);

                    // Only the empty case changes visibility. A non-empty list leaves the grid in
                    // whatever state the layout gave it.
                    if(alMagazine.size()==0)
                    {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvMagazine.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {

                // A failed request is handled like an empty result, so the check below always
                // passes and the no-record panel is shown.
                alMagazine = new ArrayList<>();
                if(alMagazine.size()==0)
                {
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvMagazine.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Builds a dialog without a title bar from the subscription layout and hides its buy button.
     * The subscribe button then reads the prices for the chosen offer.
     */
    private void subscribe(Boolean isPhysical){
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magazine_subscription_dialog);
        TextView tvSubsbcribe = (TextView) dialog.findViewById(R.id.tv_subscription_dialog_subscribe);
        TextView tvBuy = (TextView) dialog.findViewById(R.id.tv_subscription_dialoge_buy);
        tvBuy.setVisibility(View.GONE);
        TextView tvSave;

        if(isPhysical){
            tvSubsbcribe.setText(" ₹" + Integer.parseInt(physicalDiscount) + " for 1 year ");
            // The percent saved is derived from the offer and regular prices using integer
            // division. For example, 300 and 500 give 300*100/500 = 60, so it shows "Save (40%)".
            // physicalPrice must parse to a non-zero integer.
            int discount = 100 - ((Integer.parseInt(physicalDiscount) * 100) / Integer.parseInt(physicalPrice));
            tvSave = (TextView) dialog.findViewById(R.id.tv_subscription_dialog_subscribe_save);
            tvSave.setText("Save (" + discount + "%)");
            TextView tvAmt = (TextView) dialog.findViewById(R.id.tv_subscription_dialog_amt);
            tvAmt.setText("Subscribe agriculture physical magazine and enjoy reading");
        }
        else{
            tvSubsbcribe.setText(" ₹" + yearlyPrice + " for 1 year ");
            tvSave = (TextView) dialog.findViewById(R.id.tv_subscription_dialog_subscribe_save);
            // yearlyDiscount was already turned into the percent saved in initComponents, so it is
            // shown as stored.
            tvSave.setText("Save (" + yearlyDiscount + "%)");
            TextView tvAmt = (TextView) dialog.findViewById(R.id.tv_subscription_dialog_amt);
            tvAmt.setText("Subscribe agriculture digital magazine and enjoy reading");
        }

        tvSubsbcribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // magazine must parse as an int. It is the first edition id if editions loaded,
                // otherwise the argument id. The physical offer sends the parsed physicalDiscount
                // as the price, while the digital offer sends yearlyPrice unchanged.
                if(isPhysical) payment(Integer.parseInt(magazine),"PHYSICAL_MAGAZINE","" + Integer.parseInt(physicalDiscount));
                else payment(Integer.parseInt(magazine),"MAGAZINE","" + yearlyPrice);
                // The dialog is dismissed after the payment screen has been requested.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The same id goes under both "id" and "magazine_id" for the payment fragment. Outside
     * MainActivity nothing happens.
     */
    private void payment(int id,String type,String price){
        if (activity instanceof MainActivity) {
            MainActivity act = (MainActivity) activity;
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + id);
            bundle.putString("magazine_id", "" + id);
            bundle.putString("type", type);
            bundle.putString("price", price);
            act.changeFragment(OTTFragment.ONLINE_PAYMENT, bundle);
        }
    }

    @Override
    public void onDestroyView() {
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Called from onCreateView, but it has no body and registers no listeners.
     */
    private void initListner()
    {

    }

    @Override
    public void onItemClick(Object obj) {

    }

}
