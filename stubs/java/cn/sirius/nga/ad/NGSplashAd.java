// Stand-in for the NGA ad SDK (cn.sirius.nga), written from AdvenueJiuyouApi's calls: a plain replacement so the
// project's code runs; not the vendor's code.
package cn.sirius.nga.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * The splash is a plain solid view of the accepted size. It is shown when the view first reaches a window: the
 * listener then hears show and close (closeType 1, the countdown ran out) on the main looper.
 */
public class NGSplashAd extends NGAdBase {
    private final View splashView;
    private SplashAdListener splashListener;

    public interface SplashAdListener {
        void onSplashAdShow(NGSplashAd ad);

        void onSplashAdClick(NGSplashAd ad);

        void onSplashAdClose(NGSplashAd ad, int closeType);
    }

    public NGSplashAd(Activity activity, int width, int height) {
        splashView = new View(activity) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (shown) return;
                shown = true;
                final SplashAdListener l = splashListener;
                post(() -> {
                    l.onSplashAdShow(NGSplashAd.this);
                    l.onSplashAdClose(NGSplashAd.this, 1);
                });
            }
        };
        splashView.setBackgroundColor(Color.DKGRAY);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashListener = listener;
    }

    public View getSplashView() {
        return splashView;
    }
}
