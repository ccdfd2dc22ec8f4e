/*
 * Lists the current user's agro products and sends clicks to the detail and add screens.
 * onCreateView finds the views, wires the add button and calls getAgroProduct. That method posts
 * user_id and turns the reply's data array into AgroProductPojo objects with Gson. It hands them
 * to an AgroProductAdapter that reports clicks back to this fragment through onItemClick. An empty
 * result or a failed request hides the list and shows the no-record panel, and onRefresh undoes
 * that before reloading.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.AgroProductAdapter;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.pojo.AgroProductPojo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class AgroProductFragment extends Fragment implements OTTItemClickListener {

    private Activity activity;

    private RecyclerView rvAgroProduct;
    /**
     * Replaced by a fresh list on every load; the adapter is built around this exact list object.
     */
    private ArrayList<AgroProductPojo> alProduct;
    private AgroProductAdapter adapter;
    private LinearLayoutManager lManager;

    private Button btnAddProduct;
    private LinearLayout llNoRecord;
    private TextView tvNoRecord;

    private MyCustomProgressDialog progress;
    private AppBase base;
    private ArrayList<Image> alImage;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro_product,
                container, false);

        activity = getActivity();
        initComponents(view);
        initListener();

        getAgroProduct();
        return view;
    }

    private void initListener() {

        btnAddProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.ADD_FARMER_PRODUCT, null);
                }
            }
        });
    }

    private void initComponents(View view) {

        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        // Stops the user from dismissing the dialog while a request runs.
        progress.setCancelable(false);

        rvAgroProduct = (RecyclerView) view.findViewById(R.id.rv_agro_product_list);
        btnAddProduct = base.getButton(R.id.btn_agro_product_add);
        llNoRecord=(LinearLayout)view.findViewById(R.id.ll_no_record);
        tvNoRecord=base.getTextView(R.id.tv_no_record);

        tvNoRecord.setText("No records available!");

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Agro Product");
        }
    }


    /**
     * Builds a new adapter and layout manager on each successful reply instead of updating
     * existing ones.
     */
    void getAgroProduct() {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id"));

        CustomHttpClient http = new CustomHttpClient(activity);
        http.executeHttp("https://www.agromarket.example/crop_farmer/get_product", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String s) {

                try {
                    JSONObject jGetProduct = new JSONObject(s);
                    JSONArray jData = jGetProduct.optJSONArray("data");
                    // A missing data array is treated as "[]". The reply then yields an empty list
                    // and the no-record panel instead of a parse error.
                    alProduct = new Gson().fromJson(jData != null ? jData.toString() : "[]", new TypeToken<List<AgroProductPojo>>() {
                    }.getType());

                    // Passing this fragment as the listener is what sends item clicks to
                    // onItemClick.
                    adapter = new AgroProductAdapter(activity, AgroProductFragment.this, alProduct);
                    rvAgroProduct.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvAgroProduct.setLayoutManager(lManager);

                    // Only the empty case changes visibility; a non-empty result leaves the list
                    // and the panel as they already are.
                    if (alProduct.size()==0){
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvAgroProduct.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String s) {

                // A failed request is handled like an empty reply: the list is replaced with an
                // empty one and the no-record panel is shown.
                alProduct = new ArrayList<>();
                if (alProduct.size()==0){
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvAgroProduct.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Shows the list and hides the panel first, because neither load path switches them back after
     * an empty result.
     */
    private void onRefresh() {

        llNoRecord.setVisibility(View.GONE);
        rvAgroProduct.setVisibility(View.VISIBLE);

        getAgroProduct();
    }

    @Override
    public void onItemClick(Object object) {

        // The clicked item is forwarded unchanged as the navigation payload for the detail screen.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(OTTFragment.AGRO_PRODUCT_DETAIL, object);
        }
    }
}
