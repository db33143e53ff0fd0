package com.evvanor.modules.datareport.adapter;

/**
 * @Description Enum value of advert status
 */
public enum AdvertStatusEnum {
    /**
     * Constants have no explicit values, so ordinal() follows declaration order and name() is the
     * identifier exactly as written. For example, SDK_Guest_LOGIN keeps its mixed case in name().
     * Reordering, inserting or renaming entries changes these ordinals and names for any code that
     * stores or compares them.
     */
    APPLICATION_INIT,

    /**
     * Ordinals start at zero in declaration order: APPLICATION_INIT is 0, SDK_INIT is 1 and
     * FIRST_OPEN is 2.
     */
    SDK_INIT,
    /**
     * 安装后首次启动
     */
    FIRST_OPEN,
    /**
     * 当前 activity 执行 onResume 方法
     */
    ON_RESUME,
    /**
     * 当前 activity 执行 onPause 方法
     */
    ON_PAUSE,
    /**
     * 应用退出（有概率不触发）
     */
    ON_DESTROY,
    /**
     * SDK激活
     */
    SDK_ACTIVE,
    /**
     * 完成注册
     */
    SDK_REGISTER,
    /**
     * 完成登录
     */
    SDK_LOGIN,
    /**
     * SDK 返回登录界面
     */
    SDK_LOGOUT,
    /**
     * 支付回调成功
     */
    SDK_PAY_FINISH,
    /**
     * 支付成功（当前币种交易额 / 是当前卡片用户唯一识别号）
     */
    FINAL_PAY_FINISH,
    /**
     * 支付方式
     */
    SDK_PAY_TYPE,
    /**
     * 创建订单
     */
    SDK_CREATE_ORDER,
    /**
     * 创建角色
     */
    GAME_CREATE_ROLE,
    /**
     * 登录角色
     */
    GAME_LOGIN_ROLE,
    /**
     * 更新等级
     */
    GAME_UPDATE_LEVEL,
    /**
     * 退出角色
     */
    GAME_LOGOUT_ROLE,
    /**
     * 用户 id（ sdk 中传递过来 ）
     */
    SDK_USER_ID,
    /**
     * 游戏仓库中权限申请后
     */
    ON_REQUEST_PERMISSIONS,

    /**
     * 第一次充值
     */
    FIRST_PURCHASE,
    /**
     * 加入购物车
     */
    ADD_TO_PAYMENT,
    /**
     * VIP 等级
     */
    VIP_LEVEL,
    /**
     * 成功结婚
     */
    GET_MARRIED,
    /**
     * 留存用户
     */
    RETENTED_USER,
    /**
     * 在线时长
     */
    ONLINE_TIME,
    /**
     * 成功加入联盟
     */
    JOIN_THE_ALLIANCE,
    /**
     * 城堡等级
     */
    CASTLE_LEVEL,
    /**
     * SDK Initialization Start SDK 开始初始化
     */
    SDK_INITIALIZATION_START,
    /**
     * SDK Initialization Complete SDK 完成初始化
     */

    SDK_INITIALIZATION_COMPLETE,
    /* 正常游戏启动=>弹出登录窗口=>打开登录页面=>SDK登录页面请求===>SDK登录页面渲染==>SDK登录成功数据请求==>SDK登录回调 */

    /**
     * SDK Popup Login 返回登录界面
     */
    SDK_POPUP_LOGIN,
    /**
     * SDK Open Login 返回登录界面
     */
    SDK_OPEN_LOGIN,
    /**
     * SDK 服务器计算登录
     */
    SDK_SERVER_TO_LOGIN,
    /**
     * SDK Successful Login 成功登录
     */
    SDK_SUCCESSFUL_LOGIN,
    /**
     * SDK 登录页网络请求
     */
    SDK_LOGIN_PAGE,
    /**
     * SDK Successful Register 成功注册
     */
    SDK_SUCCESSFUL_REGISTER,

    /**
     * CLICK LOGIN BUTTON 点击登陆按钮
     */
    SDK_CLICK_LOGIN_BUTTON,
    /**
     * SDK Send Login Data 发送登录数据
     */
    SDK_SEND_LOGIN_DATA,
    /**
     * SELECT REGISTER 选择注册
     */
    SDK_SELECT_REGISTER,
    /**
     * Facebook Login Facebook 登陆
     */
    SDK_FACEBOOK_LOGIN,
    /**
     * Google Login Google 登陆
     */
    SDK_GOOGLE_LOGIN,
    /**
     * 336 ACCOUNT  336 登陆
     */
    SDK_336_LOGIN,
    /**
     * Guest Login 访客登陆
     */
    SDK_Guest_LOGIN,

    /**
     * CLICK LOGON BUTTON 点击注册
     */
    SDK_CLICK_REGISTER_BUTTON,
    /**
     * 345 ACCOUNT 345账号登陆
     */
    SDK_345_LOGIN,
    /**
     * 351 ACCOUNT 351账号登陆
     */
    SDK_351_LOGIN,
    /**
     * 雷电 ACCOUNT 雷电账号登陆
     */
    SDK_LEIDIAN_LOGIN,
    /**
     * widget 广告开关等值
     */
    AD_OPEN_CLICK,
    /**
     * 广告展示，非点击，多次展示
     */
    AD_SHOW,
    /**
     * 广告变现
     */
    AD_REVENUE_PAID,
    /**
     * 广告点击
     */
    AD_SHOW_CLICK,
    /**
     * 广告播放完成
     */
    AD_SHOW_COMPILE,
    /**
     * 广告奖励
     */
    AD_REWARDED,
    /**
     * 广告关闭
     */
    AD_CLOSE
}
