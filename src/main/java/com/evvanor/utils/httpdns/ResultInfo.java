package com.evvanor.utils.httpdns;

/**
 * 服务端返回 {"code":0,"msg":"","data":{...}}；data 为 "data" 成员的 JSON 文本，没有时为 ""。
 */
public class ResultInfo {
    public int code = -1;
    public String msg = "";
    public String data = "";

    @Override
    public String toString() {
        return "ResultInfo{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
