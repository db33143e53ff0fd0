/*
 * Covers what the SDK does after a pay is handed over and around role reports. The saved order is
 * queried on lifecycle events and through OrderApi; role create, login and level up are posted and
 * forwarded; a channel order notice is posted through the platform callback. loggedIn() keeps its
 * controller in a field so tests can drive lifecycle steps afterwards, while pay() and role()
 * build fixed inputs. field() and report() reach into SDK objects and the attribution reports, and
 * count() counts the game screen's log lines.
 */
package com.evvanor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvanor.common.QxSDK;
import com.evvanor.common.api.config.Constants;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.service.SDKManager;
import com.evvanor.common.service.distribute.IPlatformCallback;
import com.evvanor.common.service.pay.OrderApi;
import com.evvanor.gameclient.MainActivity;
import com.evvanor.utils.httpdns.ResultInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.backend.BackendServer;

/** Pay result, order query, role create / login / level up, channel order notice. */
public class OrderAndRoleTest extends AppTestBase {
    /**
     * Controller of the screen the latest loggedIn() call built; only valid in tests that called
     * loggedIn().
     */
    private ActivityController<MainActivity> c;

    MainActivity loggedIn() {
        c = Robolectric.buildActivity(MainActivity.class, shadowOf(launch()).getNextStartedActivity()).setup();
        MainActivity game = c.get();
        waitFor(() -> game.isSDKInit);
        QxSDK.getInstance().login(game);
        waitFor(() -> logged("GameActivity", "onLoginSuccess"));
        return game;
    }

    static QxOrder pay(MainActivity game) {
        QxOrder o = new QxOrder();
        o.setAmount(600);
        o.setProductId("gem60");
        o.setProductName("60 gems");
        o.setCpOrderId("cp1");
        o.setServerId("s1");
        o.setRoleId("r1");
        QxSDK.getInstance().pay(game, o);
        // Returns once the backend has the pay order, so the order id is set and the order is
        // saved for later queries.
        waitFor(() -> BackendServer.requests("pay/make_order").size() == 1);
        return o;
    }

    static QxRoleData role(String cTime, String money, String vip) {
        QxRoleData d = new QxRoleData();
        d.setRoleId("r1");
        d.setRoleName("Ann");
        d.setRoleLevel("5");
        d.setServceId("s1");
        d.setServceName("S1");
        d.setRoleCTime(cTime);
        d.setUserMoney(money);
        d.setVipLevel(vip);
        return d;
    }

    /**
     * Reads a field by reflection, climbing superclasses until one declares it; a name that no
     * class declares ends in a NullPointerException once the climb passes Object.
     */
    static Object field(Object o, String name) throws Exception {
        Class<?> k = o.getClass();
        while (true) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                k = k.getSuperclass();
            }
        }
    }

    /** Data report events the yinli adapter posted to the backend's attribution report. */
    static String report(String event) {
        // Returns the data of the first report with this event name, or null while none has
        // arrived, which lets waitFor poll it.
        for (Map<String, String> r : BackendServer.requests("attribution/report")) {
            if (event.equals(r.get("event"))) {
                return r.get("data");
            }
        }
        return null;
    }

    static long count(String text) {
        // Matches the text anywhere in a log line, so "onPaySuccess" also counts lines with more
        // after it.
        return ShadowLog.getLogsForTag("GameActivity").stream().filter(i -> i.msg.contains(text)).count();
    }

    /**
     * A saved order is queried only on lifecycle events; once it is paid, the success is reported
     * a single time however many events ask, and the order is not queried again.
     */
    @Test
    public void savedOrderIsAskedOnLifecycleAndAPaidOneReportedOnce() {
        QxOrder order = pay(loggedIn());
        // Paying alone sends no query.
        assertTrue(BackendServer.requests("order/pay_status").isEmpty());
        // Pause and resume query the backend; the unpaid answer fails the pay.
        c.pause().resume();
        waitFor(() -> logged("GameActivity", "onPayFailed -1 支付失败"));
        assertEquals(order.getOrderId(), BackendServer.requests("order/pay_status").get(0).get("order_id"));
        BackendServer.markPaid(order.getOrderId());
        // Holding the backend's lock keeps both answers back until new intent and start have both asked.
        synchronized (BackendServer.class) {
            c.newIntent(new Intent());
            c.pause().stop().restart();
        }
        // New intent and restart each send their own query, three in all, yet half a second later
        // there is only one success line.
        waitFor(() -> BackendServer.requests("order/pay_status").size() == 3);
        runFor(500);
        assertEquals(1, count("onPaySuccess"));
        c.resume();
        runFor(500);
        // Resume after the paid answer sends no fourth query.
        assertEquals(3, BackendServer.requests("order/pay_status").size());
    }

    @Test
    public void orderApiQueriesTheSavedOrderAndCancelReportsNotPaid() {
        MainActivity game = loggedIn();
        List<Object> answers = new CopyOnWriteArrayList<>();
        // With no saved order, the query neither answers nor sends anything within 300 ms.
        OrderApi.queryOrderResult(game, answers::add);
        runFor(300);
        assertTrue(answers.isEmpty() && BackendServer.requests("order/pay_status").isEmpty());
        QxOrder order = pay(game);
        OrderApi.saveOrder(game, order);
        OrderApi.queryOrderResult(game, answers::add);
        waitFor(() -> answers.size() == 1 && logged("GameActivity", "onPayFailed -1 支付失败"));
        // Backend answers come as strings: "0" for unpaid and "1" for paid, each also logged as a
        // pay failure or success.
        assertEquals("0", answers.get(0));
        BackendServer.markPaid(order.getOrderId());
        OrderApi.queryOrderResult(game, answers::add);
        waitFor(() -> answers.size() == 2 && logged("GameActivity", "onPaySuccess"));
        assertEquals("1", answers.get(1));
        // Cancel answers before returning, with the integer 0, and logs the not-paid failure, so
        // no wait is needed before reading it.
        OrderApi.queryCancel(game, answers::add);
        assertEquals(0, answers.get(2));
        assertTrue(logged("GameActivity", "onPayFailed -1 未支付"));
        String stateUrl = Constants.BASIC_URL_ORDER_STATE;
        Constants.BASIC_URL_ORDER_STATE = "http://127.0.0.1:9/";   // nothing answers there: no JSON comes back
        try {
            OrderApi.queryOrderResult(game, answers::add);
            waitFor(() -> answers.size() == 4);
        } finally {
            // The URL is a shared static, so it is put back even when the wait fails; otherwise
            // later tests would query a dead address.
            Constants.BASIC_URL_ORDER_STATE = stateUrl;
        }
        // A query with no usable answer hands back the integer -1.
        assertEquals(-1, answers.get(3));
    }

    @Test
    public void savedOrderIsStillAskedAfterARestart() throws Exception {
        QxOrder order = pay(loggedIn());
        BackendServer.markPaid(order.getOrderId());
        // A new process: only what the app keeps in its preferences is left of the order.
        setStatic("com.evvanor.common.service.pay.OrderReportManager", "instance", null);
        setStatic("com.evvanor.common.service.pay.OrderReportManager", "jsonObject", null);
        setStatic("com.evvanor.common.service.pay.OrderReportManager", "qxOrder", null);
        // With the statics cleared, resume must rebuild the order from preferences and still
        // report it paid.
        c.pause().resume();
        waitFor(() -> logged("GameActivity", "onPaySuccess"));
        assertEquals(order.getOrderId(), BackendServer.requests("order/pay_status").get(0).get("order_id"));
    }

    @Test
    public void roleCreateAddsTheRoleThenLogsItIn() {
        MainActivity game = loggedIn();
        // With a create time the role is added and then logged in, and no missing-time toast
        // appears.
        QxSDK.getInstance().roleCreate(game, role("1700000000", "10", "1"));
        waitFor(() -> BackendServer.requests("role/login").size() == 1);
        assertEquals("r1", BackendServer.requests("role/add").get(0).get("role_id"));
        assertFalse(ShadowToast.showedToast("角色创建时间不能为空！"));
    }

    @Test
    public void roleCreateWithoutCreateTimeToastsAndStillReports() {
        MainActivity game = loggedIn();
        // An empty create time only adds a toast; add and login are both still sent.
        QxSDK.getInstance().roleCreate(game, role("", "10", "1"));
        waitFor(() -> BackendServer.requests("role/login").size() == 1 && ShadowToast.showedToast("角色创建时间不能为空！"));
        assertEquals(1, BackendServer.requests("role/add").size());
    }

    @Test
    public void roleLoginReportsRoleUuidStartsHeartbeatAndSubmitsToUc() throws Exception {
        config("YINLI_APPID", "yl1");
        UcSpy uc = new UcSpy();
        MainActivity game = loggedIn();
        QxSDK.getInstance().roleLogin(game, role("1700000000", "10", "1"));
        waitFor(() -> report("GAME_LOGIN_ROLE") != null && !BackendServer.requests("addiction/heartbeat").isEmpty());
        // The expected value is the name-based (MD5, version 3) UUID of the UTF-8 bytes of
        // "1001|s1|r1", where s1 and r1 are the role's server and role ids.
        String uuid = UUID.nameUUIDFromBytes("1001|s1|r1".getBytes(StandardCharsets.UTF_8)).toString();
        assertEquals(uuid, new JSONObject(report("GAME_LOGIN_ROLE")).getString("role_uuid"));
        assertEquals("s1", BackendServer.requests("addiction/heartbeat").get(0).get("server"));
        // UcSpy shows that the same role login was also submitted to UC.
        assertEquals("r1", uc.role.get("roleId"));
    }

    @Test
    public void roleLoginWithoutMoneyOrVipToastsAndSendsNothing() throws Exception {
        UcSpy uc = new UcSpy();
        MainActivity game = loggedIn();
        // Missing money and a missing vip level each give one toast and stop the report, so half a
        // second later nothing has reached the backend or UC.
        QxSDK.getInstance().roleLogin(game, role("1700000000", "", "1"));
        QxSDK.getInstance().roleLogin(game, role("1700000000", "10", ""));
        runFor(500);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("缺少用户余额或者，vip等级的数据上报"));
        assertTrue(BackendServer.requests("role/login").isEmpty() && BackendServer.requests("addiction/heartbeat").isEmpty());
        assertNull(uc.role);
    }

    @Test
    public void roleLevelUpReportsTheLevel() throws Exception {
        config("YINLI_APPID", "yl1");
        MainActivity game = loggedIn();
        QxSDK.getInstance().roleLevelUp(game, role("1700000000", "10", "1"));
        waitFor(() -> BackendServer.requests("role/level").size() == 1 && report("GAME_UPDATE_LEVEL") != null);
        // The level sent is the role's own, "5" from role().
        assertEquals("5", BackendServer.requests("role/level").get(0).get("role_level"));
        // Waiting for the SDK thread to go idle keeps this test's reports from running into the
        // next.
        waitFor(() -> !sdkThreadLooping());
    }

    @Test
    public void channelOrderNoticePostsTheOrderAndHandsBackTheAnswer() throws Exception {
        MainActivity game = loggedIn();
        // field() finds implCallback even when a superclass of the interface object declares it.
        IPlatformCallback callback = (IPlatformCallback) field(SDKManager.getInstance().getCommonInterfaceImpl(game), "implCallback");
        // The one-argument notice posts the order to notify with channel "uc" and hands nothing
        // back.
        callback.noticeOrder(new JSONObject().put("order_id", "uc1").put("amount", "6"));
        waitFor(() -> BackendServer.requests("notify").size() == 1);
        assertEquals("uc1", BackendServer.requests("notify").get(0).get("order_id"));
        assertEquals("uc", BackendServer.requests("notify").get(0).get("channel"));
        List<ResultInfo> answers = new CopyOnWriteArrayList<>();
        // The overload with a callback hands back the backend's answer, code 0 here; each notice
        // is one notify request.
        callback.noticeOrder(new JSONObject().put("order_id", "uc2"), answers::add);
        waitFor(() -> answers.size() == 1);
        assertEquals(0, answers.get(0).code);
        assertEquals(2, BackendServer.requests("notify").size());
    }
}
