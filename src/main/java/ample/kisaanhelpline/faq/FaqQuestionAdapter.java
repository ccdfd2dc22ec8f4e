/*
 * Shows a numbered list of FAQ questions in which each row can open an answer dialog, read the
 * question and its answers aloud, or, for users whose stored profession is "agro_expert", post an
 * answer. The text-to-speech engine lives in a static field shared by every instance, and each new
 * adapter shuts down the previous engine before creating its own. The fragment stops speech
 * through that same field. A speaker tap calls getAnswer, whose success callback joins the fetched
 * answers, builds the spoken text and queues it, replacing whatever was playing. addComment posts
 * the typed text with the row's question and category ids.
 */
package ample.kisaanhelpline.faq;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqQuestionAdapter extends RecyclerView.Adapter<FaqQuestionAdapter.CustomViewHolder> {

    private final OTTItemClickListener listener;
    private final AQuery aq;
    private ArrayList<FaqQuestionPojo> itemList;
    private Activity activity;
    private ProgressDialog progress;
    /**
     * Static so the hosting fragment can stop speech without holding the adapter. Only the latest
     * adapter's engine is live because the constructor shuts down the one before it.
     */
    public static TextToSpeech textToSpeech;

    public FaqQuestionAdapter(Activity activity, OTTItemClickListener appFilm, ArrayList<FaqQuestionPojo> itemList) {
        this.itemList = itemList;
        this.activity = activity;
        this.listener = appFilm;
        aq = new AQuery(activity);
        progress = new MyCustomProgressDialog(activity);

        // Releases the earlier engine before the field is overwritten, so reloading the list does
        // not leave the old engine bound.
        if (textToSpeech != null)
            textToSpeech.shutdown();
        // Initialisation is asynchronous, and onInit later reports the outcome as a status code.
        textToSpeech = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // If the Hindi locale is missing or unsupported, this is only logged and the
                    // engine is still used.
                    int result = textToSpeech.setLanguage(new Locale("hi"));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "The Language is not supported!");
                    } else {
                        Log.i("TTS", "Language Supported.");
                    }
                    Log.i("TTS", "Initialization success.");
                } else {
                    Toast.makeText(activity, "TTS Initialization failed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override

    public FaqQuestionAdapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_faq_question, null);

        CustomViewHolder viewHolder = new CustomViewHolder(view);

        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
        final FaqQuestionPojo item = itemList.get(i);

        // The visible number is the position plus one, so position 0 shows "1. " before the
        // question. Concatenating the Html.fromHtml result into a String keeps the decoded text
        // but not its styling.
        customViewHolder.title.setText((i + 1) + ". " + Html.fromHtml(item.getFaqQuestion()));
        customViewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the hidden comment card, which submit hides again.
                customViewHolder.cvComment.setVisibility(View.VISIBLE);
            }
        });

        customViewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, which stays tied to this row because
                // rows are never recycled.
                addComment(i, customViewHolder);
                customViewHolder.cvComment.setVisibility(View.GONE);
            }
        });

        customViewHolder.viewAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaqAnswerFragment faq = new FaqAnswerFragment();
                Bundle bundle = new Bundle();
                // putSerializable only accepts a Serializable, so FaqQuestionPojo must implement
                // it.
                bundle.putSerializable("data", item);
                faq.setArguments(bundle);
                faq.show(activity.getFragmentManager(), "DialogFragment");
            }
        });

        customViewHolder.ivSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSpeaking reflects the shared engine, so a tap on any row stops speech started
                // from another row. Otherwise the tap switches the icon, starts the answer fetch
                // that leads to speech, and opens the same answer dialog as viewAnswer.
                if (textToSpeech.isSpeaking()) {
                    textToSpeech.stop();
                    customViewHolder.ivSpeaker.setImageResource(R.mipmap.ic_mic);
                } else {
                    customViewHolder.ivSpeaker.setImageResource(R.mipmap.no_speaker);
                    getAnswer(item);
                    FaqAnswerFragment faq = new FaqAnswerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", item);
                    faq.setArguments(bundle);
                    faq.show(activity.getFragmentManager(), "DialogFragment");
                }
            }
        });

        // The comment link appears only for "agro_expert", and the fragment hides its filter
        // fields for that same profession.
        if (SPUser.getString(activity, "profession").equals("agro_expert"))
            customViewHolder.comment.setVisibility(View.VISIBLE);
        else customViewHolder.comment.setVisibility(View.GONE);

        // Keeps each holder bound to one position, so the listeners that capture i and item, and
        // any text typed in etComment, stay with their own question.
        customViewHolder.setIsRecyclable(false);
    }

    @Override

    public int getItemCount() {

        return itemList.size();

    }

    /**
     * Sends the typed answer with the stored user id and the category and question ids of row i.
     * The success callback is empty and no failure handler is passed, so nothing is reported back
     * to the user.
     */
    private void addComment(int i, CustomViewHolder customViewHolder) {
        HashMap<String, String> map = new HashMap<>();
        map.put("faq_answer_userid", "" + SPUser.getString(activity, "user_id"));
        map.put("faq_cat_id", itemList.get(i).getFaqCatId());
        map.put("faq_question_id", itemList.get(i).getId());

        map.put("faq_answer", customViewHolder.etComment.getText().toString());

        new CustomHttpClient(activity).executeHttp("https://www.farmsupport.example/app_controller/save_faq_answer", map, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                    }
                }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Rebuilt from empty on each successful answer fetch and holds only the last joined result.
     */
    String answers = "";

    /**
     * Fetches every answer for one question and speaks the question and its answers in a single
     * utterance.
     */
    void getAnswer(FaqQuestionPojo item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("faq_question_id", item.getId());

        new CustomHttpClient(activity).executeHttp("https://www.farmsupport.example/app_controller/get_faq_answer", map, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Gson gson = new Gson();
                            ArrayList<FaqAnswerPojo> list = gson.fromJson(jsonObject.optJSONArray("data").toString(), new TypeToken<List<FaqAnswerPojo>>() {
                            }.getType());

                            // join all answers, separated by " और "
                            answers = "";
                            // For answers A, B and C the result is A, separator, B, separator, C,
                            // with no separator after the last one. One answer gives just that
                            // answer, and an empty list leaves the string empty.
                            for (int i = 0; i <= list.size() - 1; i++) {
                                if (i == (list.size() - 1))
                                    answers += list.get(i).getFaqAnswer();
                                else answers += list.get(i).getFaqAnswer() + "\n\n और \n\n";
                            }

                            // Dismissed here, before speech is queued.
                            progress.dismiss();

                            // Places the question and the joined answers between fixed spoken
                            // phrases.
                            String text = "आपने पूछा है  \n\n\n" + item.getFaqQuestion() + "\n\n  और इसका समाधान है \n\n\n"
                                    + answers + "\n\n\n किसानों की हितकारी, देश भर में तकनीक हमारी,\n\n  कृषि सेवा केंद्र के साथ बने रहने के लिए धन्यवाद्";
                            Log.i("TTS", "button clicked: " + text);
                            // QUEUE_FLUSH discards anything playing or queued, so a new request
                            // replaces the previous one.
                            int speechStatus = textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                            if (speechStatus == TextToSpeech.ERROR) {
                                Log.e("TTS", "Error in converting Text to Speech!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
                    @Override
                    protected void onFailure(String err) {

                    }
                }, CustomHttpClient.Method.POST);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (textToSpeech != null)
            textToSpeech.stop();
    }
   
    /**
     * A row scrolled off screen stops the shared engine, even when the speech came from a
     * different row.
     */
    @Override
    public void onViewDetachedFromWindow(CustomViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (textToSpeech != null)
            textToSpeech.stop();
    }
    
    /**
     * Holds one row's views, which are looked up once through AppBase bound to the row's view.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        protected TextView title, comment, viewAnswer, submit;
        protected ImageView img, ivSpeaker;
        protected EditText etComment;
        protected View view;
        protected CardView cvComment;

        public CustomViewHolder(View view) {
            super(view);

            this.view = view;

            AppBase appBase = new AppBase(activity,view);
            title = appBase.getBoldTextView(R.id.row_faq_questions);
            comment = appBase.getBoldTextView(R.id.row_faq_comment);
            viewAnswer = appBase.getBoldTextView(R.id.row_faq_answer);
            submit = appBase.getBoldTextView(R.id.tv_row_faq_comment_submit);

            etComment = appBase.getEditText(R.id.et_row_faq_comment);
            cvComment = view.findViewById(R.id.cv_row_faq_comment);
            ivSpeaker = view.findViewById(R.id.ivRowQuestionSpeaker);
        }

    }
}
