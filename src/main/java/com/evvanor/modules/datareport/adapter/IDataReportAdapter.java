package com.evvanor.modules.datareport.adapter;

import android.content.Context;

import com.evvanor.base.callback.CallBackObject;

/**
 * Events arrive either as free-form string key/value pairs or as AdvertStatusEnum values with an
 * untyped value. initSDK and initAcSDK are separate initialisation entry points.
 */
public interface IDataReportAdapter {
    /**
     * 广告数据同步
     *
     * @param context 上下文
     * @param key     事件名
     * @param value   事件值
     */
    void reportStringEvent(Context context, String key, String value);

    /**
     * 广告事件类数据同步
     *
     * @param context 上下文
     * @param keyEnum 事件类型
     * @param value   更新统计
     */
    void reportAdvertEvent(Context context, AdvertStatusEnum keyEnum, Object value);

    /**
     * 带回调数据
     *
     * @param context  上下文
     * @param callback 回调
     */
    void backToModule(Context context, CallBackObject callback);


    /**
     * gg 以及 topon 的初始化
     *
     * @param context 上下文
     */
    void initSDK(Context context);

    /**
     * 数数的初始化
     */
    void initAcSDK(Context context);
}
