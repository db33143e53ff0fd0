/*
 * Channel contract with an added payFinish notification.
 */
package com.evvanor.common.service.distribute;

public interface ICommonNotifyChannel extends IChannel {
    void payFinish();
}
