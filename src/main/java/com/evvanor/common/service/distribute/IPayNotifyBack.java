package com.evvanor.common.service.distribute;

import com.evvanor.utils.httpdns.ResultInfo;

/**
 * Receives the backend's answer to a channel order notice.
 */
public interface IPayNotifyBack {
    void getNotifyResult(ResultInfo resultInfo);
}
