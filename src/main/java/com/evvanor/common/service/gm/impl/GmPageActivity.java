/*
 * Shows a web page in a WebView whose address comes from the launching intent's "gm_url" extra,
 * and loads it only when its scheme is http or https. Layout and view ids are looked up by name at
 * run time, so onCreate inflates the layout before initGMWebView finds the WebView in it. The
 * WebViewClient passes tel: links to the system and decides, per tap, whether the WebView loads a
 * link itself or is told to load it in the same view. The WebChromeClient shortens page titles
 * into the header and turns file inputs into an image picker. Picker results come back through
 * onActivityResult to the stored callback that matches the request code.
 */
package com.evvanor.common.service.gm.impl;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvanor.utils.DomainConfig;
import com.evvanor.common.util.LoggerUtil;

/**
 * GM专用页面
 */
public class GmPageActivity extends Activity {

    /**
     * Stays null until initGMWebView runs, which is why onActivityResult and doFinish test it
     * first.
     */
    private WebView gmWebView;
    /**
     * Holds the raw "gm_url" extra. It is null when the intent lacks the extra, and isWebUrl then
     * keeps it from loading.
     */
    private String url;
    private TextView titleView;

    /**
     * Pending answer for the single-Uri picker path. openFileChooserImpl sets it, and
     * onActivityResult answers it once and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Same role for the onShowFileChooser path, which expects an array of Uris.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Request codes that tell onActivityResult which pending callback a picker result belongs to,
     * so the two values must differ.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("gm_url");
        LoggerUtil.d(url);
        // The framework accepts window features only before content is set, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is found by name, so renaming it in the resources breaks this only at run
        // time, not at compile time.
        setContentView(getResources().getIdentifier("zjwl_common_webview_page","layout",getPackageName()));


        // The header back button goes through doFinish, which steps back in web history before
        // closing.
        Button webViewBack = findViewById(getResources().getIdentifier("zjwl_webview_back","id",getPackageName()));
        webViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });

        titleView = findViewById(getResources().getIdentifier("zjwl_webview_title","id",getPackageName()));

        // The close icon calls finish directly and leaves at once, whatever the web history holds.
        ImageView close = findViewById(getResources().getIdentifier("zjwl_close","id",getPackageName()));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after setContentView because it looks up the WebView inside the inflated layout.
        initGMWebView(this);
    }

    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    private void initGMWebView(Context context) {
        gmWebView = findViewById(getResources().getIdentifier("webview","id",getPackageName()));
        gmWebView.setVisibility(View.VISIBLE);
        gmWebView.getSettings().setJavaScriptEnabled(true);
        gmWebView.getSettings().setDomStorageEnabled(true);

        gmWebView.setVerticalScrollBarEnabled(true);

        gmWebView.getSettings().setSupportZoom(true);
        gmWebView.getSettings().setSaveFormData(true);
        gmWebView.getSettings().setSavePassword(true);
        gmWebView.getSettings().setJavaScriptEnabled(true);
        gmWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        gmWebView.getSettings().setDomStorageEnabled(true);
        gmWebView.getSettings().setDatabaseEnabled(true);
        gmWebView.getSettings().setDatabasePath(context.getCacheDir().getAbsolutePath());
        // Applies only from API 22 up, since the check is strictly above LOLLIPOP (21).
        // Compatibility mode lets an https page load some http subresources that would otherwise
        // be blocked.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            gmWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (isWebUrl(url)) {
            gmWebView.loadUrl(url);
        } else {
            LoggerUtil.d("unsupported gm_url: " + url);
        }

        gmWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LoggerUtil.d("onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoggerUtil.d("onPageFinished");
            }

            // Returning true means this code has dealt with the URL and the WebView must not load
            // it. Returning false lets the WebView load it as usual.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hit test describes the last touched element. For navigations not started by
                // a tap it may be UNKNOWN_TYPE.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();

                LoggerUtil.d("hitTestResult = "+ hitTestResult);
                LoggerUtil.d("url = "+url);
                // The final return true keeps the WebView from trying to load a tel: URL itself.
                if(url.startsWith("tel:")) {
                    //拨打电话链接交给系统处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LoggerUtil.d("no app for " + url);
                    }
                }else if (url.startsWith("http:") || url.startsWith("https:")){
                    //判断是否存在网页回退
                    if (!view.canGoBack() || hitTestResult == null) {
                        // On the first page there is no history to go back to, so the WebView
                        // loads the link itself. A null hit result takes the same path.
                        LoggerUtil.d("!view.canGoBack()");
                        return false;
                    }else {
                        //获取点击的链接
                        if(hitTestResult != null){
                            if (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE){
                                return false;
                            }
                            // For a link hit, getExtra holds the clicked target. Links containing
                            // the GM domain load normally; others, and hits with no target, are
                            // loaded explicitly in this same view.
                            String hitUrl = hitTestResult.getExtra();
                            String gmDomain = DomainConfig.getGmDomain(GmPageActivity.this);
                            //判断是否包含gm页面路径，不包含则打开webview
                            if (hitUrl != null && hitUrl.contains(gmDomain)) {
                                return false;
                            }
                        }
                        // The link is loaded explicitly in this view and true is returned, so the
                        // default load does not also run.
                        view.loadUrl(url);
                    }
                }
                // Reached after a tel: link, after an explicit load, and for any scheme other than
                // tel, http or https, such as "mailto:". Such a link is neither loaded nor handed
                // on.
                return true;
            }
        });

        gmWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            // None of these overloads carries @Override. All three ignore the accept type and
            // capture hints and open the same image picker.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooserImpl(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooserImpl(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true promises the WebView that filePathCallback will be answered.
                // onActivityResult answers it even when nothing is picked.
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LoggerUtil.d("webview title:"+view.getTitle());
                // While offline, the header shows "网络异常" in place of the page title.
                if(!isNetworkConnected(view.getContext())){
                    titleView.setText("网络异常");
                    return;
                }
                if(titleView != null && !TextUtils.isEmpty(view.getTitle())){
                    String viewTitle = view.getTitle();
                    // Titles longer than 10 characters are cut. A 14-character title becomes its
                    // first 10 characters plus "...", 13 characters in all.
                    if(viewTitle.length() > 10){
                        viewTitle = viewTitle.substring(0,10) + "...";
                    }
                    titleView.setText(viewTitle);
                }
            }
        });
    }
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Replaces any earlier pending single-Uri callback, then opens an openable image picker under
     * request code 1.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Wraps the image request in an explicit ACTION_CHOOSER titled "Image Chooser" and tags it
     * with request code 2.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg){
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LoggerUtil.d("webview onActivityResult");
        // If the WebView was never set up, the result is dropped and any pending callback is left
        // unanswered.
        if (gmWebView != null) {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                LoggerUtil.d("onActivityResult FILECHOOSER_RESULTCODE");
                if (null == mUploadMessage) return;
                // A cancel, a non-OK result or a missing intent delivers null, which tells the
                // page that nothing was chosen.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                LoggerUtil.d("onActivityResult FILECHOOSER_RESULTCODE_FOR_ANDROID_5");

                if (null == mUploadMessageForAndroid5) return;
                Uri result = (intent != null && resultCode == RESULT_OK) ?  intent.getData(): null;
                // Here a cancel is answered with an empty array rather than null. A chosen file
                // arrives as a one-element array.
                if(result != null){
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                }else{
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
                }
                mUploadMessageForAndroid5 = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    private void doFinish() {
        // Steps back one web page while history exists. From the first page it closes the
        // activity.
        if(gmWebView != null && gmWebView.canGoBack()){
            gmWebView.goBack();
        }else{
            finish();
        }
    }

    /**
     * 监测网络是否链接
     */
    public static boolean isNetworkConnected(Context context) {
        // Counts a network that is still connecting as connected. With no active network it
        // returns false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }
}
