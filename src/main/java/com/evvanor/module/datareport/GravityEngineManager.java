/*
 * Turns data-report events into form POSTs to the advert conversion URL. initSDK, which initAcSDK
 * also reaches, fills the shared app map, and each report copies that map and adds the event name
 * and its data text. backToModule stores a callback. When a report's answer has code 0 and a
 * non-empty qxpackage_id inside data, that callback gets a JSON object with the GET_QXPACKAGE_ID
 * type and the id. The callback runs on the request's pool thread.
 */
package com.evvanor.module.datareport;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.base.callback.CallBackObject;
import com.evvanor.common.api.config.Constants;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.modules.datareport.DataReportEventKey;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.modules.datareport.adapter.IDataReportAdapter;
import com.evvanor.utils.ConfigINIUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 引力归因上报（YINLI_APPID + YINLI_TOKEN）：每个事件连同 app 配置发到后台的媒体归因接口。
 * 头条（DataReportTouTiao）只换了配置，沿用这里的上报。
 */
public class GravityEngineManager implements IDataReportAdapter {

    /** initSDK 读到的 app 配置，每次上报都带上 */
    protected final Map<String, String> app = new HashMap<>();
    /**
     * Set by backToModule; until then answers are only logged. Reports sent before it was set
     * still use it if it is set by the time their answer arrives.
     */
    private CallBackObject callBack;

    public GravityEngineManager(Context context) {
    }

    @Override
    public void initSDK(Context context) {
        app.put("app_id", ConfigINIUtil.getYinLiAppId(context));
        app.put("token", ConfigINIUtil.getYinLiToken(context));
    }

    @Override
    public void initAcSDK(Context context) {
        initSDK(context);
    }

    @Override
    public void reportStringEvent(Context context, String key, String value) {
        report(key, value);
    }

    @Override
    public void reportAdvertEvent(Context context, AdvertStatusEnum keyEnum, Object value) {
        // Advert events take the enum constant's name; any value other than a JSONObject, for
        // example a String, is sent as the data "{}".
        report(keyEnum.name(), value instanceof JSONObject ? value.toString() : "{}");
    }

    @Override
    public void backToModule(Context context, CallBackObject callback) {
        callBack = callback;
    }

    /** 上报事件；后台答复里有 qxpackage_id 时回调给模块 */
    private void report(String name, String data) {
        // A copy, so that the event and data keys never enter app and can't leak into later
        // reports.
        Map<String, String> params = new HashMap<>(app);
        params.put("event", name);
        params.put("data", data);
        HttpsRequest.post(Constants.BASIC_URL_ADVERT_CONVERT_REPORT, params, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                LoggerUtil.d("advert report " + name + ": " + resultInfo);
                // Example: the answer {"code":0,"data":{"qxpackage_id":"p1"}} gives data
                // {"qxpackage_id":"p1"} and passes this check, while a failed request (code -1) or
                // an empty data stops here.
                if (resultInfo.code != 0 || callBack == null || TextUtils.isEmpty(resultInfo.data)) {
                    return;
                }
                try {
                    // optString gives "" when the key is missing, which the next check skips; data
                    // that isn't a JSON object, such as array text, throws and lands in the catch.
                    String packageId = new JSONObject(resultInfo.data).optString("qxpackage_id");
                    if (!TextUtils.isEmpty(packageId)) {
                        callBack.onResultObj(new JSONObject().put("type", DataReportEventKey.GET_QXPACKAGE_ID.getKey())
                                .put("qxpackage_id", packageId));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
