package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.Crops;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Crop names for a single-choice picker dialog; the dialog reports the chosen position.
 */
public class CropListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Crops> items;

    public CropListAdapter(Activity activity, Context context, ArrayList<Crops> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Crops getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getName());
        return convertView;
    }
}
