/*
 * Read-only details of one ad event, handed to listener callbacks.
 */
package com.evvanor.modules.adrevenue.adapter;

public abstract class AdInfo {
    public abstract Double getPublisherRevenue();

    public abstract String getScenarioId();

    public abstract int getAdSourceAdType();

    public abstract String getCurrency();

    public abstract String getNetworkName();
}
