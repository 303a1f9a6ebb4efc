/*
 * Facade the host app calls for initialisation, for banner, interstitial and rewarded-video ads,
 * and for Activity lifecycle events. Init builds the plugin by reflection, and later lifecycle
 * calls are relayed to it; ad calls go straight to the BannerActivity, InterstitialActivity and
 * RewardVideoActivity singletons. Rewarded video keeps state across calls: onHandLoadRewardedAd
 * stores the user id and sets isLoad from the load result, and onHandRewardVideo reads both. It
 * reports each outcome to CountUpload with a numeric code before passing it to the host. A show
 * only plays an ad after a load has reported success.
 */
package com.zenneto.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zenneto.mutisdk.callback.BannerCallback;
import com.zenneto.mutisdk.callback.InitCallback;
import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.zenneto.mutisdk.callback.LoadCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.plugins.BannerActivity;
import com.zenneto.mutisdk.plugins.InterstitialActivity;
import com.zenneto.mutisdk.plugins.RewardVideoActivity;
import com.zenneto.mutisdk.pushad.AdConstant;
import com.zenneto.mutisdk.upload.CountUpload;

/**
 * Singleton entry point for the host app. Lifecycle calls are forwarded to the plugin that
 * onZenneToInit creates.
 */
public class ZenneToSdk {
    public static final String TAG = "ZenneToSdk";
    /**
     * VERSION is only logged, once, when the singleton is first created.
     */
    private static final String VERSION = "112";
    private static ZenneToSdk mInstance = null;

    /**
     * Null until onZenneToInit succeeds. Each init call replaces it with a new instance, including
     * the re-inits that RewardVideoActivity triggers after a load failure.
     */
    private ZenneToPlugin plugin;
    // activity used for the banner
    private Activity mActivity;
    /**
     * Read when each show event fires, not when the show began, so a newer onHandRewardVideo call
     * redirects events from an ad already playing.
     */
    private VideoCallback rewardVideoCallback;
    //is loadAd
    private boolean isLoad = false;
    /**
     * Comes from the last onHandLoadRewardedAd call and is sent with every CountUpload report. It
     * stays null if no load was requested.
     */
    private  String userId;
    // last load error message
    private String message ;
    /**
     * Copied from AdConstant on every onHandRewardVideo call and passed through to CountUpload.
     */
    private int isUpLog;
    private ZenneToSdk() {

    }

    public static ZenneToSdk getInstance() {
        if (mInstance == null) {
            synchronized (ZenneToSdk.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // create only one instance.
                if (mInstance == null) {
                    Log.i(TAG, String.format("ZenneToSdk version:%s", VERSION));
                    mInstance = new ZenneToSdk();
                }
            }
        }
        return mInstance;
    }

    //广告初始化
    public void onZenneToInit(final Activity activity, final InitCallback initCallback) {
        Log.i(TAG, String.format("%s hand ad init", getActivityName(activity)));
        try {
            // The plugin is loaded by this fixed name, so ZenneToInit must keep this name and a
            // public no-argument constructor. Any failure here is caught and ignored: plugin stays
            // unset and initCallback is never called.
            Class<?> base = Class.forName("com.zenneto.mutisdk.library.api.ZenneToInit");
            plugin = (ZenneToPlugin) base.newInstance();
            // The wrapper forwards both outcomes unchanged; ZenneToInit itself only ever calls
            // onInitSucceed.
            if (plugin != null)
                plugin.onZenneToInit(activity, new InitCallback() {
                    @Override
                    public void onInitSucceed() {
                        initCallback.onInitSucceed();
                    }

                    @Override
                    public void onInitFailed(String message) {
                        initCallback.onInitFailed(message);
                    }
                });
        } catch (Exception e) {

        }
    }

    //显示banner广告
    public void onHandBanner(Activity activity, BannerCallback callback) {
        Log.i(TAG, String.format("%s onHandBanner", activity));
        if (activity == null) {
            showError("onHandBanner activity null");
            return;
        }
        // A new banner is requested on every call. BannerActivity reuses its bottom container
        // while the activity stays the same.
        mActivity = activity;
        BannerActivity.getInstance().showBanner(mActivity, callback);
    }

    //显示插屏
    public void onHandInterstitial(final Activity activity, final InterstitialCallback callback) {
        Log.i(TAG, String.format("%s onHandInterstitial", activity));
        if (activity == null) {
            showError("onHandBanner activity null");
            return;
        }
        // activity.runOnUiThread is called directly, not through the catching helper, so it relies
        // on the null check above.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialActivity.getInstance().showInterstialAd(activity, callback);
            }
        });
    }

    //加载激励视频
    public void onHandLoadRewardedAd(final Activity activity, final String userId, final LoadCallback loadCallback) {
        Log.i(TAG, String.format("%s onHandLoadRewardedAd", getActivityName(activity)));
        // Stored before loading, so later show reports include it even if this load fails.
        this.userId = userId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing this wrapper makes it RewardVideoActivity's current load callback, so it
                // also receives the results of the automatic reload after an ad closes.
                RewardVideoActivity.getInstance().loadRewardedAd(activity, userId, new LoadCallback() {
                    @Override
                    public void onVideoLoadSucceed() {
                        isLoad = true;
                        loadCallback.onVideoLoadSucceed();
                    }

                    @Override
                    public void onVideoFailed(String msg) {
                        isLoad = false;
                        loadCallback.onVideoFailed(msg);
                    }
                });
            }
        });
    }

    //激励视频。
    public void onHandRewardVideo(final Activity activity, final String advScene, final VideoCallback videoCallback) {
        Log.i(TAG, String.format("%s onHandRewardVideo", activity));
        // Stored before the null check, so even a rejected call replaces the callback used by an
        // earlier show.
        rewardVideoCallback = videoCallback;
        isUpLog = AdConstant.getInstance().getIsuplog();
        if (activity == null) {
            showError("onHandBanner activity null");
            return;
        }
        // Not-loaded path: it reports code 2 and tells the host at once with the last stored
        // message. It then starts a new load whose result is only recorded in isLoad and message,
        // so the host must call again to show it.
        if (!isLoad) {
            CountUpload.getInstance().init(activity, userId, advScene, 2, isUpLog).execute();
            videoCallback.onVideoError(message);
            Log.i(TAG,"视频未加载成功撒:"+message);
            // This internal callback replaces the host's load callback inside RewardVideoActivity.
            // The host is therefore not told when this load, or the automatic reloads after it,
            // finish, until it calls onHandLoadRewardedAd again.
            RewardVideoActivity.getInstance().loadRewardedAd(activity, userId, new LoadCallback() {
                @Override
                public void onVideoLoadSucceed() {
                    isLoad = true;
                }

                @Override
                public void onVideoFailed(String msg) {
                    isLoad = false;
                    message = msg;
                }
            });
            return;
        }

        // Loaded path, on the UI thread: code 1 is sent before showing. Each show event then sends
        // its own code (3 shown, 2 error, 5 unfinished, 4 complete; a click sends none) and is
        // passed on through rewardVideoCallback.
        runOnUiThread(activity, new Runnable() {
            @Override
            public void run() {
                CountUpload.getInstance().init(activity, userId, advScene, 1, isUpLog).execute();
                // If RewardVideoActivity has no ad object yet, showReward does nothing and none of
                // these callbacks fire.
                RewardVideoActivity.getInstance().showReward(activity, new VideoCallback() {
                    @Override
                    public void onVideoSucceedShow() {
                        CountUpload.getInstance().init(activity, userId, advScene, 3, isUpLog).execute();
                        rewardVideoCallback.onVideoSucceedShow();
                    }

                    @Override
                    public void onVideoClick() {
                        rewardVideoCallback.onVideoClick();
                    }

                    @Override
                    public void onVideoError(String message) {
                        CountUpload.getInstance().init(activity, userId, advScene, 2, isUpLog).execute();
                        rewardVideoCallback.onVideoError(message);
                    }

                    @Override
                    public void onVideoUnfinished() {
                        CountUpload.getInstance().init(activity, userId, advScene, 5, isUpLog).execute();
                        rewardVideoCallback.onVideoUnfinished();
                    }

                    @Override
                    public void onVideoComplete() {
                        CountUpload.getInstance().init(activity, userId, advScene, 4, isUpLog).execute();
                        rewardVideoCallback.onVideoComplete();
                    }
                });
            }
        });
    }

    public void onCloseVideo() {

    }

    /**
     * Until onZenneToInit has set plugin, calling it here throws, and the exception is only
     * printed. The same applies to every forwarding method below.
     */
    public void onStop(Activity activity) {
        Log.i(TAG, String.format("%s onStop", getActivityName(activity)));
        try {
            plugin.onStop(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, String.format("%s onDestroy", getActivityName(activity)));
        try {
            plugin.onDestroy(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(Activity activity) {
        Log.i(TAG, String.format("%s onResume", getActivityName(activity)));
        try {
            plugin.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(Activity activity) {
        Log.i(TAG, String.format("%s onPause", getActivityName(activity)));
        try {
            plugin.onPause(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart(Activity activity) {
        Log.i(TAG, String.format("%s onStart", getActivityName(activity)));
        try {
            plugin.onStart(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, String.format("%s onRestart", getActivityName(activity)));
        try {
            plugin.onRestart(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, String.format("%s onNewIntent", getActivityName(activity)));
        try {
            plugin.onNewIntent(activity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, String.format("%s onActivityResult", getActivityName(activity)));
        try {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void showError(String error) {
        Log.e(TAG, error);
    }

    /**
     * Returns the part after the last dot, e.g. com.example.GameActivity gives GameActivity. A
     * name with no dot makes lastIndexOf return -1, so substring(0) returns the whole name.
     */
    private String getActivityName(Activity activity) {
        if (activity == null) {
            return "null activity";
        }
        String wholeName = activity.getClass().getName();
        int index = wholeName.lastIndexOf(".");
        return wholeName.substring(index + 1);
    }

    /**
     * Exceptions from runOnUiThread are printed and dropped, so the show simply does not happen.
     */
    private void runOnUiThread(Activity activity, Runnable r) {
        try {
            activity.runOnUiThread(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
