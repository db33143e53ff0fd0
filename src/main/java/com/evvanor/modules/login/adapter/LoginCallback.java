/*
 * Reports login outcome: result, error code and message, or cancel.
 */
package com.evvanor.modules.login.adapter;

/**
 * Callback for login result
 */
public interface LoginCallback {
    void onSuccess(LoginResult result);

    void onError(int errorCode, String message);

    void onCancel();
}
