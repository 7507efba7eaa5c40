package com.getcapacitor;

import android.content.Context;

/** Stand-in for Capacitor's plugin base class: Capacitor's Android core is served by no registry here. */
public class Plugin {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns whatever setContext gave, null before that; Capacitor's Plugin gets its context from
     * its bridge instead.
     */
    public Context getContext() {
        return context;
    }
}
