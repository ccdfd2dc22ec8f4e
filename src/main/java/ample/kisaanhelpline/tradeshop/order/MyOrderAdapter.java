/*
 * Binds a list of order records into RecyclerView rows, one row per order, showing its id, date,
 * status and a price prefixed with the rupee sign. Tapping a row's detail label asks the hosting
 * MainActivity to switch to the order-item detail screen and passes that row's order object. If
 * the host is any other activity, the tap does nothing. The list given to the constructor is kept
 * by reference and read on every bind and count, so its current contents decide what is shown.
 */
package ample.kisaanhelpline.tradeshop.order;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.CustomViewHolder> {

    private ArrayList<MyOrderPojo> itemList;
    private Activity activity;
    private ProgressDialog progress;
    private final OTTItemClickListener listener;
    private int i;

    /**
     * The list is stored as given, not copied, and must not be null because getItemCount calls
     * size on it.
     */
    public MyOrderAdapter(Activity activity, OTTItemClickListener listener, ArrayList<MyOrderPojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed here, so the row comes back unattached and RecyclerView adds it to
        // the list itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_order, null);
        CustomViewHolder holder = new CustomViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        // Final so the detail click listener below can capture the order that was bound at this
        // position.
        final MyOrderPojo item = itemList.get(position);

        holder.orderId.setText(item.getOrderId());
        holder.orderDate.setText(item.getDate());
        holder.status.setText(item.getStatus());
        // The price is prefixed with the rupee sign, so an order price of 250 shows as ₹250.
        holder.orderPrice.setText("\u20B9" + item.getOrderPrice());
        holder.orderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.orderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a MainActivity host can navigate; for any other activity the tap is
                // ignored.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.ORDER_ITEM_DETAIL, item);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * An inner class rather than a static one, so it can reach the adapter's activity when it
     * builds AppBase.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected View view;
        protected TextView productName, orderId, orderDate, orderPrice, orderDetail, orderCancel, status;


        public CustomViewHolder(View view) {
            super(view);

            this.view = view;

            // AppBase is built from the adapter's activity and this row's view, and is used for
            // the text view lookups below.
            AppBase base = new AppBase(activity, view);

            orderId = base.getTextView(R.id.tv_row_my_order_id);
            orderPrice = base.getTextView(R.id.tv_row_my_order_price);
            orderDate = base.getTextView(R.id.tv_row_my_order_date);
            orderDetail = base.getTextView(R.id.tv_row_my_order_detail);
            orderCancel = base.getTextView(R.id.tv_row_my_order_cancel);
            status = base.getTextView(R.id.tv_row_my_order_status);
            productName = base.getTextView(R.id.tv_row_my_order_name);
        }

    }

}
