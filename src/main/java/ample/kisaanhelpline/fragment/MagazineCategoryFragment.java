/*
 * Shows magazine categories in a two-column grid beneath an auto-advancing banner slider.
 * onCreateView sets the header and footer navigation, then fires the category and banner requests,
 * which share one progress dialog. Each reply fills its own view when it arrives. The slider's
 * Timer starts after the banners load, posts page changes to a Handler and is cancelled in
 * onDestroyView. The adapter reports taps through onItemClick, which opens the chosen category in
 * the host MainActivity.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.MagazineCategoryAdapter;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.agro_spot.PagerAdapter;
import ample.kisaanhelpline.pojo.MagazineCategoryPojo;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MagazineCategoryFragment extends Fragment implements OTTItemClickListener {

    private Activity activity;
    private AppBase base;
    private RecyclerView rvMagazine;
    private LinearLayout llNoRecord;
    private TextView tvNoRecord;
    private ProgressDialog progress;
    private ArrayList<MagazineCategoryPojo> alCategory;
    private GridLayoutManager lManager;
    private MagazineCategoryAdapter adapter;

    //slider
    private ViewPager mPager;
    private ArrayList<Image> alImage;
    private CircleIndicator indicator;
    private PagerAdapter imageAdapter;
    /**
     * The index of the next banner page to show; it climbs by one on each tick and is reset to 0
     * once it reaches NUM_PAGES.
     */
    private int currentPage = 0;
    /**
     * Set from the size of the banner list in the last successful reply.
     */
    private int NUM_PAGES;
    /**
     * Started in the banner reply handler and cancelled and cleared in onDestroyView.
     */
    private Timer swipeTimer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_magazine, container, false);
        activity = getActivity();

        initComponents(view);
        initListner();
        // Both requests are sent together, so their replies can arrive in either order; each fills
        // only its own view.
        getMagazineCategory();
        //slider image
        getBannerImage();
        return view;
    }

    private void initComponents(View view) {
        // The header is set only when the host is MainActivity.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).setHeader("Magazine Category");

        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        rvMagazine = view.findViewById(R.id.rv_magazine_list);
        llNoRecord = view.findViewById(R.id.ll_no_internet);
        tvNoRecord = base.getTextView(R.id.tv_no_internet);
        // The no-internet layout is reused as the empty-category notice, with its text replaced.
        tvNoRecord.setText("No category available!");

        mPager = (ViewPager) view.findViewById(R.id.magazine_pager);
        indicator = (CircleIndicator) view.findViewById(R.id.view_indicator);

        // Each footer entry switches the MainActivity fragment and does nothing under any other
        // host.
        view.findViewById(R.id.tv_footer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
            }
        });

        view.findViewById(R.id.tv_footer_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).changeFragment(OTTFragment.NEWS, null);
            }
        });


        view.findViewById(R.id.tv_footer_mandi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).changeFragment(OTTFragment.MANDI_WEB, null);
            }
        });

        view.findViewById(R.id.tv_footer_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).changeFragment(OTTFragment.MY_PROFILE, null);
            }
        });
    }


    /**
     * Only entries whose "type" is "magazine1" become slider images; entries of any other type are
     * skipped.
     */
    void getBannerImage() {
        HashMap<String, String> params = new HashMap<>();

        CustomHttpClient mWebservice = new CustomHttpClient(activity);
        mWebservice.executeHttp("https://www.farmportal.example/app_controller/get_banner", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    JSONArray jArr = obj.optJSONArray("data");

                    alImage = new ArrayList<>();
                    for (int i = 0; i < jArr.length(); i++) {
                        JSONObject jObj = jArr.optJSONObject(i);
                        switch (jObj.optString("type")) {
                            case "magazine1":
                                // Gson maps the fields of the JSON object onto an Image.
                                Image category = new Gson().fromJson(jObj.toString(), new TypeToken<Image>() {
                                }.getType());
                                alImage.add(category);
                                break;
                        }
                    }
                    // The pager gets its adapter only after a successful reply; after a failure it
                    // keeps none.
                    imageAdapter = new PagerAdapter(activity, alImage);
                    mPager.setAdapter(imageAdapter);

                    NUM_PAGES = alImage.size();

                    // Auto start of viewpager
                    final Handler handler = new Handler();
                    // With 3 banners, successive ticks show pages 0, 1 and 2; on the next tick
                    // currentPage equals 3, so it resets and page 0 shows again.
                    final Runnable Update = new Runnable() {
                        public void run() {
                            if (currentPage == NUM_PAGES) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    swipeTimer = new Timer();
                    // The first tick comes after 3500 ms and then every 3500 ms. The ticks run on
                    // the Timer's own thread, so each one posts Update to the Handler instead of
                    // touching the pager directly.
                    swipeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(Update);
                        }
                    }, 3500, 3500);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String error) {
                // A failure leaves an empty image list and starts no timer.
                alImage = new ArrayList<>();
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Parses the "data" array into the category list with Gson and shows it in a grid two columns
     * wide.
     */
    void getMagazineCategory() {
        HashMap<String, String> params = new HashMap<>();

        CustomHttpClient mWebservice = new CustomHttpClient(activity);
        mWebservice.executeHttp("https://www.farmportal.example/app_controller/get_magazine_category", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    alCategory = new Gson().fromJson(obj.optJSONArray("data").toString(), new TypeToken<List<MagazineCategoryPojo>>() {
                    }.getType());

                    // The fragment passes itself as the click listener, so taps arrive in
                    // onItemClick.
                    adapter = new MagazineCategoryAdapter(activity, MagazineCategoryFragment.this, alCategory);
                    rvMagazine.setAdapter(adapter);
                    lManager = new GridLayoutManager(activity, 2);
                    rvMagazine.setLayoutManager(lManager);

                    // When the list is empty, the notice is shown in place of the grid; a
                    // non-empty list leaves both views as laid out.
                    if (alCategory.size() == 0) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvMagazine.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String error) {
                // On failure the list is always empty, so the no-record notice is always shown.
                alCategory = new ArrayList<>();
                if (alCategory.size() == 0) {
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvMagazine.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    private void initListner() {
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops further ticks from posting page changes to a pager whose view is gone.
        // Nulling the field makes a repeated call skip the cancel.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(Object class_) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(OTTFragment.MAGAZINE, class_);
        }
    }
}
