/*
 * Shows one category's products. onCreateView reads the category argument and sets the header,
 * then getProduct posts the category id as catid to the product list URL. On success the
 * product_list array becomes ProductPojo objects, shown in a two-column grid through
 * TradeProductAdapter with this fragment as the item listener. An empty list or a failed call
 * shows the no-record view instead. The order matters because getProduct reads category, which
 * initComponents sets.
 */
package ample.kisaanhelpline.tradeshop.product;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.Urls;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.tradeshop.category.TradeCategoryPojo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of one shop category (argument "category", a TradeCategoryPojo) in a two-column
 * grid; a product's image or title opens its details.
 */
public class TradeProductFragment extends Fragment implements OTTItemClickListener {

    private MainActivity activity;
    private AppBase base;
    private MyCustomProgressDialog progress;
    private RecyclerView rvProduct;
    private LinearLayout llNoRecord;
    private TextView tvNoRecord;
    private TradeCategoryPojo category;
    private ArrayList<ProductPojo> alProduct;
    private TradeProductAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_product, container, false);
        // The cast requires MainActivity as the host; any other activity throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        initComponents(view);
        getProduct();
        return view;
    }

    private void initComponents(View view) {
        // The "category" argument is required. Without it category stays null and the getCatName
        // call below throws.
        if (getArguments() != null) {
            category = (TradeCategoryPojo) getArguments().getSerializable("category");
        }
        activity.setHeader(category.getCatName());
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        // The dialog is passed to the request in getProduct. Being non-cancelable, it cannot be
        // dismissed with the back key.
        progress.setCancelable(false);
        rvProduct = (RecyclerView) view.findViewById(R.id.rv_trade_product_list);
        llNoRecord = (LinearLayout) view.findViewById(R.id.ll_no_record);
        tvNoRecord = base.getTextView(R.id.tv_no_record);
        tvNoRecord.setText("No items available!");
    }

    void getProduct() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("catid", category.getCatId());
        new CustomHttpClient(activity).executeHttp(Urls.TRADE_SHOP_PRODUCT_LIST, param, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The TypeToken keeps the generic List<ProductPojo> type at runtime, so Gson
                    // builds ProductPojo objects rather than maps. If the reply lacks
                    // product_list, JSONException is thrown and only logged: the adapter is never
                    // set and the no-record view stays as the layout left it.
                    alProduct = new Gson().fromJson(jsonObject.getJSONArray("product_list").toString(), new TypeToken<List<ProductPojo>>() {
                    }.getType());
                    adapter = new TradeProductAdapter(activity, TradeProductFragment.this, alProduct);
                    rvProduct.setAdapter(adapter);
                    // Two columns, so for example five products lay out as rows of 2, 2 and 1.
                    rvProduct.setLayoutManager(new GridLayoutManager(activity, 2));
                    // Only the empty case changes visibility. A non-empty list leaves both views
                    // as the layout set them.
                    if (alProduct.size() == 0) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvProduct.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String s) {
                // A failed request shows the same no-record view as an empty result.
                llNoRecord.setVisibility(View.VISIBLE);
                rvProduct.setVisibility(View.GONE);
            }
        }, CustomHttpClient.Method.POST);
    }

    @Override
    public void onItemClick(Object item) {
    }
}
