/*
 * Builds the SDK's server endpoint URLs once, when the class is first loaded, from the domains
 * that DomainConfig returns for SDKManager.mApplication, so that application must already be set
 * before any field here is read. In the test environment, the main API base, the payment base, the
 * ad log URL and the update URL switch to http. Every other URL is always https. Most endpoints
 * are BASIC_URL_TITLE or BASIC_MDSURL_TITLE plus a "ct"/"ac" query naming the server action.
 * getSdkPrivacyUrl is the one URL rebuilt on each call.
 */
package com.evvanor.common.api.config;

import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.ConfigINIUtil;
import com.evvanor.utils.DomainConfig;

public class Constants {
    /**
     * Called again by each initializer below rather than cached, so each field reads the
     * environment flag at the moment it is built.
     */
    private static Boolean getCurrentEnvironment() {
        return DomainConfig.isTestEnvironment(SDKManager.mApplication);
    }

    private static String getCommonApiUrl() {
        return getCurrentEnvironment() ? "http://" + DomainConfig.getYisdkApiDomain(SDKManager.mApplication) : "https://" + DomainConfig.getYisdkApiDomain(SDKManager.mApplication);
    }

    //qxyx基地址
    public static Boolean BASIC_URL_ENVIR_TEST = getCurrentEnvironment();
    public static String BASIC_URL_TITLE = getCommonApiUrl() + "/";

    //支付基地址，测试环境使用 http
    public static String BASIC_MDSURL_TITLE = (getCurrentEnvironment() ? ("http://") : ("https://")) + DomainConfig.getPayDomain(SDKManager.mApplication) + "/";
    //添加oaid认证的url
    public static String BASIC_URL_OAID_CEM = "https://" + DomainConfig.getYisdkApiDomain(SDKManager.mApplication) + "/certs/oaid/";

    //广告日志
    public static String BASIC_URL_ADVERT = (getCurrentEnvironment() ? ("http://") : ("https://")) + DomainConfig.getLogDomain(SDKManager.mApplication) + "/?ct=log&ac=putin_log";
    //广告转化归因查询
    public static String BASIC_URL_ADVERT_CONVERT_INQUERY = "https://" + DomainConfig.getCollectDomain(SDKManager.mApplication) + "/api/v1/attributions/report/inquery";
    //广告转化归因上报
    public static String BASIC_URL_ADVERT_CONVERT_REPORT = "https://" + DomainConfig.getCollectDomain(SDKManager.mApplication) + "/api/v1/events/media/attribution/report";
    //AdSDK单个事件上报
    public static String BASIC_URL_TRACK_lOG_REPORT = "https://" + DomainConfig.getCollectDomain(SDKManager.mApplication) + "/api/v2/collect/track";
    //广告变现事件上报
    public static String BASIC_URL_ADVERT_MONETIZE = "https://" + DomainConfig.getCollectDomain(SDKManager.mApplication) + "/api/v1/events/media/ad";
    //防沉迷退出通知
    public static String BASIC_URL_ADDICTION_LOGIN_OUT = BASIC_URL_TITLE + "?ct=addiction&ac=heartbeat";
    //判断sdk是否需要更新
    public static String BASIC_URL_UPDATE = (getCurrentEnvironment() ? ("http://") : ("https://")) + DomainConfig.getApiDomain(SDKManager.mApplication) + "/?ct=init&ac=update";
    //application激活接口

    public static String BASIC_URL_ACTIVE = BASIC_URL_TITLE + "?ct=loadlog&ac=active";
    //创建统一订单

    public static String BASIC_URL_ORDER = BASIC_URL_TITLE + "?ct=union&ac=make_order";
    //生成支付订单

    public static String BASIC_URL_ORDER_PAY = BASIC_URL_TITLE + "?ct=pay&ac=make_order";
    //查询订单状态接口

    public static String BASIC_URL_ORDER_STATE = BASIC_URL_TITLE + "?ct=order&ac=pay_status";

    //获取订单状态
    public static String BASIC_URL_QUERY_ORDER_STATE = BASIC_URL_TITLE + "?ct=order&ac=get_status";

    //h5充值订单

    public static String BASIC_URL_H5ORDER = BASIC_MDSURL_TITLE + "?ct=wap";
    //查询当前渠道的充值方式

    public static String BASIC_URL_ORDER_INCOME_WAY = BASIC_URL_TITLE + "?ct=pay&ac=income_way";

    //用户登录相关
    //用户登录

    public static String BASIC_URL_USER_LOGIN = BASIC_URL_TITLE + "?ct=union&ac=login";

    //用户登录（user 接口）
    public static String BASIC_URL_USER_LOGIN_TRANSITION = BASIC_URL_TITLE + "?ct=user&ac=login";

    //用户登录相关打点
    public static String BASIC_URL_USER_LOGIN_DOT_LOG = BASIC_URL_TITLE + "?ct=loadlog&ac=online";
    //创建游戏角色

    public static String BASIC_URL_ROLD_ADD = BASIC_URL_TITLE + "?ct=role&ac=add";
    /**
     * The api_extend variants are separate server actions next to the role-based ones, with their
     * own URLs; neither replaces the other.
     */
    public static String BASIC_URL_EXTEND_ROLD_ADD = BASIC_URL_TITLE + "?ct=api_extend&ac=create_role";
    //退出游戏
    public static String BASIC_URL_EXTEND_EXIT_GAME = BASIC_URL_TITLE + "?ct=api_extend&ac=exit_game";
    //角色登录
    public static String BASIC_URL_ROLD_LOGIN = BASIC_URL_TITLE + "?ct=role&ac=login";

    //游戏角色登录
    public static String BASIC_URL_EXTEND_ROLE_LOGIN = BASIC_URL_TITLE + "?ct=api_extend&ac=enter_game";

    //上报游戏角色等级

    public static String BASIC_URL_ROLD_LEVEL = BASIC_URL_TITLE + "?ct=role&ac=level";
    public static String BASIC_URL_EXTEND_ROLD_LEVEL = BASIC_URL_TITLE + "?ct=api_extend&ac=upgrade_role";
    //访问服务器获取需要初始化的信息

    public static String BASIC_URL_INIT_SDK = BASIC_URL_TITLE + "?ct=init";
    //去检查是否需要更新APK

    public static String BASIC_URL_INIT_SDK_CHECK_UPDATE = BASIC_URL_TITLE + "?ct=init&ac=check_update";
    //获取公告信息接口

    public static String BASIC_URL_DOWNTIME = "https://" + DomainConfig.getYxfileDomain(SDKManager.mApplication) + "/yisdk/notice.json";

    /**
     * The trailing "?" lets a caller append its query parameters directly.
     */
    public static String BASIC_URL_TX_PAY = "https://" + DomainConfig.getYisdkApiDomain(SDKManager.mApplication) + "/index.php/notify/index/channel/yaowanqq?";

    /**
     * BASIC_MDSURL_TITLE already ends in "/", so this resolves to the pay domain's
     * "/midas_notify.php", with http in test builds.
     */
    public static String BASIC_URL_GOWAN_TX_PAY = BASIC_MDSURL_TITLE + "midas_notify.php";

    public static String BASIC_URL_GOWAN_HW_PAY = "https://" + DomainConfig.getYisdkApiDomain(SDKManager.mApplication) + "/index.php/notify/index/channel/huawei/platform_version/2?";

    public static String BASIC_URL_TX_YAOWANQQ_H5_PAY = BASIC_URL_TITLE+ "?ct=notify&channel=gowan";

    public static String BASIC_REALNAME_APPLY = BASIC_URL_TITLE + "?ct=user&ac=real_name";

    /**
     * A plain string kept apart from the URLs; like every field here it is non-final, so any code
     * can reassign it.
     */
    public static String SDK_Version = "10.0.0";

    /**
     * 好评有礼
     */
    public static String BASIC_GOOD_COMMENT = BASIC_URL_TITLE+ "?ct=evaluate&ac=get_info";
    /**
     * These share the "evaluate" controller with BASIC_GOOD_COMMENT and differ only in the action.
     */
    public static String BASIC_GOOD_COMMENT_GIFT = BASIC_URL_TITLE +"?ct=evaluate&ac=receive_gift";
    public static String BASIC_GOOD_COMMENT_NUMBER = BASIC_URL_TITLE +"?ct=evaluate&ac=log_record";
    /**
     * 获取隐私政策接口
     */
    public static String getSdkPrivacyUrl() {
        // Each value is read at call time, so the URL reflects the current channel and INI config
        // rather than the values at class load.
        String h5ApiDomain = DomainConfig.getH5ApiDomain(SDKManager.mApplication);
        String channel = SDKManager.getInstance().getPlatformName();
        String sdkType = ConfigINIUtil.getSDKType(SDKManager.mApplication);
        String gameId = ConfigINIUtil.getQxGameId(SDKManager.mApplication);
        String company = ConfigINIUtil.getCompanySubjectName(SDKManager.mApplication);
        // The theme is fixed to light. The other values are inserted as read, so an empty value
        // yields an empty parameter such as "game_id=".
        return "https://" + h5ApiDomain + "/clause/short?channel=" + channel + "&gosdk_type=" + sdkType + "&theme=light" + "&game_id=" + gameId + "&company=" + company;
    }
}
