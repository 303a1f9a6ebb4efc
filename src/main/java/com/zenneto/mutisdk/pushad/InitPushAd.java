/*
 * Fetches the ad configuration once and stores its upload switch in the shared AdConstant
 * singleton. The caller chains getInstance().init(activity).execute(); init only keeps the
 * activity, and execute builds a GET request whose single query parameter is the appId held in
 * AdConstant. HttpTool runs the request on its own new thread and calls the callback there, so
 * execute returns before isuplog changes. Only a response with errCode 1 updates the flag; any
 * other response, an empty body or a parse failure leaves the previous value in place.
 */
package com.zenneto.mutisdk.pushad;

import android.app.Activity;
import android.util.Log;

import com.zenneto.mutisdk.callback.HttpCallback;
import com.zenneto.mutisdk.util.HttpTool;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 投放广告获取数据
 *
 */
public class InitPushAd {

    private static volatile InitPushAd instance = null;
    private Activity activity;

    private InitPushAd() {
    }

    public static InitPushAd getInstance() {

        if (instance == null) {
            synchronized (InitPushAd.class) {
                if (instance == null) {
                    instance = new InitPushAd();
                }
            }
        }
        return instance;
    }


    /**
     * 获取数据初始化
     */
    public InitPushAd init(Activity act) {
        // The activity is stored but execute does not read it, so init can run with any activity.
        activity = act;
        return this;
    }

    public void execute() {
        // GET adPushUrl?appId=..，返回 {"errCode":1,"data":{"isUpload":1}}：1=开启广告统计上报，0=关闭
        Map<String, String> params = new HashMap<String, String>();
        // appId must be set in AdConstant before this point, because its value is read at the
        // moment execute runs.
        params.put("appId", AdConstant.getInstance().getAppId());
        HttpTool.sendGetRequest(AdConstant.adPushUrl, params, null, new HttpCallback() {
            @Override
            public void onResponse(String result) {
                Log.i("ZenneToSdk", "广告配置:" + result);
                try {
                    // HttpTool passes "" on any network or HTTP failure, and new JSONObject("")
                    // throws, which the catch below absorbs.
                    JSONObject json = new JSONObject(result);
                    if (json.optInt("errCode") == 1) {
                        // getJSONObject throws when data is missing, which leaves isuplog
                        // unchanged, while optInt yields 0 when data exists without isUpload,
                        // which turns uploading off.
                        AdConstant.getInstance().setIsuplog(json.getJSONObject("data").optInt("isUpload"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
