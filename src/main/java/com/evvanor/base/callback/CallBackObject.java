/*
 * Single-method callback that returns a result as an untyped Object.
 */
package com.evvanor.base.callback;

public interface CallBackObject {
    void onResultObj(Object data);
}
