/*
 * Sends HTTP requests with HttpURLConnection and turns each JSON answer into a ResultInfo. post
 * and get queue the work on the ThreadManager pool and give the result to the callback on that
 * same worker thread. postSync runs the same request on the caller's thread and returns it, so it
 * blocks its caller and, on the Android main thread, the platform throws
 * NetworkOnMainThreadException. Any exception during the request, including an answer that isn't
 * JSON, comes back as code -1 with the exception text in msg.
 */
package com.evvanor.utils.httpdns;

import android.os.Looper;

import com.evvanor.base.tools.thread.ThreadManager;
import com.evvanor.utils.futils.FLoggerUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：表单 POST / GET。异步请求在线程池中执行，回调在该工作线程（已准备 Looper）上，结果不为 null。
 */
public class HttpsRequest {
    public interface ResultInfoCallBack {
        void onFinish(ResultInfo resultInfo);
    }

    public static void post(String url, Map<String, String> params, ResultInfoCallBack callBack) {
        async(url, params, callBack);
    }

    public static void get(String url, ResultInfoCallBack callBack) {
        async(url, null, callBack);
    }

    public static ResultInfo postSync(String url, Map<String, String> params) {
        return request(url, params);
    }

    private static void async(final String url, final Map<String, String> params, final ResultInfoCallBack callBack) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Prepares a Looper only once per pool thread, since calling prepare a second time
                // on a thread throws.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                ResultInfo info = request(url, params);
                // With a null callback the request still runs and its result is dropped.
                if (callBack != null) {
                    callBack.onFinish(info);
                }
            }
        });
    }

    /**
     * params 为 null 时发 GET，否则发 UTF-8 表单 POST。任何失败返回 code -1，msg 为错误信息。
     */
    private static ResultInfo request(String url, Map<String, String> params) {
        ResultInfo info = new ResultInfo();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Waits up to 10 s to connect and up to 15 s for each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // A null params sends a GET, the default method; an empty map still sends a POST, with
            // an empty body.
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(body.toString().getBytes("UTF-8"));
                os.close();
            }
            int status = conn.getResponseCode();
            // Statuses of 400 and above read the error stream, so a JSON error body is still
            // parsed; a null stream leaves the text empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String text = out.toString("UTF-8");
            FLoggerUtil.d("http " + url + " " + params + " -> " + status + " " + text);
            // A body that isn't JSON, such as an HTML page or the empty text, throws here and is
            // caught as code -1.
            JSONObject json = new JSONObject(text);
            // An answer without a code field counts as -1, just like a failure.
            info.code = json.optInt("code", -1);
            info.msg = json.optString("msg");
            Object data = json.opt("data");
            // An object or array becomes its JSON text, so {"data":{"id":5}} gives {"id":5}; a
            // null or absent data gives "".
            info.data = data == null || data == JSONObject.NULL ? "" : data.toString();
        } catch (Exception e) {
            FLoggerUtil.Ex(e);
            info.code = -1;
            info.msg = e.toString();
            info.data = "";
        } finally {
            if (conn != null) {
                // Runs on both the success and the failure path, so the connection is released
                // either way.
                conn.disconnect();
            }
        }
        return info;
    }
}
