package com.evvanor.modules.login.adapter;

/**
 * Result a login adapter hands to LoginCallback.onSuccess.
 */
public class LoginResult {
}
