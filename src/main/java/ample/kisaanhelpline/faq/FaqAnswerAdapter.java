/*
 * Lists the answers to one FAQ question. Each row shows the answer text, a running number and the
 * name of the user who added it. Binding reads only from the answer list given at construction.
 */
package ample.kisaanhelpline.faq;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class FaqAnswerAdapter extends RecyclerView.Adapter<FaqAnswerAdapter.CustomViewHolder> {
    private final OTTItemClickListener listener;
    private final AQuery aq;
    private ArrayList<FaqAnswerPojo> itemList;
    private Activity activity;
    private ProgressDialog progress;

    public FaqAnswerAdapter(Activity activity1, OTTItemClickListener listener, ArrayList<FaqAnswerPojo> feedItemList) {
        this.itemList = feedItemList;
        this.activity = activity1;
        this.listener = listener;
        aq = new AQuery(activity1);
        progress = new MyCustomProgressDialog(activity);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_faq_answer, viewGroup, false);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final FaqAnswerPojo pojo = itemList.get(i);
        customViewHolder.title.setText(pojo.getFaqAnswer());
        // The container is made visible on each bind, so a layout that starts hidden is always
        // shown here.
        customViewHolder.llAnswer.setVisibility(View.VISIBLE);
        // 1 + i is added as integers before the string is joined, so position 0 shows "1. " and
        // position 4 shows "5. ".
        customViewHolder.ansNo.setText(1 + i + ". ");
        customViewHolder.user.setText("added by : " + pojo.getUserName());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * Every position gets its own view type, so RecyclerView never reuses a holder from one
     * position at another.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected View view;
        protected TextView title;
        protected TextView ansNo;
        protected TextView user;
        protected LinearLayout llAnswer;

        public CustomViewHolder(View view1) {
            super(view1);
            view = view1;
            // AppBase is fed the outer adapter's activity and finds the text views in the row.
            AppBase baseActivity = new AppBase(activity, view1);
            title = baseActivity.getTextView(R.id.tv_row_faq_answer);
            ansNo = baseActivity.getTextView(R.id.tv_row_faq_answer_no);
            user = baseActivity.getTextView(R.id.tv_row_faq_answer_user);
            llAnswer = (LinearLayout) view.findViewById(R.id.ll_row_answer);
        }
    }
}
