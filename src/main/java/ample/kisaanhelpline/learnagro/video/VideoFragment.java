/*
 * Shows a paged list of videos that grows as the user scrolls. onCreateView first builds the list
 * and its backing videoList, then attaches click and scroll listeners, then requests the first
 * page. loadVideo posts a page size of 20 and an offset equal to the number of items already held.
 * A successful response appends the parsed items, installs a fresh adapter over the same list and
 * scrolls back to the remembered position. The canSendRequest flag lets only one request run at a
 * time and stops paging once a page comes back empty.
 */
package ample.kisaanhelpline.learnagro.video;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.DFormate;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.YoutubeActivity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment extends Fragment {


    private Activity activity;

    public ArrayList<VideoPojo> videoList;

    private ListView lstVideo;
    private ProgressDialog progress;
    public int currentVisible;
    /**
     * Starts false so scroll events during the first load cannot start a second request; it
     * becomes true only after a successful page with at least one item.
     */
    protected boolean canSendRequest = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_video,container,false);
        activity=getActivity();
        // initComponents must run first because the listeners and loadVideo both use lstVideo and
        // videoList.
        initComponents(view);
        initListener();
        loadVideo();
        return view;
    }

    private void initListener() {

        lstVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped item's title and url to the player screen.
                Intent intent = new Intent(activity, YoutubeActivity.class).
                        putExtra("title",videoList.get(i).getTitle()).
                        putExtra("url",videoList.get(i).getUrl());
                activity.startActivity(intent);
            }
        });

        lstVideo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                // Load the next page when the list nears its end
                if ((firstVisibleItem + i1) >= (videoList.size()-5) && canSendRequest) {
                    // Cleared before the request so further scroll events cannot queue the same
                    // page again while the response is pending.
                    canSendRequest = false;
                    // Remembered so the list can return here after the adapter is replaced.
                    currentVisible = firstVisibleItem;
                    loadVideo();
                }
            }
        });
    }

    private void initComponents(View view) {
        // Sets the header only when the host screen is MainActivity.
        if(activity instanceof MainActivity){
            ((MainActivity) activity).setHeader("Video");
        }
        lstVideo=view.findViewById(R.id.lst_video);

        videoList=new ArrayList<>();
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
    }

    void loadVideo() {
        HashMap map = new HashMap();
        map.put("totalrecord", "20");
        // The offset is the current item count; for example, after two full pages it sends "40".
        map.put("startfrom", videoList.size() + "");

        new CustomHttpClient(activity).executeHttp("https://www.agro-portal.example/app_controller/get_video_details/1/1/1", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject mainObj = new JSONObject(response);

                    if (mainObj.optBoolean("status")){
                        // Shows a toast only when the server sends a non-empty message.
                        if (!mainObj.getString("message").equals("")) {
                            Toast.makeText(activity, mainObj.getString("message"), Toast.LENGTH_LONG).show();
                        }

                        JSONArray mainArray = mainObj.optJSONArray("video_data");
                        for (int i = 0; i < mainArray.length(); i++) {
                            JSONObject childOb = mainArray.getJSONObject(i);
                            VideoPojo videoPojo = new VideoPojo();
                            videoPojo.setTitle(childOb.optString("video_title"));
                            videoPojo.setUrl(childOb.optString("video_url"));
                            videoPojo.setId(childOb.optLong("video_id"));
                            videoPojo.setDate(DFormate.changeDate(childOb.optString("added_date")));
                            videoList.add(videoPojo);
                        }
                        // An empty page leaves the flag false, so no more pages are requested.
                        canSendRequest = mainArray.length() > 0;
                        // A fresh adapter over the same list rebuilds the rows from the top, so
                        // setSelection puts the user back where the load began.
                        VideoAdapter videoAdapter = new VideoAdapter(activity, activity, videoList);
                        lstVideo.setAdapter(videoAdapter);
                        lstVideo.setSelection(currentVisible);
                    }else{
                        // When status is false, the rows already held are still shown, a dialog
                        // shows the server's message, and the flag stays false, which ends paging.
                        VideoAdapter videoAdapter = new VideoAdapter(activity, activity, videoList);
                        lstVideo.setAdapter(videoAdapter);
                        ShowOkDialogs.show("Kisaan Helpline", mainObj.getString("message"), activity, false);
                    }
                } catch (Exception e) {
                    // On a parse error the flag keeps whatever value it had, which is false
                    // whenever this call came from the scroll listener.
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            // A failed request leaves canSendRequest false, so scrolling starts no further loads.
            @Override
            public void onFailure(String error) {
            }
        }, CustomHttpClient.Method.POST);

    }
}
