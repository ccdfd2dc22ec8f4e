/*
 * Picker rows of state names built on NamePickerAdapter, where each row id is the state's own id
 * rather than the row position.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.StatePojo;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Single-choice list of state names for the state picker dialogs.
 */
public class StateAdapter extends NamePickerAdapter<StatePojo> {

    public StateAdapter(Context context, Activity activity, ArrayList<StatePojo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    protected String nameOf(StatePojo item) {
        return item.getState_name();
    }
}
