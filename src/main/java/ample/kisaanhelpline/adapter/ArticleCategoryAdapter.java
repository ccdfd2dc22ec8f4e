package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.ArticleCategoryPojo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the category picker in the research article form: one category name each.
 */
public class ArticleCategoryAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private ArrayList<ArticleCategoryPojo> categoryList;

    public ArticleCategoryAdapter(Context context, Activity activity, ArrayList<ArticleCategoryPojo> categoryList) {
        this.context = context;
        this.activity = activity;
        this.categoryList = categoryList;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public ArticleCategoryPojo getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(categoryList.get(position).getNews_name());
        return view;
    }
}
