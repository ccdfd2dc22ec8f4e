package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.LanguagePojo;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the language picker in the news detail screen: one language name each.
 */
public class LanguageAdapter extends NamePickerAdapter<LanguagePojo> {

    public LanguageAdapter(Context context, Activity activity, ArrayList<LanguagePojo> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    protected String nameOf(LanguagePojo item) {
        return item.getLanguage_name();
    }
}
