/*
 * registerInstallAppBroadcastReceiver registers one package-added receiver on the application
 * context, guarded by a static flag under the class lock. The receiver only logs the name of each
 * installed package.
 */
package com.evvanor.common.service.installreceiver.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvanor.common.util.LoggerUtil;

/**
 * 监听应用安装，只注册一次（在 application context 上），收到后记日志。
 */
public class InstallAppReceiver extends BroadcastReceiver {

    private static boolean registered;

    public static synchronized void registerInstallAppBroadcastReceiver(Activity activity) {
        if (registered) {
            return;
        }
        // The flag is set before registering, and nothing in this class resets it, so later calls
        // return at once.
        registered = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a package: URI, so the filter must declare this scheme to
        // match them.
        filter.addDataScheme("package");
        activity.getApplicationContext().registerReceiver(new InstallAppReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // For data "package:a.b" the scheme-specific part is "a.b", the installed package name.
        LoggerUtil.d("app installed: " + intent.getData().getSchemeSpecificPart());
    }
}
