/*
 * Data report adapter with empty methods: it sets up nothing, reports no event, and backToModule
 * never calls the callback. Registered with DataReportModule, it leaves reports and the package id
 * unchanged.
 */
package com.evvanor.modules.datareport;

import android.content.Context;

import com.evvanor.base.callback.CallBackObject;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.modules.datareport.adapter.IDataReportAdapter;

public class EmptyModule implements IDataReportAdapter {

    @Override
    public void initSDK(Context context) {

    }

    @Override
    public void initAcSDK(Context context) {

    }

    @Override
    public void reportAdvertEvent(Context context, AdvertStatusEnum type, Object data) {

    }

    @Override
    public void reportStringEvent(Context context, String key, String data) {

    }

    @Override
    public void backToModule(Context context, CallBackObject callBackObject) {

    }
}
