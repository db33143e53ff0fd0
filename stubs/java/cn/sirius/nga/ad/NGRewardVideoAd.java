// Stand-in for the NGA ad SDK (cn.sirius.nga), written from AdvenueJiuyouApi's calls: a plain replacement so the
// project's code runs; not the vendor's code.
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class NGRewardVideoAd extends NGAdBase {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The video plays to its end on the main looper: show, complete, reward, close. */
    public void showRewardVideoAd(Activity activity) {
        shown = true;
        final RewardAdInteractionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onRewardArrived(true, 0, new Bundle());
            l.onAdClose();
        });
    }
}
