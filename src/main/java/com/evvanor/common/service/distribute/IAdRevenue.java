/*
 * Adds to the channel contract a reward-ad call that reports a Boolean through Callback1.
 */
package com.evvanor.common.service.distribute;

import com.evvanor.utils.callback.Callback1;

public interface IAdRevenue extends IChannel{
    void openRewardAd(String advert, Callback1<Boolean> result);

}
