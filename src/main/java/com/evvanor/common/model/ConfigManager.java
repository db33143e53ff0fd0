/*
 * Singleton giving access to the game type; getGameTypeStr only forwards to
 * ConfigINIUtil.getSDKType with the caller's context.
 */
package com.evvanor.common.model;

import android.content.Context;

import com.evvanor.utils.ConfigINIUtil;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * 游戏类型（SDK_TYPE），如 "weiduan"；未配置为 "app"
     */
    public String getGameTypeStr(Context context) {
        return ConfigINIUtil.getSDKType(context);
    }
}
