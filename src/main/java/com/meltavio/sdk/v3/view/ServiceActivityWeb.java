/*
 * Hosts a full-screen WebView that loads a support page, whose URL is built from the floating-menu
 * base URL plus user, device, channel and app ids. GiftWebViewClient keeps web links inside the
 * view and hands one chat URL scheme to an external app; the page can close the activity through
 * the "usercenter" JavaScript bridge. For file uploads, MyWebChromeClient stores a pending
 * ValueCallback and starts a picker, and onActivityResult delivers the picked Uri and clears it.
 * The back key steps through WebView history instead of leaving, and onCreate and finish set the
 * enter and exit animations.
 */
package com.meltavio.sdk.v3.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.suspension.SupensionConfig;
import com.meltavio.sdk.v3.utils.AndroidBug5497Workaround;
import com.meltavio.sdk.v3.utils.MPermissionUtils;

import java.io.File;

public class ServiceActivityWeb extends Activity {
  private WebView mWebView;
  private static final int IMAGE_REQUEST_CODE = 100;
  /**
   * Request code for the gallery pick started once storage permission is granted.
   */
  private static final int IMAGE_REQUEST_CODE_GE7 = 101;
  /**
   * Request code shared by the storage permission request and the phone-state request made on
   * denial.
   */
  private static final int REQUEST_EXTERNAL_STORAGE_CODE = 200;

  public Context mActivityContext;

  /**
   * Set on each onShowFileChooser call and passed to the picker as EXTRA_OUTPUT.
   */
  private File mGalleryFile;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    mActivityContext = this;
    // Set before super.onCreate so the enter animation plays; the previous screen uses the silent
    // animation.
    overridePendingTransition(
        AppUtil.getIdByName("hand_suspension_portrait_in", "anim", getPackageName(),
            getApplicationContext()), AppUtil.getIdByName("hand_suspension_portrait_silent", "anim",
            getPackageName(), getApplicationContext()));
    super.onCreate(savedInstanceState);
    // A translucent status bar lets the layout extend under the status bar.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    setContentView(AppUtil.getIdByName("hand_v3_layout_view_service_web", "layout", getPackageName(),
        getApplicationContext()));
      AndroidBug5497Workaround.assistActivity(this);
    initView();
  }

  private static final int CAMERA_REQUEST_CODE = 104;

  @SuppressLint("JavascriptInterface")
  private void initView() {
    mWebView = findViewById(
        AppUtil.getIdByName("hand_service_wb", "id", getPackageName(), getApplicationContext()));
    mWebView.setWebViewClient(new GiftWebViewClient());
    mWebView.setWebChromeClient(new WebChromeClient());
    WebSettings settings = mWebView.getSettings();
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setJavaScriptEnabled(true);
    settings.setBuiltInZoomControls(false);
    settings.setSupportZoom(false);
    settings.setDisplayZoomControls(false);
    mWebView.setFocusableInTouchMode(true);
    mWebView.setFocusable(true);
    // The page reaches GiftInterface as window.usercenter. On API 17 and above, only methods
    // annotated with @JavascriptInterface are exposed.
    mWebView.addJavascriptInterface(new GiftInterface(), "usercenter");
    mWebView.setHorizontalScrollBarEnabled(false);
    mWebView.setVerticalScrollBarEnabled(false);
    //允许加载网络图片
    settings.setBlockNetworkImage(false);
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
    }
    mWebView.getSettings().setLoadsImagesAutomatically(true);
    mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
    mWebView.getSettings().setAllowFileAccess(true);
    // File access itself is allowed, but scripts loaded from file URLs cannot read other files or
    // content from other origins.
    mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
    mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    // This replaces the WebChromeClient set above, so file choosing is handled by
    // MyWebChromeClient.
    mWebView.setWebChromeClient(new MyWebChromeClient());

    loadUrlWebview();
  }

  private void loadUrlWebview() {
    // With sUserId "42" and sAppId "7", this yields FLOATURL +
    // "article/redirect?type=online&userId=42&deviceId=…&channelId=…&appId=7". The values are
    // joined as they are.
    String url =
        SupensionConfig.FLOATURL + "article/redirect?type=online&userId=" + HandV3AppConfig.sUserId
            + "&deviceId="
            + AppUtil.getNewDeviceId(this)
            + "&channelId="
            + AppUtil.getChannelId(this)
            + "&appId="
            + HandV3AppConfig.sAppId;
    MultiLogUtil.e("====", "loadUrlWebview: "+url );
    mWebView.loadUrl(url);
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding the result lets MPermissionUtils call the listener registered in
    // onShowFileChooser.
    MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  class GiftWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      MultiLogUtil.e("=======", "shouldOverrideUrlLoading");
      // http and https addresses are loaded in this same WebView.
      if (url.startsWith("http") || (url.startsWith("https"))) {
        view.loadUrl(url);
        return false;
      } else if (url.startsWith("mqqwpa")) {
        if (checkApkExist(ServiceActivityWeb.this, "com.tencent.mobileqq")) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
              "mqqwpa://im/chat?chat_type=wpa&uin" + "=" + HandV3AppConfig.sQQContent + "&version" + "=1")));
        } else {
          Toast.makeText(ServiceActivityWeb.this, "您未安装QQ应用", Toast.LENGTH_LONG).show();
        }
        return true;
      }
      // Any other scheme is swallowed: returning true means the WebView does not load it.
      return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // cancel() stops the load of any page whose certificate fails validation.
      handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }
  }

  /**
   * Runs the script on the view's thread via post; the script's result is discarded.
   */
  private void runJs(final String js) {
    mWebView.post(new Runnable() {
      @Override
      public void run() {
        mWebView.evaluateJavascript("javascript:" + js, null);
      }
    });
  }

  /**
   * JavaScript bridge calls arrive on a WebView background thread, so finish() is posted to the UI
   * thread.
   */
  public class GiftInterface {
    @JavascriptInterface
    public void closeService() {
      Log.e("==============", "点击关闭");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          finish();
        }
      });
    }

    @JavascriptInterface
    public void closeFloat() {
      Log.e("==============", "点击关闭");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          finish();
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    // The WebView is destroyed and the field cleared before super.onDestroy.
    if (mWebView != null) {
      mWebView.destroy();
      mWebView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {

  }

  public boolean checkApkExist(Context context, String packageName) {
    // Returns false for a null or empty name. getApplicationInfo throws NameNotFoundException when
    // the package is unknown, which also returns false.
    if (packageName == null || "".equals(packageName)) return false;
    try {
      context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Applied after super.finish so that the exit animation plays as the activity closes.
    overridePendingTransition(
        AppUtil.getIdByName("hand_suspension_portrait_silent", "anim", getPackageName(),
            getApplicationContext()), AppUtil.getIdByName("hand_suspension_portrait_out", "anim",
            getPackageName(), getApplicationContext()));
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed and only steps back in WebView history. On the first page goBack
    // does nothing, so back never closes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      Log.e("==============", "返回键");
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mWebView.goBack();
        }
      });
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The openFileChooser overloads are not part of the public WebChromeClient API. Older WebView
   * versions call them by signature, while onShowFileChooser serves API 21 and above.
   */
  private class MyWebChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
      mUploadMessage = uploadMsg;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
      mUploadMessage = uploadMsg;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      // Accepts any type; acceptType is not consulted.
      i.setType("*/*");
      startActivityForResult(Intent.createChooser(i, "File Browser"), FILE_SELECT_CODE);
    }

    /**
     * acceptType and capture are ignored, and the picker is limited to images.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
      mUploadMessage = uploadMsg;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      startActivityForResult(Intent.createChooser(i, "File Chooser"), FILE_SELECT_CODE);
    }

    /**
     * Asks for write storage access first, then opens the gallery picker. Returning true means the
     * result must later reach filePathCallback, which onActivityResult does, or null when the
     * access is refused.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
        FileChooserParams fileChooserParams) {
      Log.e("====", "onShowFileChooser");
      mUploadCallbackAboveL = filePathCallback;
      // Points to a file with a fixed name in the app's external files directory, so each request
      // reuses the same file.
      String sdpath = mActivityContext.getExternalFilesDir("").getAbsolutePath() + "/";
      mGalleryFile = new File(sdpath, "IMAGE_GALLERY_NAME" + ".jpg");
      String[] strPermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
      MPermissionUtils.requestPermissionsResult(ServiceActivityWeb.this, REQUEST_EXTERNAL_STORAGE_CODE,
          strPermissions, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
              Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(mActivityContext,
                    GameApplication.getContext().getPackageName() + ".fileprovider", mGalleryFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, IMAGE_REQUEST_CODE_GE7);
              } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mGalleryFile));
                startActivityForResult(intent, IMAGE_REQUEST_CODE_GE7);
              }
            }

            @Override
            public void onPermissionDenied() {
              Toast.makeText(mActivityContext, "您拒绝了应用需要的权限，将无法在图库中选择头像。请再试一次，并同意权限。", Toast.LENGTH_LONG)
                  .show();
              // Sending null completes the page's pending request, so the page can open the
              // chooser again.
              if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
                ActivityCompat.requestPermissions(ServiceActivityWeb.this,
                    new String[] { Manifest.permission.READ_PHONE_STATE }, REQUEST_EXTERNAL_STORAGE_CODE);
              }
            }
          });
      // Returning true tells the WebView that the result will arrive later through
      // filePathCallback.
      return true;
    }
  }

  /**
   * Request code for the openFileChooser pickers. onActivityResult routes by stored callback, not
   * by this code.
   */
  private static final int FILE_SELECT_CODE = 0;

  /**
   * Pending callback from the openFileChooser path; it is served before mUploadCallbackAboveL.
   */
  private ValueCallback<Uri> mUploadMessage;
  private ValueCallback<Uri[]> mUploadCallbackAboveL;

  /**
   * Every result goes to the callback that waits for it, whatever its request code: the one stored
   * by openFileChooser gets the Uri, the one stored by onShowFileChooser a one-element Uri array.
   * Without a Uri either gets null. The callback is cleared in every branch so the page can ask
   * again.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For example, RESULT_OK with data holding Uri u passes u. A cancelled result passes null.
    if (mUploadMessage != null) {
      mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
      mUploadMessage = null;
    } else if (mUploadCallbackAboveL == null) {
      return;
    } else if (resultCode == RESULT_OK && (data != null || requestCode == CAMERA_REQUEST_CODE)) {
      Uri uri = data.getData();
      Uri[] uris = uri != null ? new Uri[] { uri } : null;
      mUploadCallbackAboveL.onReceiveValue(uris);
      mUploadCallbackAboveL = null;
    } else if (data != null) {
      Uri uri = data.getData();
      Uri[] uris = uri != null ? new Uri[] { uri } : null;
      mUploadCallbackAboveL.onReceiveValue(uris);
      mUploadCallbackAboveL = null;
    } else {
      mUploadCallbackAboveL.onReceiveValue(null);
      mUploadCallbackAboveL = null;
    }
  }
}
