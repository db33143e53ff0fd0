/*
 * Sends an SDK activation request on a background thread and handles the reply. getInstance keeps
 * the activity and activeRule from its first call only, and sdkActive reuses that activity. When
 * the reply carries data, the device_uuid and package name go to ApiLogReport and the parsed data
 * goes out as an SDK_ACTIVE advert report.
 */
package com.evvanor.common.service.initactive.impl;

import android.app.Activity;

import com.evvanor.common.api.ApiClient;
import com.evvanor.common.api.module.fromid.ReadFromIdApi;
import com.evvanor.common.service.MainModule;
import com.evvanor.inner.tracklog.ApiLogReport;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.storage.SpUtils;
import com.evvanor.base.tools.thread.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活管理
 */

public class InitActiveSdkManager {

    private static InitActiveSdkManager initSdkManager = null;
    /**
     * Set once, on the first getInstance. Activities passed to later calls are ignored.
     */
    private static Activity activity = null;
    static String activeRule ;
    public static InitActiveSdkManager getInstance(Activity activity) {
        if(initSdkManager == null){
            initSdkManager = new InitActiveSdkManager();
            InitActiveSdkManager.activity = activity;
            activeRule  = activity.getPackageName()+ReadFromIdApi.getConfigFromId(activity);
        }
        return initSdkManager;
    }
    public void sdkActive(){
        sdkActiveReport(activity);
    }
    private void sdkActiveReport(final Activity context) {
        // The request runs on ThreadManager's executor, so the caller is not blocked.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance(context).sdkActive(new HttpsRequest.ResultInfoCallBack() {
                    @Override
                    public void onFinish(ResultInfo info) {
                        LoggerUtil.d("api--激活完成，当前请求的包id："+ReadFromIdApi.getRealFromId(context)+" 返回码:"+info.code, "qxyx_event");
                        LoggerUtil.d("api--激活完成，返回的数据是：" + info);
                        // Without data, or when the data is not valid JSON, the reports are
                        // skipped but the flag below is still written.
                        if (info.data != null) {
                            try {
                                JSONObject dataJson = new JSONObject(info.data);
                                // optString yields "" when the reply has no device_uuid.
                                ApiLogReport.getInstance().setDeviceUuid(dataJson.optString("device_uuid"));

                                ApiLogReport.getInstance().setPackageName(context.getPackageName());
                                MainModule.getInstance().getDataReportModule().notifyAdvertReport(context, AdvertStatusEnum.SDK_ACTIVE, dataJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Written whatever the reply code or data.
                        SpUtils.setStringValue(context, "activate", "true");
                    }
                });
            }
        });
    }

}
