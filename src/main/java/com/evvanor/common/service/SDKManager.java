/*
 * Connects the game to a single channel implementation, the class
 * com.evvanor.channel.api.ChannelApi, which is created by reflection and kept in mImpl. Through it
 * flow the lifecycle, login, payment, role-data, privacy and ad calls, each with local reporting
 * and server requests added. Startup is a chain: init sets up modules and a wake lock,
 * initBeforeSDKAPI hands a callback to the channel, componentInit waits for the OAID, and apiInit
 * asks the server for its init data. A successful server reply posts message 1 to EventHandler,
 * which sets isInitOK and only then calls the channel's init; failed replies retry through message
 * 0. Static mActivity, isban and the isInitOK flag are shared by every path, so login, pay and
 * hasExitView all depend on that chain having finished.
 */
package com.evvanor.common.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvanor.base.model.InfoSDK;
import com.evvanor.base.tools.parmas.ConfigINIUtil;
import com.evvanor.base.tools.parmas.ConfigKey;
import com.evvanor.channel.api.ActivityAdapter;
import com.evvanor.common.LocalConfig;
import com.evvanor.common.QxExtend;
import com.evvanor.common.QxSDK;
import com.evvanor.common.api.ApiClient;
import com.evvanor.common.api.module.fromid.ReadFromIdApi;
import com.evvanor.common.model.GoodCommentInfo;
import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.advert.impl.BaseAdvert;
import com.evvanor.common.service.distribute.IActivityCycle;
import com.evvanor.common.service.distribute.IAdRevenue;
import com.evvanor.common.service.distribute.IApplication;
import com.evvanor.common.service.distribute.IChannel;
import com.evvanor.common.service.distribute.ICommonNotifyChannel;
import com.evvanor.common.service.distribute.IPermission;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.common.service.distribute.IQXSDK;
import com.evvanor.common.service.distribute.IRoleDataAnaly;
import com.evvanor.common.service.distribute.ISecret;
import com.evvanor.common.service.distribute.IWebGame;
import com.evvanor.common.service.distribute.impl.PlatformCallbackImpl;
import com.evvanor.common.service.distribute.impl.WebGameFactory;
import com.evvanor.common.service.heartbeat.HeartbeatApi;
import com.evvanor.common.service.initactive.impl.InitActiveSdkManager;
import com.evvanor.common.service.installreceiver.api.InstallAppReceiver;
import com.evvanor.common.service.pay.OrderReportManager;
import com.evvanor.common.service.realname.impl.GowanRealNameActivity;
import com.evvanor.common.service.secret.SecretActivity;
import com.evvanor.common.service.update.UpdaterManager;
import com.evvanor.common.util.CommonUtil;
import com.evvanor.common.view.NoticeAdDialog;
import com.evvanor.common.view.NoticeDialog;
import com.evvanor.inner.tracklog.ApiLogReport;
import com.evvanor.modules.adrevenue.adapter.AdInfo;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.utils.LogReportUtil;
import com.evvanor.utils.ManifestUtil;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.callback.OnOaidCallBack;
import com.evvanor.utils.device.DeviceUtils;
import com.evvanor.utils.device.OaidSdkManager;
import com.evvanor.utils.device.OaidUtil;
import com.evvanor.utils.futils.FLoggerUtil;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.utils.httpdns.HttpsRequest;
import com.evvanor.utils.httpdns.ResultInfo;
import com.evvanor.utils.storage.SpUtils;
import com.evvanor.utils.ui.FindResHelper;
import com.evvanor.utils.ui.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton. Each interface method either forwards to mImpl or checks with
 * instanceof first, because the channel may implement only some of IActivityCycle, IRoleDataAnaly,
 * IPermission, IAdRevenue, IQXSDK, ISecret and ICommonNotifyChannel.
 */
public class SDKManager implements IActivityCycle, IRoleDataAnaly, IApplication, IPermission, IAdRevenue {
    public static int SECRET_REQUEST_CODE = 30000;
    /**
     * Created in init and bound to the calling thread's Looper. apiInit, getNotice and login post
     * to it, so init must have run before any of them.
     */
    EventHandler eventHandler;
    /**
     * The most recent activity handed in by init, login, pay or showExitView. Server callbacks,
     * notice dialogs and EventHandler use it in place of whatever activity started the request.
     */
    public static Activity mActivity;
    public static Application mApplication;

    /**
     * Created and acquired in init, acquired again in onResume, and released in onDestroy only if
     * held.
     */
    PowerManager.WakeLock mwakeLock;



    /**
     * Filled from the "isban" field of the server's init_notice. While it equals "true", apiInit
     * stops before completing init and login refuses to go on; it starts as the empty string,
     * which blocks nothing.
     */
    private static String isban = "";
    /**
     * Created on the first getInstance call and never replaced, so all static and instance state
     * below lives as long as the process.
     */
    private static SDKManager instance;

    /**
     * Holds whichever notice or downtime dialog was shown last. The downtime button's listener
     * dismisses it through this field, so a later notice that reassigns the field changes which
     * dialog that button dismisses.
     */
    private Dialog noticeDialog;

    /**
     * Forwards only when the channel implements IAdRevenue; otherwise nothing happens and the
     * callback is never invoked.
     */
    @Override
    public void openRewardAd(String scenarioId, Callback1<Boolean> callback) {
        if (mImpl instanceof IAdRevenue) {
            ((IAdRevenue) mImpl).openRewardAd(scenarioId, callback);
        }
    }

    /**
     * The first caller creates the instance; every later call returns that same object.
     */
    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /**
     * 描述：联运SDK当前版本号
     */
    public static String VersionName = "0.0";

    /**
     * 是否上传了运营统计数据
     */
    private boolean isSubmitData = false;

    /**
     * 是否初始化成功
     */
    private boolean isInitOK = false;

    /**
     * The wrapper built by setPlatformSdkCallBackCenter, not the listener the game passed in.
     * Routing through it lets login success and exit add reporting and process shutdown before or
     * after the game's own callback.
     */
    public QxSDK.QxSDKListener mQxsdkListener;

    /**
     * Null until getCommonInterfaceImpl loads the channel class. It stays null if that class
     * cannot be found or created, and many methods below call it without a null check.
     */
    private IChannel mImpl;

    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable timerRunnable;

    /**
     * 描述：订单信息
     */
    public QxOrder mQxOrder;

    /**
     * 描述：游戏数角色据，SDK上传角色数据信息后填充角色信息
     */
    public QxRoleData mQxRoleData;

    /**
     * Stores the base context for ActivityAdapter before the channel is loaded.
     * getCommonInterfaceImpl caches mImpl, so calling it twice here creates the channel object
     * only once.
     */
    @Override
    public void attachBaseContext(Application application, Context mContext) {
        ActivityAdapter.mContext = mContext;
        if (getCommonInterfaceImpl(mContext) instanceof IApplication) {
            ((IApplication) getCommonInterfaceImpl(mContext)).attachBaseContext(application,mContext);
        }
    }

    /**
     * The resource finder, toast helper and net logger are set up before the channel's own
     * applicationOnCreate runs, so the channel can already use them. The package id is read last
     * from the CHANNEL_ID config key and defaults to the empty string.
     */
    @Override
    public void applicationOnCreate(Application mApplication) {
        SDKManager.mApplication = mApplication;
        FindResHelper.init(mApplication);
        ToastUtil.getToastUtil().init(mApplication);
        FLoggerUtil.init(com.evvanor.utils.ConfigINIUtil.getAllNetLogEnable(mApplication));
        if (getCommonInterfaceImpl(mApplication) instanceof IApplication) {
            ((IApplication) getCommonInterfaceImpl(mApplication)).applicationOnCreate(mApplication);
        }
        InfoSDK.getInstance().setPackageId(ConfigINIUtil.getConfigValue(mApplication, ConfigKey.CHANNEL_ID, ""));
    }

    /**
     * Starts the init chain; control returns to the caller before any server response arrives.
     * Success or failure reaches the game later through the wrapped listener.
     */
    @Override
    public void init(final Activity activity, QxInitParams qxInitParams, QxSDK.QxSDKListener qxsdkListener, IPlatformCallback iPlatformCallback) {
        // MainModule is set up first because the ad module and every notifyAdvertReport call below
        // go through it. The ad module is set up only when enableAd is on.
        MainModule.getInstance().init(activity);
        if (MainModule.getInstance().enableAd) {
            MainModule.getInstance().getAdModule().init(activity);
        }
        mActivity = activity;
        // A SCREEN_DIM wake lock keeps the screen from turning off while the game runs. It is
        // tagged with the package name. Not reference counted, so the one release in onDestroy
        // frees it however often onResume acquired it.
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        mwakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, activity.getPackageName());
        mwakeLock.setReferenceCounted(false);
        mwakeLock.acquire();
        // The wrapper is created before the channel exists, so every later channel callback
        // reaches the game through it.
        mQxsdkListener = setPlatformSdkCallBackCenter(qxsdkListener);
        // When the channel class is missing, mImpl stays null and only a toast appears.
        // initBeforeSDKAPI then skips the channel, the callback below is never invoked, and
        // componentInit and apiInit never run.
        if ((mImpl = getCommonInterfaceImpl(activity)) == null) {
            ToastUtil.getToastUtil().showToast("找不到渠道融合文件，请检查类名是否匹配");
        }
        // The handler keeps only a weak reference to this manager, so queued retries do nothing
        // once the manager is no longer referenced.
        eventHandler = new EventHandler(this);
        // componentInit runs only when the channel calls back from its own initBeforeSDKAPI, so
        // the channel decides when the rest of the startup continues.
        initBeforeSDKAPI(activity, new Callback1() {
            @Override
            public void onCallBack(Object o) {
                componentInit(activity);
            }
        });
    }

    /**
     * Starts OAID collection and track logging, reports the app launch and APPLICATION_INIT, then
     * hands the callback to the channel. These reports are sent before the channel is asked to do
     * anything.
     */
    @Override
    public void initBeforeSDKAPI(Activity activity, Callback1 callback) {
        OaidUtil.getInstance().init(activity);
        // Logging is switched on only when the config value is exactly "1"; a missing key falls
        // back to "0", which leaves it off.
        boolean isOpen = ConfigINIUtil.readConfigFromFile(activity, "REPORT_WANXIANG_LOG", "0").equals("1");
        // The platform name fills several of the logger's fields. When mImpl is null,
        // getPlatformName returns the empty string for all of them.
        ApiLogReport.getInstance().init(isOpen, getPlatformName(), getPlatformVersion(), getPlatformName(), "gowan", com.evvanor.utils.ConfigINIUtil.getQxGameId(activity), getPlatformName(), DeviceUtils.getUtma(activity), com.evvanor.utils.ConfigINIUtil.getQxFromId(activity));
        ApiLogReport.getInstance().setContext(activity);
        ApiLogReport.getInstance().pingEventLog("app_launch");
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.APPLICATION_INIT, activity);
        ApiLogReport.getInstance().pingOptionLog(ManifestUtil.getGameId(activity), "", com.evvanor.utils.ConfigINIUtil.getClientTypeString(activity), ManifestUtil.getVersionCode(activity) + "", ManifestUtil.getVersionCode(activity) + "", ManifestUtil.getVersionName(activity));

        // Without a channel the callback is dropped here, which ends the init chain.
        if (mImpl != null) {
            mImpl.initBeforeSDKAPI(activity, callback);
        }
    }

    /**
     * Reached only through the channel's callback, so mImpl is non-null when it is read below.
     * apiInit waits for the OAID result, whatever value comes back, so the device id is requested
     * before the server init call is made.
     */
    public void componentInit(final Activity activity) {
        SpUtils.setContext(activity);
        VersionName = mImpl.getPlatformVersion();
        LoggerUtil.d(getInstance().getPlatformName() + "|" + VersionName);
        OaidSdkManager.getInstance().getOAID(activity ,new OnOaidCallBack() {
            @Override
            public void OnResult(String oaid) {
                LoggerUtil.d("client--OAIDSDK初始化,获取的oaid是:" + oaid );
                apiInit();
            }
        });
    }

    /**
     * Reports SDK_INIT, triggers activation, and requests the server init data. init, the retry
     * message 0 and login all call it, so activation and the SDK_INIT report repeat on each call.
     */
    private void apiInit() {
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.SDK_INIT, null);
        InitActiveSdkManager.getInstance(mActivity).sdkActive();


        ApiClient.getInstance(mActivity).sdkInit(new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                LoggerUtil.d("api--初始化完成，当前请求的包id："+ ReadFromIdApi.getRealFromId(mActivity) + " 返回码:" + resultInfo.code, "qxyx_event");
                // Any non-zero code schedules message 0, which calls apiInit again after 2000 ms.
                // There is no retry limit, so a server that keeps failing is polled every two
                // seconds.
                if (resultInfo.code != 0) {
                    eventHandler.sendEmptyMessageDelayed(0, 2000);
                    return;
                }

                // A zero code with empty data does nothing: no retry is scheduled and init never
                // completes.
                if (!TextUtils.isEmpty(resultInfo.data)) {
                    try {
                        JSONObject jsonData = new JSONObject(resultInfo.data.trim());

                        // Notices, the web-game URL, the downtime check and the heartbeat switch
                        // are applied only while the current activity is alive. A finishing
                        // activity skips them but still lets init complete below.
                        if (mActivity != null && !mActivity.isFinishing()) {
                            getNotice(jsonData);
                            noticeWeiDuan(jsonData);
                            downTime();

                            // An open_heartbeat value of 1 turns the heartbeat on; 0, a missing
                            // key or any other value turns it off.
                            int heartbeatSwitch = jsonData.optInt("open_heartbeat", 0);
                            if (heartbeatSwitch == 1) {
                                HeartbeatApi.openHeartbeat = true;
                            } else {
                                HeartbeatApi.openHeartbeat = false;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("commonsdk", "融合初始化解析出现异常");
                    }
                    // This check comes after getNotice has parsed the reply, so a ban flag in this
                    // very response stops init here.
                    if ("true".equals(isban)) {
                        FLoggerUtil.e("isban is true,不再继续");
                        return;
                    }
                    // Guarded so that repeated apiInit calls from login retries do not start the
                    // channel's init twice. sendEmptyMessage carries no object, so EventHandler
                    // passes null as the init params.
                    if (!isInitOK) {
                        eventHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    /**
     * Always reports agreement with true, on the caller's thread, before returning.
     */
    public void userAgreement(Activity activity, Callback1<Boolean> callBack){
        callBack.onCallBack(true);
    }

    /**
     * Stores the string "false" under the "activate" key in shared preferences.
     */
    public void clearActivate(Activity mContext) {
        SpUtils.setStringValue(mContext, "activate", "false");
    }

    /**
     * 融合隐私协议
     *
     * @param mActivity  上下文
     * @param goInternet 请求网络之后的回调
     */
    public void showPrivacy(Activity mActivity, Callback1 goInternet) {
        // The channel's ISecret.showPrivacy returns true when it has shown its own page. A false
        // result, or a channel without ISecret, opens the common privacy activity.
        if (!(mImpl instanceof ISecret) || !((ISecret) mImpl).showPrivacy(mActivity)) {
            SDKManager.getInstance().showCommonSecretAgreeView(mActivity);
        }
    }

    /*
      打开通用隐私协议页面
     */
    public void showCommonSecretAgreeView(Activity activity) {
        activity.startActivity(new Intent(activity, SecretActivity.class));
    }

    /**
     * Set by the two-argument showCommonSecretAgreeView. If agreement is already stored, that
     * method calls it at once with true; otherwise the value stays here while the privacy page
     * opens.
     */
    public Callback1 secretCallback;

    /**
     * If agreement is already stored, the callback gets true synchronously and no page opens.
     * Otherwise the activity is started on the UI thread, because callers may be on any thread.
     */
    public void showCommonSecretAgreeView(Activity activity, Callback1 secretCallback) {
        this.secretCallback = secretCallback;
        if (!QxClientInfo.isAgreeSecret(activity)) {
            Intent secretActivity = new Intent(activity, SecretActivity.class);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(secretActivity);
                }
            });
        } else {
            this.secretCallback.onCallBack(true);
        }
    }


    /**
     * The channel sees the permission result first; the ON_REQUEST_PERMISSIONS report is sent
     * afterwards against mActivity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mImpl instanceof IPermission) {
            ((IPermission) mImpl).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.ON_REQUEST_PERMISSIONS, null);
    }

    /*
    实名认证
     */
    public void showRealNameActivity(final Activity activity, final QxExtend.ExtendCallBack realNameCallBack) {
        // Asks the server with mode "2" whether real-name verification is needed. A zero code is
        // treated as already verified: the callback gets a success JSON with code 0 and a message.
        // Any other code opens the real-name request flow. Both branches run on the UI thread
        // because the response may arrive on another thread.
        HashMap<String, String> requestParam = new HashMap<>();
        requestParam.put("mode", "2");

        ApiClient.getInstance(activity).realNameApply(requestParam, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo info) {

                FLoggerUtil.d(info.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info.code == 0) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("code", 0);
                                jsonObject.put("msg", "已经进行过实名认证，无需多次认证");
                                realNameCallBack.onSuccess(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            GowanRealNameActivity.RealNameRequest(activity, realNameCallBack);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only one ban dialog exists at a time. A second call while it is showing returns early, so
     * repeated ban notices do not stack dialogs.
     */
    AlertDialog banDialog = null;
    private void showAlertDialog(final Activity activity, String title, String msg) {
        if (banDialog != null && banDialog.isShowing()) {
            FLoggerUtil.d("有dialog展示..");
            return;
        }
        AlertDialog.Builder builder;
        // API 21 and above uses the Material light alert theme; older devices fall back to the
        // Holo light theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        }
        // The layout and view ids are found by name at runtime through FindResHelper, so the
        // layout must define tv_title, tv_msg, confi and rl_confrim.
        View view = View.inflate(activity, FindResHelper.RLayout("gowan_commonsdk_ban_dialog"), null);
        TextView header = view.findViewById(FindResHelper.RId("tv_title"));
        header.getPaint().setFakeBoldText(true);
        header.setText(title);
        TextView content = view.findViewById(FindResHelper.RId("tv_msg"));
        // The two leading tabs indent the first line of the message body.
        content.setText("\t\t" + msg);
        TextView confrim = view.findViewById(FindResHelper.RId("confi"));
        confrim.getPaint().setFakeBoldText(true);
        confrim.setText("确定");
        RelativeLayout rl = view.findViewById(FindResHelper.RId("rl_confrim"));
        banDialog = builder.setView(view).create();
        banDialog.show();
        // The listener is attached after show. Tapping it only dismisses the dialog; the game
        // keeps running, and isban stays "true" for later logins.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    banDialog.dismiss();
                } catch (Exception e) {
                    FLoggerUtil.Ex(e);
                }
            }
        });
    }

    /**
     * Asks the server for a maintenance window. When CommonUtil.checkDownTime accepts start_time
     * and end_time, a notice dialog is shown whose button finishes the activity and exits the
     * process, and the game's onInitFailed receives -1. A missing start_time, end_time or content
     * key throws, is logged, and suppresses both the dialog and the failure callback.
     */
    private void downTime() {
        ApiClient.getInstance(mActivity).downTime(new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                String jsonStr = resultInfo.data;
                FLoggerUtil.d("downTime=" + jsonStr);
                boolean weihu = false;
                try {
                    if (!TextUtils.isEmpty(jsonStr)) {
                        JSONObject json = new JSONObject(jsonStr);
                        String start_time = json.getString("start_time");
                        String end_time = json.getString("end_time");
                        boolean flag = CommonUtil.checkDownTime(start_time, end_time);
                        if (flag) {
                            String content = json.getString("content");
                            FLoggerUtil.d("服务器维护中 content=" + content);
                            weihu = true;
                            if (mActivity != null && !mActivity.isFinishing()) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener dismisses through the noticeDialog field
                                        // rather than a local variable. The button ends the whole
                                        // process with System.exit(0), not just the activity.
                                        noticeDialog = NoticeDialog.newNoticeDialog(mActivity, null, "公告", content, "center", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                noticeDialog.dismiss();
                                                mActivity.finish();
                                                System.exit(0);
                                            }
                                        }, null);
                                        noticeDialog.show();
                                    }
                                });
                            }
                        }
                    } else {
                        LoggerUtil.d("commonsdk", "宕机公告出现异常");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoggerUtil.d("commonsdk", "宕机公告出现异常");
                }
                // onInitFailed is called on whatever thread delivered the response, even if the
                // dialog could not be shown because the activity was finishing.
                if (weihu) {
                    mQxsdkListener.onInitFailed(-1, "服务器维护");
                }
            }
        });
    }

    /**
     * 描述：检查更新
     */
    @Deprecated
    private void checkUpdate() {
        ApiClient.getInstance(mActivity).sdkInitCheckUpdate(new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                if (!TextUtils.isEmpty(resultInfo.data)) {
                    try {
                        JSONObject jsonData = new JSONObject(resultInfo.data.trim());
                        String version = jsonData.optString("app_version");
                        int status = jsonData.optInt("update_level");
                        String msg = jsonData.optString("update_msg");
                        String apkUrl = jsonData.optString("update_url");
                        UpdaterManager.getInstance(mActivity).update(status, version, apkUrl, msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoggerUtil.d("融合强更解析出现异常");
                    }
                }
            }
        });
    }

    /**
     * Set only when the game type is "weiduan" and the server reply has a weiduan object;
     * otherwise it stays null.
     */
    private IWebGame webGame;

    /**
     * Does nothing unless the configured game type string is exactly "weiduan". optString yields
     * "" when app_game_url is missing, so loadGame may receive an empty URL.
     */
    private void noticeWeiDuan(JSONObject json) {
        if (!com.evvanor.common.model.ConfigManager.getInstance().getGameTypeStr(mActivity).equals("weiduan")) {
            return;
        }
        if (json.has("weiduan")) {
            webGame = WebGameFactory.getChannel(IWebGame.class);
            if (webGame != null) {
                JSONObject jsonWeiDuan = json.optJSONObject("weiduan");
                String App_Game_url = jsonWeiDuan.optString("app_game_url");
                webGame.loadGame(App_Game_url);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        FLoggerUtil.e("onConfigurationChanged");
    }

    /**
     * Every notice field is read with getString, so a notice missing any key (title, content,
     * url_type, url, image_land, image, id, align or isban) throws before isban is assigned. No
     * dialog is shown and the previous ban state is kept. A missing or empty init_notice returns
     * quietly.
     */
    private void getNotice(JSONObject json) {
        try {

            if (!json.has("init_notice")) {
                return;
            }
            JSONObject jsonNotice = json.optJSONObject("init_notice");

            if (jsonNotice == null || jsonNotice.length() == 0) {
                FLoggerUtil.e("非公告 jsonNotice is null");
                return;
            }

            final String title = jsonNotice.getString("title");
            final String content = jsonNotice.getString("content");
            final String url_type = jsonNotice.getString("url_type");
            final String url = jsonNotice.getString("url");
            final String image_land = jsonNotice.getString("image_land");
            final String image = jsonNotice.getString("image");
            // The value is discarded; the call only makes a notice without an id fail parsing.
            jsonNotice.getString("id");
            final String align = jsonNotice.getString("align");
             isban = jsonNotice.getString("isban");

            // A ban notice shows the blocking alert with the notice title and content. Any other
            // value shows an ordinary notice. Both are posted to eventHandler, which runs them on
            // the Looper init was called from.
            if(isban.equals("true")){
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog(mActivity,title,content);
                    }
                });
            }else {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty image means a text notice with the server's alignment. With an
                        // image, the portrait or landscape variant is picked from the current
                        // orientation at display time; for example, a device in landscape gets
                        // image_land.
                        if (TextUtils.isEmpty(image)) {
                            FLoggerUtil.d("newNoticeDialog");
                            noticeDialog = NoticeDialog.newNoticeDialog(mActivity, url, title, content, align, null, url_type);
                            noticeDialog.show();
                        } else {
                            FLoggerUtil.d("newNoticeAdDialog");
                            int orientation = mActivity.getResources().getConfiguration().orientation;//获取屏幕方向
                            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                noticeDialog = NoticeAdDialog.newNoticeAdDialog(mActivity, image, url, title, url_type);
                            } else {
                                noticeDialog = NoticeAdDialog.newNoticeAdDialog(mActivity, image_land, url, title, url_type);
                            }
                            noticeDialog.show();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FLoggerUtil.e("解析公告异常");
        }
    }

    /**
     * Loads the channel class by name only while mImpl is null. A failure is printed and null
     * returned, so the next call tries to load it again. Once loaded, the same instance is
     * returned for the life of the process.
     */
    public IChannel getCommonInterfaceImpl(Context mActivity) {
        try {
            if (mImpl == null) {
                Class<?> aClass = Class.forName("com.evvanor.channel.api.ChannelApi");
                mImpl = (IChannel) aClass.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return mImpl;
    }

    /**
     * 描述：渠道登录
     */
    @Override
    public void login(Activity activity) {
        // While banned, login only calls apiInit again, so a changed server notice can lift the
        // ban, and the channel login is skipped.
        if (!TextUtils.isEmpty(isban)&&isban.equals("true")){
            apiInit();
            FLoggerUtil.w("isban is true stop login");
            return;
        }

        mActivity = activity;
        // The cached user is cleared before the channel login, so a pay started during login sees
        // an empty user id and stops.
        QxUser.getInstance().clean();
        InstallAppReceiver.registerInstallAppBroadcastReceiver(activity);
        if (!isInitOK) {
            apiInit();
            eventHandler.sendEmptyMessageDelayed(3, 250);
        } else if (mImpl != null) {
            mImpl.login(activity);
        }
    }

    /**
     * 描述：渠道支付
     *
     * @param chargeInfo 充值数据(包含充值服的id、角色id、角色名称、充值金额、cp方订单号)
     */
    @Override
    public void pay(final Activity context, final QxOrder chargeInfo) {
        ApiLogReport.getInstance().pingEventLog("pay_start");
        if (!isInitOK) {
            ToastUtil.getToastUtil().showToast("初始化未成功，请重新打开游戏");
            Log.e("commonsdk", "初始化失败，停止充值");
            return;
        }

        mActivity = context;

        mQxOrder = chargeInfo;

        // Only a warning; payment goes on even if no role data was submitted.
        if (!isSubmitData) {
            ToastUtil.getToastUtil().showToast("角色登录、切换后请发送运营统计数据！~");
        }

        String uid = QxUser.getInstance().userId;

        // With no user id the order is marked failed and the method returns without calling the
        // channel or any listener.
        if (TextUtils.isEmpty(uid)) {
            chargeInfo.setState(false);
            chargeInfo.setMsg("用户信息过期，请重新登录");
            FLoggerUtil.d("用户信息过期，请重新登录");
            return;
        }

        chargeInfo.setUid(uid);

        // 默认给失败，成功会更改
        chargeInfo.setState(false);
        chargeInfo.setMsg("获取充值信息失败，请稍后再试");

        // A channel with IQXSDK can veto the payment. Only a Boolean true result continues; false,
        // null or any other object ends the payment silently, leaving the default failure state
        // above.
        if (mImpl instanceof IQXSDK) {
            //支付安全检测
            ((IQXSDK) mImpl).payCheck(mActivity, chargeInfo, new Callback1() {
                @Override
                public void onCallBack(Object o) {
                    if (o instanceof Boolean && (Boolean) o) {
                        commonMakeOrder(context, chargeInfo);
                    }
                }
            });
        } else {
            commonMakeOrder(context, chargeInfo);
        }
    }

    /**
     * Channels that sign orders themselves create the order through mImpl.getOrderId. Otherwise
     * pending orders are checked and reported first (the channel's payFinish runs when that
     * finishes), while the order is created on this SDK's server. The two requests run
     * concurrently, not one after the other.
     */
    private void commonMakeOrder(final Activity context, final QxOrder chargeInfo) {
        if (mImpl.isNeedChargeSign()) {
            mImpl.getOrderId(chargeInfo, context, new HttpsRequest.ResultInfoCallBack() {
                @Override
                public void onFinish(ResultInfo resultInfo) {
                    FLoggerUtil.d("特殊渠道获取订单信息");
                    deChargeInfoResult(context, chargeInfo, resultInfo);
                }
            });
        } else {
            //检查并上报未完成的订单
            OrderReportManager.getInstance().checkAndReportOrder(context, new Callback1() {
                @Override
                public void onCallBack(Object o) {
                    if (mImpl instanceof ICommonNotifyChannel) {
                        ((ICommonNotifyChannel) mImpl).payFinish();
                    }
                }
            });
            //普通模式下，先创建订单，再处理订单结果
            getOrderId(chargeInfo, context, new HttpsRequest.ResultInfoCallBack() {
                @Override
                public void onFinish(ResultInfo resultInfo) {
                    FLoggerUtil.d("普通获取订单信息");
                    deChargeInfoResult(context, chargeInfo, resultInfo);
                }
            });
        }

    }


    /**
     * Copies the server order onto chargeInfo and marks it successful, reports SDK_CREATE_ORDER,
     * and queues the order in OrderReportManager. order_id is required; pay_amount defaults to 0
     * and the other fields to empty strings. A JSON error marks the order failed. A null result or
     * non-zero code shows the server message, or a default text for null, as a toast on the UI
     * thread and stores it on the order.
     */
    public void deChargeInfoResult(final Activity activity, final QxOrder chargeInfo, ResultInfo resultInfo) {
        if (resultInfo != null && resultInfo.code == 0) {
            //  {"code":0,"msg":"","data":{"order_id":"","pay_amount":100}}
            if (!TextUtils.isEmpty(resultInfo.data)) {
                try {
                    JSONObject j = new JSONObject(resultInfo.data);
                    chargeInfo.setSever_amount(j.optInt("pay_amount")); // 服务端金额
                    chargeInfo.setOrderId(j.getString("order_id")); // sdk服订单编号
                    chargeInfo.setOrderSign(j.optString("order_sign"));// 订单签名
                    chargeInfo.setCut_pay(j.optString("cut_pay"));
                    chargeInfo.setExt(j.optString("ext"));
                    chargeInfo.setChannelProductId(j.optString("channel_product_id"));
                    chargeInfo.setState(true);
                    // 获取订单成功后 发送创建订单事件
                    advertCreateOrderReport(activity,chargeInfo);
                    //本次订单放入排队队列
                    OrderReportManager.saveOrder(activity, chargeInfo);
                } catch (JSONException e) {
                    chargeInfo.setState(false);
                    e.printStackTrace();
                }
            }
        } else {
            // 提示获取订单失败
            final String msg = resultInfo != null ? resultInfo.msg : "获取充值信息失败，请稍后再试";
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getToastUtil().showToast(msg);
                }
            });
            chargeInfo.setState(false);
            chargeInfo.setMsg(msg);
        }

        // A zero code with empty data leaves the failure state set by pay, so this returns too,
        // just like a parse error.
        if (!chargeInfo.isState()) {
            return;
        }

        ApiClient.getInstance(mActivity).orderNotify(new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                if (resultInfo != null) {
                    return;
                }
                mImpl.pay(mActivity, chargeInfo);
            }
        });

    }


    /**
     * 描述：创建订单
     */
    @Override
    public void getOrderId(QxOrder chargeInfo, Activity context, final HttpsRequest.ResultInfoCallBack resultInfoCallBack) {
        ApiClient.getInstance(mActivity).orderCreate(chargeInfo, null, resultInfoCallBack);
    }

    /**
     * Calls the channel directly; there is no null check on mImpl.
     */
    @Override
    public void showRefundPage() {
        mImpl.showRefundPage();
    }

    /**
     * Sends the SDK_CREATE_ORDER report against mActivity with no extra data attached.
     */
    private void advertCreateOrderReport(Context context, QxOrder chargeInfo) {
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.SDK_CREATE_ORDER, null);
    }


    /**
     * 描述：显示退出界面
     */
    @Override
    public boolean showExitView(Activity activity) {
        mActivity = activity;
        return mImpl != null && mImpl.showExitView(activity);
    }

    /**
     * Sets the SDK's log flag first, then passes the same flag to the channel if one is loaded.
     */
    @Override
    public void setDebug(boolean debug) {
        if (debug) {
            LoggerUtil.DEBUG = true;
        } else {
            LoggerUtil.DEBUG = false;
        }
        if (mImpl != null) {
            mImpl.setDebug(debug);
        }
    }

    /**
     * 描述：用户信息上传
     *
     * @param
     */
    @Override
    public void submitGameData(Activity activity, QxRoleData d) {
        if (TextUtils.isEmpty(d.getUserMoney()) || TextUtils.isEmpty(d.getVipLevel())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.getToastUtil().showToast("缺少用户余额或者，vip等级的数据上报");
                }
            });
        } else {
            isSubmitData = true;
            String uid = mImpl.getUserId();
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            mQxRoleData = d;

            String serverId = mQxRoleData.getServceId();
            // An empty server id falls back to the app's label from the manifest for the
            // heartbeat.
            HeartbeatApi.serverId = TextUtils.isEmpty(serverId) ? ManifestUtil.getLabelRes(activity) : serverId;

            HeartbeatApi.AddictionHeartBeat(activity);
            // The role-login reply supplies role_uuid, which is reported with the role and server
            // ids as GAME_LOGIN_ROLE. A null reply or null data skips that report.
            ApiClient.getInstance(activity).roleLogin(d, null, new HttpsRequest.ResultInfoCallBack() {
                @Override
                public void onFinish(ResultInfo resultInfo) {
                    if (resultInfo == null || resultInfo.data == null) {
                        return;
                    }
                    try {
                        JSONObject dataObj = new JSONObject(resultInfo.data);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("role_id", mQxRoleData.getRoleId());
                        jsonObject.put("server_id", mQxRoleData.getServceId());
                        jsonObject.put("role_uuid", dataObj.optString("role_uuid"));
                        MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.GAME_LOGIN_ROLE, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The channel gets mActivity rather than the activity passed in, and is called right
            // away without waiting for the server reply.
            mImpl.submitGameData(mActivity, d);
        }
    }

    /**
     * The channel logout runs first. Any good-comment timer is then closed so it cannot fire for
     * the logged-out account.
     */
    @Override
    public void logout(Activity activity) {
        // 融合配置退出通知
        if (mImpl != null) {
            mImpl.logout(activity);
        }

        if (GoodCommentInfo.getInstance().getGoodComment() != null) {
            LoggerUtil.d("---退出账号登陆---清除好评定时器");
            GoodCommentInfo.getInstance().getGoodComment().closeGoodComment();
        }
    }


    /*
    打开客服小程序
     */
    public void openCustomerServiceMiniProgram(Activity activity){
        // Needs role data from submitGameData first, because the URL is built from the user id and
        // that role. The URL is opened with ACTION_VIEW, so whichever app handles it is launched.
        if (mQxRoleData == null) {
            ToastUtil.getToastUtil().showToast("请先上报角色登录信息");
            return;
        }
        String gowanCustomerServiceMiniProgramUrl =
                ApiClient.getInstance(activity).getCustomerServiceMiniProgramUrl(getUserId(), mQxRoleData);
        FLoggerUtil.d("拼接客服url："+gowanCustomerServiceMiniProgramUrl);
        Uri uri = Uri.parse(gowanCustomerServiceMiniProgramUrl);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 描述：创建角色
     *
     * @param d 数据
     */
    @Override
    public void roleCreate(final Activity activity, final QxRoleData d) {
        isSubmitData = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(d.getRoleCTime())) {
                    ToastUtil.getToastUtil().showToast("角色创建时间不能为空！");
                }
            }
        });
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.GAME_CREATE_ROLE, null);
        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleCreate(activity, d);
        }

        ApiClient.getInstance(activity).roleCreate(d, null, new HttpsRequest.ResultInfoCallBack() {
            @Override
            public void onFinish(ResultInfo resultInfo) {
                if (resultInfo.code == 0) {
                    ApiClient.getInstance(activity).roleLogin(d, null, null);
                }
            }
        });
    }

    /**
     * 描述：玩家升级提交
     *
     * @param d
     */
    public void roleLevelUp(final Activity mainActivity, final QxRoleData d) {
        // The local level event is sent at once. The server request runs on a new thread that
        // prepares its own Looper before calling ApiClient, and ends once the request is handed on.
        roleLevelUpdate(mainActivity, d);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    ApiClient.getInstance(mainActivity).roleLevelUpdate(d, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 描述：同步用户id
     *
     * @param uid 用户id
     */
    public void sysUserId(String uid) {
        QxUser.getInstance().userId = uid;
    }

    /**
     * Each start also checks and reports unfinished orders. The channel's payFinish is called when
     * that check completes, if the channel implements ICommonNotifyChannel.
     */
    @Override
    public void onStart(Activity activity) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onStart(activity);
        }
        //检查并上报未完成的订单
        OrderReportManager.getInstance().checkAndReportOrder(activity, new Callback1() {
            @Override
            public void onCallBack(Object o) {
                if (mImpl instanceof ICommonNotifyChannel) {
                    ((ICommonNotifyChannel) mImpl).payFinish();
                }
            }
        });
    }

    @Override
    public void onRestart(Activity activity) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onRestart(activity);
        }
    }

    /**
     * Reports ON_RESUME, flushes pending orders, forwards to the channel, then acquires the wake
     * lock again. Because the lock is not reference counted, repeated resumes still need only one
     * release.
     */
    @Override
    public void onResume(Activity activity) {
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.ON_RESUME, null);
        //检查并上报未完成的订单
        OrderReportManager.getInstance().checkAndReportOrder(activity, new Callback1() {
            @Override
            public void onCallBack(Object o) {
                if (mImpl instanceof ICommonNotifyChannel) {
                    ((ICommonNotifyChannel) mImpl).payFinish();
                }
            }
        });
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onResume(activity);
            Log.i("commonsdk", "sdk.onResume");
        }
        if (mwakeLock != null) {
            mwakeLock.acquire();
        }
    }

    /**
     * The wake lock is kept during pause; only onDestroy releases it.
     */
    @Override
    public void onPause(Activity activity) {
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.ON_PAUSE, null);
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onPause(activity);
            Log.i("commonsdk", "sdk.onPause");
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onStop(activity);
        }
    }

    /**
     * Clearing isInitOK makes the next successful apiInit run the channel's init again, and makes
     * pay and hasExitView refuse until then. Heartbeat and track logging are shut down before the
     * channel's onDestroy.
     */
    @Override
    public void onDestroy(Activity activity) {
        isInitOK = false;
        HeartbeatApi.onDestroy();
        ApiLogReport.onDestroy();
        if (mImpl != null) {
            mImpl.onDestroy(activity);
        }
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.ON_DESTROY, null);

        // 释放屏幕常亮锁
        if (mwakeLock.isHeld()) {
            mwakeLock.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The pending-order check uses the stored mActivity, since this callback receives no activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (mImpl instanceof IActivityCycle) {
            ((IActivityCycle) mImpl).onNewIntent(intent);
        }
        //检查并上报未完成的订单
        OrderReportManager.getInstance().checkAndReportOrder(mActivity, new Callback1() {
            @Override
            public void onCallBack(Object o) {
                if (mImpl instanceof ICommonNotifyChannel) {
                    ((ICommonNotifyChannel) mImpl).payFinish();
                }
            }
        });
    }

    /**
     * 描述：玩家升级提交
     *
     * @param d
     */
    @Override
    public void roleLevelUpdate(final Activity activity, final QxRoleData d) {
        MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.GAME_UPDATE_LEVEL, null);
        if (mImpl instanceof IRoleDataAnaly) {
            ((IRoleDataAnaly) mImpl).roleLevelUpdate(activity, d);
        }
    }

    /**
     * 描述：获取用户id
     *
     * @return userid
     */
    @Override
    public String getUserId() {
        return mImpl.getUserId();
    }

    /**
     * 描述：获取SDK版本号
     *
     * @return Version
     */
    @Override
    public String getPlatformVersion() {
        return mImpl != null ? mImpl.getPlatformVersion() : "";
    }

    /**
     * 描述：获取SDK渠道名
     *
     * @return ChannelName
     */
    @Override
    public String getPlatformName() {
        return mImpl != null ? mImpl.getPlatformName() : "";
    }

    /**
     * False before init completes and again after onDestroy, without asking the channel.
     */
    @Override
    public boolean hasExitView() {
        if (!isInitOK) {
            Log.d("commonsdk", "初始化失败，hasExitView return false");
            return false;
        }
        return mImpl.hasExitView();
    }

    @Override
    public boolean isNeedChargeSign() {
        return mImpl.isNeedChargeSign();
    }

    /**
     * Wraps the game's listener. Most methods pass straight through; login success adds register
     * and user-id reports first, and exit success shuts the process down after the game has been
     * told.
     */
    private QxSDK.QxSDKListener setPlatformSdkCallBackCenter(final QxSDK.QxSDKListener commonSdkCallBack) {
        return new QxSDK.QxSDKListener() {
            @Override
            public void onInitFailed(int errorCode, String msg) {
                commonSdkCallBack.onInitFailed(errorCode, msg);
            }

            @Override
            public void onInitSuccess() {

                commonSdkCallBack.onInitSuccess();
            }

            @Override
            public void onLogout() {
                commonSdkCallBack.onLogout();
            }

            @Override
            public void onLoginSuccess(QxUser qxUser) {
                String isRegister =  qxUser.isRegister;
                LoggerUtil.d("TeaLog---Gowan 登录数据:" +  qxUser.toString());
                LoggerUtil.d("TeaLog---LocalConfig.testAd:" +  LocalConfig.testAd);
                // An isRegister of "1" marks a new account; the testAd flag forces the same path.
                // A random UUID is cached with BaseAdvert under "ready_to_query_ids_register", so
                // the register event can be linked to later data by that id.
                if (isRegister.equals("1") || LocalConfig.testAd) {

                    // 账号注册事件
                    MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.SDK_REGISTER, null);

                    // 账号注册做登录拼接
                    String register_uuid = UUID.randomUUID().toString();
                    JSONObject regitser_uuid_ext = new JSONObject();
                    try {
                        regitser_uuid_ext.put("register_uuid", register_uuid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BaseAdvert.setCacheEvent(mActivity, register_uuid, regitser_uuid_ext.toString(), "ready_to_query_ids_register");
                    LogReportUtil.getInstance().addLog("register", "set_cache_event_ready_to_query_ids_register", qxUser.toString());
                }

                // 已成功获取到用户user_id的事件
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(mActivity, AdvertStatusEnum.SDK_USER_ID, null);
                commonSdkCallBack.onLoginSuccess(qxUser);
            }

            @Override
            public void onLoginFailed(int errorCode, String msg) {

                commonSdkCallBack.onLoginFailed(errorCode, msg);
            }

            @Override
            public void onPaySuccess(QxOrder chargeInfo) {

                commonSdkCallBack.onPaySuccess(chargeInfo);
            }

            @Override
            public void onPayFailed(int errorCode, String msg) {

                commonSdkCallBack.onPayFailed(errorCode, msg);
            }

            // The game is notified first, then the task's activities are finished on API 16 and
            // above. System.exit runs next, so the killProcess call after it is reached only if
            // exit returns.
            @Override
            public void onExitSuccess() {
                commonSdkCallBack.onExitSuccess();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mActivity.finishAffinity();
                }
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }

        };
    }



    /**
     * Messages are taken by number: 0 reruns apiInit, 1 completes init, 3 retries login. All three
     * use the static mActivity rather than an activity carried in the message.
     */
    static class EventHandler extends Handler {
        private WeakReference<SDKManager> mWeakReference;

        public EventHandler(SDKManager platformSdkImp) {
            mWeakReference = new WeakReference<SDKManager>(platformSdkImp);
        }

        @Override
        public void handleMessage(Message msg) {
            SDKManager platformSdkImp = mWeakReference.get();
            if (platformSdkImp != null) {
                if (msg.what == 0) {
                    platformSdkImp.apiInit();
                }
                if (msg.what == 1) {
                    LoggerUtil.d("qx channel init sdk");
                    platformSdkImp.isInitOK = true;
                    // isInitOK is set before the channel's init call, so pay and login proceed at
                    // once, even while the channel is still initializing.
                    platformSdkImp.mImpl.init(mActivity, (QxInitParams) msg.obj, platformSdkImp.mQxsdkListener, new PlatformCallbackImpl(mActivity, platformSdkImp.mQxsdkListener, platformSdkImp.mImpl));
                }
                if (msg.what == 3) {
                    platformSdkImp.login(mActivity);
                }
            }
        }
    }


    /**
     * With ads disabled, the returned view reports a load success on every load and always claims
     * to be ready. Showing it uses the channel's own reward ad when available, but closes with a
     * reward of true whatever the channel reports.
     */
    public AdRevenueView createRewardAdView(final Activity activity, final OnAdRevenueListener callBack) {
        LoggerUtil.d("createRewardAdView enableAd: " + MainModule.getInstance().enableAd);
        if (!MainModule.getInstance().enableAd) {
            return new AdRevenueView() {
                @Override
                public void load(Activity activity) {
                    callBack.onAdLoadedSuccess();
                }

                @Override
                public void show(String scenarioId) {
                    if (mImpl instanceof IAdRevenue) {
                        ((IAdRevenue) mImpl).openRewardAd(scenarioId, new Callback1<Boolean>() {
                            @Override
                            public void onCallBack(Boolean rewarded) {
                                callBack.onAdShowClosed(true);
                            }
                        });
                    } else {
                        callBack.onAdShowClosed(true);
                    }
                }

                @Override
                public void show(String scenarioId, ViewGroup viewGroup) {
                    callBack.onAdShowClosed(true);
                }

                @Override
                public boolean isReady() {
                    return true;
                }
            };
        }

        LoggerUtil.d("createRewardAdView");
        // The real ad is created by the ad module, with a listener that adds report events around
        // the game's callback. The result may be null, which the wrapper below checks on every
        // call.
        final AdRevenueView revenueViewReal = MainModule.getInstance().getAdModule().createRewardAd(activity, new OnAdRevenueFullInfoListener() {
            @Override
            public void onAdLoadedSuccess() {
                callBack.onAdLoadedSuccess();
            }

            @Override
            public void onAdLoadFailed(String errorCode, String errorMessage) {
                callBack.onAdLoadFailed(errorCode, errorMessage);
            }

            // The JSON keys are the getter names as plain strings. A JSONException is rethrown
            // unchecked, so a bad value aborts the callback before the game's onAdShow runs.
            @Override
            public void onAdShow(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getPublisherRevenue", adInfo.getPublisherRevenue());
                    adEventExt.put("getCurrency", adInfo.getCurrency());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW, adEventExt);
                callBack.onAdShow();
            }

            @Override
            public void onAdRevenuePaid(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getPublisherRevenue", adInfo.getPublisherRevenue());
                    adEventExt.put("getCurrency", adInfo.getCurrency());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_REVENUE_PAID, adEventExt);
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW_CLICK, adEventExt);
            }

            @Override
            public void onAdVideoEnd(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW_COMPILE, adEventExt);
            }

            @Override
            public void onAdShowClosed(AdInfo adInfo, boolean isReward) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // 激励视频广告关闭事件
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_CLOSE, adEventExt);
                // A rewarded close sends both AD_CLOSE and AD_REWARDED with the same data, then
                // passes the flag to the game.
                if (isReward) {
                    // 激励视频奖励达成事件
                    MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_REWARDED, adEventExt);
                }
                callBack.onAdShowClosed(isReward);
            }

            @Override
            public void onAdShowFailed(String errorCode, String errorMessage) {
                callBack.onAdShowFailed(errorCode, errorMessage);
            }
        });

        // Every method checks revenueViewReal for null first, so a view created before the ad
        // module was ready only logs an error. Both show variants report AD_OPEN_CLICK before
        // showing.
        return new AdRevenueView() {
            @Override
            public void load(Activity activity) {
                if (revenueViewReal == null) {
                    Log.e("qxyx", "revenueViewReal load failed. SDK未初填充广告，优先排查是否完成初始化后再填充的");
                    return;
                }
                revenueViewReal.load(activity);
            }

            @Override
            public void show(String scenarioId) {
                if (revenueViewReal == null) {
                    Log.e("qxyx", "revenueViewReal show failed. SDK未初填充广告，优先排查是否完成初始化后再填充的");
                    return;
                }
                LoggerUtil.d("createRewardAd show， scenarioId: " + scenarioId);
                // 打开激励视频点击事件，不管连接不连得上，都按照点击显示处理
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getScenarioId", scenarioId);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_OPEN_CLICK, adEventExt);
                revenueViewReal.show(scenarioId);
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                if (revenueViewReal == null) {
                    Log.e("qxyx", "revenueViewReal show viewGroup failed. SDK未初填充广告，优先排查是否完成初始化后再填充的");
                    return;
                }
                // 打开激励视频点击事件，不管连接不连得上，都按照点击显示处理
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getScenarioId", scenarioId);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_OPEN_CLICK, adEventExt);
                revenueViewReal.show(scenarioId, viewGroup);
            }

            @Override
            public boolean isReady() {
                if (revenueViewReal == null) {
                    Log.e("qxyx", "revenueViewReal show viewGroup failed. SDK未初填充广告，优先排查是否完成初始化后再填充的");
                    return false;
                }
                LoggerUtil.d("createRewardAd show， isReady: " + true);
                return revenueViewReal.isReady();
            }
        };
    }

    /**
     * With ads disabled, every method does nothing, isReady is false, and the listener is never
     * called. The wrapper around the real ad does not check it for null. Only single-argument show
     * reports AD_OPEN_CLICK; the ViewGroup variant shows without reporting.
     */
    public AdRevenueView createInterstitialAdView(final Activity activity, final OnAdRevenueListener callBack) {
        if (!MainModule.getInstance().enableAd) {
            return new AdRevenueView() {
                @Override
                public void load(Activity activity) {
                }

                @Override
                public void show(String scenarioId) {
                }

                @Override
                public void show(String scenarioId, ViewGroup viewGroup) {
                }

                @Override
                public boolean isReady() {
                    return false;
                }
            };
        }
        final AdRevenueView revenueViewReal = MainModule.getInstance().getAdModule().createInterstitialAd(activity, new OnAdRevenueFullInfoListener() {
            @Override
            public void onAdLoadedSuccess() {
                callBack.onAdLoadedSuccess();
            }

            @Override
            public void onAdLoadFailed(String errorCode, String errorMessage) {
                callBack.onAdLoadFailed(errorCode, errorMessage);
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
                // 播放插屏广告成功事件
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getPublisherRevenue", adInfo.getPublisherRevenue());
                    adEventExt.put("getCurrency", adInfo.getCurrency());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW, adEventExt);
                callBack.onAdShow();
            }

            @Override
            public void onAdRevenuePaid(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getPublisherRevenue", adInfo.getPublisherRevenue());
                    adEventExt.put("getCurrency", adInfo.getCurrency());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_REVENUE_PAID, adEventExt);
            }


            @Override
            public void onAdVideoEnd(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW_COMPILE, adEventExt);
            }

            @Override
            public void onAdShowClosed(AdInfo adInfo, boolean isReward) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // 广告关闭事件
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_CLOSE, adEventExt);
                // AD_REWARDED is sent only when the ad module marks the close as rewarded;
                // AD_CLOSE is sent either way.
                if (isReward) {
                    // 奖励达成事件
                    MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_REWARDED, adEventExt);
                }
                callBack.onAdShowClosed(isReward);
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW_CLICK, adEventExt);
            }


            @Override
            public void onAdShowFailed(String errorCode, String errorMessage) {
                callBack.onAdShowFailed(errorCode, errorMessage);

            }
        });

        return new AdRevenueView() {
            @Override
            public void load(Activity activity) {
                revenueViewReal.load(activity);
            }

            @Override
            public void show(String scenarioId) {
                // 打开插屏广告点击事件，不管连接不连得上，都按照点击显示处理
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getScenarioId", scenarioId);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_OPEN_CLICK, adEventExt);
                revenueViewReal.show(scenarioId);
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                revenueViewReal.show(scenarioId, viewGroup);
            }

            @Override
            public boolean isReady() {
                return revenueViewReal.isReady();
            }
        };
    }

    /**
     * Built like createInterstitialAdView, with two differences. Here only the ViewGroup variant
     * of show reports AD_OPEN_CLICK. A close reports AD_CLOSE but never AD_REWARDED, though the
     * reward flag is still passed to the game.
     */
    public AdRevenueView createSplashAdView(final Activity activity, final OnAdRevenueListener callBack) {
        if (!MainModule.getInstance().enableAd) {
            return new AdRevenueView() {
                @Override
                public void load(Activity activity) {
                }

                @Override
                public void show(String scenarioId) {
                }

                @Override
                public void show(String scenarioId, ViewGroup viewGroup) {
                }

                @Override
                public boolean isReady() {
                    return false;
                }
            };
        }
        final AdRevenueView revenueViewReal = MainModule.getInstance().getAdModule().createSplashAd(activity, new OnAdRevenueFullInfoListener() {
            @Override
            public void onAdLoadedSuccess() {
                callBack.onAdLoadedSuccess();
            }

            @Override
            public void onAdLoadFailed(String errorCode, String errorMessage) {
                callBack.onAdLoadFailed(errorCode, errorMessage);
            }

            @Override
            public void onAdClick(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW_CLICK, adEventExt);
            }

            @Override
            public void onAdShow(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getPublisherRevenue", adInfo.getPublisherRevenue());
                    adEventExt.put("getCurrency", adInfo.getCurrency());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW, adEventExt);
                callBack.onAdShow();
            }

            @Override
            public void onAdRevenuePaid(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getPublisherRevenue", adInfo.getPublisherRevenue());
                    adEventExt.put("getCurrency", adInfo.getCurrency());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_REVENUE_PAID, adEventExt);
            }

            @Override
            public void onAdVideoEnd(AdInfo adInfo) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_SHOW_COMPILE, adEventExt);
            }

            @Override
            public void onAdShowClosed(AdInfo adInfo, boolean isReward) {
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getNetworkName", adInfo.getNetworkName());
                    adEventExt.put("getScenarioId", adInfo.getScenarioId());
                    adEventExt.put("getAdSourceAdType", adInfo.getAdSourceAdType());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                // Unlike the reward and interstitial listeners, no AD_REWARDED report is sent
                // here, even when isReward is true.
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_CLOSE, adEventExt);
                callBack.onAdShowClosed(isReward);
            }

            @Override
            public void onAdShowFailed(String errorCode, String errorMessage) {
                callBack.onAdShowFailed(errorCode, errorMessage);
            }
        });

        return new AdRevenueView() {
            @Override
            public void load(Activity activity) {
                revenueViewReal.load(activity);
            }

            @Override
            public void show(String scenarioId) {
                revenueViewReal.show(scenarioId);
            }

            // The splash screen is normally shown inside a container, so this variant sends the
            // open report before showing.
            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                // 打开开屏广告点击事件，不管连接不连得上，都按照点击显示处理
                JSONObject adEventExt = new JSONObject();
                try {
                    adEventExt.put("getScenarioId", scenarioId);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                MainModule.getInstance().getDataReportModule().notifyAdvertReport(activity, AdvertStatusEnum.AD_OPEN_CLICK, adEventExt);
                revenueViewReal.show(scenarioId, viewGroup);
            }

            @Override
            public boolean isReady() {
                return revenueViewReal.isReady();
            }
        };
    }
}
