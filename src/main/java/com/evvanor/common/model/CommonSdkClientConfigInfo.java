package com.evvanor.common.model;

import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.ConfigINIUtil;

/**
 * Client config values read from qxsdkconf.ini.
 */
public class CommonSdkClientConfigInfo {
    private static final CommonSdkClientConfigInfo instance = new CommonSdkClientConfigInfo();

    public static CommonSdkClientConfigInfo getInstance() {
        return instance;
    }

    /**
     * GAME_GAMEID; needs SDKManager.mApplication, set in applicationOnCreate.
     */
    public String getGameId() {
        return ConfigINIUtil.getQxGameId(SDKManager.mApplication);
    }
}
