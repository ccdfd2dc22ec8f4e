package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.pojo.LanguagePojo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the language picker in the news detail screen: one language name each.
 */
public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private ArrayList<LanguagePojo> languageList;

    public LanguageAdapter(Context context, Activity activity, ArrayList<LanguagePojo> languageList) {
        this.context = context;
        this.activity = activity;
        this.languageList = languageList;
    }

    @Override
    public int getCount() {
        return languageList.size();
    }

    @Override
    public LanguagePojo getItem(int position) {
        return languageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(languageList.get(position).getLanguage_name());
        return view;
    }
}
