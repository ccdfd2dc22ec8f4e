package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.DistrictPojo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Single-choice list of district names for the district picker dialogs.
 */
public class DistrinctAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private Activity activity;
    private ArrayList<DistrictPojo> list;

    public DistrinctAdapter(Context context, Activity activity, ArrayList<DistrictPojo> list) {
        this.context = context;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DistrictPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position).getDist_name());
        return view;
    }
}
