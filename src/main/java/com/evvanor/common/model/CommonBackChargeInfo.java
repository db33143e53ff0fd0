package com.evvanor.common.model;

/**
 * 充值结果：statusCode 0 完成，-2 未完成
 */
public class CommonBackChargeInfo {
    public int statusCode;
    public String desc;
}
