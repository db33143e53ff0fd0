/*
 * Holds global switches as public static booleans that any code can read or change at run time.
 */
package com.evvanor.common;

public class LocalConfig {
    public static boolean testAd = false;
    public static boolean goodCommentSwitch = true;
    public static boolean igonreAntiAddictionLogin = false;
}
