/*
 * Stand-in for FirebaseInstanceIdService, which the served firebase-iid no longer has and no
 * registry serves; written from the app's calls: a service with a token-refresh callback.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the instance ID token is issued or rotated.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
