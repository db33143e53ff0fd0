/*
 * Ad lifecycle callbacks from load through show, revenue, video end, click and close; successful
 * events carry AdInfo, failures carry platform and error text.
 */
package com.evvanor.modules.adrevenue.adapter;

public interface OnAdRevenueFullInfoListener {
    void onAdLoadedSuccess();

    void onAdLoadFailed(String adPlatform, String error);

    void onAdShow(AdInfo info);

    void onAdShowFailed(String adPlatform, String error);

    void onAdRevenuePaid(AdInfo info);

    void onAdVideoEnd(AdInfo info);

    void onAdShowClosed(AdInfo info, boolean isSuccess);

    void onAdClick(AdInfo info);
}
