/*
 * An ad adapter that loads nothing: every created view reports ready at once, and showing it
 * immediately calls onAdShowClosed with success and a fixed AdInfo. Reward, interstitial and
 * splash ads all come from the same view factory, and both init methods do nothing.
 */
package com.evvanor.modules.adrevenue;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.evvanor.common.feature.QxAdInfo;
import com.evvanor.modules.adrevenue.adapter.AdInfo;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;

public class EmptyModule implements IAdRevenueAdapter {
    @Override
    public void initSDK(Context context) {

    }

    @Override
    public AdRevenueView createRewardAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener qxAdListener) {
        return setTestAdRevenueView(qxAdListener);
    }

    @Override
    public AdRevenueView createInterstitialAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener qxAdListener) {
        return setTestAdRevenueView(qxAdListener);
    }

    @Override
    public AdRevenueView createSplashAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener qxAdListener) {
        return setTestAdRevenueView(qxAdListener);
    }

    /**
     * Each call builds a new view bound to the given listener. Since load does nothing, isReady is
     * true from the start. Only onAdShowClosed is ever fired, never load, show, revenue or click
     * callbacks, and a null listener makes show throw NullPointerException.
     */
    private AdRevenueView setTestAdRevenueView(OnAdRevenueFullInfoListener qxAdListener) {
        return new AdRevenueView() {
            @Override
            public void load(Activity activity) {

            }

            @Override
            public void show(String placementName) {
                qxAdListener.onAdShowClosed(setAdInfo(placementName), true);
            }

            @Override
            public void show(String placementName, ViewGroup adContainer) {
                // The container is ignored; this has the same result as show(placementName) and
                // attaches nothing to adContainer.
                qxAdListener.onAdShowClosed(setAdInfo(placementName), true);
            }

            @Override
            public boolean isReady() {
                return true;
            }
        };
    }

    /**
     * Fixed values: revenue 0.001 in "USD" from network "TEST", source ad type 1, and the scenario
     * id echoes the placement name, so show("level_end") reports scenario "level_end".
     */
    private AdInfo setAdInfo(String placementName) {
        return new AdInfo() {
            @Override
            public Double getPublisherRevenue() {
                return 0.001;
            }

            @Override
            public String getScenarioId() {
                return placementName;
            }

            @Override
            public int getAdSourceAdType() {
                return 1;
            }

            @Override
            public String getCurrency() {
                return "USD";
            }

            @Override
            public String getNetworkName() {
                return "TEST";
            }
        };
    }
    @Override
    public void initAcSDK(Context context) {

    }
}
