/*
 * Forwards the Application's attachBaseContext and onCreate to the QxSDK singleton, calling each
 * SDK hook before the matching superclass method.
 */
package com.evvanor.common;

import android.app.Application;
import android.content.Context;

public class QxApplication extends Application {

    @Override
    public void onCreate() {
        QxSDK.getInstance().applicationOnCreate(this);
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        QxSDK.getInstance().applicationAttachBaseContext(this, base);
        super.attachBaseContext(base);
    }
}
