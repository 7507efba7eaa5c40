/*
 * Does no uploading: starting it runs only the Service defaults, unlike the app's upload service
 * it imitates.
 */
package com.norbevan.offlineservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Stand-in for the app's upload service, whose protocol and server are not part of this plugin. */
public class ForegroundService extends Service {

    public static String ACCESS_TOKEN;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
