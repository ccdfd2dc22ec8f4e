/*
 * Robolectric tests that open the account screen of MainActivity for a signed-in user whose
 * profession is stored in SPUser. From there they follow it into profile editing, FPO info and
 * members, agro expert and extension info, and agro products. Each test acts through views and
 * dialogs, waits for a Backend request path, then checks the request's fields and file entries,
 * and the toast, header or panel that follows. Picture flows are faked end to end: a result intent
 * is handed back for gallery or camera, then crop supplies the cropper's output, so uploads name
 * a.jpg. RecyclerViews are measured and laid out by hand because rows exist only after layout.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Base64;
import java.util.Map;

import standin.Backend;

/**
 * Jobs P1-P8: the account screen and the screens it opens, from MainActivity, against the stand-in.
 */
public class ProfileJobsTest extends AppTest {
    /**
     * picture writes these bytes into every fake gallery, camera or crop file. P8 requires the
     * uploaded size to be non-zero, so the array must not be empty.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR42mNgYGAAAAAEAAHI6uv5AAAAAElFTkSuQmCC");

    /** MainActivity signed in as the stand-in's user with the given profession, showing the account screen. */
    private MainActivity account(String profession) {
        signIn();
        // The profession is stored before the activity is built, so MainActivity starts with it
        // already in SPUser. Which profile cards and tabs show depends on it.
        SPUser.setString(RuntimeEnvironment.getApplication(), "profession", profession);
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        activity.changeFragment(OTTFragment.MY_PROFILE, null);
        // The account screen requests the wallet points when it is shown, so waiting for that
        // request means the screen is loaded.
        waitForRequest("app_controller/my_current_point");
        return activity;
    }

    /**
     * The cast to T is unchecked. A wrong view type fails with ClassCastException at the caller,
     * not here.
     */
    private static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) view(activity, id)).getError();
    }

    /** Taps the first view with this text among the rows of the list. */
    private static void tapRow(Activity activity, int listId, String rowText) {
        RecyclerView list = view(activity, listId);
        // A RecyclerView has no child rows until it is measured and laid out. The width is exactly
        // 480 and the height up to 4000, so rows beyond that height are never searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            // With FIND_VIEWS_WITH_TEXT, text views match when their text contains rowText,
            // ignoring case.
            list.getChildAt(i).findViewsWithText(found, rowText, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                // The matching view is clicked if it has its own listener. Otherwise the whole row
                // is clicked, for adapters that listen on the row.
                click(found.get(0).hasOnClickListeners() ? found.get(0) : list.getChildAt(i));
                settle();
                return;
            }
        }
        // Reaching here means no laid-out row held the text.
        throw new AssertionError("no row " + rowText);
    }

    /** Writes a small picture where a camera, gallery or uCrop would leave one. */
    private static void picture(OutputStream out) throws Exception {
        out.write(PNG);
        // The stream is closed here, so callers can pass a fresh FileOutputStream inline.
        out.close();
    }

    /** Hands the screen uCrop's result: the crop written to cache/a.jpg. */
    private static File crop(MainActivity activity) throws Exception {
        // Takes the next activity started for a result. Call this right after the screen launches
        // the cropper, or another pending intent is taken instead.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), started.intent.getComponent().getClassName());
        File cropped = new File(activity.getCacheDir(), "a.jpg");
        picture(new FileOutputStream(cropped));
        // The crop result carries the file through EXTRA_OUTPUT_URI with RESULT_OK. The saved
        // upload later names this file, as a.jpg:image/jpeg:size.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(cropped)));
        settle();
        return cropped;
    }

    @Test
    public void P1_accountShowsMembershipWalletTabsAndTour() {
        MainActivity activity = account("farmer");
        String screen = screenText(activity);
        assertTrue(screen, screen.contains("Account"));
        assertTrue(screen, screen.contains("Ramesh Patel"));
        assertTrue(screen, screen.contains("Your wallet amount is: 0"));
        // A profile with no subscription must not show the membership line.
        assertFalse("not subscribed: no membership line", screen.contains("Membership valid upto"));
        assertEquals("1024", Backend.last("app_controller/membership_subscription_status").fields.get("user_id"));
        assertEquals("1024", Backend.last("shopapp/my_order").fields.get("user_id"));
        // The FPO members tab is hidden for a farmer profile.
        assertEquals(View.GONE, view(activity, R.id.llMyProfileFPOMembers).getVisibility());

        // The My Post tab loads the user's news posts. Tapping a row starts an activity carrying
        // that post's newsId (702 here).
        click(view(activity, R.id.tvMyProfileMyPost));
        waitForRequest("app_chat_controller/get_kisaan_news_by_user_id");
        tapRow(activity, R.id.rvMyProfileData, "Best time to sow wheat in Indore?");
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals("702", post.getStringExtra("newsId"));

        click(view(activity, R.id.tvMyProfileMyProduct));
        waitForRequest("crop_kisaan/get_product");
        assertTrue(screenText(activity).contains("Sharbati Wheat"));
        // On the product tab the add button becomes visible.
        assertEquals(View.VISIBLE, view(activity, R.id.fbMyProfileAdd).getVisibility());

        // The tour fetches a video URL and shows it in a video dialog.
        click(view(activity, R.id.ll_my_profile_kh_tour));
        waitForRequest("app_controller/video_url");
        Dialog tour = ShadowDialog.getLatestDialog();
        assertTrue(tour.isShowing());
        assertTrue(tour.findViewById(R.id.vv_custom_video_dialog) != null);
    }

    @Test
    public void P1_accountWithoutOrdersHidesTheList() {
        // An order reply with status false hides the order list, while the rest of the account
        // still loads.
        Backend.reply("shopapp/my_order", "{\"status\":false,\"message\":\"No order found\"}");
        MainActivity activity = account("farmer");
        waitForRequest("shopapp/my_order");
        assertTrue(screenText(activity).contains("Ramesh Patel"));
        assertEquals(View.GONE, view(activity, R.id.rvMyProfileData).getVisibility());
    }

    @Test
    public void P2_editProfileLoadsPicksGalleryPhotoAndSaves() throws Exception {
        MainActivity activity = account("farmer");
        click(view(activity, R.id.iv_profile_edit_profile));
        waitForRequest("app_controller/get_distictbystateid");
        assertEquals("Profile", text(activity, R.id.tv_main_header));
        // Opening the editor fetches the user details exactly once; a second fetch would make the
        // count 2.
        assertEquals(1, Backend.requests().stream().filter(r -> r.path.endsWith("get_user_details")).count());
        assertEquals("Ramesh Patel", text(activity, R.id.et_profile_name));
        assertEquals("India", text(activity, R.id.et_profile_country));
        assertEquals("Madhya Pradesh", text(activity, R.id.et_profile_state));
        assertEquals("Indore", text(activity, R.id.et_profile_district));
        assertEquals("Wheat, Soybean", text(activity, R.id.etProfileCrops));

        click(view(activity, R.id.iv_camera));
        // Item 0 of the picture dialog is the gallery, checked by the ACTION_PICK action below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(activity.getFilesDir(), "gallery.png");
        picture(new FileOutputStream(photo));
        // The gallery result hands back a file URI. The screen then launches the cropper, which
        // crop answers.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        crop(activity);

        type(activity, R.id.et_profile_city, "Sanwer");
        click(view(activity, R.id.rv_profile_update));
        Backend.Request save = waitForRequest("app_controller/my_profile_new");
        assertEquals("1024", save.fields.get("user_id"));
        assertEquals("Sanwer", save.fields.get("city"));
        // These fields come from the loaded details and are sent back unchanged; only the city was
        // typed. Seasons are joined with a bare comma, while crops go as a bracketed, quoted list.
        assertEquals("20", save.fields.get("ajax_state"));
        assertEquals("NORMAL", save.fields.get("phone_type"));
        assertEquals("Rabi,Kharif", save.fields.get("season"));
        assertEquals("[\"1\", \"2\"]", save.fields.get("crops"));
        // image_status is "true" because a cropped picture was chosen before saving.
        assertEquals("true", save.fields.get("image_status"));
        assertTrue(save.files.get("file"), save.files.get("file").startsWith("a.jpg:image/jpeg:"));
        // A successful save finishes this activity and starts MainActivity again.
        waitFor(() -> activity.isFinishing());
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void P2_emptyNameIsRefused() {
        MainActivity activity = account("farmer");
        click(view(activity, R.id.iv_profile_edit_profile));
        waitForRequest("app_controller/get_user_details");
        // An empty name stops the save with a toast, and no profile request is sent.
        type(activity, R.id.et_profile_name, "");
        click(view(activity, R.id.rv_profile_update));
        settle();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("app_controller/my_profile_new"));
    }

    @Test
    public void P3_fpoProfileLoadsAndSaves() {
        MainActivity activity = account("FPO");
        // The FPO card is visible only because the profession is FPO.
        assertEquals(View.VISIBLE, view(activity, R.id.cv_my_profile_fpo).getVisibility());
        click(view(activity, R.id.ll_my_profile_fpo));
        waitForRequest("app_controller/FPO_profile_data");
        assertEquals("FPO Info", text(activity, R.id.tv_main_header));
        assertEquals("Sanwer Kisan Producer Company", text(activity, R.id.etFPOProfileFPOName));
        type(activity, R.id.etFPOProfileSeedLicenseNo, "SL-MP-9999");
        click(view(activity, R.id.btnFPOProfileBusinessSubmit));
        // Load and save share one path, so the waited request here is the save sent after the
        // click.
        Backend.Request save = waitForRequest("app_controller/FPO_profile_data");
        assertEquals("SL-MP-9999", save.fields.get("seed_license_no"));
        // registration_date was not edited; it is sent back as loaded.
        assertEquals("2019-06-14", save.fields.get("registration_date"));
        assertEquals("1024", save.fields.get("user_id"));
        assertEquals("FPO Information Updated Successfully", ShadowToast.getTextOfLatestToast());
        // On success the screen returns to the account header.
        assertEquals("Account", text(activity, R.id.tv_main_header));
    }

    @Test
    public void P3_refusedFpoUpdateKeepsTheForm() {
        MainActivity activity = account("FPO");
        click(view(activity, R.id.ll_my_profile_fpo));
        waitForRequest("app_controller/FPO_profile_data");
        // The refusal is set only after the form has loaded, so just the save gets status false.
        // Its message is toasted and the form stays open.
        Backend.reply("app_controller/FPO_profile_data", "{\"status\": false, \"message\": \"Registration number is not valid\"}");
        click(view(activity, R.id.btnFPOProfileBusinessSubmit));
        settle();
        assertEquals("Registration number is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("FPO Info", text(activity, R.id.tv_main_header));
    }

    @Test
    public void P4_addFpoMemberFromMembersTab() {
        MainActivity activity = account("FPO");
        click(view(activity, R.id.tvMyProfilFPOMembers));
        waitForRequest("app_controller/get_fpo_members");
        assertTrue(screenText(activity).contains("Kamla Bai"));
        // On the members tab the add button opens the member form.
        click(view(activity, R.id.fbMyProfileAdd));
        type(activity, R.id.etFPOAddMemberName, "Mohan Lal");
        type(activity, R.id.etFPOAddMemberContactNo, "9826000011");
        type(activity, R.id.etFPOAddMemberAddress, "Gram Badodiya");
        click(view(activity, R.id.btnFPOAddMemberAddMember));
        Backend.Request add = waitForRequest("app_controller/add_fpo_member");
        assertEquals("Mohan Lal", add.fields.get("name"));
        assertEquals("9826000011", add.fields.get("contact_no"));
        assertEquals("1024", add.fields.get("user_id"));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thanks for adding FPO Member", ((TextView) thanks.findViewById(R.id.tv_custom_dialog_msg)).getText().toString());
        // Confirming the thanks dialog returns to the account screen.
        click(thanks.findViewById(R.id.tv_custom_dialog_ok));
        settle();
        assertEquals("Account", text(activity, R.id.tv_main_header));
    }

    /** Opens the edit form of the member "Suresh Yadav" from the members tab. */
    private MainActivity editMember() {
        MainActivity activity = account("FPO");
        click(view(activity, R.id.tvMyProfilFPOMembers));
        waitForRequest("app_controller/get_fpo_members");
        RecyclerView list = view(activity, R.id.rvMyProfileData);
        // The list is laid out as in tapRow so the first row exists. Its edit icon opens the form
        // for the first member in the reply.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 4000);
        click(list.getChildAt(0).findViewById(R.id.ivRowFPOMemberEdit));
        return activity;
    }

    @Test
    public void P5_editFpoMemberSaves() {
        MainActivity activity = editMember();
        assertEquals("Suresh Yadav", text(activity, R.id.etFPOAddMemberName));
        assertEquals("Ward 4, Sanwer", text(activity, R.id.etFPOAddMemberAddress));
        type(activity, R.id.etFPOAddMemberContactNo, "9826099999");
        click(view(activity, R.id.btnFPOAddMemberAddMember));
        Backend.Request edit = waitForRequest("app_controller/edit_fpo_member");
        // The member's id from the list row is sent as id, together with the kept name and the
        // changed number.
        assertEquals("41", edit.fields.get("id"));
        assertEquals("9826099999", edit.fields.get("contact_no"));
        assertEquals("Suresh Yadav", edit.fields.get("name"));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thanks for updating FPO Member", ((TextView) thanks.findViewById(R.id.tv_custom_dialog_msg)).getText().toString());
    }

    @Test
    public void P5_editFpoMemberEmptyNameIsRefused() {
        MainActivity activity = editMember();
        // A name of only a space counts as empty. The field shows the error, and no edit request
        // goes out.
        type(activity, R.id.etFPOAddMemberName, " ");
        click(view(activity, R.id.btnFPOAddMemberAddMember));
        settle();
        assertEquals("Enter name", error(activity, R.id.tilFPOAddMemberName));
        assertNull(Backend.last("app_controller/edit_fpo_member"));
    }

    @Test
    public void P6_agroExpertInfoLoadsAndSaves() {
        MainActivity activity = account("agro_expert");
        click(view(activity, R.id.ll_my_profile_agro_expert));
        waitForRequest("app_controller/agro_expert_profile");
        assertEquals("Agro Expert Info", text(activity, R.id.tv_main_header));
        assertEquals("M.Sc. Agronomy", text(activity, R.id.et_agro_expert_info_qualification));
        click(view(activity, R.id.et_agro_expert_info_experiance));
        // Item 4 of the experience dialog is sent below as "10-15".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        click(view(activity, R.id.btn_agro_expert_info_submit));
        // Load and save use the same path, so the save is known to be sent once two such requests
        // exist; last then returns the save.
        waitFor(() -> Backend.requests().stream().filter(r -> r.path.endsWith("agro_expert_profile")).count() == 2);
        Backend.Request save = Backend.last("app_controller/agro_expert_profile");
        assertEquals("10-15", save.fields.get("experience"));
        // working_area and faq_suggestion are sent back as loaded.
        assertEquals("Seeds", save.fields.get("working_area"));
        assertEquals("2", save.fields.get("faq_suggestion"));
        settle();
        assertEquals("Agro Expert info updated succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Account", text(activity, R.id.tv_main_header));
    }

    @Test
    public void P7_agroExtensionProfileLoadsAndSaves() {
        MainActivity activity = account("agro_extension");
        click(view(activity, R.id.ll_my_profile_agro_extension_info));
        waitForRequest("app_controller/agro_extension_profile");
        assertEquals("Agro Extension Info", text(activity, R.id.tv_main_header));
        assertEquals("Krishi Vigyan Kendra Indore", text(activity, R.id.et_extension_dept));
        type(activity, R.id.et_extension_contact, "07312700222");
        click(view(activity, R.id.btn_extension_update));
        // Same two-request wait as P6, for the extension profile path.
        waitFor(() -> Backend.requests().stream().filter(r -> r.path.endsWith("agro_extension_profile")).count() == 2);
        Backend.Request save = Backend.last("app_controller/agro_extension_profile");
        assertEquals("07312700222", save.fields.get("department_contact"));
        // research was not edited and is sent as loaded.
        assertEquals("Integrated pest management", save.fields.get("research"));
        settle();
        assertEquals("Agro Extension info updated succesfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void P8_productsListDetailAndAddWithCameraPhoto() throws Exception {
        // as on a device, the public picture folders lie under the external storage root, and the app's
        // process (here: FileProvider's static cache of roots) starts fresh
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // sCache is a private static field, so reflection is the only way to reach it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity activity = account("farmer");
        click(view(activity, R.id.ll_my_profile_my_agro_product));
        waitForRequest("crop_farmer/get_product");
        assertEquals("Agro Product", text(activity, R.id.tv_main_header));
        // Tapping a product row opens its detail view, checked by the status and quantity lines.
        tapRow(activity, R.id.rv_agro_product_list, "Organic Soybean");
        String detail = screenText(activity);
        assertTrue(detail, detail.contains("Production Status : Under Production"));
        assertTrue(detail, detail.contains("Approx Quantity : 15 Tons"));

        // changeFragment returns to the product list, which reloads it before adding.
        activity.changeFragment(OTTFragment.FARMER_PRODUCT, null);
        waitForRequest("crop_farmer/get_product");
        click(view(activity, R.id.btn_agro_product_add));
        waitForRequest("app_mandi_controller/crop_category_type");
        type(activity, R.id.et_agro_product_name, "Kabuli Gram");
        click(view(activity, R.id.et_agro_product_production));
        // Production item 0 is sent as "Ready Production". Unit item 2, picked below, is sent as
        // "Tons".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(activity, R.id.et_agro_product_price, "6200");
        type(activity, R.id.et_agro_product_quantity, "8");
        click(view(activity, R.id.et_agro_product_unit));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        for (int field : new int[]{R.id.et_agro_product_cat, R.id.et_agro_product_type}) {
            click(view(activity, field));
            ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.spinneritemlist);
            // Each picker is a dialog list. Row 1 is built through the adapter and its
            // llRowProfession view is clicked, so both category and type send "2".
            click(choices.getAdapter().getView(1, null, choices).findViewById(R.id.llRowProfession));
        }

        click(view(activity, R.id.et_agro_product_image));
        // The negative button of the image dialog opens the camera, confirmed by the
        // ACTION_IMAGE_CAPTURE action.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to the URI in EXTRA_OUTPUT. The test writes the shot under
        // Pictures/kisaan_helpline with that URI's last segment as the name, then returns null
        // data, as a camera does when given an output.
        picture(new FileOutputStream(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kisaan_helpline/" + shot.getLastPathSegment())));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        settle();
        File cropped = crop(activity);
        // After cropping, the image field shows the cropped file's path.
        assertEquals(cropped.getPath(), text(activity, R.id.et_agro_product_image));

        click(view(activity, R.id.btn_agro_product_submit));
        Backend.Request add = waitForRequest("crop_farmer/add_product");
        assertEquals("Kabuli Gram", add.fields.get("product_name"));
        assertEquals("Ready Production", add.fields.get("prduction_status"));
        assertEquals("Tons", add.fields.get("units"));
        assertEquals("2", add.fields.get("crop_cetegory"));
        assertEquals("2", add.fields.get("crop_type"));
        assertEquals("1024", add.fields.get("user_id"));
        // The uploaded file entry must have a non-zero size, so the picture bytes really reached
        // the request.
        assertTrue(add.files.get("file"), add.files.get("file").matches("a\\.jpg:image/jpeg:[1-9][0-9]*"));
        assertEquals("Product added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Agro Product", text(activity, R.id.tv_main_header));
    }

    @Test
    public void P8_farmerWithoutProductsSeesTheNoRecordPanel() {
        // A product reply with status false shows the no-record panel.
        Backend.reply("crop_farmer/get_product", "{\"status\":false,\"message\":\"No product found\"}");
        MainActivity activity = account("farmer");
        click(view(activity, R.id.ll_my_profile_my_agro_product));
        waitForRequest("crop_farmer/get_product");
        assertEquals(View.VISIBLE, view(activity, R.id.ll_no_record).getVisibility());
    }

    @Test
    public void P8_addProductShowsFirstMissingField() {
        MainActivity activity = account("farmer");
        click(view(activity, R.id.ll_my_profile_add_agro_product));
        settle();
        // Submitting an empty form marks only the first missing field, the name. Category stays
        // without an error, and nothing is sent.
        click(view(activity, R.id.btn_agro_product_submit));
        assertEquals("Product name required", error(activity, R.id.til_agro_product_name));
        assertNull(error(activity, R.id.til_agro_product_cat));
        assertNull(Backend.last("crop_farmer/add_product"));
    }
}
