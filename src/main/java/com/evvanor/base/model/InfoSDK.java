package com.evvanor.base.model;

/**
 * Package id: CHANNEL_ID from config, or the one a data report adapter hands back.
 */
public class InfoSDK {
    private static final InfoSDK instance = new InfoSDK();
    private String packageId = "";

    public static InfoSDK getInstance() {
        return instance;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }
}
