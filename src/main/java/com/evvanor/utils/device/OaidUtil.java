package com.evvanor.utils.device;

import android.app.Activity;

/**
 * Holds the device's OAID. The OAID comes from the device maker's OAID service, which is not part
 * of this build, so nothing is read and both ids stay "".
 */
public class OaidUtil {
    private static final OaidUtil instance = new OaidUtil();
    private String oaid = "";

    public static OaidUtil getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        // 无设备 OAID 服务可读
    }

    public String getOaid() {
        return oaid;
    }

    /**
     * 头条 SDK 使用的 OAID，同一设备 id
     */
    public String getTouTiaoOaid() {
        return oaid;
    }
}
