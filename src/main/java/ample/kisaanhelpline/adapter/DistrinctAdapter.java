/*
 * Picker rows of district names built on NamePickerAdapter, where each row id is the district's
 * own id rather than the row position.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.DistrictPojo;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Single-choice list of district names for the district picker dialogs.
 */
public class DistrinctAdapter extends NamePickerAdapter<DistrictPojo> {

    public DistrinctAdapter(Context context, Activity activity, ArrayList<DistrictPojo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    protected String nameOf(DistrictPojo item) {
        return item.getDist_name();
    }
}
