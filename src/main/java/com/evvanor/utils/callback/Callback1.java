package com.evvanor.utils.callback;

/**
 * One-value result callback.
 */
public interface Callback1<T> {
    void onCallBack(T t);
}
