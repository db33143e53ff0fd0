package com.evvanor.utils.device;

import android.app.Activity;

import com.evvanor.utils.callback.OnOaidCallBack;

/**
 * OAID lookup. Without the device's OAID service it calls back at once with what OaidUtil holds.
 */
public class OaidSdkManager {
    private static final OaidSdkManager instance = new OaidSdkManager();

    public static OaidSdkManager getInstance() {
        return instance;
    }

    public void getOAID(Activity activity, OnOaidCallBack callBack) {
        callBack.OnResult(OaidUtil.getInstance().getOaid());
    }
}
