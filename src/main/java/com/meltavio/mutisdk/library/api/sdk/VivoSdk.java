/*
 * Connects a game's multi-SDK interface to the vivo union SDK and vivo push, with login and
 * payment checked against the game's own server through CommonNetworkApi. The order of calls
 * matters. gameInit reads the vivo appid and appkey and registers the missing-order handler.
 * gameLogin registers the account callback, and a vivo login then sets vivoLoginopenId and the
 * HandV3AppConfig user globals. gamePay first places an order on the server, then uses the
 * returned changeId and the price in fen to start a vivo payment. Role data from submitRoleInfo is
 * kept in static fields, which every later order reads.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.sdk.bean.OrderBean;
import com.meltavio.mutisdk.library.api.sdk.comm.ChannelCommonApi;
import com.meltavio.mutisdk.library.api.sdk.comm.ResultLoginBody;
import com.meltavio.mutisdk.library.api.sdk.comm.ResultOrderBody;
import com.meltavio.mutisdk.library.api.sdk.util.Utils;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.HomeWatcherUtils;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.json.JSONObject;

public class VivoSdk implements MultiSdkInterface {
    private static final String TAG = "HandMutilSDK";
    public static boolean isVivoSingle = false;         //是否为vivo单机支付
    /**
     * Static, so every instance shares it; vivoSdkInit fills it from the properties file, and
     * gamePay passes it to VivoSign.createPayInfo.
     */
    private static String appkey;
    public static String appid;
    private static String YITIAN_DATA = "yitian_data";
    /**
     * Placeholder role values that every order uses until submitRoleInfo overwrites them; because
     * they are static, an update made through one instance is seen by all.
     */
    static String roleId = "1";
    static String roleName = "忍";
    static String roleLevel = "1";
    static String cpSname = "s1";
    private Activity initActivity;
    /**
     * The amount in yuan, as gamePay received it; it is sent to the analytics calls, while
     * productPrice holds the fen string.
     */
    private double pay_money;
    private String orderId = "";
    /**
     * The server-side order number from the payOrder response; it is empty until the first
     * successful order and also tags the home-key analytics events.
     */
    private String changeId = "";
    private String handUserId = "";

    /**
     * The amount in fen as a string; gamePay sets it only after the server accepts the order, and
     * getOrderBean reads it as the order amount.
     */
    String productPrice;
    String goodNames = "钻石";
    private String productId = "";

    /**
     * The vivo accountId from the most recent successful login; it stays empty until then and is
     * passed to createPayInfo.
     */
    private String vivoLoginopenId = "";

    /**
     * The activity stored here serves the SDK init, push, the parameter helpers, the toasts and
     * the login check, so it must stay valid while this object is used.
     */
    public VivoSdk(Activity activity) {
        MultiLogUtil.i(TAG, "-------VivoSdk---------");
        initActivity = activity;
    }

    /**
     * Success is reported right after the vivo and HandV3 init calls and the missing-order
     * registration; the channel info and push setup that follow finish asynchronously and never
     * affect the callback.
     */
    @Override
    public void gameInit(final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------gameInit---------");
        Utils.createNotificationForTest(initActivity);

        //vivo相关初始化
        vivoSdkInit(initActivity);
        HandV3Sdk.getInstance().gameInit(initActivity, sdkResultCallBack);

        //注册检测异常掉单通知
        VivoUnionSDK.registerMissOrderEventHandler(initActivity, mMissOrderEventHandler);

        //初始化成功回调
        sdkResultCallBack.onSuccess(new Bundle());

        //获取渠道号
        VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
            @Override
            public void onReadResult(String adId) {
                VivoSdk.this.adId = adId;
            }
        });

        // The support flag is only logged; push init below runs whatever its value.
        boolean isSuppotPush = PushClient.getInstance(initActivity).isSupport();
        MultiLogUtil.i(TAG, "--是否支持--" + isSuppotPush);
        // checkManifest throws when the push entries in the manifest are wrong; the exception is
        // caught so the rest of init still runs.
        try {
            PushClient.getInstance(initActivity).checkManifest();
        } catch (VivoPushException e) {
            e.printStackTrace();
            MultiLogUtil.i(TAG, "抛异常说明AndroidManifest.xml中vpush的配置有问题");
        }

        //推送初始化
        try {
            // Uses the application context so the push client does not hold on to the activity;
            // privacy consent is passed as already given.
            PushClient.getInstance(initActivity.getApplicationContext()).initialize(
                    new PushConfig.Builder().agreePrivacyStatement(true).build());

        } catch (VivoPushException e) {
            e.printStackTrace();
        }

        PushClient.getInstance(initActivity.getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.d(TAG, " state= " + state);
                // The code treats only state 0 as push being switched on; the regId it then
                // fetches is only logged.
                if (state == 0) {
                    // 打开push成功
                    PushClient.getInstance(initActivity.getApplicationContext()).getRegId(new IPushQueryActionListener() {
                        @Override
                        public void onSuccess(String regId) {
                            Log.d(TAG, " regId= " + regId);
                        }

                        @Override
                        public void onFail(Integer errorCode) {
                            Log.d(TAG, " onFail= " + errorCode);
                        }
                    });

                }
            }
        });
    }

    /**
     * Maps vivo account events onto the caller's callback: logout reports code 0 and a cancelled
     * login reports code 101. A successful login goes through the server check in doLoginSuccess
     * instead. It runs again on every gameLogin.
     */
    void registerAccountCallback(final SdkResultCallBack vivoLoginSdkResultCallBack) {

        VivoUnionSDK.registerAccountCallback(initActivity, new VivoAccountCallback() {

            //vivo帐号登出回调
            @Override
            public void onVivoAccountLogout(int code) {
                MultiLogUtil.i(TAG, "注销登录操作");
                if (vivoLoginSdkResultCallBack != null) {
                    vivoLoginSdkResultCallBack.onFailture(0, "注销登录");
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                MultiLogUtil.i(TAG, "登录取消操作");
                if (vivoLoginSdkResultCallBack != null) {
                    vivoLoginSdkResultCallBack.onFailture(101, "登录取消");
                }
                UserApkVersion.gameLogNew("step4", "登录取消");
            }

            @Override
            public void onVivoAccountLogin(String username, String accountId, String authToken) {
                MultiLogUtil.i(TAG, "登录成功");
                // Stored before the server check, so payInfo creation can use it even while the
                // check is still running.
                vivoLoginopenId = accountId;
                doLoginSuccess(initActivity, username, authToken, vivoLoginSdkResultCallBack);
                UserApkVersion.gameLogNew("step4", "第三方账号登录成功");
                //补单操作
                VivoUnionSDK.queryMissOrderResult(accountId);
            }
        });
    }

    @Override
    public void setSwitchAccountListener(final Activity activity, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");

    }

    /**
     * The callback is registered before VivoUnionSDK.login so the login result has a receiver.
     * Each call replaces mHomeWatcher with a new one. The watcher is only started by gamePay, and
     * its listeners log home-key presses along with the current changeId and orderId.
     */
    @Override
    public void gameLogin(final Activity activity, final int loginType, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------gameLogin---------" + AppUtil_OuterAccess.getHmAppid(activity));
        UserApkVersion.gameLogNew("step3", "拉起第三方账号登录");

        // The return value is not used here; doLoginSuccess calls verdictDevice again for its own
        // parameters.
        RequestMapUtils.verdictDevice();

        //登录注册回调
        registerAccountCallback(sdkResultCallBack);
        //登录
        VivoUnionSDK.login(activity);

        mHomeWatcher = new HomeWatcherUtils(activity);
        mHomeWatcher.setOnHomePressedListener(new HomeWatcherUtils.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                Log.e(TAG, "HandV3LoginActivity: 按了HOME键");
                ThinkingAnalyticsUtils.getInstance().sdk_record_home("单按HOME键", changeId, orderId, HandV3AppConfig.sUserId);
            }

            @Override
            public void onHomeLongPressed() {
                Log.e(TAG, "HandV3LoginActivity: 长按HOME键");
                ThinkingAnalyticsUtils.getInstance().sdk_record_home("长按HOME键", changeId, orderId, HandV3AppConfig.sUserId);
            }
        });
    }

    /**
     * Builds the vivo order from changeId and the fen string in productPrice, so it is only
     * correct after a successful payOrder response. Role fields come from the static values set by
     * submitRoleInfo. storeId is empty and extInfo is null.
     */
    public OrderBean getOrderBean(){
        long cpOrderTime = System.currentTimeMillis();
        String cpOrderNumber = changeId;
        String storeId = "";
        String notifyUrl = "https://pay.example/sdk-pay/async/sdk/5";
        String orderAmount = productPrice;
        String orderTitle = goodNames;
        String orderDesc = goodNames + "x1";
        String extInfo = null;
        OrderBean orderBean = new OrderBean(cpOrderNumber, storeId, notifyUrl, orderAmount, orderTitle, orderDesc,
                roleId, roleLevel, roleName, cpSname, extInfo);
        return orderBean;
    }

    /**
     * Works in two stages: a signed payOrder request to the game server, then vivo payV2 with the
     * server's changeId. sdkResultCallBack gets success only when vivo returns code 0. It gets a
     * failure on cancel, on a vivo error or on a network failure while placing the order.
     */
    @Override
    public void gamePay(final Activity activity, final String productId, final String productName, final double productPrice, final String object, String serverId, String sname, int payType, final int noLogin, final SdkResultCallBack sdkResultCallBack) {
        goodNames = productName;
        pay_money = productPrice;
        orderId = object;
        this.productId = productId;

        // Stays null until gameLogin has run; once started, the watcher is stopped in the vivo pay
        // callback or in onDestroy.
        if (mHomeWatcher != null) {
            mHomeWatcher.startWatch();
        }

        MultiLogUtil.i(TAG, "-------gamePay---------" + productPrice);
        //下单
        String desc = productName + "×1";
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        // Locale.US forces a dot as the decimal separator and two decimals, so 6 becomes "6.00" on
        // any device locale, matching the string that gets signed.
        String strProductPrice = String.format(Locale.US, "%.2f", productPrice);
        paramsMap.put("money", strProductPrice);
        paramsMap.put("token", AppUtil_OuterAccess.getToken(activity));
        paramsMap.put("deviceId", AppUtil.getNewDeviceId(initActivity));
        paramsMap.put("new_deviceId", AppUtil.getNewDeviceId(initActivity));
        paramsMap.put("object", object);
        paramsMap.put("sid", serverId);
        paramsMap.put("desc", desc);
        paramsMap.put("title", productName);
        paramsMap.put("sversion", AppUtil_OuterAccess.getSdkVersion(activity));
        paramsMap.put("nologin", noLogin + "");
        paramsMap.put("channelid", AppUtil_OuterAccess.getChannelId(activity));

        // A JSON error here is only logged, and the partly filled object is still sent; adId is
        // null if the channel callback has not fired yet.
        JSONObject customJson = new JSONObject();
        try {
            customJson.put("de_app_id", AppUtil_OuterAccess.getDataeyeId(activity));
            customJson.put("device_type", 0);
            customJson.put("desc", desc);
            customJson.put("title", productName);
            customJson.put("adId", adId);
        } catch (Exception e) {
            MultiLogUtil.i(TAG, "Dataeye参数拼接错误");
        }
        paramsMap.put("customStr", customJson.toString());
        if (YiTianUtils.isUpload()) {
            paramsMap.put(YITIAN_DATA, YiTianUtils.ytData());
        }

        // If the package lookup fails, aversion is left out of both the signed string and the
        // request.
        try {
            //获取当前apk版本号
            int aversion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            paramsMap.put("aversion", aversion + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        paramsMap.put("ptype", "0");
        paramsMap.put("isNewSdk", "1");

        // Sorting by key fixes the order of the signed string; paramsMap always has entries by
        // now, so the null branch of sortMapByKey is not reached here.
        Map<String, String> sortMapResult = sortMapByKey(paramsMap);

        Iterator it = sortMapResult.entrySet().iterator();
        StringBuffer stringBuffer = new StringBuffer();
        // Joins the pairs as key=value&; a null value, such as a null object argument, ends up as
        // the text null.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            String mapValue = key + "=" + value + "&";

            stringBuffer.append(mapValue);
        }
        // Removes the trailing ampersand, so "appid=1&money=6.00&" becomes "appid=1&money=6.00".
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);

        // sign = MD5(sorted query + "&" + app key); with the example above the hashed text is
        // "appid=1&money=6.00&" followed by the key.
        String result = AppUtil_OuterAccess.Md5(stringBuffer.toString() + "&" + AppUtil_OuterAccess.getHmAppKey(activity));
        // Added after hashing, so sign is never part of its own input.
        paramsMap.put("sign", result);

        CommonNetworkApi.getService(ChannelCommonApi.class, CommonNetworkApi.getInstance().noUIPay())
                .payOrder(paramsMap)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultOrderBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultOrderBody> response) {
                        MultiLogUtil.i(TAG, "下单成功===: " + response.toString());
                        // Only errCode 1 goes on to the vivo payment.
                        if (response.errCode == 1) {
                            // 金额换算为分
                            VivoSdk.this.productPrice = String.valueOf((int) Math.round(productPrice * 100));
                            changeId = response.data.getChangeId();
                            ThinkingAnalyticsUtils.getInstance().sdk_recharge_order("success", "success", changeId,
                                    HandV3AppConfig.sUserId, pay_money, productId, object);
                            // Needs appid and appkey from vivoSdkInit and the openId from login;
                            // getOrderBean reads the changeId and productPrice set just above.
                            VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(appid, appkey, vivoLoginopenId,  getOrderBean());
                            MultiLogUtil.i(TAG, "gamePay: vivoPayInfo  " + vivoPayInfo.toString());
                            ThinkingAnalyticsUtils.getInstance().sdk_start_recharge("success", "success", changeId,
                                    HandV3AppConfig.sUserId, pay_money, productId, orderId);
                            VivoUnionSDK.payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                                    MultiLogUtil.i(TAG, "vivo支付回调" + code);
                                    // vivo code 0 means paid, and -1 means the user cancelled;
                                    // every other code is reported as a payment failure.
                                    if (code == 0) {
                                        sdkResultCallBack.onSuccess(new Bundle());
                                        //充值上报
                                        DataRecordWorker.getInstance().userPayment(changeId, "vivo", (float) productPrice);
                                        List<String> reportOrderInfos = new ArrayList<>();
                                        reportOrderInfos.add(orderResultInfo.getTransNo());
                                        // Confirms this single transaction to vivo with false; the
                                        // missing-order path passes true.
                                        VivoUnionSDK.reportOrderComplete(reportOrderInfos, false);
                                        ThinkingAnalyticsUtils.getInstance().sdk_recharge_result("success", "success", changeId,
                                                HandV3AppConfig.sUserId, pay_money, VivoSdk.this.productId, orderId);
                                    } else if (code == -1) {
                                        sdkResultCallBack.onFailture(0, "取消支付");
                                        ThinkingAnalyticsUtils.getInstance().sdk_recharge_result("fail", "code=" + code + " ,msg=取消支付",
                                                changeId, HandV3AppConfig.sUserId,
                                                pay_money, VivoSdk.this.productId, orderId);
                                    } else {
                                        sdkResultCallBack.onFailture(0, "支付失败");
                                        ThinkingAnalyticsUtils.getInstance().sdk_recharge_result("fail", "code=" + code + " ,msg=支付失败",
                                                changeId, HandV3AppConfig.sUserId,
                                                pay_money, VivoSdk.this.productId, orderId);
                                    }
                                    // Runs for all three result codes, so the watcher stops
                                    // whatever the payment outcome.
                                    if (mHomeWatcher != null) {
                                        mHomeWatcher.stopWatch();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.i(TAG, "下单失败===: " + e.getMessage());
                        sdkResultCallBack.onFailture(0,"下单失败");
                        ThinkingAnalyticsUtils.getInstance().sdk_recharge_order("fail", "msg=" + e.getMessage(), "",
                                HandV3AppConfig.sUserId, pay_money, productId, object);

                    }
                }));

    }

    //将Map根据key进行升序排列
    public Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        } else {
            Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            sortMap.putAll(map);
            return sortMap;
        }
    }


    @Override
    public void changeAccount(Activity activity, SdkResultCallBack changeAccountSdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------changeAccount---------");
        HandV3Sdk.getInstance().changeAccount(activity, changeAccountSdkResultCallBack);
        changeAccountSdkResultCallBack.onSuccess(new Bundle());
    }

    @Override
    public void setBackToGameLoginListener(final Activity activity, final SdkResultCallBack backToGameSdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");
    }

    @Override
    public void showExitDialog(final Activity activity, final SdkResultCallBack exitSdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------showExitDialog---------");

        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                exitSdkResultCallBack.onSuccess(new Bundle());
            }

            @Override
            public void onExitCancel() {
            }
        });
    }

    @Override
    public void onStart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStart---------");
    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onRestart---------");
    }

    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG, "-------onResume---------");
    }

    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG, "-------onPause---------");
    }

    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStop---------");
    }

    /**
     * Stops the watcher that gameLogin created and gamePay started; the null check covers a
     * session with no login.
     */
    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG, "-------onDestroy---------");
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        MultiLogUtil.i(TAG, "-------onActivityResult---------");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG, "-------onNewIntent---------");

    }

    /**
     * roleid and rolelevel go through string concatenation, so numbers are accepted and a missing
     * key becomes "null". rolename and zonename are cast and must be Strings. The static role
     * fields are updated before reporting, so later orders carry the new role.
     */
    @Override
    public void submitRoleInfo(HashMap hashMap) {
        MultiLogUtil.i(TAG, "-------submitRoleInfo hashMap---------" + hashMap.toString());
        String roleid = hashMap.get("roleid") + "";
        String rolelevel = hashMap.get("rolelevel") + "";
        String rolename = (String) hashMap.get("rolename");
        String zonename = (String) hashMap.get("zonename");
        //角色信息上报
        roleId = roleid;
        roleLevel = rolelevel;
        roleName = rolename;
        cpSname = zonename;
        VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(roleId, roleLevel, roleName, "1", cpSname);
        VivoUnionSDK.reportRoleInfo(vivoRoleInfo);

    }

    @Override
    public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title, String description, String webPageUrl, String shareIconName, String shareIconPath, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------gameShare---------");
    }

    @Override
    public void goToForum(Activity activity, HashMap<String, String> queryParams, SdkResultCallBack forumPageResultCallBack) {

    }

    @Override
    public void setUserIdCardListener(final Activity activity, final String idCard, final String name, final SdkResultCallBack userIdCardResultCallBack) {

    }

    /**
     * Returns the vivo real-name result as a Bundle: age as given, gender always 0, and isRealName
     * as 1 or 0. If the query fails, it reports code 1002.
     */
    @Override
    public void goToUserIdCardInputDialog(Activity activity, final SdkResultCallBack userIdCardResultCallBack) {
        //防沉迷认证
        MultiLogUtil.i(TAG, "=== 未咨询 -2 ========");

        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean realName, int age) {
                Bundle bundle = new Bundle();
                bundle.putInt("age", age);
                bundle.putInt("gender", 0);
                bundle.putInt("isRealName", realName ? 1 : 0);


                userIdCardResultCallBack.onSuccess(bundle);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                userIdCardResultCallBack.onFailture(1002, "实名信息查询失败");
            }
        });

    }

    @Override
    public void onHandEvent(String eventKey,  Bundle param) {

    }

    /**
     * Checks vivo's authtoken with the game server. The only caller passes initActivity, so both
     * context parameters refer to the same activity. If initActivity is null it returns without
     * ever calling the callback.
     */
    private void doLoginSuccess(Activity activity, String username, String authtoken, final SdkResultCallBack loginSdkResultCallBack) {
        if (initActivity == null) {
            MultiLogUtil.i(TAG, "======上下文为空========");
            return;
        }
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", AppUtil_OuterAccess.getHmAppid(initActivity));
        paramsMap.put("channelid", AppUtil_OuterAccess.getChannelId(initActivity));
        paramsMap.put("deviceid", RequestMapUtils.verdictDevice());
        paramsMap.put("new_deviceId", RequestMapUtils.verdictDevice());
        paramsMap.put("authtoken", authtoken);

        // adId is null until the channel-info callback in gameInit has fired.
        paramsMap.put("adId", adId);
        if (YiTianUtils.isUpload()) {
            paramsMap.put(YITIAN_DATA, YiTianUtils.ytData());
        }
        CommonNetworkApi.getService(ChannelCommonApi.class)
                .checkUser(paramsMap)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultLoginBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultLoginBody> response) {
                        MultiLogUtil.i(TAG, "登陆成功===: " + response.toString());
                        // Only errCode 1 stores the session and reports success.
                        if (response.errCode == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("appid", response.data.getAppid());
                            bundle.putString("token", response.data.getToken());
                            bundle.putString("userid", response.data.getUserid());
                            bundle.putString("username", username);

                            // These globals are shared. The home-key and payment analytics read
                            // sUserId, and the stored token is what gamePay later sends as token.
                            HandV3AppConfig.sUserId = response.data.getUserid();
                            AppUtil_OuterAccess.setToken(activity,response.data.getToken());
                            HandV3AppConfig.sToken = response.data.getToken();
                            HandV3AppConfig.sAppId = response.data.getAppid();

                            DataRecordWorker.getInstance().login(HandV3AppConfig.sUserId);
                            // hasRegistered 0 marks a first login, so a registration event is
                            // recorded as well as the login.
                            if (response.data.getHasRegistered() == 0) {
                                DataRecordWorker.getInstance().userRegister(HandV3AppConfig.sUserId);
                            }

                            loginSdkResultCallBack.onSuccess(bundle);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.i(TAG, "登录失败===: " + e.getMessage());
                        UserApkVersion.gameLogNew("step5", "手心验证失败：" + e.getMessage());
                        loginSdkResultCallBack.onFailture(0, "登录失败");
                    }
                }));
    }

    /**
     * Strips one leading byte order mark so a parser does not see it as content; null and strings
     * without it come back unchanged.
     */
    public String JSONTokener(String in) {
        // consume an optional byte order mark (BOM) if it exists
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
        }
        return in;
    }

    /**
     * Writes the static shared by all instances; vivoSdkInit calls it after a successful initSdk.
     */
    public static void setVivoId(String vivoId){
        appid = vivoId;
    }

    public static void setVivoKey(String vivoKey){
        appkey = vivoKey;
    }

    /**
     * Besides storing the flag, it logs the value that was set.
     */
    public static void setIsVivoSingle(boolean isSingle){
        MultiLogUtil.i(TAG, "当前是否为vivo单机支付：" + isSingle);
        isVivoSingle = isSingle;
    }

    private void channelLoginFail(Activity activity, String rs) {
        AppUtil_OuterAccess.getHmLoginTrace().onAfter(activity, rs);
    }

    /**
     * Set by the channel-info callback in gameInit; both the login check and the order's customStr
     * read it.
     */
    private String adId = null;


    //vivo相关初始化
    private void vivoSdkInit(Context context) {
        Properties p = null;
        try {
            p = AppUtil_OuterAccess.readPropertites(context, "config/SDK5.properties");
        } catch (Exception e) {
            Log.e(TAG,e.getMessage());
        }
        if (p != null) {
            String appid = p.getProperty("appid", "");
            String appkey = p.getProperty("appkey", "");

            if (!TextUtils.isEmpty(appid)) {
                MultiLogUtil.i(TAG, "======初始化=======");
                // vivo sdk初始化
                VivoUnionSDK.initSdk(context, appid, false);
                setVivoId(appid);
                setVivoKey(appkey);
            } else {
                Toast.makeText(context, "缺少vivo必须参数", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs when vivo reports unfinished orders, for example after queryMissOrderResult at login.
     * Every transNo in the list is collected for reporting, but the loop overwrites changeId and
     * transNo each time, so the last entry's values are the ones sent. An empty list sends both as
     * null.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {

        @Override
        public void process(List orderResultInfos) {
            MultiLogUtil.i(TAG, "======检测到异常掉单=======");
            Log.i(TAG, "registerOrderResultEventHandler: orderResultInfos = " + orderResultInfos.toString());
            MultiLogUtil.i(TAG, "======vivo补单流程=======");
            String changeId = null;
            String transNo = null;
            List<OrderResultInfo> infos = orderResultInfos;
            List<String> reportOrderInfos = new ArrayList<>();
            for (int i = 0; i < infos.size(); i++) {
                changeId = infos.get(i).getCpOrderNumber();
                transNo = infos.get(i).getTransNo();
                reportOrderInfos.add(infos.get(i).getTransNo());
            }
            Log.i(TAG, "changeId: " + changeId + " transNo:" + transNo);
            payReplenishment(changeId, transNo, reportOrderInfos);
        }
    };

    /**
     * Asks the server to credit an order vivo reported as unfinished. Only when errCode is 1 are
     * the transactions confirmed to vivo, with true, and a toast shown. On failure the event is
     * only logged.
     */
    private void payReplenishment(String changeId, String orderNumber, List<String> reportOrderInfos) {

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appId", AppUtil_OuterAccess.getHmAppid(initActivity));
        paramsMap.put("changeId", changeId);
        paramsMap.put("orderNumber", orderNumber);

        CommonNetworkApi.getService(ChannelCommonApi.class, CommonNetworkApi.getInstance().noUIPay())
                .payReplenishment(paramsMap)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        MultiLogUtil.i(TAG, "下单成功===: " + response.data);
                        if (response.errCode == 1) {
                            VivoUnionSDK.reportOrderComplete(reportOrderInfos, true);
                            Toast.makeText(initActivity, "查询到异常掉单，补单成功！", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.i(TAG, "补单失败===: " + e.getMessage());
                    }
                }));
    }


    /**
     * Null until the first gameLogin, which is why every use is null-checked; each login replaces
     * it with a new watcher.
     */
    private HomeWatcherUtils mHomeWatcher;
}
