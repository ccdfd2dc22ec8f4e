/*
 * Shows one order's items with a footer holding the delivery address, order status, payment
 * status, totals and tracking details. It also lets the user cancel the order or start paying for
 * it. The order object arrives as the serializable "item" argument. initComponents reads it, fills
 * the footer and adds the footer to the ListView before any adapter exists. getOrderItem then
 * posts the order_id and, on success, parses order_items_list into items shown by
 * TradeOrderItemAdapter and fills the totals. The cancel button posts the same id to the cancel
 * endpoint and returns to My Orders. The checkout button opens a dialog offering online payment or
 * bank details.
 */
package ample.kisaanhelpline.tradeshop.order;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.tradeshop.payment.BankInfoFragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeOrderDetailFragment extends Fragment {

    private ListView lvOrder;
    private Activity activity;
    private TextView tvName, tvState, tvCity, tvAddress, tvSubTotal, tvTotal, tvStatus, tvPaymentStatus, tvGst, tvTrackUrl, tvTrackId;
    private Button btnCheckout, btnCart;
    private AQuery aq;
    private AppBase base;
    private MyCustomProgressDialog progress;
    private Button btnRadio;
    private ArrayList<OrderItemPojo> alItems;
    private MyOrderPojo item;
    private TradeOrderItemAdapter adapter;
    private Button btnCancel;
    private View footerView;

    public TradeOrderDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets this fragment take part in the activity's options menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_item_detail, container, false);

        activity = getActivity();

        // The order of these calls matters. initComponents reads the order and finds the buttons.
        // initListener then wires btnCancel and tvTrackUrl. getOrderItem uses the order's id in
        // its request.
        initComponents(view);
        initListener();
        getOrderItem();
        return view;
    }

    private void initListener() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder();
            }
        });

        // The tracking URL is read from the order when the label is tapped. It opens through a
        // chooser titled "Open with", so the user picks the app that handles it.
        tvTrackUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = Intent.createChooser(
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(item.getShippingTrackUrl())),
                        "Open with");
                startActivity(intent);
            }
        });
    }

    private void initComponents(View view) {
        // The fragment expects an "item" argument. Below this, item is used without a null check
        // to set the footer fields.
        if ((getArguments() != null)) {
            item = (MyOrderPojo) getArguments().getSerializable("item");
        }
        aq = new AQuery(activity);
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        lvOrder = (ListView) view.findViewById(R.id.lv_order_item);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer holds the address, totals and buttons. It is added here, before getOrderItem
        // later sets the adapter, so it shows below the item rows.
        footerView = inflater.inflate(R.layout.row_order_item_footer, null, false);
        lvOrder.addFooterView(footerView);

        tvName = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_name);
        tvAddress = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_address);
        tvCity = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_city);
        tvState = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_state);
        tvTotal = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_total);
        tvSubTotal = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_subtotal);
        tvGst = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_gst_total);
        tvStatus = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_status);
        tvPaymentStatus = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_total_payment_status);
        tvTrackUrl = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_track_url);
        tvTrackId = (TextView) footerView.findViewById(R.id.tv_row_footer_order_item_trackin_id);
        btnCheckout = (Button) footerView.findViewById(R.id.btn_row_footer_order_item);
        btnCancel = (Button) footerView.findViewById(R.id.btn_row_footer_order_item_cancel);
        // Each of the three known order statuses gets its own text colour, and each makes the
        // cancel button visible. Any other status keeps the layout's colour and button visibility.
        if (item.getStatus().equals("PENDING")) {
            tvStatus.setTextColor(activity.getResources().getColor(R.color.red));
            btnCancel.setVisibility(View.VISIBLE);
        }
        if (item.getStatus().equals("VERIFIED")) {
            tvStatus.setTextColor(activity.getResources().getColor(R.color.yellow));
            btnCancel.setVisibility(View.VISIBLE);
        }
        if (item.getStatus().equals("COMPLETED")) {
            tvStatus.setTextColor(activity.getResources().getColor(R.color.cardBg));
            btnCancel.setVisibility(View.VISIBLE);
        }

        // A pending payment shows the checkout button and wires it to the payment dialog.
        if (item.getPaymentStatus().equals("PENDING")) {
            tvPaymentStatus.setTextColor(activity.getResources().getColor(R.color.red));
            btnCheckout.setVisibility(View.VISIBLE);
            btnCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payment();
                }
            });
            if (item.getPaymentStatus().equals("CONFIRM")) {
                tvStatus.setTextColor(activity.getResources().getColor(R.color.cardBg));
            }
        }

        // Checkout stays only when the order status is also PENDING. For example, status VERIFIED
        // with payment PENDING shows no checkout button.
        if (!item.getStatus().equals("PENDING")) {
            btnCheckout.setVisibility(View.GONE);
        }

        tvName.setText(item.getName());
        tvCity.setText(item.getCity());
        tvAddress.setText(item.getAddress());

        // The state line shows the district followed by the state in brackets, for example
        // Nashik(Maharashtra).
        tvState.setText(item.getDistrict() + "(" + item.getState() + ")");
        tvStatus.setText(item.getStatus());
        tvPaymentStatus.setText(item.getPaymentStatus());
        tvTrackUrl.setText(item.getShippingTrackUrl());
        tvTrackId.setText(item.getShippingTrackId());

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Order Item Detail");
        }
    }

    /**
     * Posts the order_id to the get_order_items endpoint and, when the reply arrives, fills the
     * item list and the footer totals.
     */
    void getOrderItem() {

        Map<String, String> map = new HashMap<>();
        map.put("order_id", item.getOrderId());

        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.farm-market.example/shopapp/get_order_items", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String msg) {

                try {

                    JSONObject jsonObject = new JSONObject(msg);


                    // Gson maps each object in the order_items_list array onto an OrderItemPojo.
                    alItems = new Gson().fromJson(jsonObject.optJSONArray("order_items_list").toString(), new TypeToken<List<OrderItemPojo>>() {
                    }.getType());

                    // Both subtotal and total show the order price of the passed-in order, not a
                    // sum over the items. An order price of 500 shows "SubTotal :   ₹500" and
                    // "₹500".
                    tvSubTotal.setText("SubTotal :   \u20B9" + item.getOrderPrice());
                    tvTotal.setText("\u20B9" + item.getOrderPrice());
                    // The GST figure is read from the first item only, so it is set only when
                    // there is at least one item.
                    if (!alItems.isEmpty()) {
                        tvGst.setText("\u20B9" + alItems.get(0).getGstAmount());
                    }

                    // The adapter is only set once the reply arrives; until then the list shows
                    // just the footer.
                    adapter = new TradeOrderItemAdapter(activity, alItems);
                    lvOrder.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String msg) {
                // On failure the items become an empty list. No adapter is set, and the totals
                // keep their layout text.
                alItems = new ArrayList<>();

            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Posts the order_id to the cancel endpoint without a failure callback. On success it shows a
     * toast and, in MainActivity, switches to the My Orders screen with no payload.
     */
    private void cancelOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", item.getOrderId());

        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.farm-market.example/shopapp/cancel_order", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String msg) {
                Toast.makeText(activity, "Your order canceled", Toast.LENGTH_LONG).show();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.MY_ORDER, null);
                }

            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Builds a dialog without a title whose continue label does nothing until a payment option is
     * checked. Each check replaces the label's click listener, so the last option checked decides
     * what continue does.
     */
    private void payment() {
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.subscription_payment_dialog);

        final TextView dialogBtnSubmit = (TextView) dialog.findViewById(R.id.tv_subscription_payment_dialog_continue);
        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.rg_payment_option);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the online and manual radio ids set a listener; any other id leaves the
                // continue label as it was.
                switch (i) {
                    case R.id.rb_subscription_online:
                        dialogBtnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // call payment page
                                if (activity instanceof MainActivity) {
                                    // The online path passes the order id, the type "Order" and
                                    // the order price to the online trade payment screen in a
                                    // Bundle.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type_id", "" + item.getOrderId());
                                    bundle.putString("type", "Order");
                                    bundle.putString("price", item.getOrderPrice());
                                    ((MainActivity) activity).changeFragment(OTTFragment.ONLINE_PAYMENT_TRADE, bundle);
                                }
                                dialog.dismiss();
                            }
                        });
                        break;
                    case R.id.rb_subscription_manual:
                        dialogBtnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (activity instanceof MainActivity) {
                                    // The manual path shows bank details as a separate dialog
                                    // fragment. It carries order_id and price and is shown through
                                    // the activity's FragmentManager.
                                    BankInfoFragment bankInfoFragment = new BankInfoFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("order_id", "" + item.getOrderId());
                                    bundle.putString("price", item.getOrderPrice());
                                    bankInfoFragment.setArguments(bundle);
                                    bankInfoFragment.show(getActivity().getFragmentManager(), "");
                                }
                                // The choice dialog closes after either option, even when the host
                                // is not a MainActivity.
                                dialog.dismiss();
                            }
                        });
                        break;
                }
            }
        });
        dialog.show();
    }
}
