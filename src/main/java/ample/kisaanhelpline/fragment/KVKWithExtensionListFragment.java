/*
 * Lists KVK centers together with agro extension entries, with a name and state search and an ad
 * web view on top. onCreateView binds the views, loads the ad page and wires the state picker and
 * search button. onViewCreated then POSTs for the full list and, separately, for the state list.
 * The list and search requests use the same endpoint and build the rows the same way: the
 * "extension" array first, then the "center" array appended. The state list fills alState, which
 * the picker dialog reads each time it opens.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.KVKWithExtensionAdapter;
import ample.kisaanhelpline.adapter.StateAdapter;
import ample.kisaanhelpline.pojo.KVKWithExtensionPojo;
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

public class KVKWithExtensionListFragment extends Fragment {
    private ListView rvAgroExpertList;
    private Activity activity;
    private MyCustomProgressDialog progress;
    private AppBase base;
    private LinearLayoutManager lManager;
    /**
     * Rows shown by the list adapter; each successful list or search response replaces this list
     * with a new one.
     */
    private ArrayList<KVKWithExtensionPojo> alAgroExpert = new ArrayList<>();
    private LinearLayout llNoRecord;
    private EditText etName, etState;
    private Button btnSearch;
    private WebView wvAdd;
    /**
     * States for the picker. The list is empty until loadState succeeds, so the dialog offers no
     * choices before then.
     */
    private ArrayList<StatePojo> alState = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro_expert_list, container, false);
        activity = getActivity();
        initComponents(view);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        loadKVKWithExtension();

        loadState();
    }

    private void initComponents(View view) {
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        rvAgroExpertList = view.findViewById(R.id.rv_agro_expert_list);
        llNoRecord = view.findViewById(R.id.ll_expert_list_no_record);
        etName = view.findViewById(R.id.et_expert_search_name);
        etState = view.findViewById(R.id.et_expert_search_state);
        btnSearch = view.findViewById(R.id.btn_expert_search_go);
        wvAdd = view.findViewById(R.id.wv_agro_expert_list_add);

        // The ad page loads with JavaScript on and is allowed to open windows by itself.
        wvAdd.getSettings().setJavaScriptEnabled(true);
        wvAdd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAdd.getSettings().setLoadsImagesAutomatically(true);

        wvAdd.setScrollbarFadingEnabled(true);
        wvAdd.loadUrl("https://www.agriportal.example/map/ads_webview");

        if (activity instanceof MainActivity)
            ((MainActivity) activity).setHeader(activity.getString(R.string.krishi_vigyan_kendra));


        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each tap builds a new dialog over the current alState.
                final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogStyle);
                builder.setTitle("Select State");
                // -1 means no row is preselected. The chosen index picks from alState: the state
                // name becomes the text, and the id goes into the tag that searchAgroExperts
                // sends.
                builder.setSingleChoiceItems(new StateAdapter(activity, activity, alState), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etState.setText(alState.get(which).getState_name());
                        etState.setTag(alState.get(which).getId());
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

    void loadKVKWithExtension() {
        HashMap<String, String> hashParams = new HashMap<>();
        // The user id comes from the stored user preferences; this first load sends no search
        // filters.
        hashParams.put("user_id", SPUser.getString(activity, "user_id"));

        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_kvkCenter_with_agroExtension_list", hashParams, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jResponse = new JSONObject(response);

                    rvAgroExpertList.setVisibility(View.VISIBLE);
                    // clear empties the list the previous adapter was given, and then the field is
                    // pointed at a fresh list from Gson.
                    alAgroExpert.clear();
                    alAgroExpert = new Gson().fromJson(jResponse.optJSONArray("extension").toString(), new TypeToken<List<KVKWithExtensionPojo>>(){}.getType());
                    ArrayList<KVKWithExtensionPojo> al = new Gson().fromJson(jResponse.optJSONArray("center").toString(), new TypeToken<List<KVKWithExtensionPojo>>(){}.getType());

                    // Center entries follow extension entries, so a response with 2 extension and
                    // 3 center items shows 5 rows, with the extension ones first.
                    alAgroExpert.addAll(al);

                    // A new adapter is set on every response instead of updating the old one.
                    KVKWithExtensionAdapter mAdapter = new KVKWithExtensionAdapter(getActivity(), getActivity(), alAgroExpert);

                    rvAgroExpertList.setAdapter(mAdapter);
                    lManager = new LinearLayoutManager(activity);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String error) {
                // On failure the no-record view replaces the list.
                llNoRecord.setVisibility(View.VISIBLE);
                rvAgroExpertList.setVisibility(View.GONE);
            }
        }, CustomHttpClient.Method.POST);

    }

    void searchAgroExperts() {
        HashMap<String, String> hashParams = new HashMap<>();
        hashParams.put("user_id", SPUser.getString(activity, "user_id"));

        // An empty name is still sent, as an empty search_name.
        if (!etName.getText().toString().equals(""))
            hashParams.put("search_name", etName.getText().toString());
        else
            hashParams.put("search_name", "");

        // The state filter is taken from the tag, not the text. It is sent only once the text
        // differs from "Select State", and the picker changes the text and the tag together.
        if (!etState.getText().toString().equals("Select State"))
            hashParams.put("search_state", etState.getTag().toString());
        else
            hashParams.put("search_state", "");

        // Same endpoint and same response handling as the initial load, now with the two filters
        // added.
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_kvkCenter_with_agroExtension_list", hashParams, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jResponse = new JSONObject(response);

                    rvAgroExpertList.setVisibility(View.VISIBLE);
                    alAgroExpert.clear();
                    alAgroExpert = new Gson().fromJson(jResponse.optJSONArray("extension").toString(), new TypeToken<List<KVKWithExtensionPojo>>(){}.getType());
                    ArrayList<KVKWithExtensionPojo> al = new Gson().fromJson(jResponse.optJSONArray("center").toString(), new TypeToken<List<KVKWithExtensionPojo>>(){}.getType());

                    alAgroExpert.addAll(al);

                    KVKWithExtensionAdapter mAdapter = new KVKWithExtensionAdapter(getActivity(), getActivity(), alAgroExpert);

                    rvAgroExpertList.setAdapter(mAdapter);
                    lManager = new LinearLayoutManager(activity);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String error) {
                llNoRecord.setVisibility(View.VISIBLE);
                rvAgroExpertList.setVisibility(View.GONE);
            }
        }, CustomHttpClient.Method.POST);

    }

    void loadState() {
        HashMap<String, String> hashParams = new HashMap<>();
        // States are requested for country id 1.
        hashParams.put("countryid", "1");
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_statebycountryid", hashParams, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jResponse = new JSONObject(response);
                    // getJSONArray throws when state_data is missing, so in that case alState
                    // keeps its previous contents.
                    alState = new Gson().fromJson(jResponse.getJSONArray("state_data").toString(), new TypeToken<List<StatePojo>>() {}.getType());
                    // Also stores the response's id and country_name under the keys fk_state_id
                    // and state_name in the user preferences.
                    SPUser.setString(activity, "fk_state_id", jResponse.optString("id"));
                    SPUser.setString(activity, "state_name", jResponse.optString("country_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }
}
