package com.evvanor.utils.storage;

import android.content.Context;

/**
 * String values kept in SharedPreferences. A null context falls back to the one given to setContext.
 */
public class SpUtils {
    private static final String NAME = "qxyx_sdk_sp";
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setStringValue(Context context, String key, String value) {
        (context != null ? context : sContext).getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, "" when absent
     */
    public static String getStringValue(Context context, String key) {
        return (context != null ? context : sContext).getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
