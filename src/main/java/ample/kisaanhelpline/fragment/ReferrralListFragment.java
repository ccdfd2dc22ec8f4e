/*
 * Loads the signed-in user's referral history and point balance from the server, shows the entries
 * in a list with a total label, and sets up the redeem button. onCreateView binds the views
 * through initComponents, and onViewCreated then starts loadRefer. The success callback fills the
 * redeem, redeemPoints and balance fields. The redeem click listeners read those fields only when
 * tapped, so they use the values from the last response.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.ReferAdapter;
import ample.kisaanhelpline.pojo.ReferPojo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferrralListFragment extends Fragment {

    private RecyclerView rvReferList;
    private ReferAdapter adapter;
    private LinearLayout llNoRecord;
    private TextView tvNoRecord, tvcurrentAmount, tvReferalListTotal, tvReferalRedeem;
    private Activity activity;
    private LinearLayoutManager lManager;
    private ArrayList<ReferPojo> alRefer;
    /**
     * Set only in the loadRefer success callback. Until the first response arrives, no redeem
     * listener exists to read them.
     */
    private String redeem, redeemPoints,balance="";
    private AppBase base;
    private MyCustomProgressDialog progress;
    private TextView currentcoin;

    // Inflate the layout for this fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral_list, container, false);
        activity = getActivity();
        // Looked up in the hosting activity's layout, not in this fragment's view, so it is
        // non-null only when the activity layout contains that id.
        tvcurrentAmount = (TextView)getActivity().findViewById(R.id.tv_coinsAmount);
        initComponents(view);
        return view;
    }

    //    On View Created Method
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has bound the views, so the callback can fill the list and
        // labels.
        loadRefer();

    }

    //    Initialize Components
    private void initComponents(View view) {
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);

        rvReferList = (RecyclerView) view.findViewById(R.id.rv_refer_list);
        tvReferalListTotal = (TextView) view.findViewById(R.id.tvReferalListTotal);
        llNoRecord = (LinearLayout) view.findViewById(R.id.llNoRecord);
        tvNoRecord = base.getTextView(R.id.tv_No_Records);
        tvReferalRedeem = base.getTextView(R.id.tvReferalRedeem);

        // Set up front, but the panel holding this text is made visible only by the failure
        // callback in loadRefer.
        tvNoRecord.setText("No refer history found!");

        // The header is changed only when the host is MainActivity; other hosts keep their own
        // title.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("My Passbook");
        }
    }

    /**
     * Posts the stored user_id and handles the JSON reply in the success callback. A failed
     * request only reveals the no-record panel, and an empty referral array just leaves the list
     * empty.
     */
    void loadRefer() {
        String url = "https://www.agriportal.example/app_controller/my_refer_activity";
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, "user_id"));
        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp(url, map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    // optString returns an empty string for a missing key, so a reply without
                    // "redeem" takes the non-redeem branch below.
                    redeem = object.optString("redeem");
                    redeemPoints = object.optString("redeem_points");
                    balance = object.optString("balance");
                    tvReferalListTotal.setText("My Referral Point : " + object.optString("balance"));
                    // optJSONArray returns null when the "referral" key is absent, which is
                    // read here as an empty list.
                    JSONArray referral = object.optJSONArray("referral");
                    // The TypeToken lets Gson build a typed list of ReferPojo from the array text.
                    // An absent array is parsed as "[]", giving an empty list.
                    alRefer = new Gson().fromJson(referral == null ? "[]" : referral.toString(), new TypeToken<List<ReferPojo>>() {
                    }.getType());
                    // A fresh adapter and layout manager are attached on each successful response.
                    adapter = new ReferAdapter(activity, alRefer);
                    rvReferList.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvReferList.setLayoutManager(lManager);
                    rvReferList.setNestedScrollingEnabled(true);
                    // Only the exact string "true" enables redeeming. Any other value, including
                    // an empty one, installs the toast listener instead.
                    if (redeem.equals("true")) {
                        tvReferalRedeem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(activity instanceof MainActivity){
                                    Bundle bundle=new Bundle();
                                    // The balance string is parsed when the button is tapped, not
                                    // when the reply arrives; "150" becomes 150.0 and is passed
                                    // under the key redeemPoints.
                                    bundle.putDouble("redeemPoints",Double.parseDouble(balance));
                                    ((MainActivity)activity).changeFragment(OTTFragment.REDEEM_FORM,bundle);

                                }
                            }
                        });
                    } else {
                        tvReferalRedeem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // For example, with redeemPoints "500" this shows "Your earning is
                                // less than 500, If you want to redeem earn more than 500".
                                Toast.makeText(activity, "Your earning is less than " + redeemPoints + ", If you want to redeem earn more than " + redeemPoints, Toast.LENGTH_LONG).show();

                            }
                        });
                    }
                } catch (JSONException ex) {
                    // A malformed reply is only logged; the list and the button keep whatever
                    // state they had before.
                    ex.printStackTrace();
                }
            }
        },new CustomHttpClient.OnFailure(){
            @Override
            protected void onFailure(String error){
                // Reveals the no-record panel, whose text was set in initComponents.
                llNoRecord.setVisibility(View.VISIBLE);
            }
        }, CustomHttpClient.Method.POST);


    }
}
