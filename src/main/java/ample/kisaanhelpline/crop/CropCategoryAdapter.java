/*
 * Shows crop categories in a RecyclerView, one image and title per row. A tap asks MainActivity to
 * switch to the CROP fragment for that category's id. The category image value is handed to
 * ImageLoader as it is, with no base URL added.
 */
package ample.kisaanhelpline.crop;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class CropCategoryAdapter extends RecyclerView.Adapter<CropCategoryAdapter.CustomViewHolder> {
    private ArrayList<CropCategoryPojo> itemList;
    private Activity activity;
    private OTTItemClickListener listener;
    public CropCategoryAdapter(Activity activity, ArrayList<CropCategoryPojo> itemList, OTTItemClickListener listener) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's root layout parameters from the XML are not
        // applied against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_crop_category, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected ImageView ivTitle;
        protected TextView tvTitle;
        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            new AppBase(activity,view);
            this.ivTitle = (ImageView) view.findViewById(R.id.ivRowCropCategory);
            this.tvTitle = (TextView) view.findViewById(R.id.tvRowCropCategoryTitle);
        }
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        final CropCategoryPojo item = itemList.get(position);
        ImageLoader.Load(activity,item.getCat_image(), customViewHolder.ivTitle);
        customViewHolder.tvTitle.setText(item.getCat_name());
        customViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does nothing when the adapter is hosted by any activity other than
                // MainActivity.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.CROP,item.getCat_id());
                }
            }
        });
        // Marking holders non-recyclable means each bound row keeps its own views, so the click
        // listener and image set here are never carried over to another position.
        customViewHolder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
