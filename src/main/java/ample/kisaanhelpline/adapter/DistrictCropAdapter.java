/*
 * Shows district crops in a RecyclerView as rows with an image and a name. Tapping a row asks
 * MainActivity to switch to the sub-crop fragment, passing the crop's sub-category id as a string
 * under "cropId". Holders look up their views once at creation, and binding fills them from the
 * list by position. Navigation happens only when the hosting activity is MainActivity.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.DistrictCropData;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class DistrictCropAdapter extends RecyclerView.Adapter<DistrictCropAdapter.CustomViewHolder> {

    private ArrayList<DistrictCropData> itemList;
    private Activity activity;
    private final OTTItemClickListener listener;
    private final AQuery aq;
    private MyCustomProgressDialog progress;

    public DistrictCropAdapter(Activity activity, OTTItemClickListener listener,
                             ArrayList<DistrictCropData> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
        aq = new AQuery(this.activity);
        progress = new MyCustomProgressDialog(activity);
    }

    /**
     * Caches the row's image, title and clickable container so binding does not repeat view
     * lookups.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected ImageView ivTitle;
        protected TextView tvTitle;
        LinearLayout lyt;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;

            new AppBase(activity, view);

            ivTitle = (ImageView) view.findViewById(R.id.ivRowCropCategory);
            tvTitle = (TextView) view.findViewById(R.id.tvRowCropCategoryTitle);
            // The click listener is attached to this container, not to the whole item view.
            lyt = (LinearLayout) view.findViewById(R.id.lyt);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.district_crop_item, null
        );
        CustomViewHolder viewHolder = new CustomViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        // The item is final so the anonymous listener can capture the row's data as bound at this
        // position.
        final DistrictCropData item = itemList.get(position);

        ImageLoader.Load(activity, item.getImage(), holder.ivTitle);
        holder.tvTitle.setText(item.getCrop_name());

        holder.lyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // String.valueOf turns the sub-category id into text, e.g. a numeric id of 17
                // becomes "17", which is the form the bundle carries.
                bundle.putString("cropId",String.valueOf(item.getSub_cat_id()));
                // With any other host activity the tap does nothing, since only a MainActivity is
                // cast and asked to switch fragments.
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.SUB_CROP, bundle);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list directly, so callers must notify the adapter after changing
        // the list.
        return itemList.size();
    }
}
