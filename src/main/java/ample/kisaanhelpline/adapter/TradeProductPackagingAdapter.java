/*
 * Lists a product's packaging options as rows of variety, unit and discounted price. The caller's
 * list is held by reference, rows are drawn from it by position, and row ids equal positions.
 * Unlike NamePickerAdapter, it builds each row's text from three fields.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.TradeProductPackagingPojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Single-choice list of a product's packagings (variety and unit, with the price) for the
 * packaging picker dialog.
 */
public class TradeProductPackagingAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private FragmentActivity activity;
    private ArrayList<TradeProductPackagingPojo> list;

    public TradeProductPackagingAdapter(Context context, FragmentActivity activity, ArrayList<TradeProductPackagingPojo> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TradeProductPackagingPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The inflater is looked up only when a row has to be inflated; recycled rows skip that
        // step.
        if (view == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TradeProductPackagingPojo item = list.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getVariety() + item.getUnit() + "  \u20B9" + (int) item.getPrice_after_discount());
        return view;
    }
}
