/*
 * Drives the game screen through the UC channel against the stub backend and checks what each step
 * leaves behind: the game screen's log lines, toasts, saved preferences, the requests the backend
 * received and, through UcSpy, what reached the UC SDK. The static helpers build a screen whose
 * init cannot succeed, log in and wait for the channel to settle, build a fixed order, and assert
 * that an action ends the app. The helpers keep no fields, so every test starts from the screen it
 * builds itself.
 */
package com.evvanor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxUser;
import com.evvanor.gameclient.MainActivity;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;

/** Login, pay, logout, exit through the UC channel. */
public class ChannelTest extends AppTestBase {

    static MainActivity gameBeforeInit() {
        // The backend is pointed at this data file before the screen is built, so init cannot
        // succeed and isSDKInit stays false until a test switches the backend to real data.
        BackendServer.useData("stubs/missing.json");
        // The screen is built from the intent that launch() started, and setup() runs it through
        // create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(launch()).getNextStartedActivity()).setup().get();
    }

    static void login(MainActivity game) {
        QxSDK.getInstance().login(game);
        waitFor(() -> logged("GameActivity", "onLoginSuccess"));
        runFor(200);   // the channel takes its accountId on the main looper right after
    }

    /**
     * Only the amount in cents varies between orders; order(600) reaches the backend as "600" and
     * UC as "6".
     */
    static QxOrder order(int cents) {
        QxOrder o = new QxOrder();
        o.setAmount(cents);
        o.setProductId("p6");
        o.setProductName("60元宝");
        o.setCpOrderId("cp-1");
        o.setServerId("s1");
        o.setRoleId("r1");
        o.setRoleName("hero");
        return o;
    }

    static void expectExit(Runnable r) {
        try {
            // The action may throw directly or from work it leaves pending; waiting on a condition
            // that never holds gives that pending work time to reach the exit.
            r.run();
            waitFor(() -> false);
        } catch (RuntimeException e) {
            Throwable t = e;
            // ExitCalled may arrive wrapped in other exceptions, so the cause chain is followed
            // until it is found or ends; any other exception fails the assertion below.
            while (!(t instanceof ExitCalled) && t.getCause() != null) {
                t = t.getCause();
            }
            assertTrue(t instanceof ExitCalled);
            return;
        }
        fail("no exit");
    }

    /**
     * First login: the backend's answer fills every user field, marks the user as newly registered
     * and queues the register id in preferences.
     */
    @Test
    public void loginVerifiesUcSidAndFillsTheUser() throws Exception {
        MainActivity game = startGame();
        login(game);
        QxUser user = QxUser.getInstance();
        assertTrue(logged("GameActivity", "onLoginSuccess " + user.userId));
        assertFalse(user.userId.isEmpty() || user.guid.isEmpty() || user.cp_ext.isEmpty() || user.new_sign.isEmpty());
        assertEquals("1", user.isRegister);
        assertFalse(game.getSharedPreferences("ready_to_query_ids_register", Context.MODE_PRIVATE).getAll().isEmpty());

        // Logging in again on this device is the same UC account, so the same user, not registered again.
        String userId = user.userId;
        // The channel uid is read from the user's ext JSON so it can be compared after the
        // relogin.
        String channelUid = new JSONObject(user.ext).getString("channel_uid");
        QxSDK.getInstance().logout(game);
        QxSDK.getInstance().login(game);
        // Counting success lines, not calling login(), waits for the second login, since the first
        // success line is already in the log.
        waitFor(() -> ShadowLog.getLogsForTag("GameActivity").stream().filter(l -> l.msg.startsWith("onLoginSuccess")).count() == 2);
        List<Map<String, String>> sent = BackendServer.requests("union/login");
        assertNotEquals(sent.get(0).get("data"), sent.get(1).get("data"));   // a new sid each login
        assertEquals(userId, user.userId);
        assertEquals(channelUid, new JSONObject(user.ext).getString("channel_uid"));
        assertEquals("0", user.isRegister);
    }

    /**
     * With init not done, nothing reaches union/login within 700 ms; once the backend serves real
     * data, the same login call finishes init and then logs in without a second call.
     */
    @Test
    public void loginBeforeInitRunsInitFirst() {
        MainActivity game = gameBeforeInit();
        QxSDK.getInstance().login(game);
        runFor(700);
        assertFalse(game.isSDKInit);
        assertTrue(BackendServer.requests("union/login").isEmpty());
        BackendServer.useData("stubs/backend-data.json");
        waitFor(() -> logged("GameActivity", "onLoginSuccess"));
        assertTrue(game.isSDKInit);
    }

    /**
     * Only UC's login event is raised, with no QxSDK login call; the failure is logged with code
     * -1 and toasted, and the user id stays empty.
     */
    @Test
    public void loginRefusedByTheBackendFails() {
        startGame();
        UCGameSdk.defaultSdk().raise(4, "");   // UC reports a login without a sid
        waitFor(() -> logged("GameActivity", "onLoginFailed -1"));
        waitFor(() -> "sid is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(QxUser.getInstance().userId.isEmpty());
    }

    @Test
    public void payMakesTheOrderAndHandsItToUc() throws Exception {
        // Made before the screen starts, so the pay call UC receives is recorded in uc.pay.
        UcSpy uc = new UcSpy();
        MainActivity game = startGame();
        login(game);
        String accountId = new JSONObject(QxUser.getInstance().ext).getString("channel_uid");
        QxOrder order = order(600);
        QxSDK.getInstance().pay(game, order);
        // The union order, the pay order and the UC hand-off are all done by the time uc.pay is
        // set, so the checks below read the requests without waiting again.
        waitFor(() -> uc.pay != null);
        Map<String, String> made = BackendServer.requests("union/make_order").get(0);
        assertEquals(QxUser.getInstance().userId, made.get("user_id"));
        assertEquals("600", made.get("amount"));
        assertEquals(accountId, new JSONObject(made.get("ext")).getString("accountId"));
        String orderId = order.getOrderId();
        assertTrue(order.isState());
        assertEquals(orderId, BackendServer.requests("pay/make_order").get(0).get("order_id"));
        assertTrue(game.getSharedPreferences("ready_to_query_ids_pay", Context.MODE_PRIVATE).contains(orderId));
        // UC gets the SDK order id, not the game's cp order id, both as cpOrderId and after
        // "1001||" in callbackInfo.
        assertEquals("1001||" + orderId, uc.pay.get("callbackInfo"));
        assertEquals("6", uc.pay.get("amount"));
        assertEquals(orderId, uc.pay.get("cpOrderId"));
        assertEquals(accountId, uc.pay.get("accountId"));
        assertFalse(TextUtils.isEmpty((String) uc.pay.get("sign")));
        // Handing the order to UC is not a payment: after 300 ms the game still has no success
        // line.
        runFor(300);
        assertFalse(logged("GameActivity", "onPaySuccess"));
    }

    @Test
    public void payBeforeInitIsRefused() {
        MainActivity game = gameBeforeInit();
        // The order is refused with a toast saying init did not succeed, before any union order is
        // made.
        QxSDK.getInstance().pay(game, order(600));
        waitFor(() -> "初始化未成功，请重新打开游戏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BackendServer.requests("union/make_order").isEmpty());
    }

    @Test
    public void payWithoutUserOrRefusedByTheBackendFails() {
        MainActivity game = startGame();
        QxOrder noUser = order(600);
        // Without a logged-in user the refusal is synchronous: state and message are set on the
        // order before pay returns, and no request goes out.
        QxSDK.getInstance().pay(game, noUser);
        assertFalse(noUser.isState());
        assertEquals("用户信息过期，请重新登录", noUser.getMsg());
        assertTrue(BackendServer.requests("union/make_order").isEmpty());

        login(game);
        // Amount 0 is refused with the amount-error message, which is toasted and also set on the
        // order, and no pay order follows.
        QxOrder refused = order(0);
        QxSDK.getInstance().pay(game, refused);
        waitFor(() -> "金额错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isState());
        assertEquals("金额错误", refused.getMsg());
        assertTrue(BackendServer.requests("pay/make_order").isEmpty());
    }

    @Test
    public void logoutAndUcAccountSwitchLogOut() {
        MainActivity game = startGame();
        QxSDK.getInstance().logout(game);
        // An explicit logout logs onLogout once; a UC event raised afterwards must log it again,
        // so the count reaches two.
        waitFor(() -> ShadowLog.getLogsForTag("GameActivity").stream().filter(l -> l.msg.equals("onLogout")).count() == 1);
        UCGameSdk.defaultSdk().raise(23, "");
        waitFor(() -> ShadowLog.getLogsForTag("GameActivity").stream().filter(l -> l.msg.equals("onLogout")).count() == 2);
    }

    @Test
    public void exitAfterInitGoesThroughUcAndEndsTheApp() {
        MainActivity game = startGame();
        // After init the SDK reports an exit view, so back goes through UC and the exit success
        // line is logged before the screen finishes.
        assertTrue(QxSDK.getInstance().hasExitView());
        expectExit(game::onBackPressed);
        assertTrue(logged("GameActivity", "onExitSuccess"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void backBeforeInitEndsTheAppWithoutUc() {
        MainActivity game = gameBeforeInit();
        // Before init there is no exit view, so back ends the app directly and no exit success
        // line appears.
        assertFalse(QxSDK.getInstance().hasExitView());
        expectExit(game::onBackPressed);
        assertFalse(logged("GameActivity", "onExitSuccess"));
        assertTrue(game.isFinishing());
    }
}
