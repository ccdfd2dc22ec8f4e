/*
 * Picker rows that show each event's category name, with row ids equal to positions as
 * NamePickerAdapter gives them.
 */
package ample.kisaanhelpline.agroservice.event;

import ample.kisaanhelpline.adapter.NamePickerAdapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Single-choice list of event categories for the category picker.
 */
public class EventCategoryAdapter extends NamePickerAdapter<EventPojo> {

    public EventCategoryAdapter(Context context, Activity activity, ArrayList<EventPojo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    protected String nameOf(EventPojo item) {
        return item.getEventCatName();
    }
}
