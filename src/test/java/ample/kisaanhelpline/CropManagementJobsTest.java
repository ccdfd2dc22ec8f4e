/*
 * Drives the crop-management work: the user's list of records in MainActivity, the summary
 * CropManagementDetailActivity, and the FragmentCropManagement activity, whose four tabs hold the
 * initial, process, harvesting and analysis forms and their view-mode details. next takes each
 * started activity from the previous one's next-started intent, builds it, and lays its window out
 * at 480 by 2000 px so RecyclerView rows bind. After a form is saved the host finishes and starts
 * itself again in view mode; restarted checks that intent and builds the new host. Photos arrive
 * as camera or gallery results followed by a uCrop result, and each one writes a small JPEG where
 * the app expects the file.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.crop_management.CropManagementDetailActivity;
import ample.kisaanhelpline.crop_management.FragmentCropManagement;
import ample.kisaanhelpline.crop_management.MyCropManagementPojo;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import standin.Backend;

/**
 * Gives the device a 480 dp wide, 1600 dp tall screen.
 */
@Config(qualifiers = "w480dp-h1600dp")
/** Job G1: my crop-management list, summary, the four-tab host with its forms and detail tabs, an edit. */
public class CropManagementJobsTest extends AppTest {
    /**
     * The list's request; it must carry the user id.
     */
    private static final String DATA = "app_controller/get_crop_managment_data";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * As on a device, the public Pictures folder lies in external storage (Robolectric puts them apart), and
     * FileProvider, which keeps its roots in a static cache, sees this test's folders.
     */
    @Before
    public void deviceStorage() throws Exception {
        // Points the public Pictures folder at the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // sCache is FileProvider's private static map of roots; clearing it makes the provider
        // read its roots again against this test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // JUnit runs AppTest's @Before first, so this second startDevice creates the manifest
        // providers again after the storage change.
        startDevice();
    }

    @Test
    public void G1_listSummaryAndDetailTabsOfTheTappedRecord() {
        MainActivity main = openList();
        assertEquals("1024", Backend.last(DATA).fields.get("user_id"));
        String list = screenText(main);
        // newest first: Soybean (2024-06), Wheat (2024-03), Gram (2023-11)
        assertTrue(list, list.indexOf("Soybean") < list.indexOf("Wheat") && list.indexOf("Wheat") < list.indexOf("Gram"));
        // Dates are shown as day-month-year.
        assertTrue(list, list.contains("18-06-2024") && list.contains("05-11-2023"));

        // Row 2, the oldest, is Gram; tapping its name opens the summary.
        click(row(main, R.id.rvMyCropManagement, 2).findViewById(R.id.tvRowCropName));
        // The tapped row's position is kept in SPUser under p1.
        assertEquals("2", SPUser.getString(app, "p1"));
        CropManagementDetailActivity summary = next(main, CropManagementDetailActivity.class);
        // 18 is the Gram record's id, saved for the summary.
        assertEquals("18", SPUser.getString(app, "id"));
        assertEquals("Gram", text(summary, R.id.tvDetailCropName));
        assertEquals("10200", text(summary, R.id.tvDetailInitialTotalExp)); // 4200 + 2700 + 1800 + 1500
        assertEquals("900", text(summary, R.id.tvDetailProcessTotalExp));
        assertEquals("17 quintal", text(summary, R.id.tvDetailHarvestQty));
        assertEquals("14800", text(summary, R.id.tvDetailTotalExp)); // + harvest 2500, transport 1200
        assertEquals("77000", text(summary, R.id.tvDetailTotalIncome)); // income 91800 - 14800

        // Next on the same row opens the four-tab host in view mode.
        click(row(main, R.id.rvMyCropManagement, 2).findViewById(R.id.tvRowMyDemoNext));
        FragmentCropManagement host = next(main, FragmentCropManagement.class);
        assertEquals("Crop Management", text(host, R.id.tv_toolbar_title));
        // each tab shows the tapped record (Gram), though the server lists the records oldest first
        assertEquals("JG 11", text(host, R.id.tvCropDetailCropVariety));
        // The first process row of the Gram record.
        assertEquals("Wilt", text(row(host, R.id.rv_process_level_list, 0), R.id.tvRowProcessDiseaseName));
        assertEquals("17 quintal", text(host, R.id.tvCropDetailHarvestQty));
        assertEquals("91800", text(host, R.id.tvCropDetailAnalysisIncome));

        // an edit keeps the stored grading
        click(host.findViewById(R.id.tvCropDetailEdit));
        // Edit opens a new host in edit mode for the same record.
        FragmentCropManagement edit = next(host, FragmentCropManagement.class);
        click(edit.findViewById(R.id.btnCropManagementAnalysisLevelSubmit));
        // Submitting the untouched analysis form sends the stored analysis id 9 and grading Yes.
        assertFields(waitForRequest("app_controller/cm_analysis_level").fields, "al_id", "9", "grading_crop", "Yes");
    }

    @Test
    public void G1_newRecordThroughTheFourFormsWithPhotos() throws Exception {
        MainActivity main = openList();
        click(main.findViewById(R.id.fbAddCropManagement));
        FragmentCropManagement host = next(main, FragmentCropManagement.class);
        // The pager holds the four level forms.
        assertEquals(4, ((ViewPager) host.findViewById(R.id.pager)).getAdapter().getCount());

        // the initial-level form refuses its first missing field
        click(host.findViewById(R.id.btnInitialLevelSubmit));
        assertEquals(app.getString(R.string.cm_select_crop), ((EditText) host.findViewById(R.id.etInitialLevelCropName)).getError());
        // Crop row 3 is crop id 4, Maize, as the fields and crop name below show.
        pick(host, R.id.etInitialLevelCropName, 3);
        click(host.findViewById(R.id.btnInitialLevelSubmit));
        assertEquals(app.getString(R.string.cm_select_cultivation_date),
                ((EditText) host.findViewById(R.id.etInitialLevelCultivationDate)).getError());
        assertNull(Backend.last("app_controller/cm_initial_process"));

        click(host.findViewById(R.id.etInitialLevelCultivationDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 6 is July and the request carries 2024-07-04.
        date.updateDate(2024, 6, 4);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        type(host, R.id.etInitialLevelLandArea, "1.5 acre");
        type(host, R.id.etInitialLevelSeedVariety, "DHM 117");
        type(host, R.id.etInitialLevelSeedExpenses, "2100");
        // The seed photo comes from the camera and the fertilizer photo from the gallery, sent as
        // seed.jpg and fertilizer.jpg.
        camera(host, R.id.btnInitialLevelSeedImage);
        gallery(host, R.id.btnInitialLevelFertilizerImage);
        click(host.findViewById(R.id.btnInitialLevelSubmit));
        Backend.Request initial = waitForRequest("app_controller/cm_initial_process");
        assertFields(initial.fields, "cm_id", "", "user_id", "1024", "crop_name", "4", "cultivation_date", "2024-07-04",
                "land_area", "1.5 acre", "seed_variety", "DHM 117", "seed_expenses", "2100");
        // Each file entry starts with name:type, and the assertion checks only that prefix.
        assertTrue(initial.files.toString(), initial.files.get("seed_image").startsWith("seed.jpg:image/jpeg:")
                && initial.files.get("fertilizer_image").startsWith("fertilizer.jpg:image/jpeg:"));
        assertEquals("Initial level saved", ShadowToast.getTextOfLatestToast());
        // The new record's id, 35, is kept in SPUser and sent as cm_id by the later forms.
        assertEquals("35", SPUser.getString(app, "id"));

        // the host comes back in view mode on the new record: initial detail, then the process form
        host = restarted(host, "initial");
        assertEquals("DHM 117", text(host, R.id.tvCropDetailCropVariety));
        assertEquals("Maize", text(host, R.id.tvProcessCropName));
        // Disease row 1 is "No".
        pick(host, R.id.etCropManagementProcessLevelCropDisis, 1);
        type(host, R.id.etCropManagementProcessLevelFertilizerName, "Sulphur");
        type(host, R.id.etCropManagementProcessLevelApproxExpenses, "800");
        camera(host, R.id.etCropManagementProcessLevelImage);
        click(host.findViewById(R.id.btnProcessLevelSubmit));
        Backend.Request process = waitForRequest("app_controller/cm_process_level");
        // The process form sends array-style names, one entry per row; pl_id[] is empty for a new
        // entry.
        assertFields(process.fields, "cm_id", "35", "crop_name[]", "4", "crop_disease[]", "No",
                "fertilizer_name[]", "Sulphur", "approx_expenses[]", "800", "pl_id[]", "");
        assertTrue(process.files.toString(), process.files.get("crop_condition_image[]").startsWith("a.jpg:image/jpeg:"));

        host = restarted(host, "process");
        // Harvesting type row 1 is Machine.
        pick(host, R.id.etHarvestingLevelCropHarvestingType, 1);
        type(host, R.id.etHarvestingLevelFinalProdQTY, "19 quintal");
        gallery(host, R.id.etHarvestingLevelImage);
        click(host.findViewById(R.id.btnHarvestingLevelSubmit));
        Backend.Request harvest = waitForRequest("app_controller/cm_harvesting_level");
        // ch_id is empty because the record has no harvest entry yet.
        assertFields(harvest.fields, "ch_id", "", "cm_id", "35", "crop_harvesting_type", "Machine", "production_quantity", "19 quintal");
        assertTrue(harvest.files.toString(), harvest.files.get("harvest_img").startsWith("a.jpg:image/jpeg:"));

        host = restarted(host, "harvest");
        type(host, R.id.etCropManagementAnalysisLevelCropQuantity, "19");
        type(host, R.id.etCropManagementAnalysisLevelTotalIncome, "38000");
        click(host.findViewById(R.id.rbCropManagementAnalysisLevelGradingYes));
        click(host.findViewById(R.id.btnCropManagementAnalysisLevelSubmit));
        assertFields(waitForRequest("app_controller/cm_analysis_level").fields, "cm_id", "35", "al_id", "", "crop_name", "4",
                "grading_crop", "Yes", "crop_qunatity", "19", "total_income", "38000");
        assertEquals("Analysis level saved", ShadowToast.getTextOfLatestToast());
        // The record handed to the restarted host now holds an analysis entry with id 11.
        assertEquals("11", ((MyCropManagementPojo) restartIntent(host, "analysis").getSerializableExtra("jsonObject"))
                .getAnalysisLevelData().get(0).getAl_id());
    }

    @Test
    public void G1_laterLevelsOfANewCropWaitForItsInitialLevel() {
        MainActivity main = openList();
        click(main.findViewById(R.id.fbAddCropManagement));
        FragmentCropManagement host = next(main, FragmentCropManagement.class);
        // The three later forms are submitted before any initial level has been saved.
        click(host.findViewById(R.id.btnProcessLevelSubmit));
        click(host.findViewById(R.id.btnHarvestingLevelSubmit));
        click(host.findViewById(R.id.btnCropManagementAnalysisLevelSubmit));
        settle();
        // Only the latest toast is read; it must ask for the initial level first.
        assertEquals(app.getString(R.string.cm_save_initial_level_first), ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("app_controller/cm_process_level"));
        assertNull(Backend.last("app_controller/cm_harvesting_level"));
    }

    @Test
    public void G1_editAProcessEntryFromItsRow() {
        // Row 1 of the list is the Wheat record, cm_id 27.
        FragmentCropManagement view = openHost(1);
        assertEquals(View.VISIBLE, row(view, R.id.rv_process_level_list, 1).findViewById(R.id.tvRowProcessEdit).getVisibility());
        click(row(view, R.id.rv_process_level_list, 1).findViewById(R.id.tvRowProcessEdit));
        FragmentCropManagement edit = next(view, FragmentCropManagement.class);
        // Editing a process row opens the edit host on the process tab (index 1), with both forms
        // filled from the record.
        assertEquals(1, ((ViewPager) edit.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("HI 1544", ((EditText) edit.findViewById(R.id.etInitialLevelCropVariety)).getText().toString());
        assertEquals("Yellow rust", ((EditText) edit.findViewById(R.id.etCropManagementProcessLevelDisisName)).getText().toString());
        type(edit, R.id.etCropManagementProcessLevelApproxExpenses, "820");
        click(edit.findViewById(R.id.btnProcessLevelSubmit));
        Backend.Request process = waitForRequest("app_controller/cm_process_level");
        // The kept photo goes back by its stored name in crop_condition_image_url[] and not as an
        // upload, so no file is sent.
        assertFields(process.fields, "cm_id", "27", "pl_id[]", "58", "crop_condition_image_url[]", "pl_58.jpg",
                "disease_name[]", "Yellow rust", "approx_expenses[]", "820");
        assertTrue(process.files.isEmpty());
        assertEquals("Process level saved", ShadowToast.getTextOfLatestToast());
        // The restart after an edit carries fromEdit.
        assertTrue(restartIntent(edit, "process").getBooleanExtra("fromEdit", false));
    }

    @Test
    public void G1_editOfTheInitialLevelLeavesAnEmptyAnalysisNew() {
        FragmentCropManagement view = openHost(1);
        click(view.findViewById(R.id.tvCropDetailEdit));
        FragmentCropManagement edit = next(view, FragmentCropManagement.class);
        // Edit from the detail opens the host on the initial tab.
        assertEquals(0, ((ViewPager) edit.findViewById(R.id.pager)).getCurrentItem());
        type(edit, R.id.etCropManagementAnalysisLevelTotalIncome, "99000");
        click(edit.findViewById(R.id.btnCropManagementAnalysisLevelSubmit));
        // The record has no analysis entry, so al_id is empty and the server makes a new one.
        assertFields(waitForRequest("app_controller/cm_analysis_level").fields, "cm_id", "27", "al_id", "", "total_income", "99000");
        assertEquals("Analysis level saved", ShadowToast.getTextOfLatestToast());
    }

    private MainActivity openList() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.MY_CROP_MANAGEMENT_LIST, null);
        // The list is ready once its data request has arrived.
        waitForRequest(DATA);
        return main;
    }

    /** The host in view mode for the list's row (Next). */
    private FragmentCropManagement openHost(int row) {
        MainActivity main = openList();
        // The row's Next opens the host in view mode.
        click(row(main, R.id.rvMyCropManagement, row).findViewById(R.id.tvRowMyDemoNext));
        return next(main, FragmentCropManagement.class);
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the queue and checks which activity it starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // The first layout sizes the new window before its requests; settle lets their replies
        // arrive; the second layout binds the rows those replies filled.
        layout(activity);
        settle();
        layout(activity);
        return activity;
    }

    private Intent restartIntent(FragmentCropManagement host, String tab) {
        // Peeks without taking, so that restarted's call to next can still take the same intent.
        Intent intent = shadowOf(host).peekNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isView", false));
        assertEquals(tab, intent.getStringExtra("fragment"));
        // The saved host must finish, since the new view-mode host takes its place.
        assertTrue(host.isFinishing());
        return intent;
    }

    private FragmentCropManagement restarted(FragmentCropManagement host, String tab) {
        restartIntent(host, tab);
        return next(host, FragmentCropManagement.class);
    }

    private static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // A RecyclerView binds rows only once it has a size, so the decor view is measured and
        // laid out at exactly 480 by 2000 px.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2000);
    }

    /** The list's row, once the list has had its (last) reply and laid it out. */
    private static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // Each try lays out, scrolls, and lays out again, because a reply can swap the list's
        // contents between tries.
        waitFor(() -> {
            layout(activity);
            rv.scrollToPosition(position);
            layout(activity);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void pick(Activity activity, int field, int index) {
        click(activity.findViewById(field));
        // Unlike the ListView pickers on the crop screens, these pickers are AlertDialog item
        // lists.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertFields(Map<String, String> fields, String... pairs) {
        // pairs holds a name, then its expected value; a failure message shows the whole field
        // map.
        for (int i = 0; i < pairs.length; i += 2) {
            assertEquals(fields.toString(), pairs[i + 1], fields.get(pairs[i]));
        }
    }

    /** The camera writes its photo where the app asked and answers OK; then uCrop crops it. */
    private void camera(Activity activity, int button) throws Exception {
        click(activity.findViewById(button));
        // The negative button of the source dialog picks the camera, and the positive one the
        // gallery.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri shot = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://<app>.provider/external_files/...
        // The path under the provider's external_files root maps onto the external storage folder,
        // so the photo is written to the file the app will read.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                shot.getPath().substring("/external_files/".length())))) {
            photo(out);
        }
        // The camera answers with no data, because the photo is already at EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        crop(activity);
    }

    /** The gallery answers with the picked image; then uCrop crops it. */
    private void gallery(Activity activity, int button) throws Exception {
        click(activity.findViewById(button));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery is started through a chooser wrapping ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File picked = new File(app.getFilesDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picked)) {
            photo(out);
        }
        // The answer carries the picked file's Uri as its data.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(activity);
    }

    /** uCrop was started for the form's result; it writes the cropped image and answers with its Uri. */
    private void crop(Activity activity) throws Exception {
        // Idles first, so that the result handler has started uCrop.
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The cropped file is written at the output Uri uCrop was given, and that Uri is returned.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            photo(out);
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void photo(OutputStream out) {
        // A 16 by 9 bitmap, compressed as JPEG at quality 80, gives each photo real image bytes.
        Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
    }
}
