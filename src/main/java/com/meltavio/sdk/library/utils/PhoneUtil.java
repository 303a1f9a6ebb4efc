/*
 * Asks the server whether the current account has a bound phone and reports the result through an
 * SdkResultCallBack. queryIsBindingPhone posts app, channel, SDK version and token values to the
 * bind-status endpoint. The answer comes back on an anonymous Handler, where the JSON reply is
 * turned into one callback call. Server-side and network errors also show a long Toast on the
 * activity's UI thread.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DeviceConfig;

import org.json.JSONObject;

public class PhoneUtil {
	private static final String TAG = "PhoneUtil";
	
	
	public static void queryIsBindingPhone(final Activity activity,final SdkResultCallBack sdkResultCallBack) {
		
		
		RequestParams params = new RequestParams();
		params.put("appId", AppUtil.getAppid(activity));
		params.put("channelId", AppUtil.getChannelId(activity));
		params.put("sversion", DeviceConfig.getSdkVersion());
		params.put("token", AppUtil.getToken(activity));
		// new Handler() binds to the calling thread's Looper, so this method must be called from a
		// thread that has one (such as the main thread), or the constructor throws.
		AppUtil_OuterAccess.doAppHttpClientPost(AppConfig.BASE_URL+"/api/sdk/queryBindStatus", params, new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what == 1 is taken as a received reply whose text is in msg.obj; any other value
				// goes to the network-failure branch with code 0.
				if(msg.what == 1){
					try {
						LogUtil.i(TAG, "bind:"+msg.obj.toString());
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						final int errCode = jsonObj.getInt("errCode");
						// Only errCode 1 with isBind 1 gives onSuccess with an empty Bundle;
						// errCode 1 with isBind 0 gives onFailture code 1, so callers can tell
						// "not bound" (1) from request errors (0).
						if(errCode == 1){
							final int isBind = jsonObj.getInt("isBind");
							if(isBind == 1){
								sdkResultCallBack.onSuccess(new Bundle());
							}else{
								sdkResultCallBack.onFailture(1, "未绑定");
							}
						}else{
							// If the reply lacks "msg", getString throws before the callback below
							// runs, and the catch still reports code 0.
							final String errorMsg = jsonObj.getString("msg");
							sdkResultCallBack.onFailture(0, "请求失败，请重试");
							// handleMessage may run off the UI thread depending on the Looper, so
							// the Toast is posted through runOnUiThread.
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(activity, ""+errorMsg, Toast.LENGTH_LONG).show();
								}
							});
						}
							
					} catch (Exception e) {
						e.printStackTrace();
						sdkResultCallBack.onFailture(0, "请求失败，请重试");
					}
				}else{
					sdkResultCallBack.onFailture(0, "网络不好，请重试");
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(activity, "网络不好，请重试", Toast.LENGTH_LONG).show();;
						}
					});
				}
				
			}
		});
	}
}
