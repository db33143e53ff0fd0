package com.evvanor.inner;

/**
 * VIP info from the login answer.
 */
public class Comsdk {
    private static final Comsdk instance = new Comsdk();
    public int vipLabel;
    public String vipImageUrl;

    public static Comsdk getInstance() {
        return instance;
    }
}
