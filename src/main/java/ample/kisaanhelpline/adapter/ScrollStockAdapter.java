/*
 * Fills a scrolling strip with news titles. BaseQuickAdapter inflates layout_scroll_stock for each
 * item and calls convert to set that row's text.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.pojo.TopNewsModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScrollStockAdapter extends BaseQuickAdapter<TopNewsModel, BaseViewHolder> {

    public ScrollStockAdapter(List<TopNewsModel> topStockPrices) {
        super(R.layout.layout_scroll_stock, topStockPrices);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopNewsModel item) {
        // Appends spaces and a bar to each title, so "Rain expected" shows as "Rain expected
        // |    ", separating one title from the next.
        helper.setText(R.id.txt_stock_name, item.getNews_title() + "       |    ");
    }
}
