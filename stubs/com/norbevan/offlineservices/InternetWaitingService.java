/*
 * Never waits for connectivity or does any work; only the Service defaults and a null binding
 * remain.
 */
package com.norbevan.offlineservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the app's service that waits for connectivity, which is not part of this plugin. */
public class InternetWaitingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
