/*
 * An X5 WebView with JavaScript enabled that remembers the last game URL given to loadGame, so
 * that loadGameUrl can load it again later.
 */
package com.ixvotec.connector.webview;

import android.content.Context;

import com.evvanor.common.service.distribute.IWebGame;
import com.tencent.smtt.sdk.WebView;

/**
 * 游戏页面（X5 WebView）。loadGame 记下游戏地址并加载，loadGameUrl 重新加载它。
 */
public class GameWebView extends WebView implements IWebGame {
    private String gameUrl;

    public GameWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 可从任意线程调用（初始化结果在网络线程回来），加载放到界面线程。
     */
    @Override
    public void loadGame(String url) {
        gameUrl = url;
        // The field is set before the post, so the queued load reads the new URL. A loadGameUrl
        // before any loadGame passes null.
        post(new Runnable() {
            @Override
            public void run() {
                loadGameUrl();
            }
        });
    }

    public void loadGameUrl() {
        loadUrl(gameUrl);
    }
}
