/*
 * Holds key names and string and long accessors for per-user settings in the app's default
 * SharedPreferences. Writes use apply, so they reach disk asynchronously but are visible to later
 * reads at once. clear wipes every key in that default file, whichever class stored it.
 */
package ample.kisaanhelpline.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SPUser {
    /**
     * ID and CROP_MANAGEMENT_ID both map to id, so they read and write one slot.
     */
    public static final String ID = "id";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile_no";
    public static final String CITY = "city";
    /**
     * COUNTRY and COUNTRY_ID are different keys, cointry_id and fk_country_id.
     */
    public static final String COUNTRY = "cointry_id";
    public static final String COUNTRY_ID = "fk_country_id";
    public static final String COUNTRY_NAME = "country_name";
    public static final String WALLET_BALANCE = "WALLET_BALANCE";
    public static final String USER_ID = "user_id";
    public static final String STATE_ID = "fk_state_id";
    public static final String STATE_NAME = "state_name";
    public static final String DISTRICT_ID = "fk_distict_id";
    public static final String DISTRICT = "distict";
    public static final String ADDRESS = "local_address";
    public static final String ZIPCODE = "zip_code";
    public static final String PROFESSION = "profession";
    public static final String PROFESSION_VALUE = "value";
    public static final String GENDER = "gender";
    public static final String IMAGE = "image";
    public static final String VIDEO_TUTORIAL = "video_url";
    public static final String USER_NAME = "user_name";
    public static final String FPO_NAME = "FPO_name";
    public static final String IS_OTP_VERIFIED = "is_otp_verified";
    public static final String IS_SUBSCRIBER = "is_subscriber";
    public static final String IS_CALLED = "is_called";
    public static final String PAYMENT_FROM = "payment_from";
    public static final String SHOW_SWIPE_DEMO = "0";
    /**
     * Subsciption parses the string stored under this key as a JSON object with an items array.
     */
    public static final String DATA = "items";
    public static final String RAZOR_PAY_ID_LIVE = "YOUR_RAZORPAY_LIVE_KEY_ID";
    public static final String RAZOR_PAY_ID_TEST = "YOUR_RAZORPAY_TEST_KEY_ID";

    public static final String TOP_NEWS = "TOP_NEWS";

    public static final String CROP_MANAGEMENT_INDEX = "p1";
    public static final String CROP_MANAGEMENT_ID = "id";

    /**
     * SHOW_ONE_TIME_SUBSCRIPTION and SHOW_SWIPE_DEMO share the key "0"; the event popup has its own.
     */
    public static final String SHOW_ONE_TIME_EVENT_DIALOG = "show_one_time_event_dialog";
    public static final String SHOW_ONE_TIME_SUBSCRIPTION = "0";
    public static final String REFER_BANNNER_ID = "22";
    public static final String REFER_BANNNER_IMAGE = "refer_banner_image";



    public static final String MEMBERSHIP_ID = "membership_id";
    /**
     * MEMBERSHIP_EXPIRE_DATE uses the key to_date, separate from SUB_EXP_DATE, which has its own
     * key.
     */
    public static final String MEMBERSHIP_EXPIRE_DATE = "to_date";
    public static final String MEMBERSHIP_TYPE = "membership_type";


    public static final String EDIT_ID = "edit_id";

    public static final String MAGAZINE_ID = "magazine_id";
    public static final String SUB_EXP_DATE = "SUB_EXP_DATE";

    public static final String STATE = "";

    /**
     * Returns an empty string for an absent key, so callers test isEmpty rather than null.
     */
    public static String getString(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Blank or null-spelled values are skipped, so a stored string can't be emptied through this
     * method.
     */
    public static void setString(Context context, String key, String value) {
        if (value.trim().length() > 0 && !value.equalsIgnoreCase("null")) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    /**
     * Missing keys give 0; a key last written with setString makes getLong throw
     * ClassCastException, so each key must keep one type.
     */
    public static long getLong(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong(key, 0);
    }

    /**
     * Unlike setString, every value is stored, including 0 and negatives.
     */
    public static void setLong(Context context, String key, long value) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public static void clear(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().clear().apply();
    }
}
