/*
 * Reads string settings from a key=value properties file packaged in the app's assets, falling
 * back to caller-supplied defaults. Every public getter goes through readConfigFromFile, which
 * reopens and parses the asset through loadProperties on each call. Only the log switch keeps its
 * result, in a static field, after the first read.
 */
package com.evvanor.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Description: 读取配置工具类
 */

public class ConfigINIUtil {

    private static String configFileName = "qxsdkconf.ini";

    public static String LANGUAGE = "LANGUAGE";

    public static String isDebugStr = null;

    /**
     * 读取配置文件
     * @param activity 上下文环境
     * @param key 索引key
     * @param defaultValue 默认值
     * @return 读取结果
     */
    public static String readConfigFromFile(Context activity, String key, String defaultValue) {
        if (activity == null) {
            return defaultValue;
        }
        String value = null;
        try {
            Properties p = loadProperties(activity, configFileName);
            value = p.getProperty(key, "");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The blank check runs before trimming, so a value of two spaces has length 2 and comes
        // back as an empty string rather than the default.
        if (value == null || value.length() == 0) {
            return defaultValue;
        } else {
            return value.trim();
        }

    }

    private static Properties loadProperties(Context activity, String name)
            throws IOException {
        AssetManager am = null;
        InputStream is = null;
        Properties ps = new Properties();
        try {
            am = activity.getResources().getAssets();
            is = am.open(name);
            ps.load(is);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Rethrown after printing so that readConfigFromFile can fall back to its default.
            throw ioe;
        } finally {
            // The stream is closed on both success and failure; a close error is only printed and
            // does not replace the loaded result.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        return ps;
    }

    public static String getAppId(Context context) {
        return ConfigINIUtil.readConfigFromFile(context, "GAME_APPID", "");
    }



    public static String getChannelId(Context context) {
        return ConfigINIUtil.readConfigFromFile(context, "GAME_CHANNELID", "");
    }



    public static String getGameId(Context context) {
        return ConfigINIUtil.readConfigFromFile(context, "GAME_GAMEID", "");
    }

    /*----------------------------游戏参数---------------------*/

    /**
     * 支付id
     * @param context 环境参数
     * @return 读取结果
     */
    public static String getLandiePaymentId(Context context) {
        return ConfigINIUtil.readConfigFromFile(context, "LANDIE_PAYMENT_ID", "");
    }

    /**
     * 客户端id
     * @param context 环境参数
     * @return 读取结果
     */
    public static String getLandieClientId(Context context) {
        return ConfigINIUtil.readConfigFromFile(context, "LANDIE_CLIENT_ID", "");
    }

    /**
     * 获取是否开启log信息
     */
    public static boolean getLogDebug(Context context){

        // The asset is read only while the cached string is null or empty. The default "0" makes a
        // missing key cache as off, so later calls skip the asset; a call with a null context also
        // caches "0" for good.
        if (TextUtils.isEmpty(isDebugStr)){
            isDebugStr = ConfigINIUtil.readConfigFromFile(context,
                    "SDK_LOG_SWITCH", "0");
        }

        if (isDebugStr.equals("1") || isDebugStr.equals("true")){
            return true;
        }else{
            return false;
        }
    }

}
