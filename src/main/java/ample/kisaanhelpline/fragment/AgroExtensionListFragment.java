/*
 * Lists agro extension workers from the server and opens a detail screen when a row is tapped. It
 * reuses the agro expert layout, adapter and pojo. onViewCreated starts both the full-list request
 * and the state-list request. A search repeats the list request with a name filter and a state
 * filter, both taken from the fields' text. alAgroExpert is null until the first successful load,
 * and each load or search swaps in a new list. A row click reads whichever list backs the current
 * adapter.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgroExtensionListFragment extends Fragment {

    private Activity activity;
    private MyCustomProgressDialog progress;

    private AppBase base;
    private Button btnSearch;
    private EditText etName,etState;
    private ListView rvAgroExpertList;
    private LinearLayout llNoRecord;

    /**
     * Null until a load succeeds. The search callback checks for null before clearing it, and row
     * clicks index it by adapter position.
     */
    private ArrayList<AgroExpertPojo> alAgroExpert;
    private ArrayList<StatePojo> alState = new ArrayList<>();

    private LinearLayoutManager lManager;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same layout as the expert screen, so the same view ids are looked up below.
        View view = inflater.inflate(R.layout.fragment_agro_expert_list, container, false);
        activity = getActivity();
        initComponents(view);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadAgroExperts();
        loadState();
    }


    private void initComponents(View view) {

        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);

        rvAgroExpertList = (ListView)view.findViewById(R.id.rv_agro_expert_list);

        llNoRecord = (LinearLayout)view.findViewById(R.id.llNoRecord);

        etName  = (EditText)view.findViewById(R.id.et_expert_search_name);
        etState = (EditText)view.findViewById(R.id.et_expert_search_state);

        btnSearch = (Button)view.findViewById(R.id.btn_expert_search_go);

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Agro Extensions");
        }
        // The position matches alAgroExpert because the adapter was built from that list. The user
        // id becomes a String in the bundle that the EXTENSION_DETAILS screen receives.
        rvAgroExpertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", alAgroExpert.get(position).getUser_id() + "");
                    ((MainActivity) activity).changeFragment(OTTFragment.EXTENSION_DETAILS, bundle);
                }
            }
        });

        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogStyle);
                StateAdapter stateAdapter = new StateAdapter(activity, activity, alState);
                builder.setTitle("Select State");
                // -1 starts with no row checked; positions index alState, the list the adapter was
                // built from.
                builder.setSingleChoiceItems(stateAdapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        etState.setText(alState.get(position).getState_name());
                        // Here the tag holds the whole StatePojo, but searchAgroExperts sends the
                        // displayed state name, not the tag.
                        etState.setTag(alState.get(position));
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
     * Loads the unfiltered extension list for the stored user id. On failure only the no-record
     * layout is shown, and the list view keeps its current visibility.
     */
    void loadAgroExperts() {

        HashMap<String, String> jsonArgs = new HashMap<>();
        jsonArgs.put("user_id", SPUser.getString(activity,"user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_agroExtension_list", jsonArgs,progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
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
                    }
                } , CustomHttpClient.Method.POST
        );
    }

    /**
     * Filters by the text in etName, which this screen does not make unfocusable, and by the
     * picked state's name. Both keys are always sent, and an empty string means no filter. For
     * example, typing "ab" with no state sends name=ab and state as empty.
     */
    void searchAgroExperts() {

        HashMap<String, String> jsonArgs = new HashMap<>();
        jsonArgs.put("user_id",SPUser.getString(activity,"user_id"));


        if (!etName.getText().toString().equals("")) {
            jsonArgs.put("name", etName.getText().toString());
        } else {
            jsonArgs.put("name", "");
        }


        if (!etState.getText().toString().equals("")) {
            jsonArgs.put("state", etState.getText().toString());
        } else {
            jsonArgs.put("state", "");
        }


        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_agroExtension_list", jsonArgs,progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Covers a search made before any load succeeded, while alAgroExpert
                            // is still null.
                            if (alAgroExpert != null) {
                                alAgroExpert.clear();
                            }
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
                    }
                } , CustomHttpClient.Method.POST
        );
    }

    /**
     * Same state request as the expert screen. Only the success path writes alState, so until it
     * succeeds the picker opens with no entries.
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

                            // The top-level id and country_name are stored under the fk_state_id
                            // and state_name keys; optString gives an empty string when a key is
                            // missing.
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
