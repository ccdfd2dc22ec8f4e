/*
 * Shows offer banners in a RecyclerView, one image per row, and opens each offer's link in another
 * app when the row is tapped. onCreateViewHolder inflates the row and the holder looks up its
 * image view. onBindViewHolder then loads the image from a fixed banner base address joined with
 * the item's image name, and attaches the tap handler. The list is kept by reference, so binding
 * and the item count always follow the caller's current list contents.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.pojo.OffersBean;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OfferCategoryAdapter extends RecyclerView.Adapter<OfferCategoryAdapter.CustomViewHolder> {
    private ArrayList<OffersBean> itemList;
    private Activity activity;
    private OTTItemClickListener listener;

    public OfferCategoryAdapter(Activity activity, ArrayList<OffersBean> itemList, OTTItemClickListener listener) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_offer, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final OffersBean item = itemList.get(i);

        // The address is the fixed base string plus getImage() with no separator added. A null
        // image name would be concatenated as the text "null".
        ImageLoader.Load(activity, "https://www.farmportal.example/appbannerdata/" + item.getImage(), customViewHolder.ivTitle);

        customViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a MainActivity host opens the link. In any other activity the tap does
                // nothing.
                if (activity instanceof MainActivity){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                    try {
                        // startActivity throws ActivityNotFoundException when no installed app
                        // handles the VIEW intent for this URL, so the catch keeps the tap from
                        // crashing.
                        activity.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // No app can open this link, so the tap is ignored.
                    }
                }
            }
        });
        // Non-recyclable holders are not returned to the pool, so a scrolled-off row is never
        // rebound with another offer's image or click handler.
        customViewHolder.setIsRecyclable(false);
    }

    /*
     * To keep references for Views which are not available
     * at any point later.
     *
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected ImageView ivTitle;
        protected View view;


        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase appBase = new AppBase(activity, view);
            this.ivTitle = (ImageView) view.findViewById(R.id.ivRowOffer);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
