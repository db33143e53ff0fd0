package com.evvanor.common.model;

/**
 * 初始化参数
 */
public class QxInitParams {
}
