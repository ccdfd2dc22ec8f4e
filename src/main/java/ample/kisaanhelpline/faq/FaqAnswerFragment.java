/*
 * A dialog that shows one FAQ question and the answers fetched for it from the server.
 * onCreateView runs its steps in order: it takes the host activity, reads the question from the
 * arguments and binds views, wires the close button, then posts the question id. The reply fills a
 * FaqAnswerAdapter. When the reply has no answers or the request fails, the list is hidden and a
 * no-answer message is shown.
 */
package ample.kisaanhelpline.faq;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqAnswerFragment extends DialogFragment implements OTTItemClickListener {
    private RecyclerView rvQuestions;
    private AppBase appBase;
    private FaqQuestionPojo question;
    private ProgressDialog progress;
    private ImageView ivClose;
    private FaqAnswerAdapter adapter;
    private Activity activity;
    private ArrayList<FaqQuestionPojo> alQuestion;
    private String catId;
    private TextView tvTitle, tvQuestion, tvNoRecord;
    private ArrayList<FaqAnswerPojo> alAnswer;
    private LinearLayoutManager lManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_faq_answer, container, false);
        // Set first because AppBase, the progress dialog and the request all take the activity.
        activity = getActivity();
        initComponents(rootView);
        initListeners();
        // Needs initComponents to have run first, since it reads the question id and updates views
        // bound there.
        getAnswer();
        return rootView;
    }

    private void initListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initComponents(View rootView) {
        if (getArguments() != null) {
            // Expects a serialized FaqQuestionPojo under "data"; both the header and the request
            // read this question.
            question = (FaqQuestionPojo) getArguments().getSerializable("data");
        }
        appBase = new AppBase(activity, rootView);
        progress = new MyCustomProgressDialog(activity);
        rvQuestions = (RecyclerView) rootView.findViewById(R.id.rv_faq_answers);
        tvQuestion = appBase.getBoldTextView(R.id.tv_faq_answer_question);
        tvTitle = appBase.getTextView(R.id.tv_faq_answer_title);
        tvTitle.setText(" Farmer's FAQ");
        // Concatenation turns the Spanned from Html.fromHtml into plain text, so the tags are
        // removed and their styling is dropped.
        tvQuestion.setText("Q. " + Html.fromHtml(question.getFaqQuestion()));
        ivClose = (ImageView) rootView.findViewById(R.id.iv_faq_answer_close);
        tvNoRecord = appBase.getTextView(R.id.tv_faq_answer_no_record);
        // The text is set now but shown only when there are no answers or the request fails.
        tvNoRecord.setText("No answer found!");

    }

    @Override
    public void onItemClick(Object obj) {

    }

    void getAnswer() {
        HashMap<String, String> data = new HashMap();
        // The question's id is the only request field, and it is sent with POST.
        data.put("faq_question_id", question.getId());
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_faq_answer", data, progress, new CustomHttpClient.OnSuccess() {
            public void onSucess(String content) {
                try {
                    JSONObject mainObj = new JSONObject(content);
                    Gson gson = new Gson();
                    // Gson maps each element of the reply's "data" array onto a FaqAnswerPojo.
                    alAnswer = (ArrayList) gson.fromJson(mainObj.optJSONArray("data").toString(),
                            new TypeToken<List<FaqAnswerPojo>>() {
                            }.getType());
                    // The adapter and layout manager are created for each reply, so a second call
                    // replaces the list.
                    adapter = new FaqAnswerAdapter(activity, FaqAnswerFragment.this, alAnswer);
                    rvQuestions.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvQuestions.setLayoutManager(lManager);
                    // An empty array hides the list and shows the no-answer text; a non-empty
                    // array leaves the default visibility.
                    if (alAnswer.size() == 0) {
                        tvNoRecord.setVisibility(View.VISIBLE);
                        rvQuestions.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            protected void onFailure(String content) {
                // On failure an empty list replaces any earlier answers, and the no-answer text is
                // shown.
                alAnswer = new ArrayList();
                tvNoRecord.setVisibility(View.VISIBLE);
                rvQuestions.setVisibility(View.GONE);
            }
        }, CustomHttpClient.Method.POST);
    }

}
