/*
 * Static helpers behind PlatformCallbackImpl that turn channel login and pay events into
 * game-listener callbacks. A login first fills the shared QxUser singleton and a request map
 * through putUserLoginInfo. userLoginVerify then posts the map, copies the reply into QxUser,
 * ApiLogReport and the data-report module, and ends in either the listener's login success or
 * ShowLoginFail. ShowLoginFail clears userId, guid, cp_ext and new_sign before reporting.
 */
package com.evvanor.common.service.distribute.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evvanor.common.QxSDK;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.model.CommonBackChargeInfo;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.MainModule;
import com.evvanor.common.service.distribute.IAdvert;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IDataShare;
import com.evvanor.common.service.distribute.IRealNameInterface;
import com.evvanor.common.service.heartbeat.HeartbeatApi;
import com.evvanor.inner.Comsdk;
import com.evvanor.inner.tracklog.ApiLogReport;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.ui.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformCallbackImplUtil {

    /**
     * Status 0 hands the order to onPaySuccess. Any other status, such as 1 or -1, calls
     * onPayFailed with -2 and a fixed message. A null listener drops the result.
     */
    public static void showPayResult(int statuscode, QxOrder info, QxSDK.QxSDKListener back) {
        if (back == null) {
            return;
        }
        CommonBackChargeInfo resultEntity = new CommonBackChargeInfo();
        if (statuscode == 0) {
            resultEntity.statusCode = 0;
            resultEntity.desc = "充值流程完成";
            back.onPaySuccess(info);
        } else {
            resultEntity.statusCode = -2;
            resultEntity.desc = "充值流程未完成";
            back.onPayFailed(resultEntity.statusCode,resultEntity.desc);
        }
    }

    /**
     * Logs the user and forwards the QxUser singleton to onLoginSuccess. A null listener throws
     * here.
     */
    private static void noticeLoginSucess(QxUser data, QxSDK.QxSDKListener back) {
        LoggerUtil.d(data.toString());
        FLoggerUtil.i("回调登录验证成功:" + data.toString());
        // 给cp回调登录成功
        back.onLoginSuccess(data);

    }

    /**
     * The timestamp becomes the current milliseconds as text, and the listener's message is
     * QxUser's toString after the reset.
     */
    public static void ShowLoginFail(Activity mActivity, QxSDK.QxSDKListener back, int statuscode) {
        QxUser instance = QxUser.getInstance();
        instance.userId = "";
        instance.timestamp = System.currentTimeMillis() + "";
        instance.statusCode = statuscode;
        instance.guid = "";
        instance.cp_ext = "";
        instance.new_sign = "";
        LoggerUtil.d("ShowLoginFail=" + instance.toString());
        FLoggerUtil.w("回调登录验证失败:" + instance.toString());
        back.onLoginFailed(instance.statusCode, instance.toString());
    }

    /**
     * With a jsonObject, the request carries it whole as "data" and QxUser is marked checked.
     * Without one, only "uid" is sent. A "time" key replaces the timestamp; otherwise the
     * singleton keeps its earlier timestamp, and only an empty one is set to the current
     * milliseconds.
     */
    public static void putUserLoginInfo(Activity mActivity,String uid,String userName,JSONObject jsonObject,HashMap<String, String> postMap){
        if (TextUtils.isEmpty(userName)) {
            userName = "";
        }
        QxUser.getInstance().platformUserId = uid;
        QxUser.getInstance().userName = userName;
        QxUser.getInstance().statusCode = 0;
        QxUser.getInstance().hasCheck = false;
        FLoggerUtil.d(QxUser.getInstance());
        if (jsonObject != null) {
            if (jsonObject.has("time")) {
                QxUser.getInstance().timestamp = jsonObject.opt("time").toString();
            }
        }
        if (TextUtils.isEmpty(QxUser.getInstance().timestamp)) {
            QxUser.getInstance().timestamp = System.currentTimeMillis() + "";
        }
        QxUser.getInstance().platformChanleId = 0;
        if (jsonObject != null) {
            QxUser.getInstance().setSessionData(jsonObject);
            QxUser.getInstance().hasCheck = true;
            postMap.put("data", jsonObject.toString());
        } else {
            postMap.put("uid", uid);
        }
    }

    public static void userLoginVerify(Activity mActivity, HashMap<String, String> map, Handler handler, QxSDK.QxSDKListener mBack, IChannel mImpl){
        FLoggerUtil.v("登录验证的数据为:" + map.toString());
        ApiClient.getInstance(mActivity).userLoginVerify(map, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                //http请求成功
                if (resultInfo.code == 0 && !TextUtils.isEmpty(resultInfo.data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultInfo.data);
                        if (jsonObject.has("from_id")) {
                            QxUser.getInstance().from_id = jsonObject.optString("from_id");
                        }
                        if (jsonObject.has("reg_game_id")){
                            QxUser.getInstance().game_id = jsonObject.optString("reg_game_id");
                        }
                        // getString throws if user_id, guid, cp_ext, new_sign or timestamp is
                        // missing. The catch then reports the login as failed.
                        QxUser.getInstance().userId = jsonObject.getString("user_id");
                        QxUser.getInstance().guid = jsonObject.getString("guid");
                        QxUser.getInstance().userUuid = jsonObject.optString("user_uuid");
                        QxUser.getInstance().cp_ext = jsonObject.getString("cp_ext");
                        QxUser.getInstance().new_sign = jsonObject.getString("new_sign");
                        QxUser.getInstance().timestamp = jsonObject.getString("timestamp");
                        // opt returns null for a missing key, so an absent is_register is stored
                        // as the text "null".
                        QxUser.getInstance().isRegister = jsonObject.opt("is_register")+"";
                        QxUser.getInstance().sdkChannel = jsonObject.optString("sdk_channel");
                        QxUser.getInstance().ext = jsonObject.optString("ext");
                        LoggerUtil.d("登录后----------jsonObject："+jsonObject);
                        // user_id and user_uuid are set on ApiLogReport before game_start is
                        // pinged.
                        ApiLogReport.getInstance().setUserId(jsonObject.optString("user_id"));
                        ApiLogReport.getInstance().setUserUuid(jsonObject.optString("user_uuid"));
                        ApiLogReport.getInstance().pingEventLog("game_start");
                        // The SDK_LOGIN report payload holds only these five reply fields, each
                        // defaulting to an empty string.
                        JSONObject object = new JSONObject();
                        object.put("user_uuid",jsonObject.optString("user_uuid"));
                        object.put("from_id",jsonObject.optString("from_id"));
                        object.put("user_id",jsonObject.optString("user_id"));
                        object.put("sdk_channel",jsonObject.optString("sdk_channel"));
                        object.put("device_uuid",jsonObject.optString("device_uuid"));

                        // Relies on MainModule.init having registered the DataReportModule before
                        // any login completes.
                        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity,AdvertStatusEnum.SDK_LOGIN,object);

                        ApiLogReport.getInstance().setDeviceUuid(jsonObject.optString("device_uuid"));
                        // A missing is_register defaults to 1, so IAdvert channels are told of a
                        // registration unless the server sends another value such as 0.
                        if(jsonObject.optInt("is_register",1) == 1){
                            if(mImpl instanceof IAdvert){
                                ((IAdvert) mImpl).setRegister();
                            }
                        }
                        if (jsonObject.has("ext")){
                            // "[]" means no ext object, and access_token, real-name and real_pi
                            // handling are all skipped. Any other text must parse as a JSON
                            // object, or the login fails.
                            if(!jsonObject.getString("ext").equals("[]")){

                                String extStr = jsonObject.optString("ext");
                                JSONObject extObject = new JSONObject(extStr);
                                // Without access_token, the channel token keeps its earlier value.
                                if(extObject.has("access_token")){
                                    QxUser.getInstance().channelToken = extObject.optString("access_token");
                                }

                                // An is_realname of 1 calls openRealName only on channels
                                // implementing IRealNameInterface.
                                if(extObject.optInt("is_realname",0)==1){
                                    if(mImpl instanceof IRealNameInterface){
                                        ((IRealNameInterface) mImpl).openRealName();
                                    }
                                }
                                String realPi= extObject.optString("real_pi");
                                if(!TextUtils.isEmpty(realPi)){
                                    // An empty real_pi leaves the previous HeartbeatApi.realPi in
                                    // place.
                                    HeartbeatApi.realPi = realPi;
                                }



                            }
                        }if(jsonObject.has("vip")){
                            // Reached whether or not ext exists. vip must hold a JSON object
                            // string, or the whole login is reported as failed.
                            LoggerUtil.d("登录后----------jsonObject-vip"+jsonObject.optString("vip"));
                            JSONObject vipObj = new JSONObject(jsonObject.optString("vip"));
                            Comsdk.getInstance().vipLabel = vipObj.optInt("vip_label");
                            Comsdk.getInstance().vipImageUrl = vipObj.optString("vip_image_url");
                        }
                    } catch (JSONException e) {
                        // Fields copied into QxUser before the error, such as from_id or userUuid,
                        // stay set. ShowLoginFail resets only the fields it names.
                        e.printStackTrace();
                        ShowLoginFail(mActivity, mBack, -1);
                        return;
                    }
                    // The listener hears of success before the handler message is sent and before
                    // any IDataShare channel is asked for its data.
                    noticeLoginSucess(QxUser.getInstance(), mBack);
                    // The handler gets what 200, with cp_ext under "data" and ext under "ext" in
                    // its bundle when cp_ext is set.
                    if (handler != null) {
                                if(QxUser.getInstance().cp_ext != null){
                                    FLoggerUtil.d("发送渠道登录数据cp_ext:"+QxUser.getInstance().cp_ext);
                                    Message msg = new Message();
                                    msg.what = 200;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("data",QxUser.getInstance().cp_ext);
                                    bundle.putString("ext",QxUser.getInstance().ext);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }else {
                                    handler.sendEmptyMessage(200);
                                }

                    }
                    if(mImpl instanceof IDataShare){
                        ((IDataShare) mImpl).getDataJson(mActivity,null);
                    }
                } else {
                    Log.e("commonsdk", "login err " + resultInfo.msg);
                    ShowLoginFail(mActivity, mBack, -1);
                    // 弹出登录失败信息
                    if (!TextUtils.isEmpty(resultInfo.msg)) {
                        ToastUtil.getToastUtil().showToast(resultInfo.msg);
                    }
                }
            }
        });
    }
}
