package com.evvanor.modules.login.adapter;

import android.app.Activity;
import android.content.Context;

/**
 * Login adapter interface - Implemented by each games google/facebook/qxgame/...
 */
public interface ILoginAdapter {

    /**
     * Initialize adapter
     *
     * @param context context
     */
    void init(Context context);

    /**
     * Perform login
     *
     * @param activity current activity
     * @param callback login result callback
     */
    void login(Activity activity, LoginCallback callback);

    /**
     * Logout current sdk user
     */
    void logout();

    /**
     * Check if this adapter is available
     *
     * @param context context
     * @return true if adapter can be used
     */
    boolean isAvailable(Context context);

    /**
     * Get login type identifier
     *
     * @return login type identifier
     */
    String getLoginType();
}
