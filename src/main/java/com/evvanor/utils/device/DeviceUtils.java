/*
 * Supplies two device ids: the system ANDROID_ID, and an install id that is kept both in memory
 * and in SpUtils.
 */
package com.evvanor.utils.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evvanor.utils.storage.SpUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String UTMA_KEY = "qxyx_utma";
    /**
     * In-memory copy; once it is filled, getUtma no longer reads storage.
     */
    private static String utma;

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Device id of this install: made once (a random UUID without dashes), then kept in SpUtils.
     */
    public static synchronized String getUtma(Context context) {
        // Checks memory, then storage, and generates a new id only when both are empty, so the
        // stored id survives restarts; synchronized keeps two threads from creating different ids.
        if (TextUtils.isEmpty(utma)) {
            utma = SpUtils.getStringValue(context, UTMA_KEY);
            if (TextUtils.isEmpty(utma)) {
                utma = UUID.randomUUID().toString().replace("-", "");
                SpUtils.setStringValue(context, UTMA_KEY, utma);
            }
        }
        return utma;
    }
}
