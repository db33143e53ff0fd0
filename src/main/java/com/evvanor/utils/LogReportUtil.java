/*
 * Sends event logs through an Aliyun SLS LogProducerClient held by a lazily created singleton.
 * Each addLog builds a Log with the event name and content and passes it to sendLog, which adds a
 * device_ids object before handing the log to the client. Every send path returns without doing
 * anything while client is null, and sendLog reads the context stored by initProducer.
 */
package com.evvanor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.evvanor.utils.device.DeviceUtils;
import com.evvanor.utils.device.OaidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LogReportUtil {
    private static LogReportUtil logReportUtil;
    private LogProducerConfig config = null;
    private LogProducerClient client = null;

    private Context mContext;

    private LogReportUtil() {
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static LogReportUtil getInstance() {
        if (logReportUtil == null) {
            logReportUtil = new LogReportUtil();
        }
        return logReportUtil;
    }

    /**
     * Only stores the context; sendLog uses it to read the Android id and utma, so this must run
     * before any log is sent.
     */
    public void initProducer(Context context) {
        mContext = context;
    }

    public void addLog(String eventName, Object object) {
        if (client == null) {
            return;
        }

        Log log = new Log();
        log.putContent("event_name", eventName);
        // A JSONObject is stored as nested JSON; any other value is stored as its toString text.
        if (object instanceof JSONObject) {
            log.putContent("event_content", (JSONObject) object);
        } else {
            log.putContent("event_content", object.toString());
        }

        sendLog(log);
    }

    public void addLog(String eventName, String eventDes, Object object) {
        if (client == null) {
            return;
        }

        Log log = new Log();
        log.putContent("event_name", eventName);
        log.putContent("event_des", eventDes);
        if (object instanceof JSONObject) {
            log.putContent("event_content", (JSONObject) object);
        } else {
            log.putContent("event_content", object.toString());
        }

        sendLog(log);
    }

    public void sendLog(Log log) {
        if (client == null) {
            return;
        }

        JSONObject deviceObj = new JSONObject();
        try {
            // The two oaid keys are added only when non-empty, while android_id and qianxi_utma
            // are always put.
            if (!TextUtils.isEmpty(OaidUtil.getInstance().getOaid())) {
                deviceObj.put("qianxi_oaid", OaidUtil.getInstance().getOaid());
            }
            if (!TextUtils.isEmpty(OaidUtil.getInstance().getTouTiaoOaid())) {
                deviceObj.put("toutiao_oaid", OaidUtil.getInstance().getTouTiaoOaid());
            }
            deviceObj.put("android_id", DeviceUtils.getAndroidId(mContext));
            deviceObj.put("qianxi_utma", DeviceUtils.getUtma(mContext));

        } catch (JSONException e) {
            // A JSONException is printed and the log is still sent with the fields put before it.
            e.printStackTrace();
        }
        log.putContent("device_ids", deviceObj);

        client.addLog(log);
    }
}
