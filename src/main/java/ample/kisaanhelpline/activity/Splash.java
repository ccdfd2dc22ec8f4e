/*
 * A startup screen that refreshes the stored subscription state, stores a device id and asks for
 * location and SMS permissions, then routes onward after a short delay. onCreate starts the
 * subscriber check. The first onResume reads the device id and checks permissions, and procees
 * runs at once when all permissions are granted or else from the permission callback. procees
 * sends the push token once per stored user, then starts a two-second timer that opens
 * EntryActivity or MainActivity. Preference values under "user_id", "is_called", "is_subscriber"
 * and "items" link these steps.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.SPDevice;
import ample.kisaanhelpline.Util.SPUser;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class Splash extends Activity {
    /**
     * Limits the onResume startup steps to the first resume; the permission dialog pauses and
     * resumes the activity, and without this flag the check would run and prompt again.
     */
    private boolean once = true;
    private Activity activity;
    private ProgressDialog progress;
    private LinearLayout llSplash;
    /**
     * Request code that ties requestPermissions to the matching branch in
     * onRequestPermissionsResult.
     */
    public static final int MULTIPLE_PERMISSIONS = 10;

    private String deviceId = "";
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECEIVE_SMS

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = Splash.this;
        // Prints the current Firebase token to standard output; procees sends the same token to
        // the server.
        System.out.println("FirebaseInstanceId" + FirebaseInstanceId.getInstance().getToken());
        isActive();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (once) {
            once = false;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                getUniqueID();
                if (deviceId.length() == 0) {
                    getUniqueID();
                } else {
                    if (checkPermissions()) {
                        procees();
                    }
                }
            } else {
                getUniqueID();
                if (checkPermissions()) {
                    procees();
                }
            }

        }
    }

    private void procees() {
        // Registration runs only for a stored user whose "is_called" flag is still 0; the success
        // callback sets it to 1 so later launches skip it, while a failed call leaves 0 and the
        // next launch sends it again.
        if (SPUser.getString(activity, "user_id").length() != 0 && SPUser.getLong(activity, "is_called") == 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", "" + SPUser.getString(activity, "user_id"));
            params.put("parse_id", FirebaseInstanceId.getInstance().getToken());
            params.put("type", "FCM");
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The resolution is sent as width x height in pixels, e.g. "1080x2340" for a 1080 by
            // 2340 display.
            params.put("device_resolution", metrics.widthPixels + "x" + metrics.heightPixels);
            CustomHttpClient http = new CustomHttpClient(activity);
            http.executeHttp("https://www.farmportal.example/app_controller/upgrade_user", params, progress, new CustomHttpClient.OnSuccess() {
                @Override
                public void onSucess(String response) {
                    SPUser.setLong(activity, "is_called", 1);

                }
            }, null, CustomHttpClient.Method.POST);
        }

        // The timer starts without waiting for the registration reply; onTick is empty and only
        // the finish after 2000 ms matters.
        CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                // With no stored user id the app goes to EntryActivity. Otherwise MainActivity
                // gets alert_type, id and other_info copied from this activity's launch extras
                // when there are any, with other_info defaulting to an empty string. finish takes
                // the splash off the back stack in both cases.
                if (SPUser.getString(activity, "user_id").length() == 0) {
                    startActivity(new Intent(Splash.this, EntryActivity.class));
                    finish();
                } else {
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    Bundle extras = getIntent().getExtras();
                    if (null != extras) {
                        intent.putExtra("alert_type", extras.getString("alert_type"));
                        intent.putExtra("id", extras.getString("id"));
                        intent.putExtra("other_info", extras.getString("other_info",""));
                    }
                    startActivity(intent);
                    finish();
                }
            }
        };
        countDownTimer.start();
    }

    private void isActive() {
        if (SPUser.getString(activity, "user_id").length() != 0) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", SPUser.getString(activity, "user_id"));
            CustomHttpClient http = new CustomHttpClient(activity);
            http.executeHttp("https://www.farmportal.example/app_controller/check_is_subscriber", params, progress,
                    new CustomHttpClient.OnSuccess() {
                        @Override
                        public void onSucess(String response) {
                            try {
                                JSONObject res = new JSONObject(response);

                                SPUser.setString(Splash.this, "is_subscriber", res.optString("is_subscriber"));
                                // When is_subscriber is "0" the whole response JSON is kept under
                                // "items"; any other value resets "items" to an empty JSON object.
                                // A malformed response throws before either value is written, so
                                // both stay as they were.
                                if (res.optString("is_subscriber").equals("0")) {
                                    SPUser.setString(Splash.this, "items", response);
                                } else {
                                    SPUser.setString(Splash.this, "items", "{}");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null, CustomHttpClient.Method.POST);
        }

    }

    public String getUniqueID() {
        // Reads the platform ANDROID_ID and stores it under "device_id" in device preferences,
        // overwriting any earlier value, and also keeps it in deviceId.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        SPDevice.setString(this, "device_id", deviceId);
        return deviceId;
    }

    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        // Collects only the permissions not yet granted. If any remain, they are requested
        // together under MULTIPLE_PERMISSIONS and false is returned so procees waits for the
        // callback; otherwise the method returns true.
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {

            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0) {
                    String permissionsDenied = "";
                    for (String per : permissions) {
                        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                            permissionsDenied += "\n" + per;
                        }
                    }
                    // continues regardless of whether the permissions were granted
                    procees();
                }
            }
            return;
        }
    }
}
