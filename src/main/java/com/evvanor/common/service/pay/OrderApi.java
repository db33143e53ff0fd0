/*
 * Builds an order payload and caches it, then later asks the server for the order's payment state
 * and reports the result to the SDK listener and to the caller's callback. The payload and the
 * order live in static fields. saveOrder must therefore run before queryOrderResult, and only the
 * most recently saved order can be queried. queryCancel reports an unpaid result without
 * contacting the server.
 */
package com.evvanor.common.service.pay;

import android.content.Context;

import com.evvanor.common.api.ApiClient;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.service.MainModule;
import com.evvanor.common.service.SDKManager;
import com.evvanor.common.service.advert.impl.BaseAdvert;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.utils.ConfigINIUtil;
import com.evvanor.utils.LogReportUtil;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单上报接口
 */
public class OrderApi {
    /**
     * Null until the first saveOrder, and each call replaces it.
     */
    static JSONObject jsonObject;
    static QxOrder qxOrder;

    public static void saveOrder(Context activity,QxOrder qx_order) {
        qxOrder = qx_order;
        jsonObject = new JSONObject();

        try {
            jsonObject.put("order_id", qx_order.getOrderId());
            jsonObject.put("user_id", qx_order.getUid());
            jsonObject.put("amount", qx_order.getSever_amount());

            // Product name and id come from SDKManager's current mQxOrder, not from the qx_order
            // argument. Order id, uid and amount come from the argument.
            jsonObject.put("channel", SDKManager.getInstance().getPlatformName());
            jsonObject.put("content_type", SDKManager.getInstance().mQxOrder.getProductName());
            jsonObject.put("body", SDKManager.getInstance().mQxOrder.getProductName());
            jsonObject.put("content_id", SDKManager.getInstance().mQxOrder.getProductId());
            // The count, success flag, currency and pay type are the same fixed values for every
            // order.
            jsonObject.put("content_num", 1);
            jsonObject.put("is_success", true);
            jsonObject.put("currency", "CNY");
            jsonObject.put("pay_type", "sdk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Cached under the order id with the tag "ready_to_query_ids_pay", the same tag
        // OrderReportManager reads back.
        BaseAdvert.setCacheEvent(activity, qx_order.getOrderId(), jsonObject.toString(), "ready_to_query_ids_pay");
        LogReportUtil.getInstance().addLog("make_order", "set_cache_event_ready_to_query_ids_pay", SDKManager.getInstance().mQxOrder.toString());

    }
    public static void queryOrderResult(Context activity,Callback1 callback) {
        LoggerUtil.d("用户点击了查询---开始查询支付订单情况:"+jsonObject);
        LoggerUtil.d("当前渠道是:"+ConfigINIUtil.getAdvertDataConversionChannelName(SDKManager.mActivity));
        // Captured so the advert report in the callback uses this query's payload, even if
        // saveOrder replaces the static field in the meantime.
        final JSONObject orderData = jsonObject;
        // With nothing saved, the method returns without calling the listener or the callback.
        if(orderData == null){
            return;
        }
        ApiClient.getInstance(activity).checkOrderState(jsonObject, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo info) {
                if(info == null){
                    SDKManager.getInstance().mQxsdkListener.onPayFailed(-1,"支付失败");
                    callback.onCallBack(-1);
                    return;
                }
                try {
                    JSONObject orderJson = new JSONObject(info.data);
                    // A reply without "status" gives "", which counts as a failure.
                    String payStateCode = orderJson.optString("status");
                    LoggerUtil.d("payStateCode："+payStateCode);
                    if (payStateCode.equals("1")) {//支付成功
                        LoggerUtil.d("查询回调-支付成功");
                        SDKManager.getInstance().mQxsdkListener.onPaySuccess(qxOrder);
                        MainModule.getInstance().getDataReportModule().notifyAdvertReport(SDKManager.mActivity, AdvertStatusEnum.SDK_PAY_FINISH, orderData);
                    }
                    else {
                        LoggerUtil.d("查询回调-支付失败");
                        SDKManager.getInstance().mQxsdkListener.onPayFailed(-1,"支付失败");
                    }
                    // Here the callback gets the status string, such as "1" or "0". The error
                    // paths pass -1 and queryCancel passes 0.
                    callback.onCallBack(payStateCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer with no readable data fails like a missing response.
                    SDKManager.getInstance().mQxsdkListener.onPayFailed(-1,"支付失败");
                    callback.onCallBack(-1);
                }
            }
        });
    }

    public static void  queryCancel(Context activity,Callback1 callback) {
        LoggerUtil.d("用户点击了未支付---走失败回调");
        // The callback runs before the listener hears of the unpaid order.
        callback.onCallBack(0);
        SDKManager.getInstance().mQxsdkListener.onPayFailed(-1,"未支付");
    }

}
