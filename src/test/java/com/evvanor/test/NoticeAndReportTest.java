/*
 * Drives the SDK's init notice, maintenance, tracking, heartbeat and data report paths against the
 * stub backend, mostly by writing a custom data file before the screen starts. data() builds that
 * file from fragments such as notice(), so each test serves just the init answer it needs. texts()
 * and shownDialog() then read which dialog was shown, and tracked() and the backend's request
 * lists show what was reported. open() returns the screen's controller so lifecycle steps can be
 * driven later.
 */
package com.evvanor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvanor.base.model.InfoSDK;
import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.model.QxUser;
import com.evvanor.gameclient.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.backend.BackendServer;

/** Init notice, maintenance, data reports, tracking log, heartbeat. */
public class NoticeAndReportTest extends AppTestBase {

    /** Serves a data file whose init answer carries extra members; the rest goes at the top level. */
    static void data(String name, String initExtra, String rest) throws Exception {
        // Files land under target with the given name, so each test writes its own file and a
        // rerun overwrites it.
        Path p = Path.of("target", name + ".json");
        // initExtra and rest are pasted in as raw JSON text, so each must begin with its own
        // comma; data("x", ",\"a\":1", "") yields {"init":{"open_heartbeat":1,"a":1}}.
        Files.writeString(p, "{\"init\":{\"open_heartbeat\":1" + initExtra + "}" + rest + "}");
        BackendServer.useData(p.toString());
    }

    static String notice(String image, String isban) {
        // Gives an init_notice member with a leading comma for data(); an empty image makes a text
        // notice, and isban "true" makes a ban notice.
        return ",\"init_notice\":{\"title\":\"公告标题\",\"content\":\"公告内容\",\"url_type\":\"1\",\"url\":\"\","
                + "\"image_land\":\"https://yxfile.sdksite.com/img/land.png\",\"image\":\"" + image + "\",\"id\":\"9\","
                + "\"align\":\"left\",\"isban\":\"" + isban + "\"}";
    }

    static ActivityController<MainActivity> open() {
        // Returns right after setup without waiting for init, and keeps the controller so a test
        // can later pause, stop and destroy the screen.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launch()).getNextStartedActivity()).setup();
    }

    static String texts(View v) {
        // A TextView adds its text and a bar; groups are walked depth first in child order, and
        // any other view adds nothing, so a dialog with a title, content and one button reads
        // "title|content|button|".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static Dialog shownDialog() {
        // Waits until the newest dialog both exists and is showing, then returns it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static List<String> tracked() {
        // Event names of every tracking request, in the order the backend received them.
        return BackendServer.requests("collect/track").stream().map(p -> p.get("event")).collect(Collectors.toList());
    }

    static MainActivity loggedIn() {
        MainActivity game = startGame();
        QxSDK.getInstance().login(game);
        waitFor(() -> logged("GameActivity", "onLoginSuccess"));
        return game;
    }

    /** A pay the backend refuses (amount 0); waits for its toast so nothing of it runs into the next test. */
    static void refusedPay(MainActivity game) {
        QxSDK.getInstance().pay(game, new QxOrder());
        waitFor(() -> "金额错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void initNoticeWithoutImageShowsTextNotice() throws Exception {
        // A notice with no image gives the text form: title, content and the confirm button.
        data("notice-text", notice("", "false"), "");
        startGame();
        assertEquals("公告标题|公告内容|确定|", texts(shownDialog().getWindow().getDecorView()));
    }

    @Test
    public void initNoticeWithImageShowsImageNoticeForTheOrientation() throws Exception {
        data("notice-image", notice("https://yxfile.sdksite.com/img/port.png", "false"), "");
        startGame();
        // The image form shows no text but its close mark, and only the url in image is fetched,
        // not the one in image_land.
        assertEquals("×|", texts(shownDialog().getWindow().getDecorView()));
        waitFor(() -> BackendServer.requests("img/port.png").size() == 1);
        assertTrue(BackendServer.requests("img/land.png").isEmpty());
        runFor(300);
    }

    @Test
    public void banNoticeShowsBanDialogStopsInitAndRefusesLogin() throws Exception {
        data("notice-ban", notice("", "true"), "");
        MainActivity game = open().get();
        // A ban shows an AlertDialog instead of the notice dialogs; its message is the notice
        // content after two tabs.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog ban = ShadowDialog.getLatestDialog();
        int msg = game.getResources().getIdentifier("tv_msg", "id", game.getPackageName());
        assertEquals("\t\t公告内容", ((TextView) ban.findViewById(msg)).getText().toString());
        QxSDK.getInstance().login(game);
        // Login asks for init again and the second answer is again a ban, so a second later the
        // SDK is still not initialised and no login request has gone out.
        waitFor(() -> BackendServer.requests("init").size() == 2);
        runFor(1000);
        assertFalse(game.isSDKInit);
        assertTrue(BackendServer.requests("union/login").isEmpty());
    }

    @Test
    public void maintenanceWindowHoldingNowShowsNoticeAndFailsInit() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        // The window runs from an hour before now to an hour after, in the backend's date format,
        // so now falls inside it.
        data("maintenance", "", ",\"notice\":{\"start_time\":\"" + f.format(new Date(now - 3600000)) + "\",\"end_time\":\""
                + f.format(new Date(now + 3600000)) + "\",\"content\":\"维护到十点\"}");
        open();
        // Init fails with code -1 and the maintenance reason, and the notice dialog shows the
        // fixed title with the window's content.
        waitFor(() -> logged("GameActivity", "onInitFailed -1 服务器维护"));
        assertEquals("公告|维护到十点|确定|", texts(shownDialog().getWindow().getDecorView()));
        // Waiting for the SDK thread to go idle keeps this test's work from running into the next.
        waitFor(() -> !sdkThreadLooping());
    }

    @Test
    public void maintenanceWindowNotHoldingNowChangesNothing() {
        startGame();
        // The default data's notice file is fetched once; with no dialog and no init failure half
        // a second later, a window that does not hold now changes nothing.
        waitFor(() -> BackendServer.requests("yisdk/notice.json").size() == 1);
        runFor(500);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(logged("GameActivity", "onInitFailed"));
    }

    @Test
    public void trackingLogOnReportsLaunchGameStartAndPayStart() throws Exception {
        // Turns tracking on through the app config; the refused pay still counts as a pay start.
        config("REPORT_WANXIANG_LOG", "1");
        MainActivity game = loggedIn();
        refusedPay(game);
        waitFor(() -> tracked().containsAll(List.of("app_launch", "game_start", "pay_start")));
    }

    @Test
    public void trackingLogAndAttributionOffByDefaultSendNothing() {
        // Without that config, the same login and refused pay send nothing to tracking or
        // attribution within half a second.
        refusedPay(loggedIn());
        runFor(500);
        assertTrue(tracked().isEmpty());
        assertTrue(BackendServer.requests("attribution/report").isEmpty());
    }

    @Test
    public void heartbeatAfterRoleLoginAndTheWakeLockEndOnDestroy() {
        ActivityController<MainActivity> screen = open();
        MainActivity game = screen.get();
        waitFor(() -> game.isSDKInit);
        QxSDK.getInstance().login(game);
        waitFor(() -> logged("GameActivity", "onLoginSuccess"));
        QxRoleData role = new QxRoleData();
        role.setRoleId("r1");
        role.setRoleName("hero");
        role.setRoleLevel("3");
        role.setServceId("s7");
        role.setServceName("S7");
        role.setUserMoney("10");
        role.setVipLevel("1");
        QxSDK.getInstance().roleLogin(game, role);
        // Role login starts the heartbeat; its first request carries the user id, the role's
        // server id and a real_pi member.
        waitFor(() -> !BackendServer.requests("addiction/heartbeat").isEmpty());
        Map<String, String> beat = BackendServer.requests("addiction/heartbeat").get(0);
        assertEquals(QxUser.getInstance().userId, beat.get("user"));
        assertEquals("s7", beat.get("server"));
        assertTrue(beat.containsKey("real_pi"));
        assertTrue(heartbeatRunning());
        // Destroying the screen must end the heartbeat thread and release the latest wake lock.
        screen.pause().stop().destroy();
        waitFor(() -> !heartbeatRunning());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    static boolean heartbeatRunning() {
        // Looks the thread up by name among all threads, so any live thread named heartbeat
        // counts.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("heartbeat") && t.isAlive());
    }

    @Test
    public void dataReportAdaptersPostEventsAndSetPackageId() throws Exception {
        // Configures two data report adapters: one with an app id and a token, the other chosen by
        // ADVERT_NAME with only an app id.
        config("YINLI_APPID", "yl1", "YINLI_TOKEN", "tk1", "ADVERT_NAME", "toutiao", "TOUTIAO_APPID", "tt1");
        data("attribution", "", ",\"attribution\":{\"qxpackage_id\":\"pk77\"}");
        startGame();
        // Both adapters must report SDK_INIT; the missing token shows as null after concatenation,
        // so the set must hold "yl1/tk1" and "tt1/null".
        waitFor(() -> BackendServer.requests("attribution/report").stream()
                .filter(p -> "SDK_INIT".equals(p.get("event"))).map(p -> p.get("app_id") + "/" + p.get("token"))
                .collect(Collectors.toSet()).containsAll(List.of("yl1/tk1", "tt1/null")));
        // The package id comes from the attribution member of the served data.
        waitFor(() -> "pk77".equals(InfoSDK.getInstance().getPackageId()));
    }
}
