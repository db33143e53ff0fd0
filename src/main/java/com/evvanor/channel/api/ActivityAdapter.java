package com.evvanor.channel.api;

import android.content.Context;

/**
 * The base context, kept by SDKManager.attachBaseContext for the channel.
 */
public class ActivityAdapter {
    public static Context mContext;
}
