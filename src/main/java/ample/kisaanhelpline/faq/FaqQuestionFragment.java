/*
 * Hosts the farmer FAQ screen. It keeps the screen on, loads the category list and loads all
 * questions as soon as the view is created. Picking a category from a single-choice dialog reloads
 * the questions for that category, while the all-questions field reloads the full list. Every
 * question load builds a fresh FaqQuestionAdapter, which replaces the shared speech engine. The
 * lifecycle callbacks stop that engine, and onDestroyView clears the keep-screen-on flag. Users
 * whose stored profession is "agro_expert" get no filter fields and so only see the full list.
 */
package ample.kisaanhelpline.faq;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqQuestionFragment extends Fragment implements OTTItemClickListener {

    /**
     * Captured in onCreateView and used as the context for requests, dialogs and window flags.
     */
    private Activity activity;
    private EditText etCategory, etAllQuestion;
    private ProgressDialog progress;
    private RecyclerView rvQuestions;
    /**
     * Null until the loadFaqCategory response arrives, after which the category dialog reads names
     * and ids from it.
     */
    private ArrayList<FaqCategoryPojo> alCategory;
    /**
     * Replaced by each question load, and the same list object is handed to the new adapter.
     */
    private ArrayList<FaqQuestionPojo> alQuestion;
    private LinearLayoutManager lManager;
    private FaqQuestionAdapter adapter;
    private LinearLayout llNoRecord;
    private TextView tvNoRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq_question, container, false);
        activity = getActivity();
        // Must run first because the load callbacks use progress, rvQuestions and llNoRecord. The
        // two loads that follow are independent, and their responses may arrive in either order.
        initComponents(rootView);
        loadFaqCategory();
        initListeners();
        getAllQuestion();
        return rootView;
    }

    private void initListeners() {

        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select Category");
                // -1 preselects no item. The chosen position indexes alCategory, which the
                // FaqCategoryAdapter rows are built from.
                builder.setSingleChoiceItems(new FaqCategoryAdapter(activity, activity, alCategory), -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        etCategory.setText(alCategory.get(item).getCategoryName());
                        etCategory.setTag(alCategory.get(item));
                        getQuestion(alCategory.get(item).getId());
                        // Runs immediately, before the response, so the old rows show again until
                        // the callback swaps in a new adapter. If the new list is empty, the
                        // callback hides it again.
                        onRefresh();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });

        etAllQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as a category pick: the list is made visible now and the callback
                // replaces its contents later.
                getAllQuestion();
                onRefresh();
            }
        });
    }

    private void initComponents(View view) {
        progress = new MyCustomProgressDialog(activity);
        // Keeps the display awake while questions are read or listened to, until onDestroyView
        // clears the flag.
        WindowManager.LayoutParams mLayoutParams = activity.getWindow().getAttributes();
        mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        activity.getWindow().setAttributes(mLayoutParams);

        rvQuestions = view.findViewById(R.id.rv_faq_question);
        etCategory = view.findViewById(R.id.et_faq_category);
        etAllQuestion = view.findViewById(R.id.et_faq_all_question);

        // Experts cannot filter, so the initial all-questions load is the only list they get.
        if (SPUser.getString(activity, "profession").equals("agro_expert")) {
            etCategory.setVisibility(View.GONE);
            etAllQuestion.setVisibility(View.GONE);
        }

        // The header is set only when the host is MainActivity, and other hosts keep their own
        // title.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).setHeader("Farmer's FAQ");

        llNoRecord = (LinearLayout) view.findViewById(R.id.llNoRecord);
        tvNoRecord = (TextView) view.findViewById(R.id.tvNoRecord);
        tvNoRecord.setText("No records available!");

    }

    /**
     * Sends an empty parameter map. A response without "data" parses to an empty list, so
     * alCategory is never left holding a stale list after a success.
     */
    void loadFaqCategory() {
        HashMap<String, String> map = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.farmsupport.example/app_controller/get_faq_category", map, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new Gson();
                            JSONArray data = jsonObject.optJSONArray("data");
                            alCategory = gson.fromJson((data != null ? data : new JSONArray()).toString(),
                                    new TypeToken<List<FaqCategoryPojo>>() {}.getType());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Fetches categories for the stored user id and then loads questions for the first category's
     * getFaq_suggestion value, so it expects the response data to hold at least one category.
     */
    void loadCategory() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.farmsupport.example/app_controller/get_faq_questions_cat", map, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new Gson();
                            alCategory = gson.fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<FaqCategoryPojo>>() {}.getType());

                            getQuestion(alCategory.get(0).getFaq_suggestion());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Posts the category id as cat_id and rebuilds the list from the response.
     */
    void getQuestion(String catId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", catId);
        new CustomHttpClient(activity).executeHttp("https://www.farmsupport.example/app_controller/get_faq_questions", map, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new Gson();
                            JSONArray data = jsonObject.optJSONArray("data");
                            // A missing "data" array parses as "[]", giving an empty list rather
                            // than null, so the size check below stays valid.
                            alQuestion = gson.fromJson((data != null ? data : new JSONArray()).toString(), new TypeToken<List<FaqQuestionPojo>>() {}.getType());

                            // A new adapter per load also shuts down the previous speech engine in
                            // its constructor, so speech from the old list ends.
                            adapter = new FaqQuestionAdapter(activity, FaqQuestionFragment.this, alQuestion);
                            rvQuestions.setAdapter(adapter);
                            // A fresh layout manager puts the new list at its top.
                            lManager = new LinearLayoutManager(activity);
                            rvQuestions.setLayoutManager(lManager);

                            // Only the empty case is handled here; the visible state for a
                            // non-empty result relies on onRefresh having run earlier.
                            if (alQuestion.size() == 0) {
                                llNoRecord.setVisibility(View.VISIBLE);
                                rvQuestions.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
                    @Override
                    protected void onFailure(String err) {
                        // Any request failure shows the no-record message in place of the list.
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvQuestions.setVisibility(View.GONE);
                    }
                }, CustomHttpClient.Method.POST);
    }

    /**
     * Calls the same endpoint as getQuestion without cat_id to get the unfiltered list, and
     * handles the response the same way.
     */
    void getAllQuestion() {
        HashMap<String, String> map = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.farmsupport.example/app_controller/get_faq_questions", map, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new Gson();
                            JSONArray data = jsonObject.optJSONArray("data");
                            alQuestion = gson.fromJson((data != null ? data : new JSONArray()).toString(), new TypeToken<List<FaqQuestionPojo>>() {}.getType());

                            adapter = new FaqQuestionAdapter(activity, FaqQuestionFragment.this, alQuestion);
                            rvQuestions.setAdapter(adapter);
                            lManager = new LinearLayoutManager(activity);
                            rvQuestions.setLayoutManager(lManager);

                            if (alQuestion.size() == 0) {
                                llNoRecord.setVisibility(View.VISIBLE);
                                rvQuestions.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
                    @Override
                    protected void onFailure(String err) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvQuestions.setVisibility(View.GONE);
                    }
                }, CustomHttpClient.Method.POST);
    }

    /**
     * Undoes the empty state before a new load, so a previous "no records" view does not hide
     * fresh results.
     */
    private void onRefresh() {
        llNoRecord.setVisibility(View.GONE);
        rvQuestions.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Speech stops whenever the fragment leaves the foreground. The same stop is repeated in
        // onDestroyView, onDetach and onDestroy, and a stop on an engine that is not speaking has
        // no effect. There is no engine before the first list has loaded.
        if (FaqQuestionAdapter.textToSpeech != null)
            FaqQuestionAdapter.textToSpeech.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops speech when the fragment is destroyed.
        if (FaqQuestionAdapter.textToSpeech != null)
            FaqQuestionAdapter.textToSpeech.stop();
    }
    @Override
    public void onItemClick(Object o) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops speech once the fragment is detached from its activity.
        if (FaqQuestionAdapter.textToSpeech != null)
            FaqQuestionAdapter.textToSpeech.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the flag added in initComponents, so the host activity no longer stays awake
        // after this view is gone.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (FaqQuestionAdapter.textToSpeech != null)
            FaqQuestionAdapter.textToSpeech.stop();
    }
}
