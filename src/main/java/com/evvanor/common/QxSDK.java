/*
 * Gives the game its entry into the SDK layer through a lazily created singleton. Its other
 * methods each pass their arguments on to SDKManager, some after a debug log line. The game is
 * meant to route application hooks (QxApplication does this), init, login, payment, role reports,
 * exit and every Activity lifecycle callback through here. It learns results through the
 * QxSDKListener given to init. Ad views are created by SDKManager and returned unchanged.
 */
package com.evvanor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.common.util.LoggerUtil;

/**
 * SDK对外接口类
 */
public class QxSDK {

    private static QxSDK instance;
    /**
     * This field is static but assigned in the constructor, so it stays null until getInstance has
     * run once, and every method reaches it through that instance.
     */
    private static SDKManager sdkManger;

    private QxSDK() {
        sdkManger = SDKManager.getInstance();
    }

    /**
     * Synchronized so that racing first calls still build a single instance.
     */
    public static synchronized QxSDK getInstance() {
        if (instance == null) {
            instance = new QxSDK();
        }
        return instance;
    }

    /**
     * application初始化
     *
     * @param application
     */
    public void applicationOnCreate(Application application) {
        // QxApplication calls this from onCreate, and ChannelApi's applicationOnCreate is where
        // its SDK event receiver gets registered.
        sdkManger.applicationOnCreate(application);
    }

    /**
     * 依赖初始化
     *
     * @param application
     * @param base
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        sdkManger.attachBaseContext(application, base);
    }

    /**
     * 用户协议
     *
     * @param activity
     * @param callback
     */
    public void userAgreement(Activity activity, Callback1 callback) {
        sdkManger.userAgreement(activity, callback);
    }

    /**
     * 初始化游戏接口
     *
     * @param activity
     * @param mQxInitParams 参看QxInitParams,调用QxInitParams对应方法来指定初始化参数
     * @param mQxSDKListener    初始化结果监听 {@link QxSDKListener}
     */
    public void init(Activity activity, QxInitParams mQxInitParams, QxSDKListener mQxSDKListener) {
        // Only the activity, params and listener come from the caller, and the fourth argument is
        // always null here.
        sdkManger.init(activity, mQxInitParams, mQxSDKListener, null);
    }

    /**
     * 登录接口
     */
    public void login(Activity activity) {
        // No result is returned, and QxSDKListener defines onLoginSuccess and onLoginFailed for
        // the outcome.
        sdkManger.login(activity);
    }

    /**
     * 退出到登录接口
     *
     * @param activity
     */
    public void logout(Activity activity) {
        LoggerUtil.d("---退出账号登陆---");
        // The logout outcome is reported later on the listener. ChannelApi, for one, calls
        // onLogout only from its logout-success event.
        sdkManger.logout(activity);
    }

    /**
     * 调起渠道支付接口
     *
     * @param activity
     * @param qxOrder  下单信息 {@link QxOrder}
     */
    public void pay(Activity activity, QxOrder qxOrder) {
        // qxOrder.toString() runs first, so a null order throws NullPointerException before
        // anything reaches SDKManager. The role methods below behave the same with null role data.
        LoggerUtil.d("QxOrder:" + qxOrder.toString());
        sdkManger.pay(activity, qxOrder);
    }

    /**
     * 退出游戏接口
     *
     * @param activity
     */
    public boolean showExitView(Activity activity) {

        // Returns whatever SDKManager reports. ChannelApi's version starts the channel exit dialog
        // and answers true.
        return sdkManger.showExitView(activity);
    }

    /**
     * 显示笔退接口
     *
     * @return
     */
    public boolean hasExitView() {
        // ChannelApi's version always answers true.
        return sdkManger.hasExitView();
    }

    /**
     * 显示隐私协议接口
     *
     * @param activity
     */
    public void showPrivacy(Activity activity, Callback1 callback) {
        sdkManger.showPrivacy(activity, callback);
    }


    /**
     * 角色登入
     *
     * @param activity
     * @param qxRoleData 角色信息 {@link QxRoleData}
     */
    public void roleLogin(Activity activity, QxRoleData qxRoleData) {
        LoggerUtil.d("角色登录:" + qxRoleData.toString());
        // Forwards to submitGameData, the same method name ChannelApi implements to send role,
        // level and zone data to the channel SDK.
        sdkManger.submitGameData(activity, qxRoleData);
    }

    /**
     * 角色创建
     *
     * @param activity
     * @param qxRoleData
     */
    public void roleCreate(Activity activity, QxRoleData qxRoleData) {
        LoggerUtil.d("角色创建:" + qxRoleData.toString());
        // Role creation and level-up go to their own SDKManager methods rather than to
        // submitGameData.
        sdkManger.roleCreate(activity, qxRoleData);
    }

    /**
     * 角色升级
     *
     * @param activity
     * @param qxRoleData
     */
    public void roleLevelUp(Activity activity, QxRoleData qxRoleData) {
        LoggerUtil.d("角色升级:" + qxRoleData.toString());
        sdkManger.roleLevelUp(activity, qxRoleData);
    }


    public void showRefundPage() {
        sdkManger.showRefundPage();
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param activity
     */
    public void onRestart(Activity activity) {

        sdkManger.onRestart(activity);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param activity
     */
    public void onStart(Activity activity) {

        sdkManger.onStart(activity);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param activity
     */
    public void onPause(Activity activity) {

        sdkManger.onPause(activity);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param activity
     */
    public void onResume(Activity activity) {

        sdkManger.onResume(activity);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param activity
     */
    public void onStop(Activity activity) {

        sdkManger.onStop(activity);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {

        // The matching ChannelApi.onDestroy unregisters its SDK event receiver.
        sdkManger.onDestroy(activity);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {

        sdkManger.onNewIntent(intent);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        sdkManger.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        sdkManger.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 生命周期相关,当activity周期变化时，需要通知QxSDK对应方法
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {

        sdkManger.onConfigurationChanged(newConfig);
    }

    public String getPlatformName() {

        return sdkManger.getPlatformName();
    }

    //广告相关
    public AdRevenueView createRewardAdView(Activity activity, OnAdRevenueListener listener) {
        // Each ad factory returns SDKManager's view as it is, and the listener is handed over for
        // ad events.
        return sdkManger.createRewardAdView(activity, listener);
    }
    public AdRevenueView createInterstitialAdView(Activity activity, OnAdRevenueListener listener) {
        return sdkManger.createInterstitialAdView(activity, listener);
    }
    public AdRevenueView createSplashAdView(Activity activity, OnAdRevenueListener listener) {
        return sdkManger.createSplashAdView(activity, listener);
    }

    /**
     * 登录，初始化相关接口回调
     */
    public interface QxSDKListener {
        /**
         * 初始化成功
         */
        void onInitSuccess();

        /**
         * 初始化失败
         *
         * @param code
         * @param msg
         */
        void onInitFailed(int code, String msg);

        /**
         * 登录成功
         *
         * @param user
         */
        void onLoginSuccess(QxUser user);

        /**
         * 登录失败
         *
         * @param code
         * @param msg
         */
        void onLoginFailed(int code, String msg);

        /**
         * 推出账号
         */
        void onLogout();

        /**
         * 退出成功
         */
        void onExitSuccess();

        /**
         * 支付成功
         *
         * @param order
         */
        void onPaySuccess(QxOrder order);

        /**
         * 支付失败
         *
         * @param code
         * @param msg
         */
        void onPayFailed(int code, String msg);
    }

}
