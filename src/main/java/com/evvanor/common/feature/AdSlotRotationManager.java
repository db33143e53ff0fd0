/*
 * Rotates through a list of ad slot IDs for one tag and persists the state in SharedPreferences.
 * getCurrentSlotId picks the slot to show and recordShow counts a show, advancing to the next slot
 * after MAX_SHOW_PER_SLOT shows and wrapping at the end. Both methods first reset the index and
 * counts when the stored local date differs from today. State is keyed by tag, so managers with
 * the same tag share counters.
 */
package com.evvanor.common.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 广告位轮播管理器。
 * <p>
 * 根据传入的广告位 ID 列表实现轮播：
 * - 每个 tag 独立计数和记录
 * - 每个广告位展示 MAX_SHOW_PER_SLOT 次后自动切换到下一个
 * - 所有广告位轮完后从头循环
 * - 每次获取广告位前按日期判断是否需要重置（跨天重置）
 * - 用单独的 SharedPreferences 文件持久化计数数据
 * <p>
 * 业务层使用：
 * <pre>
 * String slotId = adMgr.getCurrentSlotId();
 * adMgr.recordShow();
 * </pre>
 */
public class AdSlotRotationManager {

    /**
     * All tags share one prefs file. Keys are the tag plus these suffixes, e.g. tag "banner" gives
     * "banner_date", "banner_index" and "banner_count_0".
     */
    private static final String PREF_NAME    = "qxyx_ad_rotation";
    private static final String KEY_DATE     = "_date";
    private static final String KEY_INDEX    = "_index";
    private static final String KEY_COUNT_PREFIX = "_count_";

    /** 每个广告位最大展示次数 */
    public static final int MAX_SHOW_PER_SLOT = 10;


    private final Context  appContext;
    private final String   tag;
    private final String[] slotIds;

    /**
     * 构造器。
     *
     * @param context Activity / Application Context
     * @param tag     区分不同广告格式的标识
     * @param slotIds 该格式对应的广告位 ID 列表
     */
    public AdSlotRotationManager(Context context, String tag, String[] slotIds) {
        // Keeps only the application context, so the manager does not hold on to a passed
        // Activity.
        this.appContext  = context.getApplicationContext();
        this.tag         = tag;
        // A null list becomes empty, which makes getCurrentSlotId return "" and recordShow do
        // nothing.
        this.slotIds     = slotIds != null ? slotIds : new String[0];
    }

    /**
     * 解析逗号分隔的广告位 ID 字符串为数组。
     *
     * @param slotIdsStr 逗号分隔的广告位 ID 字符串（如 "slot1,slot2,slot3"）
     * @return 广告位 ID 数组
     */
    public static String[] parseSlotIds(String slotIdsStr) {
        if (TextUtils.isEmpty(slotIdsStr)) {
            return new String[0];
        }
        // Empty entries such as the middle of "a,,b" stay in the array as "". Trailing empty
        // entries are dropped by split.
        String[] ids = slotIdsStr.split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }
        return ids;
    }

    /** 获取当前应使用的广告位 ID，跨天时先重置 */
    public String getCurrentSlotId() {
        // With zero or one slot there is nothing to rotate, so prefs are never touched.
        if (slotIds.length == 0) return "";
        if (slotIds.length == 1) return slotIds[0];

        // 跨天检查，有必要就重置计数
        checkAndResetIfNewDay();

        // Corrects a stored index that the current list no longer covers, for example after the
        // list shrinks.
        int idx = safeIndex();
        return slotIds[idx];
    }

    /** 每展示一次广告就调用，记录展示次数，够数后切换到下一个广告位 */
    public void recordShow() {
        if (slotIds.length <= 1) return;

        checkAndResetIfNewDay();

        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        int idx = safeIndex();
        // With 3 slots at index 2 holding count 9, this makes 10, reaching the limit, so the index
        // wraps to (2+1)%3 = 0.
        int count = prefs.getInt(countKey(idx), 0) + 1;
        editor.putInt(countKey(idx), count);

        if (count >= MAX_SHOW_PER_SLOT) {
            int nextIdx = (idx + 1) % slotIds.length;
            editor.putInt(indexKey(), nextIdx);
            // Clears the next slot's old count so it gets a full MAX_SHOW_PER_SLOT shows.
            editor.putInt(countKey(nextIdx), 0);
        }
        // apply writes asynchronously, but later reads through the same prefs see the new values
        // at once.
        editor.apply();
    }

    /** 跨天重置计数，新的一天从第一个广告位开始 */
    private void checkAndResetIfNewDay() {
        SharedPreferences prefs = getPrefs();
        String today = todayStr();
        String savedDate = prefs.getString(dateKey(), "");
        // A missing date ("") also differs from today, so the first use of a tag initialises its
        // keys.
        if (!today.equals(savedDate)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(dateKey(), today);
            editor.putInt(indexKey(), 0);
            for (int i = 0; i < slotIds.length; i++) {
                editor.putInt(countKey(i), 0);
            }
            editor.apply();
        }
    }

    /** 保底防止索引越界，有问题自动重置为 0 */
    private int safeIndex() {
        // An index out of range is written back as 0 so later calls agree with the returned value.
        int idx = getPrefs().getInt(indexKey(), 0);
        if (idx < 0 || idx >= slotIds.length) {
            getPrefs().edit().putInt(indexKey(), 0).apply();
            return 0;
        }
        return idx;
    }

    /**
     * Formats the device's local date as "yyyyMMdd", so the reset happens at local midnight and
     * follows timezone changes.
     */
    private String todayStr() {
        // 使用本地日期
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    // -------------------------------------------------------------------
    // SharedPreferences key 工具方法
    // -------------------------------------------------------------------

    private String dateKey()  { return tag + KEY_DATE;  }

    private String indexKey() { return tag + KEY_INDEX;  }

    /**
     * Counts are keyed by position, not by slot ID, so reordering the list keeps counts on the old
     * positions.
     */
    private String countKey(int index) {
        return tag + KEY_COUNT_PREFIX + index;
    }

    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


}
