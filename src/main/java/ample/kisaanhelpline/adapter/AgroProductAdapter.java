/*
 * A RecyclerView adapter for agro products, where each card shows title, approximate price,
 * creation date and product image. A tap on the image or the title hands that product to the
 * OTTItemClickListener supplied by the caller. Views are looked up once per holder and filled
 * again on each bind.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.pojo.AgroProductPojo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AgroProductAdapter extends RecyclerView.Adapter<AgroProductAdapter.CustomViewHolder> {
    private ArrayList<AgroProductPojo> itemList;
    private Activity activity;
    private final OTTItemClickListener listener;
    private final AQuery aq;

    public AgroProductAdapter(Activity activity, OTTItemClickListener listener, ArrayList<AgroProductPojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
        aq=new AQuery(activity);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_agro_product, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final AgroProductPojo item = itemList.get(i);
        customViewHolder.title.setText(item.getTitle());
        // The price is shown after a currency sign escape, with the number left unformatted.
        customViewHolder.price.setText("\u20b9"+item.getApproxPrice());
        Date d1 = null;

        try {
            // createdOn is expected as year-month-day and is shown again as month-day-year. When
            // parsing fails the exception is printed and the date view is not updated in this
            // bind.
            d1 = new SimpleDateFormat("yyyy-MM-dd").parse(item.getCreatedOn());
            String d2 = new SimpleDateFormat("MM-dd-yyyy").format(d1);
            customViewHolder.date.setText("Date : "+d2);
        } catch (ParseException e) {
            System.out.println("Parse Exception : " + e);
        }

        // The image file name is appended to the portal's crop image folder, with no check for an
        // empty name here.
        ImageLoader.Load(activity, "https://www.farmportal.example/images/crop_kisaan/"+ item.getProductImage(),customViewHolder.img);
        // Only the image and the title take clicks; taps elsewhere on the card reach no listener.
        customViewHolder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });
        customViewHolder.title.setOnClickListener(new View.OnClickListener() {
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

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        protected View view;
        protected TextView title,date,price;
        protected ImageView img;
        public CustomViewHolder(View view) {
            super(view);
            this.view=view;
            // The text views are found through AppBase, with the title fetched by its bold
            // variant, while the image view is looked up directly.
            AppBase base=new AppBase(activity,view);
            title= base.getBoldTextView(R.id.tv_row_agro_product_title);
            date= base.getTextView(R.id.tv_row_agro_product_date);
            price= base.getTextView(R.id.tv_row_agro_product_price);
            img=(ImageView)view.findViewById(R.id.iv_row_agro_product_image);
        }
    }
}
