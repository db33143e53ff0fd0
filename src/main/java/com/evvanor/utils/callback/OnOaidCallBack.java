/*
 * Receives the OAID text once a lookup such as OaidSdkManager.getOAID ends.
 */
package com.evvanor.utils.callback;

public interface OnOaidCallBack {
    void OnResult(String oaid);
}
