// Stand-in for the NGA ad SDK (cn.sirius.nga), written from AdvenueJiuyouApi's calls: a plain replacement so the
// project's code runs; not the vendor's code.
package cn.sirius.nga.ad;

/**
 * A loaded ad and the load listeners. An ad is ready from its load until it is shown: it plays once.
 */
public abstract class NGAdBase {
    boolean shown;

    public interface MediationManager {
        boolean isReady();
    }

    public MediationManager getMediationManager() {
        return () -> !shown;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(NGRewardVideoAd ad);

        void onRewardVideoCached(NGRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(NGFullScreenVideoAd ad);

        void onFullScreenVideoCached(NGFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onSplashLoadSuccess(NGSplashAd ad);

        void onSplashLoadFail(NGAdError adError);

        void onSplashRenderSuccess(NGSplashAd ad);

        void onSplashRenderFail(NGSplashAd ad, NGAdError adError);
    }
}
