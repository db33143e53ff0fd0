/*
 * Adapts the UCGameSdk to the host IChannel and IApplication interfaces. Init, login, pay, exit,
 * logout and role reporting are forwarded to UCGameSdk.defaultSdk(). Their outcomes come back
 * later as SDK events handled by eventReceiver, which is registered in applicationOnCreate and
 * unregistered in onDestroy. Earlier steps feed later ones: the login-success reply stores
 * accountId, getOrderId stores sign, and pay sends both, so pay carries real values only after
 * both have completed. The init, login, pay, exit, role and logout calls refresh mActivity so that
 * event handlers can reuse the latest activity.
 */
package com.evvanor.channel.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.CommonSdkClientConfigInfo;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.distribute.IApplication;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.utils.ConfigINIUtil;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelApi implements IChannel, IApplication {
    protected IPlatformCallback implCallback;
    private boolean inited = false;
    private Activity mActivity;
    private QxSDK.QxSDKListener mBack;
    /**
     * accountId comes from channel_uid in the login-success reply, and sign comes from the ext
     * field of the order response. Both stay null until those replies arrive, and pay sends them
     * to the SDK as they are.
     */
    private String accountId, sign;
    private int appId;

    @Override
    public String getPlatformName() {
        return "uc";
    }

    @Override
    public String getPlatformVersion() {
        return "9.8.1.4";
    }

    @Override
    public void initBeforeSDKAPI(Activity mActivity, Callback1 back) {
        // No work is needed before SDK setup here, so the callback is told true at once.
        back.onCallBack(true);
    }

    /**
     * 初始化UC SDK
     * @param mActivity
     * @param mBack
     * @param implCallback
     */
    @Override
    public void init(Activity mActivity, QxInitParams mQxInitParams, QxSDK.QxSDKListener mBack, IPlatformCallback implCallback) {
        this.mActivity = mActivity;
        this.mBack = mBack;
        this.implCallback = implCallback;
        LoggerUtil.d("渠道初始化");
        ParamInfo gameParamInfo = new ParamInfo();
        // parseInt throws NumberFormatException if the configured value is not a decimal integer,
        // which stops init before the SDK is started.
        appId = Integer.parseInt(ConfigINIUtil.readConfigFromFile(mActivity, "JIUYOU_GAME_ID", ""));
        gameParamInfo.setGameId(appId);
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        // Marks runtime permissions as already requested by the game.
        sdkParams.put("game_had_request_permission", true);

        try {
            // Completion is not returned here. Success arrives later as the init event on
            // eventReceiver, which must already be registered through applicationOnCreate to be
            // seen.
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean hasExitView() {
        return true;
    }

    @Override
    public void login(Activity mActivity) {
        this.mActivity = mActivity;
        LoggerUtil.d("渠道登陆");
        // Login success arrives later as an SDK event handled by onLoginSucc. Only the
        // not-initialized case is reported to implCallback here, with code -1, and a missing
        // activity is swallowed without any callback.
        try {
            // 登录接口。
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliNotInitException e) {
            implCallback.onLoginFail(-1);
        } catch (AliLackActivityException e) {
            // throw ignore if LackActivity
        }
    }

    @Override
    public void pay(Activity mActivity, QxOrder mQxOrder) {
        this.mActivity = mActivity;
        LoggerUtil.d("渠道支付");
        SDKParams sdkParams = new SDKParams();
        // callbackInfo joins the shared game id and this order id with two bars, so game id 7 and
        // order A1 give "7||A1".
        sdkParams.put("callbackInfo", CommonSdkClientConfigInfo.getInstance().getGameId() + "||" + mQxOrder.getOrderId());
        // The amount is divided by 100 before it is sent, so an amount of 1000 is sent as ten.
        sdkParams.put("amount", String.valueOf(mQxOrder.getAmount() / 100));
        sdkParams.put("cpOrderId", mQxOrder.getOrderId());
        // accountId and sign must already be set by the login reply and by getOrderId, otherwise
        // null values go to the SDK.
        sdkParams.put("accountId", accountId);
        sdkParams.put("signType", "MD5");
        sdkParams.put("sign", sign);
        // Any failure to start payment is only logged, and neither implCallback nor mBack hears of
        // it.
        try {
            // 支付接口。
            UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            //UC SDK 启动支付失败
            LoggerUtil.d("charge failed - Exception: " + e.toString() + "\n");
        }
    }

    /*获取服务端订单并保存支付签名*/
    @Override
    public void getOrderId(QxOrder mQxOrder, Activity mActivity, HttpsRequest.ResultInfoCallBack back) {
        // The body for server-side order creation carries the amount, divided by 100 as in pay,
        // and the channel accountId.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", mQxOrder.getAmount() / 100);
            jsonObject.put("accountId", accountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // implCallback performs the request. The wrapper reads the payment sign out of the reply
        // before passing the result on, so code run from back already sees the new sign.
        implCallback.getOrderId(jsonObject, mQxOrder, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(resultInfo.data);
                    // ext is a JSON string nested inside data, so it is parsed a second time. On
                    // any parse error, sign keeps its earlier value and back is still called.
                    JSONObject ext = new JSONObject(jsonObject.optString("ext"));
                    sign = ext.optString("sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                back.onFinish(resultInfo);
            }
        });
    }

    @Override
    public boolean showExitView(Activity mActivity) {
        this.mActivity = mActivity;
        // Exit confirmation or cancel arrives later as onExitSucc or onExitCanceled. Errors are
        // swallowed, and true is returned in every case.
        try {
            // 退出接口。
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
            // throw ignore if LackActivity
        }
        return true;
    }

    @Override
    public void setDebug(boolean debug) {

    }

    @Override
    public void submitGameData(Activity mActivity, QxRoleData mQxRoleData) {
        this.mActivity = mActivity;
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("roleId", mQxRoleData.getRoleId());
        sdkParams.put("roleName", mQxRoleData.getRoleName());
        sdkParams.put("roleLevel", mQxRoleData.getRoleLevel());
        sdkParams.put("roleCTime", mQxRoleData.getRoleCTime());
        sdkParams.put("zoneId", mQxRoleData.getServceId());
        sdkParams.put("zoneName", mQxRoleData.getServceName());

        // Argument and SDK-state errors are swallowed, so a rejected role report fails silently.
        try {
            UCGameSdk.defaultSdk().submitRoleData(mActivity, sdkParams);
        } catch (IllegalArgumentException e) {
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
            // throw ignore if LackActivity
        }
    }

    @Override
    public void logout(Activity mActivity) {
        this.mActivity = mActivity;
        try {
            // 注销
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
            // throw ignore if LackActivity
        }
    }

    @Override
    public boolean isNeedChargeSign() {
        return true;
    }

    @Override
    public void showRefundPage() {
    }

    @Override
    public String getUserId() {
        // Returns the id held by the shared QxUser, not the channel accountId.
        return QxUser.getInstance().userId;
    }

    @Override
    public void onDestroy(Activity activity) {
        // Undoes the registration made in applicationOnCreate, after which SDK events no longer
        // reach this instance.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    public void applicationOnCreate(Application application) {
        // Registered at application start so that events fired during init and login are
        // delivered.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            LoggerUtil.d("初始化成功");
            // Only this handler sets inited and reports init success to the game listener.
            inited = true;
            mBack.onInitSuccess();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // sid and a fixed app_version of 3 go to implCallback.onLoginSuccess. The Handler's
            // reply carries ext JSON whose channel_uid becomes accountId for later orders and
            // payments.
            JSONObject params = new JSONObject();
            try {
                params.put("sid", sid);
                params.put("app_version", 3);

                // A Handler built without a Looper binds to the current thread's Looper, so this
                // event must be delivered on a thread that has one.
                implCallback.onLoginSuccess(sid, "", params, null, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        String ext = msg.getData().getString("ext");
                        try {
                            JSONObject jsonObject = new JSONObject(ext);
                            // getString throws if channel_uid is absent. The exception is only
                            // printed, and accountId keeps its earlier value.
                            accountId = jsonObject.getString("channel_uid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String data) {
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuilder builder = new StringBuilder();
                //获取UC订单号 orderInfo.getOrderId()
                builder.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                //获取下单时的金额 orderInfo.getOrderAmount()
                builder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                //获取下单时选择的支付方式id orderInfo.getPayWay()
                builder.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                //获取下单时的支付方式名称 orderInfo.getPayWayName()
                builder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                StringBuilder builder = new StringBuilder();
                //获取UC订单号 orderInfo.getOrderId()
                builder.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                //获取下单时的金额 orderInfo.getOrderAmount()
                builder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                //获取下单时选择的支付方式id orderInfo.getPayWay()
                builder.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                //获取下单时的支付方式名称 orderInfo.getPayWayName()
                builder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            mBack.onLogout();
            LoggerUtil.d("jiuyou-退出账号成功");
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            LoggerUtil.d("jiuyou-退出账号失败");
        }

        @Subscribe(event = 15)
        private void onExitSucc() {
            LoggerUtil.d("jiuyou-SDK退出");
            mBack.onExitSuccess();
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
            LoggerUtil.d("jiuyou-放弃退出，继续游戏");
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String data) {
            LoggerUtil.d("jiuyou-切换账号");
            // An account switch is handled by running the same logout path with the last stored
            // activity.
            ChannelApi.this.logout(mActivity);
        }
    };


    private void requestLogin() {
        try {
            //登录接口
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
    }

}
