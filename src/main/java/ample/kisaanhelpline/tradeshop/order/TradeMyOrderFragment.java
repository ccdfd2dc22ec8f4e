/*
 * Shows the signed-in user's list of shop orders. When the view is created, it sets the header and
 * finds the views. It then posts the stored user_id to the order endpoint. On success, the reply's
 * order_list array is parsed with Gson into order objects and shown through MyOrderAdapter. An
 * empty list or a failed request hides the list and shows a "no order" panel instead. The options
 * menu shows the cart action, which navigates to the cart screen through MainActivity, and hides
 * the rd action.
 */
package ample.kisaanhelpline.tradeshop.order;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to MyOrderAdapter as the item click listener.
 */
public class TradeMyOrderFragment extends Fragment implements OTTItemClickListener {

    private Activity activity;
    private AppBase base;
    private Button btnRadio;
    private MyCustomProgressDialog progress;
    private RecyclerView rvProduct;
    private ArrayList<MyOrderPojo> alOrder;
    private MyOrderAdapter adapter;
    private LinearLayoutManager lManager;
    private TextView tvNoRecord;
    private LinearLayout llNoRecord;


    public TradeMyOrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The options menu has to be enabled here, or onCreateOptionsMenu below is never called
        // for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_my_order, container, false);

        // The activity is cached first because initComponents and the request both read it.
        activity = getActivity();

        initComponents(view);
        initListener();
        // This runs after initComponents because its callbacks run later and write into the views
        // found there.
        getCartProduct();

        return view;
    }

    private void initComponents(View view) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("My Order");
        }
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        // With cancelable set to false, the back button cannot dismiss the progress dialog while
        // the request runs.
        progress.setCancelable(false);

        rvProduct = (RecyclerView) view.findViewById(R.id.rv_trade_my_order_list);

        llNoRecord = (LinearLayout) view.findViewById(R.id.ll_no_record);
        tvNoRecord = base.getTextView(R.id.tv_no_record);

        // The panel's message is set in code; the panel itself only appears when there are no
        // orders.
        tvNoRecord.setText("You have no order!");
    }

    /**
     * Posts the stored user_id to the my_order endpoint and fills the order list from the reply,
     * using the shared progress dialog.
     */
    void getCartProduct() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, "user_id"));

        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.farm-market.example/shopapp/my_order", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String msg) {

                try {

                    JSONObject jsonObject = new JSONObject(msg);


                    // getJSONArray throws a JSONException if order_list is missing or is not an
                    // array. That goes to the catch below and leaves the list and the panel
                    // unchanged.
                    alOrder = new Gson().fromJson(jsonObject.getJSONArray("order_list").toString(), new TypeToken<List<MyOrderPojo>>() {
                    }.getType());


                    // A new adapter and layout manager are attached on every successful reply,
                    // rather than updating an existing adapter.
                    adapter = new MyOrderAdapter(activity, TradeMyOrderFragment.this, alOrder);
                    rvProduct.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvProduct.setLayoutManager(lManager);

                    // Only an empty reply changes visibility. For example, a reply with three
                    // orders leaves the visibility set in the layout, and a reply with zero orders
                    // hides the list and shows the panel.
                    if (alOrder.size() == 0) {

                        llNoRecord.setVisibility(View.VISIBLE);
                        rvProduct.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();


                }

            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String msg) {
                // On failure the list is set to empty, so the check below always passes: the panel
                // is shown and the list is hidden.
                alOrder = new ArrayList<>();
                if (alOrder.size() == 0) {

                    llNoRecord.setVisibility(View.VISIBLE);
                    rvProduct.setVisibility(View.GONE);
                }


            }
        }, CustomHttpClient.Method.POST);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the cart menu, makes its cart action visible and hides the rd action for this
        // screen.
        inflater.inflate(R.menu.cart, menu);

        MenuItem cart = menu.findItem(R.id.action_cart);
        cart.setVisible(true);
        if (menu != null) {
            menu.findItem(R.id.action_rd).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A cart tap navigates to the trade cart screen with a null payload. Every item is still
        // passed on to the superclass afterwards.
        if (item.getItemId() == R.id.action_cart) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).changeFragment(OTTFragment.TRADE_CART_PRODUCT, null);
            }
        }

        return super.onOptionsItemSelected(item);
    }


    private void initListener() {
    }

    @Override
    public void onItemClick(Object pojo) {

    }

}
