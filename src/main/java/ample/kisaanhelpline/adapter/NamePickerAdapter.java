/*
 * Base adapter for picker lists of named items. Subclasses pass the row layout to the constructor
 * and supply each row's text through nameOf. This class counts, fetches and renders rows from the
 * shared list. Row ids default to the position, and subclasses may override getItemId.
 */
package ample.kisaanhelpline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a single-choice picker dialog: one row per item, showing the name nameOf gives; the dialog
 * reports the chosen position.
 */
public abstract class NamePickerAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layout;
    /**
     * Stored by reference, not copied, so subclasses can read it; changes made to the caller's
     * list appear once notifyDataSetChanged is called.
     */
    protected final ArrayList<T> list;

    protected NamePickerAdapter(Context context, int layout, ArrayList<T> list) {
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    protected abstract String nameOf(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused when one is given; a row is inflated only the first time a slot
        // is used.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        // The framework simple list layouts are a bare TextView, so the root is used directly. Any
        // other layout must contain a TextView with id android.R.id.text1, or setText throws
        // NullPointerException.
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(android.R.id.text1);
        text.setText(nameOf(list.get(position)));
        return view;
    }
}
