/*
 * Shows a filterable grid of digital magazines together with an auto-scrolling banner slider, both
 * loaded from the portal's app controller over POST. After the view exists, initComponents binds
 * the views, picks the starting tab from the "TYPE" argument and requests that tab's list.
 * getBannerImage then loads the banner and starts a repeating Timer. Each tab button recolours
 * itself as selected and calls getMagazineByType, whose callback rebuilds the adapter and toggles
 * between the grid and the no-record panel. Tapping an item computes price figures and asks
 * MainActivity to open the edition screen with them in a Bundle.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.MagazineAdapter;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.agro_spot.PagerAdapter;
import ample.kisaanhelpline.pojo.MagazineCategoryPojo;
import ample.kisaanhelpline.pojo.MagazinePojo;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class MagazineFragment extends Fragment implements OTTItemClickListener {

    private AppBase base;
    private ProgressDialog progress;
    private RecyclerView rvMagazine;
    private MagazineAdapter adapter;
    private GridLayoutManager lManager;
    private Activity activity;
    private Button btnMagazines,btnPapers,btnFree;
    private LinearLayout llNoRecord,llMagazineType;
    private TextView tvNoRecord;
    /**
     * Replaced, not appended to, by each successful list response; starts empty so the fragment
     * has a list before the first reply.
     */
    private ArrayList<MagazinePojo> alMagazine = new ArrayList<>();
    private MagazineCategoryPojo category;
    /**
     * Holds the "TYPE" argument, or an empty string when no arguments were passed, and only
     * decides which tab is selected first.
     */
    String type="";

    // banner slider
    private ArrayList<Image> alImage;
    private PagerAdapter imageAdapter;
    private ViewPager mPager;
    /**
     * Shared between the banner load, which sets NUM_PAGES to the banner count, and the timer's
     * runnable, which advances currentPage and wraps it back to 0.
     */
    private int currentPage = 0, NUM_PAGES;
    private CircleIndicator indicator;
    /**
     * Kept so that a later banner load and onDestroyView can cancel the running slider; null when
     * no slider is running.
     */
    private Timer swipeTimer;

    @Override
    public void onDestroyView() {
        // Cancelling here stops the timer thread from posting page changes to a pager whose view
        // has been torn down; clearing the field lets a new load start fresh.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_magazine, container, false);
        activity = getActivity();
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Order matters: initComponents creates progress and finds mPager, and getBannerImage uses
        // both.
        initComponents(v);
        initListner();
        getBannerImage();
    }

    private void initComponents(View v) {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields the empty-string default, which falls through to the Magazine
            // tab below.
            type = bundle.getString("TYPE","");
        }

        // The header and the footer navigation only act when hosted by MainActivity; in any other
        // host those calls are skipped.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Magazines");
        }

        base = new AppBase(activity, v);
        progress = new MyCustomProgressDialog(activity);

        rvMagazine = v.findViewById(R.id.rv_magazine_list);
        //type
        btnMagazines = v.findViewById(R.id.btnMagazineMagazines);
        btnPapers = v.findViewById(R.id.btnMagazinePapers);
        btnFree = v.findViewById(R.id.btnMagazineFree);

        llNoRecord = v.findViewById(R.id.llNoRecord);
        llMagazineType = v.findViewById(R.id.llMagazineMagazineType);

        tvNoRecord = base.getTextView(R.id.tvNoRecord);
        tvNoRecord.setText("No magazine available!");

        mPager = v.findViewById(R.id.magazine_pager);
        indicator = v.findViewById(R.id.view_indicator);

        Bundle b = getArguments();

        // Selects the first tab from the argument: "MAGAZINE", "PAPER" or "FREE" pick their tab,
        // and anything else, including the empty default, opens Magazines. Each branch also starts
        // the list request, so the list loads once per view creation.
        if("MAGAZINE".equals(this.type))
        {
            setDataForMagazine();
        }
        else if("PAPER".equals(this.type))
        {
            setDataForPapers();
        }
        else if("FREE".equals(this.type))
        {
            setDataForFree();
        }
        else{
            setDataForMagazine();
        }
        //Footer
        v.findViewById(R.id.tv_footer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
                }
            }
        });
        v.findViewById(R.id.tv_footer_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.NEWS, null);
                }
            }
        });
        v.findViewById(R.id.tv_footer_mandi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.MANDI_WEB, null);
                }
            }
        });
        v.findViewById(R.id.tv_footer_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.MY_PROFILE, null);
                }
            }
        });


        // The type buttons run the same path as the initial choice, so switching tabs repeats a
        // network request rather than filtering the current list.
        llMagazineType.setVisibility(View.VISIBLE);
        btnMagazines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setDataForMagazine();
            }
        });
        btnPapers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataForPapers();
            }
        });
        btnFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataForFree();
            }
        });
    }

    /**
     * Marks one button with the primary colour and the other two with the hint colour, then
     * requests paid items of type "Magazine"; the Papers and Free variants follow the same pattern
     * with ("Paper", "PAID") and ("", "FREE").
     */
    private void setDataForMagazine() {
        btnMagazines.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        btnPapers.setBackgroundColor(activity.getResources().getColor(R.color.hintColor));
        btnFree.setBackgroundColor(activity.getResources().getColor(R.color.hintColor));
        getMagazineByType("Magazine","PAID");
    }

    private void setDataForFree() {
        btnFree.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        btnMagazines.setBackgroundColor(activity.getResources().getColor(R.color.hintColor));
        btnPapers.setBackgroundColor(activity.getResources().getColor(R.color.hintColor));
        getMagazineByType("","FREE");
    }

    private void setDataForPapers() {
        btnPapers.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        btnMagazines.setBackgroundColor(activity.getResources().getColor(R.color.hintColor));
        btnFree.setBackgroundColor(activity.getResources().getColor(R.color.hintColor));
        getMagazineByType("Paper","PAID");
    }

    private void initListner() {

    }

    /**
     * Posts with no parameters and keeps only entries whose "type" is "magazine2", parsing each
     * with Gson into an Image; the switch has no other case, so every other entry is dropped.
     */
    void getBannerImage() {
        HashMap<String, String> params = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.farm-portal.example/app_controller/get_banner", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    alImage = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Image image;
                        JSONObject json = jsonArray.optJSONObject(i);
                        String type = json.optString("type");
                        switch (type) {
                            case "magazine2":
                                image = new Gson().fromJson(json.toString(), new TypeToken<Image>() {
                                }.getType());
                                alImage.add(image);
                                break;
                        }
                    }

                    // The pager adapter is built from the filtered list, so NUM_PAGES counts only
                    // the kept banners.
                    imageAdapter = new PagerAdapter(activity, alImage);
                    mPager.setAdapter(imageAdapter);
                    NUM_PAGES = alImage.size();
                    // The Handler is bound to the looper of the thread running this callback, so
                    // each page change posted from the Timer's background thread runs there rather
                    // than on the Timer thread.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // With 3 banners the pager goes to 0, 1, 2, then currentPage equals 3,
                            // is reset, and shows 0 again; the post-increment stores the next page
                            // to show.
                            if (currentPage == NUM_PAGES) {
                                currentPage = 0;
                            }
                            mPager.setCurrentItem(currentPage++, true);
                        }
                    };
                    // Cancelling any earlier timer keeps a repeated banner load from leaving two
                    // timers advancing the same pager.
                    if (swipeTimer != null) {
                        swipeTimer.cancel();
                    }
                    swipeTimer = new Timer();
                    // The first swipe comes after 3.5 seconds, then one every 3.5 seconds until
                    // the timer is cancelled.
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
            public void onFailure(String result) {
                // On failure the banner list is only reset to empty; no adapter is set and no
                // timer is started.
                alImage = new ArrayList<>();
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Requests the list with only the user id and no type filters, then installs the result the
     * same way as getMagazineByType, except that a non-empty result does not re-show the grid.
     */
    void getMagazine() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.farm-portal.example/app_controller/get_digital_magazine", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    alMagazine.clear();
                    alMagazine = new Gson().fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<MagazinePojo>>() {
                    }.getType());
                    adapter = new MagazineAdapter(activity, MagazineFragment.this, alMagazine);
                    rvMagazine.setAdapter(adapter);
                    lManager = new GridLayoutManager(activity,2);
                    rvMagazine.setLayoutManager(lManager);

                    // show no record message
                    if(alMagazine.size()==0){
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
                alMagazine = new ArrayList<>();
                // show no record message
                if(alMagazine.size()==0){
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvMagazine.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * type goes to the "magzine_type" field and pay goes to "type"; the user id comes from the
     * stored user preferences.
     */
    void getMagazineByType(String type,String pay) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id"));
        params.put("magzine_type", type);
        params.put("type", pay);
        new CustomHttpClient(activity).executeHttp("https://www.farm-portal.example/app_controller/get_digital_magazine", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    alMagazine.clear();
                    // The whole "data" array is parsed at once with Gson into MagazinePojo
                    // objects, and a new adapter and two-column grid are attached on every
                    // response.
                    alMagazine = new Gson().fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<MagazinePojo>>() {
                    }.getType());
                    adapter = new MagazineAdapter(activity, MagazineFragment.this, alMagazine);
                    rvMagazine.setAdapter(adapter);
                    lManager = new GridLayoutManager(activity,2);
                    rvMagazine.setLayoutManager(lManager);

                    // show no record message
                    if(alMagazine.size()==0){
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvMagazine.setVisibility(View.GONE);
                    } else {
                        llNoRecord.setVisibility(View.GONE);
                        rvMagazine.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                // A failed request is treated like an empty result, so the no-record panel
                // replaces whatever grid the previous tab showed.
                alMagazine = new ArrayList<>();
                // show no record message
                if(alMagazine.size()==0){
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvMagazine.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    @Override
    public void onItemClick(Object obj) {
        Bundle bundle = new Bundle();
        MagazinePojo pojo= (MagazinePojo) obj;
        bundle.putString("magazine_id", pojo.getMagazineId());
        bundle.putString("magazine_cat", pojo.getMagazineCategory());
        String discount="",yearPrice="";
        if(pojo.getType().equals("PAID")) {
            // For a PAID item with price 50, 12 editions and discount 100, yearPrice is 50 * 12 -
            // 100 = 500. "discount" becomes 500 * 100 / (500 + 100) = 83 after integer division,
            // the share of the undiscounted total that yearPrice represents, in whole percent.
            // Non-PAID items keep both as empty strings.
            yearPrice=String.valueOf((Integer.parseInt(pojo.getPrice()) * Integer.parseInt(pojo.getNo_of_addition())) - Integer.parseInt(pojo.getDiscount()));
            discount = String.valueOf(Integer.parseInt(yearPrice)*100 / (Integer.parseInt(yearPrice) + Integer.parseInt(pojo.getDiscount())));
        }
        bundle.putString("year_price", yearPrice);
        // "price" is the undiscounted total, price times editions, which is 600 in the example
        // above; it is computed for every type, not only PAID.
        bundle.putString("price", String.valueOf(Integer.parseInt(pojo.getPrice()) * Integer.parseInt(pojo.getNo_of_addition())));

        bundle.putString("discount",  discount);
        bundle.putString("isPhysical", pojo.getIs_physical());
        bundle.putString("physicalPrice",pojo.getPhysical_price());
        bundle.putString("physicalDiscount",pojo.getPhysical_discount());


        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(OTTFragment.MAGAZINE_EDITION, bundle);
        }

    }
}
