/*
 * Lists trade-shop categories in a RecyclerView, each row showing the category name and an image
 * loaded from a fixed upload path followed by the category's image file name. Tapping a row passes
 * its TradeCategoryPojo to the OTTItemClickListener.
 */
package ample.kisaanhelpline.tradeshop.category;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class TradeCategoryAdapter extends RecyclerView.Adapter<TradeCategoryAdapter.CustomViewHolder> {

    private ArrayList<TradeCategoryPojo> itemList;
    private Activity activity;
    private final OTTItemClickListener listener;
    private final AQuery aq;

    public TradeCategoryAdapter(Activity activity, OTTItemClickListener listener,
                                ArrayList<TradeCategoryPojo> itemList) {

        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
        this.aq = new AQuery(activity);
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the row's root element in the
        // XML are not applied.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_trade_category, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {

        final TradeCategoryPojo item = itemList.get(position);

        holder.title.setText(item.getCatName());
        // The image address is the fixed category upload path with getCatImage() appended, so the
        // image is found only if that value is the bare file name.
        ImageLoader.Load(activity, ("https://www.agri-shop.example/uploads/shop-cat/shop_cat_image/" + item.getCatImage()), holder.img);
        // Handling all click events
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports one fewer row than itemList holds, so the final entry of itemList is never bound
        // or shown.
        return itemList.size() - 1;
    }

    private int i;

    /**
     * An inner (non-static) class, so it can read the adapter's activity field when building its
     * AppBase.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView time;
        protected View view;
        protected TextView title;
        protected ImageView img;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            AppBase base = new AppBase(activity, view);
            this.title = base.getTextView(R.id.tv_row_trade_cat_title);
            this.img = (ImageView) view.findViewById(R.id.iv_row_trade_cat_image);
        }
    }
}
