package com.evvanor.common.service.distribute;

/**
 * A channel told of newly registered accounts.
 */
public interface IAdvert {
    void setRegister();
}
