package com.evvanor.common.service.distribute;

/**
 * A channel with its own real-name page.
 */
public interface IRealNameInterface {
    void openRealName();
}
