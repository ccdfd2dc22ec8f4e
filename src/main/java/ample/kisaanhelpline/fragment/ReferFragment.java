/*
 * Shows a referral offer screen for one banner. It reads the offer image and id from the
 * arguments, fetches the referral message, link and code for the current user, and fetches the
 * instruction list shown in a RecyclerView. The share button builds a text from the fetched values
 * and opens a chooser; another button moves to the referral details screen, and a terms link opens
 * a WebView inside an AlertDialog. Both requests share one non-cancelable progress dialog and the
 * bannerId set during initComponents.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.ReferInstructionAdapter;
import ample.kisaanhelpline.pojo.ReferInstructionPojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferFragment extends Fragment {
    private Activity activity;
    private AppBase base;
    /**
     * message, link and referral_code are filled by loadData and read by the share button; path
     * comes from the instructions response and is handed to the adapter.
     */
    private String offerImage, path, link, message, referral_code, bannerId;
    /**
     * Backing list handed to the adapter; on each instructions response it is cleared and refilled
     * rather than replaced.
     */
    private ArrayList<ReferInstructionPojo> alInstruction = new ArrayList<>();
    private ReferInstructionAdapter instructionAdapter;
    private RecyclerView rvReferInstruction;
    private Button btnShareActivity;
    private RippleView btnshare;
    private TextView tvCode, tvlink, tvmessage, Tnc;
    private Button btnViewReferal;
    private ImageView ivImageRefer;
    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refer_page, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up through the activity, not through the fragment view like the other views bound
        // in initComponents.
        rvReferInstruction = activity.findViewById(R.id.rvReferInstruction);
        // initComponents runs before both requests because it sets bannerId from the arguments,
        // and loadData and loadInstruction send it as banner_id.
        initComponents(view);
        loadData();
        openTnC();
        loadInstruction();
    }

    private void openTnC() {
        // The terms link is also found through the activity's view tree.
        Tnc = getActivity().findViewById(R.id.tvReferTnc);
        Tnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Terms & Conditions");
                WebView wv = new WebView(getActivity());
                wv.loadUrl("https://www.agriportal.example/crops/TC_refer_friend_webview");
                // Loading the URL itself and returning true keeps followed links inside this
                // dialog's WebView instead of handing them to another app.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                builder.setView(wv);
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }


    private void initComponents(View view) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Refer Offer");
        }
        btnViewReferal = view.findViewById(R.id.btnViewReferral);
        ivImageRefer = view.findViewById(R.id.ivImageRefer);
        btnshare = view.findViewById(R.id.btn_refer_share);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);

        Bundle bundle = getArguments();
        try {
            if (bundle != null) {
                offerImage = bundle.getString("offerImage");
                bannerId = bundle.getString("offerId");
            } else {
                // Without arguments, MainActivity is asked to switch to the home screen; the rest
                // of this method still runs.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This second setHeader call replaces the earlier "Refer Offer" title, so MainActivity
        // ends up showing "Refer and Earn".
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Refer and Earn");
        }

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                // Example: message "Join us", code "AB12" and link "L" give "Join us Enter
                // referral code = AB12 , download the app, Click on L". Before the refer message
                // response arrives, the null fields print as "null".
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message + " Enter referral code = " + referral_code + " , download the app, Click on " + link);

                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            }
        });
        btnViewReferal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.REFER_DETAILS, null);
                }
            }
        });
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // Concatenating an empty string sends the text "null" when no user id is stored.
        params.put("user_id", SPUser.getString(activity, "user_id") + "");
        params.put("banner_id", bannerId);
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_refer_message", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonResponse = new JSONObject(response);
                    // Fields are read from the nested "referral" object; optString yields empty
                    // strings for absent keys.
                    JSONObject referralObj = jsonResponse.optJSONObject("referral");
                    referralObj.optString("credit_point");
                    message = referralObj.optString("message");
                    link = referralObj.optString("link");
                    referral_code = referralObj.optString("referral_code");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    private void loadInstruction() {
        HashMap<String, String> params = new HashMap<>();
        params.put("banner_id", bannerId);
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_refer_instructions", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject responseJson = new JSONObject(response);
                    path = responseJson.optString("path");
                    // Unlike the opt calls, getJSONArray throws JSONException when "data" is
                    // absent, so in that case the list and the adapter stay untouched.
                    JSONArray data = responseJson.getJSONArray("data");
                    // Gson maps each array element onto ReferInstructionPojo through a TypeToken,
                    // because a generic List type cannot be passed as a plain class.
                    List<ReferInstructionPojo> instructionList = new Gson().fromJson(data.toString(), new TypeToken<List<ReferInstructionPojo>>() {
                    }.getType());
                    alInstruction.clear();
                    alInstruction.addAll(instructionList);
                    // A new adapter and layout manager are built on every response, and path is
                    // passed along to the adapter.
                    instructionAdapter = new ReferInstructionAdapter(getActivity(), alInstruction, path);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rvReferInstruction.setLayoutManager(mLayoutManager);
                    rvReferInstruction.setItemAnimator(new DefaultItemAnimator());
                    rvReferInstruction.setAdapter(instructionAdapter);
                    // the banner comes from the first instruction entry
                    if (!alInstruction.isEmpty()) {
                        // Only the first entry's banner_img is used, joined under the
                        // appbannerdata folder; an empty list leaves ivImageRefer unchanged.
                        ImageLoader.Load(activity, "https://www.agriportal.example/appbannerdata/" + alInstruction.get(0).getBanner_img(), ivImageRefer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

}
