/*
 * Contract each distribution channel implements: initialisation with the game's listener and a
 * platform callback, the platform name and version, the user id, login, logout, payment, refund
 * page, role data, order-id creation, and exit-view and charge-signing queries.
 */
package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.httpdns.HttpsRequest;

public interface IChannel {

    /**
     * back takes an IPlatformCallback; its PlatformCallbackImpl form verifies logins and posts
     * order notices.
     */
    void init(Activity activity, QxInitParams options, QxSDK.QxSDKListener listener, IPlatformCallback back);

    String getPlatformName();

    String getPlatformVersion();


    String getUserId();

    void login(Activity context);

    void logout(Activity context);

    void pay(Activity context, QxOrder info);

    void showRefundPage();

    void submitGameData(Activity context, QxRoleData info);

    void setDebug(boolean isDebug);

    void onDestroy(Activity context);

    void initBeforeSDKAPI(Activity mActivity, Callback1 back);

    void getOrderId(QxOrder qxChargeInfo, Activity mActivity, HttpsRequest.ResultInfoCallBack backCallBack);

    boolean hasExitView();

    boolean showExitView(Activity mActivity);

    boolean isNeedChargeSign();


}
