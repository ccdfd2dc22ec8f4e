/*
 * Shows child crops as rows with a name and an image, and opens a crop's detail screen when a row
 * is tapped. The list and the host activity are given at construction. Each bind fills a row from
 * the item at that position and attaches a click handler, which passes the item's id to
 * MainActivity to switch fragments.
 */
package ample.kisaanhelpline.crop;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SubCropListAdapter extends RecyclerView.Adapter<SubCropListAdapter.CustomViewHolder> {
    private ArrayList<ChildCropPojo> itemList;
    private Activity activity;

    /**
     * The list is held by reference, so the caller's later changes to it appear once the adapter
     * is notified.
     */
    public SubCropListAdapter(Activity activity1, ArrayList<ChildCropPojo> feedItemList) {
        this.itemList = feedItemList;
        this.activity = activity1;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated with no parent, so layout parameters on its root are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_crop, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ChildCropPojo item = itemList.get(i);
        customViewHolder.tvTitle.setText(item.getName());
        // The image location is built by appending the item's image name to a fixed remote
        // product-image path.
        ImageLoader.Load(activity, "https://www.agriportal.example/product_image/" + item.getP_image1(), customViewHolder.ivTitle);

        customViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                // The numeric id is passed as a string under the "pId" key, which the detail
                // screen reads.
                data.putString("pId", String.valueOf(item.getId()));
                // In any other host activity the tap does nothing.
                if (activity instanceof MainActivity){
                    ((MainActivity) activity).changeFragment(OTTFragment.SUB_CROP_DETAIL, data);
                }
            }
        });
        // Holders are never recycled, so every bound row keeps its own holder and listener.
        customViewHolder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected TextView tvTitle;

        protected ImageView ivTitle;

        public CustomViewHolder(View view1) {
            super(view1);
            view = view1;
            // AppBase is built from the outer adapter's activity, so a holder cannot exist without
            // an adapter instance.
            AppBase appBase = new AppBase(activity, view1);
            tvTitle = appBase.getTextView(R.id.tvRowCropTitle);

            ivTitle = (ImageView) view1.findViewById(R.id.ivRowCrop);
        }
    }
}
