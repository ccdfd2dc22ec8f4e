/*
 * Robolectric tests that drive MainActivity through the agro-service screens against the Backend
 * test server. Each test first sets a PAID reply to check_is_subscriber, then starts the activity
 * and switches fragments. It taps views and checks both the screen text and the fields of requests
 * Backend recorded. Dialogs are reached as the latest one shown, so the steps must follow the
 * order in which the app opens its dialogs.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Jobs A1–A4: agro services menu, events, government schemes, training. */
public class AgroJobsTest extends AppTest {

    /**
     * Measures and lays out the list at 1000 by 2000 pixels by hand so RecyclerView creates its
     * child views; without this getChildAt(0) has nothing to return. Only the first row is tapped,
     * and settle runs before returning.
     */
    private static void tapRow(MainActivity main, int listId, int viewId) {
        RecyclerView list = main.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(0).findViewById(viewId));
        settle();
    }

    /** Fills the registration dialog's description and continues; returns the join_programme request. */
    private static Backend.Request register() {
        // Takes the latest dialog shown, which must be the registration dialog opened by the Join
        // tap just before.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_registration_desc)).setText("Interested");
        click(dialog.findViewById(R.id.btn_registration_continue));
        // Returns the recorded join_programme request so callers can check its form fields.
        return waitForRequest("app_controller/join_programme");
    }

    @Test
    public void A1_agroServiceTilesOpenTheirScreens() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.AGRO_SERVICE, null);
        settle();
        assertTrue(screenText(main).contains("Agro Services"));
        // Tapping the scheme tile must send get_govt_scheme and show the scheme in the reply.
        click(main.findViewById(R.id.ll_agro_service_scheme));
        waitForRequest("app_controller/get_govt_scheme");
        assertTrue(screenText(main).contains("PM Kisan Samman Nidhi"));
    }

    @Test
    public void A2_eventsFilterShowPopupOnceAndJoinWithoutPayment() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.EVENT, null);
        waitForRequest("app_controller/get_popular_kisaan_event");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Closes the popular-event popup so later taps reach the event screen beneath.
        click(popup.findViewById(R.id.iv_event_dialog_remove));

        click(main.findViewById(R.id.et_event_level));
        // Item 1 of the level chooser is expected to be "State", which the next check reads from
        // the get_kisaan_event request.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settle();
        assertEquals("State", Backend.last("app_controller/get_kisaan_event").fields.get("event_level"));

        // Clearing the recorded requests lets the assertNull below show that reopening the screen
        // does not ask for popular events again.
        Backend.reset();
        main.changeFragment(OTTFragment.EVENT, null);
        waitForRequest("app_controller/get_kisaan_event");
        assertNull("the popup shows once", Backend.last("app_controller/get_popular_kisaan_event"));

        // Opens the first event row's detail; its text and its share link come from the event with
        // id 11.
        tapRow(main, R.id.rv_event_list, R.id.tv_row_event_title);
        assertTrue(screenText(main), screenText(main).contains("Country : India"));
        click(main.findViewById(R.id.iv_event_share));
        // The share goes through a chooser, so the text sits in the chooser's wrapped
        // EXTRA_INTENT, not in the started intent itself.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("agriculture_events_details/11"));

        click(main.findViewById(R.id.btn_event_detail_join));
        Backend.Request join = register();
        assertEquals("11", join.fields.get("type_id"));
        assertEquals("event_id", join.fields.get("type"));
        assertEquals("Kisan Mela Indore", join.fields.get("subject"));
        // After joining an event, the latest dialog has no payment radio group, unlike the scheme
        // and training joins below.
        assertTrue("no payment choice for an event", ShadowDialog.getLatestDialog().findViewById(R.id.rg_payment_option) == null);
    }

    @Test
    public void A3_schemeByStateJoinsWithItsIdAndOffersPayment() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.SCHEME, null);
        waitForRequest("app_controller/get_govt_scheme_states");
        click(main.findViewById(R.id.et_scheme_search));
        // Item 0 of the state chooser is expected to be Madhya Pradesh, which is sent as the state
        // field of get_govt_scheme.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        assertEquals("Madhya Pradesh", Backend.last("app_controller/get_govt_scheme").fields.get("state"));

        // Scheme rows use the same title view id as event rows, tv_row_event_title.
        tapRow(main, R.id.rv_scheme_list, R.id.tv_row_event_title);
        assertTrue(screenText(main).contains("Scheme Name : PM Kisan Samman Nidhi"));
        click(main.findViewById(R.id.btn_scheme_detail_detail_join));
        // The scheme's join sends its id, 31, as type_id.
        assertEquals("31", register().fields.get("type_id"));

        Dialog choice = ShadowDialog.getLatestDialog();
        ((RadioGroup) choice.findViewById(R.id.rg_payment_option)).check(R.id.rb_subscription_online);
        click(choice.findViewById(R.id.tv_subscription_payment_dialog_continue));
        waitForRequest("app_controller/my_current_point");
        assertTrue(screenText(main).contains("Amount : 0"));
    }

    @Test
    public void A4_trainingNeedsAScheduleThenJoinsAndListsBookings() {
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        Bundle bundle = new Bundle();
        // With fromOrganic set, the test expects get_training_programs to be asked for category 2.
        bundle.putBoolean("fromOrganic", true);
        main.changeFragment(OTTFragment.TRAINING, bundle);
        waitForRequest("app_controller/get_training_category");
        assertEquals("2", Backend.last("app_controller/get_training_programs").fields.get("category_id"));

        tapRow(main, R.id.rv_training_list, R.id.tv_row_event_title);
        assertEquals("41", Backend.last("app_controller/get_training_packages").fields.get("program_id"));
        // Joining before any schedule is picked must only show the please_select_schedule toast.
        click(main.findViewById(R.id.btn_training_detail_join));
        assertEquals(main.getString(R.string.please_select_schedule), ShadowToast.getTextOfLatestToast());

        // The schedule radio group is the first child of rg_schedule. Checking the button with id
        // 501 selects a schedule, and the join then sends 501 as package_id.
        RadioGroup schedules = (RadioGroup) ((LinearLayout) main.findViewById(R.id.rg_schedule)).getChildAt(0);
        schedules.check(501);
        click(main.findViewById(R.id.btn_training_detail_join));
        Backend.Request join = register();
        assertEquals("501", join.fields.get("package_id"));
        assertEquals("training_package_id", join.fields.get("type"));
        // Unlike an event, a training join offers the payment choice.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rg_payment_option) != null);

        main.changeFragment(OTTFragment.MY_TRAINING_BOOKING, null);
        waitForRequest("app_controller/my_booking_programs");
        // The booking row shows the programme title followed by the package name in parentheses.
        assertTrue(screenText(main).contains("Dairy Farming Basics ( January batch ) "));
    }
}
