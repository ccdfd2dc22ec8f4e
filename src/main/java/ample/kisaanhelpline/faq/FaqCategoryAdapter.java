package ample.kisaanhelpline.faq;

import ample.kisaanhelpline.R;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Single-choice list of FAQ categories for a picker dialog: one row per category name. A list not
 * loaded yet (null) shows no rows.
 */
public class FaqCategoryAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private ArrayList<FaqCategoryPojo> itemList;

    public FaqCategoryAdapter(Context context, Activity activity, ArrayList<FaqCategoryPojo> itemList) {
        this.context = context;
        this.activity = activity;
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public FaqCategoryPojo getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.spinnertext, parent, false);
        }
        ((TextView) convertView).setText(itemList.get(position).getCategoryName());
        return convertView;
    }
}
