/*
 * Stand-in for the Paytm PG SDK, which no registry serves; written from the app's calls. No payment
 * page exists here: a transaction ends cancelled (unpaid), unless a test has set the response the
 * next transaction reports with setNextResponse.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private static Bundle nextResponse;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * For tests: the next transaction reports this response through onTransactionResponse.
     */
    public static synchronized void setNextResponse(Bundle response) {
        nextResponse = response;
    }

    private static synchronized Bundle takeNextResponse() {
        Bundle response = nextResponse;
        nextResponse = null;
        return response;
    }

    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /**
     * Reports the outcome on the main thread, as the gateway's page would on closing.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle response = order == null ? null : takeNextResponse();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    callback.onTransactionResponse(response);
                } else {
                    callback.onTransactionCancel("Transaction cancelled", new Bundle());
                }
            }
        });
    }
}
