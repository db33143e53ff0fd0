/*
 * Reports just as GravityEngineManager does. Only initSDK differs: it puts the Toutiao app id
 * alone into app, with no token.
 */
package com.evvanor.module.datareport;

import android.content.Context;

import com.evvanor.utils.ConfigINIUtil;

/**
 * 头条归因上报（TOUTIAO_APPID）：上报与 GravityEngineManager 相同，只是 app 配置不同。
 */
public class DataReportTouTiao extends GravityEngineManager {

    public DataReportTouTiao() {
        super(null);
    }

    @Override
    public void initSDK(Context context) {
        app.put("app_id", ConfigINIUtil.getToutiaoAppId(context));
    }
}
