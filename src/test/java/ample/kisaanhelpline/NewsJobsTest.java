/*
 * Walks the news, video, learning, mandi, magazine and research-article screens inside
 * MainActivity. Each screen is opened through changeFragment, and the test then checks the
 * requests recorded by Backend, the header and the visible text. Most tests wait for a page's
 * first request before touching its list, since the list fills only after the reply arrives.
 * Choices in selection dialogs are made by clicking an item in the latest AlertDialog's list.
 * Results from other activities are delivered by calling the fragment's onActivityResult directly.
 * Activities that get started are then built separately from the intent captured through shadowOf.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.Util.ViewPDFFromURL;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.YoutubeActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.graphics.Bitmap;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import standin.Backend;

/** Jobs N1–N6: news, videos, learning, mandi, magazine, research articles. */
public class NewsJobsTest extends AppTest {

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_main_header)).getText().toString();
    }

    /** Opens a screen as the menu and home callers do, and lets the transaction run. */
    private static void open(MainActivity main, OTTFragment target, Object arg) {
        // Idling the looper runs the fragment transaction, so the new page's views exist before
        // the test looks them up.
        main.changeFragment(target, arg);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String shown(Activity activity) {
        return screenText(activity);
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void N1_newsListByCategory() {
        MainActivity main = startMain();
        open(main, OTTFragment.NEWS, null);
        waitForRequest("app_news_controller/all_news_details");
        assertEquals("News", header(main));
        assertTrue(shown(main).contains("Wheat sowing advisory for the rabi season"));

        RadioGroup categories = main.findViewById(R.id.rg_news_category);
        // The second radio button is category 2. The request asks for the first page, with
        // startfrom 0.
        click(categories.getChildAt(1));
        Backend.Request byCategory = waitForRequest("app_news_controller/all_news_by_category_id");
        assertEquals("2", byCategory.fields.get("news_category_id"));
        assertEquals("0", byCategory.fields.get("startfrom"));
        String text = shown(main);
        assertTrue(text.contains("Soybean prices firm in Indore mandi"));
        // The category list replaces the general list rather than adding to it, so the earlier
        // headline is gone.
        assertTrue(!text.contains("Wheat sowing advisory"));
    }

    @Test
    public void N1_newsDetailTranslatesReadsAloudSharesAndZooms() {
        MainActivity main = startMain();
        open(main, OTTFragment.NEWS, null);
        waitForRequest("app_news_controller/all_news_details");
        ListView news = list(main, R.id.lst_news);
        // Tapping row 0 asks for news 501 in category 1 and opens the detail page.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Backend.Request detail = waitForRequest("app_news_controller/news_details_by_newsid");
        assertEquals("501", detail.fields.get("news_id"));
        assertEquals("1", detail.fields.get("cat_id"));
        assertEquals("News Detail", header(main));
        assertTrue(shown(main).contains("Sow wheat between 1 and 25 November for the best yield."));

        // Marathi: the text goes through the Translation stand-in, speech falls back to Hindi (India)
        ShadowTextToSpeech.addLanguageAvailability(new Locale("hi", "IN"));
        click(main.findViewById(R.id.etNewsDetailLanguage));
        // Item 2 of the language dialog is Marathi, so the translation request carries target
        // "mr".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        settle();
        Backend.Request translation = Backend.last("language/translate/v2");
        assertEquals("mr", translation.fields.get("target"));
        assertEquals("base", translation.fields.get("model"));
        // Translation also triggers a token request before the translate call.
        assertTrue(Backend.last("token") != null);
        assertTrue(((TextView) main.findViewById(R.id.tv_news_detail_title)).getText().toString()
                .startsWith("[mr] Wheat sowing advisory"));
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is called by hand with SUCCESS. Hindi (India) is then the only language made
        // available, and it becomes the speech language.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("hi", "IN"), shadowOf(speech).getCurrentLanguage());
        click(main.findViewById(R.id.ivNewsDetailSpeaker));
        // The speaker reads the translated description, not the original text.
        assertTrue(shadowOf(speech).getLastSpokenText().startsWith("[mr] Sow wheat"));

        click(main.findViewById(R.id.iv_news_detail_share));
        // Sharing goes through a chooser, so the actual share intent is nested in EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/agriculture-news/agriculture/501"));
        // Tapping the detail image starts an activity whose "url" extra is the image address.
        click(main.findViewById(R.id.iv_news_detail_image));
        assertEquals("https://www.agriportal.example/uploads/news/wheat.jpg",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void N2_videoOpensYoutubePlayer() {
        MainActivity main = startMain();
        open(main, OTTFragment.VIDEO, null);
        // The video list request uses the path segments 1/1/1.
        waitForRequest("app_controller/get_video_details/1/1/1");
        assertTrue(shown(main).contains("Drip irrigation for vegetables"));

        ListView videos = list(main, R.id.lst_video);
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), started.getComponent().getClassName());

        YoutubeActivity player = Robolectric.buildActivity(YoutubeActivity.class, started).setup().get();
        // The player loads its video asynchronously, so the test polls until a video id appears
        // before checking it and the title.
        waitFor(() -> ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getLoadedVideoId() != null);
        assertEquals("dripVid01", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getLoadedVideoId());
        assertEquals("Drip irrigation for vegetables", ((TextView) player.findViewById(R.id.tvYoutubeTitle)).getText().toString());
    }

    @Test
    public void N3_learnAgroOpensUniversitiesAndColleges() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        open(main, OTTFragment.LEARN_AGRO, null);
        assertEquals("Learn Agro", header(main));
        click(main.findViewById(R.id.ll_learn_agro_university));
        waitForRequest("app_controller/get_all_universities");
        assertEquals("University", header(main));
        assertTrue(shown(main).contains("State Agricultural University, Gwalior"));

        // Learn Agro is reopened rather than navigated back to, before its college entry is tried.
        open(main, OTTFragment.LEARN_AGRO, null);
        click(main.findViewById(R.id.ll_learn_agro_college));
        waitForRequest("app_controller/get_all_colleges");
        assertEquals("Colleges", header(main));
        assertTrue(shown(main).contains("College of Agriculture, Indore"));
    }

    @Test
    public void N3_learnAgroMagazineRefusedWhenUnpaid() {
        // unpaidFor("Magazine") makes the subscriber check refuse magazines. No magazine request
        // follows, and the header does not change to Magazines.
        Backend.reply("app_controller/check_is_subscriber", unpaidFor("Magazine"));
        MainActivity main = startMain();
        open(main, OTTFragment.LEARN_AGRO, null);
        click(main.findViewById(R.id.ll_learn_agro_magazine));
        settle();
        assertNull(Backend.last("app_controller/get_digital_magazine"));
        assertTrue(!"Magazines".equals(header(main)));
    }

    @Test
    public void N4_mandiWebPageThenRateSearch() {
        MainActivity main = startMain();
        open(main, OTTFragment.MANDI_WEB, null);
        assertEquals("Mandi Bhaav", header(main));
        assertEquals("https://www.agri-portal.example/crops/aaj_ke_mandi_bhaw_details_webview/all_india",
                shadowOf((WebView) main.findViewById(R.id.wv_mandi_bhav)).getLastLoadedUrl());

        // The view link opens the rate search with a default state and district and an empty
        // commodity.
        click(main.findViewById(R.id.tv_mandi_bhav_view));
        Backend.Request first = waitForRequest("app_mandi_controller/get_mandi_rate");
        assertEquals("Mandi Bhav", header(main));
        assertEquals("Madhya Pradesh", first.fields.get("state"));
        assertEquals("Indore", first.fields.get("district"));
        assertEquals("", first.fields.get("commodity"));

        click(main.findViewById(R.id.etMandiCommodity));
        // Item 1 of the commodity dialog is Wheat, and the next search sends it as "commodity".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        click(main.findViewById(R.id.tvMandiSearch));
        settle();
        assertEquals("Wheat", Backend.last("app_mandi_controller/get_mandi_rate").fields.get("commodity"));
        String text = shown(main);
        // Each rate row shows the commodity name and its variety on separate lines, with the price
        // after a rupee sign.
        assertTrue(text.contains("Wheat\n(Lokwan)"));
        assertTrue(text.contains("\u20B92600"));
    }

    @Test
    public void N5_magazineCategoriesMagazinesEditionsAndPdf() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        open(main, OTTFragment.MAGAZINE_CATEGORY, null);
        waitForRequest("app_controller/get_magazine_category");
        assertEquals("Magazine Category", header(main));
        RecyclerView grid = main.findViewById(R.id.rv_magazine_list);
        assertTrue(shown(main).contains("Paper"));

        // The second category's image asks for "Paper" magazines of type PAID.
        click(grid.getChildAt(1).findViewById(R.id.iv_row_magazine_category_image));
        Backend.Request magazines = waitForRequest("app_controller/get_digital_magazine");
        assertEquals("Magazines", header(main));
        assertEquals("Paper", magazines.fields.get("magzine_type"));
        assertEquals("PAID", magazines.fields.get("type"));
        assertTrue(shown(main).contains("Krishi Darpan Monthly"));

        // The grid is looked up again after each step because each step replaces the fragment and
        // with it the RecyclerView.
        grid = main.findViewById(R.id.rv_magazine_list);
        click(grid.getChildAt(0).findViewById(R.id.iv_row_magazine_image));
        // The first magazine's image asks for the editions of magazine 31.
        assertEquals("31", waitForRequest("app_controller/get_magazine_additions").fields.get("magazine_id"));
        assertEquals("Editions", header(main));
        assertTrue(shown(main).contains("Krishi Darpan - November"));

        // a paid edition not bought offers the subscription
        grid = main.findViewById(R.id.rv_magazine_list);
        // Edition 1 is paid and not bought, so tapping it shows the buy dialog with its price
        // rather than the PDF.
        click(grid.getChildAt(1));
        assertEquals(" \u20B950 for 1 edition", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_subscription_dialoge_buy)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // a free edition opens in the PDF viewer, which downloads it from the stand-in and shows it
        click(grid.getChildAt(0));
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals("https://business.farmapp.example/uploads/magazine/kd_nov.pdf", pdf.getStringExtra("pdf_url"));
        ViewPDFFromURL viewer = Robolectric.buildActivity(ViewPDFFromURL.class, pdf).setup().get();
        // The download is saved under the viewer's root directory, named after the last URL
        // segment. The test waits because the download finishes asynchronously.
        File file = new File(viewer.getRootDirPath(), "kd_nov.pdf");
        waitFor(file::exists);
        // The recorded request path has no leading slash, which confirms the file came through
        // Backend.
        assertEquals("uploads/magazine/kd_nov.pdf", Backend.last("uploads/magazine/kd_nov.pdf").path);
    }

    @Test
    public void N6_researchArticlesListAndDetail() {
        MainActivity main = startMain();
        open(main, OTTFragment.VIEW_RESEARCH, null);
        Backend.Request request = waitForRequest("app_news_controller/my_research_article_by_userid");
        assertEquals("1024", request.fields.get("user_id"));
        assertTrue(shown(main).contains("Neem extract against aphids in mustard"));

        ListView articles = list(main, R.id.lv_post_research);
        // Tapping the second article opens its detail page with the full text.
        click(articles.getChildAt(1));
        assertEquals("Post Research Detail", header(main));
        assertTrue(shown(main).contains("A 5 percent neem seed kernel extract cut aphid counts by half within a week."));
    }

    @Test
    public void N6_postResearchArticleWithImage() throws Exception {
        MainActivity main = startMain();
        open(main, OTTFragment.VIEW_RESEARCH, null);
        waitForRequest("app_news_controller/my_research_article_by_userid");
        click(main.findViewById(R.id.tv_post_reasearch_add_new));
        waitForRequest("app_news_controller/get_all_newscat_details");
        assertEquals("Post Research Article", header(main));
        ((EditText) main.findViewById(R.id.et_post_research_title)).setText("Zero tillage wheat trial");
        ((EditText) main.findViewById(R.id.et_post_research_desc)).setText("Zero tillage saved two irrigations.");

        // first missing field: the category
        click(main.findViewById(R.id.btn_post_research_submit));
        // Title and description are filled but no category is chosen, so submit is refused with an
        // error on the category field and no post is sent.
        settle();
        assertEquals("Please select category", ((EditText) main.findViewById(R.id.et_post_research_article_category)).getError().toString());
        assertNull(Backend.last("app_news_controller/post_research_article"));

        click(main.findViewById(R.id.et_post_research_article_category));
        // Category item 1 is sent as news_cat_id 2.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        File photo = new File(main.getCacheDir(), "a.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 16 by 9 PNG is written under the name a.jpg to serve as the chosen photo.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop result is delivered straight to the fragment, as UCrop would return it, with
        // the photo's file URI as output.
        main.getFragmentManager().findFragmentById(R.id.fl_main_fragment_section).onActivityResult(UCrop.REQUEST_CROP,
                Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
        click(main.findViewById(R.id.btn_post_research_submit));
        Backend.Request post = waitForRequest("app_news_controller/post_research_article");
        assertEquals("1024", post.fields.get("user_id"));
        assertEquals("Zero tillage wheat trial", post.fields.get("title"));
        assertEquals("2", post.fields.get("news_cat_id"));
        // Having an image sets image_status to "true". The file record starts with the file name
        // followed by a colon.
        assertEquals("true", post.fields.get("image_status"));
        assertTrue(post.files.get("image").startsWith("a.jpg:"));
        // The success toast appears only after the reply arrives, so the test polls for it.
        waitFor(() -> "Research article posted successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void N6_editResearchArticleLoadsIt() {
        MainActivity main = startMain();
        open(main, OTTFragment.VIEW_RESEARCH, null);
        waitForRequest("app_news_controller/my_research_article_by_userid");
        // Edit on row 0 reuses the post endpoint with edit_id 801, and the loaded title fills the
        // form.
        click(list(main, R.id.lv_post_research).getChildAt(0).findViewById(R.id.tv_row_post_research_edit));
        Backend.Request load = waitForRequest("app_news_controller/post_research_article");
        assertEquals("801", load.fields.get("edit_id"));
        assertEquals("Yield of intercropped soybean and maize",
                ((EditText) main.findViewById(R.id.et_post_research_title)).getText().toString());
    }
}
