/*
 * Handle for one ad: load it for an activity, check isReady, then show it by placement name, with
 * or without a container.
 */
package com.evvanor.modules.adrevenue.adapter;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class AdRevenueView {
    public abstract void load(Activity activity);

    public abstract void show(String placementName);

    public abstract void show(String placementName, ViewGroup adContainer);

    public abstract boolean isReady();
}
