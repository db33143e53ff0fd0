/*
 * Contract for an ad backend: two init hooks and one factory per ad type (reward, interstitial,
 * splash), each returning a view that reports to the given listener. AdModule calls only initAcSDK
 * and passes null for QxAdInfo.
 */
package com.evvanor.modules.adrevenue.adapter;

import android.app.Activity;
import android.content.Context;

import com.evvanor.common.feature.QxAdInfo;

public interface IAdRevenueAdapter {
    void initSDK(Context context);

    void initAcSDK(Context context);

    AdRevenueView createRewardAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener qxAdListener);

    AdRevenueView createInterstitialAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener qxAdListener);

    AdRevenueView createSplashAd(Activity activity, QxAdInfo qxAdInfo, OnAdRevenueFullInfoListener qxAdListener);
}
