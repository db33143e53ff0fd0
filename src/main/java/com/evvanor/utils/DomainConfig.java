/*
 * Builds the SDK's service host names as a fixed subdomain prefix plus a base domain. The base is
 * SDK_DOMAIN or SDK_DOMAIN_TEST from ConfigINIUtil with ".com" appended, chosen by
 * isTestEnvironment, which checks whether the configured API URL contains the test domain name.
 * The domain names and the test flag are cached in statics after their first lookup.
 */
package com.evvanor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.utils.futils.FLoggerUtil;

public class DomainConfig {
    private static String sdkDomain;
    private static String sdkDomainTest;
    /**
     * Boxed so null can mean not yet decided; once set, it holds for the rest of the process even
     * if ConfigINIUtil.apiUrl changes later.
     */
    private static Boolean testEnvironment;

    public static String getSdkDomain(Context context) {
        if (TextUtils.isEmpty(sdkDomain)) {
            sdkDomain = ConfigINIUtil.readConfigFromFile(context, "SDK_DOMAIN", "sdksite");
        }
        return sdkDomain;
    }

    public static String getSdkDomainTest(Context context) {
        if (TextUtils.isEmpty(sdkDomainTest)) {
            sdkDomainTest = ConfigINIUtil.readConfigFromFile(context, "SDK_DOMAIN_TEST", "sdksitetest");
        }
        return sdkDomainTest;
    }

    public static boolean isTestEnvironment(Context context) {
        if (testEnvironment == null) {
            String apiUrl = ConfigINIUtil.getApiUrl(context);
            String sdkDomainTest = getSdkDomainTest(context);
            // Both strings must be non-empty; SDK_DOMAIN_TEST falls back to a non-empty default,
            // so in practice an empty API URL is what forces the production base.
            testEnvironment = !TextUtils.isEmpty(apiUrl) && !TextUtils.isEmpty(sdkDomainTest) && apiUrl.contains(sdkDomainTest);
        }
        return testEnvironment;
    }

    private static String getBaseDomain(Context context) {
        if (isTestEnvironment(context)) {
            return getSdkDomainTest(context) + ".com";
        }
        // For example, with SDK_DOMAIN set to d and no test match the base is "d.com", so
        // getApiDomain returns "api.d.com".
        return getSdkDomain(context) + ".com";
    }

    public static String getYisdkApiDomain(Context context) {
        return "yisdk-api." + getBaseDomain(context);
    }

    public static String getApiDomain(Context context) {
        return "api." + getBaseDomain(context);
    }

    public static String getPayDomain(Context context) {
        String payUrl = ConfigINIUtil.getPayUrl(context);
        // A pay URL containing "paysite" overrides the environment check and yields one fixed
        // host; otherwise the pay host follows the base domain like the other getters.
        if (payUrl != null && !payUrl.isEmpty() && payUrl.contains("paysite")) {
            FLoggerUtil.d("getPayDomain payUrl:" + payUrl);
            return "pay.paysite.example";
        }
        FLoggerUtil.d("getPayDomain base payUrl:pay." + getBaseDomain(context));
        return "pay." + getBaseDomain(context);
    }

    public static String getCollectDomain(Context context) {
        return "collect." + getBaseDomain(context);
    }

    public static String getH5ApiDomain(Context context) {
        return "h5api." + getBaseDomain(context);
    }

    public static String getLogDomain(Context context) {
        return "log." + getBaseDomain(context);
    }

    public static String getYxfileDomain(Context context) {
        return "yxfile." + getBaseDomain(context);
    }

    public static String getGameDomain(Context context) {
        return "game." + getBaseDomain(context);
    }

    public static String getCdnDomain(Context context) {
        return "cdn." + getBaseDomain(context);
    }

    public static String getGmDomain(Context context) {
        return "gm." + getBaseDomain(context);
    }

}
