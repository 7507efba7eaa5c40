/*
 * Plays Capacitor's host for the plugin under Robolectric: each call object becomes a PluginCall,
 * the method it names is invoked on one shared plugin instance, and the call's result text is
 * returned, with the class name of any service the call started.
 */
package com.norbevan.offlineservices;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.getcapacitor.PluginCall;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part for the plugin: runs each call of the system property "calls" as Capacitor's
 * bridge would and prints the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {

    private final NorbevanOfflineService plugin = new NorbevanOfflineService();

    @Test
    public void run() throws Exception {
        // Without the property the array is empty and nothing runs.
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            JSONObject data = calls.getJSONObject(i);
            System.out.println(data.getString("method") + ": " + call(data));
        }
    }

    String call(JSONObject data) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        plugin.setContext(app);
        PluginCall call = new PluginCall(data);
        // The named method must be public and take exactly one PluginCall, or getMethod throws.
        NorbevanOfflineService.class.getMethod(data.getString("method"), PluginCall.class).invoke(plugin, call);
        Intent started = shadowOf(app).getNextStartedService();
        if (started == null) {
            return call.result;
        }
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = started.getComponent();
        // Records the started service as running in the shadow ActivityManager, so later calls
        // that query running services find it.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(info));
        return call.result + ", started " + info.service.getClassName();
    }
}
