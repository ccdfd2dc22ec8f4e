/*
 * Shows magazine categories as rows with a name and an image, and passes a category to the
 * listener when its image is tapped. Two private methods build a purchase dialog chain. subscribe
 * shows an amount text read from SPConst under "subscription_amt", and its continue button opens
 * the payment dialog. That dialog's pay button opens BankInfoFragment with the category id, type
 * "MAGAZINE" and an empty price. Each dialog dismisses itself after handing off to the next step.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPConst;
import ample.kisaanhelpline.pojo.MagazineCategoryPojo;
import ample.kisaanhelpline.tradeshop.payment.BankInfoFragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

public class MagazineCategoryAdapter extends RecyclerView.Adapter<MagazineCategoryAdapter.CustomViewHolder> {
    private ArrayList<MagazineCategoryPojo> itemList;
    private Activity activity;
    private ProgressDialog progress;
    private int i;
    private final OTTItemClickListener listener;
    private final AQuery aq;

    public MagazineCategoryAdapter(Activity act, OTTItemClickListener listener, ArrayList<MagazineCategoryPojo> itemList) {
        this.itemList = itemList;
        this.activity = act;
        this.listener = listener;
        aq = new AQuery(act);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, so the row root's XML layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_magazine_category, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        final MagazineCategoryPojo item = itemList.get(position);

        holder.tvTitle.setText(item.getCategoryName());
        // The category image path is appended to a fixed host prefix.
        ImageLoader.Load(activity, "https://business.farmapp.example/" + item.getImage(), holder.ivImage);
        // Only the image carries a click listener, so taps elsewhere on the row have no effect
        // here.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;            //Layout
        protected ImageView ivImage;
        protected TextView tvTitle;            //TextView

        /**
         * This is an inner class so that AppBase can be built from the adapter's activity.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase base = new AppBase(activity, view);
            tvTitle = base.getTextView(R.id.tv_row_magazine_category);
            ivImage = view.findViewById(R.id.iv_row_magazine_category_image);
        }
    }

    /**
     * First step of the chain: shows the subscription text and moves on to payment when continue
     * is tapped.
     */
    private void subscribe(final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.subscription_dialog);

        TextView subscribe = dialog.findViewById(R.id.tv_subscription_dialog_continue);
        TextView cancel = dialog.findViewById(R.id.tv_subscription_dialog_cancel);
        TextView tvAmt = dialog.findViewById(R.id.tv_subscription_dialog_amt);
        // The displayed amount comes from a stored preference string and not from the item.
        tvAmt.setText(SPConst.getString(activity, "subscription_amt"));

        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next dialog opens before this one is dismissed, so the flow passes straight
                // from one dialog to the other.
                payment(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Second step: a dialog whose pay button shows the bank details fragment for the category at
     * position.
     */
    private void payment(final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.subscription_payment_dialog);

        TextView payNow = dialog.findViewById(R.id.tv_subscription_payment_dialog_continue);

        payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //show bank details here
                BankInfoFragment b = new BankInfoFragment();
                Bundle bundle = new Bundle();
                // The category's id is passed under "magazine_id". Price is left empty, so the
                // bank fragment gets no amount from here.
                bundle.putString("magazine_id", itemList.get(position).getId());
                bundle.putString("type", "MAGAZINE");
                bundle.putString("price", "");
                b.setArguments(bundle);
                // Shown through the activity's framework fragment manager with an empty tag.
                b.show(activity.getFragmentManager(), "");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
