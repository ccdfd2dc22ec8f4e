/*
 * Shows a filterable list of training programs. On creation it requests categories, states and
 * districts, and each time a filter changes it posts the state, district and category ids to the
 * training endpoint and rebuilds the list from the reply. The three filter fields open
 * single-choice dialogs backed by the loaded lists; picking a state also reloads its districts,
 * and a district reload reselects the remembered district, which refreshes the list again. The
 * selection is held in the shared fields stateId, distictId and catId, where zero means no filter.
 * When opened with fromOrganic set, the category reply preselects the organic farming category
 * before the list is fetched.
 */
package ample.kisaanhelpline.agroservice.training;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.DistrinctAdapter;
import ample.kisaanhelpline.adapter.StateAdapter;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.DistrictPojo;
import ample.kisaanhelpline.pojo.StatePojo;
import ample.kisaanhelpline.pojo.TrainingCategoryPojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>TrainingFragment</h1>
 * <p>
 * <b>Description :</b>
 * This is main traing fragmnet
 * </p>
 *
 */
public class TrainingFragment extends Fragment implements OTTItemClickListener{

    /**
     * Host activity, set in onCreateView; every dialog, HTTP client and adapter is built from it,
     * so initComponents must run after it is assigned.
     */
    private Activity activity;

    //activity
    private AppBase base;

    //Views
    private RippleView btnMyBooking;

    //Filter Views
    private EditText etCity, etState, etCategory;
    private TextView tvViewAll;

    private RecyclerView rvTraining;

    private TrainingAdapter adapter;

    private LinearLayoutManager lManager;

    /**
     * Current training list, replaced by each getEvent reply (or by an empty list on failure); a
     * new adapter is built around it instead of notifying the old one.
     */
    private ArrayList<TrainingPojo> alTraining;

    //Progress Dialog
    private MyCustomProgressDialog progress;

    /**
     * Districts of the current state; null until the first loadDistrict reply arrives, and
     * replaced each time districts are reloaded.
     */
    private ArrayList<DistrictPojo> alDistrict;

    /**
     * Starts empty so the state dialog has a list before loadState answers; the reply replaces it.
     */
    private ArrayList<StatePojo> alState = new ArrayList<>();

    /**
     * Id of the selected state; zero means none, and getEvent then sends an empty state filter.
     */
    private long stateId;

    /**
     * Selected district id, zero for none; reset to zero when a different state is picked, so a
     * district of the old state is not sent with the new one.
     */
    private long distictId;

    /**
     * Last chosen state; while it is null, loadDistrict asks for the districts of state id 1.
     */
    private StatePojo state;

    /**
     * Selected category id; zero sends an empty category filter.
     */
    private long catId = 0;

    private String category;

    /**
     * Categories from loadCategory, also used as the items of the category dialog.
     */
    private ArrayList<TrainingCategoryPojo> alCategory;

    //No Record Found
    private TextView tvNoRecord;
    private LinearLayout llNoRecord;

    private WebView wvAdd;

    /**
     * When true, the category reply preselects the category whose name starts with "Organic
     * Farming".
     */
    private Boolean fromOrganic = false;

    /*
     * Method where we intialized view
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_trainingt, container, false);
        activity = getActivity();

        Bundle bundle = getArguments();

        if(bundle != null) {
            // getBoolean returns false when the key is absent, so a bundle without the flag
            // behaves like no bundle.
            fromOrganic = bundle.getBoolean("fromOrganic");
        }

        //Code to initialize components
        initComponents(mView);

        //Initalize Listener
        initListener();

        return mView;
    }

    /*
     * Method to handle event listener
     * */
    private void initListener() {

        if(activity instanceof MainActivity) {
            ((MainActivity)activity).setHeader("Training Program");
        }

        // First list request, sent with whatever filters are set now; loadCategory's reply sends
        // another, so the list is fetched at least twice on start.
        getEvent();

        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle("Select State");

                // Passing -1 leaves no row checked when the dialog opens.
                alertDialog.setSingleChoiceItems((new StateAdapter(activity, activity, alState)), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                        // Because onRefresh follows directly, the new state filter is sent before
                        // the district list for that state has reloaded.
                        setStateByIndex(position);
                        // refersh
                        onRefresh();
                        dialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle("Select City");

                alertDialog.setSingleChoiceItems((new DistrinctAdapter(activity, activity, alDistrict)), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                        // No onRefresh call is needed here, unlike the state and category dialogs,
                        // because setDistrictByIndex refreshes the list itself.
                        setDistrictByIndex(position);
                        dialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });

        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle("Select Category");

                alertDialog.setSingleChoiceItems((new TrainingCategoryAdapter(activity, activity, alCategory)), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {

                        // Changing the category leaves the state and district filters in place.
                        category = alCategory.get(position).getCategoryName();
                        etCategory.setText(category);
                        catId = alCategory.get(position).getCategory_id();
                        // refersh
                        onRefresh();

                        dialog.dismiss();
                    }
                });

                alertDialog.show();

            }
        });

        tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    // Passing false keeps the organic preselection off for the opened listing.
                    bundle.putBoolean("fromOrganic", false);
                    ((MainActivity)activity).changeFragment(OTTFragment.TRAINING, bundle);
                }
            }
        });

        btnMyBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.MY_TRAINING_BOOKING, null);
                }
            }
        });
    }

    /*
     * Method to initialize components
     * */
    private void initComponents(View mView) {
        base = new AppBase(activity, mView);

        // Progress Dialog
        progress = new MyCustomProgressDialog(activity);
        // Made non-cancelable; this is the only progress dialog handed to a request (getEvent's),
        // while the lookup requests pass null.
        progress.setCancelable(false);

        rvTraining = (RecyclerView) mView.findViewById(R.id.rv_training_list);
        etCategory = base.getEditText(R.id.et_training_category);
        etState = base.getEditText(R.id.et_training_state);
        etCity = base.getEditText(R.id.et_training_district);
        tvViewAll = base.getTextView(R.id.tv_training_view_all);

        btnMyBooking = (RippleView) mView.findViewById(R.id.btnTrainingTrainingBooking);

        // AD load
        wvAdd = mView.findViewById(R.id.wv_training_add);
        // JavaScript is enabled for the ad page loaded into this WebView below.
        wvAdd.getSettings().setJavaScriptEnabled(true);
        wvAdd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAdd.getSettings().setLoadsImagesAutomatically(true);
        wvAdd.setScrollbarFadingEnabled(true);

        wvAdd.loadUrl("https://www.farmportal.example/map/ads_webview");

        //No Record found
        llNoRecord = mView.findViewById(R.id.ll_no_record);
        tvNoRecord = base.getTextView(R.id.tv_no_record);
        tvNoRecord.setText("No training program available at this time!");;

        // On load Methods
        loadCategory();
        loadState();
        loadDistrict();

    }

    /*
     * Method to refresh records
     * */
    private void onRefresh() {

        // getEvent only ever hides the list and shows the empty notice, never the reverse, so a
        // refresh must reset both views first or an earlier empty result would keep new data
        // hidden.
        llNoRecord.setVisibility(View.GONE);
        rvTraining.setVisibility(View.VISIBLE);

        getEvent();
    }

    /*
     * Method to send request for getting data
     * */
    void getEvent() {

        Map<String, String> map = new HashMap<>();

        // Zero ids are sent as empty strings rather than left out, so all four keys are always
        // posted; e.g. stateId 5, distictId 0, catId 2 posts state "5", point "", category_id "2",
        // country "1".
        if(stateId != 0) {
            map.put("state", ""+stateId);
        } else {
            map.put("state", "");
        }

        if(distictId != 0) {
            map.put("point", ""+distictId);
        } else {
            map.put("point", "");
        }

        if(catId != 0) {
            map.put("category_id", "" + catId);
        } else {
            map.put("category_id", "");
        }

        map.put("country", "1");

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_training_programs", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {

                try {
                    JSONObject jObject = new JSONObject(result);

                    Gson gson = new Gson();

                    JSONArray jaTraining = jObject.optJSONArray("training_program_data");
                    // A missing array falls back to "[]", giving an empty list so the no-record
                    // branch below runs.
                    alTraining = gson.fromJson(jaTraining != null ? jaTraining.toString() : "[]", new TypeToken<List<TrainingPojo>>(){}.getType());

                    // A fresh adapter and layout manager are set on every reply, so the new list
                    // is shown from its start.
                    adapter = new TrainingAdapter(activity, TrainingFragment.this, alTraining);
                    rvTraining.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvTraining.setLayoutManager(lManager);

                    if(alTraining.size() == 0) {

                        llNoRecord.setVisibility(View.VISIBLE);
                        rvTraining.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A malformed reply leaves the previous list and views as they were.
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                // On failure the list becomes empty, so the check below always passes and the
                // no-record notice shows; the adapter is not replaced.
                alTraining = new ArrayList<>();

                if(alTraining.size() == 0) {

                    llNoRecord.setVisibility(View.VISIBLE);
                    rvTraining.setVisibility(View.GONE);
                }

            }
        }, CustomHttpClient.Method.POST);

    }

    /*
    * Method for loading states
    * */
    void loadState() {

        Map<String, String> map = new HashMap<>();
        map.put("countryid", "1");

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_statebycountryid", map, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {

                try {
                    JSONObject jObject = new JSONObject(result);

                    Gson gson = new Gson();
                    // getJSONArray throws JSONException if state_data is missing, which is caught
                    // below and leaves alState unchanged.
                    alState = gson.fromJson(jObject.getJSONArray("state_data").toString(), new TypeToken<List<StatePojo>>() {
                    }.getType());

                    // Reselects the remembered stateId in the fresh list; while stateId is still
                    // zero, nothing matches unless a state has id zero.
                    setState();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /*
     * Method for loading training category
     * */
    void loadCategory() {

        Map<String, String> map = new HashMap<>();

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_training_category", map, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {

                try {
                    JSONObject jObject = new JSONObject(result);

                    Gson gson = new Gson();
                    alCategory = gson.fromJson(jObject.optJSONArray("data").toString(), new TypeToken<List<TrainingCategoryPojo>>(){}.getType());

                    if(fromOrganic) {
                        for(TrainingCategoryPojo pojo : alCategory) {

                            // Every name starting with "Organic Farming" overwrites catId and the
                            // field, so the last matching category wins.
                            if(pojo.getCategoryName().startsWith("Organic Farming")) {
                                catId = pojo.getCategory_id();
                                etCategory.setText(pojo.getCategoryName());
                            }

                        }
                    }

                    // The list is fetched only after categories arrive, so an organic preselection
                    // is included in this request.
                    getEvent();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);

    }

    /*
    * Method for loading district
    * */
    void loadDistrict() {

        Map<String, String> map = new HashMap<>();

        if (state != null) {
            map.put("stateid", "" + state.getId());
        } else {
            map.put("stateid", "" + 1);
        }

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_distictbystateid", map, null, new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {

                    try {
                        JSONObject jObject = new JSONObject(result);

                        Gson gson = new Gson();
                        alDistrict = gson.fromJson(jObject.getJSONArray("distict_data").toString(), new TypeToken<List<DistrictPojo>>() {}.getType());

                        // Restores the previous district if its id is in the new list, which
                        // refreshes the list again.
                        setDistrinct();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, null, CustomHttpClient.Method.POST);

    }

    /*
     * Method set state to textbox
     * */
    private void setState() {

        // Linear search by id that stops at the first match; with no match the field is left as it
        // is.
        for(int i=0;i<alState.size(); i++) {

            if(alState.get(i).getId() == stateId) {
                setStateByIndex(i);
                break;
            }
        }
    }

    /*
     * Method set state in text view according to index
     * */
    private void setStateByIndex(int position) {
        etState.setText(alState.get(position).getState_name());
        // Saves the chosen state name through SPUser.
        SPUser.setString(activity, "", alState.get(position).getState_name());
        etState.setTag(alState.get(position));
        // Example: switching from state 3 to 5 clears distictId to 0 and empties the city field;
        // picking state 5 again keeps the district, so the district reload finds it and refreshes
        // the list a second time.
        if(stateId != alState.get(position).getId()) {
            distictId = 0;
            etCity.setText("");
            etCity.setTag(null);
        }
        // Assigned only after the comparison above, since comparing against the new id would never
        // clear the district.
        stateId = alState.get(position).getId();
        state = alState.get(position);

        // Districts are reloaded for every pick, even when the state is unchanged.
        loadDistrict();
    }

    /*
     * Method set district in text view according to index
     * */
    private void setDistrinct() {

        // Right after a state change distictId is zero, so normally no district matches and no
        // extra refresh happens.
        for(int i=0;i<alDistrict.size(); i++) {

            if(alDistrict.get(i).getId() == distictId) {
                setDistrictByIndex(i);
                break;
            }
        }
    }

    /*
     * Method set district in textview
     * */
    private void setDistrictByIndex(int position) {
        etCity.setText(alDistrict.get(position).getDist_name());
        etCity.setTag(alDistrict.get(position));

        distictId = alDistrict.get(position).getId();

        // Every district selection, whether from the dialog or from setDistrinct after a reload,
        // posts a new list request.
        onRefresh();
    }

    /*
     * Method set Click listener on item click
     * */
    @Override
    public void onItemClick(Object object) {

        Bundle bundle = new Bundle();
        // The clicked object is cast to TrainingPojo, the item type given to TrainingAdapter; its
        // id goes to the detail fragment under "training_id".
        bundle.putString("training_id", ((TrainingPojo)object).getTrainingProgramId());

        if(activity instanceof MainActivity) {
            ((MainActivity)activity).changeFragment(OTTFragment.TRAINING_DETAIL, bundle);
        }
    }
}
