/*
 * Process-wide singleton for the logged-in user. Login code writes the public fields directly, and
 * ApiClient and HeartbeatApi read userId from it. clean resets every field and is also run by the
 * private constructor, so the instance never holds null strings before the first login.
 */
package com.evvanor.common.model;

import org.json.JSONObject;

/**
 * 登录用户信息（单例）。渠道登录和服务端登录验证填充，每次登录前 clean。
 */
public class QxUser {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final QxUser instance = new QxUser();

    /**
     * Read by ApiClient role calls, realNameApply and the heartbeat tick, which send "" before a
     * login fills it in.
     */
    public String userId;
    public String userName;
    public String platformUserId;
    public int platformChanleId;
    public int statusCode;
    public boolean hasCheck;
    public boolean isChangeUser;
    public String timestamp;
    public String guid;
    public String userUuid;
    public String cp_ext;
    public String new_sign;
    public String isRegister;
    public String sdkChannel;
    public String ext;
    public String from_id;
    public String game_id;
    public String channelToken;
    /**
     * 渠道登录返回的原始数据
     */
    private JSONObject sessionData;

    private QxUser() {
        clean();
    }

    public static QxUser getInstance() {
        return instance;
    }

    /**
     * Empties every field: strings become "", numbers 0, flags false.
     */
    public void clean() {
        // A chained assignment gives every listed field the same "" value.
        userId = userName = platformUserId = timestamp = guid = userUuid = cp_ext = new_sign = "";
        isRegister = sdkChannel = ext = from_id = game_id = channelToken = "";
        platformChanleId = statusCode = 0;
        hasCheck = isChangeUser = false;
        // sessionData is reset to null, unlike the string fields, which become "".
        sessionData = null;
    }

    public void setSessionData(JSONObject sessionData) {
        this.sessionData = sessionData;
    }

    @Override
    public String toString() {
        // sessionData is printed through JSONObject.toString, or as "null" after clean.
        return "QxUser{userId=" + userId + ", userName=" + userName + ", platformUserId=" + platformUserId
                + ", platformChanleId=" + platformChanleId + ", statusCode=" + statusCode + ", hasCheck=" + hasCheck
                + ", isChangeUser=" + isChangeUser + ", timestamp=" + timestamp + ", guid=" + guid
                + ", userUuid=" + userUuid + ", cp_ext=" + cp_ext + ", new_sign=" + new_sign
                + ", isRegister=" + isRegister + ", sdkChannel=" + sdkChannel + ", ext=" + ext
                + ", from_id=" + from_id + ", game_id=" + game_id + ", channelToken=" + channelToken
                + ", sessionData=" + sessionData + "}";
    }
}
