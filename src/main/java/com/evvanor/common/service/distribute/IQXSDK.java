package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.common.model.QxOrder;
import com.evvanor.utils.callback.Callback1;

/**
 * A channel with its own payment check; only Boolean true lets the payment go on.
 */
public interface IQXSDK {
    void payCheck(Activity activity, QxOrder order, Callback1 callback);
}
