/*
 * Checks NorbevanOfflineService through BridgeExample.call: the result text each call gives, the
 * static token it leaves on ForegroundService, and the rows it writes, read back through a fresh
 * SqlHandler on the same application.
 */
package com.norbevan.offlineservices;

import static android.database.DatabaseUtils.stringForQuery;
import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NorbevanOfflineServiceTest {

    private static final String STARTED = "resolved, started com.norbevan.offlineservices.ForegroundService";
    /**
     * Unquoted keys and values are accepted by org.json's lenient parser.
     */
    private static final String UPLOAD = "{method:startFileUpload,userId:u1,fileName:a.pdf,fileType:text,accessToken:t1}";

    private final BridgeExample bridge = new BridgeExample();

    private static SQLiteDatabase db() {
        return new SqlHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    @Test
    public void startFileUpload() throws Exception {
        assertEquals(STARTED, bridge.call(new JSONObject(UPLOAD)));
        assertEquals("t1", ForegroundService.ACCESS_TOKEN);
        // Each row becomes one space-joined string, so the expectation means a single row with
        // zero attempts and sequence, and the final 1 means UPLOAD_ID is NULL.
        assertEquals("a.pdf 0 0 u1 text 1", stringForQuery(db(), "SELECT group_concat(FILE_NAME||' '||UPLOAD_ATTEMPTS"
                + "||' '||UPLOAD_SEQUENCE||' '||USER_ID||' '||FILE_TYPE||' '||(UPLOAD_ID IS NULL)) FROM FILE_UPLOAD_META", null));
    }

    @Test
    public void submitOfflineStartsServiceOnce() throws Exception {
        assertEquals(STARTED, bridge.call(new JSONObject("{method:submitOffline,payload:p1,accessToken:t1}")));
        // No second start is reported here, though the newer token and payload are still stored.
        assertEquals("resolved", bridge.call(new JSONObject("{method:submitOffline,payload:p2,accessToken:t2}")));
        assertEquals("t2", ForegroundService.ACCESS_TOKEN);
        assertEquals("p1,p2", stringForQuery(db(), "SELECT group_concat(PAYLOAD) FROM OFFLINE_SUBMISSIONS", null));
    }

    @Test
    public void failedInsertRejectsAndKeepsToken() throws Exception {
        db().execSQL("DROP TABLE FILE_UPLOAD_META");
        ForegroundService.ACCESS_TOKEN = "old";
        assertEquals("rejected: Error Inserting to local db", bridge.call(new JSONObject(UPLOAD)));
        // A failed insert must leave the earlier token in place.
        assertEquals("old", ForegroundService.ACCESS_TOKEN);
    }
}
