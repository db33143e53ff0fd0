// Stand-in for the NGA ad SDK (cn.sirius.nga), written from AdvenueJiuyouApi's calls: a plain replacement so the
// project's code runs; not the vendor's code.
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class NGFullScreenVideoAd extends NGAdBase {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The video plays to its end on the main looper: show, complete, close. */
    public void showFullScreenVideoAd(Activity activity) {
        shown = true;
        final FullScreenVideoAdInteractionListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onAdShow();
            l.onVideoComplete();
            l.onAdClose();
        });
    }
}
