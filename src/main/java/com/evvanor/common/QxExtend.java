/*
 * Lazily created singleton that dispatches extra channel features by integer code.
 * callFunctionWithParamsCallBack sends the privacy, user-agreement and customer-service codes to
 * SDKManager and reports any other code as unsupported through onFailed. isFunctionSupported
 * answers false for every code.
 */
package com.evvanor.common;

import android.app.Activity;

import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.callback.Callback1;

public class QxExtend {
    private static QxExtend qxExtend;

    private QxExtend() {

    }

    public static QxExtend getInstance() {
        if (qxExtend == null) {
            qxExtend = new QxExtend();
        }
        return qxExtend;
    }

    /**
     * 是否支持次功能
     *
     * @param code 对应功能码
     * @return
     */
    public boolean isFunctionSupported(int code) {


        return false;
    }

    public void callFunctionWithParamsCallBack(final Activity activity, final int code, final ExtendCallBack callBack, Object... msg) {
        if (code == SHOW_PRIVACY) {//隐私政策协议
            // onSuccess is called with no arguments, whatever value agreed holds, once SDKManager
            // invokes the callback.
            SDKManager.getInstance().showPrivacy(activity, new Callback1() {
                @Override
                public void onCallBack(Object agreed) {
                    if (callBack != null)
                        callBack.onSuccess();
                }
            });
        } else if (code == USER_AGREEMENT) {
            SDKManager.getInstance().userAgreement(activity, new Callback1() {
                @Override
                public void onCallBack(Object agreed) {
                    if (callBack != null)
                        callBack.onSuccess();
                }
            });
        } else if (code == OpenCustomerServiceMiniProgram) {
            // This branch calls back neither onSuccess nor onFailed.
            SDKManager.getInstance().openCustomerServiceMiniProgram(activity);
        } else if (callBack != null) {
            // Every other code, including SWITCH_PARAMS_DEBUG and the 1xx and 200 codes, ends
            // here, and with a null callBack the call has no effect.
            callBack.onFailed("此渠道不支持功能");
        }
    }

    /**
     * Callbacks from this class pass no arguments to onSuccess and one message string to onFailed.
     */
    public interface ExtendCallBack {
        void onSuccess(Object... msg);

        void onFailed(Object... msg);
    }


    /**
     * The codes are instance fields rather than static ones, so callers read them through
     * getInstance(), for example getInstance().SHOW_PRIVACY.
     */
    public final int UNDEFIEND = 0;
    /**
     * 切换域名环境
     */
    public final int SWITCH_PARAMS_DEBUG = 1;
    /**
     * 显示隐私协议
     */
    public final int SHOW_PRIVACY = 2;

    /**
     * 显示用户协议
     */
    public final int USER_AGREEMENT = 3;

    /*****************************************************以下功能暂作预留*********************************************************/
    /**
     * 进入论坛
     */
    public final int ENTER_BBS = 101;
    /**
     * 进入SDK平台页
     */
    public final int ENTER_PLATFORM = 102;
    /**
     * 显示悬浮按钮
     */
    public final int SHOW_TOOLBAR = 103;
    /**
     * 隐藏悬浮按钮
     */
    public final int HIDE_TOOLBAR = 104;
    /**
     * 显示实名制注册
     */
    public final int REAL_NAME_REGISTER = 105;

    /**
     * 防沉迷查询
     */
    public final int ANTI_ADDICTION_QUERY = 106;
    /**
     * 切换账号
     */
    public final int SWITCH_ACCOUNT = 107;

    /**
     * 分享
     */
    public final int SHARE = 108;

    /**
     * 自定义接口(具体需要看个渠道sdk接口文档)
     */
    public final int CUSTOM = 109;
    /**
     * 开始第三方闪屏
     */
    public final int SPLASH = 120;


    /**
     * 用于处理WebView切回后的正常播放问题
     */
    public final int WEBJS_ONRESUME_TIMERS = 200;
    /**
     * 打开客服小程序
     */
    public final int OpenCustomerServiceMiniProgram = 201;
}
