/*
 * Loads this month's crop advisories for the current user and lists them in a vertical
 * RecyclerView. onCreateView sets the header, then builds the views and three labelled tabs.
 * getEvent posts the user id and the month name, merges the district, state and country arrays of
 * the reply into one list in that order, and shows either the list or a no-record message. Tapping
 * an item hands the item object to MainActivity to open the detail screen.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.MonthCropAdviseAdapter;
import ample.kisaanhelpline.agroservice.event.EventPojo;
import ample.kisaanhelpline.pojo.MonthCropAdviseData;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthCropAdviseFragment extends Fragment implements OTTItemClickListener {

    private AppBase base;
    private MyCustomProgressDialog progress;

    private ArrayList<MonthCropAdviseData> alCrop;
    private ArrayList<MonthCropAdviseData> alDistrictCrop;
    private ArrayList<MonthCropAdviseData> alStateCrop;
    private ArrayList<MonthCropAdviseData> alCountryCrop;
    private RecyclerView rvEvent;
    private MonthCropAdviseAdapter adapter;
    private LinearLayoutManager lManager;
    private Activity activity;

    private EditText etCategory, etLevel;
    private ArrayList<EventPojo> alCategory, alLevel;
    private String category, level;

    private TextView tvAllView, tvNoRecord;
    private LinearLayout llNoRecord;
    TextView tvNoRecordFound;
    /**
     * Holds the last successful response in full; set in getEvent's success callback.
     */
    JSONObject jsonObject;
    TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_month_crop_advise, container, false);
        activity = getActivity();

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Crops Advise");
        }
        // initComponents must run first because getEvent shows progress and later fills rvEvent
        // and tvNoRecordFound.
        initComponents(v);
        getEvent();
        return v;
    }

    private void initComponents(View v) {
        base = new AppBase(activity, v);
        progress = new MyCustomProgressDialog(activity);
        // Not cancelable, so the dialog stays up until one of getEvent's callbacks dismisses it.
        progress.setCancelable(false);

        rvEvent = v.findViewById(R.id.rvMonthCrop);
        tvNoRecordFound=v.findViewById(R.id.tvNoRecordFound);
        tabLayout=v.findViewById(R.id.tabLayout);

// Add tabs programmatically
        tabLayout.addTab(tabLayout.newTab().setText("By District"));
        tabLayout.addTab(tabLayout.newTab().setText("By State"));
        tabLayout.addTab(tabLayout.newTab().setText("By Country"));

        // GRAVITY_FILL spreads the three tabs across the full width of the tab bar.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }


    /*Load the current month's crop advisories*/
    void getEvent() {
        // The dialog is shown here as well as being passed to executeHttp, and both callbacks
        // dismiss it explicitly.
        progress.show();
        Date today = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        int month = cal.get(Calendar.MONTH);

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + SPUser.getString(activity, "user_id"));
        // The month is sent as its full display name in the device's default locale, for example
        // "March" with an English locale, rather than as a number.
        params.put("month", cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()));

        new CustomHttpClient(activity).executeHttp("https://www.farm-portal.example/app_controller/monthly_advisory_list_by_user", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                progress.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                   MonthCropAdviseFragment.this.jsonObject=jsonObject;

                    JSONArray jsonArray=new JSONArray();

                    // "distict_wise_advisory" is the key as the server sends it; each of the three
                    // arrays is optional, and a missing or empty one is skipped.
                    JSONArray jDistrictWiseAdvisory = jsonObject.optJSONArray("distict_wise_advisory");
                    JSONArray jStateWiseAdvisory = jsonObject.optJSONArray("state_wise_advisory");
                    JSONArray jCountryWiseAdvisory = jsonObject.optJSONArray("country_wise_advisory");

                    // Copying district, then state, then country items into one array fixes the
                    // display order: with 2 district, 0 state and 1 country items, the list shows
                    // the two district entries followed by the country entry.
                    if (jDistrictWiseAdvisory != null && jDistrictWiseAdvisory.length() != 0) {
                        for (int i = 0; i < jDistrictWiseAdvisory.length(); i++) {
                            JSONObject jo = jDistrictWiseAdvisory.optJSONObject(i);
                            jsonArray.put(jo);
                        }
                    }
                    if (jStateWiseAdvisory != null && jStateWiseAdvisory.length() != 0) {
                        for (int i = 0; i < jStateWiseAdvisory.length(); i++) {
                            JSONObject jo = jStateWiseAdvisory.optJSONObject(i);
                            jsonArray.put(jo);
                        }
                    }
                    if (jCountryWiseAdvisory != null && jCountryWiseAdvisory.length() != 0) {
                        for (int i = 0; i < jCountryWiseAdvisory.length(); i++) {
                            JSONObject jo = jCountryWiseAdvisory.optJSONObject(i);
                            jsonArray.put(jo);
                        }
                    }

                    // Gson parses the merged array in one pass, so items from all three levels
                    // become MonthCropAdviseData of the same shape.
                    alCrop = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MonthCropAdviseData>>() {
                    }.getType());

                    adapter = new MonthCropAdviseAdapter(activity, MonthCropAdviseFragment.this, alCrop);
                    rvEvent.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvEvent.setLayoutManager(lManager);

                    // show no record message
                    if (alCrop.size() == 0) {
                        tvNoRecordFound.setVisibility(View.VISIBLE);
                        rvEvent.setVisibility(View.GONE);
                    } else {
                        tvNoRecordFound.setVisibility(View.GONE);
                        rvEvent.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                // On failure alCrop becomes an empty list, but the adapter and view visibility are
                // left as they were.
                progress.dismiss();
                alCrop = new ArrayList<MonthCropAdviseData>();
                alCrop.size();
            }
        }, CustomHttpClient.Method.POST);
    }

    @Override
    public void onItemClick(Object obj) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(OTTFragment.MONTH_CROP_ADVISE_DETAIL, obj);
        }
    }
}
