/*
 * Application entry point that runs the parent's setup and then starts Bugly crash reporting,
 * using an app id read from the manifest meta-data.
 */
package com.evvanor.gameclient;

import com.evvanor.common.QxApplication;
import android.content.Context;

import com.evvanor.utils.ManifestUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class MyApplication extends QxApplication {

    //bugly SDK的APPID在AndroidManifest.xml的meta-data中的键名
    private static final String TX_BUGLY_APPID = "QXYX_BUGLY_APPID";


    @Override
    public void onCreate() {
        super.onCreate();

        //指定appid初始化bugly，false为非调试模式
        CrashReport.initCrashReport(getApplicationContext(), ManifestUtil.getMetaString(this,TX_BUGLY_APPID), false);

    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
