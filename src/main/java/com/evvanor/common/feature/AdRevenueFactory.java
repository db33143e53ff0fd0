/*
 * Holds ad-revenue adapter singletons in a static map keyed by interface class, filled by
 * registerPayType and read by getChannel.
 */
package com.evvanor.common.feature;

import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdRevenueFactory {
    private static final Map<Class<?>, Object> channels = new HashMap<>();

    /**
     * Only IAdRevenueAdapter instances are stored; anything else is silently ignored. A second
     * registration replaces the first.
     */
    public static void registerPayType(Object channel) {
        if (channel instanceof IAdRevenueAdapter) {
            channels.put(IAdRevenueAdapter.class, channel);
        }
    }

    /**
     * An exact key lookup, so only IAdRevenueAdapter.class can return non-null.
     */
    public static <T> T getChannel(Class<T> channelClass) {
        Object channel = channels.get(channelClass);
        return channel == null ? null : channelClass.cast(channel);
    }
}
