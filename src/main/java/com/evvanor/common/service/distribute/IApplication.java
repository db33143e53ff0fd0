/*
 * Two Application hooks: attachBaseContext also receives the base context, and applicationOnCreate
 * receives only the application.
 */
package com.evvanor.common.service.distribute;

import android.app.Application;
import android.content.Context;

/**
 * Application-level hooks, called from QxApplication.
 */
public interface IApplication {
    void attachBaseContext(Application application, Context context);

    void applicationOnCreate(Application application);
}
