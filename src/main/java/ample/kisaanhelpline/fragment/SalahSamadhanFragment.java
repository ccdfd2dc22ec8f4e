/*
 * Shows a paged feed of posts fetched from the server 20 at a time, with an ad web view and a
 * button for adding a new post. alSalahSamadhan gathers every page loaded so far, and its size is
 * the offset for the next request. The scroll listener asks for the next page when the user nears
 * the end. The canLoad flag stops overlapping requests, and currentVisible keeps the scroll
 * position, because each reply replaces the adapter. Tapping an item opens its detail screen, and
 * the add button is gated by the user's subscription.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.Subsciption;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SalahSamadhanFragment extends Fragment implements OTTItemClickListener {

    private RecyclerView rvSalahSamadhan;
    private LinearLayout llNoRecord;
    private LinearLayoutManager lManager;
    private FloatingActionButton fbAddPost;
    /**
     * Holds every page fetched so far. Its size is sent as startfrom, so it is never cleared
     * between pages.
     */
    private ArrayList<SalahSamadhanPojo> alSalahSamadhan = new ArrayList<>();
    /**
     * Recorded when a page is requested, and scrolled back to after the new adapter is attached.
     */
    private int currentVisible = 0;
    private Activity activity;
    private Subsciption subsciption;
    /**
     * Starts true so the first scroll near the end may fetch a page.
     */
    private boolean canLoad = true;
    private WebView wvAdd;
    private AppBase base;
    private MyCustomProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_salah_samadhan_list,
                container, false);
        activity = getActivity();
        // Consulted each time the add-post button is tapped.
        subsciption = new Subsciption(activity);
        initComponents(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches the first page; startfrom is 0 because the list is still empty.
        loadSalahSamadhan();

        rvSalahSamadhan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // One past the index of the last visible row. With the first visible row at 12 and
                // 8 rows on screen this gives 20; with 20 items loaded the threshold is 15, so a
                // load starts.
                int lastVisible = visibleItemCount + firstVisibleItemPosition;
                // Load the next page when the list is close to its end
                if ((lastVisible >= alSalahSamadhan.size() - 5) && canLoad) {
                    // Cleared before the request so further scroll events during the fetch start
                    // no duplicate. It is set true again when a page returns items or a request
                    // fails, so an empty page ends paging.
                    canLoad = false;
                    currentVisible = lastVisible;
                    loadSalahSamadhan();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initComponents(View view) {
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        rvSalahSamadhan = (RecyclerView) view
                .findViewById(R.id.rv_salah_samadhan_list);
        llNoRecord = (LinearLayout) view.findViewById(R.id.llNoRecord);
        fbAddPost = (FloatingActionButton) view.findViewById(R.id.fbSalahSamadhanAddPost);
        wvAdd = (WebView) view.findViewById(R.id.wv_salah_samadhan_detail_add);
        // JavaScript and automatic windows are switched on before the ad page below is loaded.
        wvAdd.getSettings().setJavaScriptEnabled(true);
        wvAdd.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvAdd.getSettings().setLoadsImagesAutomatically(true);
        wvAdd.setScrollbarFadingEnabled(true);
        wvAdd.loadUrl("https://www.agriportal.example/map/ads_webview");

        fbAddPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscription check runs at tap time. Without the ASK_QUESTION permission the
                // user is sent to the subscription screen, but only when the host is MainActivity.
                if (subsciption.isAllow(Subsciption.ASK_QUESTION)) {
                    Intent in = new Intent(activity, PostNewsActivity.class);
                    startActivity(in);
                } else if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.SUBSCRIPTION, null);
                }

            }
        });

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Salah Samadhan");
        }
    }

    /**
     * Requests the next 20 posts, starting at the current list size; after two full pages
     * startfrom is "40".
     */
    void loadSalahSamadhan() {
        String url = "https://www.agriportal.example/app_chat_controller/get_all_kisaan_news";
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, "user_id"));
        map.put("totalrecord", "20");
        map.put("startfrom", "" + alSalahSamadhan.size());
        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp(url, map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    ArrayList<SalahSamadhanPojo> list = new ArrayList<>();
                    // A reply without a "data" array parses as an empty list. canLoad then stays
                    // false and paging stops.
                    list = new Gson().fromJson(
                            object.optJSONArray("data") == null ? "[]"
                                    : object.optJSONArray("data").toString(),
                            new TypeToken<List<SalahSamadhanPojo>>() {
                            }.getType());
                    // New posts are appended before the adapter is rebuilt, so the list shows
                    // every page so far.
                    alSalahSamadhan.addAll(list);
                    if (list.size() > 0) {
                        canLoad = true;
                    }

                    // A new adapter and layout manager are attached for every page, with this
                    // fragment receiving item clicks. That resets the scroll, so scrollToPosition
                    // restores the place saved in currentVisible.
                    SalahSamadhanAdapter adapter = new SalahSamadhanAdapter(getActivity(), alSalahSamadhan, SalahSamadhanFragment.this);
                    rvSalahSamadhan.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvSalahSamadhan.setLayoutManager(lManager);
                    rvSalahSamadhan.setItemAnimator(new DefaultItemAnimator());
                    rvSalahSamadhan.scrollToPosition(currentVisible);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String error) {
                // The no-record panel appears even when earlier pages are already shown, and
                // canLoad is re-enabled so that the next scroll retries.
                llNoRecord.setVisibility(View.VISIBLE);
                canLoad = true;
            }
        }, CustomHttpClient.Method.POST);
    }

    @Override
    public void onItemClick(Object object) {
        Bundle bundle = new Bundle();
        bundle.putString("newsId", ((SalahSamadhanPojo) object).getId());
        bundle.putString("postById", ((SalahSamadhanPojo) object).getUser_id());
        // The detail activity receives the post id and the poster's user id as the intent extras
        // newsId and postById.
        activity.startActivity(new Intent(activity, SalahSamadhanDetailActivity.class).putExtra("newsId", ((SalahSamadhanPojo) object).getId()).putExtra("postById", ((SalahSamadhanPojo) object).getUser_id()));
    }
}
