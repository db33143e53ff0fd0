package com.evvanor.common.service.distribute;

import android.os.Handler;

import com.evvanor.common.model.QxOrder;
import com.evvanor.utils.httpdns.HttpsRequest;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * How a channel reports login, payment and order events back to the SDK.
 */
public interface IPlatformCallback {
    /**
     * @param isChangeLogin null for a normal login, "1" for an account switch
     * @param handler       gets the verify result (what 200) when not null
     */
    void onLoginSuccess(String uid, String userName, JSONObject jsonObject, String isChangeLogin, Handler handler);

    void onLoginFail(int statusCode);

    void getOrderId(JSONObject jsonObject, QxOrder order, HttpsRequest.ResultInfoCallBack callBack);

    void onPayFinish(int statusCode, QxOrder order);

    void onInit(String s, HashMap<String, String> hashMap);

    void noticeOrder(JSONObject jsonObject);

    void noticeOrder(JSONObject jsonObject, IPayNotifyBack back);
}
