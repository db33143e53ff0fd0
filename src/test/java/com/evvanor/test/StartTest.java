/*
 * Robolectric tests of app start-up, driven through helpers from AppTestBase and a stub backend
 * whose request log and data file the tests read and switch. They cover the launch path from
 * SplashActivity to MainActivity and what happens there: SDK init, the crash reporter app id, the
 * init request and the game URL in the web view. They also cover a relaunch of an existing task,
 * init retries, a bad main-class setting and the serial task queue of ThreadManager.
 */
package com.evvanor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.evvanor.base.tools.thread.ThreadManager;
import com.evvanor.gameclient.MainActivity;
import com.evvanor.gameclient.SplashActivity;
import com.ixvotec.connector.webview.GameWebView;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import stubs.backend.BackendServer;

/** Start, game screen, SDK init, web game url; the serial task queue of the SDK's thread pool. */
public class StartTest extends AppTestBase {

    /**
     * The web view is the first child of the activity's content frame; the cast throws
     * ClassCastException if another view is placed there first.
     */
    static GameWebView webView(MainActivity game) {
        return (GameWebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void launcherOpensGameScreenInitsSdkAndLoadsTheGameUrl() {
        MainActivity game = startGame();
        assertTrue(logged("GameActivity", "onInitSuccess"));
        assertEquals("b0c1d2e3f4", CrashReport.getAppID());
        assertEquals(1, BackendServer.requests("init").size());
        waitFor(() -> "https://game.sdksite.com/index.html".equals(webView(game).getUrl()));
        assertTrue(launch().isFinishing());   // back from the game screen does not return to the splash
    }

    @Test
    public void relaunchBroughtToFrontFinishesTheSplash() {
        // This flag marks an intent that brings an existing task to the front; the splash built
        // with it must finish itself and start no activity.
        Intent relaunch = new Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, relaunch).create().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void initIsRetriedUntilTheBackendAnswersZero() {
        BackendServer.useData("stubs/missing.json");
        Intent next = shadowOf(launch()).getNextStartedActivity();
        // The game screen is built from the intent the splash started, so it gets the same extras
        // as in a real launch.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Two or more init requests while isSDKInit stays false show that a failed init is
        // retried, not given up.
        waitFor(() -> BackendServer.requests("init").size() >= 2);
        assertTrue(!game.isSDKInit);
        // The data file is switched while the activity runs, so success must come from a later
        // retry, not from a restart.
        BackendServer.useData("stubs/backend-data.json");
        waitFor(() -> game.isSDKInit);
    }

    @Test
    public void queuedTasksRunOneAtATimeInOrder() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        CountDownLatch release = new CountDownLatch(1);
        ThreadManager.getInstance().queueTask(() -> ran.add("a"));
        // Waiting for "a" first means the later check counts only what ran after it.
        waitFor(() -> ran.size() == 1);
        ThreadManager.getInstance().queueTask(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                // If interrupted, the task returns without adding "b", and the final wait would
                // time out.
                return;
            }
            ran.add("b");
        });
        ThreadManager.getInstance().queueTask(() -> ran.add("c"));
        // While "b" blocks, "c" must not run; a queue with parallel workers would leave [a, c]
        // here.
        runFor(300);
        assertEquals(List.of("a"), ran);
        release.countDown();
        waitFor(() -> ran.size() == 3);
        assertEquals(List.of("a", "b", "c"), ran);
    }

    @Test
    public void unknownMainClassOpensNothing() throws Exception {
        // With a main class that does not exist, the splash starts no activity.
        config("GAME_MAIN_CLASS", "com.evvanor.gameclient.NoSuchActivity");
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }
}
