/*
 * The three public static fields are shared by all callers. openHeartbeat gates both starting the
 * timer and every tick. serverId and realPi are read again on each tick, so a change takes effect
 * in the next report. Both methods are synchronized on the class, which keeps a single Timer;
 * onDestroy cancels it and clears the field so a later call can start a new one.
 */
package com.evvanor.common.service.heartbeat;

import android.app.Activity;

import com.evvanor.common.api.config.Constants;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 防沉迷心跳：开关打开时立即上报一次，之后每 INTERVAL 毫秒上报用户、区服和 real_pi。
 */
public class HeartbeatApi {

    /**
     * 60 * 1000 is 60000 ms, one report per minute.
     */
    private static final long INTERVAL = 60 * 1000;
    /** 初始化接口的 open_heartbeat 为 1 时打开 */
    public static boolean openHeartbeat;
    public static String serverId;
    public static String realPi;
    private static Timer timer;

    public static synchronized void AddictionHeartBeat(Activity activity) {
        // 只有一个定时器，重复调用不再新建
        if (!openHeartbeat || timer != null) {
            return;
        }
        // A daemon timer thread, so it does not keep the process alive by itself.
        timer = new Timer("heartbeat", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Clearing the flag skips the report but leaves the timer running; only onDestroy
                // stops it.
                if (!openHeartbeat) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("user", QxUser.getInstance().userId);
                params.put("server", serverId);
                params.put("real_pi", realPi);
                // 定时器线程本就不在 UI 线程，直接同步请求
                LoggerUtil.d("heartbeat: " + HttpsRequest.postSync(Constants.BASIC_URL_ADDICTION_LOGIN_OUT, params));
            }
        }, 0, INTERVAL);
    }

    public static synchronized void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
