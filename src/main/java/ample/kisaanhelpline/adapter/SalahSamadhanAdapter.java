/*
 * Shows a feed of posts. Each row shows the poster, date, title, comment count, a crop, disease or
 * training label, a profile picture and a post image. Tapping a row hands the post to the
 * OTTItemClickListener. The delete icon appears only on posts whose user id equals the one SPUser
 * stores under "user_id". Tapping it POSTs that user id and the post id to DELETE_MY_POST. When
 * the response parses as JSON, the post is removed from the shared list and the view is refreshed.
 * Holders are marked non-recyclable, so each row is bound into fresh views.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.Urls;
import ample.kisaanhelpline.pojo.SalahSamadhanPojo;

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

public class SalahSamadhanAdapter extends RecyclerView.Adapter<SalahSamadhanAdapter.CustomViewHolder> {
    private ArrayList<SalahSamadhanPojo> itemList;
    private Activity activity;
    private OTTItemClickListener listener;

    public SalahSamadhanAdapter(Activity activity, ArrayList<SalahSamadhanPojo> itemList, OTTItemClickListener listener) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = listener;
    }


    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the row root's layout parameters are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_salah_samadhan, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final SalahSamadhanPojo item = itemList.get(i);
        // For example, a total of "3" shows "3 Comments".
        customViewHolder.tvTotalAnswers.setText(item.getTotal_comments()+" Comments");
        customViewHolder.tvQuestion.setText(item.getTitle());
        customViewHolder.tvPostedDate.setText("Date : "+item.getOn_date());
        customViewHolder.tvUserName.setText(item.getPost_by());

        // The label is built in order: crop name first, then overwritten by "crop -> disease" when
        // a disease exists, or else by the training name. So crop "Wheat" with disease "Rust"
        // shows "Wheat -> Rust", and crop "Wheat" with training "Irrigation" and no disease shows
        // "Irrigation".
        if (item.getCrop_name()!= null){
            customViewHolder.tvCropName.setText(item.getCrop_name());
        }
        if (item.getDisease_name() != null){
            customViewHolder.tvCropName.setText(item.getCrop_name() +" -> "+item.getDisease_name());
        }else if(item.getTraining_name() != null){
            customViewHolder.tvCropName.setText(item.getTraining_name());
        }else if(item.getCrop_name() == null && item.getTraining_name() == null){
            // INVISIBLE keeps the label's space in the layout. Because holders are not recycled,
            // no later bind has to make it visible again.
            customViewHolder.tvCropName.setVisibility(View.INVISIBLE);
        }
        // Compares the post's owner with the stored login id. getUser_id() must not be null, since
        // equals is called on it.
        if(item.getUser_id().equals(SPUser.getString(activity,"user_id"))){
            customViewHolder.ivSalahSamadhanDelete.setVisibility(View.VISIBLE);
        }else {
            customViewHolder.ivSalahSamadhanDelete.setVisibility(View.GONE);
        }
        // getUser_img() and getImage_path() must be non-null, because isEmpty is called on them.
        // An empty name skips the load and leaves the layout's default image.
        if (!item.getUser_img().isEmpty()){
            ImageLoader.Load(activity,"https://www.farmportal.example/profilepicture/"+item.getUser_img(),customViewHolder.ivUser);
        }
        if (!item.getImage_path().isEmpty()){
            ImageLoader.Load(activity,"https://www.farmportal.example/profilepicture/news_image/"+item.getImage_path(),customViewHolder.ivSalahSamadhan);
        }


        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be non-null, or the tap throws.
                listener.onItemClick(item);
            }
        });
        customViewHolder.ivSalahSamadhanDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request body: the stored user id and this post's id under "news_id".
                HashMap<String, String> map = new HashMap<>();
                map.put("user_id", SPUser.getString(activity, "user_id"));
                map.put("news_id", item.getId());
                new CustomHttpClient(activity).executeHttp(Urls.DELETE_MY_POST, map, new MyCustomProgressDialog(activity), new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            // The parsed object is not read. Any response that parses as a JSON
                            // object counts as success, and a parse failure leaves the post in the
                            // list.
                            JSONObject mainObject = new JSONObject(result);
                            // ArrayList.remove(Object) drops the first element equal to this post;
                            // notifyDataSetChanged then redraws every row from the shortened list.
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


        // Without recycling, the visibility and image changes made above cannot leak into a row
        // bound later for a different post.
        customViewHolder.setIsRecyclable(false);
    }

    /*
     * To keep references for Views which are not available
     * at any point later.
     *
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvUserName, tvPostedDate, tvQuestion, tvTotalAnswers, tvCropName;
        protected ImageView ivSalahSamadhan,ivSalahSamadhanDelete;
        protected View view;
        protected CircleImageView ivUser;


        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
            // AppBase looks up the text views in this row; the image views are found directly with
            // findViewById.
            AppBase appBase = new AppBase(activity, view);
            this.tvUserName = appBase.getTextView(R.id.tvRowSalahSamadhanUserName);
            this.tvPostedDate = appBase.getTextView(R.id.tvRowSalahSamadhanPostedDate);
            this.tvQuestion = appBase.getTextView(R.id.tvRowSalahSamadhanQuestion);
            this.ivSalahSamadhan = (ImageView) view.findViewById(R.id.ivRowSalahSamadhan);
            this.tvTotalAnswers = appBase.getTextView(R.id.tvRowSalahSamadhanTotalAnswer);
            this.tvCropName = appBase.getTextView(R.id.tvRowSalahSamadhanCrop);
            this.ivUser = (CircleImageView) view.findViewById(R.id.ivRowSalahSamadhanUser);
            this.ivSalahSamadhanDelete = (ImageView) view.findViewById(R.id.ivRowSalahSamadhanDelete);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
