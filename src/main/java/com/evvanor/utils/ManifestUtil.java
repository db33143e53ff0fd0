/*
 * Reads facts about the running app from PackageManager: manifest meta-data, version code and
 * name, and the label. Lookups of the app's own package catch NameNotFoundException and return a
 * default ("" or 0) instead of throwing.
 */
package com.evvanor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values from the app's package: version, label and manifest meta-data.
 */
public class ManifestUtil {

    /**
     * @return the meta-data value as text (numbers too), "" when absent
     */
    public static String getMetaString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Bundle.get returns the type the manifest gave, so numeric meta-data such as 123
            // comes back as an Integer and becomes "123" through toString.
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 游戏id：meta-data QXYX_GAME_ID
     */
    public static String getGameId(Context context) {
        return getMetaString(context, "QXYX_GAME_ID");
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 stands for a failed package lookup, not a real version code.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * 应用名称
     */
    public static String getLabelRes(Context context) {
        // loadLabel falls back to the package name when the app declares no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic package info, which already holds the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
