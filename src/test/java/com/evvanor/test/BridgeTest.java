/*
 * Drives the page bridge the way the game page does. page fetches the SDKFunction interface
 * registered on the inner WebView and calls commonNativeMethod from a separate thread. The tests
 * read results from the last JavaScript the view evaluated, backend requests, started intents and
 * the GameActivity log. Answers are a jsBridge call whose JSON holds the page's token, a callback
 * id and a param. The last test calls the login module directly.
 */
package com.evvanor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.evvanor.common.service.MainModule;
import com.evvanor.gameclient.MainActivity;
import com.evvanor.modules.login.adapter.LoginCallback;
import com.evvanor.modules.login.adapter.LoginResult;
import com.ixvotec.connector.webview.SDKFunction;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import stubs.backend.BackendServer;

/** The page bridge SDKFunction as the page calls it; login adapters. */
public class BridgeTest extends AppTestBase {

    /**
     * The android WebView returned by getView is the one whose Robolectric shadow records
     * evaluated JavaScript, loaded URLs and registered interfaces.
     */
    static WebView inner(MainActivity game) {
        return (WebView) StartTest.webView(game).getView();
    }

    static String js(MainActivity game) {
        // Null until the app evaluates any JavaScript, which the tests use to check that nothing
        // was sent.
        return shadowOf(inner(game)).getLastEvaluatedJavascript();
    }

    /** The page calls the interface it was given, on its own (non-UI) thread. */
    static void page(MainActivity game, String id, String data, String token) throws Exception {
        SDKFunction f = (SDKFunction) shadowOf(inner(game)).getJavascriptInterface("SDKFunction");
        // join returns once the call itself is done. Anything the call posts to the main looper
        // runs only during a later waitFor or runFor.
        Thread t = new Thread(() -> f.commonNativeMethod(id, data, token));
        t.start();
        t.join();
    }

    static MainActivity loggedIn() throws Exception {
        MainActivity game = startGame();
        page(game, SDKFunction.LOGIN, "", "tok-login");
        waitFor(() -> logged("GameActivity", "onLoginSuccess"));
        return game;
    }

    @Test
    public void loginAnswersThePageWithTheLoginToken() throws Exception {
        MainActivity game = loggedIn();
        waitFor(() -> js(game) != null);
        assertTrue(js(game).startsWith("javascript:jsBridge("));
        // The prefix "javascript:jsBridge(" is 20 characters long, and length minus 1 drops the
        // closing parenthesis, which leaves the JSON argument.
        JSONObject answer = new JSONObject(js(game).substring(20, js(game).length() - 1));
        assertEquals("tok-login", answer.getString("token"));
        assertEquals("1", answer.getString("callback"));
        String userId = new JSONObject(answer.getString("param")).getString("userId");
        assertTrue(!userId.isEmpty() && logged("GameActivity", "onLoginSuccess " + userId));
    }

    @Test
    public void loginBeforeInitWaitsForInitThenLogsIn() throws Exception {
        // With the missing data file served, init does not succeed yet, so the login below comes
        // before any successful init.
        BackendServer.useData("stubs/missing.json");
        // The activity is built directly, since startGame would block waiting for init.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(launch()).getNextStartedActivity()).setup().get();
        waitFor(() -> BackendServer.requests("init").size() == 1);
        SDKFunction f = (SDKFunction) shadowOf(inner(game)).getJavascriptInterface("SDKFunction");
        // The page's bridge thread has a looper, as the main thread has here.
        f.commonNativeMethod(SDKFunction.LOGIN, "", "tok-login");
        runFor(1000);
        // During that second, login adds no init request of its own, so at most the SDK's own
        // retry appears.
        assertTrue(BackendServer.requests("init").size() <= 2);   // only the SDK's own init retry
        // With real data again, init completes and the waiting login answers the page with its
        // token.
        BackendServer.useData("stubs/backend-data.json");
        waitFor(() -> logged("GameActivity", "onLoginSuccess") && js(game) != null && js(game).contains("tok-login"));
    }

    @Test
    public void roleDataReachesTheBackendByTypeAndNothingForOthersOrBadJson() throws Exception {
        MainActivity game = loggedIn();
        String role = "\"roleId\":\"r7\",\"serverId\":\"s1\",\"vipLevel\":\"2\",\"banlance\":\"50\"";
        // dataType 9 and malformed JSON send nothing. dataType 2 sends role/add and role/login, 3
        // sends another role/login, and 4 sends role/level; each is checked in turn below.
        page(game, SDKFunction.SUBMIT_DATA, "{\"dataType\":9," + role + "}", "t");
        page(game, SDKFunction.SUBMIT_DATA, "{not json", "t");
        runFor(1000);
        assertTrue(BackendServer.requests("role/add").isEmpty() && BackendServer.requests("role/login").isEmpty());
        page(game, SDKFunction.SUBMIT_DATA, "{\"dataType\":2," + role + "}", "t");
        waitFor(() -> BackendServer.requests("role/login").size() == 1);
        // The add request carries the page's roleId as role_id.
        assertEquals("r7", BackendServer.requests("role/add").get(0).get("role_id"));
        page(game, SDKFunction.SUBMIT_DATA, "{\"dataType\":3," + role + "}", "t");
        waitFor(() -> BackendServer.requests("role/login").size() == 2);
        page(game, SDKFunction.SUBMIT_DATA, "{\"dataType\":4," + role + "}", "t");
        waitFor(() -> BackendServer.requests("role/level").size() == 1);
        assertEquals("s1", BackendServer.requests("role/level").get(0).get("server_id"));
    }

    @Test
    public void payFromThePageJsonMakesTheOrder() throws Exception {
        MainActivity game = loggedIn();
        page(game, SDKFunction.PAY, "{\"amount\":600,\"cpProductId\":\"p6\",\"productName\":\"60钻\","
                + "\"order_id\":\"cp-1\",\"serverId\":\"s1\",\"roleId\":\"r7\"}", "tok-pay");
        // The page's amount, cpProductId and productName reach union/make_order as amount,
        // product_id and product_name, and pay/make_order follows.
        waitFor(() -> BackendServer.requests("union/make_order").size() == 1);
        Map<String, String> order = BackendServer.requests("union/make_order").get(0);
        assertEquals("600", order.get("amount"));
        assertEquals("p6", order.get("product_id"));
        assertEquals("60钻", order.get("product_name"));
        waitFor(() -> BackendServer.requests("pay/make_order").size() == 1);
    }

    @Test
    public void logoutAnswersThePageWithTheLogoutToken() throws Exception {
        MainActivity game = loggedIn();
        page(game, SDKFunction.LOGOUT, "", "tok-out");
        waitFor(() -> logged("GameActivity", "onLogout") && js(game).contains("tok-out"));
        // The logout answer carries callback "4", where the login answer carries "1".
        assertTrue(js(game).contains("\"callback\":\"4\""));
    }

    @Test
    public void exitGoesThroughTheChannelExitView() throws Exception {
        MainActivity game = startGame();
        page(game, SDKFunction.EXIT, "", "t");
        Throwable exit = null;
        try {
            // ExitCalled comes out of the looper as a RuntimeException, possibly wrapped, so the
            // cause chain is walked until it is found or runs out.
            runFor(2000);
        } catch (RuntimeException e) {
            exit = e;
        }
        while (exit != null && !(exit instanceof ExitCalled)) {
            exit = exit.getCause();
        }
        assertTrue(exit instanceof ExitCalled);
        assertTrue(logged("GameActivity", "onExitSuccess"));
        assertTrue(game.isFinishing());
    }

    @Test
    public void replacedDialogOkReloadsTheGameUrl() throws Exception {
        MainActivity game = startGame();
        // Waits for the first game URL load, then blanks the page so that only the dialog's reload
        // can bring that URL back.
        waitFor(() -> "https://game.sdksite.com/index.html".equals(shadowOf(inner(game)).getLastLoadedUrl()));
        inner(game).loadUrl("about:blank");
        page(game, SDKFunction.BE_REPLACED, "", "t");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Clicking the positive button on the dialog shown for BE_REPLACED loads the game URL
        // again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "https://game.sdksite.com/index.html".equals(shadowOf(inner(game)).getLastLoadedUrl()));
    }

    @Test
    public void rewardAdAnswersThePageWithItsToken() throws Exception {
        MainActivity game = startGame();
        // With ads off in the shipped config, the answer has callback "11" and a statusCode of
        // "0".
        page(game, SDKFunction.AD_SERVICE, "{\"options\":{\"sceneID\":\"openGiftScene\"}}", "tok-ad");
        waitFor(() -> js(game) != null);
        JSONObject answer = new JSONObject(js(game).substring(20, js(game).length() - 1));
        assertEquals("tok-ad", answer.getString("token"));
        assertEquals("11", answer.getString("callback"));
        assertEquals("0", answer.getJSONObject("param").getString("statusCode"));
    }

    @Test
    public void extraWithoutTokenAndRefundPageSendNothing() throws Exception {
        MainActivity game = startGame();
        page(game, SDKFunction.EXTRA, "", "t");
        page(game, SDKFunction.REFUND_PAGE, "", "t");
        // After 500 ms, neither call has evaluated any JavaScript or finished the activity.
        runFor(500);
        assertNull(js(game));
        assertFalse(game.isFinishing());
    }

    @Test
    public void openUrlStartsViewOfTheOptionsUrl() throws Exception {
        MainActivity game = startGame();
        page(game, SDKFunction.OPEN_URL, "{\"options\":{\"url\":\"https://beian.example.cn/icp\"}}", "t");
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://beian.example.cn/icp", view.getDataString());
    }

    @Test
    public void phoneParamIsDeviceJson() throws Exception {
        MainActivity game = startGame();
        SDKFunction f = (SDKFunction) shadowOf(inner(game)).getJavascriptInterface("SDKFunction");
        String[] out = new String[1];
        // getPhoneParam is also called off the UI thread. Its JSON gives os "1" and the device
        // model.
        Thread t = new Thread(() -> out[0] = f.getPhoneParam());
        t.start();
        t.join();
        JSONObject device = new JSONObject(out[0]);
        assertEquals("1", device.getString("os"));
        assertEquals(android.os.Build.MODEL, device.getString("model"));
    }

    @Test
    public void loginWithUnregisteredTypeFails() {
        startGame();
        int[] code = {0};
        // With a null activity and a login type nothing registered, onError gets -1 before login
        // returns, since code is checked right after the call.
        MainModule.getInstance().getLoginModule().login(null, "nobody", new LoginCallback() {
            public void onSuccess(LoginResult result) {
            }

            public void onError(int errorCode, String message) {
                code[0] = errorCode;
            }

            public void onCancel() {
            }
        });
        assertEquals(-1, code[0]);
    }
}
