package ample.kisaanhelpline.Util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * What the device tells about its SIM slots: subscriber ids, whether each slot is ready, whether
 * there are two. Values the system withholds (no permission, API 29+ id rules, the second slot's
 * id) read as null or false.
 */
public class TelephonyInfo {

    private static TelephonyInfo telephonyInfo;
    private String imsiSIM1;
    private String imsiSIM2;
    private boolean isSIM1Ready;
    private boolean isSIM2Ready;
    private boolean isDualSIM;

    public static TelephonyInfo getInstance(Context context) {
        if (telephonyInfo == null) {
            telephonyInfo = new TelephonyInfo();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                telephonyInfo.imsiSIM1 = telephonyManager.getSubscriberId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            telephonyInfo.isSIM1Ready = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && telephonyManager.getPhoneCount() > 1) {
                telephonyInfo.isDualSIM = true;
                telephonyInfo.isSIM2Ready = telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
            }
        }
        return telephonyInfo;
    }

    public String getImsiSIM1() {
        return imsiSIM1;
    }

    public String getImsiSIM2() {
        return imsiSIM2;
    }

    public boolean isSIM1Ready() {
        return isSIM1Ready;
    }

    public boolean isSIM2Ready() {
        return isSIM2Ready;
    }

    public boolean isDualSIM() {
        return isDualSIM;
    }
}
