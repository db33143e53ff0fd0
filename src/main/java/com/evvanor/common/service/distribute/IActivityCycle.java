/*
 * Callbacks that mirror the Activity lifecycle. Each receives the Activity, except the result,
 * new-intent and configuration-change events, which carry only their own data.
 */
package com.evvanor.common.service.distribute;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity lifecycle calls a channel wants to receive.
 */
public interface IActivityCycle {
    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Takes the same three values as Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);
}
