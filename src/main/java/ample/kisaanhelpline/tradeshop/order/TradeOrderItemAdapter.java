/*
 * Feeds a ListView with one row per ordered item. Each row shows the name, quantity, unit price
 * and subtotal with the rupee sign, the packaging, and a product image. The image is loaded from
 * the item's image path appended to a fixed host. Rows are recycled through a ViewHolder kept in
 * each view's tag. Any exception while binding is printed, and the row is returned as it stands.
 */
package ample.kisaanhelpline.tradeshop.order;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class TradeOrderItemAdapter extends BaseAdapter {

    /**
     * Static, so every new adapter replaces the activity that all instances use for inflation and
     * image loading.
     */
    private static Activity activity;
    private final AQuery aq;
    private ArrayList<OrderItemPojo> itemList;

    private LayoutInflater layoutInflater;

    public TradeOrderItemAdapter(Activity activity, ArrayList<OrderItemPojo> itemList) {

        this.itemList = itemList;
        TradeOrderItemAdapter.activity = activity;
        // The AQuery instance is built from the activity given here.
        aq = new AQuery(activity);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public OrderItemPojo getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder holder;

        try {
            // A null view means there is no recycled row. One is inflated, and its child views are
            // looked up once and kept in a new holder.
            if (view == null) {
                layoutInflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = layoutInflater.inflate(R.layout.row_order_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.tv_row_order_item_title);
                holder.price = (TextView) view.findViewById(R.id.tv_row_order_item_price);
                holder.quantity = (TextView) view.findViewById(R.id.tv_row_order_item_quantity);
                holder.packaging = (TextView) view.findViewById(R.id.tv_row_order_item_packaging);
                holder.status = (TextView) view.findViewById(R.id.tv_row_order_item_status);
                holder.tvSubTotal = (TextView) view.findViewById(R.id.tv_row_order_item_subtotal);
                holder.tvSubtotalLabel = (TextView) view.findViewById(R.id.tv_row_order_item_subtotal_lable);
                holder.img = (ImageView) view.findViewById(R.id.iv_row_order_item_image);
            } else {
                // A recycled row already carries its holder in its tag, so no lookups are
                // repeated.
                holder = (ViewHolder) view.getTag();
            }

            // The tag is set on both paths, so the holder stays attached for the row's next reuse.
            view.setTag(holder);
            // Both subtotal views are made visible on every bind, so a reused row always shows
            // them.
            holder.tvSubtotalLabel.setVisibility(View.VISIBLE);
            holder.tvSubTotal.setVisibility(View.VISIBLE);

            holder.title.setText(itemList.get(position).getProductName());
            holder.quantity.setText(itemList.get(position).getQuantity());
            holder.price.setText("\u20B9" + itemList.get(position).getPrice());
            holder.tvSubTotal.setText("\u20B9" + itemList.get(position).getSubtotal());
            holder.packaging.setText("Packaging : " + itemList.get(position).getPackage());
            // The item's image value is appended to a fixed base URL and loaded into the row's
            // image view through ImageLoader.
            ImageLoader.Load(activity, "https://business.farm-market.example/" + itemList.get(position).getImage(), holder.img);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * A static nested class, so the holder keeps no reference to the adapter.
     */
    private static class ViewHolder {

        protected View view;
        protected TextView price, title, tvSubTotal, tvSubtotalLabel, status;
        public TextView quantity;
        protected ImageView img;
        public TextView packaging;

    }
}
