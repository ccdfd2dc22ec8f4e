/*
 * Shows the editions of a magazine in the same row layout as the magazine list. Each row shows a
 * post date, a price or status, a yearly subscription figure and an in-process badge. A row tap
 * opens the edition's PDF in the ViewPDFFromURL activity when the edition is not paid, or is
 * bought and no longer in process. A paid edition that is in process does nothing. Any other paid
 * edition gets a dialog offering a yearly purchase (type "MAGAZINE") or a single edition (type
 * "ADDITION"). The choice is sent to the online-payment fragment through MainActivity, with the
 * edition id under both "id" and "magazine_id".
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.ViewPDFFromURL;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.MagazineEditionPojo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class MagazineEditionAdapter extends RecyclerView.Adapter<MagazineEditionAdapter.CustomViewHolder> {
    private ArrayList<MagazineEditionPojo> itemList;
    private Activity activity;
    private ProgressDialog progress;
    private int i;
    private final OTTItemClickListener listener;
    private final AQuery aq;

    public MagazineEditionAdapter(Activity act, OTTItemClickListener listener, ArrayList<MagazineEditionPojo> itemList) {
        this.itemList = itemList;
        this.activity = act;
        this.listener = listener;
        aq = new AQuery(act);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the magazine row layout; with no parent given, the root's XML layout params are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_magazine, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final MagazineEditionPojo item = itemList.get(position);

        holder.tvTitle.setText(item.getTitle());
        holder.tvDate.setText("Post Date : " + item.getPost_date());
        holder.tvUrl.setText("View Details");
        // Yearly figure is price times number of editions: "40" and "12" show "Yearly Subscription
        // @480". A non-numeric string throws NumberFormatException. The figure is made visible
        // first and hidden again in the paid, not-bought branches, so it stays only on bought rows
        // and non-paid rows.
        holder.yearlyPrice.setText("Yearly Subscription @" + (Integer.parseInt(itemList.get(position).getPrice()) * Integer.parseInt(itemList.get(position).getNo_of_addition())));
        holder.yearlyPrice.setVisibility(View.VISIBLE);
        // A PAID edition with isFree "1" shows "Bought". A PAID edition with isFree null or any
        // other value shows the single-edition price. Any other type shows the type string.
        if (item.getType().equals("PAID")) {
            if (item.getIsFree() != null) {
                if (item.getIsFree().equals("1")) {
                    holder.tvPrice.setText("Bought");
                } else {
                    holder.tvPrice.setText("Price : \u20B9" + item.getPrice());
                    holder.yearlyPrice.setVisibility(View.GONE);
                }
            } else {
                holder.tvPrice.setText("Price : \u20B9" + item.getPrice());
                holder.yearlyPrice.setVisibility(View.GONE);
            }
        } else {
            holder.tvPrice.setText(item.getType());
        }

        // getInProcess must not be null. Visibility is set both ways because recycled rows keep
        // the state from their last bind.
        if (item.getInProcess().equals("1")) {
            holder.inProcess.setVisibility(View.VISIBLE);
        } else {
            holder.inProcess.setVisibility(View.GONE);
        }

        ImageLoader.Load(activity, "https://business.farmapp.example/" + item.getImage(), holder.ivImage);

        holder.view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (item.getType().equals("PAID")) {
                    if (item.getIsFree() != null) {
                        // The in-process test comes before the bought test, so a bought edition
                        // that is still in process does not open either.
                        if (item.getInProcess().equals("1")) {
                            // edition still in process: nothing to open yet
                        } else if (item.getIsFree().equals("1")) {
                            if (!item.getInProcess().equals("1")) {
                                showMagazine(item);
                            }
                        } else {
                            subscribe(position);
                        }
                    } else {
                        // With isFree null, the edition is treated as not bought, and only the
                        // in-process test can stop the dialog.
                        if (item.getInProcess().equals("1")) {
                            // edition still in process: nothing to open yet
                        } else {
                            subscribe(position);
                        }
                    }
                } else {
                    // Non-paid editions open directly, whatever their in-process flag is.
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
                tvDate, tvPrice, tvUrl, yearlyPrice;            //TextView
        protected ImageView ivImage;
        protected TextView inProcess;

        /**
         * This is an inner class so that AppBase can use the adapter's activity.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase base = new AppBase(activity, view);
            tvTitle = base.getTextView(R.id.tv_row_magazine_title);
            tvDate = base.getTextView(R.id.tv_row_magazine_date);
            tvPrice = base.getTextView(R.id.tv_row_magazine_type);
            tvUrl = base.getTextView(R.id.tv_row_magazine_url);
            ivImage = view.findViewById(R.id.iv_row_magazine_image);
            yearlyPrice = base.getTextView(R.id.tv_row_magazine_yearly);
            inProcess = base.getTextView(R.id.tv_row_magazine_in_process);
        }
    }

    private void subscribe(final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.magazine_subscription_dialog);

        // Yearly total uses the edition count: price "40" with "12" editions is 480, and a
        // discount of "80" makes dis 400.
        int yearly = Integer.parseInt(itemList.get(position).getPrice()) * Integer.parseInt(itemList.get(position).getNo_of_addition());
        int discount = Integer.parseInt(itemList.get(position).getDiscount());
        final int dis = yearly - discount;
        // Integer percentage: 80 * 100 / 480 shows "Save (16%)". A yearly total of zero makes the
        // division throw ArithmeticException.
        int mudra = (discount * 100) / yearly;
        TextView subscribe = dialog.findViewById(R.id.tv_subscription_dialog_subscribe);
        TextView buy = dialog.findViewById(R.id.tv_subscription_dialoge_buy);
        subscribe.setText(" \u20B9" + dis + " for 1 year ");
        buy.setText(" \u20B9" + itemList.get(position).getPrice() + " for 1 edition");
        TextView savePer = dialog.findViewById(R.id.tv_subscription_dialog_subscribe_save);
        savePer.setText("Save (" + mudra + "%)");
        TextView tvAmt = dialog.findViewById(R.id.tv_subscription_dialog_amt);
        tvAmt.setText("Subscribe agriculture digital magazine and enjoy reading of ");
        TextView tvName = dialog.findViewById(R.id.tv_subscription_dialog_name);
        tvName.setText(itemList.get(position).getTitle());
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yearly choice pays the discounted total under type "MAGAZINE", keyed by the
                // edition id.
                payment(Integer.parseInt(itemList.get(position).getEditionId()), "MAGAZINE", dis + "");
                dialog.dismiss();
            }
        });

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single-edition choice pays the raw price string under type "ADDITION".
                payment(Integer.parseInt(itemList.get(position).getEditionId()), "ADDITION", itemList.get(position).getPrice());
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Only MainActivity can switch fragments, so under any other activity the purchase silently
     * does nothing.
     */
    private void payment(int id, String type, String price) {
        if (activity instanceof MainActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("id", id + "");
            // The same id is stored under both keys, so the payment fragment finds it under either
            // name.
            bundle.putString("magazine_id", id + "");
            bundle.putString("type", type);
            bundle.putString("price", price);
            ((MainActivity) activity).changeFragment(OTTFragment.ONLINE_PAYMENT, bundle);
        }
    }

    /**
     * Starts the PDF viewer activity with the edition url under the "pdf_url" extra. Unlike
     * payment, this works from any activity.
     */
    void showMagazine(MagazineEditionPojo item) {
        activity.startActivity(new Intent(activity, ViewPDFFromURL.class).putExtra("pdf_url", item.getUrl()));
    }

}
