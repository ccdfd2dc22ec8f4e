/*
 * Shows one research article's title, date and description, read from the PostResearchPojo passed
 * in the "item" argument. The item is taken from the arguments before the views are bound, and the
 * three text views are filled once when the view is created.
 */
package ample.kisaanhelpline.postresearch;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PostResearchDetailFragment extends Fragment {
    private Activity activity;
    private AppBase base;
    private TextView tvDate, tvTitle, tvDesc;
    /**
     * The article to display, deserialized from the "item" Serializable argument.
     */
    private PostResearchPojo item;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_research_detail, container, false);
        activity = getActivity();
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Post Research Detail");
        }
        Bundle getBundle = this.getArguments();
        if (getBundle != null) {
            item = (PostResearchPojo) getBundle.getSerializable("item");
        }
        // The item is read before the views are looked up; the text is set only after all three
        // are found.
        base = new AppBase(activity, view);

        tvDate = (TextView) base.getTextView(R.id.tv_post_research_detail_date);
        tvTitle = (TextView) base.getBoldTextView(R.id.tv_post_research_detail_title);
        tvDesc = (TextView) base.getTextView(R.id.tv_post_research_detail_desc);


        tvTitle.setText(item.getTitle());
        tvDate.setText(item.getOnDate());
        tvDesc.setText(item.getDescription());
    }
}
