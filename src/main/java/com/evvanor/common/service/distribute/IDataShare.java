package com.evvanor.common.service.distribute;

import android.app.Activity;

/**
 * A channel that reads the login data after a successful login.
 */
public interface IDataShare {
    void getDataJson(Activity activity, Object data);
}
