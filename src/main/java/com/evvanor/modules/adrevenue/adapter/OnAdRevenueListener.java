/*
 * A smaller listener with load, show and close events, but no AdInfo, revenue, video-end or click
 * callbacks.
 */
package com.evvanor.modules.adrevenue.adapter;

public interface OnAdRevenueListener {
    void onAdLoadedSuccess();

    void onAdLoadFailed(String adPlatform, String error);

    void onAdShow();

    void onAdShowFailed(String adPlatform, String error);

    void onAdShowClosed(boolean isSuccess);
}
