/*
 * Reports one ad playback event to the stats endpoint as a JSON POST. The caller first fills the
 * shared singleton through init with the activity, user, scene, action and upload switch, then
 * calls execute, which sends only when the switch is 1. The body combines two ids read from the
 * activity through AppUtil_OuterAccess with the stored fields and the platform value from
 * AdConstant. The post runs on a new thread and its response is only logged, so execute returns
 * before sending finishes and reports no result. Because every event shares one instance, two
 * threads calling init then execute can interleave and send mixed fields.
 */
package com.zenneto.mutisdk.upload;

import android.app.Activity;
import android.util.Log;

import com.zenneto.mutisdk.callback.HttpCallback;
import com.zenneto.mutisdk.pushad.AdConstant;
import com.zenneto.mutisdk.util.HttpTool;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import org.json.JSONObject;

/**
 * 视频统计
 *
 */
public class CountUpload {
    private static volatile CountUpload instance = null;
    private Activity activity;
    private String userId;
    private String advScene;
    private int advAction;
    private int isUp;

    private CountUpload() {
    }

    public static CountUpload getInstance() {

        if (instance == null) {
            synchronized (CountUpload.class) {
                if (instance == null) {
                    instance = new CountUpload();
                }
            }
        }
        return instance;
    }


    /**
     * 视频统计
     */
    public CountUpload init(Activity act, String uId, String aScene, int aAction, int isUp) {
        // The activity is kept only to read the app id and channel id when execute builds the
        // body.
        activity = act;
        userId = uId;
        advScene = aScene;
        advAction = aAction;
        // The switch is supplied by the caller on each init rather than read from
        // AdConstant.getIsuplog().
        this.isUp = isUp;
        return this;
    }


    /**
     * 上报
     */
    public void execute() {
        // Any value other than 1, including the default 0 when init was never called, skips the
        // request and only logs the value.
        if (isUp != 1) {
            Log.i("ZenneToSdk", "=======上报已关闭====" + isUp);
            return;
        }
        try {

            // JSONObject.put can throw JSONException, which is why body building sits inside the
            // try.
            JSONObject requestJson = new JSONObject();
            requestJson.put("appId", AppUtil_OuterAccess.getHmAppid(activity));  //海马渠道Id
            requestJson.put("channelId", AppUtil_OuterAccess.getChannelId(activity));  //渠道Id
            requestJson.put("userId", userId);  //玩家ID
            requestJson.put("advScene", advScene);  //广告场景：进游戏前、复活、免费领取...；adv_open:=开始播放,adv_close:结束播放,adv_fail:播放失败
            requestJson.put("advAction", advAction);  //广告事件
            // Platform comes from AdConstant and is 1 unless setPlatform changed it.
            requestJson.put("platform", AdConstant.getInstance().getPlatform());

            Log.i("ZenneToSdk", "=======视频统计请求参数====" + requestJson.toString());
            // The callback runs on the worker thread HttpTool creates, and it receives "" when the
            // request fails.
            HttpTool.postJson(AdConstant.advActionUrl, requestJson.toString(), new HttpCallback() {
                @Override
                public void onResponse(String result) {
                    Log.i("ZenneToSdk", "统计结果:" + result);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
