/*
 * Factory that yields an IAdRevenueAdapter when asked.
 */
package com.evvanor.modules.adrevenue.adapter;

public interface IAdRevenueAdapterProvider {
    IAdRevenueAdapter createAdapter();
}
