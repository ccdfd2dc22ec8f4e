/*
 * Lists the comments on a post, each with the commenter's name, date, text and picture. Tapping a
 * row hands the comment to the OTTItemClickListener. The delete icon shows only on comments whose
 * commenter id matches the user id stored by SPUser. Tapping it POSTs that id and the comment id
 * to the delete-comment endpoint. When the response parses as JSON, the comment is removed from
 * the shared list and all rows redraw. Unlike the posts adapter, these holders stay recyclable, so
 * binding sets the delete icon's visibility in both directions.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.pojo.SalahSamadhanCommentsPojo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SalahSamadhanCommentsAdapter extends RecyclerView.Adapter<SalahSamadhanCommentsAdapter.CustomViewHolder> {
    private ArrayList<SalahSamadhanCommentsPojo> itemList;
    private Activity activity;
    private OTTItemClickListener listener;


    public SalahSamadhanCommentsAdapter(Activity activity, ArrayList<SalahSamadhanCommentsPojo> itemList, OTTItemClickListener listener) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout parameters from the row XML are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_comments, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final SalahSamadhanCommentsPojo item = itemList.get(i);
        customViewHolder.tvComment.setText(item.getComment());
        customViewHolder.tvPostedDate.setText(item.getDate_time());
        customViewHolder.tvUserName.setText(item.getComment_by());

        // Both branches set visibility because a reused holder may still show the icon from a
        // comment bound earlier. getFk_commented_user_id() must be non-null.
        if(item.getFk_commented_user_id().equals(SPUser.getString(activity,"user_id"))){
            customViewHolder.ivCommentDelete.setVisibility(View.VISIBLE);
        }else {
            customViewHolder.ivCommentDelete.setVisibility(View.GONE);
        }

        // Loads the picture only for a non-null, non-empty name; otherwise the image view is left
        // as it is.
        if (item.getCommented_user_img() != null && !item.getCommented_user_img().isEmpty()){
            ImageLoader.Load(activity,"https://www.farmportal.example/profilepicture/"+item.getCommented_user_img(),customViewHolder.ivUser);
        }


        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null, or the tap throws.
                listener.onItemClick(item);
            }
        });
        customViewHolder.ivCommentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request body: the stored user id and this comment's id under "comment_id".
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", SPUser.getString(activity, "user_id"));
                map.put("comment_id", item.getId());
                new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_chat_controller/delete_news_comments", map, new MyCustomProgressDialog(activity), new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            // The parsed object is not read. Any response that parses as JSON
                            // removes the comment, while a parse failure is only logged and the
                            // comment stays.
                            JSONObject mainObject = new JSONObject(result);
                            // remove(Object) drops the first element equal to this comment;
                            // notifyDataSetChanged then rebinds every row.
                            itemList.remove(item);
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
                    // A failed request leaves the list and the screen unchanged.
                    @Override
                    protected void onFailure(String message) {

                    }
                }, CustomHttpClient.Method.POST);
            }
        });
    }

    /*
     * To keep references for Views which are not available
     * at any point later.
     *
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvUserName, tvPostedDate, tvComment;
        protected View view;
        protected CircleImageView ivUser;
        protected ImageView ivCommentDelete;


        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            // AppBase looks up the three text views; the two image views are found directly with
            // findViewById.
            AppBase appBase = new AppBase(activity, view);
            this.tvUserName = appBase.getTextView(R.id.tvRowCommentUserName);
            this.tvPostedDate = appBase.getTextView(R.id.tvRowCommentPostedDate);
            this.tvComment = appBase.getTextView(R.id.tvRowCommentUserComment);
            this.ivUser = (CircleImageView) view.findViewById(R.id.ivRowCommentsUser);
            this.ivCommentDelete = (ImageView) view.findViewById(R.id.ivRowCommentDelete);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
