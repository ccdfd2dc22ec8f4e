/*
 * Collects a question title and description, checks the title, and sends both with the stored user
 * id as a POST to Urls.POST_NEWS_URL through CustomHttpClient. onCreate wires the submit button to
 * postNews. The success callback parses the JSON reply and toasts its "message". It closes the
 * screen only when "status" is the string "true".
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.Urls;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a question on Salah-Samadhan: a title and a description, posted for the signed-in user. A
 * blank title is refused on its field; a post the server accepts closes the screen.
 */
public class PostNewsActivity extends Activity {

    private EditText etTitle, etDesc;
    private Button btnSubmit;
    private MyCustomProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_news);
        progress = new MyCustomProgressDialog(this);
        // Non-cancelable, so a back press cannot dismiss the dialog that postNews hands to
        // executeHttp while a post is under way.
        progress.setCancelable(false);

        etTitle = (EditText) findViewById(R.id.et_post_news_title);
        etDesc = (EditText) findViewById(R.id.et_post_news_desc);
        btnSubmit = (Button) findViewById(R.id.btn_post_news_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postNews();
            }
        });
    }

    void postNews() {
        // The title is trimmed before the check, so a title of only spaces is refused as well; the
        // description is not checked and may be empty.
        if (etTitle.getText().toString().trim().isEmpty()) {
            etTitle.setError("Please enter your question");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The keys user_id, title and news_desc are the request field names; both texts are sent
        // trimmed.
        map.put("user_id", SPUser.getString(this, "user_id"));
        map.put("title", etTitle.getText().toString().trim());
        map.put("news_desc", etDesc.getText().toString().trim());

        new CustomHttpClient(this).executeHttp(Urls.POST_NEWS_URL, map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    Toast.makeText(PostNewsActivity.this, jObj.optString("message"), Toast.LENGTH_LONG).show();
                    // A status other than "true", or a missing one, keeps the screen open so the
                    // user can edit and resend; the message toast shows in both cases.
                    if (jObj.optString("status").equals("true")) {
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged, with no toast, and the screen stays
                    // open.
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String error) {
                // Any failure shows this fixed text; the error string passed in is not shown.
                Toast.makeText(PostNewsActivity.this, "Error in network", Toast.LENGTH_LONG).show();
            }
        }, CustomHttpClient.Method.POST);
    }
}
