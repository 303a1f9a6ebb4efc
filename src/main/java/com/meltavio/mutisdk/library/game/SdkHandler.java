/*
 * Provides a single shared entry point that game code calls for start-up, login, payment, sharing,
 * account actions and Activity lifecycle events. Nearly every method logs its name and hands its
 * arguments to the MultiSdkHandler singleton. Start-up first checks a stored privacy-consent flag,
 * the "isagreement" key in the "isPrivacy" preferences, and then either starts the SDK directly or
 * shows the privacy dialog through SdkPrivacy. Login adds two behaviours of its own: a one-shot
 * failure controlled by ConfigController.LOGIN_FAIL_WHEN_UPDATE, and a debug switch that remaps
 * login failures to code 101. Across calls the instance keeps a login counter and the is101 flag.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.DebugController;
import com.meltavio.sdk.library.utils.LogFileUtil;

import java.util.HashMap;
import java.util.Map;

public class SdkHandler implements IMultiSdkHandler {
    private static final String TAG = SdkHandler.class.getSimpleName();
    private Activity activity;
    private MultiSdkInterface sdkapi;

    private int initCount = 0;
    /**
     * Incremented on every gameLogin call. It is only written to the log file and never affects
     * control flow.
     */
    private int loginCount = 0;
    /**
     * Set to true the first time a login failure is remapped to code 101 under the debug switch.
     * No shown code resets it.
     */
    private boolean is101=false;

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile SdkHandler instance = null;

    private SdkHandler() {
    }

    /**
     * Uses double-checked locking. The first null check skips the lock once the instance exists.
     * The second check, inside the lock, stops two threads that both saw null from each creating
     * an instance.
     */
    public static SdkHandler getInstance() {
        if (instance == null) {
            synchronized (SdkHandler.class) {
                if (instance == null) {
                    instance = new SdkHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Chooses the start-up path from stored consent, passing null for the appid and secret. A
     * missing key falls back to "no", so a fresh install always goes to the privacy dialog first.
     */
    public void gameInit(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "gameInit");
        SharedPreferences isPrivacyShared = activity.getSharedPreferences("isPrivacy", Activity.MODE_PRIVATE);
        String isagreement = isPrivacyShared.getString("isagreement", "no");
        //是否同意过Privacy
        if (isagreement != null && isagreement.equals("yes")) {
            MultiLogUtil.i(TAG, "isPrivacy yes");
            // Only the exact string "yes" counts as consent. Any other stored value, including
            // "Yes", takes the privacy-dialog branch below.
            SdkPrivacy.getInstance().sdkCreate(activity, null, null, sdkResultCallBack);
        } else {
            SdkPrivacy.getInstance().showPrivact(activity, null, null, sdkResultCallBack);
        }


    }

    @Override
    @Deprecated
    public void gameInit(final Activity activity, String appid, String AppSecret, final SdkResultCallBack sdkResultCallBack) {

        MultiLogUtil.i(TAG, "gameInit");

        SharedPreferences isPrivacyShared = activity.getSharedPreferences("isPrivacy", Activity.MODE_PRIVATE);
        String isagreement = isPrivacyShared.getString("isagreement", "no");
        //是否同意过Privacy
        if (isagreement != null && isagreement.equals("yes")) {
            MultiLogUtil.i(TAG, "isPrivacy yes");
            SdkPrivacy.getInstance().sdkCreate(activity, appid, AppSecret, sdkResultCallBack);
        } else {
            SdkPrivacy.getInstance().showPrivact(activity, appid, AppSecret, sdkResultCallBack);
        }

    }


    @Override
    public void gameLogin(final Activity activity, final int selectType, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "gameLogin");
        SdkHandler.getInstance().gameLogger("Hand", "gameLogin");

        // The counter starts at 0, so the first call writes "loginCount:1" to the log file.
        loginCount += 1;
        LogFileUtil.getInstance().write2File("gameLogin loginCount:" + loginCount + "   selectType:" + selectType, 1);
        // 配置了,登陆接口第一次调用都返回失败
        if (ConfigController.LOGIN_FAIL_WHEN_UPDATE == 1) {
            //返回登录结果正在更新中
            ConfigController.LOGIN_FAIL_WHEN_UPDATE = 0;
            // The flag is cleared before the callback fires. Only the first login after the flag
            // is set to 1 fails, with code 0 and the message "正在更新" ("updating"). The next call
            // goes through normally.
            sdkResultCallBack.onFailture(0, "正在更新");
        } else {


            // The actual login is posted to the UI thread, so the callback may arrive after
            // gameLogin has already returned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When DebugController.testCancelCertAutoTouristLogin is on, the caller's
                    // callback is wrapped. Success passes through unchanged, while any failure is
                    // reported as code 101 with its original message and sets is101. When the
                    // switch is off, the caller's callback is passed straight through.
                    if(DebugController.testCancelCertAutoTouristLogin) {
                        MultiSdkHandler.getInstance().gameLogin(activity, selectType, new SdkResultCallBack() {
                            @Override
                            public void onSuccess(Bundle bundle) {
                                sdkResultCallBack.onSuccess(bundle);
                            }

                            @Override
                            public void onFailture(int code, String msg) {
                                is101=true;
                                sdkResultCallBack.onFailture(101, msg);
                            }
                        });
                    }else {
                        MultiSdkHandler.getInstance().gameLogin(activity, selectType, sdkResultCallBack);

                    }

                }
            });
        }


    }

    @Override
    public void setSwitchAccountListener(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "setSwitchAccountListener");
        MultiSdkHandler.getInstance().setSwitchAccountListener(activity, sdkResultCallBack);
    }

    @Override
    public void changeAcount(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "changeAcount");
        MultiSdkHandler.getInstance().changeAcount(activity, sdkResultCallBack);
    }

    @Override
    public void gamePay(final Activity activity, final String goodId, final String goodName, final double money,
                        final String object, final String sid, final String sname, final int payType, int noLogin, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "gamePay");
        // The noLogin argument is not forwarded. The value 0 is always passed in its place.
        MultiSdkHandler.getInstance().gamePay(activity, goodId, goodName, money, object, sid, sname, payType, 0, sdkResultCallBack);
    }

    @Override
    public void setBackToGameLoginListener(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "setBackToGameLoginListener");
        MultiSdkHandler.getInstance().setBackToGameLoginListener(activity, sdkResultCallBack);
    }

    @Override
    public void showExitDialog(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "showExitDialog");
        LogFileUtil.getInstance().write2File("showExitDialog", 1);
        MultiSdkHandler.getInstance().showExitDialog(activity, sdkResultCallBack);
    }

    /**
     * 账号封禁
     *
     * @param activity
     */
    public void accountShutDown(final Activity activity) {
        // Forwards to MultiSdkHandler's onAccountShowDown. No log line is written here, unlike
        // most other methods.
        MultiSdkHandler.getInstance().onAccountShowDown(activity);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
        MultiSdkHandler.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
        MultiSdkHandler.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
        MultiSdkHandler.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
        MultiSdkHandler.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
        MultiSdkHandler.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        // A null activity is logged with the placeholder text "activity" instead of a class name,
        // but it is still forwarded unchanged to MultiSdkHandler.
        LogFileUtil.getInstance().write2File("onDestroy " + (activity != null ? activity.getComponentName().getClassName() : "activity"), 1);
        MultiSdkHandler.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        MultiSdkHandler.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
        MultiSdkHandler.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void submitRoleInfo(final HashMap hashMap) {
        Log.i(TAG, "submitRoleInfo");
        MultiSdkHandler.getInstance().submitRoleInfo(hashMap);
    }

    @Override
    public void gameShare(final int isShareBySdk, final int shareScene, final int shareType, final Activity activity, final String title, final String description, final String webPageUrl, final String shareIconName, final String shareIconPath, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "gameShare");
        // Passes a new, empty extras map, so a share started through this method never carries
        // extra fields. Callers that need extras use gameShare2.
        MultiSdkHandler.getInstance().gameShare(isShareBySdk, shareScene, shareType, activity, title, description, webPageUrl, shareIconName, shareIconPath, new HashMap<String, String>(), sdkResultCallBack);
    }


    public void gameShare2(final int isShareBySdk, final int shareScene, final int shareType, final Activity activity, final String title, final String description, final String webPageUrl, final String shareIconName, final String shareIconPath, final HashMap<String, String> extraMap, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "gameShare2");
        // Identical to gameShare except that the caller's extraMap is forwarded as given.
        MultiSdkHandler.getInstance().gameShare(isShareBySdk, shareScene, shareType, activity, title, description, webPageUrl, shareIconName, shareIconPath, extraMap, sdkResultCallBack);
    }


    @Override
    public String getGamePublishChannel(Activity activity) {
        // The channel is fetched twice, once for the log line and once for the return value. Both
        // calls go to MultiSdkHandler with the same activity.
        Log.e(TAG, "getGamePublishChannel:" + MultiSdkHandler.getInstance().getGamePublishChannel(activity));
        return MultiSdkHandler.getInstance().getGamePublishChannel(activity);
    }

    @Override
    public void goToMarket(Activity activity, String targPkn, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "goToMarket");
        MultiSdkHandler.getInstance().goToMarket(activity, targPkn, sdkResultCallBack);
    }


    /**
     * 跳转到论坛
     *
     * @param activity
     * @param params
     * @param sdkResultCallBack
     */
    @Override
    public void goToForum(Activity activity, HashMap<String, String> params, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "*****goToForum********");
        MultiSdkHandler.getInstance().goToForum(activity, params, sdkResultCallBack);

    }

    /**
     * 已废弃，空实现
     *
     * @param application
     */
    @Deprecated
    public void initHSdkApplication(Application application) {


    }

    /**
     * 游戏日志输入
     *
     * @param footer
     * @param logger
     */
    public void gameLogger(String footer, String logger) {
        // Forwards the footer and message to MultiSdkHandler's logger. gameLogin calls this with
        // "Hand" as the footer.
        MultiSdkHandler.getInstance().gameLogger(footer, logger);
    }

    public void setPayOrderListener(final Activity activity, Map<String, String> args, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "setPayOrderListener");
        // Both pay-order methods pass the args map through without reading or checking its
        // contents here.
        MultiSdkHandler.getInstance().setPayOrderListener(activity, args, sdkResultCallBack);
    }


    public void queryPayOrder(final Activity activity, Map<String, String> args, final SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "queryPayOrder");
        MultiSdkHandler.getInstance().queryPayOrder(activity, args, sdkResultCallBack);
    }


    @Override
    public void setUserIdCardListener(Activity activity, final String idCard, final String name, final SdkResultCallBack sdkResultCallBack) {

        // Passes the ID-card number and name through unchanged and writes no log line.
        MultiSdkHandler.getInstance().setUserIdCardListener(activity, idCard, name, sdkResultCallBack);

    }

    @Override
    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> map, SdkResultCallBack sdkResultCallBack) {
        Log.i(TAG, "goToUserIdCardInputDialog");
        MultiSdkHandler.getInstance().goToUserIdCardInputDialog(activity, map, sdkResultCallBack);
    }

    /**
     * 绑定登录账号
     *
     * @param activity
     * @param bindingType
     * @param sdkResultCallBack
     */
    public void bindingLoginType(Activity activity, Integer bindingType, SdkResultCallBack sdkResultCallBack) {

        // The boxed Integer bindingType is forwarded as is, so a null value is not caught at this
        // level.
        MultiSdkHandler.getInstance().bindingLoginType(activity, bindingType, sdkResultCallBack);

    }

    /**
     * 事件上报接口
     *
     * @param onBundle 事件Bundle
     */
    public void onHandEvent(String onEvent, final Bundle onBundle) {

        // A null onEvent throws a NullPointerException here. An empty event name is silently
        // dropped. Only a non-empty name is forwarded, together with its Bundle, which may be
        // null.
        if(!onEvent.isEmpty()) {
            MultiSdkHandler.getInstance().onHandEvent(onEvent, onBundle);
        }

    }

    public void getOnlineService(Activity activity) {
        MultiSdkHandler.getInstance().getOnlineService(activity);
    }

    /**
     * 获取是安装包Appid
     * @param context
     * @return
     */
    public String getAppid(Context context) {
        // Unlike the other methods, this reads the appid through AppUtil rather than through
        // MultiSdkHandler, so it does not depend on init or login having run.
        return AppUtil.getAppid(context);
    }
}
