/*
 * Lists referral point entries, each row showing a date, a description and a signed point value.
 * Rows whose point_status is "1" are shown as debits: a minus sign in red. All other rows are
 * credits with a plus sign in the text colors the layout started with. The holder records those
 * starting colors when it is created, so a reused row can be switched back from red during
 * binding.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.pojo.ReferPojo;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ReferAdapter extends RecyclerView.Adapter<ReferAdapter.CustomViewHolder> {
    private ArrayList<ReferPojo> itemList;
    private Activity activity;

    public ReferAdapter(Activity activity, ArrayList<ReferPojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;

    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so layout parameters on the row's root element are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_refer, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ReferPojo item = itemList.get(i);

        customViewHolder.date.setText(item.getCreatedDate());
        customViewHolder.particular.setText(item.getParticular());
        // Only the exact string "1" marks a debit. "0", an empty string or any other value is
        // shown as a credit, and a null status throws here.
        if (item.getPoint_status().equals("1")) {
            customViewHolder.point.setTextColor(activity.getResources().getColor(R.color.red));
            // For example, creditPoints "50" with status "1" shows "-50" in red, while status "0"
            // shows "+50" in the default colors.
            customViewHolder.point.setText("-"+item.getCreditPoints());
        } else {
            // recycled rows may still carry the red color of a debit entry
            customViewHolder.point.setTextColor(customViewHolder.defaultPointColors);
            customViewHolder.point.setText("+"+item.getCreditPoints());
        }

    }

    /*
     * To keep references for Views which are not available
     * at any point later.
     *
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView date, point, particular;
        protected View view;
        /**
         * Holds the point view's colors as inflated, before any bind has turned them red.
         */
        protected ColorStateList defaultPointColors;


        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            // AppBase is used only to look up the three text views inside this row.
            AppBase appBase = new AppBase(activity, view);
            this.date = appBase.getTextView(R.id.tv_refer_date);
            this.point = appBase.getTextView(R.id.tv_refer_points);
            this.particular = appBase.getTextView(R.id.tv_refer_particular);
            this.defaultPointColors = this.point.getTextColors();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
