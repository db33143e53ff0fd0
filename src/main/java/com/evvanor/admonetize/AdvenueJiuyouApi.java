/*
 * Adapts the NGAdSdk to the app's IAdRevenueAdapter interface by turning reward video, full-screen
 * interstitial and splash placements into AdRevenueView objects whose load, show and isReady calls
 * drive the SDK. SDK setup runs in two asynchronous steps, init and then start, and static flags
 * track both. Every load first checks both flags; if either is false, it parks its activity,
 * listener and loader in per-format fields and posts a 3000 ms retry on the main thread that calls
 * initSDK again and reloads. A successful load stores the ad in a one-element holder that isReady
 * and show both read, and reward and interstitial views reload themselves when the shown ad
 * closes.
 */
package com.evvanor.admonetize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGAdError;
import cn.sirius.nga.ad.NGFullScreenVideoAd;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.ad.NGSplashAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

import com.evvanor.base.tools.parmas.ConfigINIUtil;
import com.evvanor.common.feature.AdSlotRotationManager;
import com.evvanor.common.feature.QxAdInfo;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.modules.adrevenue.adapter.AdInfo;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;

public class AdvenueJiuyouApi implements IAdRevenueAdapter {

    /**
     * Log tag used only for error-level messages; all other messages go through LoggerUtil.
     */
    private static final String TAG = "qxyx_jiuyou";

    /**
     * Static, so SDK state is shared by every adapter object: isInitStart is set when NGAdSdk.init
     * is called, isInitialized on its success and isSdkStarted on a successful start, and loads
     * need both isInitialized and isSdkStarted.
     */
    private static boolean isInitialized = false;
    private static boolean isInitStart = false;
    private static boolean isSdkStarted = false;

    private Activity mActivity;
    private AdSlotRotationManager rotationManager;

    /**
     * Created lazily on the first getInstance call; the class declares no constructor, so objects
     * built with new carry their own holders and handler but share the static flags.
     */
    private static AdvenueJiuyouApi instance;

    public static AdvenueJiuyouApi getInstance() {
        if (instance == null) {
            instance = new AdvenueJiuyouApi();
        }
        return instance;
    }

    @Override
    public void initSDK(Context context) {
        // While an attempt runs or after it succeeded, later calls return here. A failed init or
        // start clears the flags, so the next call (the loads' 3000 ms retry) tries again.
        if (isInitialized || isInitStart) {
            return;
        }

        // Both values come from the config file with an empty default; only the app ID is
        // required, and an empty app name is passed through as it is.
        String appId = ConfigINIUtil.readConfigFromFile(context, "JIUYOU_AD_APPID", "");
        String appName = ConfigINIUtil.readConfigFromFile(context, "JIUYOU_AD_APPNAME", "");

        // Returning here sets no flag, so every retry of a parked load calls initSDK again and
        // reads the config again.
        if (TextUtils.isEmpty(appId)) {
            LoggerUtil.d("jiuyou ad appId is empty, skip init");
            return;
        }

        NGAdConfig config = new NGAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(false)
                .build();

        // NGAdSdk.init is called only with an Activity. With any other Context, no flag is set,
        // so a later call with an Activity still inits.
        if (context instanceof Activity) {
            isInitStart = true;
            // The callbacks arrive later, and until one does, isInitStart blocks re-entry from the
            // delayed retries.
            NGAdSdk.init((Activity) context, config, new NGAdSdk.Callback() {
                @Override
                public void success() {
                    isInitialized = true;
                    LoggerUtil.d("jiuyou ad SDK init success");
                    // Start follows only a successful init, so isSdkStarted can become true only
                    // after isInitialized has been set.
                    startSdk();
                }

                @Override
                public void fail(int code, String msg) {
                    LoggerUtil.d("jiuyou ad SDK init fail, code=" + code + ", msg=" + msg);
                    // Clearing just isInitStart lets the next initSDK call attempt the whole init
                    // again.
                    isInitStart = false;
                }
            });
        }
    }

    private void startSdk() {
        // Once the SDK has started, later successful inits do not start it a second time.
        if (isSdkStarted) {
            return;
        }
        NGAdSdk.start(new NGAdSdk.Callback() {
            @Override
            public void success() {
                isSdkStarted = true;
                LoggerUtil.d("jiuyou ad SDK start success" + ", isReady=" + NGAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                LoggerUtil.d("jiuyou ad SDK start fail, code=" + code + ", msg=" + msg);
                // A failed start resets both init flags, so the next initSDK call repeats init and
                // then start rather than start alone.
                isInitialized = false;
                isInitStart = false;
            }
        });
    }

    /**
     * Same entry point as initSDK; the shared guard flags turn a second call into a no-op.
     */
    @Override
    public void initAcSDK(Context context) {
        initSDK(context);
    }

    // ==================== 激励视频广告 ====================

    @Override
    public AdRevenueView createRewardAd(Activity mActivity, QxAdInfo info, OnAdRevenueFullInfoListener qxAdListener) {
        LoggerUtil.d("jiuyou createRewardAd");
        this.mActivity = mActivity;

        // The plural key is tried first, with a fallback to the single-ID key when it is empty;
        // parseSlotIds turns the string into the slots the rotation manager cycles through.
        String slotIdsStr = ConfigINIUtil.readConfigFromFile(mActivity, "JIUYOU_REWARD_VIDEO_POS_IDS", "");
        if (TextUtils.isEmpty(slotIdsStr)) {
            slotIdsStr = ConfigINIUtil.readConfigFromFile(mActivity, "JIUYOU_REWARD_VIDEO_POS_ID", "");
        }
        // Replaced on every createRewardAd call and stored on the adapter, so a close handler
        // records the show on the most recently created manager.
        rotationManager = new AdSlotRotationManager(mActivity, "jiuyou", AdSlotRotationManager.parseSlotIds(slotIdsStr));

        // The one-element array lets the runnable refer to itself, so it can hand itself to the
        // retry fields and be run again after a close.
        final Runnable[] buildAdRunnable = new Runnable[]{null};
        buildAdRunnable[0] = new Runnable() {
            @Override
            public void run() {
                // Worked case: a load at 0 ms, before start succeeds, parks and posts
                // rewardDelayTask; at 3000 ms that task calls initSDK and reruns this runnable,
                // which posts again for 6000 ms if the flags are still false, and so on until both
                // are true.
                if (!isInitialized || !isSdkStarted) {
                    LoggerUtil.d("jiuyou SDK未初始化完成，等待3秒后重试加载激励视频");
                    // These fields hold a single pending reward load, so a second parked load
                    // overwrites them, and every posted copy of rewardDelayTask then reruns the
                    // latest runnable.
                    mRewardActivity = AdvenueJiuyouApi.this.mActivity;
                    mRewardListener = qxAdListener;
                    mRewardBuildRunnable = buildAdRunnable;
                    mainHandler.postDelayed(rewardDelayTask, 3000);
                    return;
                }

                // The slot is read on each build, so after recordShow moves the rotation, the next
                // build can request a different slot.
                String currentSlotId = rotationManager.getCurrentSlotId();
                LoggerUtil.d("jiuyou buildRewardAd slotId=" + currentSlotId);

                AdPlacement placement = new AdPlacement.Builder()
                        .setCodeId(currentSlotId)
                        .setOrientation(1)
                        .build();

                // Uses the adapter's current mActivity, which the latest create or load call of
                // any view has set.
                NGAdSdk.getAdManager().createAdNative(AdvenueJiuyouApi.this.mActivity)
                        .loadRewardVideoAd(placement, new NGAdBase.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "jiuyou rewardAd onError, code=" + code + ", msg=" + msg);
                        qxAdListener.onAdLoadFailed(code + "", msg);
                    }

                    @Override
                    public void onRewardVideoAdLoad(NGRewardVideoAd ad) {
                        LoggerUtil.d("jiuyou rewardAd load success, slotId=" + currentSlotId);
                        // The load callback and the cached callback both store the ad, but only
                        // the load callback notifies the listener; the cached callback only
                        // replaces the held object.
                        rewardAdHolder[0] = ad;
                        qxAdListener.onAdLoadedSuccess();
                    }

                    @Override
                    public void onRewardVideoCached(NGRewardVideoAd ad) {
                        LoggerUtil.d("jiuyou rewardAd cached, slotId=" + currentSlotId);
                        rewardAdHolder[0] = ad;
                    }
                });
            }
        };

        // show and isReady read the adapter-wide rewardAdHolder, so two reward views from the same
        // adapter see the same loaded ad.
        return new AdRevenueView() {
            @Override
            public void load(Activity activity) {
                // The activity is stored before the build, so both the ad request and any parked
                // retry use it.
                AdvenueJiuyouApi.this.mActivity = activity;
                buildAdRunnable[0].run();
            }

            @Override
            public void show(String scenarioId) {
                showReward(scenarioId, qxAdListener, buildAdRunnable);
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                showReward(scenarioId, qxAdListener, buildAdRunnable);
            }

            @Override
            public boolean isReady() {
                // Ready only when an ad is held, it has a mediation manager, and that manager
                // reports ready; a null manager gives false instead of throwing.
                boolean ready = rewardAdHolder[0] != null
                        && rewardAdHolder[0].getMediationManager() != null
                        && rewardAdHolder[0].getMediationManager().isReady();
                LoggerUtil.d("jiuyou rewardAd isReady=" + ready);
                return ready;
            }
        };
    }

    /**
     * Both show overloads end up here, and scenarioId and any container go unused. When no ad is
     * ready, the call only logs, so the listener gets no show or failure callback.
     */
    private void showReward(String scenarioId, OnAdRevenueFullInfoListener qxAdListener, Runnable[] buildAdRunnable) {
        if (rewardAdHolder[0] != null
                && rewardAdHolder[0].getMediationManager() != null
                && rewardAdHolder[0].getMediationManager().isReady()) {
            // The interaction listener is set again on each show, which binds the callbacks to
            // this view's listener and loader.
            rewardAdHolder[0].setRewardAdInteractionListener(new NGRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LoggerUtil.d("jiuyou rewardAd onAdShow");
                    qxAdListener.onAdShow(buildAdInfo());
                }

                @Override
                public void onAdVideoBarClick() {
                    LoggerUtil.d("jiuyou rewardAd onClick");
                    qxAdListener.onAdClick(buildAdInfo());
                }

                @Override
                public void onAdClose() {
                    LoggerUtil.d("jiuyou rewardAd onAdClose");
                    // recordShow runs before the rebuild so that the reload reads the rotated
                    // slot; the close is reported to the listener through onRewardArrived or
                    // onSkippedVideo, not here.
                    rotationManager.recordShow();
                    buildAdRunnable[0].run();
                }

                @Override
                public void onVideoComplete() {
                    LoggerUtil.d("jiuyou rewardAd onVideoComplete");
                    qxAdListener.onAdVideoEnd(buildAdInfo());
                }

                @Override
                public void onVideoError() {
                    LoggerUtil.d("jiuyou rewardAd onVideoError");
                    qxAdListener.onAdShowFailed("-1", "video play error");
                }

                // Maps the reward result to onAdShowClosed: a valid reward passes true and an
                // invalid one false, and a skip also reports false.
                @Override
                public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    LoggerUtil.d("jiuyou rewardAd onRewardArrived, valid=" + isRewardValid);
                    qxAdListener.onAdShowClosed(buildAdInfo(), isRewardValid);
                }

                @Override
                public void onSkippedVideo() {
                    LoggerUtil.d("jiuyou rewardAd onSkippedVideo");
                    qxAdListener.onAdShowClosed(buildAdInfo(), false);
                }
            });
            // Shown on the adapter's current mActivity, the one set by the latest create or load
            // call.
            rewardAdHolder[0].showRewardVideoAd(mActivity);
        } else {
            LoggerUtil.d("jiuyou rewardAd not ready for show");
        }
    }

    @Override
    public AdRevenueView createInterstitialAd(Activity mActivity, QxAdInfo info, OnAdRevenueFullInfoListener qxAdListener) {
        LoggerUtil.d("jiuyou createInterstitialAd");
        this.mActivity = mActivity;

        // Unlike the reward format, there is one slot ID and no rotation; an empty ID returns
        // null, so callers must handle a missing view.
        String slotId = ConfigINIUtil.readConfigFromFile(mActivity, "JIUYOU_INTERSTITIAL_POS_ID", "");
        if (TextUtils.isEmpty(slotId)) {
            LoggerUtil.d("jiuyou interstitial pos id is empty");
            return null;
        }

        // Same self-referencing holder as the reward loader, so the interstitial retry and close
        // handler can run it again.
        final Runnable[] loadRunnable = new Runnable[]{null};
        loadRunnable[0] = new Runnable() {
            @Override
            public void run() {
                // Retries follow the reward scheme with their own fields and task, so a parked
                // interstitial never overwrites a parked reward load.
                if (!isInitialized || !isSdkStarted) {
                    LoggerUtil.d("jiuyou SDK未初始化完成，等待3秒后重试加载插屏广告");
                    mInterstitialActivity = AdvenueJiuyouApi.this.mActivity;
                    mInterstitialListener = qxAdListener;
                    mInterstitialLoadRunnable = loadRunnable;
                    mainHandler.postDelayed(interstitialDelayTask, 3000);
                    return;
                }

                AdPlacement placement = new AdPlacement.Builder()
                        .setCodeId(slotId)
                        .setOrientation(1)
                        .build();

                NGAdSdk.getAdManager().createAdNative(AdvenueJiuyouApi.this.mActivity)
                        .loadFullScreenVideoAd(placement, new NGAdBase.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e(TAG, "jiuyou interstitialAd onError, code=" + code + ", msg=" + msg);
                        qxAdListener.onAdLoadFailed(code + "", msg);
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad) {
                        LoggerUtil.d("jiuyou interstitialAd load success");
                        // The load and cached callbacks both fill the holder; only the load
                        // callback notifies the listener.
                        interstitialAdHolder[0] = ad;
                        qxAdListener.onAdLoadedSuccess();
                    }

                    @Override
                    public void onFullScreenVideoCached(NGFullScreenVideoAd ad) {
                        LoggerUtil.d("jiuyou interstitialAd cached");
                        interstitialAdHolder[0] = ad;
                    }
                });
            }
        };

        return new AdRevenueView() {
            @Override
            public void load(Activity activity) {
                AdvenueJiuyouApi.this.mActivity = activity;
                loadRunnable[0].run();
            }

            @Override
            public void show(String scenarioId) {
                showInterstitial(qxAdListener, loadRunnable);
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                showInterstitial(qxAdListener, loadRunnable);
            }

            @Override
            public boolean isReady() {
                boolean ready = interstitialAdHolder[0] != null
                        && interstitialAdHolder[0].getMediationManager() != null
                        && interstitialAdHolder[0].getMediationManager().isReady();
                LoggerUtil.d("jiuyou interstitialAd isReady=" + ready);
                return ready;
            }
        };
    }

    private void showInterstitial(OnAdRevenueFullInfoListener qxAdListener, Runnable[] loadRunnable) {
        if (interstitialAdHolder[0] != null
                && interstitialAdHolder[0].getMediationManager() != null
                && interstitialAdHolder[0].getMediationManager().isReady()) {
            interstitialAdHolder[0].setFullScreenVideoAdInteractionListener(new NGFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    LoggerUtil.d("jiuyou interstitialAd onAdShow");
                    qxAdListener.onAdShow(buildInterstitialAdInfo());
                }

                @Override
                public void onAdVideoBarClick() {
                    LoggerUtil.d("jiuyou interstitialAd onClick");
                    qxAdListener.onAdClick(buildInterstitialAdInfo());
                }

                @Override
                public void onAdClose() {
                    LoggerUtil.d("jiuyou interstitialAd onAdClose");
                    // Reports the close with false, then reloads at once so that a later show can
                    // find a ready ad.
                    qxAdListener.onAdShowClosed(buildInterstitialAdInfo(), false);
                    loadRunnable[0].run();
                }

                @Override
                public void onVideoComplete() {
                    LoggerUtil.d("jiuyou interstitialAd onVideoComplete");
                    qxAdListener.onAdVideoEnd(buildInterstitialAdInfo());
                }

                // A skip only logs and sends nothing to the listener.
                @Override
                public void onSkippedVideo() {
                    LoggerUtil.d("jiuyou interstitialAd onSkippedVideo");
                }
            });
            interstitialAdHolder[0].showFullScreenVideoAd(mActivity);
        } else {
            LoggerUtil.d("jiuyou interstitialAd not ready for show");
        }
    }

    @Override
    public AdRevenueView createSplashAd(Activity mActivity, QxAdInfo info, OnAdRevenueFullInfoListener qxAdListener) {
        LoggerUtil.d("jiuyou createSplashAd");
        this.mActivity = mActivity;

        String slotId = ConfigINIUtil.readConfigFromFile(mActivity, "JIUYOU_SPLASH_POS_ID", "");
        // The ID is only checked here; loadSplashAdInternal reads it from config again when it
        // builds the request.
        if (TextUtils.isEmpty(slotId)) {
            LoggerUtil.d("jiuyou splash pos id is empty");
            return null;
        }

        return new AdRevenueView() {
            @Override
            public void load(Activity activity) {
                AdvenueJiuyouApi.this.mActivity = activity;
                // The splash retry keeps no loader runnable; splashDelayTask calls
                // loadSplashAdInternal directly with the parked activity and listener.
                if (!isInitialized || !isSdkStarted) {
                    LoggerUtil.d("jiuyou SDK未初始化完成，等待3秒后重试加载开屏广告");
                    mSplashActivity = activity;
                    mSplashListener = qxAdListener;
                    mainHandler.postDelayed(splashDelayTask, 3000);
                    return;
                }
                loadSplashAdInternal(activity, qxAdListener);
            }

            @Override
            public void show(String scenarioId) {
                LoggerUtil.d("jiuyou splashAd must use show(scenarioId, viewGroup)");
                // A splash ad needs a container, so the overload without one reports a show
                // failure instead of showing.
                qxAdListener.onAdShowFailed("-1", "jiuyou splash ad must use show(scenarioId, viewGroup)");
            }

            @Override
            public void show(String scenarioId, ViewGroup viewGroup) {
                if (splashAdHolder[0] != null
                        && splashAdHolder[0].getMediationManager() != null
                        && splashAdHolder[0].getMediationManager().isReady()) {
                    splashAdHolder[0].setSplashAdListener(new NGSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdShow(NGSplashAd ad) {
                            LoggerUtil.d("jiuyou splashAd onAdShow");
                            qxAdListener.onAdShow(buildSplashAdInfo());
                        }

                        @Override
                        public void onSplashAdClick(NGSplashAd ad) {
                            LoggerUtil.d("jiuyou splashAd onClick");
                            qxAdListener.onAdClick(buildSplashAdInfo());
                        }

                        @Override
                        public void onSplashAdClose(NGSplashAd ad, int closeType) {
                            LoggerUtil.d("jiuyou splashAd onAdClose, closeType=" + closeType);
                            qxAdListener.onAdShowClosed(buildSplashAdInfo(), false);
                        }
                    });
                    // Attaching the splash view to the container is what displays it; if either
                    // the view or the container is null, the listener is set but nothing is
                    // attached.
                    View splashAdView = splashAdHolder[0].getSplashView();
                    if (splashAdView != null && viewGroup != null) {
                        // A View can have only one parent, and addView throws
                        // IllegalStateException for a view that still has one, so the view is
                        // detached first.
                        if (splashAdView.getParent() != null) {
                            ((ViewGroup) splashAdView.getParent()).removeView(splashAdView);
                        }
                        // Clearing the container leaves the splash view as its only child.
                        viewGroup.removeAllViews();
                        viewGroup.addView(splashAdView);
                    }
                } else {
                    LoggerUtil.d("jiuyou splashAd not ready for show");
                }
            }

            @Override
            public boolean isReady() {
                boolean ready = splashAdHolder[0] != null
                        && splashAdHolder[0].getMediationManager() != null
                        && splashAdHolder[0].getMediationManager().isReady();
                LoggerUtil.d("jiuyou splashAd isReady=" + ready);
                return ready;
            }
        };
    }

    private void loadSplashAdInternal(final Activity activity, final OnAdRevenueFullInfoListener qxAdListener) {
        // This check keeps the splash retry looping: splashDelayTask calls this method directly,
        // and while the flags are false it parks the values and reposts for another 3000 ms.
        if (!isInitialized || !isSdkStarted) {
            LoggerUtil.d("jiuyou SDK仍未初始化完成，等待3秒后再次重试加载开屏广告");
            mSplashActivity = activity;
            mSplashListener = qxAdListener;
            mainHandler.postDelayed(splashDelayTask, 3000);
            return;
        }

        String slotId = ConfigINIUtil.readConfigFromFile(activity, "JIUYOU_SPLASH_POS_ID", "");
        // The full display size in pixels becomes the accepted image size; for example, a 1080 by
        // 2340 screen requests 1080 by 2340.
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        AdPlacement placement = new AdPlacement.Builder()
                .setCodeId(slotId)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();

        NGAdSdk.getAdManager().createAdNative(activity)
                .loadSplashAd(placement, new NGAdBase.SplashAdListener() {
            @Override
            public void onSplashRenderSuccess(NGSplashAd ad) {
                LoggerUtil.d("jiuyou splashAd render success");
                // The holder is filled only on render success, so isReady stays false after a
                // plain load success until rendering finishes.
                splashAdHolder[0] = ad;
                qxAdListener.onAdLoadedSuccess();
            }

            @Override
            public void onSplashLoadSuccess(NGSplashAd ad) {
                LoggerUtil.d("jiuyou splashAd load success");
            }

            @Override
            public void onSplashLoadFail(NGAdError adError) {
                Log.e(TAG, "jiuyou splashAd load fail, code=" + adError.getCode() + ", msg=" + adError.getMsg());
                qxAdListener.onAdLoadFailed(adError.getCode() + "", adError.getMsg());
            }

            @Override
            public void onSplashRenderFail(NGSplashAd ad, NGAdError adError) {
                Log.e(TAG, "jiuyou splashAd render fail, code=" + adError.getCode() + ", msg=" + adError.getMsg());
                // A render failure goes to onAdShowFailed, while a load failure goes to
                // onAdLoadFailed.
                qxAdListener.onAdShowFailed(adError.getCode() + "", adError.getMsg());
            }
        }, 3500);
    }

    // ==================== 延时重试机制 ====================

    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Retry state holds one parked activity, listener and loader per format, which the delayed
     * tasks read on the main-looper handler above.
     */
    Activity mRewardActivity;
    OnAdRevenueFullInfoListener mRewardListener;
    Runnable[] mRewardBuildRunnable;

    Activity mInterstitialActivity;
    OnAdRevenueFullInfoListener mInterstitialListener;
    Runnable[] mInterstitialLoadRunnable;

    Activity mSplashActivity;
    OnAdRevenueFullInfoListener mSplashListener;

    /**
     * One-element holders shared by every view of a format on this adapter object; a new load
     * replaces the held ad, and nothing in this class clears it after a show.
     */
    NGRewardVideoAd[] rewardAdHolder = new NGRewardVideoAd[]{null};
    NGFullScreenVideoAd[] interstitialAdHolder = new NGFullScreenVideoAd[]{null};
    NGSplashAd[] splashAdHolder = new NGSplashAd[]{null};

    /**
     * Runs on the main thread. initSDK may start init again, and the rerun loader checks the flags
     * itself, so it either loads or parks once more.
     */
    Runnable rewardDelayTask = new Runnable() {
        @Override
        public void run() {
            LoggerUtil.d("jiuyou 延时填充激励视频广告");
            initSDK(mRewardActivity);
            if (mRewardBuildRunnable != null && mRewardBuildRunnable[0] != null) {
                mRewardBuildRunnable[0].run();
            }
        }
    };

    Runnable interstitialDelayTask = new Runnable() {
        @Override
        public void run() {
            LoggerUtil.d("jiuyou 延时填充插屏广告");
            initSDK(mInterstitialActivity);
            if (mInterstitialLoadRunnable != null && mInterstitialLoadRunnable[0] != null) {
                mInterstitialLoadRunnable[0].run();
            }
        }
    };

    Runnable splashDelayTask = new Runnable() {
        @Override
        public void run() {
            LoggerUtil.d("jiuyou 延时填充开屏广告");
            initSDK(mSplashActivity);
            // Splash has no loader array, so the parked activity is checked instead before
            // loadSplashAdInternal is called.
            if (mSplashActivity != null) {
                loadSplashAdInternal(mSplashActivity, mSplashListener);
            }
        }
    };

    // ==================== AdInfo 构建方法 ====================

    private AdInfo buildAdInfo() {
        // Revenue is reported as 0.0 with currency rmb, and the scenario ID is empty because the
        // scenarioId given to show is not passed in.
        return new AdInfo() {
            @Override
            public Double getPublisherRevenue() {
                return 0.0;
            }

            @Override
            public int getAdSourceAdType() {
                return 1;
            }

            @Override
            public String getCurrency() {
                return "rmb";
            }

            @Override
            public String getNetworkName() {
                return "jiuyou";
            }

            @Override
            public String getScenarioId() {
                return "";
            }
        };
    }

    /**
     * Same fixed fields as buildAdInfo except for the ad source type, which is 3 here instead of
     * 1.
     */
    private AdInfo buildInterstitialAdInfo() {
        return new AdInfo() {
            @Override
            public Double getPublisherRevenue() {
                return 0.0;
            }

            @Override
            public int getAdSourceAdType() {
                return 3;
            }

            @Override
            public String getCurrency() {
                return "rmb";
            }

            @Override
            public String getNetworkName() {
                return "jiuyou";
            }

            @Override
            public String getScenarioId() {
                return "";
            }
        };
    }

    /**
     * Same fixed fields again, with ad source type 4.
     */
    private AdInfo buildSplashAdInfo() {
        return new AdInfo() {
            @Override
            public Double getPublisherRevenue() {
                return 0.0;
            }

            @Override
            public int getAdSourceAdType() {
                return 4;
            }

            @Override
            public String getCurrency() {
                return "rmb";
            }

            @Override
            public String getNetworkName() {
                return "jiuyou";
            }

            @Override
            public String getScenarioId() {
                return "";
            }
        };
    }
}
