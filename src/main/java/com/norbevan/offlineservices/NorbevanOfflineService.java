/*
 * Lets the web layer queue work for a background service. Each plugin method writes one row to
 * local SQLite through SqlHandler, copies the caller's access token into the static
 * ForegroundService.ACCESS_TOKEN, and starts ForegroundService unless it or InternetWaitingService
 * is already running. The row is written first, so a failed insert rejects the call before the
 * token or the service is touched.
 */
package com.norbevan.offlineservices;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.getcapacitor.NativePlugin;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;

@NativePlugin
public class NorbevanOfflineService extends Plugin {



    private static final String TAG = "NORBEVAN_OFFILE_SERVICE";

    @PluginMethod
    public void startFileUpload(PluginCall call) {
        String userId = call.getString("userId");
        String fileName = call.getString("fileName");
        String fileType = call.getString("fileType");
        String accessToken = call.getString("accessToken");
        // If SQLite rejects the metadata row, the call ends here with an error and nothing else
        // happens.
        boolean inserted = insertToSql(userId, fileName, fileType);
        if (!inserted) {
            call.error("Error Inserting to local db");
            return;
        }

        // The shared static field is overwritten on every successful call, even when no service is
        // started here, so it holds the token from the most recent caller.
        ForegroundService.ACCESS_TOKEN = accessToken;

        Log.d(TAG, "startFileUpload: File uplaod metadata stored " + userId + " " + fileName);
        // When either service is already running, startService is skipped, so this code requests a
        // start only when neither one is running.
        if (isNorbevanServiceRunning()) {
            Log.d(TAG, "startFileUpload: Norbevan service is already running");
        } else {
            Log.d(TAG, "startFileUpload: Starting norbevan foreground service");
            Intent intent = new Intent(getContext(), ForegroundService.class);
            getContext().startService(intent);
        }
        call.success();
    }

    @PluginMethod
    public void submitOffline(PluginCall call) {
        String payload = call.getString("payload");
        Log.d(TAG, "submitOffline: " + payload);
        String accessToken = call.getString("accessToken");
        // Follows the same insert-then-start order as startFileUpload, but stores the whole
        // payload string as one row in OFFLINE_SUBMISSIONS.
        boolean inserted = insertOfflineSubmissionToSql(payload);
        if (!inserted) {
            Log.d(TAG, "submitOffline: Failed to save payload" + payload);
            call.error("Failed to save payload in local sql");
            return;
        }

        ForegroundService.ACCESS_TOKEN = accessToken;

        if (isNorbevanServiceRunning()) {
            Log.d(TAG, "submitOffline: Norbevan Service is already running");
        } else {
            Log.d(TAG, "submitOffline: Starting norbevan foreground service");
            Intent intent = new Intent(getContext(), ForegroundService.class);
            getContext().startService(intent);
        }
        call.success();
    }


    private boolean insertToSql(String userId, String fileName, String fileType) {
        SqlHandler sqlHandler = new SqlHandler(getContext());
        SQLiteDatabase db = sqlHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("FILE_NAME", fileName);
        // New rows start with zero attempts, sequence 0 and no UPLOAD_ID, because a null put
        // stores SQL NULL in that column.
        values.put("UPLOAD_ATTEMPTS", 0);
        values.put("UPLOAD_SEQUENCE", 0);
        values.put("USER_ID", userId);
        values.put("FILE_TYPE", fileType);
        values.put("UPLOAD_ID", (String) null);

        long insertedId = db.insert(
                "FILE_UPLOAD_META",
                null,
                values
        );
        sqlHandler.close();
        db.close();
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so any other value
        // counts as success.
        return insertedId != -1;
    }

    private boolean insertOfflineSubmissionToSql(String payload) {
        SqlHandler sqlHandler = new SqlHandler(getContext());
        SQLiteDatabase db = sqlHandler.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("PAYLOAD", payload);
        // This puts an explicit null for _id, so the stored id depends on how SqlHandler defined
        // that column.
        values.put("_id", (String) null);

        long insertedId = db.insert(
                "OFFLINE_SUBMISSIONS",
                null,
                values
        );
        sqlHandler.close();
        db.close();
        return insertedId != -1;
    }


    // True if either the upload service or the connectivity-waiting service is running
    private boolean isNorbevanServiceRunning() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Passing Integer.MAX_VALUE asks for every running service. The loop returns at the first
        // class-name match and returns false when nothing matches.
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if (ForegroundService.class.getName().equals(service.service.getClassName()) ||
                    InternetWaitingService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}
