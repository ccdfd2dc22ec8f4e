/*
 * Lists the current user's research articles. When the view is created, it looks up the views,
 * wires the Add New link to switch MainActivity to the posting screen, and posts user_id to the
 * server. The reply's article_list array is parsed with Gson into PostResearchPojo items and shown
 * through PostResearchAdapter, and an empty array shows a toast instead.
 */
package ample.kisaanhelpline.postresearch;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostResearchFragment extends Fragment {

    private Activity activity;
    /**
     * Replaced by a new list on each successful response, together with a new adapter built from
     * it.
     */
    private ArrayList<PostResearchPojo> alList;
    private PostResearchAdapter adapter;
    private ListView lvShowPost;
    private ProgressDialog progress;
    private TextView tvAddNew, tvNoRecord;
    private LinearLayout llNoRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_research, container, false);
        activity = getActivity();
        initComponents(view);
        initListeners();
        // The request goes out last because its callback uses lvShowPost and llNoRecord, which
        // initComponents looks up.
        getPostResearch();
        return view;
    }

    private void initListeners() {
        tvAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.POST_RESEARCH, null);
                }
            }
        });
    }

    private void initComponents(View view) {
        lvShowPost = (ListView) view.findViewById(R.id.lv_post_research);
        tvAddNew = view.findViewById(R.id.tv_post_reasearch_add_new);
        lvShowPost.setAdapter(adapter);
        llNoRecord = (LinearLayout) view.findViewById(R.id.ll_no_record);
        tvNoRecord = (TextView) view.findViewById(R.id.tv_no_record);
        // Only sets the placeholder text; the layout around it is made visible in getPostResearch.
        tvNoRecord.setText("No research article!");
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Post Research");
        }
    }

    private void getPostResearch() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", "" + SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_news_controller/my_research_article_by_userid", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    // If the reply cannot be parsed, the exception is printed and the list is left
                    // as it was.
                    JSONObject jSonObject = new JSONObject(result);
                    if (jSonObject.optJSONArray("article_list").length() > 0) {
                        Gson gson = new Gson();
                        alList = gson.fromJson(jSonObject.optJSONArray("article_list").toString(), new TypeToken<List<PostResearchPojo>>() {
                        }.getType());
                        adapter = new PostResearchAdapter(activity, activity, alList);
                        lvShowPost.setAdapter(adapter);
                        if (alList.size() == 0) {
                            llNoRecord.setVisibility(View.VISIBLE);
                            lvShowPost.setVisibility(View.GONE);
                        }

                    } else {
                        // This branch only shows a toast; the no-record layout stays hidden here.
                        Toast.makeText(activity, "No Record Found", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }
}
