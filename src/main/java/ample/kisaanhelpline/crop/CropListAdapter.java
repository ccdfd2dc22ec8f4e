/*
 * Grid adapter for crop sub-categories: each row shows the name and an image whose path is
 * appended to the category image base URL. Tapping a row builds a Bundle with the item's id as
 * "cropId" and asks MainActivity to open the SUB_CROP fragment; under any other activity the tap
 * does nothing.
 */
package ample.kisaanhelpline.crop;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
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

public class CropListAdapter extends RecyclerView.Adapter<CropListAdapter.CustomViewHolder> {
    /**
     * Kept by reference; CropFragment hands in a list it builds for this adapter alone.
     */
    private ArrayList<ParentCropPojo> itemList;
    private Activity activity;
    private OTTItemClickListener listener;

    public CropListAdapter(Activity activity, ArrayList<ParentCropPojo> itemList, OTTItemClickListener listener) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_crop, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected TextView tvTitle;
        protected ImageView ivTitle;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase appBase = new AppBase(activity, view);
            this.tvTitle = appBase.getTextView(R.id.tvRowCropTitle);
            this.ivTitle = (ImageView) view.findViewById(R.id.ivRowCrop);
        }
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int i) {
        final ParentCropPojo item = itemList.get(i);
        customViewHolder.tvTitle.setText(item.getName());
        // With an empty image value the URL is just the cat_subcat_image folder path.
        ImageLoader.Load(activity,"https://www.agrodesk.example/cat_subcat_image/"+item.getImage(), customViewHolder.ivTitle);
        customViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // The long id becomes text, so 42 is sent as "42", and an id parsed as 0 is sent
                // as "0".
                args.putString("cropId", String.valueOf(item.getId()));
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.SUB_CROP, args);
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
