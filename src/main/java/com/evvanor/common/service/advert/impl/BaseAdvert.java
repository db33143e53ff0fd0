package com.evvanor.common.service.advert.impl;

import android.content.Context;

/**
 * 广告归因事件缓存：按 tag 分文件存到 SharedPreferences，key 为事件 id，值为事件 json。
 */
public class BaseAdvert {

    public static void setCacheEvent(Context context, String id, String json, String tag) {
        context.getSharedPreferences(tag, Context.MODE_PRIVATE).edit().putString(id, json).apply();
    }

    /**
     * @return the event kept under its tag, "" when there is none
     */
    public static String getCacheEvent(Context context, String id, String tag) {
        return context.getSharedPreferences(tag, Context.MODE_PRIVATE).getString(id, "");
    }
}
