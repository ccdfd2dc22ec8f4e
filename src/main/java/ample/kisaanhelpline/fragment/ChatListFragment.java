/*
 * Shows the user's chat list fetched from the server, with a back control that returns to the agro
 * expert list. onCreateView finds the views and sets the header and the back listener.
 * onViewCreated then starts loadChatList, so the request begins only after the views exist. A
 * successful reply is parsed with Gson into ChatListPojo objects and shown through a
 * ChatListAdapter in a ListView. A failed request hides the list and shows the no-record panel.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.ChatListAdapter;
import ample.kisaanhelpline.pojo.ChatListPojo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListFragment extends Fragment {


    private WebView wvAdd;
    private MyCustomProgressDialog progress;
    private AppBase base;
    private CardView cvBack;
    private Activity activity;
    /**
     * ListView that shows the chat entries; it is made visible again on every successful load.
     */
    private ListView rvAgroExpertList;
    private LinearLayoutManager lManager;
    private LinearLayout llNoRecord;
    /**
     * Starts empty and is replaced by the parsed list on each successful load.
     */
    private ArrayList<ChatListPojo> alChatList = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_list, container, false);
        activity = getActivity();
        initComponents(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadChatList();
    }

    private void initComponents(View view) {

        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        rvAgroExpertList = (ListView) view.findViewById(R.id.rvChatlist);


        llNoRecord = (LinearLayout) view.findViewById(R.id.ll_no_record);
        cvBack = (CardView) view.findViewById(R.id.cvChatListBack);

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Chat");
        }
        // The back control leads to the agro expert list through MainActivity; in any other host
        // the tap does nothing.
        cvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.AGRO_EXPERT_LIST, null);
                }
            }
        });
    }

    void loadChatList() {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id"));

        CustomHttpClient http = new CustomHttpClient(activity);
        http.executeHttp("https://www.agromarket.example/app_chat_controller/get_chat_list", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String s) {
                try {

                    JSONObject jExpert = new JSONObject(s);
                    // The list is shown again before parsing, which undoes an earlier failure's
                    // hide. The no-record panel is not hidden here, so it stays visible after a
                    // failure followed by a success.
                    rvAgroExpertList.setVisibility(View.VISIBLE);

                    alChatList.clear();
                    alChatList = new Gson().fromJson(jExpert.optJSONArray("data").toString(), new TypeToken<List<ChatListPojo>>() {
                    }.getType());

                    // A new adapter is attached on each successful load, so the list shows the
                    // latest successful reply.
                    ChatListAdapter adapter = new ChatListAdapter(getActivity(), getActivity(), alChatList);
                    rvAgroExpertList.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String s) {
                // The list is hidden and the no-record panel shown, and they stay that way until a
                // later successful load shows the list again.
                llNoRecord.setVisibility(View.VISIBLE);
                rvAgroExpertList.setVisibility(View.GONE);

            }
        }, CustomHttpClient.Method.POST);
    }
}
