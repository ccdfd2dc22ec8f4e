/*
 * Shows a list of agro experts from the server and lets the user narrow it by field category and
 * by state. onCreateView inflates the layout and wires the widgets in initComponents.
 * onViewCreated then starts two POST requests back to back: one for the full expert list and one
 * for the states that feed the state picker. The list load and the search call the same endpoint,
 * and each success replaces alAgroExpert and the ListView adapter. The search adds category and
 * state filters taken from the two picker fields. The state picker reads alState when it opens, so
 * it has entries only after loadState has succeeded.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.AgroExpertAdapter;
import ample.kisaanhelpline.adapter.StateAdapter;
import ample.kisaanhelpline.pojo.AgroExpertPojo;
import ample.kisaanhelpline.pojo.StatePojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgroExpertListFragment extends Fragment {

    private Activity activity;
    private MyCustomProgressDialog progress;

    private AppBase base;
    private Button btnSearch;
    private EditText etName,etState;
    private ListView rvAgroExpertList;
    private String state;
    private LinearLayout llNoRecord;
    /**
     * Fixed categories offered by the field picker; the chosen string is sent unchanged as
     * search_category.
     */
    private String[] list={"Fertilizer","Pesticide","Vegetables","Seeds","Irrigation","Flowering & Planting","Horticulture","Gardening","Oils & Extracts","Machinery & Equipment"};

    private WebView wvAdd;
    /**
     * Current expert rows. Each successful load or search assigns a new Gson-built list here and
     * builds a new adapter around it.
     */
    private ArrayList<AgroExpertPojo> alAgroExpert = new ArrayList<>();
    /**
     * States for the picker. It stays empty until loadState succeeds, which assigns a new list
     * rather than filling this one, so the picker must read the field again on each click.
     */
    private ArrayList<StatePojo> alState = new ArrayList<>();

    private LinearLayoutManager lManager;
    private FloatingActionButton fbAllChat;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view. The
        // activity is cached before initComponents, which needs it for the dialogs, the HTTP
        // client and the header.
        View view = inflater.inflate(R.layout.fragment_agro_expert_list, container, false);
        activity = getActivity();
        initComponents(view);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests start only once the view exists, because their callbacks write to views
        // found in initComponents. They share the single progress dialog.
        loadAgroExperts();
        loadState();
    }


    private void initComponents(View view) {

        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        // Not cancelable, so the back key cannot dismiss it while a request runs.
        progress.setCancelable(false);

        rvAgroExpertList = (ListView)view.findViewById(R.id.rv_agro_expert_list);

        llNoRecord = (LinearLayout)view.findViewById(R.id.llNoRecord);

        etName  = (EditText)view.findViewById(R.id.et_expert_search_name);
        etState = (EditText)view.findViewById(R.id.et_expert_search_state);

        btnSearch = (Button)view.findViewById(R.id.btn_expert_search_go);
        fbAllChat = (FloatingActionButton)view.findViewById(R.id.fbAgroExpertListAllChat);

        wvAdd = (WebView)view.findViewById(R.id.wv_agro_expert_list_add);
        // The ad strip is a web page with JavaScript on and allowed to open windows automatically.
        wvAdd.getSettings().setJavaScriptEnabled(true);
        wvAdd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAdd.getSettings().setLoadsImagesAutomatically(true);
        wvAdd.setScrollbarFadingEnabled(true);
        wvAdd.loadUrl("https://www.farmportal.example/map/ads_webview");

        // Not focusable, so no keyboard opens; the field is filled only by choosing a category in
        // the dialog below.
        etName.setFocusable(false);
        etName.setHint("Search Field Expert");

        // The cast to MainActivity happens only when that is the host; any other host skips
        // setting the header.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Agro Experts");
        }

        // When user click all Chat button it will redirect to
        // Chat List fragment
        fbAllChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.CHAT_LIST, null);
                }
            }
        });


        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogStyle);
                StateAdapter stateAdapter = new StateAdapter(activity, activity, alState);
                builder.setTitle("Select State");
                // -1 starts with no row checked. The click position indexes alState directly,
                // which works because the adapter was built from that same list.
                builder.setSingleChoiceItems(stateAdapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        etState.setText(alState.get(position).getState_name());
                        // The tag keeps the picked state's id as a Long. searchAgroExperts treats
                        // a non-null tag as proof that a state was picked, and sends its decimal
                        // text: id 7 goes out as "7".
                        etState.setTag(Long.valueOf(alState.get(position).getId()));
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder=new AlertDialog.Builder(v.getContext());
                ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<>(activity,R.layout.spinnertext,list);
                builder.setTitle("Select Your Field");
                // which indexes list, since the adapter's rows match the array entries one for
                // one.
                builder.setSingleChoiceItems(stringArrayAdapter, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etName.setText(list[which]);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAgroExperts();
            }
        });

    }

    /**
     * Fetches the unfiltered expert list for the user id kept in preferences. On success the list
     * view is made visible again, because a prior failure hides it, and the parsed users array
     * becomes the adapter's data. On failure the no-record layout is shown and the list is hidden.
     * JSON parse errors are only printed.
     */
    void loadAgroExperts() {

        HashMap<String, String> jsonArgs = new HashMap<>();
        jsonArgs.put("user_id", SPUser.getString(activity,"user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_agroExpert_list", jsonArgs,progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            rvAgroExpertList.setVisibility(View.VISIBLE);
                            alAgroExpert.clear();
                            alAgroExpert = new Gson().fromJson(jsonObject.optJSONArray("users").toString(), new TypeToken<List<AgroExpertPojo>>(){}.getType());
                            AgroExpertAdapter expertAdapter = new AgroExpertAdapter(getActivity(), getActivity(), alAgroExpert);
                            rvAgroExpertList.setAdapter(expertAdapter);
                            lManager = new LinearLayoutManager(activity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new CustomHttpClient.OnFailure() {
                    @Override
                    protected void onFailure(String result) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvAgroExpertList.setVisibility(View.GONE);
                    }
                } , CustomHttpClient.Method.POST
        );
    }

    /**
     * Sends the same request as loadAgroExperts plus two filters. Both keys are always present,
     * and an empty string stands for no filter. For example, picking "Seeds" with no state sends
     * search_category=Seeds and search_state as empty.
     */
    void searchAgroExperts() {

        HashMap<String, String> jsonArgs = new HashMap<>();
        jsonArgs.put("user_id",SPUser.getString(activity,"user_id"));


        // Both branches send the field's text; an untouched field yields an empty string.
        if (!etName.getText().toString().equals("")) {
            jsonArgs.put("search_category", etName.getText().toString());
        } else {
            jsonArgs.put("search_category", "");
        }

        // The tag holds the state id only when a state was picked from the dialog
        if (!etState.getText().toString().equals("Select State") && etState.getTag() != null) {
            jsonArgs.put("search_state", etState.getTag().toString());
        } else {
            jsonArgs.put("search_state", "");
        }

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_agroExpert_list", jsonArgs,progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            rvAgroExpertList.setVisibility(View.VISIBLE);
                            alAgroExpert.clear();
                            alAgroExpert = new Gson().fromJson(jsonObject.optJSONArray("users").toString(), new TypeToken<List<AgroExpertPojo>>(){}.getType());
                            AgroExpertAdapter expertAdapter = new AgroExpertAdapter(getActivity(), getActivity(), alAgroExpert);
                            rvAgroExpertList.setAdapter(expertAdapter);
                            lManager = new LinearLayoutManager(activity);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new CustomHttpClient.OnFailure() {
                    @Override
                    protected void onFailure(String result) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvAgroExpertList.setVisibility(View.GONE);
                    }
                } , CustomHttpClient.Method.POST
        );
    }

    /**
     * Loads the states for the picker. No failure handler is given, and only the success path
     * writes alState, so a failed call leaves the list as it was.
     */
    void loadState() {
        String url = "https://www.farmportal.example/app_controller/get_statebycountryid";
        HashMap<String, String> jsonArgs = new HashMap<>();
        jsonArgs.put("countryid", "1");

        new CustomHttpClient(activity).executeHttp(url, jsonArgs,progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            alState = new Gson().fromJson(jsonObject.getJSONArray("state_data").toString(),
                                    new TypeToken<List<StatePojo>>() {
                                    }.getType());

                            // The response's top-level id and country_name are also saved under
                            // the fk_state_id and state_name preference keys. optString gives an
                            // empty string when a key is absent.
                            SPUser.setString(activity,"fk_state_id",jsonObject.optString("id"));
                            SPUser.setString(activity,"state_name",jsonObject.optString("country_name"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                null,CustomHttpClient.Method.POST);
    }
}
