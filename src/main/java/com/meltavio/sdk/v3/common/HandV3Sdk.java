/*
 * Android entry point that a game calls for init, login, real-name checks, payment, account
 * switching, account binding and exit, kept as one lazily created instance with most state in
 * static fields. Each public method stores the game's SdkResultCallBack in a static field and then
 * opens an SDK activity, shows a dialog or sends a request. Results from the SDK's own screens
 * come back through the static sCallback, which uses the CALL_* type code to choose the stored
 * callback to answer. gameInit has to run first, since it sets up Utils and NetworkApi, which
 * gameLogin and the network calls use, and it sets the current activity. The static pay fields
 * filled by gamePay are read again when a payment fails and its order is checked.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.thinkingdata.analytics.TDAnalytics;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.library.data.DataRecordWorker;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.SdkCache;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.base.BaseLogApiResponse;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.login.HealthBody;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.bean.result.ResultOrderStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultRemaStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultRemainPlayTimeBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.init.HandInit;
import com.meltavio.sdk.v3.init.NetworkInfo;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.base.NetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.login.HandV3LoginModel;
import com.meltavio.sdk.v3.login.auth.PhoneAuth;
import com.meltavio.sdk.v3.login.health.HealthCenter;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.nontice.HandNoticeInit;
import com.meltavio.sdk.v3.pay.HandV3PayActivity;
import com.meltavio.sdk.v3.realname.view.RealNameHealthDialog;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.suspension.SupensionConfig;
import com.meltavio.sdk.v3.suspension.SuspensionActivityWeb;
import com.meltavio.sdk.v3.suspension.SuspensionWindowUtil;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.ThinkingAnalyticsUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3ExitDialog;
import com.meltavio.sdk.v3.view.ServiceActivityWeb;
import com.sx.rxjava.Observable;
import com.sx.rxjava.android.schedulers.AndroidSchedulers;
import com.sx.rxjava.functions.Consumer;
import com.sx.rxjava.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the View side of HandV3SdkHandler; the presenter it talks to arrives through
 * setPresenter.
 */
public class HandV3Sdk implements HandV3SdkHandler.View {
    /**
     * Filled on the first getInstance call and reused for the rest of the process.
     */
    private static HandV3Sdk mInstance;

    /**
     * Used by gameInit, submitRoleInfo, changeAccount and bindingLoginType, so it has to be set
     * through setPresenter before any of them runs.
     */
    private HandV3SdkHandler.Presenter mPresenter;

    /**
     * 回调类型
     */
    public static final int CALL_LOGIN_TYPE = 1;
    /**
     * These codes are the switch cases in sCallback; CALL_ORDER_STATUS has no case in either
     * switch, so a result with that code falls to default and does nothing.
     */
    public static final int CALL_PAY_TYPE = 2;
    public static final int CALL_REALNAME_TYPE = 3;
    public static final int CALL_ORDER_STATUS = 4;
    public static final int CALL_BIND_PHONE_TYPE = 5;
    public static final int CALL_REGISTER_TYPE = 6;

    /**
     * 登录页面显示类型
     */
    public static final int SHOW_LOGIN_PhoneAuth = 100;
    /**
     * Values passed by startLogin as an intent extra so the login activity knows which page to
     * open first.
     */
    public static final int SHOW_LOGIN_INDEX = 200;
    public static final int SHOW_LOGIN_SELECT = 300;

    /**
     * Set only by gameLogin; sCallback uses it for the login-failure toast and to build the
     * floating window.
     */
    private static Context mContext;
    // 当前应用的Activity
    private static Activity mCurrentActivity;
    // 已登录账号列表的缓存key
    public static String SELECTPHONE = "selectphone";


    // 回调CP login
    private static SdkResultCallBack mLoginSdkResultCallBack;
    // 回调CP realname
    private static SdkResultCallBack mRealNameSdkResultCallBack;
    // 回调CP pay
    private static SdkResultCallBack mPaySdkResultCallBack;
    // 回调CP bind
    private static SdkResultCallBack mBindSdkResultCallBack;

    /**
     * Saved by bindingLoginType and reused by sCallback, which puts it under "type" in the success
     * bundle and passes it as the failure code.
     */
    private static int sBindingType;


    private static Handler handler = new Handler();
    /**
     * Used only by selectAccountLogin, when no saved account list exists yet; it is cleared each
     * time before use.
     */
    private static List<SelectPhone> data = new ArrayList<SelectPhone>();
    /**
     * Compared with HandV3AppConfig.sIsShowFloat after login; a match shows the floating window.
     */
    private static String isShowSuspension = "1";



    /**
     * Private, so getInstance is the only way to build it; building the presenter here links it
     * back to this view.
     */
    private HandV3Sdk() {
        // the presenter registers itself through setPresenter
        new HandV3SdkPresenter(this, new HandV3SdkModel());
    }

    /**
     * Checks null once outside and once inside the class lock, so two threads calling at once
     * still create a single instance.
     */
    public static HandV3Sdk getInstance() {
        if (null == mInstance) {
            synchronized (HandV3Sdk.class) {
                if (null == mInstance) {
                    mInstance = new HandV3Sdk();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sets up utilities and the network layer, starts optional trackers, then runs HandInit
     * followed by the presenter's in-game step, in that order.
     */
    public void gameInit(Activity activity, final SdkResultCallBack initListener) {
        mCurrentActivity = activity;
        Utils.init(activity.getApplicationContext());
        NetworkApi.init(new NetworkInfo());
        // The data recorder starts only when a tracking app id is configured; with an empty id it
        // stays uninitialised.
        if(!TextUtils.isEmpty(AppUtil.getDataRecordTrackingAppid(activity))){
            DataRecordWorker.getInstance().init(activity.getApplication(), AppUtil.getDataRecordTrackingAppid(activity), AppUtil.getChannelId(activity));
        }

        // Action tracking and phone auth start only when getGameUseSdk returns 0; submitRoleInfo
        // applies the same check before it starts notices.
        if (AppUtil.getGameUseSdk(activity) == 0) {
            AppUserActionMaster.getInstance().sdkInit(activity);
            PhoneAuth.getInstance().init(activity, AppUtil.getPhoneAuthAppId());
        }
        // Without a scheduler this chain runs on the calling thread, so HandInit.init always
        // finishes before mPresenter.inGame is called.
        Observable.just(initListener).map(new Function<SdkResultCallBack, Object>() {
            @Override
            public Object apply(SdkResultCallBack sdkResultCallBack) throws Exception {
                HandInit.init(sdkResultCallBack);
                return 0;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mPresenter.inGame(mCurrentActivity);
            }
        });
    }

    /**
     * Records the callback and context that sCallback later uses, then picks the first login page.
     */
    public void gameLogin(Activity activity, int tabType , SdkResultCallBack loginListener) {
        mCurrentActivity = activity;
        //CP login
        mLoginSdkResultCallBack = loginListener;
        mContext = activity;

        HandV3LoginModel handV3LoginModel =  new HandV3LoginModel();
        // With no last login account and a non-empty saved list, the index page opens; in both
        // other cases (no account and no list, or a last account present) the phone-auth page
        // opens.
        if(handV3LoginModel.getLastLoginAccount() == null){
            List<SelectPhone> savedAccounts = SharedPrefUtils.getSelectBean(Utils.getContext(), SELECTPHONE);
            if (savedAccounts != null&&savedAccounts.size()>0) {
                MultiLogUtil.e("==============","显示主页");
               startLogin(activity, SHOW_LOGIN_INDEX);
            }else {
                MultiLogUtil.e("==============","显示一键登录1");
                startLogin(activity, SHOW_LOGIN_PhoneAuth);
            }
        }else {
            MultiLogUtil.e("==============","显示一键登录2");
            startLogin(activity, SHOW_LOGIN_PhoneAuth);
        }
    }
    public void startLogin(Activity activity,int showLoginType){
        Intent intent = new Intent(activity, HandV3LoginActivity.class);
        // The extra key is looked up by name from string resources at run time, so the login
        // activity has to read it with the same resource.
        intent.putExtra(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show", "string")), showLoginType);
        activity.startActivity(intent);
    }

    /**
     * Calls the remaining-play-time endpoint with zero time and uses its reply to report the
     * user's real-name state.
     */
    public void goToUserIdCardInputDialog(final Activity activity, final SdkResultCallBack realNameSdkResultCallBack) {
        mRealNameSdkResultCallBack = realNameSdkResultCallBack;
        // The observer runs through applySchedulers, so onSuccess and onFailure can show dialogs
        // and call back to the game.
        CommonNetworkApi.getService(CommonApi.class).reportRemainPlayTime(
                RequestMapUtils.getInstance().remainPlayTime(0L, 0))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultRemainPlayTimeBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultRemainPlayTimeBody> response) {
                        MultiLogUtil.e("==============", "onSuccess:" + response.data.toString());
                        Bundle bundle = new Bundle();
                        bundle.putInt("age", response.data.getAge());
                        bundle.putInt("gender", response.data.getGender());
                        bundle.putInt("isRealName", response.data.getIsRealName());
                        // Real-named minors see the health dialog and the callback is never
                        // called; real-named adults get status 1 (for example age 20 gives age 20,
                        // gender, isRealName 1, status 1); users without a real name get status
                        // -1.
                        if (response.data.getIsRealName() == 1) {
                            if (response.data.getAge() < 18) {
                                new RealNameHealthDialog(activity, true, false, response.data.getRemainPlayTime()).show();
                            } else {
                                //已实名已成年 ==1
                                bundle.putInt("status", 1);
                                MultiLogUtil.e("==============", "已成年:" + bundle.toString());
                                realNameSdkResultCallBack.onSuccess(bundle);
                            }
                        } else {
                            //未实名
                            bundle.putInt("status", -1);
                            MultiLogUtil.e("==============", "未实名:" + bundle.toString());
                            realNameSdkResultCallBack.onSuccess(bundle);
                        }
                    }
                    // Network failure reports code 1002 with the exception message.
                    @Override
                    public void onFailure(Throwable e) {
                        realNameSdkResultCallBack.onFailture(1002, e.getMessage());
                    }
                }));
    }

    /**
     * Sends the ID card number and name for verification and answers through the callback, a toast
     * or the health dialog.
     */
    public void setUserIdCardListener(final Activity activity, final String idCard, String name, final SdkResultCallBack realNameSdkResultCallBack) {
        mRealNameSdkResultCallBack = realNameSdkResultCallBack;
        CommonNetworkApi.getService(CommonApi.class).realName(RequestMapUtils.getInstance().realName(idCard, name))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultRemaStatusBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultRemaStatusBody> response) {
                        // errCode 1 means verified; a minor then sees the health dialog with no
                        // callback, and an adult gets a bundle holding only age and gender.
                        if (response.errCode == 1) {
                            if (response.data.getAge() < 18) {
                                new RealNameHealthDialog(activity, true, false, response.data.getRemainPlayTime()).show();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("age", response.data.getAge());
                                bundle.putInt("gender", response.data.getGender());
                                realNameSdkResultCallBack.onSuccess(bundle);
                            }
                        } else {
                            // Any other errCode only shows the server message, and the callback is
                            // not called.
                            Toast.makeText(activity, response.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onFailure(Throwable e) {
                        // Transport failure shows a toast and reports code 101.
                        Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        realNameSdkResultCallBack.onFailture(101, e.getMessage());
                    }
                }));
    }

    /**
     * 提交角色信息
     *
     * @param hashMap Map集合
     */
    public void submitRoleInfo(HashMap hashMap) {
        //TD
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())){
            //数数 用户ID
            String account_id = (String) hashMap.get("roleid");
            MultiLogUtil.i("==============","--数数 account_id--" + account_id);
           // The role id becomes the analytics account id only when an analytics app id is cached;
           // the value is cast, so a role id that is not a String throws here.
           TDAnalytics.login(account_id);
        }

        // After the presenter submits the role, the APK version check runs.
        mPresenter.submitRoleInfo(hashMap);
        /*
         * 检测APK更新版本
         * */
         UserApkVersion.upUserApkVersion();

        // The notice screen starts only when getGameUseSdk returns 0; its result callbacks do
        // nothing.
        if (AppUtil.getGameUseSdk(mCurrentActivity) == 0) {
            HandNoticeInit.init(mCurrentActivity, new ICallBack<String>() {
                @Override
                public void onSuccess(int type, String msg) {
                }
                @Override
                public void onFail(int type, String failMsg) {
 
                }
            });
        }
    }

    /**
     * 切换账号
     *
     * @param activity            要求传activity对象
     */
    public void changeAccount(final Activity activity, final SdkResultCallBack changeAccountListener) {
        // Clears the account through the presenter, then answers the game at once with an empty
        // bundle, before local login state is reset.
        mPresenter.clearAccount();

        changeAccountListener.onSuccess(new Bundle());
        HandV3AppConfig.sIsChangeAccount = true;
        HandV3AppConfig.sThirdHeadUrl = null;
        HandV3AppConfig.sThirdName = null;
        //时间戳
        AppUtil.setDataTime(activity, 1);
        AppUtil.setCouponData(activity, 1);
        AppUtil.setToken(activity,"");
        AppUtil.setUserid(activity,"");
        // 移除悬浮框
        SuspensionWindowUtil.getInstance().removeSuspensionView();
    }
    

    /**
     * 游戏内支付
     *
     * @param activity    调用支付接口的Activity对象
     * @param goodId      商品ID
     * @param goodName    商品名称
     * @param money       价格
     * @param object   游戏的订单号/游戏透传信息
     * @param serverId    服务器ID
     * @param sname       服务器名称
     * @param payType     支付类型
     * @param noLogin     是否不需要登录后才能充值
     * @param payListener 支付结果回调
     */
    public void gamePay(Activity activity, String goodId,
                        String goodName, double money,
                        String object, String serverId,
                        String sname, int payType, int noLogin,
                        SdkResultCallBack payListener) {
        // The listener is answered only from sCallback's pay failure branch or from
        // checkOrderForm, never directly from this method.
        mPaySdkResultCallBack = payListener;
        HandPayInfo payInfo = new HandPayInfo();
        payInfo.setGoodId(goodId);
        payInfo.setGoodName(goodName);
        payInfo.setMoney(money);
        payInfo.setObject(object);
        payInfo.setServerId(serverId);
        payInfo.setSname(sname);
        payInfo.setPayType(payType);
        payInfo.setNoLogin(noLogin);
        // Kept in static fields so the recharge-query analytics in sCallback and checkOrderForm
        // can report the amount, product and game order later.
        pay_money = money;
        gameOrderId = object;
        productId = goodId;
        // Records the start of the recharge under the current user id before the pay activity
        // opens.
        ThinkingAnalyticsUtils.getInstance().sdk_start_recharge("success","success","",HandV3AppConfig.sUserId,pay_money,goodId,gameOrderId);


        Bundle mBundle = new Bundle();
        mBundle.putSerializable("pay_info", payInfo);

        Intent mIntent = new Intent(activity, HandV3PayActivity.class);
        mIntent.putExtras(mBundle);
        activity.startActivity(mIntent);

        // This checkout event is sent as soon as the pay screen is launched, with pay_is_success
        // set to "1" whatever the later result.
        HashMap<String, String> mPayMap = new HashMap<>();
        mPayMap.put("content_id", goodId);
        mPayMap.put("content_name", goodName);
        mPayMap.put("content_num", "1");
        mPayMap.put("pay_amount", "" + money);
        mPayMap.put("pay_is_success", "1");
        AppUserActionMaster.getInstance().CheckOut(mPayMap);
    }

    private void submitData(Bundle bundle) {
    }

    /**
     * Stores the binding type and callback, then asks the presenter for the bind status; the
     * result comes back through sCallback as CALL_BIND_PHONE_TYPE.
     */
    public void bindingLoginType(final Activity activity, Integer bindingType, final SdkResultCallBack sdkResultCallBack) {
        sBindingType = bindingType;
        mBindSdkResultCallBack = sdkResultCallBack;
        mPresenter.queryBindStatus(activity, bindingType);
    }

    /**
     * Removes the floating window and stops the data recorder.
     */
    public void onDestroy(Activity activity) {
        SuspensionWindowUtil.getInstance().removeSuspensionView();
        DataRecordWorker.getInstance().exit();
    }

    /**
     * Written by gamePay and read by the pay-failure analytics.
     */
    private static double pay_money;
    private static String gameOrderId;
    private static String productId;

    /**
     * 设置返回游戏登录界面的回调
     * @param activity
     * @param accountChangeListener
     */
    public void setSwitchAccountListener(Activity activity, final SdkResultCallBack accountChangeListener) {
        // Passes the listener to the same SuspensionActivityWeb setter that
        // setBackToGameLoginListener uses.
        SuspensionActivityWeb.setBackToGameLoginCallBack(accountChangeListener);
    }

    /**
     * 设置返回游戏登录界面的回调
     * @param activity
     * @param backToLoginUIListener
     */
    public void setBackToGameLoginListener(Activity activity, final SdkResultCallBack backToLoginUIListener) {
        // Uses the same setter as setSwitchAccountListener.
        SuspensionActivityWeb.setBackToGameLoginCallBack(backToLoginUIListener);
    }


    /**
     * 获取在线服务（直接跳转网页）
     * @param
     */
    public void getOnlineService(Activity activity) {
        // Sets both the explicit component and the online-service action, so ServiceActivityWeb
        // can tell from the action which page to load.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(activity, ServiceActivityWeb.class));
        intent.setAction(SupensionConfig.ONLINE_SERVICE);
        activity.startActivity(intent);
    }

    /**
     * Shows the exit dialog; confirming reports success with dokillprocess false and removes the
     * floating window, and cancelling reports failure code 0.
     */
    public void showExitDialog(Activity activity, final SdkResultCallBack logoutListener) {
        final HandV3ExitDialog exitDialog = new HandV3ExitDialog(activity);
        exitDialog.show();
        exitDialog.setListener(new ICallBack<String>() {
            @Override
            public void onSuccess(int type, String msg) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("dokillprocess", false);
                logoutListener.onSuccess(bundle);
                SuspensionWindowUtil.getInstance().removeSuspensionView();

            }

            @Override
            public void onFail(int type, String failMsg) {
                logoutListener.onFailture(0,"取消");
            }

        });
    }


    // SDK 内部结果回调，转发给CP
    public static final ICallBack<Bundle> sCallback = new ICallBack<Bundle>() {
        // Forwards results from the SDK screens to the game's stored callbacks according to the
        // type code.
        @Override
        public void onSuccess(final int type, final Bundle bundle) {
            switch (type) {
                // SDK login
                case CALL_LOGIN_TYPE:
                    // The token is saved before selectAccountLogin, which reads
                    // HandV3AppConfig.sToken into the saved account entry.
                    AppUtil.setToken(Utils.getContext(), HandV3AppConfig.sToken);
                    LoginBeforePayUtil.setIsFinishLogin(true);
                    // Adds the current account to the saved list shown by the index login page.
                    selectAccountLogin();
                    AppUtil.setUserid(mCurrentActivity, bundle.getString("userid"));

                    // Reads the user id under SdkCache's USERID key, with an empty string as the
                    // fallback.
                    SdkCache.getInstance().setUserId(bundle.getString(SdkCache.getInstance().USERID, ""));

                    // When the game flag is 1 the CP gets the login bundle at once; otherwise it
                    // gets it only after the health query succeeds, with second, status, gender
                    // and age added, and a failure with code 0 if that query fails.
                    if (AppUtil.getIsGameRealname(Utils.getContext()) == 1) {
                        //CP
                        Log.e("==============", "回调CP login onSuccess: " + bundle.toString());
                        mLoginSdkResultCallBack.onSuccess(bundle);
                    } else {
                        //查询用户实名信息
                        HealthCenter.getInstance().query(mCurrentActivity, new ICallback<HealthBody>() {
                            @Override
                            public void success(HealthBody healthBody) {
                                bundle.putLong("second", healthBody.second);
                                bundle.putInt("status", healthBody.status);
                                bundle.putInt("gender", healthBody.gender);
                                bundle.putInt("age", healthBody.age);
                                Log.e("==============", "回调CP login onSuccess: " + bundle.toString());
                                mLoginSdkResultCallBack.onSuccess(bundle);
                            }

                            @Override
                            public void fail(String msg) {
                                mLoginSdkResultCallBack.onFailture(0, msg);
                            }
                        });
                    }
                    // The login analytics run right away, even while the health query above is
                    // still waiting for its reply.
                    HashMap<String, String> loginMap = new HashMap<>();
                    loginMap.put("userid", HandV3AppConfig.sUserId);
                    loginMap.put("method", "login");
                    loginMap.put("is_success", "1");
                    AppUserActionMaster.getInstance().setUserAction(12, loginMap);


                    DataRecordWorker.getInstance().login(HandV3AppConfig.sUserId);
                    //判断悬浮窗的显示
                    if (HandV3AppConfig.sIsShowFloat.equals(isShowSuspension)) {
                        MultiLogUtil.e("====", "onSuccess: 开启悬浮窗");
                        Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                SuspensionWindowUtil.getInstance().init(mContext).showSuspensionView();
                            }
                        });
                    }
                    break;

                // SDK pay
                case CALL_PAY_TYPE:

                    // Pay success does nothing here; the game hears of a successful payment only
                    // from checkOrderForm.
                    break;

                // SDK 实名回调
                case CALL_REALNAME_TYPE:
                    MultiLogUtil.e("==============", "回调CP realName onSuccess:");
                    mRealNameSdkResultCallBack.onSuccess(bundle);
                    break;
                // SDK 绑定回调
                case CALL_BIND_PHONE_TYPE:
                    // Adds the stored binding type to the bundle before passing it to the bind
                    // callback.
                    bundle.putInt("type", sBindingType);
                    mBindSdkResultCallBack.onSuccess(bundle);
                    break;
                //  注册成功回调
                case CALL_REGISTER_TYPE:
                    // Registration is only recorded in three trackers, with action code 11; no
                    // game callback is called.
                    HashMap<String, String> registerMap = new HashMap<>();
                    registerMap.put("userid", HandV3AppConfig.sUserId);
                    registerMap.put("method", "register");
                    registerMap.put("is_success", "1");
                    AppUserActionMaster.getInstance().setUserAction(11, registerMap);

                    DataRecordWorker.getInstance().userRegister(HandV3AppConfig.sUserId);
                    ThinkingAnalyticsUtils.getInstance().sdk_Registere("success",HandV3AppConfig.sUserId,"0");
                    break;
                default:
                    break;
            }
        }

        // Passes failures to the matching callback; for payments it may first ask the server for
        // the order state.
        @Override
        public void onFail(final int type, String failMsg) {
            switch (type) {

                // SDK login
                case CALL_LOGIN_TYPE:
                    MultiLogUtil.e("==============", "回调CP login onFail: " + failMsg);
                    // Shows the failure message as a toast, then reports code 0 to the login
                    // callback.
                    Toast.makeText(mContext, failMsg, Toast.LENGTH_SHORT).show();

                    mLoginSdkResultCallBack.onFailture(0, failMsg);
                    break;

                // SDK pay
                case CALL_PAY_TYPE:
                    MultiLogUtil.e("==============","回调CALL_PAY_TYPE: " + failMsg);
                    // When an order id is pending, the result status is set to "9000" and the
                    // server decides the outcome; with no order the game gets the failure straight
                    // away and a cancelled-payment event is recorded.
                    if (!TextUtils.isEmpty(HandV3AppConfig.handPayOrder)) {

                        HandV3AppConfig.isResultStatus = "9000";

                        checkOrderForm(HandV3AppConfig.handPayOrder,failMsg);
                    } else {
                            mPaySdkResultCallBack.onFailture(0, failMsg);
                        ThinkingAnalyticsUtils.getInstance().sdk_recharge_query("fail","取消支付","",HandV3AppConfig.sUserId,pay_money, productId, gameOrderId);
                    }
                    break;
                // SDK
                case CALL_REALNAME_TYPE:
                    // Real-name failures use code 1003; bind failures use the binding type as the
                    // code.
                    mRealNameSdkResultCallBack.onFailture(1003, failMsg);
                    break;
                // SDK 绑定回调
                case CALL_BIND_PHONE_TYPE:
                    mBindSdkResultCallBack.onFailture(sBindingType, failMsg);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Asks the server for the order's status through the noUIPay service and answers the pay
     * callback from the reply.
     */
    private static void checkOrderForm(final String orderId, final String failMsg) {
        CommonNetworkApi.getService(CommonApi.class,CommonNetworkApi.getInstance().noUIPay())
                .queryOrderChangeStatus(RequestMapUtils.getInstance().checkOrderForm(orderId))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseLogApiResponse<ResultOrderStatusBody>>() {
                    @Override
                    public void onSuccess(BaseLogApiResponse<ResultOrderStatusBody> s) {
                       Log.e("====","checkOrderForm onSuccess: "+ s.data.getIsUpload());
                        // Clears the pending order in both branches, so a later pay failure does
                        // not check the same order again.
                        HandV3AppConfig.handPayOrder = "";
                        HandV3AppConfig.isUpload = s.data.getIsUpload();
                        // Only order status 4 counts as paid and gives an empty success bundle;
                        // any other status reports code 0 with a fixed failure message.
                        if(s.data.getOrderStatus() ==4){
                            Log.e("==============", "回调CP Pay onSuccess:");

                            mPaySdkResultCallBack.onSuccess(new Bundle());
                            ThinkingAnalyticsUtils.getInstance().sdk_recharge_query("success","success",orderId,HandV3AppConfig.sUserId,pay_money, productId, gameOrderId);

                        }else {
                            mPaySdkResultCallBack.onFailture(0, "充值失败");
                            ThinkingAnalyticsUtils.getInstance().sdk_recharge_query("fail",failMsg,orderId,HandV3AppConfig.sUserId,pay_money, productId, gameOrderId);

                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable) {
                        // If the query fails, the failure message the payment screen gave is
                        // passed on.
                        Log.e("====","checkOrderForm onFailure: "+ throwable.getMessage());
                        HandV3AppConfig.handPayOrder = "";
                        mPaySdkResultCallBack.onFailture(0, failMsg);
                        ThinkingAnalyticsUtils.getInstance().sdk_recharge_query("fail",failMsg,orderId,HandV3AppConfig.sUserId,pay_money, productId, gameOrderId);

                    }
                }));
    }

    // 保存最近登录的账号，最多保留3个
    private static void selectAccountLogin() {
        // Calendar.MONTH counts from 0, hence the +1; for example 5 March is stored as "3-5".
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String loginDateTime = month + "-" + day;
        MultiLogUtil.e("==============","当前日期：" + loginDateTime);
        SelectPhone selectPhone = new SelectPhone();
        selectPhone.setReName(HandV3AppConfig.sUserName);
        selectPhone.setReToken(HandV3AppConfig.sToken);
        selectPhone.setLoginTime(loginDateTime);
        selectPhone.setLoginType(HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT);

        List<SelectPhone> savedAccounts = SharedPrefUtils.getSelectBean(Utils.getContext(), SELECTPHONE);
        if (savedAccounts != null && savedAccounts.size() > 0) {
            // Removes every saved entry whose stored name matches the new account; i-- keeps the
            // loop from skipping the element that moves into the freed slot.
            for (int i = 0; i < savedAccounts.size(); i++) {
                // An entry with the same stored name as the new user name is the same account.
                if (selectPhone.getReName().equals(savedAccounts.get(i).getReName())) {
                    MultiLogUtil.e("==============","账号已存在" + savedAccounts.get(i).getReName());
                    savedAccounts.remove(i--);
                }
            }
            // The current account goes first. For example, saved [B, C, D] with new account A
            // becomes [A, B, C, D] and then [A, B, C].
            savedAccounts.add(0, selectPhone);
            // Only index 3 is removed, which keeps the list at three as long as the saved list
            // already held no more than three.
            if (savedAccounts.size() > 3) {
                savedAccounts.remove(3);
            }
            SharedPrefUtils.putSelectBean(Utils.getContext(), savedAccounts, SELECTPHONE);
        } else {
            // With no saved list, the shared static list is cleared and saved holding only the
            // current account.
            data.clear();// 列表已被清空(账号全部删除), 不再带回旧账号
            data.add(0, selectPhone);
            SharedPrefUtils.putSelectBean(Utils.getContext(), data, SELECTPHONE);
        }

    }

    /**
     * Called by the presenter built in the constructor; until it runs, mPresenter is null.
     */
    @Override
    public void setPresenter(HandV3SdkHandler.Presenter presenter) {
        mPresenter = presenter;
    }
}
