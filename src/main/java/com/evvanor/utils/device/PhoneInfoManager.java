/*
 * Static helpers that turn device facts into strings: brand, model and Android release from Build,
 * the first-slot IMEI, the wlan0 MAC, the build fingerprint, the screen size, and both ids from
 * DeviceUtils. The IMEI and MAC lookups catch exceptions and return "" instead.
 */
package com.evvanor.utils.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.evvanor.common.service.SDKManager;

import java.net.NetworkInterface;

/**
 * Device facts the game page asks for (SDKFunction.getPhoneParam).
 */
public class PhoneInfoManager {
    public static String brand = Build.BRAND;
    public static String model = Build.MODEL;
    public static String androidVersion = Build.VERSION.RELEASE;

    /**
     * IMEI of the first slot; "" where the system withholds it (no permission, Android 10+).
     */
    public static String getImeiFitstCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without permission the system throws a SecurityException, which the catch below
            // turns into "".
            String imei = tm.getImei(0);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MAC of wlan0 as "aa:bb:..."; "" when there is none.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing interface and a missing hardware address both end in "".
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) sb.append(':');
                // With %02x a Formatter adds 256 to a negative byte, so the bytes {0x02, -1} give
                // "02:ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceInfo() {
        return Build.FINGERPRINT;
    }

    public static String getGenerateUtma() {
        // Passes SDKManager.mApplication as context; if it is null, SpUtils falls back to the
        // context given to its setContext.
        return DeviceUtils.getUtma(SDKManager.mApplication);
    }

    /**
     * @return "宽x高" in pixels
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example "1080x2340"; the width and height follow the current orientation.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }
}
