/*
 * Builds a full-screen page in code: a web view showing the SDK privacy page above a single agree
 * button. Pressing the button takes the callback held on the SDKManager singleton, clears that
 * field, calls it with true, stores "1" under the agreement key through SpUtils, and then finishes
 * the page. Leaving the page in any other way calls no callback and stores nothing in this class.
 */
package com.evvanor.common.service.secret;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvanor.common.api.config.Constants;
import com.evvanor.common.model.QxClientInfo;
import com.evvanor.common.service.SDKManager;
import com.evvanor.utils.callback.Callback1;
import com.evvanor.utils.storage.SpUtils;

/**
 * 通用隐私协议页面
 */
public class SecretActivity extends Activity {

    /**
     * Shows the privacy page; "同意" hands true to the callback that SDKManager.showCommonSecretAgreeView kept (once),
     * saves the agreement that QxClientInfo.isAgreeSecret reads, then closes.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView at the end of onCreate, because a window feature can't
        // be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links of the page stay in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Constants.getSdkPrivacyUrl());
        // A height of 0 with weight 1 gives the web view all the height that the button, added
        // after it at wrap-content height, leaves over.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button agree = new Button(this);
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Callback1 agreed = SDKManager.getInstance().secretCallback;
                // The field is cleared before the call, so a second tap that arrives before finish
                // takes effect finds null and can't run the callback twice.
                SDKManager.getInstance().secretCallback = null;
                if (agreed != null) {
                    agreed.onCallBack(true);
                }
                // The flag is written with the activity as context, and it is written even when no
                // callback was waiting.
                SpUtils.setStringValue(SecretActivity.this, QxClientInfo.AGREE_SECRET_KEY, "1");
                finish();
            }
        });
        root.addView(agree, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
