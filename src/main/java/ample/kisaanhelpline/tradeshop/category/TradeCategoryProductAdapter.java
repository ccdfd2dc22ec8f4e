/*
 * Backs the vertical list of categories on the shop screen, where each row shows a category name,
 * a nested two-column product grid and a view-all link. The grid reuses TradeProductAdapter with
 * the listener given to this adapter, so product taps reach the same OTTItemClickListener as the
 * outer screen. The view-all link builds a TradeCategoryPojo from the row's id and name and opens
 * the product screen directly through MainActivity.
 */
package ample.kisaanhelpline.tradeshop.category;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.tradeshop.product.TradeProductAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class TradeCategoryProductAdapter extends RecyclerView.Adapter<TradeCategoryProductAdapter.CustomViewHolder> {
    private ArrayList<CategoryWiseProductPojo> itemList;
    private MainActivity activity;
    private final AQuery aq;
    /**
     * Handed on to every nested product adapter created in onBindViewHolder.
     */
    private final OTTItemClickListener listener;
    private int i;

    public TradeCategoryProductAdapter(MainActivity activity,
                                       OTTItemClickListener listener,
                                       ArrayList<CategoryWiseProductPojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
        aq = new AQuery(activity);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_trade_category_product, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int i) {
        CategoryWiseProductPojo item = itemList.get(i);
        viewHolder.title.setText(item.getCategory());

        // A new inner adapter and grid manager are created on every bind, so a recycled row always
        // shows the products for its current position.
        TradeProductAdapter productAdapter = new TradeProductAdapter(activity,listener,item.getProducts());
        viewHolder.rvProduct.setAdapter(productAdapter);
        GridLayoutManager lManager = new GridLayoutManager(activity, 2);
        viewHolder.rvProduct.setLayoutManager(lManager);
        // The inner grid does not take part in nested scrolling, which leaves scroll handling to
        // the outer list.
        viewHolder.rvProduct.setNestedScrollingEnabled(false);

        viewHolder.tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    // Only the category id and name are copied into the new object, and that
                    // object is what the product screen receives.
                    TradeCategoryPojo object = new TradeCategoryPojo();
                    object.setCatId(item.getCat_id());
                    object.setCatName(item.getCategory());
                    activity.changeFragment(OTTFragment.TRADE_PRODUCT, object);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView title, tvViewAll;
        protected RecyclerView rvProduct;
        protected View view;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;

            // Views are looked up once per holder, with the two text views resolved through
            // AppBase bound to this row's view.
            AppBase base = new AppBase(activity, view);

            title = (TextView) base.getTextView(R.id.tvRowCategoryProductCategoryName);
            tvViewAll = (TextView) base.getTextView(R.id.tvRowCategoryProductViewAll);
            rvProduct = (RecyclerView) view.findViewById(R.id.rv_row_trade_category_product);
        }
    }
}
