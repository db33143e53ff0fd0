/*
 * Checks the app's ad views end to end. With the shipped config, ads are off and only the reward
 * view answers. startWithAds overlays ENABLE_ADREVENUE=1 so that the jiuyou adapter drives real
 * loads. Each test records, in a Rec, what the game's listener and the data report adapters hear,
 * and checks the order of both lists. It also checks the adapter's log lines under "qxyx_game" and
 * the rotation state kept in shared preferences.
 */
package com.evvanor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evvanor.admonetize.AdvenueJiuyouApi;
import com.evvanor.base.callback.CallBackObject;
import com.evvanor.base.tools.parmas.ConfigINIUtil;
import com.evvanor.base.tools.parmas.ConfigKey;
import com.evvanor.common.QxSDK;
import com.evvanor.common.service.MainModule;
import com.evvanor.gameclient.MainActivity;
import com.evvanor.modules.adrevenue.adapter.AdRevenueView;
import com.evvanor.modules.adrevenue.adapter.OnAdRevenueListener;
import com.evvanor.modules.datareport.adapter.AdvertStatusEnum;
import com.evvanor.modules.datareport.adapter.IDataReportAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ads off (shipped default) and ads on through the jiuyou adapter and the NGA stand-in. */
public class AdTest extends AppTestBase {

    /** What the game's listener and the data report adapters hear, in order. */
    static class Rec implements OnAdRevenueListener, IDataReportAdapter {
        /**
         * Listener callbacks are kept in order. A failed show keeps only its code, so "showFailed
         * -1" is the whole entry.
         */
        final List<String> heard = new ArrayList<>();
        /**
         * Only advert events whose enum name begins with "AD_" are kept, so other statuses never
         * disturb the ordered comparisons.
         */
        final List<String> reports = new ArrayList<>();

        public void onAdLoadedSuccess() { heard.add("loaded"); }
        public void onAdLoadFailed(String code, String msg) { heard.add("loadFailed " + code + " " + msg); }
        public void onAdShow() { heard.add("show"); }
        public void onAdShowFailed(String code, String msg) { heard.add("showFailed " + code); }
        public void onAdShowClosed(boolean reward) { heard.add("closed " + reward); }
        public void reportStringEvent(Context c, String key, String value) { }
        public void reportAdvertEvent(Context c, AdvertStatusEnum type, Object value) {
            if (type.name().startsWith("AD_")) {
                reports.add(type.name());
            }
        }
        public void backToModule(Context c, CallBackObject callback) { }
        public void initSDK(Context c) { }
        public void initAcSDK(Context c) { }
    }

    /**
     * Extra arguments come as key, value pairs after the switch, and later pairs overwrite earlier
     * ones. The Rec is registered only after the game has started, so reports sent during startup
     * are not seen.
     */
    static MainActivity startWithAds(Rec rec, String... keys) throws Exception {
        List<String> conf = new ArrayList<>(Arrays.asList("ENABLE_ADREVENUE", "1"));
        conf.addAll(Arrays.asList(keys));
        config(conf.toArray(new String[0]));
        MainActivity game = startGame();
        MainModule.getInstance().getDataReportModule().registerAdapter("rec", rec);
        return game;
    }

    @Test
    public void adsOffRewardClosesWithRewardAndOtherViewsDoNothing() {
        // No config call here, so the shipped file applies and ads stay off.
        MainActivity game = startGame();
        Rec rec = new Rec();
        AdRevenueView reward = QxSDK.getInstance().createRewardAdView(game, rec);
        reward.load(game);
        // This is checked right after load with no wait, so with ads off the reward view reports
        // loaded before load returns.
        assertEquals(Arrays.asList("loaded"), rec.heard);
        assertTrue(reward.isReady());
        reward.show("s1");
        waitFor(() -> rec.heard.contains("closed true"));
        for (AdRevenueView v : new AdRevenueView[]{QxSDK.getInstance().createInterstitialAdView(game, rec),
                QxSDK.getInstance().createSplashAdView(game, rec)}) {
            v.load(game);
            v.show("s1");
            assertFalse(v.isReady());
        }
        // Gives 300 ms for any late callback from the two other views before the whole list is
        // compared.
        runFor(300);
        assertEquals(Arrays.asList("loaded", "closed true"), rec.heard);
        // A switch the config file lacks takes the caller's default.
        assertTrue(ConfigINIUtil.getBooleanConfig(game, ConfigKey.ADVERT_REPORT_SWITCH, true));
    }

    @Test
    public void rewardAdWaitsForTheSdkThenShowsVideoEndRewardAndCloseWithReports() throws Exception {
        Rec rec = new Rec();
        MainActivity game = startWithAds(rec);
        // The page bridge's reward view loads in onCreate, before the ad SDK has started: it waits and retries.
        assertTrue(logged("qxyx_game", "jiuyou SDK未初始化完成，等待3秒后重试加载激励视频"));
        // Once the retry runs, the bridge's own load succeeds on slot rv001.
        waitFor(() -> logged("qxyx_game", "jiuyou rewardAd load success, slotId=rv001"));
        AdRevenueView reward = QxSDK.getInstance().createRewardAdView(game, rec);
        reward.load(game);
        waitFor(() -> rec.heard.contains("loaded"));
        assertTrue(reward.isReady());
        reward.show("s1");
        waitFor(() -> rec.heard.contains("closed true"));
        // A reward adds AD_REWARDED after AD_CLOSE; the interstitial test expects the same list
        // without it.
        assertEquals(Arrays.asList("AD_OPEN_CLICK", "AD_SHOW", "AD_SHOW_COMPILE", "AD_CLOSE", "AD_REWARDED"), rec.reports);
        assertEquals(Arrays.asList("loaded", "show", "closed true"), rec.heard.subList(0, 3));
        waitFor(reward::isReady); // reloaded after close
    }

    @Test
    public void adSdkInitIsTriedAgainAfterAnApplicationContextAndAFailedStart() throws Exception {
        config("ENABLE_ADREVENUE", "1");
        // The adapter is started with the application rather than an activity before the screen
        // exists, so the activity's later start has to try init again.
        AdvenueJiuyouApi.getInstance().initAcSDK(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> screen =
                Robolectric.buildActivity(MainActivity.class, shadowOf(launch()).getNextStartedActivity()).create();
        // The ad SDK's init is posted now; its start, posted by init, then fails once (as on a network error).
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // Clearing NGAdSdk's static config makes that start fail. The later rewardAd load
                // success shows that the adapter started the SDK again.
                setStatic("cn.sirius.nga.NGAdSdk", "config", null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        screen.start().resume();
        waitFor(() -> logged("qxyx_game", "jiuyou ad SDK start fail"));
        waitFor(() -> logged("qxyx_game", "jiuyou rewardAd load success"));
    }

    @Test
    public void interstitialShowsAndClosesWithoutReward() throws Exception {
        Rec rec = new Rec();
        MainActivity game = startWithAds(rec);
        AdRevenueView ad = QxSDK.getInstance().createInterstitialAdView(game, rec);
        ad.load(game);
        waitFor(() -> rec.heard.contains("loaded"));
        assertTrue(ad.isReady());
        ad.show("s2");
        // An interstitial closes with reward false.
        waitFor(() -> rec.heard.contains("closed false"));
        assertEquals(Arrays.asList("AD_OPEN_CLICK", "AD_SHOW", "AD_SHOW_COMPILE", "AD_CLOSE"), rec.reports);
        assertEquals(Arrays.asList("loaded", "show", "closed false"), rec.heard.subList(0, 3));
    }

    @Test
    public void splashShowsInItsContainerAndFailsWithoutOne() throws Exception {
        Rec rec = new Rec();
        MainActivity game = startWithAds(rec);
        AdRevenueView splash = QxSDK.getInstance().createSplashAdView(game, rec);
        splash.load(game);
        waitFor(() -> rec.heard.contains("loaded"));
        splash.show("s3");
        // Without a container, the show fails at once with code -1, before anything is shown, so
        // it is the second entry.
        assertEquals("showFailed -1", rec.heard.get(1));
        FrameLayout container = new FrameLayout(game);
        game.addContentView(container, new FrameLayout.LayoutParams(-1, -1));
        splash.show("s3", container);
        // The splash adds exactly one child view to the container it is given.
        assertEquals(1, container.getChildCount());
        waitFor(() -> rec.heard.contains("closed false"));
        assertEquals(Arrays.asList("loaded", "showFailed -1", "show", "closed false"), rec.heard);
        // Splash reports have no AD_SHOW_COMPILE, unlike the reward and interstitial reports.
        assertEquals(Arrays.asList("AD_OPEN_CLICK", "AD_SHOW", "AD_CLOSE"), rec.reports);
    }

    @Test
    public void noPosIdGivesNoViewOrAFailedLoad() throws Exception {
        Rec rec = new Rec();
        // Empty values overlay all three position ids.
        MainActivity game = startWithAds(rec, "JIUYOU_INTERSTITIAL_POS_ID", "", "JIUYOU_SPLASH_POS_ID", "",
                "JIUYOU_REWARD_VIDEO_POS_IDS", "");
        // With no position id, no interstitial or splash ad is created at all. The reward view is
        // still created but fails its load with code -1 and the message asserted below.
        assertNull(MainModule.getInstance().getAdModule().createInterstitialAd(game, null));
        assertNull(MainModule.getInstance().getAdModule().createSplashAd(game, null));
        AdRevenueView reward = QxSDK.getInstance().createRewardAdView(game, rec);
        reward.load(game);
        waitFor(() -> !rec.heard.isEmpty());
        assertEquals("loadFailed -1 codeId is empty", rec.heard.get(0));
        assertFalse(reward.isReady());
    }

    @Test
    public void rewardSlotRotatesAfterTenShowsAndResetsOnANewDay() throws Exception {
        Rec rec = new Rec();
        MainActivity game = startWithAds(rec);
        // Waits until the bridge's own reward load has finished before the counted shows start.
        waitFor(() -> logged("SDKFunction", "激励广告加载成功"));
        AdRevenueView reward = QxSDK.getInstance().createRewardAdView(game, rec);
        reward.load(game);
        // Each of the ten shows waits for the view to be ready and for its own close, counted by
        // "closed true" entries. None of them may log slot rv002.
        for (int i = 1; i <= 10; i++) {
            waitFor(reward::isReady);
            assertFalse(logged("qxyx_game", "slotId=rv002"));
            reward.show("s");
            final int shows = i;
            waitFor(() -> rec.heard.stream().filter("closed true"::equals).count() == shows);
        }
        // After the tenth close, the reload moves to rv002, and "jiuyou_index" in
        // "qxyx_ad_rotation" is then 1.
        waitFor(() -> logged("qxyx_game", "jiuyou rewardAd load success, slotId=rv002"));
        assertEquals(1, game.getSharedPreferences("qxyx_ad_rotation", 0).getInt("jiuyou_index", -1));
        // Storing an earlier day as jiuyou_date makes the next load treat today as a new day.
        game.getSharedPreferences("qxyx_ad_rotation", 0).edit().putString("jiuyou_date", "20000101").commit();
        // loads holds the list size before this load, so any new callback ends the wait.
        int loads = rec.heard.size();
        reward.load(game);
        waitFor(() -> rec.heard.size() > loads);
        // The new-day load resets the index to 0, and the adapter's last log names rv001 again.
        assertEquals(0, game.getSharedPreferences("qxyx_ad_rotation", 0).getInt("jiuyou_index", -1));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("qxyx_game");
        assertTrue(logs.get(logs.size() - 1).msg.endsWith("slotId=rv001"));
    }
}
