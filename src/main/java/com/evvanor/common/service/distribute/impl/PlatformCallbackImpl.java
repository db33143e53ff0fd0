/*
 * Bridges a channel implementation back to the SDK. A login success records the user and starts
 * server verification, while login failures and pay results go to the game's listener. Order
 * creation goes to ApiClient. Order notices are posted to the server from a new thread per call,
 * naming the channel by getPlatformName.
 */
package com.evvanor.common.service.distribute.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evvanor.common.QxSDK;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IPayNotifyBack;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.common.service.pay.order.OrderManagerChannel;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class PlatformCallbackImpl implements IPlatformCallback {
    Activity mActivity;
    IChannel mImpl;
    QxSDK.QxSDKListener mBack;

    public PlatformCallbackImpl(Activity activity, QxSDK.QxSDKListener back, IChannel impl) {
        mActivity = activity;
        mImpl = impl;
        this.mBack = back;
    }

    @Override
    public void onLoginSuccess(String uid, String userName, JSONObject jsonObject, String isChangeLogin, Handler handler) {
        LoggerUtil.d("PlatformCallbackImpl类回调发送登录--");
        HashMap<String, String> postMap = new HashMap<>();
        PlatformCallbackImplUtil.putUserLoginInfo(mActivity,uid,userName,jsonObject,postMap);
        // A null isChangeLogin marks a normal login and "1" marks a user switch. Any other value
        // stores the user data but sends no verification and no callback.
        if (isChangeLogin == null) {
            QxUser.getInstance().isChangeUser = false;
            PlatformCallbackImplUtil.userLoginVerify(mActivity,postMap,handler,mBack,mImpl);
        } else if (isChangeLogin.equals("1")) {
            QxUser.getInstance().isChangeUser = true;
            PlatformCallbackImplUtil.userLoginVerify(mActivity,postMap,handler,mBack,mImpl);
        }
    }


    @Override
    public void onLoginFail(int statuscode) {
        PlatformCallbackImplUtil.ShowLoginFail(mActivity,mBack,statuscode);
    }



    @Override
    public void getOrderId(JSONObject jsonObject, QxOrder qxChargeInfo, HttpsRequest.ResultInfoCallBack backCallBack) {
        // The order is created from the channel's jsonObject and the SDK order, and backCallBack
        // receives the server result.
        ApiClient.getInstance(mActivity).orderCreate(qxChargeInfo, jsonObject,backCallBack);
    }
    @Override
    public void onPayFinish(int statuscode, QxOrder info) {
        PlatformCallbackImplUtil.showPayResult(statuscode,info,mBack);
    }

    @Override
    public void onInit(String s, HashMap<String, String> hashMap) {

    }

    @Override
    public void noticeOrder(JSONObject jsonObject) {
        if(jsonObject == null){
            return;
        }
        // Looper.prepare gives the worker thread a message queue before sendOrder runs, and
        // Looper.loop then keeps the thread serving it. A null jsonObject starts no thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoggerUtil.d("notice order to service...");
                Looper.prepare();
                OrderManagerChannel.sendOrder(mActivity,mImpl.getPlatformName(),jsonObject);
                Looper.loop();
            }
        }).start();
    }

    @Override
    public void noticeOrder(JSONObject jsonObject, IPayNotifyBack back) {
        if(jsonObject == null){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoggerUtil.d("notice order to service...");
                Looper.prepare();
                // getNotifyResult runs on the worker thread, not the caller's. For a null
                // jsonObject it is never called.
                back.getNotifyResult(OrderManagerChannel.sendOrder(mActivity,mImpl.getPlatformName(),jsonObject));
                Looper.loop();
            }
        }).start();
    }


}
