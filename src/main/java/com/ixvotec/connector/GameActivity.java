/*
 * Hosts the game page and links it to QxSDK. onCreate builds the web view, hands it to
 * WebGameFactory, starts SDK init with sdkListener, and then exposes an SDKFunction bridge to the
 * page. SDK results reach the page through toPage, which runs the bridge's clientToJs on the UI
 * thread. Exit success, or a back press with no SDK exit view, finishes the activity. Each
 * lifecycle, intent, result, permission and configuration callback calls the superclass first and
 * then the same-named QxSDK method.
 */
package com.ixvotec.connector;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.evvanor.common.QxSDK;
import com.evvanor.common.model.QxInitParams;
import com.evvanor.common.model.QxOrder;
import com.evvanor.common.model.QxUser;
import com.evvanor.common.service.distribute.impl.WebGameFactory;
import com.ixvotec.connector.webview.GameWebView;
import com.ixvotec.connector.webview.SDKFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏主界面：GameWebView 承载游戏页面，SDKFunction 是页面调用原生的桥，SDK 结果经 clientToJs 回给页面。
 */
public class GameActivity extends Activity {
    /**
     * Tests look for the listener's messages under this tag, such as "onLoginSuccess", "onLogout"
     * and "onExitSuccess".
     */
    private static final String TAG = "GameActivity";
    /**
     * Becomes true only in onInitSuccess and is never set back; callers poll it to learn that init
     * has finished.
     */
    public boolean isSDKInit = false;
    protected GameWebView gameWebView;
    protected SDKFunction sdkFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "screen: " + getClass().getSimpleName());
        gameWebView = new GameWebView(this);
        setContentView(gameWebView);
        // The view is registered as an IWebGame, the interface whose loadGame GameWebView
        // implements.
        WebGameFactory.register(gameWebView);
        // sdkListener is declared below, but it is a field initializer and is assigned when the
        // activity is constructed, so it is already set here.
        QxSDK.getInstance().init(this, new QxInitParams(), sdkListener);
        // 激励广告视图依赖 init 读到的广告开关，所以桥在 init 之后创建
        sdkFunction = new SDKFunction(this, gameWebView);
        // The page reaches the bridge under the name "SDKFunction"; tests fetch it from the view
        // by that same name.
        gameWebView.addJavascriptInterface(sdkFunction, "SDKFunction");
    }

    private final QxSDK.QxSDKListener sdkListener = new QxSDK.QxSDKListener() {
        @Override
        public void onInitSuccess() {
            Log.i(TAG, "onInitSuccess");
            isSDKInit = true;
        }

        @Override
        public void onInitFailed(int code, String msg) {
            Log.i(TAG, "onInitFailed " + code + " " + msg);
        }

        @Override
        public void onLoginSuccess(QxUser user) {
            Log.i(TAG, "onLoginSuccess " + user.userId);
            // If put throws a JSONException, the partly filled object is still sent. The signature
            // goes out under "sign", taken from the user's new_sign.
            JSONObject data = new JSONObject();
            try {
                data.put("userId", user.userId);
                data.put("guid", user.guid);
                data.put("timestamp", user.timestamp);
                data.put("cp_ext", user.cp_ext);
                data.put("sign", user.new_sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            toPage(SDKFunction.LOGIN, data.toString());
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            Log.i(TAG, "onLoginFailed " + code + " " + msg);
        }

        @Override
        public void onLogout() {
            Log.i(TAG, "onLogout");
            // Logout answers the page with an empty string, and a paid order (onPaySuccess) with
            // null content.
            toPage(SDKFunction.LOGOUT, "");
        }

        @Override
        public void onExitSuccess() {
            Log.i(TAG, "onExitSuccess");
            exitGame();
        }

        @Override
        public void onPaySuccess(QxOrder order) {
            Log.i(TAG, "onPaySuccess " + order);
            toPage(SDKFunction.PAY, null);
        }

        @Override
        public void onPayFailed(int code, String msg) {
            Log.i(TAG, "onPayFailed " + code + " " + msg);
        }
    };

    /**
     * Whatever thread a listener callback runs on, clientToJs runs on the UI thread. methodId is
     * passed as both of its first two arguments.
     */
    private void toPage(final String methodId, final String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkFunction.clientToJs(methodId, methodId, content);
            }
        });
    }

    /**
     * Both onExitSuccess and onBackPressed end here. It only finishes the activity, and it is
     * protected so that a subclass can add to it.
     */
    protected void exitGame() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // When the SDK supplies an exit view, leaving is up to that view, and exitGame then runs
        // only if the SDK reports onExitSuccess.
        if (QxSDK.getInstance().hasExitView()) {
            QxSDK.getInstance().showExitView(this);
        } else {
            exitGame();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        QxSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QxSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        QxSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QxSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        QxSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QxSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QxSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QxSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        QxSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QxSDK.getInstance().onConfigurationChanged(newConfig);
    }
}
