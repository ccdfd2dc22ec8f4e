package ample.kisaanhelpline.agroservice.event;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Single-choice list of event categories for the category picker.
 */
public class EventCategoryAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;
    private ArrayList<EventPojo> list;

    public EventCategoryAdapter(Context context, Activity activity, ArrayList<EventPojo> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EventPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position).getEventCatName());
        return view;
    }
}
