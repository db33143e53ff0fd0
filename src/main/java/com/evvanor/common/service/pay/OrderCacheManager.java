/*
 * Remembers which order ids have been reported as sent, as one boolean per id under the key
 * "order_" plus the id, in a private preferences file. Writes use apply, so later reads in the
 * same process see them at once while the disk write happens in the background.
 */
package com.evvanor.common.service.pay;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderCacheManager {
    // SharedPreferences名
    private static final String PREF_NAME = "order_send_cache";
    // 键前缀
    private static final String KEY_ORDER_PREFIX = "order_";

    private SharedPreferences sharedPreferences;

    public OrderCacheManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // 记录订单已发送（发送成功时调用）
    public void markOrderAsSent(String orderId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_ORDER_PREFIX + orderId, true);
        editor.apply();
    }

    // 检查订单是否已经发送过
    public boolean isOrderSent(String orderId) {
        // An id that was never marked reads as false.
        return sharedPreferences.getBoolean(KEY_ORDER_PREFIX + orderId, false);
    }

    // （可选）订单发送失败时清除记录，允许重试
    public void clearOrder(String orderId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(KEY_ORDER_PREFIX + orderId);
        editor.apply();
    }

    // （可选）清除所有发送记录
    public void clearAll() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in this preferences file only.
        editor.clear();
        editor.apply();
    }
}
