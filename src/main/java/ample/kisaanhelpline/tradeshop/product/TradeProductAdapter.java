/*
 * Binds a list of ProductPojo items to RecyclerView rows that show a name, an image and prices. A
 * tap on a row's image or title opens FragmentProductDetails for that product id. The constructor
 * keeps the hosting MainActivity and the caller's list by reference, so getItemCount and binding
 * read that same list. CustomViewHolder also uses the activity, through AppBase, to look up and
 * style each row's views.
 */
package ample.kisaanhelpline.tradeshop.product;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.database.CartOperation;
import ample.kisaanhelpline.product_detail.FragmentProductDetails;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class TradeProductAdapter extends RecyclerView.Adapter<TradeProductAdapter.CustomViewHolder> {

    private MainActivity activity;
    private ArrayList<ProductPojo> itemList;
    private final OTTItemClickListener listener;
    private final AQuery aq;
    private int i;
    private CartOperation cartOperation;

    public TradeProductAdapter(MainActivity activity, OTTItemClickListener listener, ArrayList<ProductPojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
        aq = new AQuery(activity);
        cartOperation = new CartOperation(activity);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating with a null parent means the row root's layout_* attributes are not applied
        // against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trade_product, null);
        CustomViewHolder rcv = new CustomViewHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        final ProductPojo item = itemList.get(position);

        holder.title.setText(item.getProductName());
        // A null or non-numeric GST value throws here and stops the bind of this row.
        double tax = Double.parseDouble(item.getGstTax());

        // Amount falls back to 0 when the price is null or empty, so the row shows "₹0" rather
        // than failing.
        double amount = 0;
        if (item.getPrice() != null && !item.getPrice().isEmpty()) {
            amount = Double.parseDouble(item.getPrice());
        }
        // The list price is shown without GST, and the int cast truncates the value, so 199.9
        // shows as "₹199".
        holder.price.setText("\u20B9" + (int) amount);
        // When a discount price exists, the list price is struck through and the offer price
        // includes GST: discount 200 at tax 5 gives 200 + (5*200)/100 = 210, shown as "₹210".
        if (item.getPriceAfterDiscount() != null) {
            amount = Double.parseDouble(item.getPriceAfterDiscount());
            // discounted price with GST added
            double totalAmount = (amount + (tax * amount) / 100);
            holder.price.setPaintFlags(holder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.offerPrice.setText("\u20B9" + (int) totalAmount);
        }
        // The image URL is the asset host followed by the product's image name.
        ImageLoader.Load(activity, "https://assets.farmstore.example/" + item.getImage(), holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bundle is never passed on; the product id reaches the details screen only as
                // the Intent extra.
                Bundle bundle = new Bundle();
                bundle.putString("product_id", item.getProductId());
                activity.startActivity(new Intent(activity, FragmentProductDetails.class).putExtra("product_id", item.getProductId()));
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("product_id", item.getProductId());
                activity.startActivity(new Intent(activity, FragmentProductDetails.class).putExtra("product_id", item.getProductId()));
            }
        });
    }


    /**
     * Inner, non-static class, because its constructor needs the outer adapter's activity for
     * AppBase.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView time;
        protected TextView title;
        protected TextView price;
        protected TextView offerPrice;
        protected Button btnAddToCart;
        protected ImageView img;
        protected View view;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;

            // AppBase is bound to this row's view, so the ids below are resolved inside the row.
            AppBase base = new AppBase(activity, view);

            title = base.getBoldTextView(R.id.tv_row_trade_product_cat_title);
            price = base.getTextView(R.id.tv_row_trade_product_cat_price);
            offerPrice = base.getBoldTextView(R.id.tv_row_trade_product_offer_price);
            img = (ImageView) view.findViewById(R.id.iv_row_trade_product_cat_image);
            btnAddToCart=base.getButton(R.id.btn_row_trade_product_add_to_cart);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
