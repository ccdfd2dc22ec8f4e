/*
 * Reads and writes strings in a private SharedPreferences file named const, under the amount and
 * subscription keys declared here; writes go through commit, so they are on disk when setString
 * returns.
 */
package ample.kisaanhelpline.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPConst {
    public static final String AMOUNT = "amount";

    private static final String SP = "const";

    public static final String MINIMUM_SUBSCRIPTION = "minimum_subscription";
    public static final String MONTH = "month";
    public static final String SUBSCRIPTION_AMT = "subscription_amt";
    public static final String RS_PER_MONTH = "rs_per_month";


    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP, 0);
        return sharedPreferences.getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // Empty, whitespace-only or null-spelled values are dropped, leaving the old value in
        // place; getString gives an empty string for an absent key.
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
