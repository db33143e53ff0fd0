/*
 * Reads key-value pairs from a properties-format asset file into an in-memory map, then serves
 * them as strings, booleans or ints, with the caller's default used for absent or unparsable
 * values.
 */
package com.evvanor.common.service;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigManager {
    private final Map<String, String> configMap = new HashMap<>();

    public void loadConfig(Context context) {
        String fileName = "qxyxsdkconf.ini";
        // A missing or unreadable asset only prints the stack trace and the map keeps what it
        // held. Loading again overwrites matching keys but never removes old ones.
        try (InputStream is = context.getAssets().open(fileName)) {
            Properties props = new Properties();
            props.load(is);
            for (String key : props.stringPropertyNames()) {
                configMap.put(key, props.getProperty(key));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key, String defaultValue) {
        return configMap.getOrDefault(key, defaultValue);
    }
    
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = configMap.get(key);
        if (value == null) return defaultValue;
        // parseBoolean yields true only for "true" in any letter case, so a stored "1" or "yes"
        // returns false rather than the default.
        return Boolean.parseBoolean(value);
    }
    
    public int getInt(String key, int defaultValue) {
        String value = configMap.get(key);
        if (value == null) return defaultValue;
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

}
