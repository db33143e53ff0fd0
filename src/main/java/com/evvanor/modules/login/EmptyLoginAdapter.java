/*
 * No-op ILoginAdapter: init and logout do nothing, login at once reports error -1 to a non-null
 * callback, isAvailable is false, and the type is "empty".
 */
package com.evvanor.modules.login;

import android.app.Activity;
import android.content.Context;

import com.evvanor.modules.login.adapter.ILoginAdapter;
import com.evvanor.modules.login.adapter.LoginCallback;

/**
 * Empty implementation of ILoginAdapter
 */
public class EmptyLoginAdapter implements ILoginAdapter {

    @Override
    public void init(Context context) {

    }

    @Override
    public void login(Activity activity, LoginCallback callback) {
        if (callback != null) {
            callback.onError(-1, "Login adapter not available");
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public boolean isAvailable(Context context) {
        // Returning false keeps this adapter out of LoginModule.getAvailableAdapters and makes
        // isAdapterAvailable false for it.
        return false;
    }

    @Override
    public String getLoginType() {
        return "empty";
    }
}
