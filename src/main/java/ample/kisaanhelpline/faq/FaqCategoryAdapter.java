package ample.kisaanhelpline.faq;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.adapter.NamePickerAdapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Single-choice list of FAQ categories for a picker dialog: one row per category name. A list not
 * loaded yet (null) shows no rows.
 */
public class FaqCategoryAdapter extends NamePickerAdapter<FaqCategoryPojo> {

    public FaqCategoryAdapter(Context context, Activity activity, ArrayList<FaqCategoryPojo> list) {
        super(context, R.layout.spinnertext, list);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    protected String nameOf(FaqCategoryPojo item) {
        return item.getCategoryName();
    }
}
