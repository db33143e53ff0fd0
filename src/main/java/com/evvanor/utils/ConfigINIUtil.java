/*
 * Reads SDK settings from a properties-format file, named by configFileName, in the app's assets
 * and exposes them through static getters. Every lookup goes through readConfigFromFile, which
 * reopens and parses the asset on each call and returns a caller-supplied default when the file
 * cannot be read or the key is missing or empty. Most getters keep the result in a static field
 * and read again only while that field is null or empty, so a non-empty value is fixed for the
 * process while an empty one is re-read on every call. The boolean getters count only the exact
 * strings "1" or "true" as on.
 */
package com.evvanor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.utils.futils.FLoggerUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

@SuppressWarnings({"unused"})
public class ConfigINIUtil {
    public static final String TAG = "ConfigJsonCatchUtil";
    // Asset name opened by loadProperties on every readConfigFromFile call, so every setting comes
    // from this one file.
    private static String configFileName = "qxsdkconf.ini";
    private static String GravityEngineAppid;
    private static boolean GravityEngineEnable;
    private static String GravityEngineToken;
    private static String appKey;
    private static boolean changeUserFloatEnable;
    private static boolean oneClickLoginEnable;
    private static String oneClickLoginKey;
    private static String advertDataConversionChannelName = "";
    public static String MODE = "";
    public static String privacyPolicyUrl = "";
    // -1 marks not yet read; getPrivacyTypeId replaces it with 0 or the parsed setting, so a
    // configured value of -1 is read again on every call.
    public static int privacyTypeId = -1;
    public static String userAgreementUrl = "";
    /**
     * 微信的appId
     */
    public static String wechatAppId = "";
    // Cache for getApiUrl; like the other public caches, it is filled only while empty, so a
    // non-empty value assigned beforehand is returned without reading the file.
    public static String apiUrl;
    public static String payUrl;
    /**
     * debug日志开关
     */
    public static String isDebugStr;
    /**
     * 模拟器检查
     */
    public static String isBanEmulator;
    /**
     * SDK类型
     */
    public static String sdkType;
    /**
     * 主类
     */
    public static String mainClass;
    /**
     * 数数
     */
    public static String advertName;
    /**
     * 马甲包使用的主体名称，区分真实主体与马甲主体
     */
    public static String subjectName;
    /**
     * 广告SDK的AppId
     */
    public static String toutiaoAppId;
    public static String mTopOnAppId;
    public static String mTopOnAppKey;
    public static String mTopOnGdtAppId;
    public static String mTopOnRewardVideoId;
    /**
     * 一键登录
     */
    public static String mOneQuickLoginKey;
    /**
     * 隐狸 APP_ID APP_TOKEN
     */
    public static String mYinLiToken;
    public static String mYinLiAppId;

    /**
     * 返回SDK的配置文件内数据
     *
     * @return 配置值，未配置时返回默认值
     */
    public static String readConfigFromFile(Context mContext, String key, String defaultValue) {
        // Stays null when loadProperties throws, which sends the method to defaultValue; a missing
        // key gives "" from getProperty and reaches defaultValue the same way.
        String value = null;

        if (mContext == null) {
            FLoggerUtil.e("readConfigFromFile context is null");
            return defaultValue;
        }
        try {
            //通过文件名以及Context，获取Properties实例
            Properties properties = loadProperties(mContext, configFileName);
            value = properties.getProperty(key, "");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The emptiness test runs before trimming, so a value of only spaces comes back as ""
        // instead of defaultValue, while "  abc " comes back as "abc".
        if (null == value || 0 == value.length()) {
            FLoggerUtil.d("no key: " + key);
        } else {
            value = value.trim();
            return value;
        }
        return defaultValue;
    }

    //通过文件名以及Context，获取Properties实例
    private static Properties loadProperties(Context context, String propertiesName) throws IOException {
        Properties properties = new Properties();

        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(propertiesName);
            properties.load(is);
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that readConfigFromFile's catch leaves its value null and
            // returns the default.
            throw e;
        } finally {
            // is is still null when open itself fails, so only an opened stream is closed; a
            // failure while closing is just logged and the loaded properties are still returned.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return properties;
    }


    // Not cached: every call parses the asset again, as getAllNetLogEnable, getClientTypeString,
    // getQxFromId, getQxGameId and getTTAppId also do.
    public static String getAppId(Context context) {
        return readConfigFromFile(context, "GAME_APPID", "");
    }

    public static String getApiUrl(Context context) {
        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = readConfigFromFile(context, "SDK_COMMON_URL", "");
        }
        return apiUrl;
    }

    public static String getPayUrl(Context context) {
        if (TextUtils.isEmpty(payUrl)) {
            payUrl = readConfigFromFile(context, "SDK_URL_PAY", "");
        }
        return payUrl;
    }

    public static boolean getLogDebug(Context context) {
        if (TextUtils.isEmpty(isDebugStr)) {
            isDebugStr = readConfigFromFile(context, "SDK_LOG_SWITCH", "0");
        }

        // The match is exact, so "TRUE" or "yes" count as off; a missing key caches the non-empty
        // default "0", so the file is not read again.
        return isDebugStr.equals("1") || isDebugStr.equals("true");
    }

    /**
     * FLoggerUtil 日志开关：ALL_NET_LOG_ENABLE 为 "1" 或 "true"
     */
    public static boolean getAllNetLogEnable(Context context) {
        String value = readConfigFromFile(context, "ALL_NET_LOG_ENABLE", "0");
        return value.equals("1") || value.equals("true");
    }

    /**
     * 客户端类型（CLIENT_TYPE），未配置为 "android"
     */
    public static String getClientTypeString(Context context) {
        return readConfigFromFile(context, "CLIENT_TYPE", "android");
    }

    /**
     * 广告数据转化渠道名（ADVERT_DATA_CONVERSION_CHANNEL_NAME）
     */
    public static String getAdvertDataConversionChannelName(Context context) {
        if (TextUtils.isEmpty(advertDataConversionChannelName)) {
            advertDataConversionChannelName = readConfigFromFile(context, "ADVERT_DATA_CONVERSION_CHANNEL_NAME", "");
        }
        return advertDataConversionChannelName;
    }

    private static String qxFromId;

    public static String getQxFromId(Context context) {
        // GAME_CHANNELID takes precedence; GAME_FROMID is read only when the channel id is missing
        // or empty, and "" is returned when both are.
        String channelId = readConfigFromFile(context, "GAME_CHANNELID", "");
        if (TextUtils.isEmpty(channelId)) {
            channelId = readConfigFromFile(context, "GAME_FROMID", "");
        }
        return channelId;

    }


    private static String qxGameId;

    public static String getQxGameId(Context context) {
        return readConfigFromFile(context, "GAME_GAMEID", "");
    }


    public static String getTTAppId(Context context) {
        return readConfigFromFile(context, "TT_APPID", "");
    }


    private static boolean saleEnable;


    public static String getSDKType(Context context) {
        if (TextUtils.isEmpty(sdkType)) {
            // The default "app" is non-empty, so the result is cached even when the key is
            // missing; getCompanySubjectName behaves the same with its default.
            sdkType = readConfigFromFile(context, "SDK_TYPE", "app");
        }
        return sdkType;
    }

    public static String getGameMainClass(Context context) {
        if (TextUtils.isEmpty(mainClass)) {
            mainClass = readConfigFromFile(context, "GAME_MAIN_CLASS", "");
        }
        return mainClass;
    }

    public static String getAdvertName(Context context) {
        if (TextUtils.isEmpty(advertName)) {
            advertName = readConfigFromFile(context, "ADVERT_NAME", "");
        }
        return advertName;
    }

    /**
     * 获取今日头条的AppId
     *
     * @param context 上下文
     * @return 今日头条的AppId
     */
    public static String getToutiaoAppId(Context context) {
        if (TextUtils.isEmpty(toutiaoAppId)) {
            toutiaoAppId = readConfigFromFile(context, "TOUTIAO_APPID", "");
        }
        return toutiaoAppId;
    }

    public static String getTopOnAppId(Context context) {
        if (TextUtils.isEmpty(mTopOnAppId)) {
            mTopOnAppId = readConfigFromFile(context, "TOPON_APPID", "");
        }
        return mTopOnAppId;
    }

    public static String getTopOnAppKey(Context context) {
        if (TextUtils.isEmpty(mTopOnAppKey)) {
            mTopOnAppKey = readConfigFromFile(context, "TOPON_APPKEY", "");
        }
        return mTopOnAppKey;
    }

    public static String getTopOnGdtAppId(Context context) {
        if (TextUtils.isEmpty(mTopOnGdtAppId)) {
            mTopOnGdtAppId = readConfigFromFile(context, "TOPON_GDT_APPID", "");
        }
        return mTopOnGdtAppId;
    }

    public static String getTopOnRewardVideoId(Context context) {
        if (TextUtils.isEmpty(mTopOnRewardVideoId)) {
            mTopOnRewardVideoId = readConfigFromFile(context, "TOPON_REWARD_VIDEOID", "");
        }
        return mTopOnRewardVideoId;
    }

    /**
     * 返回主体名称
     *
     * @param context 上下文
     * @return 主体名称
     */
    public static String getCompanySubjectName(Context context) {
        if (TextUtils.isEmpty(subjectName)) {
            subjectName = readConfigFromFile(context, "COMPANY_SUBJECT_NAME", "demosubject");
        }
        return subjectName;
    }

    public static String getOneQuickLoginKey(Context context) {
        if (TextUtils.isEmpty(mOneQuickLoginKey)) {
            mOneQuickLoginKey = readConfigFromFile(context, "QUICK_LOGIN_KEY", "");
        }
        return mOneQuickLoginKey;
    }

    public static String getYinLiAppId(Context context) {
        if (TextUtils.isEmpty(mYinLiAppId)) {
            mYinLiAppId = readConfigFromFile(context, "YINLI_APPID", "");
        }
        return mYinLiAppId;
    }

    public static String getYinLiToken(Context context) {
        if (TextUtils.isEmpty(mYinLiToken)) {
            mYinLiToken = readConfigFromFile(context, "YINLI_TOKEN", "");
        }
        return mYinLiToken;
    }

    public static int getPrivacyTypeId(Context context) {
        if (privacyTypeId == -1) {
            String privacyType = readConfigFromFile(context, "PRIVACY_TYPE_ID", "");
            if (TextUtils.isEmpty(privacyType)) {
                privacyTypeId = 0;
            } else {
                // A setting such as "2" gives 2, but a non-numeric one makes Integer.parseInt
                // throw NumberFormatException out of this method with privacyTypeId left at -1.
                privacyTypeId = Integer.parseInt(privacyType);
            }
        }
        return privacyTypeId;
    }

    public static boolean getBanEmulator(Context context) {
        if (TextUtils.isEmpty(isBanEmulator)) {
            // The default "" leaves the field empty when the key is missing, so the asset is read
            // again on each call and the result is false.
            isBanEmulator = readConfigFromFile(context, "BAN_EMULATOR", "");
        }
        return isBanEmulator.equals("1") || isBanEmulator.equals("true");
    }

    public static String getUserAgreementUrl(Context context) {
        if (TextUtils.isEmpty(userAgreementUrl)) {
            userAgreementUrl = readConfigFromFile(context, "USER_AGREEMENT_URL", "");
        }
        return userAgreementUrl;
    }

    public static String getPrivacyPolicyUrl(Context context) {
        if (TextUtils.isEmpty(privacyPolicyUrl)) {
            privacyPolicyUrl = readConfigFromFile(context, "PRIVACY_POLICY_URL", "");
        }
        return privacyPolicyUrl;
    }

    /**
     * 返回微信的AppId
     *
     * @param context 上下文
     * @return 微信的AppId
     */
    public static String getWechatAppId(Context context) {
        if (TextUtils.isEmpty(wechatAppId)) {
            wechatAppId = readConfigFromFile(context, "WX_APP_ID", "");
        }
        return wechatAppId;
    }

    /**
     * 返回 assets 文件的数据
     *
     * @param context  必须
     * @param fileName 文件名字 必须有后缀
     * @return 文件内容，读取失败时返回 null
     */
    private static String getFromAssets(Context context, String fileName) {
        // Joins lines with their line breaks dropped, so a file of "a" and "b" on two lines gives
        // "ab"; any exception, such as a missing asset, is printed and null is returned.
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
