/*
 * Shows monthly crop advisories as rows with a title, a "Posted by … at: …" line and an image
 * loaded from the advisory image folder. Tapping the image or the title hands the advisory to the
 * listener, which decides what to open. Other parts of the row have no click handling here. The
 * adapter keeps the caller's list reference and reads its size for the item count.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.pojo.MonthCropAdviseData;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class MonthCropAdviseAdapter extends RecyclerView.Adapter<MonthCropAdviseAdapter.CustomViewHolder> {
    private ArrayList<MonthCropAdviseData> itemList;
    private Activity activity;
    private final OTTItemClickListener listener;
    private final AQuery aq;
    private MyCustomProgressDialog progress;

    public MonthCropAdviseAdapter(Activity act, OTTItemClickListener listener, ArrayList<MonthCropAdviseData> itemList) {
        this.itemList = itemList;
        this.activity = act;
        this.listener = listener;
        aq = new AQuery(act);
        // The progress dialog is built once, from the activity passed to the constructor.
        progress = new MyCustomProgressDialog(act);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent, so the row root's XML layout params are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_month_crop_advise, null);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        final MonthCropAdviseData item = itemList.get(position);
        holder.title.setText(item.getTitle());
        // Combines the poster and the creation time into one line, using the raw strings as they
        // come from the item.
        holder.desc.setText("Posted by " + item.getPosted_by() + " at: " + item.getCreated_at());
        // The image file name is appended to a fixed advisory-images folder.
        ImageLoader.Load(activity, "https://www.farmapp.example/uploads/advisory_images/" + item.getImg(), holder.img);

        // The image and the title get separate listeners that forward the same item, so both areas
        // act alike.
        holder.img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        holder.title.setOnClickListener(new View.OnClickListener() {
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
        protected TextView title, desc;            //TextView
        protected ImageView img;

        /**
         * This is an inner class so that AppBase can be built from the adapter's activity.
         */
        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase base = new AppBase(activity, view);
            title = base.getTextView(R.id.tv_row_month_crop_advise_title);
            desc = base.getTextView(R.id.tv_row_month_crop_advise_desc);
            img = view.findViewById(R.id.iv_row_month_crop_advise_img);
        }
    }

}
