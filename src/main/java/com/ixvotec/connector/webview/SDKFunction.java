/*
 * Connects an H5 game page in a web view to a native game SDK. The page calls commonNativeMethod
 * with a string command id, a JSON data string and a token. That method routes each command,
 * mostly via the UI thread, to SDK login, role reporting, payment, logout, exit, a rewarded ad,
 * opening a URL or the refund page. Login, pay and logout tokens are kept in fields so that
 * clientToJs can later pair an SDK result with the matching token and call the page's jsBridge
 * function. The isLogining flag blocks overlapping logins. A retry handler clears it, and so does
 * a one-second delay after clientToJs reports LOGIN.
 */
package com.ixvotec.connector.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixvotec.connector.GameActivity;
import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.device.PhoneInfoManager;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.ui.DialogUtil;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command ids are string numerals compared with equals, so the page must send them as strings such
 * as "3". REAL_NAME has no case in the switch, and any id without a case falls to the default
 * branch and does nothing.
 */
public class SDKFunction {
    public static final String LOGIN = "1";//登录
    public static final String SUBMIT_DATA = "2";//数据上报
    public static final String PAY = "3";//支付
    public static final String LOGOUT = "4";//登出
    public static final String FORUM = "5";//论坛
    public static final String REAL_NAME = "6";//实名认证
    public static final String EXIT = "7";//退出
    public static final String BE_REPLACED = "8";//被顶替
    public static final String EXTRA = "10";
    public static final String AD_SERVICE = "11";
    public static final String REFUND_PAGE = "16";
    public static final String OPEN_URL = "17";
    private final String TAG = "SDKFunction";
    //判断登陆是否正在进行
    private boolean isLogining = false;
    /**
     * Besides being the SDK's context, the activity supplies the isSDKInit flag that gates login.
     */
    private GameActivity mActivity;
    private GameWebView mWebView;
    /**
     * One rewarded ad per bridge, created and loaded in the constructor. It is shown only when
     * AD_SERVICE finds it ready.
     */
    public AdRevenueView mRewardVideoAd;
    /**
     * Created lazily on the first login that arrives before the SDK is initialised, then reused
     * for every later retry.
     */
    Handler mHandler;

    //登陆时候的token
    private String loginToken;
    //充值的时候token
    private String chargeToken;
    //登出的时候token
    private String logoutToken;
    //充值信息
    private String chargeInfo;

    /**
     * Builds the rewarded ad whose close callback is the only path that reports an AD_SERVICE
     * result back to the page.
     */
    public SDKFunction(GameActivity activity, GameWebView gameWebView) {
        mActivity = activity;
        mWebView = gameWebView;

        mRewardVideoAd = QxSDK.getInstance().createRewardAdView(activity, new OnAdRevenueListener() {
            @Override
            public void onAdLoadedSuccess() {
                Log.d(TAG, "激励广告加载成功");
            }

            @Override
            public void onAdLoadFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "激励广告加载失败："+errorCode+" "+errorMessage);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdShowFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "激励广告播放失败："+errorCode+" "+errorMessage);
            }

            @Override
            public void onAdShowClosed(boolean isReachReward) {
                Log.d(TAG, "激励广告播放关闭，是否到达奖励区域："+isReachReward);
                // A close without reaching the reward sends nothing, so the page gets no reply for
                // a skipped ad.
                if (!isReachReward) return;
                // mToken and mNativeMethodId are set only by the AD_SERVICE branch and are never
                // cleared, so each later rewarded close reuses the last request's token.
                if (TextUtils.isEmpty(mToken) || TextUtils.isEmpty(mNativeMethodId)) return;
                JSONObject callBack = new JSONObject();
                JSONObject param = new JSONObject();
                try {
                    // The resulting payload looks like
                    // {"callback":"11","token":"<token>","param":{"statusCode":"0","status":"..."}};
                    // here statusCode is a string nested in param, unlike clientToJs.
                    callBack.put("callback", mNativeMethodId);
                    callBack.put("token", mToken);
                    param.put("statusCode", "0");
                    param.put("status", "广告播放成功");
                    callBack.put("param", param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String callBackString = callBack.toString();
                Log.d(TAG, "callBackString:" + callBackString);
                // The close callback is posted to the UI thread before the web view is driven.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The JSON text is spliced in as the literal argument of the page's
                        // jsBridge function.
                        mWebView.evaluateJavascript("javascript:jsBridge(" + callBackString + ")"
                                ,new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        //此处为 js 返回的结果
                                    }
                                });
                    }
                });
            }
        });
        // Loading up front gives the ad time to become ready before the page asks for it.
        mRewardVideoAd.load(activity);
        isLogining = false;
    }

    /**
     * Token of the most recent AD_SERVICE request, read by the ad close callback.
     */
    private String mToken;
    private String mNativeMethodId;
    //h5调用native的入口
    @JavascriptInterface
    public void commonNativeMethod(final String nativeMethodId, final String nativeMethodData, final String token) {
        // nativeMethodId must be non-null because equals is called on it here and below.
        LoggerUtil.d("nativeMethodId:" + nativeMethodId + " nativeMethodData:" + nativeMethodData);
        if (nativeMethodId.equals(LOGIN)) {
            // A second login while one is in flight is dropped. The flag clears on a retry tick or
            // one second after clientToJs handles LOGIN.
            if (isLogining) {
                return;
            }
            isLogining = true;

            // sdk未初始化时，延迟500毫秒后重新调用
            if (!mActivity.isSDKInit) {
                if (mHandler == null) {
                    // The handler captures the arguments of the call that created it. Each retry
                    // clears the flag and re-enters with those first arguments, which sets the
                    // flag and schedules again, so retries repeat until isSDKInit is true.
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            isLogining = false;
                            commonNativeMethod(nativeMethodId, nativeMethodData, token);
                        }
                    };
                }
                // For example, if the SDK becomes ready 1.2 s after the first login call, the
                // login proceeds on the third retry, at about 1.5 s.
                mHandler.sendEmptyMessageDelayed(0, 500);
                return;
            }
        }

        switch (nativeMethodId) {
            case LOGIN://登陆
                // Saved so clientToJs can answer the login callback with this token.
                loginToken = token;
                //开始登陆(主线程)
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No result is returned here; the reply goes out through clientToJs with
                        // LOGIN and the saved loginToken.
                        QxSDK.getInstance().login(mActivity);
                    }
                });

                break;
            case SUBMIT_DATA://数据上报
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        submitGameData(nativeMethodData);
                    }
                });
                break;
            case PAY://充值
                // The raw pay JSON is kept because clientToJs with PAY sends it back as param in
                // place of whatever content it was given.
                chargeToken = token;
                chargeInfo = nativeMethodData;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A payload that fails to parse still reaches pay, as an order with no
                        // fields set.
                        QxSDK.getInstance().pay(mActivity, createPayPram(nativeMethodData));
                    }
                });
                break;
            case LOGOUT://注销
                logoutToken = token;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QxSDK.getInstance().logout(mActivity);
                    }
                });
                break;
            case EXIT://退出
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the SDK's own exit view when it has one; otherwise the process
                        // ends at once.
                        if (QxSDK.getInstance().hasExitView()) {
                            QxSDK.getInstance().showExitView(mActivity);
                        } else {
                            exit();
                        }
                    }
                });

                break;
            // FORUM is accepted but performs no action.
            case FORUM://论坛

                break;
            case BE_REPLACED://被顶替
                // Only a dialog result equal to the confirm label reloads the game URL; any other
                // result leaves the page as it is.
                DialogUtil.showDialogView(mActivity, "该账号已在其他地方登录", "确定", null, new Callback1<String>() {
                    @Override
                    public void onCallBack(String callbackResult) {
                        if (callbackResult.equals("确定")) {
                            mWebView.loadGameUrl();
                        }
                    }
                });
                break;
            case EXTRA:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // clientToJs only looks up tokens for LOGIN, LOGOUT and PAY, so for EXTRA
                        // it finds none and returns without calling the page.
                        clientToJs(EXTRA, EXTRA, null);
                    }
                });

                break;
            case AD_SERVICE:
                // Stored for the ad close callback, which runs later and has no access to these
                // arguments.
                mToken = token;
                mNativeMethodId = nativeMethodId;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stays empty when no data is sent or parsing fails, and the ad is then
                        // shown with an empty scene.
                        String sceneID = "";
                        if (!TextUtils.isEmpty(nativeMethodData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(nativeMethodData);
                                //解析结果为：{"options":{"sceneID":"openGiftScene"}}
                                JSONObject options = jsonObject.optJSONObject("options");
                                // If "options" is absent, optJSONObject gives null and this line
                                // throws. The catch below swallows it, leaving sceneID as "".
                                sceneID = options.optString("sceneID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        LoggerUtil.d("mRewardVideoAd isReady: " + mRewardVideoAd.isReady());
                        // An ad that is not ready is neither shown nor reported, so the page
                        // receives no reply.
                        if (mRewardVideoAd.isReady()) {
                            mRewardVideoAd.show(sceneID);
                        }
                    }
                });
                break;
            case OPEN_URL:
                if (mActivity == null) {
                    LoggerUtil.d("跳转失败，activity = null：");
                    break;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoggerUtil.d("icp跳转链接：" + nativeMethodData);
                        try {
                            // Expects data such as {"options":{"url":"..."}}.
                            JSONObject jsonObject = new JSONObject(nativeMethodData);
                            // Converting to a string and parsing again accepts "options" given
                            // either as an object or as a JSON string.
                            JSONObject options = new JSONObject(String.valueOf(jsonObject.get("options")));
                            LoggerUtil.d("icp跳转链接：" + options.get("url"));
                            // ACTION_VIEW lets the system choose a handler. Any failure, including
                            // a missing key or no matching app, is swallowed by the empty catch.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(options.get("url"))));
                            mActivity.startActivity(intent);
                        }catch (Exception e){

                        }
                    }
                });
                break;
            case REFUND_PAGE:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QxSDK.getInstance().showRefundPage();
                    }
                });
                break;
            default:
                break;
        }

    }

    //数据上传
    public void submitGameData(String jsonData) {
        // Invalid JSON is logged and nothing is reported to the SDK.
        QxRoleData roleData = new QxRoleData();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (Exception e) {
            LoggerUtil.d(TAG, e.toString());
            return;
        }

        // A missing dataType gives 0, which reaches the default case, so the role data is built
        // but not sent.
        int type = jsonObject.optInt("dataType", 0);

        roleData.setRoleId(jsonObject.optString("roleId", "RoleId"));
        roleData.setRoleName(jsonObject.optString("roleName", ""));
        roleData.setRoleLevel(jsonObject.optString("roleLevel", "1"));
        roleData.setServceId(jsonObject.optString("serverId", "1"));
        roleData.setServceName(jsonObject.optString("serverName", "服务器名称"));
        roleData.setVipLevel(jsonObject.optString("vipLevel", "0"));
        // Set again further down, where the "banlance" key takes priority.
        roleData.setUserMoney(jsonObject.optString("userMoney"));

        // 创角时间，为空时取当前时间
        String cTime = jsonObject.optString("roleCTime", "" + (System.currentTimeMillis() / 1000));
        roleData.setRoleCTime(TextUtils.isEmpty(cTime) ? "" + (System.currentTimeMillis() / 1000) : cTime);
        roleData.setGender(jsonObject.optString("gender", "男"));
        roleData.setProfessionid(jsonObject.optInt("professionId", 0));
        roleData.setProfession(jsonObject.optString("profession", ""));
        roleData.setPower(jsonObject.optInt("fighting", 0));
        roleData.setPartyid(jsonObject.optInt("partyid", 0));
        roleData.setPartyname(jsonObject.optString("partyname", ""));
        roleData.setPartyroleid(jsonObject.optInt("partyroleid", 0));
        roleData.setPartyrolename(jsonObject.optString("partyrolename", ""));
        roleData.setPay_total(jsonObject.optString("payTotal"));

        // Unlike the creation time, an empty roleLevelUpTime is passed on as "".
        roleData.setRoleLevelMTime(jsonObject.optString("roleLevelUpTime", "" + (System.currentTimeMillis() / 1000)));

        roleData.setTask_id(jsonObject.optString("task_id"));
        roleData.setTask_name(jsonObject.optString("task_name"));
        roleData.setStatus(jsonObject.optString("task_status", "1"));

        roleData.setHonor_id(jsonObject.optString("honor_id"));
        roleData.setHonor_name(jsonObject.optString("honor_name"));
        // Prefers "banlance" and falls back to "userMoney", overwriting the value set above.
        roleData.setUserMoney(jsonObject.optString("banlance", jsonObject.optString("userMoney")));

        // 上报类型，2:创建角色，3:登录游戏角色，4:角色升级
        switch (type) {
            case 2:
                QxSDK.getInstance().roleCreate(mActivity, roleData);
                break;
            case 3:
                QxSDK.getInstance().roleLogin(mActivity, roleData);
                break;
            case 4:
                QxSDK.getInstance().roleLevelUp(mActivity, roleData);
                break;
            default:
                break;
        }
    }

    //退出游戏
    private void exit() {
        // finish alone would leave the process running; System.exit then terminates it.
        mActivity.finish();
        System.exit(0);
    }
    //h5调用java后，将结果反馈给js

    /**
     * @param method_id       h5 java接口的方法名
     * @param callBackId      h5让方的js回调id
     * @param callBackContent 给到h5的回调结果
     */
    public void clientToJs(final String method_id, final String callBackId, String callBackContent) {
        // callBackContent is used as the "param" value, except for PAY, where the stored pay JSON
        // replaces it.
        Log.d(TAG, " jsMethodId:" + callBackId + " jsMethodData:" + callBackContent);
        // The flag reset is scheduled before the null-view and token checks, so login is unblocked
        // after one second even when no reply is sent.
        if (method_id.equals(LOGIN)) {
            // A Handler built without a Looper uses the calling thread's looper, so the reset runs
            // on the thread that called this method.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    isLogining = false;
                }
            }.sendEmptyMessageDelayed(0, 1000);
        }
        if (mWebView == null) {
            return;
        }
        JSONObject callBack = new JSONObject();
        String result = null;
        // The reply token depends on the command. Any command other than LOGIN, LOGOUT or PAY gets
        // none.
        if (LOGIN.equals(method_id)) {
            result = loginToken;
        } else if (LOGOUT.equals(method_id)) {
            result = logoutToken;
        } else if (PAY.equals(method_id)) {
            result = chargeToken;
            callBackContent = chargeInfo;
        }
        // Without a stored token nothing is sent, for example a logout reply before the page ever
        // sent LOGOUT.
        if (TextUtils.isEmpty(result)) {
            LoggerUtil.d(TAG, "无token,不回调js");
            return;
        }
        try {
            // statusCode is always the integer 0 at the top level; this method never signals
            // failure.
            callBack.put("statusCode", 0);
            // With org.json, putting a null value removes the key, so a null callBackContent
            // leaves "param" out of the payload.
            callBack.put("param", callBackContent);
            callBack.put("token", result);
            callBack.put("callback", callBackId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String callBackString = callBack.toString();
        Log.d(TAG, "callBackString:" + callBackString);
        // Unlike the ad callback, this does not post to the UI thread itself, so callers invoke it
        // from there, as the EXTRA branch does.
        mWebView.evaluateJavascript("javascript:jsBridge(" + callBackString + ")"
                , new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object s) {
                        //此处为 js 返回的结果
                    }
                });
    }

    /**
     * Returns synchronously to the page's JavaScript call, with device details as a JSON string.
     */
    @JavascriptInterface
    public String getPhoneParam() {
        LoggerUtil.d(TAG, "js调用了收集手机信息");
        String param = prepareParam();
        LoggerUtil.d(TAG, "手机信息为:" + param);
        return param;
    }

    /**
     * If a put throws, the keys added so far are still returned. "os" is the fixed value "1".
     */
    private String prepareParam() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("imei", PhoneInfoManager.getImeiFitstCode(mActivity));
            jsonObject.put("mac", PhoneInfoManager.getMacAddress(mActivity));
            jsonObject.put("deviceId", PhoneInfoManager.getDeviceInfo());
            jsonObject.put("utma", PhoneInfoManager.getGenerateUtma());
            jsonObject.put("screen", PhoneInfoManager.getResolution(mActivity));
            jsonObject.put("brand", PhoneInfoManager.brand);
            jsonObject.put("model", PhoneInfoManager.model);
            jsonObject.put("os", "1");
            jsonObject.put("os_version", PhoneInfoManager.androidVersion);
            jsonObject.put("android_id", PhoneInfoManager.getAndroidId(mActivity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Missing numeric keys give 0 via optInt and missing strings give "". A parse failure returns
     * an order with nothing set.
     */
    private QxOrder createPayPram(String payInfo) {

        QxOrder qxOrder = new QxOrder();
        try {
            JSONObject jsonObject = new JSONObject(payInfo);
            qxOrder.setAmount(jsonObject.optInt("amount"));
            // The sale amount always equals the amount; no separate discount field is read.
            qxOrder.setSaleAmount(jsonObject.optInt("amount"));
            qxOrder.setProductId(jsonObject.optString("cpProductId"));
            qxOrder.setProductName(jsonObject.optString("productName"));
            qxOrder.setCallbackURL(jsonObject.optString("callbackURL"));
            qxOrder.setCallBackInfo(jsonObject.optString("callbackInfo"));
            qxOrder.setDes(jsonObject.optString("chargeDesc"));
            qxOrder.setServerId(jsonObject.optString("serverId"));
            qxOrder.setServerName(jsonObject.optString("serverName"));
            qxOrder.setRoleName(jsonObject.optString("roleName"));
            qxOrder.setRoleId(jsonObject.optString("roleId"));
            qxOrder.setRate(jsonObject.optInt("rate"));
            qxOrder.setRoleLevel(jsonObject.optString("roleLevel"));
            qxOrder.setSociaty(jsonObject.optString("sociaty"));
            // Empty or missing lastMoney becomes "1".
            qxOrder.setLastMoney(!TextUtils.isEmpty(jsonObject.optString("lastMoney")) ? jsonObject.optString("lastMoney") : "1");
            qxOrder.setVipLevel(jsonObject.optString("vipLevel"));
            // buyNum defaults to 1 when absent.
            qxOrder.setChargeMount(jsonObject.optInt("buyNum", 1));
            qxOrder.setCpOrderId(jsonObject.optString("cpOrderId"));
            // Accepts either key; for example {"order_id":"A1"} gives "A1", while a non-empty
            // "orderId" wins when both are present.
            qxOrder.setOrderId(TextUtils.isEmpty(jsonObject.optString("orderId")) ? jsonObject.optString("order_id") : jsonObject.optString("orderId"));
            qxOrder.setTime(jsonObject.optString("time"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return qxOrder;
    }
}
