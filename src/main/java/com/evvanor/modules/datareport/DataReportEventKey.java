/*
 * Each constant wraps the string used as a configuration lookup key or as a report event type, and
 * getKey returns that string. It equals the constant's name except for CHANNEL_ID and the two
 * lowercase event keys.
 */
package com.evvanor.modules.datareport;

/**
 * 数据上报事件键枚举
 */
public enum DataReportEventKey {
    
    // 配置相关
    CHANNEL_ID("GAME_CHANNELID"),
    
    // 事件通知
    NOTIFY_TOUTIAO_PAY("notify_toutiao_pay"),
    /**
     * DataReportModule compares this key and NOTIFY_TOUTIAO_PAY with the "type" field of JSON sent
     * back by adapters, so the string must match exactly, including case.
     */
    GET_QXPACKAGE_ID("get_qxpackage_id"),
    
    // 配置信息键
    GOOGLE_CLIENT_ID("GOOGLE_CLIENT_ID"),
    LANGUAGE("LANGUAGE"),
    SDK_LOG_SWITCH("SDK_LOG_SWITCH"),
    ENABLE_ADREVENUE("ENABLE_ADREVENUE"),
    ADVERT_REPORT_SWITCH("ADVERT_REPORT_SWITCH"),
    ENABLE_DATA_REPORT_FIREBASE("ENABLE_DATA_REPORT_FIREBASE"),
    
    // URL配置
    SDK_URL("SDK_URL"),
    LOG_REPORT_URL("LOG_REPORT_URL"),
    
    // Appsflyer配置
    APPSFLYER_KEY("APPSFLYER_KEY"),
    
    // 引力配置
    YINLI_APPID("YINLI_APPID"),
    YINLI_TOKEN("YINLI_TOKEN"),
    
    // 广告配置
    ADVERT_NAME("ADVERT_NAME"),
    
    // 头条与TopOn广告配置
    TOUTIAO_APPID("TOUTIAO_APPID"),
    TOPON_APPID("TOPON_APPID"),
    TOPON_APPKEY("TOPON_APPKEY"),
    TOPON_REWARD_VIDEOID("TOPON_REWARD_VIDEOID"),
    TOPON_INTERSTITIAL_ADID("TOPON_INTERSTITIAL_ADID"),
    TOPON_SPLASH_ADID("TOPON_SPLASH_ADID"),
    
    // 其他渠道配置
    APKPURE_APPID("APKPURE_APPID"),
    HUAWEI_MARKET_ID("HUAWEI_MARKET_ID"),
    OPPO_APPSECRET("OPPO_APPSECRET"),
    RUSTORE_CONSOLEID("RUSTORE_CONSOLEID"),
    XIAO7_APPKEY("XIAO7_APPKEY"),
    GAME_PRIVACY_POLICY_URL("GAME_PRIVACY_POLICY_URL"),
    
    // Oppo广告配置
    OPPO_AD_APPID("OPPO_AD_APPID"),
    OPPO_REWARD_VIDEO_POS_ID("OPPO_REWARD_VIDEO_POS_ID");
    
    private final String key;
    
    DataReportEventKey(String key) {
        this.key = key;
    }
    
    /**
     * Returns the raw string; DataReportModule compares it with equals, not by enum identity.
     */
    public String getKey() {
        return key;
    }
}
