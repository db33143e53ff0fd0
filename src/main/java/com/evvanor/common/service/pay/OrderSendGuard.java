/*
 * Decides whether an order's success may be reported. tryLockOrder admits an id only if it is not
 * persisted as sent and not already claimed, and then claims it. markSent releases the claim and
 * persists the id, while markFailed only releases it, so the id can be claimed again.
 */
package com.evvanor.common.service.pay;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class OrderSendGuard {
    // 当前正在处理的订单集合
    private static final Set<String> inProgressOrders = new HashSet<>();
    /**
     * Only sent ids survive a restart, through this manager. The claim set is static and shared by
     * all guards in the process.
     */
    private final OrderCacheManager cacheManager;

    public OrderSendGuard(Context context) {
        this.cacheManager = new OrderCacheManager(context);
    }

    /**
     * 尝试锁定订单（准备发送）
     */
    public synchronized boolean tryLockOrder(String orderId) {
        // 检查是否已发送过
        if (cacheManager.isOrderSent(orderId)) {
            return false;
        }

        // 防止并发
        if (inProgressOrders.contains(orderId)) {
            return false;
        }

        inProgressOrders.add(orderId);
        return true;
    }

    /**
     * 发送成功，标记为已发送
     */
    public synchronized void markSent(String orderId) {
        inProgressOrders.remove(orderId);
        cacheManager.markOrderAsSent(orderId);
    }

    /**
     * 发送失败，清理锁状态
     */
    public synchronized void markFailed(String orderId) {
        inProgressOrders.remove(orderId);
        // 不清除缓存，保持可重试
    }
}
