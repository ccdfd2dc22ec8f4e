/*
 * Shows magazines as RecyclerView rows and sends a row tap either to reading or to buying.
 * onBindViewHolder fills each row with a struck-through full price and a discounted price or
 * status label. It then sets a row tap that opens the magazine in the web-view fragment when the
 * magazine is not paid or is already bought, and otherwise opens a subscription dialog. The dialog
 * offers a yearly or a one-month purchase, and either choice passes an id, a type and a price to
 * the online-payment fragment through MainActivity. The constructor keeps the caller's list
 * reference, so changes to that list show only after the adapter is notified.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.MagazinePojo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class MagazineAdapter extends RecyclerView.Adapter<MagazineAdapter.CustomViewHolder> {
    private ArrayList<MagazinePojo> itemList;
    private Activity activity;
    private ProgressDialog progress;
    private int i;
    /**
     * Receives the item when only the image is tapped; taps on the rest of the row are handled
     * inside this adapter.
     */
    private final OTTItemClickListener listener;
    private final AQuery aq;

    public MagazineAdapter(Activity act, OTTItemClickListener listener, ArrayList<MagazinePojo> itemList) {
        this.itemList = itemList;
        this.activity = act;
        this.listener = listener;
        aq = new AQuery(act);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent passed, the layout params declared on the row's root view are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_magazine, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final MagazinePojo item = itemList.get(position);

        holder.tvTitle.setText(item.getTitle());
        holder.tvDate.setVisibility(View.GONE);
        holder.tvUrl.setText("View Details");
        holder.tvAmount.setVisibility(View.VISIBLE);
        // Full price is price times number of editions: price "50" and no_of_addition "12" show
        // ₹600. A non-numeric string throws NumberFormatException during binding.
        holder.tvAmount.setText("\u20B9" + (Integer.parseInt(itemList.get(position).getPrice()) * Integer.parseInt(itemList.get(position).getNo_of_addition())));
        // The strike-through flag is added on top of the existing flags, and every bind sets it
        // again.
        holder.tvAmount.setPaintFlags(holder.tvAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        // Discounted price: with the numbers above and discount "100", dis is 600 - 100 = 500.
        int dis = (Integer.parseInt(itemList.get(position).getPrice()) * Integer.parseInt(itemList.get(position).getNo_of_addition())) - Integer.parseInt(itemList.get(position).getDiscount());
        // A PAID item with isFree "1" shows "Bought". A PAID item with isFree null or any other
        // value shows the discounted price. Any other type shows the type string itself.
        if (item.getType().equals("PAID")) {
            if (item.getIsFree() != null) {
                if (item.getIsFree().equals("1")) {
                    holder.tvPrice.setText("Bought");
                } else {
                    holder.tvPrice.setText("\u20B9" + dis);
                }
            } else {
                holder.tvPrice.setText("\u20B9" + dis);
            }
        } else {
            holder.tvPrice.setText(item.getType());
        }

        // The stored image path is appended to a fixed host prefix.
        ImageLoader.Load(activity, "https://business.farmapp.example/" + item.getImage(), holder.ivImage);

        // Uses the same test as the price label, so a row labelled "Bought" or with a non-paid
        // type opens the reader and every other row asks to subscribe. The position is the one
        // captured at bind time.
        holder.view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (item.getType().equals("PAID")) {
                    if (item.getIsFree() != null) {
                        if (item.getIsFree().equals("1")) {
                            showMagazine(item);
                        } else {
                            subscribe(position);
                        }
                    } else {
                        subscribe(position);
                    }
                } else {
                    showMagazine(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;            //Layout
        protected TextView tvTitle,
                tvDate, tvPrice, tvAmount, tvUrl;            //TextView
        protected ImageView ivImage;

        /**
         * This is an inner class so that it can use the adapter's activity for the AppBase view
         * lookups.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase base = new AppBase(activity, view);
            tvTitle = base.getTextView(R.id.tv_row_magazine_title);
            tvDate = base.getTextView(R.id.tv_row_magazine_date);
            tvPrice = base.getTextView(R.id.tv_row_magazine_type);
            tvAmount = base.getTextView(R.id.tv_row_magazine_amount);
            tvUrl = base.getTextView(R.id.tv_row_magazine_url);
            ivImage = view.findViewById(R.id.iv_row_magazine_image);
        }
    }

    /**
     * Builds a dialog with two purchase choices for the item at position and wires each choice to
     * payment.
     */
    private void subscribe(final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magazine_subscription_dialog);

        // yearly price is twelve monthly issues
        int yearly = Integer.parseInt(itemList.get(position).getPrice()) * 12;
        int discount = Integer.parseInt(itemList.get(position).getDiscount());
        // Yearly offer price: price "50" gives 600, and a discount of "100" gives 500.
        final int dis = yearly - discount;
        // Percentage saved uses integer division, so 100 * 100 / 600 shows "Save (16%)". A price
        // of "0" makes yearly zero and the division throws ArithmeticException.
        int mudra = (discount * 100) / yearly;
        TextView subscribe = dialog.findViewById(R.id.tv_subscription_dialog_subscribe);
        TextView buy = dialog.findViewById(R.id.tv_subscription_dialoge_buy);
        subscribe.setText(" \u20B9" + dis + " for 1 year ");
        buy.setText(" \u20B9" + itemList.get(position).getPrice() + " for 1 month");
        TextView savePer = dialog.findViewById(R.id.tv_subscription_dialog_subscribe_save);
        savePer.setText("Save (" + mudra + "%)");
        TextView tvAmt = dialog.findViewById(R.id.tv_subscription_dialog_amt);
        tvAmt.setText("Subscribe agriculture digital magazine and enjoy reading of ");
        TextView tvName = dialog.findViewById(R.id.tv_subscription_dialog_name);
        tvName.setText(itemList.get(position).getTitle());
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yearly choice sends the magazine id with type "MAGAZINE_CATEGORY" and the
                // discounted total as a string, then closes the dialog.
                payment(Integer.parseInt(itemList.get(position).getMagazineId()), "MAGAZINE_CATEGORY", dis + "");
                dialog.dismiss();
            }
        });

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-month choice sends the raw price string with type "MAGAZINE".
                payment(Integer.parseInt(itemList.get(position).getMagazineId()), "MAGAZINE", itemList.get(position).getPrice());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Only MainActivity can switch fragments. Under any other activity this does nothing, while
     * the caller still dismisses the dialog.
     */
    private void payment(int id, String type, String price) {
        if (activity instanceof MainActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id + "");
            bundle.putString("type", type);
            bundle.putString("price", price);
            ((MainActivity) activity).changeFragment(OTTFragment.ONLINE_PAYMENT, bundle);
        }
    }

    /**
     * Sends a fixed "Magazine" label under the "date" key, together with the item's url, to the
     * web-view fragment.
     */
    void showMagazine(MagazinePojo item) {
        Bundle bundle = new Bundle();
        bundle.putString("date", "Magazine");
        bundle.putString("url", item.getUrl());
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
        }

    }

}
