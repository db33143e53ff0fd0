/*
 * Tracks the order that awaits a post-payment check and reports it once it is paid. saveOrder
 * builds and caches the payload and records the order id both in memory and in storage.
 * checkAndReportOrder picks an id and passes it to checkOrderToReport, which queries the server.
 * For a paid order, OrderSendGuard lets the success callback and the SDK_PAY_FINISH report run at
 * most once per id, because the id is persisted as sent; the stored id is then cleared. The
 * payload and order are static and shared by every caller.
 */
package com.evvanor.common.service.pay;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.utils.storage.SpUtils;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.service.MainModule;
import com.evvanor.common.service.SDKManager;
import com.evvanor.common.service.advert.impl.BaseAdvert;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.utils.LogReportUtil;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责设置上一单保存 支付后上报并 回调广告状态
 */
public class OrderReportManager {
    /**
     * Declared volatile so the double-checked locking in getInstance does not see a partly built
     * instance.
     */
    private static volatile OrderReportManager instance;
    private String currentOrderId;
    static JSONObject jsonObject;
    static QxOrder qxOrder;
    private OrderReportManager() {}
    private String REPORT_SP_ORDERID  = "REPORT_SP_ORDERID";
    /**
     * Built when the singleton is created, so SDKManager.mApplication must be set before the first
     * getInstance.
     */
    private OrderSendGuard guard = new OrderSendGuard(SDKManager.mApplication);
    public static OrderReportManager getInstance() {
        if (instance == null) {
            synchronized (OrderReportManager.class) {
                if (instance == null) {
                    instance = new OrderReportManager();
                }
            }
        }
        return instance;
    }

    public void setCurrentOrder(Context context,String orderId) {
        LoggerUtil.d("设置查单上报数据时机，orderId:"+orderId);
        this.currentOrderId = orderId;
        // Stored as well as kept in memory, so a check after a process restart can still find the
        // order.
        SpUtils.setStringValue(context,REPORT_SP_ORDERID,orderId);
    }

    public void checkAndReportOrder(Context activity,Callback1 callback){
        String orderIDSp = SpUtils.getStringValue(activity,REPORT_SP_ORDERID);
        // Picks the id. An in-memory "A" wins over a stored "B"; with no in-memory id, the stored
        // "B" is used; with neither, the method returns without calling back.
        String tempOrderId = orderIDSp;
        if(!TextUtils.isEmpty(currentOrderId)){
            tempOrderId = currentOrderId;
        }else if(TextUtils.isEmpty(orderIDSp)){
            tempOrderId = "";
        }

        if(TextUtils.isEmpty(tempOrderId)){
            return;
        }
        checkOrderToReport(activity,tempOrderId,callback);
    }

    public static void saveOrder(Context activity,QxOrder qx_order) {
        qxOrder = qx_order;
        jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", qx_order.getOrderId());
            jsonObject.put("user_id", qx_order.getUid());
            jsonObject.put("amount", qx_order.getSever_amount());

            jsonObject.put("channel", SDKManager.getInstance().getPlatformName());
            jsonObject.put("content_type", SDKManager.getInstance().mQxOrder.getProductName());
            jsonObject.put("body", SDKManager.getInstance().mQxOrder.getProductName());
            jsonObject.put("content_id", SDKManager.getInstance().mQxOrder.getProductId());
            jsonObject.put("content_num", 1);
            jsonObject.put("is_success", true);
            jsonObject.put("currency", "CNY");
            jsonObject.put("pay_type", "sdk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id is recorded before the payload is cached, under the same tag that OrderApi uses.
        getInstance().setCurrentOrder(activity,qx_order.getOrderId());
        BaseAdvert.setCacheEvent(activity, qx_order.getOrderId(), jsonObject.toString(), "ready_to_query_ids_pay");
        LogReportUtil.getInstance().addLog("make_order", "set_cache_event_ready_to_query_ids_pay", SDKManager.getInstance().mQxOrder.toString());

    }

    /**
     * 查询订单并按订单上报
     */
    public void checkOrderToReport(Context activity,final String order_id,Callback1 callback) {
        // The queried payload is the static one from the last saveOrder, not order_id. After a
        // restart it is null, and the payload saveOrder cached under the stored id is read back.
        if (jsonObject == null) {
            // A cached payload that fails to parse leaves jsonObject null, and the method then
            // returns without calling back.
            try {
                jsonObject = new JSONObject(BaseAdvert.getCacheEvent(activity, order_id, "ready_to_query_ids_pay"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Captured so the advert report uses this query's payload, even if saveOrder replaces the
        // static field in the meantime.
        final JSONObject orderData = jsonObject;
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
                    String payStateCode = orderJson.optString("status");
                    LoggerUtil.d("payStateCode："+payStateCode);
                    if (payStateCode.equals("1")) {//支付成功
                        // Returns false when the id is already persisted as sent or is being
                        // handled. A repeat check then skips the success callback and the report,
                        // but the caller's callback still gets "1".
                        if(guard.tryLockOrder(order_id)){
                            LoggerUtil.d("查询回调-支付成功");
                            LoggerUtil.d("订单查询完成-成功");
                            LoggerUtil.d("订单发给媒体中");
                            SDKManager.getInstance().mQxsdkListener.onPaySuccess(qxOrder);
                            MainModule.getInstance().getDataReportModule().notifyAdvertReport(SDKManager.mActivity, AdvertStatusEnum.SDK_PAY_FINISH, orderData);
                            // Clearing the stored id makes checkAndReportOrder return early
                            // instead of querying this order again after success.
                            clearCacheCurrentOrder(activity);
                            // Releases the in-progress claim and persists the id as sent.
                            guard.markSent(order_id);
                        }else{
                            LoggerUtil.d("OrderSend订单已发送或正在发送中，跳过: " + order_id);
                        }
                    } else {
                        // An unpaid status leaves the stored id in place, so a later check queries
                        // the same order again.
                        LoggerUtil.d("查询回调-支付失败");
                        SDKManager.getInstance().mQxsdkListener.onPayFailed(-1,"支付失败");
                    }
                    callback.onCallBack(payStateCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDKManager.getInstance().mQxsdkListener.onPayFailed(-1,"支付失败");
                    callback.onCallBack(-1);
                }

            }
        });
    }


    public void clearCacheCurrentOrder(Context activity) {
        // Stores "" rather than removing the key, and checkAndReportOrder treats an empty id as no
        // order.
        SpUtils.setStringValue(activity,REPORT_SP_ORDERID,"");
        currentOrderId = null;
    }

}
