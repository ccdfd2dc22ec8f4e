package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.Crops;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Crop names for a single-choice picker dialog; the dialog reports the chosen position.
 */
public class CropListAdapter extends NamePickerAdapter<Crops> {

    public CropListAdapter(Activity activity, Context context, ArrayList<Crops> list) {
        super(context, android.R.layout.simple_list_item_single_choice, list);
    }

    @Override
    protected String nameOf(Crops item) {
        return item.getName();
    }
}
