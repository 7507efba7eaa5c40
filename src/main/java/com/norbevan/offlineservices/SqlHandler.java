/*
 * Opens the plugin's local SQLite database, creating on first use one table of upload metadata
 * rows and one of raw offline submission payloads.
 */
package com.norbevan.offlineservices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite database that holds the queued file uploads and offline submissions.
 */
public class SqlHandler extends SQLiteOpenHelper {

    public SqlHandler(Context context) {
        // Version 1 is the schema onCreate builds; raising it calls onUpgrade, which leaves
        // existing tables unchanged.
        super(context, "norbevan_offline.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FILE_UPLOAD_META (_id INTEGER PRIMARY KEY AUTOINCREMENT, FILE_NAME TEXT,"
                + " UPLOAD_ATTEMPTS INTEGER, UPLOAD_SEQUENCE INTEGER, USER_ID TEXT, FILE_TYPE TEXT, UPLOAD_ID TEXT)");
        db.execSQL("CREATE TABLE OFFLINE_SUBMISSIONS (_id INTEGER PRIMARY KEY AUTOINCREMENT, PAYLOAD TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 has nothing to migrate.
    }
}
