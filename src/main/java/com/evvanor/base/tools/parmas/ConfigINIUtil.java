/*
 * Reads settings from a properties-format asset file bundled with the app, returning a
 * caller-supplied default when a value cannot be found. Boolean dynamic lookups check
 * ConfigRemoteCache first and fall back to the asset file. Each read through readConfigFromFile
 * opens and parses the asset again.
 */
package com.evvanor.base.tools.parmas;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigINIUtil {

    private static String configFileName = "qxsdkconf.ini";

    public static String getConfigValue(Context context, ConfigKey key, String defaultValue) {
        return readConfigFromFile(context, key.getKey(), defaultValue);
    }

    public static boolean getBooleanDynamicConfig(Context context, ConfigKey key, boolean defaultValue) {
        Object serverValue = ConfigRemoteCache.getServerConfig(key.getKey());
        // A cached value whose text is empty counts as absent, so the asset file decides instead.
        if (serverValue != null && !TextUtils.isEmpty(serverValue.toString())) {
            return parseBoolean(serverValue.toString(), defaultValue);
        }
        return getBooleanConfig(context, key, defaultValue);
    }

    public static boolean getBooleanConfig(Context context, ConfigKey key, boolean defaultValue) {
        // Passing null as the default lets a missing key reach parseBoolean as null, which then
        // returns defaultValue rather than false.
        String value = getConfigValue(context, key, null);
        return parseBoolean(value, defaultValue);
    }

    private static boolean parseBoolean(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        String trimmed = value.trim().toLowerCase();
        // Any other non-null text gives false, not the default. For example, "yes" yields false
        // even when defaultValue is true.
        return trimmed.equals("1") || trimmed.equals("true");
    }

    public static String readConfigFromFile(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }

        String value = null;

        try {
            Properties properties = loadProperties(context, configFileName);
            // A missing key yields "", which the check below treats like a failed load and answers
            // with defaultValue.
            value = properties.getProperty(key, "");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (value == null || value.length() == 0) {
            return defaultValue;
        }

        return value.trim();
    }

    private static Properties loadProperties(Context context, String propertyFileName) throws IOException {
        Properties properties = new Properties();

        AssetManager assetManager = context.getResources().getAssets();
        InputStream propertiesStream = null;

        try {
            propertiesStream = assetManager.open(propertyFileName);
            properties.load(propertiesStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so readConfigFromFile falls back to its default; the finally block still
            // closes the stream first.
            throw e;
        } finally {
            if (propertiesStream != null) {
                try {
                    propertiesStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return properties;
    }

}
