/*
 * Collects common report fields in one map and sends a copy, plus an event name, as a form POST to
 * the track-log URL. init switches reporting on or off and fills the base fields; the setters add
 * user, device and package fields; pingOptionLog adds app fields before it sends the "app_option"
 * event. Every instance method synchronizes on the instance, so setters and pings from different
 * threads don't interleave on the map. Any field once set is carried by every later report until
 * it is replaced.
 */
package com.evvanor.inner.tracklog;

import android.content.Context;

import com.evvanor.common.api.config.Constants;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点日志：打开时每个 ping 连同已设置的公共值一起上报到 TRACK_lOG_REPORT，关闭时什么都不发。
 */
public class ApiLogReport {

    /**
     * Created lazily by getInstance and cleared by onDestroy; the next getInstance then builds a
     * new object with reporting off and an empty map.
     */
    private static ApiLogReport instance;
    /**
     * Stays false until init passes true; while it is false, pingEventLog returns before it builds
     * or sends anything.
     */
    private boolean isOpen;
    /** 已设置的公共值，每次上报都带上 */
    private final Map<String, String> values = new HashMap<>();

    public static synchronized ApiLogReport getInstance() {
        if (instance == null) {
            instance = new ApiLogReport();
        }
        return instance;
    }

    /**
     * A second init overwrites these eight keys, and the keys added by the setters stay in the
     * map.
     */
    public synchronized void init(boolean isOpen, String sdkName, String sdkVersion, String channel, String company,
                                  String gameId, String platform, String utma, String fromId) {
        this.isOpen = isOpen;
        values.put("sdk_name", sdkName);
        values.put("sdk_version", sdkVersion);
        values.put("channel", channel);
        values.put("company", company);
        values.put("game_id", gameId);
        values.put("platform", platform);
        values.put("utma", utma);
        values.put("from_id", fromId);
    }

    public synchronized void setContext(Context context) {
        // This writes the same key as setPackageName, so whichever of the two runs last decides
        // the value.
        values.put("package_name", context.getPackageName());
    }

    public synchronized void setUserId(String userId) {
        values.put("user_id", userId);
    }

    public synchronized void setUserUuid(String userUuid) {
        values.put("user_uuid", userUuid);
    }

    public synchronized void setDeviceUuid(String deviceUuid) {
        values.put("device_uuid", deviceUuid);
    }

    public synchronized void setPackageName(String packageName) {
        values.put("package_name", packageName);
    }

    public synchronized void pingEventLog(String event) {
        if (!isOpen) {
            return;
        }
        // 拷贝一份，上报线程不受之后的修改影响
        Map<String, String> params = new HashMap<>(values);
        params.put("event", event);
        // The post runs on a pool thread and its answer is only logged, so a failed report is
        // neither retried nor reported to the caller.
        HttpsRequest.post(Constants.BASIC_URL_TRACK_lOG_REPORT, params, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                LoggerUtil.d("track log " + event + ": " + resultInfo);
            }
        });
    }

    public synchronized void pingOptionLog(String appGameId, String ext, String clientType, String versionCode,
                                           String buildCode, String versionName) {
        // These keys stay in the shared map, so every later event also carries them, not just
        // "app_option".
        values.put("app_game_id", appGameId);
        values.put("ext", ext);
        values.put("client_type", clientType);
        values.put("version_code", versionCode);
        values.put("build_code", buildCode);
        values.put("version_name", versionName);
        pingEventLog("app_option");
    }

    /** 退出时丢弃实例：之后直到再次 init 都不再上报 */
    public static synchronized void onDestroy() {
        instance = null;
    }
}
