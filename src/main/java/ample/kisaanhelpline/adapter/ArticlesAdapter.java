/*
 * A RecyclerView adapter for articles, where each row shows title, description, author and a round
 * thumbnail. A tap on the row passes that article to the OTTItemClickListener given by the caller.
 * Holders look up their views once, and each bind refills them from the list entry at that
 * position.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.pojo.ArticlePojo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.CustomViewHolder> {
    private ArrayList<ArticlePojo> itemList;
    private Activity activity;
    private OTTItemClickListener listener;

    public ArticlesAdapter(Activity activity, ArrayList<ArticlePojo> itemList,OTTItemClickListener listener) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener=listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_articles, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final ArticlePojo item = itemList.get(i);
        customViewHolder.title.setText(item.getTitle());
        customViewHolder.desc.setText(item.getNews_desc());
        // The author name is shown after a "By : " prefix.
        customViewHolder.posted_by.setText("By : "+item.getName());
        // The image file name is appended to the portal's news image folder and loaded into the
        // circular view, with no check for an empty name.
        ImageLoader.Load(activity, "https://www.farmportal.example/news_image/"+ item.getImage(),customViewHolder.ivArticle);
        // The listener sits on the whole itemView, so the entire row is the tap target and the
        // item bound last is the one passed on.
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected TextView title,desc,posted_by;
        protected CircleImageView ivArticle;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase base = new AppBase(activity, view);
            title = base.getTextView(R.id.tvRowArticlesTitle);
            desc = base.getTextView(R.id.tvRowArticlesDesc);
            posted_by = base.getTextView(R.id.tvRowArticlesPostedBy);
            // The text views are found through AppBase, while the round image view is looked up
            // and cast directly.
            ivArticle= (CircleImageView)view.findViewById(R.id.ivRowArticles);
        }
    }
}
