/*
 * Shows a user-agreement and privacy-policy dialog and, once the user agrees, runs the SDK
 * start-up chain. showPrivact reads three policy URLs from a bundled properties asset and turns
 * three fixed-length slices of the dialog text into links that open showWebDialog. The agree
 * button calls sdkCreate and stores the consent in shared preferences; the cancel button asks for
 * exit confirmation and ends the process. sdkCreate optionally resolves a device ID, runs
 * application init in the main process, then calls handSdkInit, which hands appid, appkey and the
 * result callback to MultiSdkHandler. The class is a process-wide singleton, so the init counter
 * and the current web dialog views are shared by all callers.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.application.ApplicationInitUtil;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.deviceid.MiitHelper;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogServerUtil;
import com.meltavio.sdk.library.utils.RealPhoneUtil;
import com.meltavio.sdk.v3.init.HandInit;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3ExitAffirmDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

public class SdkPrivacy {
    /**
     * The log tag is taken from SdkHandler's simple name, so lines logged here carry the same tag
     * as that class.
     */
    private static final String TAG = SdkHandler.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SdkPrivacy instance = null;
    /**
     * Counts increments made by handSdkInit for the file log; it is never reset while the process
     * lives.
     */
    private int initCount = 0;
    private WebView mWebView;
    private ProgressBar mWebViewPb;

    private SdkPrivacy() {

    }

    /**
     * Lazily creates the single instance. The unlocked null check skips locking once it exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static SdkPrivacy getInstance() {
        if (null == instance) {
            synchronized (SdkPrivacy.class) {
                if (null == instance) {
                    instance = new SdkPrivacy();
                }
            }
        }
        return instance;
    }

    /**
     * SDK初始化
     */
    public void sdkCreate(final Activity activity, final String appid, final String appkey, final SdkResultCallBack sdkResultCallBack) {
        // Entry point for SDK start-up, reached from the agree button in showPrivact. Whatever
        // happens in the optional device-ID and application-init steps, handSdkInit always runs at
        // the end.
        Log.i(TAG, "****************************" + DeviceConfig.getSdkVersion() + "*************************");
        // The device-ID lookup runs only when both config flags are on and the device is on
        // Android 10 (API 29) or higher. Otherwise HandInit.asyncInit is not called from this
        // method at all.
        if (ConfigController.GAME_ISONLYSINGLE_PAY_CLICK) {
            if (DebugController.testDeviceIdSDK) {//测试联调ID SDK
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                            @Override
                            public void OnIdsAvalid(boolean isSupport, final String oaid) {
                                Log.i(TAG, isSupport + "----" + oaid);
                                // With a supported ID, that ID becomes the union device ID and
                                // seeds HandInit. Without one, the union ID is cleared and the
                                // Android ID stands in for both the OAID field and the init seed.
                                if (isSupport) {
                                    DeviceConfig.setUnionDeviceId(oaid);
                                    HandInit.asyncInit(oaid);
                                    AppUserActionMaster.getInstance().setOaid(oaid);
                                } else {
                                    DeviceConfig.setUnionDeviceId("");
                                    AppUserActionMaster.getInstance().setOaid(DeviceConfig.getAndroidId(Utils.getContext()));
                                    HandInit.asyncInit(DeviceConfig.getAndroidId(Utils.getContext()));
                                }
                            }
                        });
                        miitHelper.getDeviceIds(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i(TAG, "获取联盟设备ID异常:" + e.getMessage());
                        HandInit.asyncInit(DeviceConfig.getAndroidId(Utils.getContext()));
                    } catch (Throwable e) {
                        Log.i(TAG, "获取联盟设备ID异常:" + e.getMessage());
                        HandInit.asyncInit(DeviceConfig.getAndroidId(Utils.getContext()));
                        e.printStackTrace();

                    }
                }
            }
        }



        if (DebugController.testLogger) {//server日志测试
            LogServerUtil.getInstance().setApplication(activity.getApplicationContext());//测试server日志
            LogServerUtil.getInstance().logSwitch();
        }
        try {
            // ApplicationInitUtil.startInit runs only when this process's name equals the package
            // name, which is the app's main process. A null name (process not found) skips it.
            String processName = getProcessName(activity);
            if (processName != null && processName.equals(activity.getPackageName())) {
                Log.i(TAG, "GameApplication onCreate");
                ApplicationInitUtil.getInstance().startInit(activity);
            }
        } catch (Throwable e) {
            Log.i(TAG, "GameApplication onCreate exception:" + e.getMessage());
            ApplicationInitUtil.getInstance().startInit(activity);
        }
        Log.i(TAG, "GameApplication handSdkInit");
        handSdkInit(activity, appid, appkey, sdkResultCallBack);
    }


    /**
     * Looks up the current process name by matching this process's pid in the running-process
     * list. Returns null when the list is null, when no entry matches, or when the matching entry
     * has no name.
     */
    private String getProcessName(Context context) throws Throwable {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == android.os.Process.myPid()) {
                if (proInfo.processName != null) {
                    return proInfo.processName;
                }
            }
        }
        return null;
    }

    /**
     * 用户协议隐私政策提示框
     */
    public void showPrivact(final Activity activity, final String appid, final String appkey, final SdkResultCallBack sdkResultCallBack) {
        // Shows the consent dialog. It cannot be dismissed by touching outside or pressing back,
        // so the agree or cancel button is the only way out.
        String mpermissionUrl;
        String myszcUrl;
        String mprotocolUrl;
        // readPropertites returns null on an IOException, so this method needs the properties
        // asset to be present before any getProperty call.
        Properties readPropertites = SdkPrivacy.readPropertites(activity, "config/multiproperty.properties");
        mpermissionUrl = readPropertites.getProperty("mpermission");
        myszcUrl = readPropertites.getProperty("myszc");
        mprotocolUrl = readPropertites.getProperty("mprotocol");
        //定义一个的dialog    dialog显示一个自定义的View
        Dialog privacyAlertDialog = new Dialog(activity,
                AppUtil_OuterAccess.getIdByName("MyDialog", "style", activity.getPackageName(), activity));
        //1.得到LayoutInflater对象,将xml转换为一个view对象
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        //2.inflate 将view把这个View从layout文件实例化到当前的View中
        View activity_privacy_View = layoutInflater.inflate(AppUtil_OuterAccess.getIdByName("hand_v3_dialog_privacy_show",
                "layout", activity.getPackageName(), activity), null);
        //3.view把View 设置成dialog的UI组件
        TextView textView = activity_privacy_View.findViewById(AppUtil_OuterAccess.getIdByName("tv_content",
                "id", activity.getPackageName(), activity));
        String privacyText = activity.getResources().getString(AppUtil_OuterAccess.getIdByName("hand_v3_privacy_txPrivacy",
                "string", activity.getPackageName(), activity));
        ImageView id_layout_tv_agree = activity_privacy_View.findViewById(AppUtil_OuterAccess.getIdByName("tv_agree",
                "id", activity.getPackageName(), activity));

        // The plain text is set first, then replaced below by a spannable copy of the same string
        // that carries the link spans.
        textView.setText(privacyText);
        privacyAlertDialog.setCanceledOnTouchOutside(false);
        privacyAlertDialog.setCancelable(false);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(privacyText);
        // The first link starts at the first "《" and covers exactly 6 characters. For example, a
        // "《" at index 10 gives the range 10 to 16. The resource text must contain "《", otherwise
        // indexOf returns -1 and setSpan rejects the range.
        int start = privacyText.indexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showWebDialog(activity, mpermissionUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(AppUtil_OuterAccess.getIdByName("hand_v3_orivacy_text_color",
                        "color", activity.getPackageName(), activity))); //设置文件颜色
                ds.setUnderlineText(true);  //设置下划线
            }
        }, start, start + 6, 0);

        // The second link starts at the first space at index 1 or later and spans 7 characters.
        // Its start comes from the space, not from a bracket, so it depends on the exact wording
        // of the string resource.
        int next = privacyText.indexOf(" ", 1);
        Log.i(TAG, "*******next*****" + next);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showWebDialog(activity, myszcUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(AppUtil_OuterAccess.getIdByName("hand_v3_orivacy_text_color",
                        "color", activity.getPackageName(), activity))); //设置文件颜色
                ds.setUnderlineText(true);  //设置下划线
            }

        }, next, next + 7, 0);

        // The third link starts at the last "《" and spans 8 characters. When the text has only one
        // "《", this range starts at the same index as the first link.
        int end = privacyText.lastIndexOf("《");
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showWebDialog(activity, mprotocolUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(AppUtil_OuterAccess.getIdByName("hand_v3_orivacy_text_color",
                        "color", activity.getPackageName(), activity))); //设置文件颜色
                ds.setUnderlineText(true);  //设置下划线
            }

        }, end, end + 8, 0);

        // LinkMovementMethod is what lets taps on the ClickableSpans reach their onClick handlers.
        // Without it the spans only change how the text is drawn.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb, TextView.BufferType.SPANNABLE);

        id_layout_tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //     回调Sdk初始化
                Log.i(TAG, "确定用户 onClick");
                //触发初始化
                sdkCreate(activity, appid, appkey, sdkResultCallBack);
                // The consent value "yes" is written after sdkCreate has been called. commit
                // writes it synchronously before the dialog is dismissed.
                savePrivacyAgreement(activity, "yes");
                privacyAlertDialog.dismiss();
            }
        });


        ImageView id_layout_tv_cancel = activity_privacy_View.findViewById(AppUtil_OuterAccess.getIdByName("tv_cancel",
                "id", activity.getPackageName(), activity));
        id_layout_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog stands between cancel and exit. Confirming dismisses this
                // dialog, finishes the activity and ends the process with exit code 0. Failing
                // leaves the consent dialog open.
                HandV3ExitAffirmDialog handV3ExitAffirmDialog = new HandV3ExitAffirmDialog(activity);
                handV3ExitAffirmDialog.show();
                handV3ExitAffirmDialog.setListener(new ICallBack<String>() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        privacyAlertDialog.dismiss();
                        activity.finish();
                        System.exit(0);
                    }

                    @Override
                    public void onFail(int errorCode, String failMsg) {

                    }
                });
            }
        });

        privacyAlertDialog.setCanceledOnTouchOutside(false);
        privacyAlertDialog.setContentView(activity_privacy_View);
        privacyAlertDialog.show();
    }

    /**
     * 加载assets文件夹里面的属性文件
     */
    public static Properties readPropertites(Context context, String pathString) {

        // Loads the asset at pathString as UTF-8 properties. Both streams are closed by
        // try-with-resources, and any IOException, such as a missing asset, yields null rather
        // than an empty Properties object.
        Properties properties = null;
        try (InputStream inputStream = context.getResources().getAssets()
                .open(pathString);
             BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream, "utf-8"))) {
            properties = new Properties();
            properties.load(bufferedReader);
        } catch (IOException e) {
            properties = null;
        }
        return properties;
    }

    /*记录*/
    private void savePrivacyAgreement(Activity activity, String privacy) {
        // Stores the consent value under key "isagreement" in the private preferences file
        // "isPrivacy". Calling it again with the same value just overwrites the entry.
        SharedPreferences dataBase = activity.getSharedPreferences("isPrivacy", Activity.MODE_PRIVATE);
        SharedPreferences.Editor databaseEdit = dataBase.edit();
        databaseEdit.putString("isagreement", privacy);
        databaseEdit.commit();
    }


    /**
     * ----用户协议隐私协议
     */
    private void showWebDialog(final Activity activity, final String url) {
        // Dialog and WebView work is posted to the UI thread, so this method can be called from
        // any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //定义一个的dialog    dialog显示一个自定义的View
                final Dialog webAlertDialog = new Dialog(activity,
                        AppUtil_OuterAccess.getIdByName("hand_AppTheme", "style", activity.getPackageName(), activity));
                //1.得到LayoutInflater对象,将xml转换为一个view对象
                LayoutInflater layoutInflater = LayoutInflater.from(activity);

                // 返回键关闭dialog
                webAlertDialog.setCancelable(false);
                // The dialog is not cancelable, so this listener is what lets back close it, and
                // returning true consumes the event.
                webAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            webAlertDialog.dismiss();
                            return true;
                        }
                        return false;
                    }
                });


                //2.inflate 将view把这个View从layout文件实例化到当前的View中，就是一比一转换
                View activity_web_View = layoutInflater.inflate(AppUtil_OuterAccess.getIdByName("hand_v3_dialog_privacy_webview",
                        "layout", activity.getPackageName(), activity), null);
                //3.view把View 设置成dialog   的UI组件
                ImageView hand_web_close_iv = activity_web_View.findViewById(AppUtil_OuterAccess.getIdByName("hand_web_close_iv",
                        "id", activity.getPackageName(), activity));
                // These fields are replaced every time a link is opened, and later page callbacks
                // use whichever views were set last. Closing the dialog destroys its WebView and
                // drops the fields that still hold it.
                mWebViewPb = activity_web_View.findViewById(AppUtil_OuterAccess.getIdByName("hand_privacy_pb",
                        "id", activity.getPackageName(), activity));
                mWebView = activity_web_View.findViewById(AppUtil_OuterAccess.getIdByName("hand_suspension_wb",
                        "id", activity.getPackageName(), activity));

                // PrivacyWebViewClient toggles the progress bar through the mWebViewPb field, so
                // the field has to be assigned before loadUrl starts the page load.
                mWebView.setWebViewClient(new PrivacyWebViewClient());
                mWebView.setWebChromeClient(new WebChromeClient());
                mWebView.getSettings().setUseWideViewPort(true);
                mWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小

                WebSettings settings = mWebView.getSettings();
                // The page is always fetched fresh, with JavaScript on and zoom controls and
                // scrollbars hidden.
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
                settings.setJavaScriptEnabled(true);//支持js
                settings.setBuiltInZoomControls(false);
                settings.setSupportZoom(false);
                settings.setDisplayZoomControls(false);//隐藏缩放控件
                mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
                mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
                settings.setBlockNetworkImage(false);//解决图片不显示

                // Mixed-content mode was added in API 21 (LOLLIPOP), so older devices skip this
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

                Log.i(TAG, "开启wev onClick" + url);
                // The URL comes straight from the properties file. A null value passes through
                // here unchanged.
                mWebView.loadUrl(url);

                hand_web_close_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webAlertDialog.dismiss();
                    }
                });


                // Captures this dialog's own WebView so the dismiss handler destroys the right
                // instance, even if a later link has since replaced mWebView.
                final WebView webView = mWebView;
                webAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        webView.destroy();
                        // The shared fields are cleared only if no newer web dialog has replaced
                        // them, so closing an older dialog leaves a newer one's views in place.
                        if (mWebView == webView) {
                            mWebView = null;
                            mWebViewPb = null;
                        }
                    }
                });
                webAlertDialog.setCanceledOnTouchOutside(false);
                webAlertDialog.setContentView(activity_web_View);
                webAlertDialog.show();
            }
        });
    }


    /**
     * Shows the progress bar on page start and hides it on page finish, using whichever progress
     * bar showWebDialog assigned last.
     */
    class PrivacyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mWebViewPb.setVisibility(ProgressBar.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebViewPb.setVisibility(View.GONE);
        }
    }

    /**
     * Writes start-up log lines, then configures MultiSdkInterfaceUtil before calling
     * MultiSdkHandler.gameInit, and finally forwards onStart and onResume in that order.
     */
    private void handSdkInit(Activity activity, String appid, String appkey, SdkResultCallBack sdkResultCallBack) {

        MultiLogUtil.i(TAG, "gameInit");
        SdkHandler.getInstance().gameLogger("Hand", "gameInit");
        try {
            // ++initCount is evaluated before RealPhoneUtil.isRealPhone runs, and the finally
            // block increments again. So each call adds two: the first call logs 1 and then 2,
            // even if the real-phone check throws.
            LogFileUtil.getInstance().write2File("gameinit initCount:" + (++initCount) + "    gameInit isrealphone:" + RealPhoneUtil.isRealPhone(activity), 1);
        } catch (Exception e) {
            // 真机检测失败时忽略，仍写入下面的计数日志
        } finally {
            LogFileUtil.getInstance().write2File("gameinit initCount:" + (++initCount), 1);
        }
        LogFileUtil.getInstance().write2File("gameinit", 0);
        //游戏初始化(单个sdk结果，整合成统一的结果)
        MultiSdkInterfaceUtil.setMultiSdkInterface(activity, appid, appkey);
        MultiSdkHandler.getInstance().gameInit(activity, appid, appkey, sdkResultCallBack);
        MultiSdkHandler.getInstance().onStart(activity);
        MultiSdkHandler.getInstance().onResume(activity);
    }

    /**
     * Posts a runnable through the activity and prints any Exception it throws instead of passing
     * it to the caller.
     */
    private void runOnUiThread(Activity activity, Runnable runnable) {
        try {
            activity.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
