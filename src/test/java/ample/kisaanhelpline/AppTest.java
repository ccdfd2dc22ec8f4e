package ample.kisaanhelpline;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backend;

/**
 * Base of the app's tests: the backend stand-in runs for the whole JVM and forgets each test's requests
 * and replies before the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A test's own replies: a paid user (check_is_subscriber), and a wallet balance of 400 (my_current_point). */
    static final String PAID = "{\"status\":true,\"is_subscriber\":\"1\",\"items\":[]}";
    static final String WALLET = "{\"status\":true,\"balance\":\"400\"}";

    /** A test's own check_is_subscriber reply: not subscribed, with only item in the deny-list. */
    static String unpaidFor(String item) {
        return "{\"status\":true,\"is_subscriber\":\"0\",\"items\":[{\"item_name\":\"" + item + "\"}]}";
    }

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void resetBackend() throws Exception {
        Backend.reset();
        startDevice();
    }

    /** Lets the replies to this test's requests reach this test's screens, not the next test's. */
    @After
    public void drainReplies() {
        settle(100);
    }

    /**
     * What Android has before an app runs and Robolectric leaves out: the device's ANDROID_ID, and the manifest's
     * content providers (Firebase's init provider among them), which Android creates as the app's process starts
     * and Robolectric only when a resolver asks for one.
     */
    public static void startDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9e8d7c60");
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
            Class<? extends ContentProvider> type;
            try {
                type = Class.forName(provider.name).asSubclass(ContentProvider.class);
            } catch (ClassNotFoundException e) {
                continue; // a class not in the compile set yet (scripts/left-out.txt)
            }
            Robolectric.buildContentProvider(type).create(provider);
        }
    }

    /** Idles the main looper until condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("waited 30 s in vain; the stand-in got " + Backend.requests());
            sleep(10);
        }
    }

    /** Waits until the stand-in got a request for path and the app has had its reply (no new request for 300 ms). */
    public static Backend.Request waitForRequest(String path) {
        waitFor(() -> Backend.last(path) != null);
        settle();
        return Backend.last(path);
    }

    /** Idles the main looper until the app has sent no new request for 300 ms (at most 15 s). */
    public static void settle() {
        settle(300);
    }

    private static void settle(long quietMs) {
        long end = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis() + quietMs;
        int seen = -1;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() < quiet) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = Backend.requests().size();
            if (now != seen) {
                seen = now;
                quiet = System.currentTimeMillis() + quietMs;
            }
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves SPUser as a password login (LoginFragment) does with the stand-in's login_user and check_is_subscriber replies. */
    public static void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            JSONObject user = new JSONObject(Backend.answer("app_controller/login_user")).optJSONObject("user_data");
            SPUser.setString(context, "user_id", "" + user.optLong("user_id"));
            String[][] keys = {{"user_name", "name"}, {"mobile_no", "business_phone"}, {"email", "user_email"},
                    {"gender", "gender"}, {"local_address", "local_address"}, {"city", "city"}, {"zip_code", "zip_code"},
                    {"profession", "user_roles"}, {"image", "image"}, {"fk_country_id", "fk_country_id"},
                    {"fk_state_id", "fk_state_id"}, {"mobile_no", "user_name"}, {"distict", "distict"},
                    {"fk_distict_id", "fk_distict_id"}, {"", "state"}, {"FPO_name", "FPO_name"}};
            for (String[] key : keys) {
                SPUser.setString(context, key[0], user.optString(key[1]));
            }
            String reply = Backend.answer("app_controller/check_is_subscriber");
            String subscriber = new JSONObject(reply).optString("is_subscriber");
            SPUser.setString(context, "is_subscriber", subscriber);
            SPUser.setString(context, "items", subscriber.equals("0") ? reply : "{}");
        } catch (Exception e) {
            throw new AssertionError("stand-in login data", e);
        }
    }

    /** Signs in, sets up MainActivity and lets its first requests settle. */
    public static MainActivity startMain() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /** The texts of the TextViews shown on the activity's window, one a line. */
    public static String screenText(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return String.join("\n", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
