// Stand-in for the Aliyun SLS Android producer's Log: a plain replacement so the project's code runs; not the vendor's code.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log record: named contents. */
public class Log {
    private final Map<String, Object> contents = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        contents.put(key, value);
    }

    public void putContent(String key, JSONObject value) {
        contents.put(key, value);
    }
}
