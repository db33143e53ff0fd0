/*
 * sendOrder copies every top-level key of the order JSON into string form fields. It posts them
 * synchronously to the notify endpoint with the channel name in the query string and blocks until
 * the ResultInfo returns.
 */
package com.evvanor.common.service.pay.order;

import android.content.Context;

import com.evvanor.common.api.config.Constants;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 渠道订单通知：把渠道的已支付订单同步发给后台（调用方已在子线程）。
 */
public class OrderManagerChannel {

    public static ResultInfo sendOrder(Context context, String platformName, JSONObject order) {
        Map<String, String> params = new HashMap<>();
        for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optString turns numbers and nested values into text, for example 600 becomes "600".
            params.put(key, order.optString(key));
        }
        // The URL is BASIC_URL_TITLE followed by "?ct=notify&channel=" and the platform name.
        ResultInfo resultInfo = HttpsRequest.postSync(Constants.BASIC_URL_TITLE + "?ct=notify&channel=" + platformName, params);
        LoggerUtil.d("notice order result: " + resultInfo);
        return resultInfo;
    }
}
