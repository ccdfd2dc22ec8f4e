/*
 * Displays home-screen products as rows with a title and an image in a RecyclerView. The title is
 * set directly, and the image is fetched by AQuery from the URL the item holds. A tap on the
 * image, not on the whole row, hands the item to the click listener supplied by the host.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.pojo.HomePojo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.CustomViewHolder> {

    private ArrayList<HomePojo> itemList;
    private Activity activity;
    private final OTTItemClickListener listener;
    /**
     * AQuery bound to the activity; it loads each row's image asynchronously from its URL.
     */
    private final AQuery aq;

    public HomeAdapter(Activity activity, OTTItemClickListener listener,
                       ArrayList<HomePojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
        aq = new AQuery(this.activity);
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected TextView tvTitle;
        protected ImageView ivImage;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;

            AppBase base = new AppBase(activity, view);

            tvTitle = base.getTextView(R.id.tv_row_home_product_title);
            ivImage = (ImageView) view.findViewById(R.id.iv_row_home_product_image);
        }
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_product, null);
        CustomViewHolder viewHolder = new CustomViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {

        final HomePojo item = itemList.get(position);

        holder.tvTitle.setText(item.getTitle());
        // id() selects the holder's image view and image() starts loading the item's URL into it,
        // so a reused row's view gets the new URL on each bind.
        aq.id(holder.ivImage).image(item.getImage());

        // Prints each image URL to standard output every time a row binds.
        System.out.println("Image : "+item.getImage());
        // Only the image is clickable; taps on the title reach no listener set here.
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
