package com.evvanor.base;

import android.content.Context;

/**
 * A feature module that ModuleManager initialises and destroys.
 */
public interface IModule {
    void init(Context context);

    void destroy();
}
