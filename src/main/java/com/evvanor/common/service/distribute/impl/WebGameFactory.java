package com.evvanor.common.service.distribute.impl;

import com.evvanor.common.service.distribute.IWebGame;

import java.util.HashMap;
import java.util.Map;

public class WebGameFactory {
    private static final Map<Class<?>, Object> channels = new HashMap<>();

    /**
     * Keeps the one web game under IWebGame; a later registration replaces the earlier one.
     */
    public static void register(IWebGame webGame) {
        channels.put(IWebGame.class, webGame);
    }

    public static <T> T getChannel(Class<T> channelClass) {
        Object channel = channels.get(channelClass);
        return channel == null ? null : channelClass.cast(channel);
    }
}
