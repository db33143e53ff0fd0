/*
 * Writes debug-level log lines when the static DEBUG switch is on, turning arrays into readable
 * text through reflection. The two d overloads format values the same way and differ only in the
 * tag passed to Log.d.
 */
package com.evvanor.common.util;

import android.util.Log;

import java.lang.reflect.Array;

public class LoggerUtil {

	private static final String TAG = "qxyx_game";
	/**
	 * Public and mutable, so other code can switch all output off at runtime; it starts enabled.
	 */
	public static boolean DEBUG = true;

    public static void d(final Object arrayObj) {
        if (DEBUG) {
            String result = "";

            if (arrayObj == null) {
                result = "null";
            } else {
                Class<?> obj = arrayObj.getClass();
                // Reflection handles primitive and object arrays alike: an int array {1, 2}
                // becomes "int[] [ 1, 2 ]". Nested arrays are not expanded; each element is
                // appended with its own toString.
                if (obj.isArray()) {
                	StringBuilder sb = new StringBuilder(obj.getSimpleName())
                            .append(" [ ");

                    final int len = Array.getLength(arrayObj);
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append(Array.get(arrayObj, i));
                    }
                    sb.append(" ]");
                    result = sb.toString();
                } else {
                    // Non-array values go through string concatenation, which uses their toString.
                    result = arrayObj + "";
                }
            }
            Log.d(TAG, result);
        }

    }

    /**
     * Same formatting as d(Object), but logs under the caller's tag instead of TAG.
     */
    public static void d(final Object arrayObj, String tag) {
        if (DEBUG) {
            String result = "";

            if (arrayObj == null) {
                result = "null";
            } else {
                Class<?> obj = arrayObj.getClass();
                if (obj.isArray()) {
                	StringBuilder sb = new StringBuilder(obj.getSimpleName())
                            .append(" [ ");

                    final int len = Array.getLength(arrayObj);
                    for (int i = 0; i < len; i++) {
                        if (i != 0) {
                            sb.append(", ");
                        }
                        sb.append(Array.get(arrayObj, i));
                    }
                    sb.append(" ]");
                    result = sb.toString();
                } else {
                    result = arrayObj + "";
                }
            }
            Log.d(tag, result);
        }
    }

}
