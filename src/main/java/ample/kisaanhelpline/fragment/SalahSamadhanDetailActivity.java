/*
 * Loads one post and its comments from the server when the screen is created, and fills the views
 * from the response. sendComment posts a new comment. When the server answers with status "true",
 * it clears the field and calls loadDetail again, so the fresh comment list replaces the old one.
 * Both requests are POSTs through CustomHttpClient and share the same progress dialog. Both
 * identify the user by the "user_id" stored in SPUser. alComments holds the most recently parsed
 * list, and each load hands it to a new adapter with this activity as the click listener.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.Urls;
import ample.kisaanhelpline.adapter.SalahSamadhanCommentsAdapter;
import ample.kisaanhelpline.pojo.SalahSamadhanCommentsPojo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Salah-Samadhan post with its comments, opened with the extras "newsId" and "postById" (the
 * post's author). The user can add a comment, and delete his own through the comments adapter.
 */
public class SalahSamadhanDetailActivity extends Activity implements OTTItemClickListener {

    /**
     * newsId is sent with both requests. postById goes out only with a new comment, as post_by_id.
     */
    private String newsId, postById;
    private TextView tvTitle, tvDesc, tvPostBy, tvDate, tvNoComment;
    private ImageView ivImage, ivSend;
    private EditText etComment;
    private RecyclerView rvComments;
    private MyCustomProgressDialog progress;
    /**
     * Replaced, not appended to, on every successful loadDetail.
     */
    private ArrayList<SalahSamadhanCommentsPojo> alComments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salah_samadhan_detail);
        newsId = getIntent().getStringExtra("newsId");
        postById = getIntent().getStringExtra("postById");
        progress = new MyCustomProgressDialog(this);
        // The one non-cancelable dialog is reused by every request made from this screen.
        progress.setCancelable(false);

        tvTitle = (TextView) findViewById(R.id.tvSalahSamadhanDetailTitle);
        tvDesc = (TextView) findViewById(R.id.tvSalahSamadhanDetailDesc);
        tvPostBy = (TextView) findViewById(R.id.tvSalahSamadhanDetailPostBy);
        tvDate = (TextView) findViewById(R.id.tvSalahSamadhanDetailDate);
        tvNoComment = (TextView) findViewById(R.id.tvSalahSamadhanDetailNoComment);
        ivImage = (ImageView) findViewById(R.id.ivSalahSamadhanDetail);
        ivSend = (ImageView) findViewById(R.id.ivSalahSamadhanDetailSend);
        etComment = (EditText) findViewById(R.id.etSalahSamadhanDetailComment);
        rvComments = (RecyclerView) findViewById(R.id.rvSalahSamadhanDetailComments);
        // A RecyclerView lays out nothing without a layout manager; this one gives a vertical
        // list.
        rvComments.setLayoutManager(new LinearLayoutManager(this));

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // Runs once on creation. Later reloads happen only after a comment is accepted.
        loadDetail();
    }

    void loadDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("news_id", newsId);
        map.put("user_id", SPUser.getString(this, "user_id"));

        // Only the success callback touches the views. On failure the screen keeps what it showed
        // before and adds a toast.
        new CustomHttpClient(this).executeHttp(Urls.SALAH_SAMADHAN_DETAIL, map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    // optString yields "" for a missing key, so absent fields show as blank text
                    // instead of throwing.
                    JSONObject jData = new JSONObject(response).getJSONObject("data");
                    tvTitle.setText(jData.optString("title"));
                    tvDesc.setText(jData.optString("news_desc"));
                    tvPostBy.setText(jData.optString("post_by"));
                    tvDate.setText("Date : " + jData.optString("on_date"));
                    // An empty or absent image_path hides the image. Otherwise the file name is
                    // appended to the fixed news image folder and loaded.
                    if (jData.optString("image_path").isEmpty()) {
                        ivImage.setVisibility(View.GONE);
                    } else {
                        ImageLoader.Load(SalahSamadhanDetailActivity.this, "https://www.farmportal.example/profilepicture/news_image/" + jData.optString("image_path"), ivImage);
                    }

                    // Gson rebuilds the list from the array's JSON text. The TypeToken carries the
                    // element type that erasure would otherwise drop.
                    alComments = new Gson().fromJson(jData.optJSONArray("comments").toString(), new TypeToken<List<SalahSamadhanCommentsPojo>>() {
                    }.getType());
                    rvComments.setAdapter(new SalahSamadhanCommentsAdapter(SalahSamadhanDetailActivity.this, alComments, SalahSamadhanDetailActivity.this));
                    // With 0 comments the placeholder shows; with 3 comments it is hidden.
                    tvNoComment.setVisibility(alComments.size() == 0 ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String error) {
                Toast.makeText(SalahSamadhanDetailActivity.this, "Error in network", Toast.LENGTH_LONG).show();
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Sends the typed comment with the post's author id, then reloads the post. A blank comment is
     * refused on its field.
     */
    void sendComment() {
        // Whitespace counts as blank: "   " trims to "", so the error is shown on the field and
        // nothing is sent.
        if (etComment.getText().toString().trim().isEmpty()) {
            etComment.setError("Please enter your comment");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("news_id", newsId);
        map.put("user_id", SPUser.getString(this, "user_id"));
        map.put("post_by_id", postById);
        // The trimmed text is what gets sent, so leading and trailing spaces never reach the
        // server.
        map.put("comment", etComment.getText().toString().trim());

        new CustomHttpClient(this).executeHttp(Urls.SEND_SALAH_SAMADHAN_COMMENT, map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // Success is only the exact string "true". Any other value, including a
                    // missing status, shows the server's message instead.
                    if (jObj.optString("status").equals("true")) {
                        // The box is cleared before reloading so the sent text does not linger
                        // after it is accepted.
                        etComment.setText("");
                        // The whole post is fetched again rather than the comment being inserted
                        // locally, so the list reflects the server's copy.
                        loadDetail();
                    } else {
                        Toast.makeText(SalahSamadhanDetailActivity.this, jObj.optString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String error) {
                Toast.makeText(SalahSamadhanDetailActivity.this, "Error in network", Toast.LENGTH_LONG).show();
            }
        }, CustomHttpClient.Method.POST);
    }

    @Override
    public void onItemClick(Object item) {

    }
}
