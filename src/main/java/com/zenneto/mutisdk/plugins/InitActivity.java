/*
 * Sets up ads when the game starts: pushInit reads the ad ids and the two ad URLs from the build
 * settings through HandUtil.getData. A set debug URL replaces both ad URLs, and the values are
 * stored in AdConstant. It then starts the vivo ad manager with the ad app id and runs InitPushAd.
 * The ad position ids stay in static fields for the ad code to read later. The lifecycle methods
 * only log and change nothing.
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.meltavio.sdk.library.config.DebugUrl;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.vivo.mobilead.manager.VivoAdManager;
import com.zenneto.mutisdk.pushad.AdConstant;
import com.zenneto.mutisdk.pushad.InitPushAd;
import com.zenneto.mutisdk.util.HandUtil;

/**
 * 广告初始化：读取 config/constans.properties 中的广告参数，初始化 vivo 广告，获取是否上报
 */
public class InitActivity {
    private final static String TAG = "ZenneToSdk";
    //激励视频广告位id
    public static String rewaedId;
    //banner广告位id
    public static String bannerId;
    //插屏广告位id
    public static String interstitialId;

    /**
     * Created lazily by getInstance on its first call; later calls return the same object.
     */
    private static InitActivity mInstance = null;

    public InitActivity() {
    }

    public static InitActivity getInstance() {
        if (mInstance == null) {
            synchronized (InitActivity.class) {
                if (mInstance == null) {
                    mInstance = new InitActivity();
                }
            }
        }
        return mInstance;
    }

    public void pushInit(Activity activity) {
        String adAppId = HandUtil.getData(activity, "adAppId");
        rewaedId = HandUtil.getData(activity, "rewaedId");
        bannerId = HandUtil.getData(activity, "bannerId");
        interstitialId = HandUtil.getData(activity, "interstitialId");
        String adPushUrl = HandUtil.getData(activity, "adPushUrl");
        String advActionUrl = HandUtil.getData(activity, "advActionUrl");
        // 设置了调试地址时，广告地址跟随它
        String url = DebugUrl.getUrl();
        if (!TextUtils.isEmpty(url)) {
            // The debug URL must end with "/": a URL U gives U + "api/advertisingPlayConfig" and U
            // + "sdk-log/data/advAction".
            adPushUrl = url + "api/advertisingPlayConfig";
            advActionUrl = url + "sdk-log/data/advAction";
        }
        // A key missing from the settings keeps the value AdConstant already holds instead of
        // writing null.
        if (adPushUrl != null) {
            AdConstant.adPushUrl = adPushUrl;
        }
        if (advActionUrl != null) {
            AdConstant.advActionUrl = advActionUrl;
        }
        // The ad app id for AdConstant comes from getHmAppid, not from the adAppId key read above.
        AdConstant.getInstance().setAppId(AppUtil_OuterAccess.getHmAppid(activity));
        AdConstant.getInstance().setRewaedId(rewaedId);
        Log.i(TAG, "pushInit adAppId=" + adAppId + " rewaedId=" + rewaedId + " bannerId=" + bannerId
                + " interstitialId=" + interstitialId + " adPushUrl=" + AdConstant.adPushUrl);

        // The application context is passed so the ad manager does not keep the activity.
        VivoAdManager.init(activity.getApplicationContext(), adAppId);
        // Runs last, after AdConstant has its URLs, app id and rewarded id.
        InitPushAd.getInstance().init(activity).execute();
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "InitActivity onResume");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "InitActivity onStop");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "InitActivity onPause");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "InitActivity onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "InitActivity onRestart");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "InitActivity onDestroy");
    }
}
