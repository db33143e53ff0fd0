/*
 * Gives each Robolectric test a fresh backend and the app's real start path. launch opens the
 * launcher activity, and startGame follows the intent it sends to MainActivity and waits for SDK
 * init. config overlays ini keys for one test, and after each test the assets are put back and the
 * listed static fields are reset. waitFor and runFor move the main looper in step with real time
 * while other threads answer, and a security manager turns System.exit into ExitCalled.
 */
package com.evvanor.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;

import com.evvanor.gameclient.MainActivity;
import com.evvanor.gameclient.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import stubs.backend.BackendServer;

/**
 * Runs the app as it joins itself: the manifest's application, the launcher activity, the stand-in backend.
 * Singletons the app keeps in static fields are dropped after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Thrown instead of ending the test JVM when the app calls System.exit. */
    public static class ExitCalled extends SecurityException {
    }

    static {
        // Installed once, when the class loads. checkPermission allows everything, so only exits
        // are affected.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // An exit with a surefire frame on the stack is let through, so the test runner
                // can still end its JVM. Any other exit becomes ExitCalled, which BridgeTest's
                // exit test looks for in the cause chain.
                for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                    if (e.getClassName().startsWith("org.apache.maven.surefire")) {
                        return;
                    }
                }
                throw new ExitCalled();
            }
        });
    }

    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
    }

    /**
     * Holds the application's apk assets as they were before the first overlay, so dropSingletons
     * can restore them. It is null when no overlay is in place.
     */
    private static Object shippedAssets;

    /**
     * Switches keys of the shipped qxsdkconf.ini for this test: the changed file goes into an overlay that the
     * app's AssetManager reads before the apk.
     */
    public static void config(String... keysAndValues) throws Exception {
        // Each call starts from the shipped file, so its zip carries every shipped key plus only
        // this call's pairs.
        Properties ini = new Properties();
        try (FileInputStream in = new FileInputStream("src/main/assets/qxsdkconf.ini")) {
            ini.load(in);
        }
        // Arguments go in key, value pairs, for example config("ENABLE_ADREVENUE", "1") sets one
        // key. An odd count fails with ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            ini.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The zip's single entry sits at assets/qxsdkconf.ini, the path the app reads.
        // deleteOnExit removes the file when the JVM ends.
        File zip = File.createTempFile("qxsdkconf", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/qxsdkconf.ini"));
            ini.store(out, null);
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // Only the first overlay since the last restore records the assets, so repeated calls
        // still restore the shipped set.
        if (shippedAssets == null) {
            shippedAssets = AssetManager.class.getMethod("getApkAssets").invoke(assets);
        }
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
    }

    @After
    public void dropSingletons() throws Exception {
        // Passing the saved assets back with setApkAssets drops the overlays added since. The
        // field is then cleared for the next test's first config.
        if (shippedAssets != null) {
            AssetManager.class.getMethod("setApkAssets", shippedAssets.getClass(), boolean.class)
                    .invoke(RuntimeEnvironment.getApplication().getAssets(), shippedAssets, true);
            shippedAssets = null;
        }
        // Each row names a class, a static field and the value to put back. Most fields go to
        // null, SDKManager's isban to an empty string and the ad flags to false. UCGameSdk's sdk
        // gets a new instance, which also drops any UcSpy installed during the test.
        Object[][] fields = {
                {"com.evvanor.common.QxSDK", "instance", null},
                {"com.evvanor.common.service.SDKManager", "instance", null},
                {"com.evvanor.common.service.SDKManager", "isban", ""},
                {"com.evvanor.common.service.MainModule", "instance", null},
                {"com.evvanor.common.service.pay.OrderReportManager", "instance", null},
                {"com.evvanor.common.service.pay.OrderReportManager", "jsonObject", null},
                {"com.evvanor.common.service.pay.OrderApi", "jsonObject", null},
                {"com.evvanor.inner.tracklog.ApiLogReport", "instance", null},
                {"cn.uc.gamesdk.UCGameSdk", "sdk", new cn.uc.gamesdk.UCGameSdk()},
                {"com.evvanor.admonetize.AdvenueJiuyouApi", "instance", null},
                {"com.evvanor.admonetize.AdvenueJiuyouApi", "isInitialized", false},
                {"com.evvanor.admonetize.AdvenueJiuyouApi", "isInitStart", false},
                {"com.evvanor.admonetize.AdvenueJiuyouApi", "isSdkStarted", false},
                {"cn.sirius.nga.NGAdSdk", "ready", false},
                {"com.evvanor.utils.ConfigINIUtil", "mainClass", null},
                {"com.evvanor.utils.ConfigINIUtil", "advertName", null},
                {"com.evvanor.utils.ConfigINIUtil", "toutiaoAppId", null},
                {"com.evvanor.utils.ConfigINIUtil", "mYinLiAppId", null},
                {"com.evvanor.utils.ConfigINIUtil", "mYinLiToken", null},
        };
        for (Object[] f : fields) {
            setStatic((String) f[0], (String) f[1], f[2]);
        }
        // QxUser and the heartbeat are reset through their own methods rather than by reflection.
        com.evvanor.common.model.QxUser.getInstance().clean();
        com.evvanor.common.service.heartbeat.HeartbeatApi.onDestroy();
    }

    /** The UC stand-in, keeping what the app hands to its pay and role data; takes over the app's receivers. */
    public static class UcSpy extends UCGameSdk {
        /**
         * Written on whatever thread the app calls pay or submitRoleData from, and read by the
         * test thread; volatile makes the latest value visible there.
         */
        public volatile SDKParams pay;
        public volatile SDKParams role;

        @SuppressWarnings("unchecked")
        public UcSpy() throws Exception {
            // Copies the default sdk's receivers into this instance before installing it as the
            // static sdk, so callbacks the app already registered also get this instance's events.
            Field f = UCGameSdk.class.getDeclaredField("receivers");
            f.setAccessible(true);
            ((List<Object>) f.get(this)).addAll((List<Object>) f.get(UCGameSdk.defaultSdk()));
            setStatic("cn.uc.gamesdk.UCGameSdk", "sdk", this);
        }

        @Override
        public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
            // pay is recorded before super runs, so it is kept even if super throws; role, below,
            // is recorded only after super returns.
            pay = params;
            super.pay(activity, params);
        }

        @Override
        public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
            super.submitRoleData(activity, params);
            role = params;
        }
    }

    /**
     * Reflection with setAccessible lets this reach private static fields by class and field name.
     */
    static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds; the network and SDK threads answer meanwhile. */
    public static void waitFor(BooleanSupplier condition) {
        // Waits up to 15 s of real time. Each round runs the main looper for 20 ms of its clock
        // and then sleeps 20 ms, so posted delays elapse about as fast as real time. The condition
        // is checked first, so one that already holds returns without running the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app run for a while (for "nothing happens" checks). */
    public static void runFor(long millis) {
        // Built on waitFor, so it shares the 15 s limit: a millis above 15000 ends in the timeout
        // error.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Whether a thread running the SDK's code sits in a Looper.loop that nothing ends. */
    public static boolean sdkThreadLooping() {
        // A thread matches when its stack has both a Looper.loop frame and a frame from SDKManager
        // or one of its nested classes.
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack).anyMatch(
                e -> e.getClassName().equals("android.os.Looper") && e.getMethodName().equals("loop"))
                && Arrays.stream(stack).anyMatch(e -> e.getClassName().startsWith("com.evvanor.common.service.SDKManager")));
    }

    /**
     * True when text is a substring of any message logged under tag.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The manifest's launcher activity, started as the launcher starts it. */
    public static SplashActivity launch() {
        // The launcher intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is the one started.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Launches the app and opens the screen the splash starts, then waits for SDK init. */
    public static MainActivity startGame() {
        Activity splash = launch();
        // MainActivity gets the exact intent the splash sent. Only onInitSuccess sets isSDKInit,
        // so an init that never succeeds ends in waitFor's timeout.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> game.isSDKInit);
        return game;
    }
}
