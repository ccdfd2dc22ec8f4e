/*
 * Picker rows that show each training category's name, with row ids equal to positions as
 * NamePickerAdapter gives them.
 */
package ample.kisaanhelpline.agroservice.training;

import ample.kisaanhelpline.adapter.NamePickerAdapter;
import ample.kisaanhelpline.pojo.TrainingCategoryPojo;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Single-choice list of training categories for the category picker.
 */
public class TrainingCategoryAdapter extends NamePickerAdapter<TrainingCategoryPojo> {

    public TrainingCategoryAdapter(Context context, Activity activity, ArrayList<TrainingCategoryPojo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    protected String nameOf(TrainingCategoryPojo item) {
        return item.getCategoryName();
    }
}
