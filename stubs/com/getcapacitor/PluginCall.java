package com.getcapacitor;

import org.json.JSONObject;

/** Stand-in for Capacitor's plugin call: Capacitor's Android core is served by no registry here. */
public class PluginCall {

    private final JSONObject data;

    public String result;

    public PluginCall(JSONObject data) {
        this.data = data;
    }

    public String getString(String name) {
        // Non-string values come back as their text here, whereas Capacitor's getString gives null
        // for them.
        return data.isNull(name) ? null : data.optString(name);
    }

    /**
     * Only records "resolved" in result, instead of answering the web view as Capacitor does.
     */
    public void success() {
        result = "resolved";
    }

    public void error(String message) {
        result = "rejected: " + message;
    }
}
