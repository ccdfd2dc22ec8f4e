/*
 * Binds a list of agro spot records to rows of a RecyclerView, each row showing a title, a spot
 * type, a district line and one image. The caller's list is held as is, and getItemCount and
 * onBindViewHolder both read from it. Each bind picks the first of four image names that is not
 * empty and loads it under a fixed base address. If all four are empty, the image is hidden. Taps
 * on the image or the title pass the bound record to the supplied OTTItemClickListener.
 */
package ample.kisaanhelpline.agro_spot;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class AgroSpotAdapter extends RecyclerView.Adapter<AgroSpotAdapter.CustomViewHolder> {

    /**
     * Held as given, not copied, so changes the caller makes to this list are what later binds and
     * the count see.
     */
    private ArrayList<AgroSpotPojo> itemList;
    private OTTItemClickListener listener;
    private Activity activity;
    private AQuery aq;


    public AgroSpotAdapter(Activity activity, OTTItemClickListener listener, ArrayList<AgroSpotPojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
        this.aq = new AQuery(activity);
    }

    @Override
    public AgroSpotAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_agro_spot, null);
        AgroSpotAdapter.CustomViewHolder viewHolder = new AgroSpotAdapter.CustomViewHolder(v1);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, int pos) {


        final AgroSpotPojo item = itemList.get(pos);
        holder.title.setText(item.getTitle());
        holder.type.setText(item.getSpotType());

        // The district line is set when a district name is present, with the state in brackets,
        // e.g. "District : X (Y)", and cleared otherwise.
        if (item.getDistName() != null && !item.getDistName().isEmpty()){
            holder.dist.setText("District : "+item.getDistName() +" (" +item.getStateName() +")");
        } else {
            holder.dist.setText("");
        }

        // Recycled holders may have had their image hidden by an earlier bind, so visibility is
        // restored before the image is chosen.
        holder.img.setVisibility(View.VISIBLE);
        // Images are tried in order 1 to 4 and the first non-empty one wins; for example, with
        // image 1 empty and image 2 "a.jpg", only "a.jpg" is loaded.
        if (item.getSImage1().length() != 0){
            ImageLoader.Load(activity,"https://www.farm-market.example/spots_image/"+item.getSImage1(),holder.img);
        }else if (item.getSImage2().length() != 0){
            ImageLoader.Load(activity,"https://www.farm-market.example/spots_image/"+item.getSImage2(),holder.img);
        }else if (item.getSImage3().length() != 0){
            ImageLoader.Load(activity,"https://www.farm-market.example/spots_image/"+item.getSImage3(),holder.img);
        }else if (item.getSImage4().length() != 0){
            ImageLoader.Load(activity,"https://www.farm-market.example/spots_image/"+item.getSImage4(),holder.img);
        }else {
            holder.img.setVisibility(View.GONE);
        }


        // The final item captured here is the record bound at this position, so a later click
        // reports that record even if the position changes.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }


        });
        // The title forwards the same record as the image, so both views act as one tap target for
        // the row.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }


        });

    }


    @Override
    public int getItemCount() {
        return (this.itemList.size());
    }

    /**
     * An inner class, not static, so the constructor can reach the adapter's activity when
     * building the AppBase lookup helper.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected View view;
        protected TextView title;
        protected TextView dist;
        protected TextView type;
        protected ImageView img;


        public CustomViewHolder(final View view) {
            super(view);
            this.view = view;
            // The title is fetched through getBoldTextView, the two other labels through
            // getTextView, and the image directly with findViewById.
            AppBase base = new AppBase(activity, view);
            this.title = base.getBoldTextView(R.id.tv_row_agro_spot_title);
            this.type = base.getTextView(R.id.tv_row_agro_spot_type);
            this.dist = base.getTextView(R.id.tv_row_agro_spot_dist);
            this.img = (ImageView) view.findViewById(R.id.iv_row_agro_spot_image);

        }
    }


}
