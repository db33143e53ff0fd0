/*
 * Sends each report call to every registered data report adapter and routes JSON messages that
 * adapters send back. init stores the context, calls initAcSDK on each adapter and then gives each
 * adapter a callback. Adapters registered after init get neither step, and the overloads without a
 * Context pass null until init has run. A returned message of type get_qxpackage_id sets the
 * package id; notify_toutiao_pay is forwarded as FINAL_PAY_FINISH to the adapter under key
 * "toutiao".
 */
package com.evvanor.modules.datareport;

import android.content.Context;

import com.evvanor.base.IModule;
import com.evvanor.base.callback.CallBackObject;
import com.evvanor.base.model.InfoSDK;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.modules.datareport.adapter.IDataReportAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DataReportModule implements IModule {

    public String appsFlyerTag = "ald_sdk_first_open";
    /**
     * Keyed by name so one adapter can be fetched directly; registering an existing key replaces
     * that adapter. HashMap iteration means adapters are notified in no fixed order.
     */
    private final Map<String, IDataReportAdapter> adapters = new HashMap<>();

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
        // With no adapters this returns before setCallBack, though mContext is already stored.
        if (adapters.isEmpty()) return;
        for (IDataReportAdapter adapter : adapters.values()) {
            adapter.initAcSDK(context);
        }
        setCallBack();
    }

    @Override
    public void destroy() {
        // Only the adapters are dropped; mContext keeps its last value.
        adapters.clear();
    }

    public void registerAdapter(String key, IDataReportAdapter adapter) {
        adapters.put(key, adapter);
    }

    public void notifyAdvertReport(Context context, AdvertStatusEnum type, Object data) {
        if (adapters.isEmpty()) return;
        for (IDataReportAdapter adapter : adapters.values()) {
            adapter.reportAdvertEvent(context, type, data);
        }
    }

    public void notifyAdvertReport(AdvertStatusEnum type, Object data) {
        if (adapters.isEmpty()) return;
        for (IDataReportAdapter adapter : adapters.values()) {
            adapter.reportAdvertEvent(mContext, type, data);
        }
    }

    public void notifyAdvertReport(String key, String data) {
        if (adapters.isEmpty()) return;
        for (IDataReportAdapter adapter : adapters.values()) {
            adapter.reportStringEvent(mContext, key, data);
        }
    }

    public void setCallBack() {
        for (IDataReportAdapter adapter : adapters.values()) {
            adapter.backToModule(mContext, new CallBackObject() {
                @Override
                public void onResultObj(Object data) {
                    if (data instanceof JSONObject) {
                        JSONObject jsonObject = (JSONObject) data;
                        String type = jsonObject.optString("type");
                        // optString gives "" when "type" is absent, so neither branch matches and
                        // the message is ignored.
                        if (type.equals(DataReportEventKey.GET_QXPACKAGE_ID.getKey())) {
                            InfoSDK.getInstance().setPackageId(jsonObject.optString("qxpackage_id"));
                        }
                        if (type.equals(DataReportEventKey.NOTIFY_TOUTIAO_PAY.getKey())) {
                            // This message goes only to the "toutiao" adapter, not all adapters,
                            // with the whole JSON object as data.
                            adapters.get("toutiao").reportAdvertEvent(mContext, AdvertStatusEnum.FINAL_PAY_FINISH, jsonObject);
                        }
                    }
                }
            });
        }
    }

}
