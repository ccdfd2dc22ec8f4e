/*
 * The app's start (README: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false): does the
 * host's part the way Android would, under Robolectric with the backend stand-in. It launches the manifest's
 * launcher activity, grants the permissions asked for as a user would, lets the clock run, follows every activity
 * the app starts, signs in with the stand-in's user on the login screen, and prints each screen it reaches.
 */
package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.AppTest;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;

public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
        ActivityController<? extends Activity> screen = launch(null, intent.setClassName(launcher.packageName, launcher.name));
        PermissionsRequest answered = null;
        boolean signedIn = false;
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            Activity activity = screen.get();
            if (activity instanceof MainActivity) return;
            PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                screen = launch(screen, next);
            } else if (!signedIn && view(activity, "et_login_phone_no") != null && view(activity, "et_login_phone_no").isShown()) {
                signedIn = true;
                ((TextView) view(activity, "et_login_phone_no")).setText("9876543210");
                ((TextView) view(activity, "et_login_password")).setText("farm1234");
                System.out.println("-- typed the stand-in user's mobile and password, clicking login");
                click(view(activity, "btn_login_login"));
            }
        }
        fail("the start did not reach MainActivity in 60 s; it stays on " + screen.get().getClass().getName() + "; the stand-in got " + Backend.requests());
    }

    /** Starts the activity an intent names, as Android does: the one before pauses, and stops (and goes, if finishing). */
    private static ActivityController<? extends Activity> launch(ActivityController<? extends Activity> before, Intent intent) throws Exception {
        if (before != null) before.pause();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        if (before != null && before.get().isFinishing()) before.stop().destroy();
        else if (before != null) before.stop();
        settle();
        Activity activity = screen.get();
        View header = view(activity, "tv_main_header");
        System.out.println("== " + activity.getClass().getName() + (header instanceof TextView ? "\nheader: " + ((TextView) header).getText() : "")
                + "\n" + screenText(activity) + "\n");
        return screen;
    }

    private static View view(Activity activity, String id) {
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return res == 0 ? null : activity.findViewById(res);
    }
}
