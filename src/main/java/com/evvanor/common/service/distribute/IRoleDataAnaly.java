package com.evvanor.common.service.distribute;

import android.app.Activity;

import com.evvanor.common.model.QxRoleData;

/**
 * A channel that wants role creation and level-up reports.
 */
public interface IRoleDataAnaly {
    void roleCreate(Activity activity, QxRoleData data);

    void roleLevelUpdate(Activity activity, QxRoleData data);
}
