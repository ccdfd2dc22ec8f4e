/*
 * Drives MainActivity and the small activities around it under Robolectric. After each tap it
 * checks which screen is showing, which requests reached the Backend record and which activities
 * were started. Each test starts its screens through AppTest helpers and reads state from four
 * places: the tag of the fragment in the main section, the toolbar header, the WebView's last
 * loaded URL and the recorded requests. Any Backend reply a test needs is set before the activity
 * is built, so the reply is in place when the screen asks for it. Steps that change fragments idle
 * the main looper before asserting, so the fragment transaction has run by then.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.NoInternet;
import ample.kisaanhelpline.activity.PinchActivity;
import ample.kisaanhelpline.activity.SimpleWebView;
import ample.kisaanhelpline.activity.ThankYouActivity;
import ample.kisaanhelpline.activity.Splash;
import ample.kisaanhelpline.firebase.MyFirebaseInstanceIDService;
import ample.kisaanhelpline.firebase.MyFirebaseMessagingService;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Backend;

/**
 * Jobs M1–M8 and S7: the main screen, home, side menu, web pages, notifications, zoom, contact us,
 * policies, radio and the small screens around payments and the network.
 */
public class MainJobsTest extends AppTest {

    /**
     * Reads the main toolbar title. The tests use it, together with the fragment tag, to tell
     * which page is showing.
     */
    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_main_header)).getText().toString();
    }

    /**
     * Returns the tag of the fragment now in the main section, such as "HOME" or "SUBSCRIPTION".
     * If no fragment is attached there, getTag is called on null and the test fails with a
     * NullPointerException.
     */
    private static String screen(MainActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fl_main_fragment_section).getTag();
    }

    /** The first shown view whose text is text, or null. */
    private static View viewWithText(View view, String text) {
        // isShown is false for a hidden view or for any view under a hidden ancestor, so the whole
        // subtree is skipped. Text inside a closed menu or a gone layout is never matched.
        if (!view.isShown()) return null;
        // The match is on the whole text, compared exactly, so a label that only contains the text
        // is not found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            // The search is depth first, with children in index order. When two shown views carry
            // the same text, the one earliest in layout order is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with that text, or the nearest clickable parent of it. */
    private static void clickText(Activity activity, String text) {
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        // On failure the message carries the full screen text, so the report shows what was
        // actually there.
        assertNotNull("no \"" + text + "\" on screen:\n" + screenText(activity), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        click(view);
    }

    /** Home tiles take taps on their image. */
    private static void clickTile(Activity activity, String title) {
        // The search is limited to the home RecyclerView, so the same title shown elsewhere, for
        // example in the side menu, is not picked up.
        View view = viewWithText(activity.findViewById(R.id.rv_home_product), title);
        assertNotNull("no tile " + title, view);
        // The title's direct parent is taken as the tile row, and the image inside that row is
        // clicked. This relies on the title and the image sharing one parent.
        click(((View) view.getParent()).findViewById(R.id.iv_row_home_product_image));
    }

    @Test
    public void M1_headerBackCartAndKill() {
        MainActivity activity = startMain();
        assertEquals("Home", header(activity));

        // The radio icon opens a page whose header reads "Radio Garden" and which shows the back
        // button.
        click(activity.findViewById(R.id.iv_toolbar_radio));
        assertEquals("Radio Garden", header(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_back).getVisibility());
        // Back from a page opened off home returns to the HOME fragment and restores the "Home"
        // header.
        activity.onBackPressed();
        assertEquals("HOME", screen(activity));
        assertEquals("Home", header(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_cart_count).getVisibility());

        // A broadcast with the action "kill" makes MainActivity finish. The looper must be idled
        // so the receiver runs before isFinishing is checked.
        activity.sendBroadcast(new Intent("kill"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void M2_homeFeedsAndTiles() {
        MainActivity activity = startMain();
        String text = screenText(activity);
        assertTrue(text, text.contains("Monsoon reaches Madhya Pradesh, sowing of soybean to begin       |    "));
        assertTrue(text, text.contains("Soybean"));
        assertTrue(text, text.contains("Kharif Crops"));
        assertTrue(text, text.contains("Moderate rain"));
        // The favourite crop list is asked for with user id 1024, the id these tests expect for
        // the signed-in user throughout.
        assertEquals("1024", Backend.last("app_controller/favorite_cropList").fields.get("user_id"));
        // Home also asks for weather for district 301, the same district that later appears at the
        // end of the weather page URL.
        assertNotNull(Backend.last("app_controller/district_weather/301"));
        com.smarteist.autoimageslider.SliderView banners = activity.findViewById(R.id.imageSlider);
        // The slider's first child is its ViewPager. An adapter count of 3 means the home banners
        // alone fill it.
        assertEquals("the home banners only", 3, ((androidx.viewpager.widget.ViewPager) banners.getChildAt(0)).getAdapter().getCount());

        clickTile(activity, "Policies");
        assertEquals("POLICIES", screen(activity));
        // Back, then settle, so home is rebuilt and its tile list refilled before the next tile is
        // searched for.
        activity.onBackPressed();
        settle();
        clickTile(activity, "Magazine");
        // With no PAID reply to the subscriber check, the Magazine tile leads to the subscription
        // screen rather than to magazines.
        assertEquals("SUBSCRIPTION", screen(activity));
    }

    @Test
    public void M3_menuOpensWeatherPage() {
        // A PAID reply to the subscriber check lets gated menu entries open their pages.
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.btn_menu));
        assertTrue(activity.findViewById(R.id.ly_weather).isShown());
        click(activity.findViewById(R.id.ly_weather));
        assertEquals("1024", waitForRequest("app_controller/weather_page_default").fields.get("user_id"));
        // Choosing an entry closes the side menu, so its rows are no longer shown.
        assertFalse(activity.findViewById(R.id.ly_weather).isShown());
        assertEquals("Weather", header(activity));
        assertEquals("https://www.farmhelp.example/map/weather_webview/301",
                shadowOf((WebView) activity.findViewById(R.id.wv_web_view)).getLastLoadedUrl());

        click(activity.findViewById(R.id.btn_menu));
        click(activity.findViewById(R.id.ly_contact));
        assertEquals("CONTACT_US", screen(activity));
    }

    @Test
    public void M3_gatedMenuEntryRefusedWhenUnpaid() {
        // No PAID reply is set here, so the gated "works" entry falls through to SUBSCRIPTION.
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.btn_menu));
        click(activity.findViewById(R.id.ly_works));
        assertFalse(activity.findViewById(R.id.ly_works).isShown());
        assertEquals("SUBSCRIPTION", screen(activity));
    }

    @Test
    public void S7_signOutFromMenu() {
        MainActivity activity = startMain();
        click(activity.findViewById(R.id.btn_menu));
        click(activity.findViewById(R.id.ly_sign_out));
        // Signing out empties the stored user_id, starts EntryActivity and finishes MainActivity.
        assertEquals("", ample.kisaanhelpline.Util.SPUser.getString(activity, "user_id"));
        assertEquals(ample.kisaanhelpline.activity.EntryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void M5_webPageShowsUrlUnderTitle() {
        MainActivity activity = startMain();
        // The WEB_VIEW page takes its header from the "date" key and the page to load from the
        // "url" key.
        Bundle bundle = new Bundle();
        bundle.putString("date", "Work");
        bundle.putString("url", "https://www.farmhelp.example/works/work_webview/");
        activity.changeFragment(OTTFragment.WEB_VIEW, bundle);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Work", header(activity));
        WebView webView = activity.findViewById(R.id.wv_web_view);
        assertEquals("https://www.farmhelp.example/works/work_webview/", shadowOf(webView).getLastLoadedUrl());

        // SimpleWebView takes the same two keys as intent extras and shows "date" as its own
        // title.
        SimpleWebView page = Robolectric.buildActivity(SimpleWebView.class, new Intent()
                .putExtra("date", "Soybean").putExtra("url", "https://www.agrodesk.example/crops/kharifweb/5")).setup().get();
        assertEquals("Soybean", ((TextView) page.findViewById(R.id.tv_simple_web_view_title)).getText().toString());
        assertEquals("https://www.agrodesk.example/crops/kharifweb/5", shadowOf((WebView) page.findViewById(R.id.wv_simple_web_view)).getLastLoadedUrl());
    }

    @Test
    public void M6_notificationOpensItsScreen() {
        signIn();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message's "date" becomes the notification title, and "alert_type" decides which
        // screen the tap opens.
        service.onMessageReceived(new RemoteMessage.Builder("kisaan@fcm.example").addData("alert_type", "News")
                .addData("id", "201").addData("other_info", "3").addData("date", "Premium plans").addData("text", "New plans for farmers").build());
        Notification notification = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Premium plans", shadowOf(notification).getContentTitle().toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // A News notification's tap intent leads to Splash rather than straight to MainActivity.
        assertEquals(Splash.class.getName(), intent.getComponent().getClassName());

        // Splash hands the notification's extras on to MainActivity.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent().putExtras(intent)).setup().get();
        settle();
        assertEquals("NEWS_DETAILS", screen(activity));

        // For Chat, other_info holds JSON. The tap intent opens the expert chat activity, and its
        // userName extra is taken from the JSON "name" field.
        service.onMessageReceived(new RemoteMessage.Builder("kisaan@fcm.example").addData("alert_type", "Chat").addData("id", "3077")
                .addData("other_info", "{\"name\":\"Dr. Sharma\",\"image\":\"sharma.jpg\"}").addData("date", "New message").addData("text", "Spray neem oil").build());
        Intent chat = shadowOf(shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ample.kisaanhelpline.chat.AgroExpertChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Dr. Sharma", chat.getStringExtra("userName"));

        // No assertion follows, so this only checks that a token refresh runs without throwing.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }

    @Test
    public void M7_pinchZoomLoadsImage() {
        PinchActivity activity = Robolectric.buildActivity(PinchActivity.class, new Intent()
                .putExtra("url", "https://www.agrodesk.example/chat_image/leaf.jpg")).setup().get();
        // The picture view is the zoomable TouchImageView. The image URL from the intent is then
        // fetched through Backend.
        assertTrue(activity.findViewById(R.id.tiv_picture) instanceof ample.kisaanhelpline.Util.TouchImageView);
        waitForRequest("chat_image/leaf.jpg");
    }

    @Test
    public void M8_contactUsSendsQueryThenHome() {
        MainActivity activity = startMain();
        activity.changeFragment(OTTFragment.CONTACT_US, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Contact Us", header(activity));
        ((TextView) activity.findViewById(R.id.et_contact_us_name)).setText("Ramesh Patel");
        ((TextView) activity.findViewById(R.id.et_contact_us_phone)).setText("9876543210");
        ((TextView) activity.findViewById(R.id.et_contact_us_email)).setText("ramesh.patel@mail.example");
        ((TextView) activity.findViewById(R.id.et_contact_us_text)).setText("When is the next soil test camp?");
        // Submit sends the four fields. The request carries the query as "message" together with
        // the user id.
        click(activity.findViewById(R.id.btn_contact_us_submit));
        Backend.Request request = waitForRequest("app_controller/contact_us");
        assertEquals("When is the next soil test camp?", request.fields.get("message"));
        assertEquals("1024", request.fields.get("user_id"));

        View success = activity.findViewById(R.id.rl_success);
        // After a successful send a success layout is shown, and tapping it returns to HOME.
        assertEquals(View.VISIBLE, success.getVisibility());
        click(success);
        assertEquals("HOME", screen(activity));
    }

    @Test
    public void M8_contactUsRefusesEmptyFields() {
        MainActivity activity = startMain();
        activity.changeFragment(OTTFragment.CONTACT_US, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.et_contact_us_phone)).setText("98765");
        click(activity.findViewById(R.id.btn_contact_us_submit));
        settle();
        assertEquals(activity.getString(R.string.name_required), ((TextInputLayout) activity.findViewById(R.id.til_contact_name)).getError().toString());
        assertEquals(activity.getString(R.string.mobile_invalid), ((TextInputLayout) activity.findViewById(R.id.til_contact_phone)).getError().toString());
        assertEquals("Please enter your query", ((TextInputLayout) activity.findViewById(R.id.til_contact_text)).getError().toString());
        // Validation failures stop the request, so nothing is recorded for contact_us.
        assertEquals(null, Backend.last("app_controller/contact_us"));
    }

    @Test
    public void M8_policiesOpenTheirPages() {
        MainActivity activity = startMain();
        activity.changeFragment(OTTFragment.POLICIES, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The refund row opens the shared web page with its own header and URL.
        click(activity.findViewById(R.id.ll_policies_refund));
        assertEquals("Refund Policy", header(activity));
        assertEquals("https://www.farm-portal.example/crops/refund_policy_webview",
                shadowOf((WebView) activity.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    @Test
    public void M8_noInternetAndThankYouLeadHome() {
        // NO_ANSWER for the favourite crop list makes MainActivity start NoInternet instead of
        // showing home.
        Backend.reply("app_controller/favorite_cropList", Backend.NO_ANSWER);
        Intent unanswered = shadowOf(startMain()).getNextStartedActivity();
        assertEquals(NoInternet.class.getName(), unanswered.getComponent().getClassName());
        NoInternet noInternet = Robolectric.buildActivity(NoInternet.class, unanswered).setup().get();
        // The back icon on NoInternet restarts MainActivity and finishes NoInternet.
        click(noInternet.findViewById(R.id.iv_network_error_back));
        assertEquals(MainActivity.class.getName(), shadowOf(noInternet).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noInternet.isFinishing());

        ThankYouActivity thankYou = Robolectric.buildActivity(ThankYouActivity.class).setup().get();
        // The ThankYou home button behaves the same way: it starts MainActivity and finishes
        // itself.
        click(thankYou.findViewById(R.id.btn_thank_you_home));
        assertEquals(MainActivity.class.getName(), shadowOf(thankYou).getNextStartedActivity().getComponent().getClassName());
        assertTrue(thankYou.isFinishing());
    }
}
