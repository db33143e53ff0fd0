/*
 * Resolves the "from id" to report for the current install by taking the first non-empty value in
 * a fixed priority chain: user, SDK package id, a settable static override, then the INI config.
 */
package com.evvanor.common.api.module.fromid;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.base.model.InfoSDK;
import com.evvanor.common.model.QxUser;
import com.evvanor.utils.ConfigINIUtil;

public class ReadFromIdApi {

    /**
     * Static and shared process-wide. An empty string counts as unset, the same as null.
     */
    public static String localPId;

    /**
     * Priority order: the logged-in user's from_id, then InfoSDK's package id, then localPId, then
     * the INI value via getConfigFromId.
     */
    public static String getRealFromId(Context mContext) {
        if(!TextUtils.isEmpty(QxUser.getInstance().from_id)) {
            return QxUser.getInstance().from_id;
        }
        if (!TextUtils.isEmpty(InfoSDK.getInstance().getPackageId())){
            return InfoSDK.getInstance().getPackageId();
        }
        if (!TextUtils.isEmpty(localPId)){
            return  localPId;
        }
        return getConfigFromId(mContext);
    }

    /**
     * When localPId is set, it takes precedence over the value from ConfigINIUtil.
     */
    public static String getConfigFromId(Context mContext) {
        // Reached from getRealFromId only when localPId is empty, so there it always falls through
        // to the INI value.
        if(!TextUtils.isEmpty(localPId)) {
            return localPId;
        }
        return ConfigINIUtil.getQxFromId(mContext);
    }


}
