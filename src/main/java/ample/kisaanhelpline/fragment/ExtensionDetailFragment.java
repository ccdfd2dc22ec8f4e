/*
 * Shows the profile of one agricultural-extension user, picked by the "userId" argument, along
 * with the articles that user posted. loadExtensionDetails posts that id and fills the text views
 * from the reply's "data" object. It lists the "mypost" articles vertically and loads a photo when
 * one is named. Tapping an article sends its news and category ids to the news detail screen
 * through MainActivity.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.ArticlesAdapter;
import ample.kisaanhelpline.pojo.ArticlePojo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import org.json.JSONObject;

public class ExtensionDetailFragment extends Fragment implements OTTItemClickListener {
    private Activity activity;
    private String userId;
    public String desc = "";
    private AppBase base;
    private MyCustomProgressDialog progress;
    private TextView tvDeptName, tvDeptAddress, tvDeptContact, tvDeptEmail, tvShortDesc,
            tvResearchArea, tvName;
    private ImageView ivImage;
    public String url;
    private LinearLayoutManager lManager;

    private RecyclerView rvArticles;

    private ArrayList<ArticlePojo> alArticles;
    private ArticlesAdapter adapter;

    public ExtensionDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_extension_detail, container, false);
        activity = getActivity();
        // Created before the request starts, because loadExtensionDetails hands it to the HTTP
        // client.
        progress = new MyCustomProgressDialog(activity);
        initComponents(view);
        // Needs initComponents to have run first: it reads userId and fills the views found there.
        loadExtensionDetails();
        initListner();
        return view;
    }

    private void initComponents(View view) {
        base = new AppBase(activity, view);
        // getArguments() must be non-null, so the fragment has to be opened with a Bundle; a
        // missing key falls back to an empty id.
        userId = getArguments().getString("userId", "");

        tvDeptName = base.getTextView(R.id.tvExtensionDetailDeptName);
        tvDeptAddress = base.getTextView(R.id.tvExtensionDetailDeptAddress);
        tvDeptContact = base.getTextView(R.id.tvExtensionDetailDeptContact);
        tvDeptEmail = base.getTextView(R.id.tvExtensionDetailDeptEmail);
        tvShortDesc = base.getTextView(R.id.tvExtensionDetailDeptShortDesc);
        tvResearchArea = base.getTextView(R.id.tvExtensionDetailDeptResearchArea);
        tvName = base.getTextView(R.id.tvExtensionDetailName);

        ivImage = view.findViewById(R.id.ivExtensionDetail);

        rvArticles = view.findViewById(R.id.rvExtensionDetailArticles);

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Extension Detail");
        }
    }

    void loadExtensionDetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);

        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.farm-service.example/app_controller/get_agroExtension_info", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // optBoolean gives false for a missing or non-boolean status, so such replies
                    // take the dialog branch below.
                    if (jObj.optBoolean("status")) {
                        // A non-empty server message is shown as a toast even when the request
                        // succeeds.
                        if (!jObj.getString("message").equals("")) {
                            Toast.makeText(activity, jObj.getString("message"), Toast.LENGTH_LONG).show();
                        }

                        // If the data object is missing, the lines below throw, and the broad
                        // catch logs it, leaving the views empty; missing keys inside it just
                        // become empty text through optString.
                        JSONObject jObjData = jObj.optJSONObject("data");
                        tvDeptName.setText(jObjData.optString("department_name"));
                        tvName.setText(jObjData.optString("name"));
                        tvDeptAddress.setText(jObjData.optString("department_address"));
                        tvDeptEmail.setText(jObjData.optString("department_email"));
                        tvDeptContact.setText(jObjData.optString("department_contact"));
                        tvResearchArea.setText(jObjData.optString("research_area"));
                        // The short description is read from the reply key "sort_desc".
                        tvShortDesc.setText(jObjData.optString("sort_desc"));

                        Gson gson = new Gson();
                        // The articles arrive in the same reply, so the list and its adapter are
                        // rebuilt on every load.
                        alArticles = gson.fromJson(jObjData.optJSONArray("mypost").toString(), new TypeToken<List<ArticlePojo>>() {
                        }.getType());

                        // This fragment is passed as the adapter's click listener, so taps on an
                        // article arrive in onItemClick.
                        adapter = new ArticlesAdapter(activity, alArticles, ExtensionDetailFragment.this);
                        rvArticles.setAdapter(adapter);
                        lManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                        rvArticles.setLayoutManager(lManager);

                        // The image field holds a file name that is appended to the picture path;
                        // an empty name leaves the layout's own image in place.
                        if (!jObjData.optString("image").equals("")) {
                            ImageLoader.Load(activity, "https://www.farm-service.example/kisaanpicture/" + jObjData.optString("image"), ivImage);
                        }
                    } else {
                        // When the status is false, the server's message is shown in a dialog and
                        // none of the views are filled.
                        ShowOkDialogs.show("Kisaan Helpline", jObj.getString("message"), activity, false);
                    }
                } catch (Exception e) {
                    // Any exception is caught and logged, including a missing "data" object or
                    // "mypost" array.
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String response) {

            }
        }, CustomHttpClient.Method.POST);
    }

    @Override
    public void onItemClick(Object object) {
        Bundle bundle = new Bundle();
        // The adapter passes the tapped item as an Object; it must be an ArticlePojo or the cast
        // throws.
        ArticlePojo pojo = ((ArticlePojo) object);
        bundle.putString("newsId", pojo.getNews_id());
        bundle.putString("catId", pojo.getNews_cat_id());

        // Navigation happens only when the host is a MainActivity, as in the header setup.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(OTTFragment.NEWS_DETAILS, bundle);
        }
    }

    private void initListner() {

    }
}
