package ample.kisaanhelpline;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Razorpay checkout 1.5.12 reports its own errors through AnalyticsUtil, whose classes are unpacked by a
 * Dalvik-only loader and cannot initialise on the JVM. Checkout.clearUserData hits that path on every
 * targetSdk >= 24 (its MODE_WORLD_READABLE preferences are refused and the refusal is reported); under
 * Robolectric the report is dropped, as a device without network would drop it.
 */
@Implements(className = "com.razorpay.AnalyticsUtil", isInAndroidSdk = false)
public class ShadowRazorpayAnalytics {
    @Implementation
    public static void reportError(Exception e, String level, String message) {
    }
}
