/*
 * Builds form parameters for each SDK backend endpoint and posts them through HttpsRequest, which
 * answers through a ResultInfoCallBack. Every request starts from baseParams: the game and from
 * ids come from the ini config and the platform name from SDKManager. Role calls add roleParams on
 * top, and the customer-service call only builds a URL without sending anything. orderNotify needs
 * SDKManager.mQxOrder to be set first, and the role and real-name calls take the user id from
 * QxUser, so those calls come after login.
 */
package com.evvanor.common.api;

import android.content.Context;
import android.net.Uri;

import com.evvanor.common.api.config.Constants;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.ConfigINIUtil;
import com.evvanor.utils.DomainConfig;
import com.evvanor.utils.device.DeviceUtils;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 服务端接口：每个请求都带 game_id、from_id、platform。
 */
public class ApiClient {
    /**
     * Created lazily on the first getInstance call and then reused, so the context passed to later
     * calls is ignored.
     */
    private static ApiClient instance;
    private final Context context;

    private ApiClient(Context context) {
        // Keeps the application context instead of the passed Activity, so the long-lived
        // singleton holds no Activity reference.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads making the first call at the same time still get one shared
     * instance.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * Returns a new map on every call, so keys a caller adds never reach other requests, and the
     * config values are read again each time.
     */
    private HashMap<String, String> baseParams() {
        HashMap<String, String> p = new HashMap<>();
        p.put("game_id", ConfigINIUtil.getQxGameId(context));
        p.put("from_id", ConfigINIUtil.getQxFromId(context));
        p.put("platform", SDKManager.getInstance().getPlatformName());
        return p;
    }

    /**
     * The ext key is added only when extra is not null, so a null extra leaves the key out rather
     * than sending a null value.
     */
    private HashMap<String, String> roleParams(QxRoleData d, JSONObject extra) {
        HashMap<String, String> p = baseParams();
        p.put("user_id", QxUser.getInstance().userId);
        p.put("role_id", d.getRoleId());
        p.put("role_name", d.getRoleName());
        p.put("role_level", d.getRoleLevel());
        p.put("server_id", d.getServceId());
        p.put("server_name", d.getServceName());
        if (extra != null) {
            p.put("ext", extra.toString());
        }
        return p;
    }

    public void sdkInit(HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> p = baseParams();
        p.put("device_id", DeviceUtils.getUtma(context));
        HttpsRequest.post(Constants.BASIC_URL_INIT_SDK, p, callBack);
    }

    public void sdkActive(HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> p = baseParams();
        p.put("device_id", DeviceUtils.getUtma(context));
        p.put("package_name", context.getPackageName());
        HttpsRequest.post(Constants.BASIC_URL_ACTIVE, p, callBack);
    }

    public void sdkInitCheckUpdate(HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> p = baseParams();
        p.put("sdk_version", Constants.SDK_Version);
        HttpsRequest.post(Constants.BASIC_URL_INIT_SDK_CHECK_UPDATE, p, callBack);
    }

    /**
     * 宕机公告（静态 notice.json）
     */
    public void downTime(HttpsRequest.ResultInfoCallBack callBack) {
        HttpsRequest.get(Constants.BASIC_URL_DOWNTIME, callBack);
    }

    /**
     * map 中为渠道登录数据（"data" 或 "uid"）
     */
    public void userLoginVerify(HashMap<String, String> map, HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> p = baseParams();
        // Map entries are added after baseParams, so a key such as game_id in map overrides the
        // base value. device_id is added afterwards and always replaces any device_id in map.
        p.putAll(map);
        p.put("device_id", DeviceUtils.getUtma(context));
        HttpsRequest.post(Constants.BASIC_URL_USER_LOGIN, p, callBack);
    }

    public void orderCreate(QxOrder order, JSONObject extra, HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> p = baseParams();
        p.put("user_id", order.getUid());
        // The int amount is sent as a decimal string, for example 600 becomes "600".
        p.put("amount", String.valueOf(order.getAmount()));
        p.put("product_id", order.getProductId());
        p.put("product_name", order.getProductName());
        p.put("cp_order_id", order.getCpOrderId());
        p.put("server_id", order.getServerId());
        p.put("role_id", order.getRoleId());
        p.put("role_name", order.getRoleName());
        if (extra != null) {
            p.put("ext", extra.toString());
        }
        HttpsRequest.post(Constants.BASIC_URL_ORDER, p, callBack);
    }

    /**
     * 为 SDKManager 当前订单生成支付单：服务端接受时回调 null，否则回调其结果。
     */
    public void orderNotify(final HttpsRequest.ResultInfoCallBack callBack) {
        // Sends only uid and orderId from the order held by SDKManager, which must be set before
        // this call.
        QxOrder order = SDKManager.getInstance().mQxOrder;
        HashMap<String, String> p = baseParams();
        p.put("user_id", order.getUid());
        p.put("order_id", order.getOrderId());
        HttpsRequest.post(Constants.BASIC_URL_ORDER_PAY, p, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                // Code 0 becomes null, so the caller treats a null result as accepted and any
                // other result as the server's refusal.
                callBack.onFinish(resultInfo.code == 0 ? null : resultInfo);
            }
        });
    }

    public void checkOrderState(JSONObject order, HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> p = baseParams();
        // optString returns "" for a missing key, so a JSON object without order_id or user_id
        // sends empty values instead of throwing.
        p.put("order_id", order.optString("order_id"));
        p.put("user_id", order.optString("user_id"));
        HttpsRequest.post(Constants.BASIC_URL_ORDER_STATE, p, callBack);
    }

    public void roleCreate(QxRoleData d, JSONObject extra, HttpsRequest.ResultInfoCallBack callBack) {
        HttpsRequest.post(Constants.BASIC_URL_ROLD_ADD, roleParams(d, extra), callBack);
    }

    public void roleLogin(QxRoleData d, JSONObject extra, HttpsRequest.ResultInfoCallBack callBack) {
        HttpsRequest.post(Constants.BASIC_URL_ROLD_LOGIN, roleParams(d, extra), callBack);
    }

    /**
     * Takes no caller callback: the server's answer is only logged.
     */
    public void roleLevelUpdate(QxRoleData d, JSONObject extra) {
        HttpsRequest.post(Constants.BASIC_URL_ROLD_LEVEL, roleParams(d, extra), new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                FLoggerUtil.d("roleLevelUpdate " + resultInfo);
            }
        });
    }

    /**
     * mode 2 查询是否已实名；real_name + id_card 提交实名
     */
    public void realNameApply(HashMap<String, String> map, HttpsRequest.ResultInfoCallBack callBack) {
        HashMap<String, String> p = baseParams();
        // user_id is set before putAll, so a user_id in map overrides the one from QxUser.
        p.put("user_id", QxUser.getInstance().userId);
        p.putAll(map);
        HttpsRequest.post(Constants.BASIC_REALNAME_APPLY, p, callBack);
    }

    /**
     * 客服小程序地址（只拼接 url，不请求）
     */
    public String getCustomerServiceMiniProgramUrl(String uid, QxRoleData d) {
        HashMap<String, String> p = baseParams();
        p.put("uid", uid);
        p.put("role_id", d.getRoleId());
        p.put("role_name", d.getRoleName());
        p.put("server_id", d.getServceId());
        Uri.Builder b = Uri.parse("https://" + DomainConfig.getH5ApiDomain(context) + "/customer/mini_program").buildUpon();
        // Uri.Builder encodes each value. The parameter order follows HashMap iteration, not the
        // order the keys were added.
        for (Map.Entry<String, String> e : p.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }
}
