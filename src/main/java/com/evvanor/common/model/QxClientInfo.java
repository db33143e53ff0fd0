package com.evvanor.common.model;

import android.content.Context;

import com.evvanor.utils.storage.SpUtils;

public class QxClientInfo {
    /**
     * SpUtils key SecretActivity saves "1" under when the user agrees to the privacy terms.
     */
    public static final String AGREE_SECRET_KEY = "agree_secret";

    public static boolean isAgreeSecret(Context context) {
        return "1".equals(SpUtils.getStringValue(context, AGREE_SECRET_KEY));
    }
}
