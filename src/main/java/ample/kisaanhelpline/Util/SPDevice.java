/*
 * Keeps device-level strings such as the device id in a private SharedPreferences file named
 * device, separate from the user and const stores, so clearing one leaves the others intact.
 */
package ample.kisaanhelpline.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPDevice {
    public static final String DEVICE_ID = "device_id";
    private static final String SP = "device";

    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP, 0);
        return sharedPreferences.getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // Blank and null-spelled values are ignored rather than stored.
        if (value.trim().length() > 0 && !value.equalsIgnoreCase("null")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(SP, 0);
            sharedPreferences.edit().putString(key, value).commit();
        }
    }

    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP, 0);
        sharedPreferences.edit().clear().commit();
    }

}
