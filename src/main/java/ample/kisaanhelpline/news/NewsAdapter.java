/*
 * Binds a list of news items to ListView rows, one row per item in list order. getView reuses rows
 * through a ViewHolder kept in each row's tag and fills in the title, date, author line, image and
 * HTML description. It shades alternate rows and sets a share button that sends the item's title
 * and article link as text. The adapter holds the list reference it was given, so its count and
 * rows follow that list. getLocalBitmapUri can save a row image's bitmap to a PNG file and return
 * its file Uri.
 */
package ample.kisaanhelpline.news;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;

    private Context context;
    private ArrayList<NewsPojo> newsList;
    private Activity activity;
    private ImageLoader imageLoader;

    /**
     * The context supplies the layout inflater, and the activity is used to load images and start
     * the share chooser; the layoutInflater field is only filled in getView.
     */
    public NewsAdapter(Context context, Activity activity, ArrayList<NewsPojo> newsList) {
        this.context = context;
        this.activity = activity;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public NewsPojo getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; the fragment's item click handler works from the position
        // instead.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        try {

            // A new row is inflated and its child views are looked up once; a recycled row gets
            // its holder back from the tag set further down.
            if (view == null) {
                layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.row_news, null);
                viewHolder = new ViewHolder();
                viewHolder.title = view.findViewById(R.id.tv_news_title);
                viewHolder.description = view.findViewById(R.id.tv_news_desc);
                viewHolder.image = view.findViewById(R.id.iv_news_image);
                viewHolder.detail = view.findViewById(R.id.tv_news_detail);
                viewHolder.date = view.findViewById(R.id.tv_news_date);
                viewHolder.postedBy = view.findViewById(R.id.tv_news_posted_by);
                viewHolder.tvNewsShare = view.findViewById(R.id.tv_news_share);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Both branches set a colour because a recycled row may still carry the colour of its
            // earlier position: even positions are light grey and odd ones are white.
            if (position % 2 == 0) {
                view.setBackgroundColor(Color.rgb(240, 240, 240));
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
            view.setTag(viewHolder);
            viewHolder.title.setText(newsList.get(position).getTitle());
            viewHolder.date.setText(newsList.get(position).getDate());
            // Only the text before the first space of the date goes into this line, so a time that
            // follows the date after a space is dropped here; the full string stays in the date
            // view.
            viewHolder.postedBy.setText("By : " + newsList.get(position).getName() + " on " + newsList.get(position).getDate().split(" ")[0]);
            ImageLoader.Load(activity, newsList.get(position).getImage(), viewHolder.image);
            // The description is parsed as HTML, so its tags are rendered rather than shown as
            // text.
            viewHolder.description.setText(Html.fromHtml(newsList.get(position).getDescription()));

            viewHolder.tvNewsShare.setTag(newsList.get(position));
            // A new listener is set on each bind, so a recycled row shares the item at its current
            // position and not an earlier one.
            viewHolder.tvNewsShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, newsList.get(position).getTitle() +
                            "\nhttps://www.agri-portal.example/agriculture-news/agriculture/" + newsList.get(position).getId() +
                            "\n\n\nफसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
                    // A text type with a chooser lets the user pick any app that accepts shared
                    // text.
                    share.setType("text/*");
                    activity.startActivity(Intent.createChooser(share, "Share Image"));
                }

            });

        } catch (Exception e) {
            // Any failure while binding is printed, and the row is returned as far as it was
            // filled.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Returns null when the image view holds no bitmap drawable or when writing the file fails.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = ((BitmapDrawable) imageView.getDrawable());
            Bitmap bitmap = bitmapDrawable.getBitmap();
            try {
                // The current time in the name gives each save its own file in the app's external
                // Pictures folder.
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;

    }

    private static class ViewHolder {
        private TextView title, description, detail, date, postedBy;
        private TextView tvNewsShare;
        private CircleImageView image;


    }
}
