/*
 * Drives the crop screens of MainActivity end to end. Each test signs in through startMain, opens
 * a screen with changeFragment, waits until the backend has received that screen's request, then
 * checks the fields sent and the text drawn from the reply. Tests that need an empty or paid case
 * set a reply with Backend.reply before the screen asks for it. The payment tests stop at the
 * Razorpay checkout intent and then call the activity's onPaymentSuccess or onPaymentError
 * themselves, with a PaymentData built by reflection. The helpers item, pick and type reach list
 * rows, picker dialogs and text fields.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.SimpleWebView;
import ample.kisaanhelpline.activity.ThankYouActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.razorpay.PaymentData;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import standin.Backend;

/**
 * Jobs C1-C8 (crops), each from MainActivity.changeFragment as the side menu and home tiles call it.
 */
@Config(shadows = ShadowRazorpayAnalytics.class)
public class CropJobsTest extends AppTest {

    /**
     * Walks from a crop-type list to a web page, to the crop detail, to a sub-crop and its share
     * intent.
     */
    @Test
    public void C1_cropTypeListOpensWebPageSubCropAndDetail() {
        MainActivity main = startMain();
        // The second argument is the crop type, and the screen sends it back as cat_id.
        main.changeFragment(OTTFragment.CROP, "1");
        assertEquals("1", waitForRequest("app_controller/get_crops_by_type").fields.get("cat_id"));
        // The trailing newline means the title must be a whole TextView, because screenText joins
        // texts one per line.
        assertTrue(screenText(main).contains("Kharif Crops\n"));

        ExpandableListView groups = main.findViewById(R.id.lvExp);
        // The first group's detail button starts SimpleWebView with the crop's page instead of
        // expanding the group.
        click(groups.getChildAt(0).findViewById(R.id.btn_crop_detail));
        // getNextStartedActivity takes the intent off the queue, so the share check below sees
        // only the next start.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(SimpleWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.agrodesk.example/crops/kharifweb/11", web.getStringExtra("url"));

        // The first crop row carries crop id 11, which the detail request must name.
        click(item(main, R.id.rvCropCropList, 0));
        assertEquals("11", waitForRequest("app_controller/get_crop_full_info_by_cropID").fields.get("crop_id"));
        assertTrue(screenText(main).contains("Paddy is the main kharif cereal"));

        click(item(main, R.id.rvSubCrop, 0));
        assertEquals("101", waitForRequest("app_controller/get_product_details_by_pid").fields.get("pid"));
        assertTrue(screenText(main).contains("Pusa Basmati 1121\n"));
        click(main.findViewById(R.id.ivSubCropDetailShare));
        // Sharing goes through a chooser, so the actual share intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pusa Basmati 1121\nhttps://www.cropportal.example/crops/product/101"));
    }

    /**
     * Follows a crop from the favourites list, then opens each of the crop's section rows in turn.
     */
    @Test
    public void C2_favouriteCropsFollowAndCropSections() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.FAVORITE_CROP_LIST, null);
        assertEquals("1024", waitForRequest("app_controller/cropList").fields.get("user_id"));
        // Row 1 is the wheat crop, id 21; fav_status 1 marks a follow.
        View wheat = item(main, R.id.recyclerView, 1);
        click(wheat.findViewById(R.id.btnFollow));
        Backend.Request follow = waitForRequest("app_controller/add_remove_crop_to_favorite");
        assertEquals("21", follow.fields.get("crop_id"));
        assertEquals("1", follow.fields.get("fav_status"));
        // The row is looked up again after the reply, and its Unfollow button must now be showing.
        assertEquals(View.VISIBLE, item(main, R.id.recyclerView, 1).findViewById(R.id.btnUnFollow).getVisibility());

        // Tapping row 0 (crop 11) opens that crop's section list, which asks for
        // get_crop_data_lables.
        click(item(main, R.id.recyclerView, 0));
        assertEquals("11", waitForRequest("app_controller/get_crop_data_lables").fields.get("crop_id"));
        // Each pair is the endpoint that section's screen requests and a text its reply puts on
        // screen; pair i belongs to row i of the section list.
        String[][] sections = {{"get_crop_full_info_by_cropID", "Paddy is the main kharif cereal"},
                {"get_master_crop_info", "Standing water 5 cm"}, {"get_crop_full_info_by_cropID", "Puddle the field"},
                {"get_crop_full_info_by_cropID", "Apply 50 kg DAP"}, {"get_crop_full_info_by_cropID", "Keep 5 cm of water"},
                {"get_crop_full_info_by_cropID", "Harvest when 80%"}, {"get_crop_disease_data", "Bacterial leaf blight"},
                {"get_crop_full_info_by_cropID", "IR 64"}, {"plant_nutrition", "Prevents khaira disease"},
                {"insect_list", "Brown plant hopper"}, {"plant_friendly_insect", "Ladybird beetle"}};
        for (int i = 0; i < sections.length; i++) {
            // Several sections share get_crop_full_info_by_cropID, and Backend.last would return
            // an earlier request at once, so the reset makes waitForRequest wait for this
            // section's own request.
            Backend.reset();
            click(item(main, R.id.recyclerView, i));
            waitForRequest("app_controller/" + sections[i][0]);
            assertTrue(sections[i][1], screenText(main).contains(sections[i][1]));
            // Index 6 is the disease section, whose row image opens a dialog with the remedy.
            if (i == 6) {
                click(item(main, R.id.rvCropDisease, 0).findViewById(R.id.ivRowDisease));
                Dialog details = ShadowDialog.getLatestDialog();
                assertEquals("Tricyclazole 0.6 g per litre",
                        ((TextView) details.findViewById(R.id.tvDiseaseDetailsChemicalSolution)).getText().toString());
                details.dismiss();
            }
            // The reset lets the wait below see the request the section list makes again when it
            // returns, which shows the list is back before the next row is tapped.
            Backend.reset();
            main.getFragmentManager().popBackStackImmediate();
            waitForRequest("app_controller/get_crop_data_lables");
        }
    }

    /**
     * Only category, crop and variety are filled in, so the sowing rate is the first required
     * field left empty.
     */
    @Test
    public void C3_cropSurveyRefusesFirstMissingRequiredField() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.ADD_CROP_SURVEY, null);
        waitForRequest("app_controller/get_main_category");
        // Picking category row 0 makes the screen load that category's crops.
        pick(main, R.id.etCropSurveyCategory, 0);
        waitForRequest("app_controller/get_all_crops");
        pick(main, R.id.etCropSurveyCrop, 1);
        ((EditText) main.findViewById(R.id.etCropSurveyNameOfVariety)).setText("Pusa 1121");
        click(main.findViewById(R.id.btnCropSurveySubmit));
        // settle gives any request the submit might send time to reach the backend before the null
        // check.
        settle();
        assertEquals("Please enter sowing rate", ((TextInputLayout) main.findViewById(R.id.tilCropSurveySowingRate)).getError());
        assertNull(Backend.last("app_mandi_controller/submit_crop_survey"));
    }

    @Test
    public void C3_cropSurveyWithoutCategoriesStaysOpen() {
        MainActivity main = startMain();
        // The reply is set before the screen opens, so its first category request already gets
        // status false.
        Backend.reply("app_controller/get_main_category", "{\"status\": false, \"message\": \"No categories\"}");
        main.changeFragment(OTTFragment.ADD_CROP_SURVEY, null);
        waitForRequest("app_controller/get_main_category");
        // The submit button still showing means the screen stayed open after the failed load.
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnCropSurveySubmit).getVisibility());
    }

    @Test
    public void C3_cropSurveySubmitsAndThanks() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.ADD_CROP_SURVEY, null);
        waitForRequest("app_controller/get_main_category");
        pick(main, R.id.etCropSurveyCategory, 0);
        // Category row 0 sends crop_cat_id 1 for its crop list.
        assertEquals("1", waitForRequest("app_controller/get_all_crops").fields.get("crop_cat_id"));
        // Crop row 1 is Maize, id 12, as the survey fields below show.
        pick(main, R.id.etCropSurveyCrop, 1);
        type(main, R.id.etCropSurveyNameOfVariety, "Ganga 11");
        type(main, R.id.etCropSurveySowingRate, "8 kg per acre");
        type(main, R.id.etCropSurveySeedsTreatment, "Thiram 3 g per kg");
        type(main, R.id.etCropSurveySowingTime, "June");
        click(main.findViewById(R.id.btnCropSurveySubmit));
        Backend.Request survey = waitForRequest("app_mandi_controller/submit_crop_survey");
        assertEquals("12", survey.fields.get("crop_id"));
        assertEquals("Maize", survey.fields.get("crop_name"));
        assertEquals("Ganga 11", survey.fields.get("variety_name"));
        assertEquals("1024", survey.fields.get("user_id"));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thanks for submitting crop survey", ((TextView) thanks.findViewById(R.id.tv_custom_dialog_msg)).getText().toString());
        // Tapping OK closes the thanks dialog.
        click(thanks.findViewById(R.id.tv_custom_dialog_ok));
    }

    @Test
    public void C4_districtCropsOpenSubCrop() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.DISTRICT_CROP, null);
        // The district screen sends district_id 301 and lists the district's crops.
        assertEquals("301", waitForRequest("app_controller/odop_by_district").fields.get("district_id"));
        assertTrue(screenText(main).contains("Basmati Paddy"));
        click(item(main, R.id.rvMonthCrop, 0));
        assertEquals("11", waitForRequest("app_controller/get_crop_full_info_by_cropID").fields.get("crop_id"));
        assertTrue(screenText(main).contains("Pusa Basmati 1121"));
    }

    /**
     * Opens the monthly advisories, then the month-wise image viewer, steps through its months and
     * pinch-zooms the image.
     */
    @Test
    public void C5_monthlyAdvisoriesAndMonthWiseViewer() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.MONTH_CROP_ADVISE, null);
        assertEquals("1024", waitForRequest("app_controller/monthly_advisory_list_by_user").fields.get("user_id"));
        assertTrue(screenText(main).contains("Sow maize after first rain"));
        // Tapping the title of row 1 opens that advisory's full text.
        click(item(main, R.id.rvMonthCrop, 1).findViewById(R.id.tv_row_month_crop_advise_title));
        assertTrue(screenText(main).contains("Sow maize on ridges"));

        main.changeFragment(OTTFragment.MONTH_CROP, null);
        waitForRequest("api_controller/month_wise_crop_advice");
        // Image names are English month names in lower case, so the current month index (0 to 11)
        // picks the first image.
        String[] months = new DateFormatSymbols(Locale.ENGLISH).getMonths();
        int month = Calendar.getInstance().get(Calendar.MONTH);
        waitForRequest("uploads/month_wise_crop_advice/" + months[month].toLowerCase() + ".jpg");
        // Next asks for month + 1; in December (11) that is (11 + 1) % 12 = 0, january.
        click(main.findViewById(R.id.imgNext));
        waitForRequest("uploads/month_wise_crop_advice/" + months[(month + 1) % 12].toLowerCase() + ".jpg");
        // The first Previous returns to the current month, which was already requested; only the
        // second one asks for a new image, month - 1.
        click(main.findViewById(R.id.imgPrevious));
        click(main.findViewById(R.id.imgPrevious));
        // (month + 11) % 12 gives the month before without going negative: from January (0) it is
        // 11, december.
        waitForRequest("uploads/month_wise_crop_advice/" + months[(month + 11) % 12].toLowerCase() + ".jpg");

        // The page is the fragment in MainActivity's main container, and the touch events go to
        // its root view.
        View page = screen(main).getView();
        // Four move events spread the two fingers from 100 to 400 px; the image's horizontal scale
        // must end above 1.5.
        for (float span = 100; span <= 400; span += 100) {
            page.dispatchTouchEvent(pinch(span));
        }
        assertTrue(main.findViewById(R.id.ivCropImage).getScaleX() > 1.5f);
    }

    @Test
    public void C6_soilTestLabsAndBookingToPayment() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.SOIL_TEST_LAB, null);
        // The lab list is requested with the district name in the path.
        waitForRequest("app_controller/get_soil_testing_labs_by_district/Indore");
        // The name and phone must be adjacent TextViews.
        assertTrue(screenText(main).contains("District Soil Testing Laboratory\n0184-2260000"));

        main.changeFragment(OTTFragment.SOIL_TEST_BOOKING, null);
        waitForRequest("app_controller/get_soil_testing_amount");
        // The amount field is filled from the get_soil_testing_amount reply.
        assertEquals("300", ((EditText) main.findViewById(R.id.etSoilTestAmount)).getText().toString());
        // Submitting the empty form must show the first error, for the name.
        click(main.findViewById(R.id.btnSubmit));
        settle();
        assertTrue(screenText(main).contains("Please enter full name"));
        String[][] form = {{"etName", "Ramesh Patel"}, {"etVillageName", "Sanwer"}, {"etTehsil", "Sanwer"},
                {"etDistrict", "Indore"}, {"etPinCode", "453551"}, {"etMobileNo", "9876543210"},
                {"etEmail", "ramesh.patel@mail.example"}, {"etKhasraNo", "112"}, {"etAreaNo", "2 acre"}};
        for (String[] field : form) {
            // The table holds id names, so getIdentifier looks up each field's resource id at run
            // time.
            type(main, main.getResources().getIdentifier(field[0], "id", main.getPackageName()), field[1]);
        }
        click(main.findViewById(R.id.btnSubmit));
        Backend.Request booking = waitForRequest("app_controller/submit_soil_testing_booking");
        // farmar_name is the field name the booking request uses.
        assertEquals("Ramesh Patel", booking.fields.get("farmar_name"));
        assertEquals("300", booking.fields.get("amount"));
        // The booking reply opens the Razorpay checkout; the test checks the intent but does not
        // run it.
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Calls the callback the checkout would call after a payment.
        main.onPaymentSuccess("pay_S1", payment("pay_S1"));
        Backend.Request confirm = waitForRequest("app_controller/soil_testing_booking_confirm");
        // ST2001 is the booking id from the booking reply, sent back with the payment id.
        assertEquals("ST2001", confirm.fields.get("booking_id"));
        assertEquals("pay_S1", confirm.fields.get("razorpay_payment_id"));
        // OK on the success dialog leads to ThankYouActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_ok));
        assertEquals(ThankYouActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void C6_districtWithoutLabsShowsNoRecord() {
        // Set before startMain, so even the first lab request gets status false.
        Backend.reply("app_controller/get_soil_testing_labs_by_district/Indore", "{\"status\":false,\"message\":\"No lab found\"}");
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.SOIL_TEST_LAB, null);
        waitForRequest("app_controller/get_soil_testing_labs_by_district/Indore");
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytNoRecordFound).getVisibility());
    }

    @Test
    public void C7_ovopBookingToPayment() {
        MainActivity main = startMain();
        // A five-digit mobile number fails the ten-digit check, so no booking request may go out.
        fillOvop(main, "98765");
        click(main.findViewById(R.id.btnSubmit));
        settle();
        assertTrue(screenText(main).contains("Please enter a 10 digit mobile number"));
        assertNull(Backend.last("app_controller/submit_ovop_booking"));

        // With ten digits the same form is sent.
        type(main, R.id.etMobileNo, "9876543210");
        click(main.findViewById(R.id.btnSubmit));
        Backend.Request booking = waitForRequest("app_controller/submit_ovop_booking");
        assertEquals("Mohan Patel", booking.fields.get("father_name"));
        assertEquals("500", booking.fields.get("amount"));
        assertEquals("com.razorpay.CheckoutActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onPaymentSuccess("pay_O1", payment("pay_O1"));
        Backend.Request confirm = waitForRequest("app_controller/ovop_confirm");
        assertEquals("OV1001", confirm.fields.get("booking_id"));
        assertEquals("pay_O1", confirm.fields.get("razorpay_payment_id"));
        // Unlike the soil booking, the OVOP confirm goes to ThankYouActivity with no dialog in
        // between.
        assertEquals(ThankYouActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void C7_ovopFailedPaymentIsReported() {
        MainActivity main = startMain();
        fillOvop(main, "9876543210");
        click(main.findViewById(R.id.btnSubmit));
        waitForRequest("app_controller/submit_ovop_booking");
        // Error code 0 with a payment id must report ovop_failed with the booking id and that
        // payment id, and never confirm.
        main.onPaymentError(0, "Payment cancelled", payment("pay_O2"));
        Backend.Request failed = waitForRequest("app_controller/ovop_failed");
        assertEquals("OV1001", failed.fields.get("booking_id"));
        assertEquals("pay_O2", failed.fields.get("razorpay_payment_id"));
        assertNull(Backend.last("app_controller/ovop_confirm"));

        // a checkout closed before it made a payment hands over no id
        main.onPaymentError(0, "Payment cancelled", new PaymentData());
        // An ovop_failed request already exists, so waitForRequest would return at once; waitFor
        // instead waits until the latest one carries an empty payment id.
        waitFor(() -> "".equals(Backend.last("app_controller/ovop_failed").fields.get("razorpay_payment_id")));
    }

    /** Opens the OVOP booking and fills its form. */
    private static void fillOvop(MainActivity main, String mobile) {
        // The form is filled only after the amount reply has set 500 in the amount field.
        main.changeFragment(OTTFragment.OVOP, null);
        waitForRequest("app_api/get_ovop_booking_amount");
        assertEquals("500", ((EditText) main.findViewById(R.id.etOVOPAmount)).getText().toString());
        String[][] form = {{"etName", "Ramesh Patel"}, {"etFatherName", "Mohan Patel"}, {"etVillageName", "Sanwer"},
                {"etTehsil", "Sanwer"}, {"etDistrict", "Indore"}, {"etAddress", "12, Gandhi Road"}, {"etMobileNo", mobile},
                {"etEmail", "ramesh.patel@mail.example"}, {"etEducation", "B.Sc. Agriculture"}, {"etWorkExperience", "5 years"}};
        // Ids are looked up by name, as in the soil booking form.
        for (String[] field : form) {
            type(main, main.getResources().getIdentifier(field[0], "id", main.getPackageName()), field[1]);
        }
    }

    /**
     * A paid user opens Organic Farming and goes on to its training programs.
     */
    @Test
    public void C8_organicFarmingPageOpensOrganicTraining() {
        // Set before startMain so that signIn and any subscriber check the app makes see a paid
        // user.
        Backend.reply("app_controller/check_is_subscriber", PAID);
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.ORGANIC_FARMING, null);
        waitForRequest("app_controller/organic_farming_page_data");
        assertTrue(screenText(main).contains("Organic Farming\nGrow crops without chemical fertilizers"));
        click(main.findViewById(R.id.btnOrganicFarmingGetTraining));
        waitForRequest("app_controller/get_training_category");
        // A get_training_programs request for another category may come first, so the test waits
        // until the latest one names category 2.
        waitFor(() -> "2".equals(Backend.last("app_controller/get_training_programs").fields.get("category_id")));
        assertTrue(screenText(main).contains("Training Program\n"));
    }

    /** The row at position of the RecyclerView with id, scrolled into view. */
    private static View item(MainActivity main, int id, int position) {
        RecyclerView list = main.findViewById(id);
        // Rows are bound only on layout passes, which run as waitFor idles the looper, so the
        // scroll is followed by a wait for the holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the picker dialog of a field and taps its row. */
    private static void pick(MainActivity main, int field, int row) {
        // The field opens a dialog with a ListView of choices.
        click(main.findViewById(field));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist);
        // The list may fill only after a reply, so the wait needs more than row children.
        waitFor(() -> list.getChildCount() > row);
        // The tap goes to the row's llRowProfession layout, not to the row view itself.
        click(list.getChildAt(row).findViewById(R.id.llRowProfession));
    }

    /** A two-finger move, the fingers span apart. */
    private static MotionEvent pinch(float span) {
        // Two pointers with ids 0 and 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // The fingers sit span apart, centred on x 150 and y 200; span 100 puts them at 100 and
        // 200.
        at[0].x = 150 - span / 2;
        at[1].x = 150 + span / 2;
        at[0].y = at[1].y = 200;
        // The event time equals the span in ms, so each event is later than the one before;
        // downTime is 0 and the pointer count is 2.
        return MotionEvent.obtain(0, (long) span, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void type(MainActivity main, int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private static Fragment screen(MainActivity main) {
        // The fragment now shown in MainActivity's main container.
        return main.getFragmentManager().findFragmentById(R.id.fl_main_fragment_section);
    }

    /** The PaymentData Razorpay's checkout hands back for a payment id. */
    private static PaymentData payment(String paymentId) {
        try {
            // Tries each declared method that takes one String, on a new PaymentData each time,
            // and keeps the object whose getPaymentId then returns the id; a method that sets some
            // other field leaves no trace on the next try.
            for (Method setter : PaymentData.class.getDeclaredMethods()) {
                PaymentData data = new PaymentData();
                if (setter.getParameterCount() == 1 && setter.getParameterTypes()[0] == String.class) {
                    setter.setAccessible(true);
                    setter.invoke(data, paymentId);
                    if (paymentId.equals(data.getPaymentId())) return data;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Fails the test if no method sets the payment id.
        throw new AssertionError("no payment id setter");
    }
}
