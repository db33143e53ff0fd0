/*
 * Holds at most one ad revenue adapter and forwards initialization and ad creation to it. Until
 * registerAdapter is called, or after destroy, init does nothing and every create method returns
 * null. Each create method passes null as the adapter's QxAdInfo argument, so only the activity
 * and listener reach it.
 */
package com.evvanor.modules.adrevenue;

import android.app.Activity;
import android.content.Context;

import com.evvanor.base.IModule;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueFullInfoListener;

public class AdModule implements IModule {
    private IAdRevenueAdapter adapter;

    @Override
    public void init(Context context) {
        // Only initAcSDK is called here, never initSDK, so an adapter registered after init runs
        // is not initialized by this module.
        if (adapter == null) return;
        adapter.initAcSDK(context);
    }

    @Override
    public void destroy() {
        adapter = null;
    }

    /**
     * A later registration replaces the earlier one.
     */
    public void registerAdapter(IAdRevenueAdapter adapter) {
        this.adapter = adapter;
    }

    public AdRevenueView createSplashAd(Activity activity, OnAdRevenueFullInfoListener listener) {
        if (adapter == null) return null;
        return adapter.createSplashAd(activity, null, listener);
    }

    public AdRevenueView createRewardAd(Activity activity, OnAdRevenueFullInfoListener listener) {
        if (adapter == null) return null;
        return adapter.createRewardAd(activity, null, listener);
    }

    public AdRevenueView createInterstitialAd(Activity activity, OnAdRevenueFullInfoListener listener) {
        if (adapter == null) return null;
        return adapter.createInterstitialAd(activity, null, listener);
    }
}
