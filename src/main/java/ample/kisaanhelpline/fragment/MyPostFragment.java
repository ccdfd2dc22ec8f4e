/*
 * Lists the posts made by the user whose id is stored under "user_id", and lets the user open one
 * or start a new post. onCreateView builds the views through initComponents, which also loads an
 * ad page into a WebView with JavaScript on. The post request is sent from onViewCreated, once the
 * views exist. The success callback turns the response's "data" array into SalahSamadhanPojo items
 * with Gson and binds them to the RecyclerView with this fragment as click listener, so a tapped
 * row reaches onItemClick, which opens a detail screen with the post and author ids.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.PostNewsActivity;
import ample.kisaanhelpline.adapter.SalahSamadhanAdapter;
import ample.kisaanhelpline.pojo.SalahSamadhanPojo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostFragment extends Fragment implements OTTItemClickListener {

    private Activity activity;
    private AppBase base;
    private MyCustomProgressDialog progress;
    private LinearLayoutManager lManager;
    private WebView wvAdd;
    private RecyclerView rvSalahSamadhan;
    private ArrayList<SalahSamadhanPojo> alSalahSamadhan;
    private FloatingActionButton fbAddPost;
    /**
     * The "no record" layout is shown only when the request fails; an empty result just leaves the
     * list blank.
     */
    private LinearLayout llNoRecord;

    public MyPostFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_salah_samadhan_list, container, false);
        activity = getActivity();
        initComponents(view);


        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading here rather than in onCreateView means rvSalahSamadhan and llNoRecord are
        // already looked up when the callbacks run.
        loadSalahSamadhan();
    }

    private void initComponents(View view) {

        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        rvSalahSamadhan = view.findViewById(R.id.rv_salah_samadhan_list);
        llNoRecord = view.findViewById(R.id.llNoRecord);

        fbAddPost = view.findViewById(R.id.fbSalahSamadhanAddPost);
        fbAddPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the post editor; this list is not reloaded when the user returns.
                startActivity(new Intent(activity, PostNewsActivity.class));
            }
        });

        wvAdd = view.findViewById(R.id.wv_salah_samadhan_detail_add);
        // JavaScript and automatic pop-up windows are enabled so the ad page can run its own
        // scripts.
        wvAdd.getSettings().setJavaScriptEnabled(true);
        wvAdd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAdd.getSettings().setLoadsImagesAutomatically(true);
        wvAdd.setScrollbarFadingEnabled(true);
        wvAdd.loadUrl("https://www.farmapp.example/map/ads_webview");

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Salah Samadhan");
        }

    }

    void loadSalahSamadhan() {

        HashMap<String, String> params = new HashMap<>();
        // The stored user id is sent as the only request parameter, so the server returns just
        // that user's posts.
        params.put("user_id", SPUser.getString(activity, "user_id"));

        new CustomHttpClient(activity).executeHttp("https://www.farmapp.example/app_chat_controller/get_kisaan_news_by_user_id", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {

                    JSONObject jObj = new JSONObject(response);
                    JSONArray jaData = jObj.optJSONArray("data");
                    // A missing "data" array is parsed as "[]", so the adapter gets an empty list
                    // instead of null.
                    alSalahSamadhan = new Gson().fromJson(jaData != null ? jaData.toString() : "[]", new TypeToken<List<SalahSamadhanPojo>>() {
                    }.getType());
                    // Passing this fragment as listener routes row taps to onItemClick.
                    SalahSamadhanAdapter adapter = new SalahSamadhanAdapter(getActivity(), alSalahSamadhan, MyPostFragment.this);
                    rvSalahSamadhan.setAdapter(adapter);

                    // A new LinearLayoutManager is attached on each successful response, after the
                    // adapter.
                    lManager = new LinearLayoutManager(activity);
                    rvSalahSamadhan.setLayoutManager(lManager);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String store) {
                // The progress dialog is passed to the client, and this callback only reveals the
                // "no record" layout.
                llNoRecord.setVisibility(View.VISIBLE);
            }
        }, CustomHttpClient.Method.POST);

    }

    @Override
    public void onItemClick(Object obj) {

        Bundle bundle = new Bundle();
        // The adapter must pass a SalahSamadhanPojo here; any other object throws
        // ClassCastException.
        SalahSamadhanPojo salahSamadhan = (SalahSamadhanPojo) obj;
        bundle.putString("newsId", salahSamadhan.getId());
        bundle.putString("postById", salahSamadhan.getUser_id());
        // The post id and author id go to the detail screen as intent extras under the keys
        // "newsId" and "postById".
        startActivity(new Intent(activity, SalahSamadhanDetailActivity.class).putExtra("newsId", salahSamadhan.getId()).putExtra("postById", salahSamadhan.getUser_id()));

    }

}
