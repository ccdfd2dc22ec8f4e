/*
 * Drives the farmer-help screens in Robolectric, starting from MainActivity or from activities
 * built from the intents it fires, and answers each network path with canned Backend replies. Each
 * test sets the subscriber reply, opens a screen through changeFragment, waits for its first
 * request and then taps views. It then checks either the fields of the next request or what is on
 * screen. Backend and the static FaqQuestionAdapter.textToSpeech are shared state, so a test
 * resets Backend before an action whose request uses the same path as an earlier one.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.PostNewsActivity;
import ample.kisaanhelpline.chat.AgroExpertChatActivity;
import ample.kisaanhelpline.expert_detail.ExpertDetailTabsPagerAdapter;
import ample.kisaanhelpline.faq.FaqQuestionAdapter;
import ample.kisaanhelpline.firebase.MyFirebaseMessagingService;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.fragment.SalahSamadhanDetailActivity;
import ample.kisaanhelpline.Util.SPUser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.yalantis.ucrop.UCrop;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import standin.Backend;

/** Jobs E1–E8: experts, extensions, KVK, chat, Salah-Samadhan posts and FAQ, from MainActivity. */
public class ExpertJobsTest extends AppTest {

    /**
     * Waiting for path ensures the screen has asked for its data before the caller asserts on it;
     * arg goes straight to changeFragment, as the userId bundle for expert details does.
     */
    private static MainActivity open(OTTFragment target, Object arg, String path) {
        MainActivity main = startMain();
        main.changeFragment(target, arg);
        waitForRequest(path);
        return main;
    }

    /**
     * Wraps a single string extra, the form the expert-details screen receives its userId in.
     */
    private static Bundle bundle(String key, String value) {
        Bundle b = new Bundle();
        b.putString(key, value);
        return b;
    }

    /**
     * Looks the id up by resource name at run time through getIdentifier; the generic return lets
     * callers assign to ListView, EditText and so on without a cast, and a wrong type fails with
     * ClassCastException at that assignment.
     */
    private static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** The row the list's adapter makes for position. */
    private static View row(ListView list, int position) {
        // Passing null as convertView makes the adapter build a fresh row on every call, so a row
        // taken here carries whatever listeners getView attaches.
        return list.getAdapter().getView(position, null, list);
    }

    /** The bound row of a RecyclerView's adapter for position. */
    private static View row(RecyclerView list, int position) {
        // The holder is created and bound by hand, as RecyclerView would during layout, so rows
        // can be read and clicked without measuring the list; click listeners set while binding
        // still fire.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps item of the picker dialog shown last (platform or AppCompat). */
    private static void pick(int item) {
        // The two AlertDialog classes share no getListView, so each is cast separately; any other
        // dialog type fails here with ClassCastException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        // The item index is used for position and id alike, and settle lets the selection's
        // follow-up work run before the caller continues.
        list.performItemClick(row(list, item), item, item);
        settle();
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if id names a view that is not a TextView, and
        // NullPointerException if the row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void E1_expertListSearchAndRowOpensExpertDetails() {
        // The search pickers also load a state list, so the test waits for that request too before
        // the filters are used.
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = open(OTTFragment.AGRO_EXPERT_LIST, null, "app_controller/get_agroExpert_list");
        waitForRequest("app_controller/get_statebycountryid");
        assertTrue(screenText(main).contains("Agro Experts"));
        ListView list = view(main, "rv_agro_expert_list");
        assertEquals(3, list.getAdapter().getCount());

        // The search fields open picker dialogs instead of taking typed text, so a choice is made
        // through pick on the latest dialog.
        click(view(main, "et_expert_search_name"));
        pick(1);
        click(view(main, "et_expert_search_state"));
        pick(0);
        // Clearing Backend here means the wait below returns the search request and not the first
        // list load, which used the same path.
        Backend.reset();
        click(view(main, "btn_expert_search_go"));
        Backend.Request search = waitForRequest("app_controller/get_agroExpert_list");
        assertEquals("Pesticide", search.fields.get("search_category"));
        assertEquals("20", search.fields.get("search_state"));

        // Tapping the first row must ask for that expert's info with the user_id the test expects,
        // then show the details text.
        click(row(list, 0));
        assertEquals("2048", waitForRequest("app_controller/get_agroExpert_info").fields.get("user_id"));
        assertTrue(screenText(main).contains("Integrated pest management in soybean"));
    }

    @Test
    public void E1_chatNowRefusedWhenUnpaid() {
        // With the subscriber check answering unpaid for ChatDetail, tapping Chat Now must not
        // start the chat screen.
        Backend.reply("app_controller/check_is_subscriber", unpaidFor("ChatDetail"));
        MainActivity main = open(OTTFragment.AGRO_EXPERT_LIST, null, "app_controller/get_agroExpert_list");
        View row = row((ListView) view(main, "rv_agro_expert_list"), 0);
        click(row.findViewById(R.id.tv_row_agro_expert_chat_now));
        settle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Either nothing starts or some other activity does, for example a subscription screen;
        // both count as a refusal.
        assertTrue(next == null || !AgroExpertChatActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void E2_extensionRowOpensExtensionDetailsAndArticleOpensNews() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = open(OTTFragment.AGRO_EXTENSION_LIST, null, "app_controller/get_agroExtension_list");
        // Replacing the reply before searching makes the search result a single row whose user_id
        // 3072 the details request must carry.
        Backend.reply("app_controller/get_agroExtension_list", "{\"users\": [{\"user_id\": \"3072\", \"profession\": \"Soil Health Extension Unit\"}]}");
        ((EditText) view(main, "et_expert_search_name")).setText("Soil");
        click(view(main, "btn_expert_search_go"));
        assertEquals("Soil", waitForRequest("app_controller/get_agroExtension_list").fields.get("name"));
        // The extension screen shares its layout with the expert list, so this checks it never
        // hits the expert list path.
        assertNull(Backend.last("app_controller/get_agroExpert_list"));
        ListView list = view(main, "rv_agro_expert_list");
        View row = row(list, 0);
        // The row itself has no click listener, so the tap is delivered through the list's item
        // click listener with performItemClick.
        assertFalse(row.hasOnClickListeners());
        list.performItemClick(row, 0, 0);
        assertEquals("3072", waitForRequest("app_controller/get_agroExtension_info").fields.get("user_id"));
        assertTrue(screenText(main).contains("Seed production of wheat and gram"));

        // An article row in the extension details opens news details by its news_id.
        click(row((RecyclerView) view(main, "rvExtensionDetailArticles"), 0));
        assertEquals("502", waitForRequest("app_news_controller/news_details_by_newsid").fields.get("news_id"));
    }

    @Test
    public void E3_expertDetailsTabsPostsArticlesAndAskQuestion() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        // Opens expert details directly with a userId bundle, skipping the list.
        MainActivity main = open(OTTFragment.EXPERT_DETAILS, bundle("userId", "2048"), "app_controller/get_agroExpert_info");
        assertTrue(screenText(main).contains("Dr. Suresh Verma"));
        assertEquals("Stem fly in soybean", text(row((RecyclerView) view(main, "rvExpertDetailArticles"), 0), R.id.tvRowArticlesTitle));

        // The Posts tab toggles the post layout on in the same screen instead of changing
        // fragment.
        click(view(main, "tvExpertDetailPosts"));
        assertEquals(View.VISIBLE, view(main, "layoutExpertDetailPost").getVisibility());
        View post = row((RecyclerView) view(main, "rv_salah_samadhan_list"), 0);
        assertEquals("Yellow leaves on my soybean, what to do?", text(post, R.id.tvRowSalahSamadhanQuestion));
        click(post);
        // getNextStartedActivity consumes the recorded intent, so each later call sees only
        // activities started after it.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SalahSamadhanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("701", detail.getStringExtra("newsId"));

        // The add-post button inside expert details opens the ask-question screen for a paid user.
        click(view(main, "fbSalahSamadhanAddPost"));
        assertEquals(PostNewsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Switching back to the Information tab before tapping the article checks the article list
        // still responds after the tab change.
        click(view(main, "tvExpertDetailInformation"));
        click(row((RecyclerView) view(main, "rvExpertDetailArticles"), 0));
        assertEquals("501", waitForRequest("app_news_controller/news_details_by_newsid").fields.get("news_id"));
    }

    @Test
    public void E3_pagerTwinShowsInfoAndPostTabs() throws Exception {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        ViewPager pager = new ViewPager(main);
        // Fragment pager adapters need the container to have an id, since their fragments are
        // added into it.
        pager.setId(View.generateViewId());
        ((ViewGroup) main.findViewById(R.id.fl_main_fragment_section)).addView(pager);
        // Backend.answer returns the canned reply body for the path, which the adapter takes as
        // parsed JSON without a request being made.
        JSONObject reply = new JSONObject(Backend.answer("app_controller/get_agroExpert_info"));
        pager.setAdapter(new ExpertDetailTabsPagerAdapter(main.getSupportFragmentManager(), reply));
        // ViewPager creates its pages only when measured and laid out, and settle then lets the
        // fragment transactions run so the tab views exist.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        settle();
        assertEquals("Information", pager.getAdapter().getPageTitle(0));
        assertTrue(screenText(main).contains("Integrated pest management in soybean"));
        RecyclerView articles = pager.findViewById(R.id.rvExpertDetailArticles);
        assertEquals(1, articles.getAdapter().getItemCount());
        RecyclerView posts = pager.findViewById(R.id.rv_salah_samadhan_list);
        assertEquals(1, posts.getAdapter().getItemCount());
    }

    @Test
    public void E4_kvkDirectorySearchAndCentreDetail() {
        // The KVK directory test sets no subscriber reply before opening.
        MainActivity main = open(OTTFragment.KVK_WITH_EXTENSION, null, "app_controller/get_kvkCenter_with_agroExtension_list");
        assertTrue(screenText(main).contains("Krishi Vigyan Kendra"));
        ListView list = view(main, "rv_agro_expert_list");
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) view(main, "et_expert_search_name")).setText("Indore");
        // Clearing Backend separates the search request from the first load on the same path.
        Backend.reset();
        click(view(main, "btn_expert_search_go"));
        Backend.Request search = waitForRequest("app_controller/get_kvkCenter_with_agroExtension_list");
        assertEquals("Indore", search.fields.get("search_name"));
        // No state was picked, so the search sends an empty search_state and not a missing one.
        assertEquals("", search.fields.get("search_state"));

        // The second row is tapped, and its center_id is the one sent for the detail request.
        click(row(list, 1));
        assertEquals("41", waitForRequest("app_controller/get_kvkCenter_detail").fields.get("center_id"));
        assertTrue(screenText(main).contains("Time of visit : 10 AM to 5 PM"));
        click(view(main, "iv_agro_spot_share"));
        // The share button starts a chooser, and Intent.EXTRA_INTENT holds the wrapped send intent
        // whose text is checked.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Krishi Vigyan Kendra Indore"));
    }

    /** The chat screen as a paid user reaches it: chat list, first row. */
    private static AgroExpertChatActivity openChat() {
        // The chat list is reached as a paid user, and the first row's intent must carry the
        // expert's userId.
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = open(OTTFragment.CHAT_LIST, null, "app_chat_controller/get_chat_list");
        click(row((ListView) view(main, "rvChatlist"), 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("2048", intent.getStringExtra("userId"));
        // Robolectric records started activities without launching them, so the chat activity is
        // built from the recorded intent and taken through create, start and resume.
        AgroExpertChatActivity chat = Robolectric.buildActivity(AgroExpertChatActivity.class, intent).setup().get();
        waitForRequest("app_chat_controller/get_chat_history");
        return chat;
    }

    @Test
    public void E5_chatHistoryTextVoiceAndPhoto() throws Exception {
        AgroExpertChatActivity chat = openChat();
        // Opening the chat also marks messages read, sending the from_user_id the test expects.
        assertEquals("1024", waitForRequest("app_chat_controller/read_chat_msg_by_user").fields.get("from_user_id"));
        assertTrue(screenText(chat).contains("Please send a photo of the leaves."));

        click(view(chat, "iv_chat_now_speech"));
        // The mic starts speech recognition for a result, and receiveResult feeds back a
        // recognised phrase as the recognizer would.
        Intent speech = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        shadowOf(chat).receiveResult(speech, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("spray today?"))));
        // The recognised text is added after a space, and the send request below carries it
        // trimmed.
        assertEquals(" spray today?", ((EditText) view(chat, "et_chat_now_message")).getText().toString());
        click(view(chat, "iv_chat_now_send"));
        Backend.Request text = waitForRequest("app_chat_controller/send_chat_massage");
        assertEquals("spray today?", text.fields.get("chat_message"));
        assertEquals("2048", text.fields.get("to_user_id"));

        // Clearing Backend stops the wait below from returning the text message already sent on
        // the same path.
        Backend.reset();
        // A real, non-empty temp file gives the gallery result a Uri that can be read.
        File photo = File.createTempFile("leaf", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        click(view(chat, "llBottomSheetAttachmentGallery"));
        Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Picking an image leads to a UCrop intent. No crop screen runs, so the test writes bytes
        // to its output Uri itself before returning success.
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(new File(out.getPath()).toPath(), new byte[]{1, 2, 3, 4});
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        Backend.Request upload = waitForRequest("app_chat_controller/send_chat_massage");
        // The photo goes up as an image file part on the same send path, addressed to the same
        // expert.
        assertTrue(upload.files.get("image").startsWith("a.jpg"));
        assertEquals("2048", upload.fields.get("to_user_id"));
    }

    @Test
    public void E5_chatAlertRefreshesTheOpenChat() throws Exception {
        openChat();
        Backend.reset();
        // The messaging service is created directly, and an alert of type Chat with the open
        // chat's id is handed to it.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        RemoteMessage alert = new RemoteMessage.Builder("kisaan@fcm.example").addData("alert_type", "Chat").addData("id", "2048").build();
        // Firebase delivers off the main thread.
        FutureTask<Void> delivery = new FutureTask<>(() -> service.onMessageReceived(alert), null);
        new Thread(delivery).start();
        delivery.get();
        // The open chat reacts by reloading its history for the id in the alert.
        assertEquals("2048", waitForRequest("app_chat_controller/get_chat_history").fields.get("to_user_id"));
    }

    @Test
    public void E5_blankChatMessageRefused() {
        AgroExpertChatActivity chat = openChat();
        ((EditText) view(chat, "et_chat_now_message")).setText("   ");
        click(view(chat, "iv_chat_now_send"));
        settle();
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("app_chat_controller/send_chat_massage"));
    }

    @Test
    public void E6_feedPagesAndAskQuestionRefusedWhenUnpaid() {
        // Unpaid for AskQuestion, the feed still loads, but the add-post button must not open the
        // ask-question screen.
        Backend.reply("app_controller/check_is_subscriber", unpaidFor("AskQuestion"));
        MainActivity main = open(OTTFragment.SALAH_SAMADHAN_LIST, null, "app_chat_controller/get_all_kisaan_news");
        // The first page is asked for from offset 0, and the canned reply fills 20 rows.
        assertEquals("0", Backend.last("app_chat_controller/get_all_kisaan_news").fields.get("startfrom"));
        RecyclerView list = view(main, "rv_salah_samadhan_list");
        assertEquals(20, list.getAdapter().getItemCount());

        Backend.reset();
        // Scrolling to the last row and laying out the list makes the feed ask for the next page,
        // from an offset equal to the 20 rows already loaded; Backend is cleared first so the wait
        // returns that page request.
        list.scrollToPosition(19);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("20", waitForRequest("app_chat_controller/get_all_kisaan_news").fields.get("startfrom"));

        click(view(main, "fbSalahSamadhanAddPost"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertTrue(next == null || !PostNewsActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void E6_paidUserAsksAQuestion() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = open(OTTFragment.SALAH_SAMADHAN_LIST, null, "app_chat_controller/get_all_kisaan_news");
        click(view(main, "fbSalahSamadhanAddPost"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        PostNewsActivity post = Robolectric.buildActivity(PostNewsActivity.class, intent).setup().get();

        // Submitting with an empty title sets an error on the field instead of posting.
        click(view(post, "btn_post_news_submit"));
        assertNotNull(((EditText) view(post, "et_post_news_title")).getError());
        ((EditText) view(post, "et_post_news_title")).setText("Which wheat variety for late sowing?");
        click(view(post, "btn_post_news_submit"));
        Backend.Request sent = waitForRequest("app_news_controller/kisaan_news");
        assertEquals("Which wheat variety for late sowing?", sent.fields.get("title"));
        assertEquals("1024", sent.fields.get("user_id"));
        // After a successful post the ask-question screen finishes itself.
        assertTrue(post.isFinishing());
    }

    @Test
    public void E7_myPostsDeleteAndDetailWithComments() {
        MainActivity main = open(OTTFragment.MY_POST, null, "app_chat_controller/get_kisaan_news_by_user_id");
        RecyclerView list = view(main, "rv_salah_samadhan_list");
        // Deleting the first of the user's posts sends its news_id and drops it from the list,
        // leaving one.
        click(row(list, 0).findViewById(R.id.ivRowSalahSamadhanDelete));
        assertEquals("701", waitForRequest("app_chat_controller/delete_kisaan_news").fields.get("news_id"));
        assertEquals(1, list.getAdapter().getItemCount());

        // After the delete, row 0 is the former second post, so its detail intent carries 702.
        click(row(list, 0));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("702", intent.getStringExtra("newsId"));
        SalahSamadhanDetailActivity detail = Robolectric.buildActivity(SalahSamadhanDetailActivity.class, intent).setup().get();
        assertEquals("702", waitForRequest("app_chat_controller/get_kisaan_news_details").fields.get("news_id"));
        RecyclerView comments = view(detail, "rvSalahSamadhanDetailComments");
        assertEquals(2, comments.getAdapter().getItemCount());

        // Sending an empty comment sets an error on the field and makes no request, as the next
        // assertion checks.
        click(view(detail, "ivSalahSamadhanDetailSend"));
        assertNotNull(((EditText) view(detail, "etSalahSamadhanDetailComment")).getError());
        assertNull(Backend.last("app_chat_controller/news_comments_posted"));
        ((EditText) view(detail, "etSalahSamadhanDetailComment")).setText("Sow HI 1544 by mid November.");
        click(view(detail, "ivSalahSamadhanDetailSend"));
        Backend.Request comment = waitForRequest("app_chat_controller/news_comments_posted");
        assertEquals("Sow HI 1544 by mid November.", comment.fields.get("comment"));
        assertEquals("1024", comment.fields.get("post_by_id"));

        // Only the comment the test expects to be the user's own, the second row, shows a delete
        // icon; deleting it sends that comment's id.
        View own = row(comments, 1);
        assertEquals(View.VISIBLE, own.findViewById(R.id.ivRowCommentDelete).getVisibility());
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.ivRowCommentDelete).getVisibility());
        click(own.findViewById(R.id.ivRowCommentDelete));
        assertEquals("8802", waitForRequest("app_chat_controller/delete_news_comments").fields.get("comment_id"));
    }

    /** The FAQ screen in MainActivity's container, as its home entry puts it there for a paid user. */
    private static MainActivity openFaq() {
        // Same route as open, kept separate for the FAQ tests that share it.
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.FAQ, null);
        waitForRequest("app_controller/get_faq_questions");
        return main;
    }

    @Test
    public void E8_faqByCategoryAnswersDialogAndReadAloud() {
        MainActivity main = openFaq();
        RecyclerView list = view(main, "rv_faq_question");
        // Question rows are shown numbered from 1.
        assertEquals("1. How do I treat seed before sowing?", text(row(list, 0), R.id.row_faq_questions));
        click(view(main, "et_faq_category"));
        pick(1);
        // Choosing the second category reloads questions with the cat_id the test expects;
        // Backend.last reads the request already made.
        assertEquals("2", Backend.last("app_controller/get_faq_questions").fields.get("cat_id"));

        View row = row(list, 0);
        click(row.findViewById(R.id.row_faq_answer));
        assertEquals("61", waitForRequest("app_controller/get_faq_answer").fields.get("faq_question_id"));
        // The answers dialog is a platform DialogFragment, so it is found through
        // getFragmentManager by its tag.
        DialogFragment answers = (DialogFragment) main.getFragmentManager().findFragmentByTag("DialogFragment");
        RecyclerView rows = answers.getView().findViewById(R.id.rv_faq_answers);
        assertEquals("added by : Dr. Suresh Verma", text(row(rows, 0), R.id.tv_row_faq_answer_user));
        // Dismissing and clearing Backend lets the speaker tap's own answer request be waited for
        // below.
        answers.dismiss();
        Backend.reset();

        click(row.findViewById(R.id.ivRowQuestionSpeaker));
        waitForRequest("app_controller/get_faq_answer");
        // The adapter keeps its TextToSpeech in a static field, and the shadow records the last
        // text passed to speak.
        TextToSpeech tts = FaqQuestionAdapter.textToSpeech;
        assertTrue(((ShadowTextToSpeech) shadowOf(tts)).getLastSpokenText().contains("Dry the treated seed in shade before sowing."));
    }

    @Test
    public void E8_expertPostsAnFaqAnswer() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        // The expert profession is stored before MainActivity is built, so the FAQ screen opens in
        // expert mode.
        signIn();
        SPUser.setString(org.robolectric.RuntimeEnvironment.getApplication(), "profession", "agro_expert");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.changeFragment(OTTFragment.FAQ, null);
        waitForRequest("app_controller/get_faq_questions");
        // In expert mode the category picker is hidden.
        assertEquals(View.GONE, view(main, "et_faq_category").getVisibility());

        View row = row((RecyclerView) view(main, "rv_faq_question"), 0);
        // The comment link opens an in-row editor whose submit posts the answer for that row's
        // question.
        click(row.findViewById(R.id.row_faq_comment));
        ((EditText) row.findViewById(R.id.et_row_faq_comment)).setText("Use treated seed only.");
        click(row.findViewById(R.id.tv_row_faq_comment_submit));
        Backend.Request answer = waitForRequest("app_controller/save_faq_answer");
        assertEquals("Use treated seed only.", answer.fields.get("faq_answer"));
        assertEquals("61", answer.fields.get("faq_question_id"));
    }

    @Test
    public void E8_leavingFaqBeforeItLoadsDoesNotCrash() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        // The static speaker field carries over between tests, so it is cleared to start this test
        // without one.
        FaqQuestionAdapter.textToSpeech = null;
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.FAQ, null);
        // Committing now attaches the FAQ fragment before it is replaced, so it is left while its
        // question request is still outstanding.
        main.getFragmentManager().executePendingTransactions();
        main.changeFragment(OTTFragment.AGRO_EXPERT_LIST, null);
        // The expert list loading and showing its title shows that the app survived leaving the
        // FAQ screen.
        waitForRequest("app_controller/get_agroExpert_list");
        assertTrue(screenText(main).contains("Agro Experts"));
    }
}
