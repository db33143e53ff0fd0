package com.evvanor.base.tools.parmas;

import java.util.HashMap;
import java.util.Map;

public class ConfigRemoteCache {

    // Keyed by the config key string, matching the lookup in getServerConfig
    private static final Map<String, Object> sServerConfigCache = new HashMap<>();

    /**
     * A null key or value is ignored, leaving any earlier entry unchanged. Nothing here removes
     * entries.
     */
    public static void updateServerConfig(ConfigKey key, Object value) {
        if (key == null || value == null) {
            return;
        }
        sServerConfigCache.put(key.getKey(), value);
    }

    public static Object getServerConfig(String key) {
        return sServerConfigCache.get(key);
    }
}
