package ample.kisaanhelpline.adapter;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Plain choices (Yes/No, harvesting types...) for a single-choice picker dialog; the dialog reports
 * the chosen position.
 */
public class TypeAdapter extends NamePickerAdapter<String> {

    public TypeAdapter(Activity activity, Context context, ArrayList<String> list) {
        super(context, android.R.layout.simple_list_item_single_choice, list);
    }

    @Override
    protected String nameOf(String item) {
        return item;
    }
}
