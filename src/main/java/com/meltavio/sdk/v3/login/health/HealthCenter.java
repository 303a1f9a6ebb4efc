/*
 * Process-wide singleton that asks the server for the logged-in user's real-name and play-time
 * state and turns it into a HealthBody for the caller. When the user is a minor with time left, it
 * also keeps a single CountDownTimer. When that timer ends, it reports the time as used up and
 * shows a non-dismissable-by-touch health dialog on the Activity captured by the query. Calling
 * timerCancel, or another query that starts a timer, replaces the running countdown.
 */
package com.meltavio.sdk.v3.login.health;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.login.HealthBody;
import com.meltavio.sdk.v3.bean.result.ResultRemainPlayTimeBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.realname.view.RealNameHealthDialog;
import com.meltavio.sdk.v3.utils.RequestMapUtils;

/**
 * 防沉迷: 登录后向服务端查询实名和剩余游戏时长 (api/report/remainPlayTime)。
 * status: 1 已实名成年, -1 未实名, 0 未成年; second 为剩余秒数。
 * 未成年且还有时长时开始计时, 时间到上报服务端并弹出健康提示。
 */
public class HealthCenter {
    private static final String TAG = "==============";
    private static HealthCenter mInstance;
    /**
     * At most one countdown exists; startTimer cancels any earlier one before creating a new one.
     */
    private CountDownTimer mTimer;

    private HealthCenter() {
    }

    public static HealthCenter getInstance() {
        if (mInstance == null) {
            synchronized (HealthCenter.class) {
                if (mInstance == null) {
                    mInstance = new HealthCenter();
                }
            }
        }
        return mInstance;
    }

    public void query(final Activity activity, final ICallback<HealthBody> callback) {
        // Asks with arguments (0L, 0); reportTimeUsedUp uses (0L, 1) on the same endpoint.
        CommonNetworkApi.getService(CommonApi.class).reportRemainPlayTime(
                RequestMapUtils.getInstance().remainPlayTime(0L, 0))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultRemainPlayTimeBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultRemainPlayTimeBody> response) {
                        ResultRemainPlayTimeBody data = response.data;
                        HealthBody body = new HealthBody();
                        body.second = data.getRemainPlayTime();
                        body.gender = data.getGender();
                        body.age = data.getAge();
                        // The real-name flag is checked before age, so an unverified user is -1
                        // whatever age the server sends.
                        if (data.getIsRealName() != 1) {
                            body.status = -1;
                        } else if (data.getAge() >= 18) {
                            body.status = 1;
                        } else {
                            // Example: verified, age 16, remaining 3600 gives status 0 and a
                            // one-hour timer; remaining 0 gives status 0 and no timer.
                            body.status = 0;
                            if (body.second > 0) {
                                startTimer(activity, body.second);
                            }
                        }
                        Log.e(TAG, "HealthCenter status:" + body.status + ", second:" + body.second);
                        // Runs after any timer has started, so the caller hears the result with
                        // the countdown already running.
                        callback.success(body);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Only the message string reaches the caller; the throwable is dropped.
                        callback.fail(e.getMessage());
                    }
                }));
    }

    private void startTimer(final Activity activity, long second) {
        timerCancel();
        // second is a long, so second * 1000 is computed in long and large values do not overflow
        // an int. The 60 s interval does not matter, because onTick does nothing.
        mTimer = new CountDownTimer(second * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Cleared first so that a timerCancel during the finish does not call cancel on a
                // timer that has already ended.
                mTimer = null;
                Log.e(TAG, "HealthCenter: 今日游戏时长已用完");
                reportTimeUsedUp();
                // The Activity is the one passed to query, so it may have closed during the
                // countdown; the dialog is shown only if it is still alive.
                if (!activity.isFinishing()) {
                    // Back key closes, an outside touch does not, and 0 remaining makes the dialog
                    // show 0 minutes.
                    new RealNameHealthDialog(activity, true, false, 0L).show();
                }
            }
        }.start();
    }

    /**
     * 告诉服务端剩余时长为 0 (reqType 1 = 上报)
     */
    private void reportTimeUsedUp() {
        CommonNetworkApi.getService(CommonApi.class).reportRemainPlayTime(
                RequestMapUtils.getInstance().remainPlayTime(0L, 1))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultRemainPlayTimeBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultRemainPlayTimeBody> response) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.e(TAG, "HealthCenter report: " + e.getMessage());
                    }
                }));
    }

    /**
     * 停止计时 (切换账号时)
     */
    public void timerCancel() {
        // Safe to call when no timer runs; it leaves mTimer null either way.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
