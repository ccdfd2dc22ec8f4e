/*
 * Shows each video as a list row with its title and a thumbnail, and gives each row a share
 * action. getView reuses recycled rows through a ViewHolder kept in the row's tag, so child views
 * are looked up only when a row is first inflated. The list is the caller's own list, read by
 * position on every call, so items the caller appends show up once the list is redrawn.
 */
package ample.kisaanhelpline.learnagro.video;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly by getCount, getItem and getView, so its size and order decide the rows.
     */
    private ArrayList<VideoPojo> videoList;
    private Activity activity;
    private ImageLoader imageLoader ;
    private LayoutInflater layoutInflater;

    public VideoAdapter(Context context, Activity activity, ArrayList<VideoPojo> videoList){
this.context=context;
this.activity=activity;
this.videoList=videoList;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public VideoPojo getItem(int i) {
        return videoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null)
        {
            // Inflation and view lookup run only for a new row; a recycled row skips this block
            // and takes its holder from the tag.
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.row_video, null);
            viewHolder = new ViewHolder();
            viewHolder.title = view.findViewById(R.id.tv_video_title);
            viewHolder.image = view.findViewById(R.id.iv_video_image);
            viewHolder.date =view.findViewById(R.id.tv_video_date);
            viewHolder.tvNewsShare = view.findViewById(R.id.tv_news_share);
            // Both views are hidden only here, and nothing makes them visible again, so recycled
            // rows keep them hidden too; the date text is still set below.
            viewHolder.tvNewsShare.setVisibility(View.GONE);
            viewHolder.date.setVisibility(View.GONE);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Even positions get light grey and odd ones white; for example, position 0 is grey and
        // position 1 is white. Both branches must set a color because a recycled row keeps the
        // color of whatever position it showed before.
        if (position%2==0){

            view.setBackgroundColor(Color.rgb(240,240,240));
        }else {
            view.setBackgroundColor(Color.WHITE);
        }
        view.setTag(viewHolder);

        viewHolder.title.setText(videoList.get(position).getTitle());
        viewHolder.date.setText(videoList.get(position).getDate());
        // The item's url value goes in as a path segment of the thumbnail address, so it must be a
        // bare identifier and not a full address.
        ImageLoader.Load(activity,"https://img.youtube.com/vi/"+ videoList.get(position).getUrl()+"/1.jpg",viewHolder.image);
        // The tag lets the click handler read this row's item from the clicked view; the title
        // comes from the tag, while the id comes from the captured position.
        viewHolder.tvNewsShare.setTag(videoList.get(position));
        viewHolder.tvNewsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT,
                        "Video: "  + ((VideoPojo)view.getTag()).getTitle()
                                + "\n" + "https://www.agro-portal.example/crops/video_play/"+ videoList.get(position).getId()+ "\n\n" +
                                "\n" +
                                "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                intent.setType("text/plain");
                // A chooser lets the user pick which app receives the plain-text message.
                activity.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });


        return view;
    }

    /**
     * Holds a row's child views so getView can fill a recycled row without calling findViewById
     * again.
     */
    private static class ViewHolder
    {
        private TextView title;
        private ImageView image;
        private TextView date, tvNewsShare;

    }
}
