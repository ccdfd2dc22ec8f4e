/*
 * Turns the SMS Retriever broadcast into one of two listener calls. The public listener field must
 * be set before a broadcast arrives; while it is null, or for any other action, the broadcast is
 * ignored. Status codes other than SUCCESS and TIMEOUT call neither method.
 */
package ample.kisaanhelpline.Util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives SMS_RETRIEVED_ACTION after SmsRetriever's user-consent start: on success it hands the
 * consent intent to the listener, on timeout it reports a failure.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set by whoever registers this receiver; one listener per receiver instance.
     */
    public SmsBroadcastReceiverListener smsBroadcastReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) && smsBroadcastReceiverListener != null) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // The consent intent is passed on as received, and the listener decides how to
                    // launch it.
                    Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                    smsBroadcastReceiverListener.onSuccess(consentIntent);
                    break;
                case CommonStatusCodes.TIMEOUT:
                    smsBroadcastReceiverListener.onFailure();
                    break;
            }
        }
    }

    /**
     * A receiver registered without a handler gets these calls on the main thread.
     */
    public interface SmsBroadcastReceiverListener {
        void onSuccess(Intent intent);

        void onFailure();
    }
}
