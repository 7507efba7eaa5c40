package com.getcapacitor;

/** Stand-in for Capacitor's plugin annotation: Capacitor's Android core is served by no registry here. */
public @interface NativePlugin {
}
