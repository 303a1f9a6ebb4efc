/*
 * Sends three fire-and-forget requests through CommonNetworkLogApi. Each static method asks
 * RequestMapUtils for its parameter map, calls the matching CommonApi endpoint, and passes an
 * observer through applySchedulers. That observer only writes the server message or the error text
 * to the log, and nothing is returned to the caller, so a failure is never reported back.
 */
package com.meltavio.sdk.v3.upvsersion;

import android.util.Log;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.library.network.CommonNetworkLogApi;
import com.meltavio.sdk.v3.library.network.beans.BaseLogResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.utils.RequestMapUtils;

import java.util.HashMap;

public class UserApkVersion {


    /**
     * Takes no arguments: every parameter comes from userapkversionMap, so the map builder must
     * already hold the values to send.
     */
    public static void upUserApkVersion() {
        HashMap<String, String> params = RequestMapUtils.getInstance().userapkversionMap();
        CommonNetworkLogApi.getService(CommonApi.class).upUserApkVersion(params)
                .compose(CommonNetworkLogApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseLogResponse<String>>() {
                            @Override
                            public void onSuccess(BaseLogResponse<String> stringBaseResponse) {
                                Log.e("====", "upUserApkVersion onSuccess: " + stringBaseResponse.msg);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                // A throwable without a message logs the text null, since string
                                // concatenation prints a null reference that way.
                                Log.e("====", "upUserApkVersion onFailure: " + e.getMessage());
                            }
                        }));
    }

    /**
     * Same flow as upUserApkVersion, but with payLogMap as the parameters and upPayLog as the
     * endpoint.
     */
    public static void upLogPayOrder() {
        HashMap<String, String> params = RequestMapUtils.getInstance().payLogMap();
        CommonNetworkLogApi.getService(CommonApi.class).upPayLog(params)
                .compose(CommonNetworkLogApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseLogResponse<String>>() {
                            @Override
                            public void onSuccess(BaseLogResponse<String> stringBaseResponse) {
                                Log.e("====", "upLogPayOrder onSuccess: " + stringBaseResponse.msg);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                Log.e("====", "upLogPayOrder onFailure: " + e.getMessage());
                            }
                        }));
    }

    /**
     * props_name and device_code go unchanged to RequestMapUtils.gameLogNew to build the map; no
     * check is made here, so null or empty values pass straight through.
     */
    public static void gameLogNew(String props_name, String device_code) {
        HashMap<String, String> params = RequestMapUtils.getInstance().gameLogNew(props_name, device_code);
        CommonNetworkLogApi.getService(CommonApi.class).gameLogNew(params)
                .compose(CommonNetworkLogApi.getInstance()
                        .applySchedulers(new BaseObserver<BaseLogResponse<String>>() {
                            @Override
                            public void onSuccess(BaseLogResponse<String> stringBaseResponse) {
                                Log.e("====", "gameLogNew onSuccess: " + stringBaseResponse.msg);
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                Log.e("====", "gameLogNew onFailure: " + e.getMessage());
                            }
                        }));
    }
}
