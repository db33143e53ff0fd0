/*
 * Wraps android.util.Log so that every message goes out under one tag, and drops all output after
 * init(false); logging stays on until init is called.
 */
package com.evvanor.utils.futils;

import android.util.Log;

/**
 * SDK log lines under one tag, written only while enabled (init).
 */
public class FLoggerUtil {
    private static final String TAG = "qxyx_sdk";
    private static boolean enabled = true;

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static void d(Object msg) {
        // String.valueOf turns a null message into "null", so a null message is logged and doesn't
        // throw.
        if (enabled) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        if (enabled) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(Object msg) {
        if (enabled) Log.v(TAG, String.valueOf(msg));
    }

    public static void w(Object msg) {
        if (enabled) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        if (enabled) Log.e(TAG, String.valueOf(msg));
    }

    public static void Ex(Throwable t) {
        // Passing the Throwable lets Log print its stack trace after the text.
        if (enabled) Log.e(TAG, "exception", t);
    }
}
