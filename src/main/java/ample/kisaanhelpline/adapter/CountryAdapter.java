/*
 * Picker rows of country names built on NamePickerAdapter, where each row id is the country's own
 * id rather than the row position.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.CountryPojo;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Single-choice list of country names for the country picker dialogs.
 */
public class CountryAdapter extends NamePickerAdapter<CountryPojo> {

    public CountryAdapter(Context context, Activity activity, ArrayList<CountryPojo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    protected String nameOf(CountryPojo item) {
        return item.getCountry_name();
    }
}
