/*
 * Binds a list of event records to RecyclerView rows, each showing a title, a level-and-city line,
 * a date and an image loaded from the portal's event_image path. onCreateViewHolder builds each
 * row, and its holder looks up the row's views once. onBindViewHolder fills a recycled row and
 * attaches its click handlers. Taps on the image, title or description pass the row's EventPojo to
 * the supplied OTTItemClickListener, while the share view opens a plain-text share chooser.
 */
package ample.kisaanhelpline.agroservice.event;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.CustomViewHolder> {
    private ArrayList<EventPojo> itemList;
    private Activity activity;
    private final OTTItemClickListener listener;
    private MyCustomProgressDialog progress;
    private final AQuery aq;

    /**
     * The list is stored as the same reference the caller passed, so binding and counting always
     * read its current contents by position.
     */
    public EventAdapter(Activity activity, OTTItemClickListener listener, ArrayList<EventPojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
        aq = new AQuery(activity);
        progress = new MyCustomProgressDialog(activity);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_event, null);

        CustomViewHolder viewHolder = new CustomViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int ii) {
        // ii is the adapter position. item is final so every handler set below acts on the record
        // bound at this moment, and the next bind of this holder replaces those handlers.
        final EventPojo item = itemList.get(ii);
        holder.title.setText(item.getEventTitle());
        holder.desc.setVisibility(View.VISIBLE);
        // For example, level "State" with city "Pune" shows "State (Pune)".
        holder.desc.setText(item.getEventLevel() + " (" + item.getCityName() + ")");

        // The date view is set from getEventDate only after getOnDate parses. On a ParseException
        // the exception is printed and the date text keeps whatever the recycled row held before.
        try {
            Date date = new SimpleDateFormat("yyyy-MM-DD").parse(item.getOnDate());
            String newStringDate = new SimpleDateFormat("MM-dd-yyyy").format(date);
            holder.date.setText(item.getEventDate());
        } catch (ParseException exception) {
            System.out.println("Parse Exception : " + exception);
        }
        // The image URL is the fixed base path with getImage() appended, so the record holds only
        // the file name.
        ImageLoader.Load(activity, "https://www.farm-portal.example/event_image/" + item.getImage(), holder.img);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

        holder.title.setOnClickListener(new View.OnClickListener() {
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

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, item.getEventTitle() + "\nhttps://www.farm-portal.example/agroservices/agriculture_events_details/" + item.getEventId() + "\n\n\nफसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                shareIntent.setType("text/*");
                activity.startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });

    }

    /**
     * Writes bmp as a PNG into the app's external Pictures directory under a name stamped with the
     * current time. It returns a file Uri for it, or null if creating or writing the file throws
     * an IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (
                IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size, so an empty list shows no rows.
        return itemList.size();
    }


    /**
     * Looks up the four text views through AppBase, built with the adapter's activity and this
     * row, so each lookup is done once per holder and not on every bind.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView title, desc, date, share;
        protected ImageView img;
        protected View view;

        public CustomViewHolder(View convertView) {
            super(convertView);
            this.view = convertView;
            AppBase appBase = new AppBase(activity, convertView);
            title = appBase.getTextView(R.id.tv_row_event_title);
            desc = appBase.getTextView(R.id.tv_row_event_desc);
            share = appBase.getTextView(R.id.tv_row_event_share);
            date = appBase.getTextView(R.id.tv_row_event_date);
            // The image view is found straight from the row view, not through AppBase.
            img = (ImageView) convertView.findViewById(R.id.iv_row_event_image);
        }
    }

}
