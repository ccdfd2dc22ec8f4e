/*
 * Binds government scheme entries to RecyclerView rows that reuse the event row layout, showing
 * title, HTML description, state and a remote image. Taps on the title, image or description all
 * pass the row's SchemePojo to the listener. The share label sends a plain-text ACTION_SEND with
 * the title, a details link built from the scheme id, and a fixed promotional message in Hindi.
 * The date view is filled with a reformatted date but kept hidden.
 */
package ample.kisaanhelpline.agroservice.scheme;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SchemeAdapter extends RecyclerView.Adapter<SchemeAdapter.CustomViewHolder> {
    private ArrayList<SchemePojo> itemList;
    private Activity activity;
    private final OTTItemClickListener listener;
    private MyCustomProgressDialog progress;
    private final AQuery aq;

    /**
     * The caller's list object itself is stored, and getItemCount and onBindViewHolder read it
     * directly.
     */
    public SchemeAdapter(Activity activity, OTTItemClickListener listener, ArrayList<SchemePojo> itemList) {
        this.itemList =itemList;
        this.activity =activity;
        this.listener=listener;
        this.aq = new AQuery(activity);
        this.progress = new MyCustomProgressDialog(activity);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Because it is inflated with a null parent, the layout_* attributes on row_event's root
        // are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_event, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        final SchemePojo item =itemList.get(position);

        holder.title.setText(item.getSchemeTitle());
        // Html.fromHtml turns markup in the description into styled text.
        holder.desc.setText(Html.fromHtml(item.getDescription()));
        // State, share label and date visibility are set on every bind because holders are
        // recycled across positions.
        holder.state.setVisibility(View.VISIBLE);
        holder.state.setText("State : "+item.getStateName());
        holder.share.setText("Share Detail");
        holder.date.setVisibility(View.GONE);

        try {
            Date dt = null;
            // Reorders the stored year-month-day date to month-day-year. On a ParseException the
            // date text keeps whatever an earlier bound item left in it.
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
            dt = fromUser.parse(item.getOnDate());
            SimpleDateFormat myFormat = new SimpleDateFormat("MM-dd-yyyy");
            String dateTOshow = myFormat.format(dt);
            holder.date.setText(dateTOshow);

        } catch (ParseException e) {
            System.out.println("Parse Exception : " + e);
        }

        // If there is no image name, no load starts, so a recycled holder keeps the previous row's
        // image.
        if(item.getImage()!=null) {
            ImageLoader.Load(activity, "https://www.agroportal.example/govt_scheme_image/" + item.getImage(), holder.img);
        }
        // The title, image and description all report the same item, so each one opens the detail
        // view.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
        holder.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                // The shared text is the title, a details link ending in the scheme id, and the
                // fixed promotional message.
                share.putExtra(Intent.EXTRA_TEXT, item.getSchemeTitle() + "\n" + "https://www.agroportal.example/agroservices/govt_schemes_details/" + item.getSchemeId()+"\n\n\n"+"फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                share.setType("text/*");
                activity.startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }

    /**
     * Writes the bitmap as a PNG with a timestamped name in the app's external Pictures directory
     * and returns its file Uri, or null if writing fails. PNG is lossless, so the quality value 90
     * has no effect.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }



    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Each holder resolves all of its row views once. city is looked up but never set by
     * onBindViewHolder.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected TextView title,city,date,desc,state,share;
        protected CircleImageView img;



        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase base =new AppBase(activity,view);


            title = base.getTextView(R.id.tv_row_event_title);
            state = base.getTextView(R.id.tv_row_event_state);
            city = base.getTextView(R.id.tv_row_event_city);
            desc = base.getTextView(R.id.tv_row_event_desc);
            date = base.getTextView(R.id.tv_row_event_date);
            share = base.getTextView(R.id.tv_row_event_share);
            img = view.findViewById(R.id.iv_row_event_image);
        }
    }


}
