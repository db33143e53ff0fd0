/*
 * Forwards a permission result with the same arguments as Activity.onRequestPermissionsResult.
 */
package com.evvanor.common.service.distribute;

public interface IPermission {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
