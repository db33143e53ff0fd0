/*
 * Opens the SDK's own screens and works them as a user would. opened() takes the next intent the
 * game screen started, checks its target class and builds that screen, and root() reaches the view
 * a screen placed under its content. Tests then click children by index, so they rely on the order
 * in which each screen adds its views. Calls records each answer of an extend callback as text, in
 * order, and the GM page tests build GmPageActivity directly from an intent carrying gm_url.
 */
package com.evvanor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.evvanor.common.QxExtend;
import com.evvanor.common.QxSDK;
import com.evvanor.common.api.config.Constants;
import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.model.QxRoleData;
import com.evvanor.common.service.SDKManager;
import com.evvanor.common.service.gm.impl.GmPageActivity;
import com.evvanor.common.service.realname.impl.GowanRealNameActivity;
import com.evvanor.common.service.secret.SecretActivity;
import com.evvanor.gameclient.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.BackendServer;

/** Privacy, user agreement, customer service, real name, GM page. */
public class ScreenTest extends AppTestBase {

    /**
     * Records a success as "ok " and a failure as "failed " followed by the argument array, so a
     * success with no arguments reads "ok []".
     */
    static class Calls implements QxExtend.ExtendCallBack {
        final List<String> calls = new ArrayList<>();

        public void onSuccess(Object... msg) {
            calls.add("ok " + Arrays.toString(msg));
        }

        public void onFailed(Object... msg) {
            calls.add("failed " + Arrays.toString(msg));
        }
    }

    static MainActivity loggedIn() {
        MainActivity game = startGame();
        QxSDK.getInstance().login(game);
        waitFor(() -> logged("GameActivity", "onLoginSuccess"));
        return game;
    }

    /** Waits for the game screen to start a screen and opens it as Android would. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        // peek leaves the intent in place while waiting and get then removes it, so each call
        // consumes one started screen and the next call sees the one after.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static ViewGroup root(Activity a) {
        // The first child under android.R.id.content is the view the screen set as its content.
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void privacyShowsThePrivacyUrlAndAgreeIsSaved() {
        MainActivity game = startGame();
        QxSDK.getInstance().showPrivacy(game, null);
        // The screen from showPrivacy is built only to consume its intent; the next opened() then
        // reads the second privacy screen, started by the extend call.
        opened(game, SecretActivity.class);
        QxExtend.getInstance().callFunctionWithParamsCallBack(game, QxExtend.getInstance().SHOW_PRIVACY, null);
        SecretActivity secret = opened(game, SecretActivity.class);
        WebView page = (WebView) root(secret).getChildAt(0);
        // Child 0 of the privacy screen is its web page, which loads the SDK privacy url.
        assertEquals(Constants.getSdkPrivacyUrl(), shadowOf(page).getLastLoadedUrl());
        assertFalse(QxClientInfo.isAgreeSecret(game));
        List<Object> heard = new ArrayList<>();
        SDKManager.getInstance().showCommonSecretAgreeView(game, heard::add);
        SecretActivity asked = opened(game, SecretActivity.class);
        // Clicking child 1 of the agree screen hands true to the listener, closes that screen and
        // saves the agreement.
        root(asked).getChildAt(1).performClick();
        assertEquals(Arrays.asList(true), heard);
        assertTrue(asked.isFinishing());
        assertTrue(QxClientInfo.isAgreeSecret(game));
        root(secret).getChildAt(1).performClick();   // the kept callback is handed on once
        assertTrue(secret.isFinishing());
        assertEquals(Arrays.asList(true), heard);
    }

    @Test
    public void userAgreementSucceedsAtOnceOtherCodesAreRefused() {
        MainActivity game = startGame();
        QxExtend ext = QxExtend.getInstance();
        Calls c = new Calls();
        ext.callFunctionWithParamsCallBack(game, ext.USER_AGREEMENT, c);
        ext.callFunctionWithParamsCallBack(game, ext.ENTER_BBS, c);
        // The channel does not handle ENTER_BBS, so that call fails with the unsupported message;
        // both answers arrive in call order with no wait, so both are synchronous.
        assertEquals(Arrays.asList("ok []", "failed [此渠道不支持功能]"), c.calls);
    }

    @Test
    public void customerServiceOpensTheUrlForTheReportedRoleOnlyAfterRoleLogin() {
        MainActivity game = loggedIn();
        QxExtend ext = QxExtend.getInstance();
        // Before a role login the customer service call only toasts and starts nothing.
        ext.callFunctionWithParamsCallBack(game, ext.OpenCustomerServiceMiniProgram, null);
        runFor(200);
        assertEquals("请先上报角色登录信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).peekNextStartedActivity());

        QxRoleData role = new QxRoleData();
        role.setRoleId("r7");
        role.setRoleName("hero");
        role.setRoleLevel("3");
        role.setRoleCTime("1700000000");
        role.setServceId("s2");
        role.setServceName("S2");
        role.setUserMoney("0");
        role.setVipLevel("1");
        QxSDK.getInstance().roleLogin(game, role);
        // After role login the call starts a view intent at once; its query carries the user's uid
        // and the reported role's id, name and server id.
        ext.callFunctionWithParamsCallBack(game, ext.OpenCustomerServiceMiniProgram, null);
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri url = view.getData();
        assertEquals("h5api.sdksite.com", url.getHost());
        assertEquals("100001", url.getQueryParameter("uid"));
        assertEquals("r7", url.getQueryParameter("role_id"));
        assertEquals("hero", url.getQueryParameter("role_name"));
        assertEquals("s2", url.getQueryParameter("server_id"));
    }

    static void submit(GowanRealNameActivity screen, String name, String id) {
        ((EditText) root(screen).getChildAt(0)).setText(name);
        ((EditText) root(screen).getChildAt(1)).setText(id);
        // The name goes into child 0 and the id number into child 1, and clicking child 2 submits
        // them.
        root(screen).getChildAt(2).performClick();
    }

    @Test
    public void realNameScreenVerifiesThenTheCheckAnswersAtOnce() {
        MainActivity game = loggedIn();
        Calls c = new Calls();
        SDKManager.getInstance().showRealNameActivity(game, c);
        GowanRealNameActivity screen = opened(game, GowanRealNameActivity.class);
        submit(screen, "张三", "110101199003071234");
        waitFor(() -> !c.calls.isEmpty());
        // The callback gets the backend's answer as JSON text with code 0, and the screen closes.
        assertEquals("ok [{\"code\":0}]", c.calls.get(0));
        assertTrue(screen.isFinishing());

        Calls again = new Calls();
        SDKManager.getInstance().showRealNameActivity(game, again);
        // After verification, asking again answers through the callback without opening a screen,
        // and the answer still starts with code 0.
        waitFor(() -> !again.calls.isEmpty());
        assertTrue(again.calls.get(0).startsWith("ok [{\"code\":0,"));
        assertNull(shadowOf(game).peekNextStartedActivity());
    }

    @Test
    public void realNameScreenRefusesEmptyFieldsAndShowsTheBackendRefusal() {
        MainActivity game = loggedIn();
        Calls c = new Calls();
        SDKManager.getInstance().showRealNameActivity(game, c);
        GowanRealNameActivity screen = opened(game, GowanRealNameActivity.class);
        submit(screen, "张三", " ");
        runFor(300);
        // An id that is one space counts as empty: there is a toast and no callback.
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.requests("user/real_name").size());
        assertTrue(c.calls.isEmpty());

        submit(screen, "张三", "1101011990");
        // A 10-digit id reaches the backend and is refused; the refusal is toasted and passed to
        // the callback, and the screen stays open for another try.
        waitFor(() -> "姓名或身份证号错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("failed [姓名或身份证号错误]"), c.calls);
        assertFalse(screen.isFinishing());
    }

    static GmPageActivity gm(String url) {
        // The page reads its address from the gm_url extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GmPageActivity.class).putExtra("gm_url", url);
        return Robolectric.buildActivity(GmPageActivity.class, open).setup().get();
    }

    static int id(String name) {
        // Resolves a view id by resource name in the app's package.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void gmPageLoadsItsUrlTitlesItAndStepsBackBeforeClosing() {
        GmPageActivity page = gm("https://gm.sdksite.com/index.html");
        WebView web = page.findViewById(id("webview"));
        assertEquals("https://gm.sdksite.com/index.html", shadowOf(web).getLastLoadedUrl());
        TextView title = page.findViewById(id("zjwl_webview_title"));
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Robolectric's WebView reports the loaded url as the page title.
        chrome.onReceivedTitle(web, web.getTitle());
        // The title is the url cut to its first ten characters plus "...".
        assertEquals("https://gm...", title.getText().toString());
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the same title event shows the network-error text instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        chrome.onReceivedTitle(web, web.getTitle());
        assertEquals("网络异常", title.getText().toString());

        List<Uri[]> picked = new ArrayList<>();
        ValueCallback<Uri[]> input = picked::add;
        // The chooser returns true and starts a screen for a result; delivering RESULT_OK with one
        // uri hands that uri to the page's callback as a one-element array.
        assertTrue(chrome.onShowFileChooser(web, input, null));
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/1");
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, picked.size());
        assertEquals(Arrays.asList(photo), Arrays.asList(picked.get(0)));

        shadowOf(web).pushEntryToHistory("https://gm.sdksite.com/index.html");
        shadowOf(web).pushEntryToHistory("https://gm.sdksite.com/ticket.html");
        // With two history entries, the first back click steps the page back and keeps it open;
        // the second click closes it.
        page.findViewById(id("zjwl_webview_back")).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(id("zjwl_webview_back")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void gmPageLoadsALinkWithoutHitUrlAndStaysOpenWithoutADialer() {
        GmPageActivity page = gm("https://gm.sdksite.com/index.html");
        WebView web = page.findViewById(id("webview"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        shadowOf(web).setCanGoBack(true);
        // A form sent from a text field: its hit carries no url.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        // The page handles the link itself: it returns true and loads the url in the same view.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://shop.sdksite.com/search?q=1"));
        assertEquals("https://shop.sdksite.com/search?q=1", shadowOf(web).getLastLoadedUrl());
        // From here Robolectric throws for intents that no installed screen resolves, as when
        // there is no dialer; the tel link must still be taken as handled and the page must stay
        // open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void gmPageCloseFinishesAndANonWebUrlIsNotLoaded() {
        GmPageActivity page = gm("javascript:alert(1)");
        WebView web = page.findViewById(id("webview"));
        // A javascript address is not loaded at all.
        assertNull(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("https://gm.sdksite.com/a.html");
        shadowOf(web).pushEntryToHistory("https://gm.sdksite.com/b.html");
        // Close finishes the page at once, even with history left to go back through.
        page.findViewById(id("zjwl_close")).performClick();
        assertTrue(page.isFinishing());
    }
}
