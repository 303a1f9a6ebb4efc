/*
 * Runs the SDK activation calls against the backend. init() sends the parameters built by
 * RequestMapUtils to the active endpoint and turns the response into a callback to the game.
 * Success sends a Bundle with a "gameInit" entry, and failure sends code 1 with the error message;
 * both outcomes are also logged as step1 and sent to analytics. asyncInit() sends a separate
 * async-activation request built from an OAID and only logs the outcome. Both methods return at
 * once and get their results through the BaseObserver given to applySchedulers.
 */
package com.meltavio.sdk.v3.init;

import android.os.Bundle;
import android.util.Log;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.request.RequestAsyncActiveBody;
import com.meltavio.sdk.v3.bean.result.ResultActiveBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.utils.Utils;

import java.util.HashMap;

public class HandInit {
    private static final String TAG = "======";

    public static void init(final SdkResultCallBack sdkResultCallBack) {
        // Parameters come from the shared RequestMapUtils instance and are logged in full before
        // sending.
        HashMap<String, String> initParams = RequestMapUtils.getInstance().getInitParams();

        MultiLogUtil.e(TAG, "init: " + initParams.toString());
        // The request is started by composing it with applySchedulers around the observer; nothing
        // is returned to the caller.
        CommonNetworkApi.getService(CommonApi.class)
                .active(initParams)
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseResponse<ResultActiveBody>>() {
                            @Override
                            public void onSuccess(BaseResponse<ResultActiveBody> resultActiveBodyBaseResponse) {
                                // The response body is not read; reaching this branch alone
                                // signals that activation finished.
                                Bundle bundle = new Bundle();
                                bundle.putString("gameInit", "初始化完成");
                                sdkResultCallBack.onSuccess(bundle);
                                Log.e(TAG, "init onSuccess ");
                                UserApkVersion.gameLogNew("step1","激活成功");
                                ThinkingAnalyticsUtils.getInstance().sdk_active("success");
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // Failure is always reported with code 1, whatever the cause.
                                sdkResultCallBack.onFailture(1, e.getMessage());
                                Log.e(TAG, "init onFailure " + e.getMessage());
                                UserApkVersion.gameLogNew("step1","激活失败:" + e.getMessage());
                                ThinkingAnalyticsUtils.getInstance().sdk_active("fail");
                            }
                        }));

    }

    /**
     * 异步激活
     * @param oaid
     */
    public static void asyncInit(String oaid) {
        // An all-zero OAID is replaced by the Android ID. oaid must not be null, or equals
        // throws.
        if (oaid.equals("00000000-0000-0000-0000-000000000000")) {
            oaid = DeviceConfig.getAndroidId(Utils.getContext());//生成androidid
        }
        // The OAID, possibly replaced above, is what goes into the async parameters.
        HashMap<String, String> initParams = RequestMapUtils.getInstance().getAsyncInitParams(oaid);
        MultiLogUtil.e(TAG, "asyncInit: " + initParams.toString());
        CommonNetworkApi.getService(CommonApi.class)
                .asyncActive(initParams)
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseResponse<RequestAsyncActiveBody>>() {
                            // Neither outcome reaches the game; both are only logged.
                            @Override
                            public void onSuccess(BaseResponse<RequestAsyncActiveBody> response) {
                                Log.e(TAG, "asyncInit onSuccess ");
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                Log.e(TAG, "asyncInit onFailure " + e.getMessage());
                            }
                        }));
    }
}
