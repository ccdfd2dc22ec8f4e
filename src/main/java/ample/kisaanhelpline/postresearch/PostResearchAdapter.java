/*
 * Binds each research article's title and date into a recycled row and wires two taps. Both taps
 * act only when the hosting activity is a MainActivity. A row tap sends the item itself as the
 * serializable argument "item" to the detail screen. Edit instead stores only the item's id
 * through SPUser under EDIT_ID and opens the edit screen with no bundle, so that screen must read
 * the id from the stored value.
 */
package ample.kisaanhelpline.postresearch;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the user's research articles: a tap opens the article, Edit opens the post form for it.
 */
public class PostResearchAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private ArrayList<PostResearchPojo> alList;

    public PostResearchAdapter(Context context, Activity activity, ArrayList<PostResearchPojo> alList) {
        this.context = context;
        this.activity = activity;
        this.alList = alList;
    }

    @Override
    public int getCount() {
        return alList.size();
    }

    @Override
    public PostResearchPojo getItem(int position) {
        return alList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused, and the ViewHolder kept in the view's tag saves
        // repeated findViewById calls. Every field below is rebound on each call, so a reused row
        // shows its new item.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_post_research, null);
            holder = new ViewHolder();
            holder.tvTitle = view.findViewById(R.id.tv_row_post_research_title);
            holder.tvDate = view.findViewById(R.id.tv_row_post_research_date);
            holder.tvEdit = view.findViewById(R.id.tv_row_post_research_edit);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvTitle.setText(alList.get(position).getTitle());
        holder.tvDate.setText(alList.get(position).getOnDate());
        // Both listeners are replaced on every bind and capture the final position. A recycled row
        // therefore acts on the item it now shows, not on the one it first held.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    // putSerializable requires PostResearchPojo to be Serializable; the item goes
                    // under the key "item".
                    bundle.putSerializable("item", alList.get(position));
                    ((MainActivity) activity).changeFragment(OTTFragment.POST_RESEARCH_DETAIL, bundle);
                }
            }
        });
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    // "" + turns the id into text for storage. The edit screen gets a null bundle,
                    // so this stored value is its only source for the id.
                    SPUser.setString(activity, SPUser.EDIT_ID, "" + alList.get(position).getId());
                    ((MainActivity) activity).changeFragment(OTTFragment.EDIT_POST_RESEARCH, null);
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        private TextView tvTitle, tvDate, tvEdit;
    }
}
