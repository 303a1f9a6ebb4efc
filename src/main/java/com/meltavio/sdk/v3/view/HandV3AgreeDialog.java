/*
 * Shows a centered consent dialog whose text comes from a string resource, with the first two
 * 《-marked stretches of that text turned into tappable links. Each link opens its page from
 * HandV3AppConfig in a separate web dialog built by showPageDialog. That dialog's WebView and
 * progress bar are written into this dialog's fields, so PrivacyWebViewClient can show and hide
 * the bar. The dialog must be created, for example by show(), before setListener is called,
 * because the agree and disagree buttons only exist once onCreate has set the content view.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.Utils;

public class HandV3AgreeDialog extends Dialog {

    /**
     * Must be an Activity: onCreate casts it, and it is the parent context for every link dialog.
     */
    private Context context;
    /**
     * Resolved by resource name at construction and applied in onCreate.
     */
    private int layoutResID;
    private TextView mPrivacyTv;
    private WebView mWebView;
    /**
     * Replaced on every showPageDialog call, so it always refers to the bar of the most recently
     * opened link dialog.
     */
    public ProgressBar mWebViewPb;

    public HandV3AgreeDialog(Context context) {
        // The theme is looked up by name at runtime rather than through a generated resource
        // constant.
        super(context, Utils.getIdentifier("MyDialog", "style"));
        this.context = context;

        layoutResID = Utils.getIdentifier("hand_v3_dialog_agree_privacy","layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        setContentView(layoutResID);

        window.setGravity(Gravity.CENTER);
        //获得窗口句柄
        WindowManager m = ((Activity)context).getWindowManager();
        m.getDefaultDisplay();
        //重新获得窗口布局参数
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);
        // Together with setCancelable(false), this disables both outside touches and the back key,
        // so only the two buttons close the dialog.
        setCanceledOnTouchOutside(false);

        setCancelable(false);
        mPrivacyTv = findViewById(Utils.getIdentifier("tv_agree_privacy_description", "id"));

        String privacyContent = Utils.getString(Utils.getIdentifier("hand_v3_privacy_agree_content", "string"));
        // Plain text is set first; init then replaces it with a spannable copy that carries the
        // link spans.
        mPrivacyTv.setText(privacyContent);
        init(privacyContent);

    }

    /**
     * Agree reports onSuccess(0, "") and disagree reports onFail(0, "Cancel"); in both cases the
     * callback runs before dismiss().
     */
    public void setListener(final ICallBack<String> callBack){
        findViewById(Utils.getIdentifier("tv_agree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onSuccess(0,"");
                dismiss();
            }
        });
        findViewById(Utils.getIdentifier("tv_disagree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onFail(0,"Cancel");
                dismiss();
            }
        });
    }


    /**
     * The content must hold at least two 《 marks, each followed by at least five more characters,
     * because each span has a fixed length of six. For example, a first 《 at index 10 gives a span
     * over indices 10 to 15, since the end of 16 is exclusive.
     */
    private void init(String privacyContent) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(privacyContent);
        int start = privacyContent.indexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPageDialog(context,HandV3AppConfig.mpermissionUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The color is resolved by name from the application context each time the span is
                // drawn, so both links share the colorPrivacy resource.
                ds.setColor(Utils.getContext().getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color" ,Utils.getContext().getPackageName(),Utils.getContext())));
                ds.setUnderlineText(false);//去掉下划线
            }
        },start,start+6, 0);
        // Searching from start+1 skips the first mark. With the first 《 at 10 and the next at 25,
        // secondStart is 25 and the span covers 25 to 30.
        int secondStart = privacyContent.indexOf("《",start+1);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showPageDialog(context,HandV3AppConfig.myszcUrl);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Utils.getContext().getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color" ,Utils.getContext().getPackageName(),Utils.getContext())));
                ds.setUnderlineText(false);
            }
        },secondStart,secondStart+6,0);
        // Without LinkMovementMethod, taps on the TextView never reach ClickableSpan.onClick.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyTv.setText(ssb, TextView.BufferType.SPANNABLE);
    }


      /**
       * Opens url in a fresh dialog each time a link is tapped. It is not cancelable and
       * ignores outside touches, so the back key and the close icon are its only ways out.
       */
      private void showPageDialog(final Context activity,  final String url){
        // The theme is looked up in the package of the passed context, not through Utils as the
        // outer dialog does.
        final Dialog webAlertDialog = new Dialog(activity,AppUtil_OuterAccess.getIdByName("hand_AppTheme","style",activity.getPackageName(),activity));
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
          webAlertDialog.setCancelable(false);
        // Back closes the page and destroys the WebView stored in mWebView, and returning true
        // consumes the key. Every other key returns false, so normal handling continues.
        webAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    webAlertDialog.dismiss();
                    mWebView.destroy();
                    return true;
                }
                return false;
            }
        });
        // Inflating with a null parent means the layout_* attributes on the root view are ignored.
        // setContentView sizes the view instead.
        View pageView = layoutInflater.inflate(AppUtil_OuterAccess.getIdByName("hand_v3_dialog_privacy_webview","layout", activity.getPackageName(),activity),null);
        ImageView closeIv = pageView.findViewById(AppUtil_OuterAccess.getIdByName("hand_web_close_iv", "id", activity.getPackageName(), activity));
        // Must be assigned before loadUrl, since PrivacyWebViewClient reads this field when the
        // page starts loading.
        mWebViewPb = pageView.findViewById(AppUtil_OuterAccess.getIdByName("hand_privacy_pb", "id", activity.getPackageName(), activity));

        mWebView = pageView.findViewById(AppUtil_OuterAccess.getIdByName("hand_suspension_wb", "id",activity.getPackageName(),activity));
        mWebView.setWebViewClient(new PrivacyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
          WebSettings settings = mWebView.getSettings();
          // With LOAD_NO_CACHE, every time a link is opened the page is fetched from the network
          // again.
          settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
          settings.setJavaScriptEnabled(true);
          settings.setBuiltInZoomControls(false);
          settings.setSupportZoom(false);
          settings.setDisplayZoomControls(false);
          mWebView.setHorizontalScrollBarEnabled(false);
          mWebView.setVerticalScrollBarEnabled(false);
          //允许加载网络图片
          settings.setBlockNetworkImage(false);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
              // setMixedContentMode exists only from API 21, hence the version check.
              settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
          }
        LogUtil.e("开启wev onClick"+url);
        // Loading begins before the dialog is shown; the progress bar shows it is under way.
        mWebView.loadUrl(url);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webAlertDialog.dismiss();
                // Same teardown as the back key: dismiss the dialog, then destroy the WebView.
                mWebView.destroy();
            }
        });

        webAlertDialog.setCanceledOnTouchOutside(false);
        webAlertDialog.setContentView(pageView);
        webAlertDialog.show();
    }




    /**
     * Reads mWebViewPb when each callback fires, so it toggles the bar of the most recently
     * created link dialog.
     */
    class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebViewPb.setVisibility(View.VISIBLE);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebViewPb.setVisibility(View.GONE);
        }
    }

}
