/*
 * Loads and shows rewarded-video ads for ZenneToSdk, through one ad object at a time.
 * loadRewardedAd records the activity and load callback and builds a new ad from
 * InitActivity.rewaedId; showReward records the video callback and plays that ad. Two shared
 * listeners turn ad and media events into callback calls: ready and failed go to the load
 * callback, while show, click, reward and pause go to the video callback. A failed load may
 * trigger a full re-init, and a closed ad triggers a reload.
 */
package com.zenneto.mutisdk.plugins;

import android.app.Activity;
import android.util.Log;

import com.zenneto.mutisdk.callback.InitCallback;
import com.zenneto.mutisdk.callback.LoadCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.library.api.ZenneToSdk;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class RewardVideoActivity {
    private final static String TAG = "ZenneToSdk";
    private static RewardVideoActivity mInstance = null;
    private Activity mActivity;
    private LoadCallback onLoadCallback;
    private VideoCallback onRewardVideoCallback;
    /**
     * One-shot flag. The first load failure clears it and re-initialises through ZenneToSdk; only a
     * successful init sets it again, so at most one re-init runs per success.
     */
    private boolean isloadAd = true;
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;

    public RewardVideoActivity() {

    }

    public static RewardVideoActivity getInstance() {
        if (mInstance == null) {
            synchronized (RewardVideoActivity.class) {
                if (mInstance == null) {
                    mInstance = new RewardVideoActivity();
                }
            }
        }
        return mInstance;
    }

    public void showReward(Activity activity, VideoCallback videoCallback) {
        this.onRewardVideoCallback = videoCallback;
        Log.e(TAG, "显示视频");
        // Without an earlier load there is no ad object, so the call returns silently and fires no
        // callback.
        if (vivoRewardVideoAd != null) {
            vivoRewardVideoAd.showAd(activity);
        }
    }

    public void loadRewardedAd(Activity activity, String uid, LoadCallback loadCallback) {
        this.mActivity = activity;
        this.onLoadCallback = loadCallback;
        Log.i(TAG, "加载视频");
        AdParams adParams = new AdParams.Builder(InitActivity.rewaedId).build();
        // The listeners are shared fields. They read the activity and callbacks stored by the
        // latest load and show calls, not the ones current when this ad was made.
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, rewardVideoAdListener);
        vivoRewardVideoAd.setMediaListener(mediaListener);
        vivoRewardVideoAd.loadAd();
    }

    public void setInitSdk(boolean initSdk) {

    }

    private void onHandInitAds() {
        ZenneToSdk.getInstance().onZenneToInit(mActivity, new InitCallback() {
            @Override
            public void onInitSucceed() {
                // ZenneToInit reports success synchronously, so this normally runs before
                // onHandInitAds returns. The flag is then true again before onAdFailed passes the
                // failure on, and each later failure can start another re-init.
                isloadAd = true;
            }

            @Override
            public void onInitFailed(String s) {

            }
        });
    }

    UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            Log.i(TAG, "onAdReady");
            onLoadCallback.onVideoLoadSucceed();
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.i(TAG, "onAdFailed:" + vivoAdError.toString());
            if (isloadAd) {
                isloadAd = false;
                // The re-init goes through ZenneToSdk.onZenneToInit with the activity of the last
                // load, which also replaces the SDK's plugin with a new instance.
                onHandInitAds();
            }
            onLoadCallback.onVideoFailed(vivoAdError.toString());
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
            onRewardVideoCallback.onVideoClick();
        }

        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
            onRewardVideoCallback.onVideoSucceedShow();
        }

        @Override
        public void onAdClose() {
            Log.i(TAG, "onAdClose");
            // Preloads the next ad with the last activity and callback. ZenneToSdk's wrapper
            // callback therefore updates isLoad again.
            loadRewardedAd(mActivity, null, onLoadCallback);
        }

        @Override
        public void onRewardVerify() {
            // A verified reward is reported as completion; media completion itself only logs.
            Log.i(TAG, "onRewardVerify 发放奖励");
            onRewardVideoCallback.onVideoComplete();
        }
    };

    MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            // A pause in playback is reported to the host as an unfinished video, while start,
            // play, error, completion and caching only log.
            Log.i(TAG, "没有看完视频啦");
            onRewardVideoCallback.onVideoUnfinished();
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion");

        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached");
        }

    };
    
}
