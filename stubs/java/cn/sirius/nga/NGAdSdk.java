// Stand-in for the NGA ad SDK (cn.sirius.nga), written from AdvenueJiuyouApi's calls: a plain replacement so the
// project's code runs; not the vendor's code.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGAdError;
import cn.sirius.nga.ad.NGFullScreenVideoAd;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.ad.NGSplashAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

/**
 * init then start; every answer comes on the main looper. A load fills at once when its placement has a code id.
 */
public class NGAdSdk {
    private static NGAdConfig config;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Activity activity, NGAdConfig adConfig, Callback callback) {
        post(() -> {
            if (TextUtils.isEmpty(adConfig.appId)) {
                callback.fail(-1, "appId is empty");
                return;
            }
            config = adConfig;
            callback.success();
        });
    }

    /** isSdkReady turns true here, before success is called. */
    public static void start(Callback callback) {
        post(() -> {
            if (config == null) {
                callback.fail(-1, "init first");
                return;
            }
            ready = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static AdManager getAdManager() {
        return new AdManager();
    }

    public static class AdManager {
        public AdNative createAdNative(Activity activity) {
            return new AdNative(activity);
        }
    }

    public static class AdNative {
        private final Activity activity;

        AdNative(Activity activity) {
            this.activity = activity;
        }

        public void loadRewardVideoAd(AdPlacement placement, NGAdBase.RewardVideoAdListener listener) {
            post(() -> {
                if (TextUtils.isEmpty(placement.codeId)) {
                    listener.onError(-1, "codeId is empty");
                    return;
                }
                NGRewardVideoAd ad = new NGRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            });
        }

        public void loadFullScreenVideoAd(AdPlacement placement, NGAdBase.FullScreenVideoAdListener listener) {
            post(() -> {
                if (TextUtils.isEmpty(placement.codeId)) {
                    listener.onError(-1, "codeId is empty");
                    return;
                }
                NGFullScreenVideoAd ad = new NGFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            });
        }

        /** The stand-in answers at once, well inside timeout (ms). */
        public void loadSplashAd(AdPlacement placement, NGAdBase.SplashAdListener listener, int timeout) {
            post(() -> {
                if (TextUtils.isEmpty(placement.codeId)) {
                    listener.onSplashLoadFail(new NGAdError(-1, "codeId is empty"));
                    return;
                }
                NGSplashAd ad = new NGSplashAd(activity, placement.imageWidth, placement.imageHeight);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
