package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.ArticleCategoryPojo;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the category picker in the research article form: one category name each.
 */
public class ArticleCategoryAdapter extends NamePickerAdapter<ArticleCategoryPojo> {

    public ArticleCategoryAdapter(Context context, Activity activity, ArrayList<ArticleCategoryPojo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    protected String nameOf(ArticleCategoryPojo item) {
        return item.getNews_name();
    }
}
