/*
 * Declares the calls a game makes into the SDK: init, login, account switching, payment, role
 * reporting, sharing, store and forum links, and real-name ID entry. It also declares forwarding
 * of Activity lifecycle events. Results come back through SdkResultCallBack's onSuccess or
 * onFailture rather than as return values, except for the publish channel string.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * 具体操作不变的接口
 *
 */
public interface IMultiSdkHandler {

	void gameInit(Activity act, String appid, String appkey, SdkResultCallBack callBack);

	void gameLogin(Activity act, int selectType, SdkResultCallBack callBack);

	void changeAcount(Activity activity, SdkResultCallBack callBack);

	/**
	 * Takes the good's data together with server identity, payType and the noLogin flag, and
	 * reports the outcome through the callback.
	 */
	void gamePay(Activity activity, final String goodId, final String goodName, final double price,
				 final String object, final String serverid, final String servername, final int payType, final int noLogin, final SdkResultCallBack callBack);

	void submitRoleInfo(HashMap hashMap);


	/**
	 * isShareBySdk selects who carries out the share; the other arguments describe the content.
	 */
	void gameShare(int isShareBySdk, final int shareScene, final int shareType, final Activity activity,
				   final String title, final String description, final String webPageUrl, final String shareIconName, final String shareIconPath, final SdkResultCallBack callBack);

	void setSwitchAccountListener(Activity activity, SdkResultCallBack callBack);

	void setBackToGameLoginListener(Activity activity, SdkResultCallBack callBack);

	void showExitDialog(Activity activity, SdkResultCallBack callBack);

	void goToMarket(Activity activity, String packageName, final SdkResultCallBack sdkResultCallBack);

	void goToForum(Activity activity, HashMap<String, String> hashMap, SdkResultCallBack callBack);

	String getGamePublishChannel(Activity activity);

	void setUserIdCardListener(Activity activity, String idCard, String name,
							   SdkResultCallBack callBack);

	void goToUserIdCardInputDialog(Activity activity,
								   HashMap<String, String> hashMap, SdkResultCallBack callBack);


	/**
	 * This method and the ones below mirror the host Activity's callbacks of the same name, so
	 * they belong in those callbacks.
	 */
	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Activity activity, Intent intent);
}
