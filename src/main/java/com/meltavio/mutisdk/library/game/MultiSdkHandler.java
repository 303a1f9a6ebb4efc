/*
 * Acts as a process-wide facade between the game and a channel MultiSdkInterface (sdkapi) obtained
 * during gameInit. Most calls check sdkapi, so they do nothing until init has set it. Calls that
 * show UI hop to the UI thread with runOnUiThread. Before passing the outcome on to the game's
 * callback, they update state shared with the rest of the SDK: the cached token,
 * LoginBeforePayUtil's login-finished flag, and HandV3AppConfig fields. Init also sets up
 * ThinkingAnalytics and JPush when their keys are configured. Lifecycle callbacks are forwarded to
 * the channel with some user-action and log records added.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceImpl;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.GameChannelUtil;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.StatusFlagUtil;
import com.meltavio.sdk.library.worker.ShareWorker;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.suspension.SupensionConfig;
import com.meltavio.sdk.v3.suspension.SuspensionActivityWeb;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance per process, reached through getInstance.
 */
public class MultiSdkHandler implements IMultiSdkHandler {
	private static final String TAG = "MultiSdkHandler";
	/**
	 * Holds the Activity from the latest gameInit call and stays null until then.
	 */
	private Activity activity;

	/**
	 * volatile makes a thread that skips the lock see the fully built object written by the thread
	 * that created it.
	 */
	private static volatile MultiSdkHandler instance = null;
	private MultiSdkHandler() {
	}

	/**
	 * 静态工厂方法
	 */
	public static MultiSdkHandler getInstance() {
		// The first check avoids locking once the instance exists. The second check stops two
		// threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (MultiSdkHandler.class) {
				if (instance == null) {
					instance = new MultiSdkHandler();
				}
			}
		}
		return instance;

	}

	/**
	 * Channel implementation fetched from MultiSdkInterfaceImpl by gameInit or meltavioInit.
	 */
	private MultiSdkInterface sdkapi;

	/**
	 * Holds the init callback so meltavioInit can report to the game again.
	 */
	private SdkResultCallBack initSdkResultCallBack;

	@Override
	public void gameInit(Activity act, String gameId, String appKey,
			SdkResultCallBack callBack) {
		MultiLogUtil.i(TAG, "-----------gameInit--------------");
		// Kept so that meltavioInit can rerun the init later with the same activity and callback.
		activity = act;
		initSdkResultCallBack = callBack;
		// An exception here reaches the game as an init failure (code 1) and may leave sdkapi null.
		// The TA and JPush setup below still runs.
		try {
			// Device identifiers are collected before channel init. setNewDeviceId runs before
			// getNewDeviceId so that CacheHandler receives the freshly set value.
			AppUtil.setHandAndroidId(act);//做参数收集
			AppUtil.setDeviceId(activity);//做参数收集
			AppUtil.setNewDeviceId(activity);
			CacheHandler.getInstance().setNewDeviceId(
					AppUtil.getNewDeviceId(activity));
			sdkapi = MultiSdkInterfaceImpl.getInstance().getMultiSdkInterface();
			// The game's callback is passed straight through, so the channel's init result reaches
			// the game unwrapped.
			sdkapi.gameInit(callBack);
		} catch (Exception e) {
			e.printStackTrace();
			callBack.onFailture(1, e.getMessage());
		}
		/**
		 * 初始化ta
		 */
		if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
			// Runs only when a TA app id is cached. The config combines that id with the cached
			// upload setting. The local named instance shadows the singleton field only inside
			// this block.
			TDConfig config = TDConfig.getInstance(act,
					CacheHandler.getInstance().getTAAppid(), CacheHandler
							.getInstance().getThinkingAnalytiupload());
			ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(config);
			//meltavio 采集获取用户ID
			HandV3AppConfig.DistinctId = instance.getDistinctId();
			//设置为true开启ThinkingAnalytic SDK内部调试日志
			ThinkingAnalyticsSDK.enableTrackLog(Boolean.parseBoolean(CacheHandler.getInstance().getTAA_debug_mode()));
			
			ThinkingAnalyticsUtils.getInstance().AutoCollect(act);
			
			TDAnalytics.init(config);
		}
		// JPush starts only when an app key is found, and debug mode is switched on each time it
		// does.
		if (!TextUtils.isEmpty(AppUtil.getJPUSH_Appkey(activity))) {
			MultiLogUtil.i(TAG, "-----------JPush-init--------------");
			JPushInterface.init(activity);
			JPushInterface.setDebugMode(true);
		}
	}

	/**
	 * Reruns the device-id refresh and channel init using the Activity and callback stored by
	 * gameInit. It skips the Android id and device id collection and the TA and JPush setup, and
	 * it checks the callback for null before reporting failure code 1.
	 */
	public void meltavioInit() {
		try {
			AppUtil.setNewDeviceId(activity);
			CacheHandler.getInstance().setNewDeviceId(AppUtil.getNewDeviceId(this.activity));
			sdkapi = MultiSdkInterfaceImpl.getInstance().getMultiSdkInterface();
			sdkapi.gameInit(initSdkResultCallBack);
		} catch (Exception e) {
			e.printStackTrace();
			if (initSdkResultCallBack != null) {
				initSdkResultCallBack.onFailture(1, e.getMessage());
			}
		}
	}

	/**
	 * Goes to HandV3Sdk directly and does not depend on sdkapi.
	 */
	public void getOnlineService(Activity act){
		HandV3Sdk.getInstance().getOnlineService(act);
	}
	/**
	 * If sdkapi is null, nothing happens and the callback is never called. The background thread
	 * only logs the in-game flag and then posts the channel login back to the UI thread. On
	 * success, the finished-login flag and the HandV3AppConfig session fields are set before the
	 * game's callback runs, so the game already sees them filled. TA verify events follow the game
	 * callback and are sent only when a TA app id is cached.
	 */
	@Override
	public void gameLogin(final Activity activity, final int selectType, final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-----------gameLogin called.-------------");
		UserApkVersion.gameLogNew("step2","启动登录弹框");
		LogUtil.i("test2","gamelogin   finish  logintrace onBefore");
		LogFileUtil.getInstance(). write2File("gameLogin called", 0);
		if (sdkapi != null){
			new Thread(){
				public void run() {
					LogUtil.i("test2","StatusFlagUtil.getInstance().getFlagIngame()=" + StatusFlagUtil.getInstance().getFlagIngame());
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Login start is tracked with user id "0", before any channel login
							// result exists.
							ThinkingAnalyticsUtils.getInstance().sdk_login("0");

							sdkapi.gameLogin(activity, selectType, new SdkResultCallBack() {
								@Override
								public void onSuccess(Bundle bundle) {
									LoginBeforePayUtil.setIsFinishLogin(true);
									UserApkVersion.gameLogNew("step5","登录成功");
									// Bundle.getString returns null for a missing key, so a
									// channel bundle without "token" or "userid" leaves these
									// fields null.
									HandV3AppConfig.sToken = bundle.getString("token");
									HandV3AppConfig.sUserId = bundle.getString("userid");
									HandV3AppConfig.sSVersion = AppUtil.getSdkVersion(Utils.getContext());
									HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                                    sdkResultCallBack.onSuccess(bundle);
									if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())){
										ThinkingAnalyticsUtils.getInstance().sdk_login_verify("success",bundle.getString("userid"));
									}
								}

								@Override
								public void onFailture(int code, String msg) {
									LoginBeforePayUtil.setIsFinishLogin(false);
									Log.e("====", "onFailture：" + msg);
                                    sdkResultCallBack.onFailture(code, msg);
									if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())){
										// The failure message is folded into the event name; for
										// example, msg "timeout" gives "fail_timeout" with user id
										// "0".
										ThinkingAnalyticsUtils.getInstance().sdk_login_verify("fail_"+msg,"0");
									}
								}
								
							});
						}
					});
					
				};
			}.start();
		}
	}

	/**
	 * Registers for the channel's switch-account event. On success the cached token is emptied
	 * before the game is told, so the game never sees the old token cached after a switch.
	 * Failures are passed on unchanged.
	 */
	@Override
	public void setSwitchAccountListener(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "------------setSwitchAccountListener called.---------------");
		if (sdkapi != null){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdkapi.setSwitchAccountListener(activity, new SdkResultCallBack() {
						@Override
						public void onSuccess(Bundle bundle) {
							AppUtil.setToken(activity, ""); // 清空token缓存
							sdkResultCallBack.onSuccess(bundle);
						}

						@Override
						public void onFailture(int code, String msg) {
							sdkResultCallBack.onFailture(code, msg);
						}
					});
				}
			});
		}
	}

	/**
	 * Same wrapping as setSwitchAccountListener, but actively asks the channel to change account
	 * through sdkapi.changeAccount.
	 */
	@Override
	public void changeAcount(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "------------changeAcount called.--------------");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdkapi.changeAccount(activity, new SdkResultCallBack() {
						@Override
						public void onSuccess(Bundle bundle) {
							// 清空token缓存
							AppUtil.setToken(activity, "");
							sdkResultCallBack.onSuccess(bundle);
						}
						@Override
						public void onFailture(int code, String msg) {
							sdkResultCallBack.onFailture(code, msg);
						}
					});
				}
			});
		}
	}
	/**
	 * Success goes to the game first, then to a user-action record as action 13, which is sent
	 * only when HandV3AppConfig.isUpload is 1, and then to upLogPayOrder in every case. Failures
	 * are only forwarded, with no record.
	 */
	@Override
	public void gamePay(final Activity activity, final String goodId, final String goodName, final double price,
			final String object, final String serverid,
			final String servername, final int payType, final int noLogin,
			final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-----------gamePay called.------------");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdkapi.gamePay(activity, goodId, goodName, price, object,
							serverid, servername, payType,noLogin, new SdkResultCallBack() {
								@Override
								public void onSuccess(Bundle bundle) {
									sdkResultCallBack.onSuccess(bundle);
									HashMap<String, String> payMap = new HashMap<String, String>();
									payMap.put("content_type", "");
									payMap.put("content_id", goodId);
									payMap.put("content_name", goodName);
									payMap.put("content_num", "1");
									payMap.put("pay_channel", "");
									payMap.put("pay_currency", "");
									// A double concatenated with "" keeps its decimal form, so a
									// price of 6 is recorded as "6.0".
									payMap.put("pay_amount", price +"");
									payMap.put("pay_is_success", "1");
									if (HandV3AppConfig.isUpload == 1) {
                                        AppUserActionMaster.getInstance().setUserAction(13, payMap);
                                    }
                                    UserApkVersion.upLogPayOrder();
								}

								@Override
								public void onFailture(int code, String msg) {
									sdkResultCallBack.onFailture(code, msg);
								}
							});
				}
			});
		}
	}

	/**
	 * Uses the same token-clearing wrap as the switch listener, for the channel's
	 * return-to-game-login event.
	 */
	@Override
	public void setBackToGameLoginListener(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "setBackToGameLoginListener called.");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdkapi.setBackToGameLoginListener(activity, new SdkResultCallBack() {
						@Override
						public void onSuccess(Bundle bundle) {
							AppUtil.setToken(activity, ""); // 清空token缓存
							sdkResultCallBack.onSuccess(bundle);
						}
						@Override
						public void onFailture(int code, String msg) {
							sdkResultCallBack.onFailture(code, msg);
						}
					});
				}
			});
		}
	}

	/**
	 * Only a successful exit resets the login flag; a failure leaves it as it was.
	 */
	@Override
	public void showExitDialog(final Activity activity,
			final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "------------showExitDialog called.--------------");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdkapi.showExitDialog(activity, new SdkResultCallBack() {
						@Override
						public void onSuccess(Bundle bundle) {
							//退出后重置登录完成标志
							LoginBeforePayUtil.setIsFinishLogin(false);
							sdkResultCallBack.onSuccess(bundle);
						}

						@Override
						public void onFailture(int code, String msg) {
							sdkResultCallBack.onFailture(code, msg);
						}
					});
				}
			});
		}
	}

	/**
	 * Each lifecycle method below forwards only once sdkapi is set.
	 */
	@Override
	public void onStart(Activity activity) {
		MultiLogUtil.i(TAG, "------------onStart called.------------");
		if (sdkapi != null) {
			sdkapi.onStart(activity);
		}
	}

	@Override
	public void onRestart(Activity activity) {
		MultiLogUtil.i(TAG, "onRestart called.");
		if (sdkapi != null) {
			sdkapi.onRestart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		MultiLogUtil.i(TAG, "-----------onResume called.-------------");
		if (sdkapi != null) {
			// Resume is recorded as activity action 111 before forwarding, and pause uses 112.
			AppUserActionMaster.getInstance().setActivityAction(activity,111,null);
			sdkapi.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		MultiLogUtil.i(TAG, "------------onPause called.-----------");
		if (sdkapi != null) {
			AppUserActionMaster.getInstance().setActivityAction(activity,112,null);
			sdkapi.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		MultiLogUtil.i(TAG, "-----------------onStop called.---------------");
		if (sdkapi != null) {
			// Logged through SdkHandler with tag "Hand" as the Activity class name plus ":onStop",
			// or as plain "onStop" when activity is null.
			SdkHandler.getInstance().gameLogger("Hand",  activity != null ?  (activity.getClass().getName() + ":onStop"):"onStop");
			sdkapi.onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		MultiLogUtil.i(TAG, "--------------onDestroy called.-----------");
		if (sdkapi != null) {
			SdkHandler.getInstance().gameLogger("Hand",  activity != null ?  (activity.getClass().getName() + ":onDestroy"):"onDestroy");
			sdkapi.onDestroy(activity);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		MultiLogUtil.i(TAG, "-------------onActivityResult called.-------------");
		if (sdkapi != null) {
			sdkapi.onActivityResult(activity,requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		MultiLogUtil.i(TAG, "--------------onNewIntent called.--------------");
		if (sdkapi != null) {
			sdkapi.onNewIntent(activity,intent);
		}
	}
	@Override
	public void submitRoleInfo(HashMap hashMap) {
		MultiLogUtil.i(TAG, "-----------submitRoleInfo called.----------------");
		// The same map object goes to the channel first and then to HandV3Sdk.
		sdkapi.submitRoleInfo(hashMap);
		HandV3Sdk.getInstance().submitRoleInfo(hashMap);
	}

	/**
	 * This interface overload has an empty body. Sharing is handled by the overload below, which
	 * also takes extraMap.
	 */
	@Override
	public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity,
			String title, String description, String webPageUrl, String shareIconName,
			String shareIconPath, SdkResultCallBack sdkResultCallBack) {
	}

	public void gameShare(final int isShareBySdk, final int shareScene, final int shareType, final Activity activity,
						  final String title, final String description, final String webPageUrl, final String shareIconName, final String shareIconPath, final HashMap<String,String> extraMap,
						  final SdkResultCallBack sdkResultCallBack) {
		MultiLogUtil.i(TAG, "-----------gameShare-------");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Values 0 to 2 go to ShareWorker along with extraMap. Value 3 goes to the
					// channel without extraMap. Any other value matches no case, so the callback
					// is never called.
					switch (isShareBySdk) {
					case 0:
					case 1:
					case 2:
						ShareWorker.getInstance().execute(isShareBySdk, shareScene, shareType, activity, title, description, webPageUrl, shareIconName, shareIconPath, extraMap,sdkResultCallBack);
						break;
					case 3:
						// 由渠道SDK分享
						sdkapi.gameShare(isShareBySdk,shareScene, shareType, activity, title, description, webPageUrl, shareIconName, shareIconPath, sdkResultCallBack);
						break;
					}
				}
			});
	}

	@Override
	public String getGamePublishChannel(Activity activity) {
		// Read by GameChannelUtil, so it works before gameInit.
		return GameChannelUtil.getGamePublishChannel(activity);
	}

	@Override
	public void goToMarket(Activity activity, String applicationId, final SdkResultCallBack sdkResultCallBack) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId));
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
			sdkResultCallBack.onSuccess(new Bundle());
		} else {
			sdkResultCallBack.onFailture(1, "没有可打开应用市场的应用");
		}
	}

	@Override
	public void goToForum(Activity activity, HashMap<String, String> hashMap,
			SdkResultCallBack callBack) {
		sdkapi.goToForum(activity, hashMap, callBack);

	}

	/**
	 * sdk日志
	 * @param type
	 * @param info
	 */
	public void gameLogger(String type, String info) {
		// Written to logcat with type as the tag, and to the log file as "type:info", for example
		// "Hand:onStop".
		MultiLogUtil.i(type, info);
		LogFileUtil.getInstance().write2File(type + ":" + info, 0);
	}


	/**
	 * 设置渠道支付订单查询接口
	 *
	 * @param activity
	 * @param hashMap
	 * @param callback
	 */
	public void setPayOrderListener(final Activity activity, Map<String, String> hashMap,
									final SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "setPayOrderListener");
		// The callback goes into a single static slot, so each call replaces the previous
		// listener.
		AppUtil_OuterAccess.singlePayOrderListener = callback;
	}

	/**
	 * 查询订单
	 *
	 * @param activity
	 * @param hashMap
	 * @param callback
	 */
	public void queryPayOrder(final Activity activity, Map<String, String> hashMap,
							  final SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "queryPayOrder");
	}

	@Override
	public void setUserIdCardListener(Activity activity, String idCard,
			String name, SdkResultCallBack sdkResultCallBack) {
		// Passed straight to the channel with no extra handling.
		sdkapi.setUserIdCardListener(activity, idCard, name, sdkResultCallBack);
	}

	@Override
	public void goToUserIdCardInputDialog(Activity activity,
			HashMap<String, String> hashMap, SdkResultCallBack callBack) {
		sdkapi.goToUserIdCardInputDialog(activity, callBack);
	}
	public void bindingLoginType(Activity activity,Integer loginType,SdkResultCallBack sdkResultCallBack){
		// Goes to HandV3Sdk rather than the channel interface.
		HandV3Sdk.getInstance().bindingLoginType(activity,loginType,sdkResultCallBack);
	}
	public void onHandEvent(String eventName, Bundle onBundle) {
		// Forwarded to the channel as is.
		sdkapi.onHandEvent(eventName, onBundle);
	}
	public void onAccountShowDown(Activity activity) {
		// Starts SuspensionActivityWeb explicitly with the action SupensionConfig.ZHUXIAO. No
		// result is reported back to the caller.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(activity, SuspensionActivityWeb.class));
		intent.setAction(SupensionConfig.ZHUXIAO);
		activity.startActivity(intent);
	}


}
