/*
 * Shows the account H5 page in a WebView and turns the page's switch-account request into a logout
 * for the game. onCreate inflates the layout, and initView wires the WebView and loads the URL
 * that getPageUrl builds from the intent action and the token, user id and app id in
 * HandV3AppConfig. The JavaScript object usercenter and a navigation to a URL ending in "/switch"
 * both lead to switchAccount. switchAccount clears the token, removes the floating ball, finishes
 * the activity and then calls the static callback that setBackToGameLoginCallBack stored
 * beforehand.
 */
package com.meltavio.sdk.v3.suspension;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * Account pages of the floating ball: the account centre (action ACCOUNT) and account closing
 * (action ZHUXIAO). When the page asks to switch account (usercenter.switchAccount() or a link
 * ending in "/switch") the token is cleared and the game's back-to-login callback is called.
 */
public class SuspensionActivityWeb extends Activity {
    /**
     * Static, so the callback outlives any single page and must be set before the page can ask to
     * switch; the last writer wins.
     */
    private static SdkResultCallBack sBackToGameLoginCallBack;

    private WebView mWebView;

    /**
     * One slot: setSwitchAccountListener and setBackToGameLoginListener both write it.
     */
    public static void setBackToGameLoginCallBack(SdkResultCallBack callBack) {
        // A later call replaces the earlier callback, and passing null turns the callback off,
        // since switchAccount checks for null.
        sBackToGameLoginCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the WebView id are looked up by name at run time, so both resources must
        // exist in the host package or the lookup yields 0.
        setContentView(Utils.getIdentifier("hand_v3_layout_suspension_web", "layout"));
        initView();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        mWebView = findViewById(Utils.getIdentifier("hand_v3_suspension_wb", "id"));
        // Needed so a page link ending in "/switch" is caught before the WebView tries to load it.
        mWebView.setWebViewClient(new AccountWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = mWebView.getSettings();
        // Without the cache, every opening fetches the page again with the current token in its
        // query.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Exposes AccountInterface to page scripts as window.usercenter, so a page calls
        // usercenter.switchAccount() or usercenter.closeFloat().
        mWebView.addJavascriptInterface(new AccountInterface(), "usercenter");
        mWebView.loadUrl(getPageUrl());
    }

    /**
     * ZHUXIAO opens the account-closing page, anything else the account page. Values are appended
     * unencoded, like ServiceActivityWeb does.
     */
    private String getPageUrl() {
        // Only the ZHUXIAO action picks "account/cancel"; ACCOUNT, any other action and a null
        // action all open "account". Example: ZHUXIAO, token t, user 7, app 3 gives FLOATURL +
        // "account/cancel?token=t&userId=7&appId=3".
        String page = SupensionConfig.ZHUXIAO.equals(getIntent().getAction()) ? "account/cancel" : "account";
        String url = SupensionConfig.FLOATURL + page
                + "?token=" + HandV3AppConfig.sToken
                + "&userId=" + HandV3AppConfig.sUserId
                + "&appId=" + HandV3AppConfig.sAppId;
        MultiLogUtil.e("====", "SuspensionActivityWeb url: " + url);
        return url;
    }

    /**
     * 切换账号：清空token，关闭页面，回调游戏返回登录界面
     */
    private void switchAccount() {
        Log.e("==============", "切换账号");
        // The token is cleared both in storage and in memory, so neither a restart nor a later
        // getPageUrl reuses the old session.
        AppUtil.setToken(this, "");
        HandV3AppConfig.sToken = "";
        // The ball goes away together with the page, so it cannot reopen the account page of the
        // account that was just dropped.
        SuspensionWindowUtil.getInstance().removeSuspensionView();
        finish();
        if (sBackToGameLoginCallBack != null) {
            // Runs after finish(), with an empty Bundle; the game learns only that it must show
            // its login again.
            sBackToGameLoginCallBack.onSuccess(new Bundle());
        }
    }

    class AccountWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the path end counts: ".../account/switch" matches, while ".../switch?x=1" does
            // not and loads as a normal page.
            if (url.endsWith("/switch")) {
                switchAccount();
                // Returning true stops the WebView from loading the "/switch" URL itself.
                return true;
            }
            return false;
        }
    }

    /**
     * Page scripts call these on a WebView background thread, so the work is posted to the UI
     * thread.
     */
    public class AccountInterface {
        @JavascriptInterface
        public void switchAccount() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The qualified call reaches the activity's method; an unqualified
                    // switchAccount() would call this interface method again.
                    SuspensionActivityWeb.this.switchAccount();
                }
            });
        }

        @JavascriptInterface
        public void closeFloat() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only closes the page; the token and the floating ball stay as they are.
                    finish();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; on the first page it falls through to the default,
        // which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Frees the WebView's native resources, and clearing the field drops the last
            // reference held by this activity.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
