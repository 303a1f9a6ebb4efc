/*
 * Runs one-key phone login through a third-party login SDK, from one lazily created shared
 * instance. init starts the SDK, and on its success code begins pre-fetching the phone number.
 * That pre-fetch sets status, which openLoginAuth checks to choose between the SDK auth page and
 * the basic login fragment. A token from the auth page goes to submitLoginInfo, which chains into
 * userIdLogin when the account comes back with user roles. Both write user fields into static
 * HandV3AppConfig fields and report through HandV3Sdk.sCallback. The activity and presenter last
 * given to openLoginAuth stay in fields, where clicks, failure handling and reopening reuse them.
 */
package com.meltavio.sdk.v3.login.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.result.ResultMiniAccountBody;
import com.meltavio.sdk.v3.bean.result.ResultNewPhoneLoginBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.login.HandV3Login;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.login.first_login.HandLoginModel;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3CustomerServiceDialog;
import com.sx.http.gson.Gson;
import com.sx.rxjava.Observable;
import com.sx.rxjava.android.schedulers.AndroidSchedulers;
import com.sx.rxjava.functions.Consumer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.TimeUnit;

/**
 * Also the click listener for the custom buttons on the SDK auth page, because getPhoneInfo passes
 * this instance to PhoneAuthConfig.getConfig.
 */
public class PhoneAuth implements View.OnClickListener {
    private static PhoneAuth mInstance;
    private HandV3LoginActivity mActivity;
    private HandV3Login.Presenter mPresenter;
    private static final String TAG = "====";
    private final int SUCCESS = 10;
    private final int FAIL = 20;
    /**
     * Starts as FAIL, so openLoginAuth shows the basic login fragment until a pre-fetch succeeds;
     * each pre-fetch result overwrites it.
     */
    private int status = FAIL;
    /**
     * The automatic retry runs only while this is 1, and the first failure sets it to 2, so a
     * later failure in the same process is not retried.
     */
    public static int prefetchAttempt = 1;

    public PhoneAuth() {
    }

    /**
     * Creates the shared instance on the first call, under a class lock.
     */
    public static PhoneAuth getInstance() {
        if (mInstance == null) {
            synchronized (PhoneAuth.class) {
                if (mInstance == null) {
                    mInstance = new PhoneAuth();
                }
            }
        }
        return mInstance;
    }

    /**
     * The SDK is started with the application context; only result code 1022 goes on to
     * getPhoneInfo, and any other code is logged and leaves status at FAIL.
     */
    public void init(Activity context, String appKey) {
        OneKeyLoginManager.getInstance().init(GameApplication.getContext(), appKey,
                new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        if (code == 1022) {
                            getPhoneInfo();
                        } else {
                            Log.e(TAG, "一键登录初始化失败: code:" + code + ",result:" + result);
                        }
                    }
                });
    }

    public void getPhoneInfo() {
        // 设置ActionListener监听协议状态和协议状态描述
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int type, int code, String rusultMessage) {
                LogUtil.e("点击:" + code);
                // Only action type 3 with code 0 reveals the privacy layout; other actions are
                // logged only.
                if (type == 3 && code == 0) {
                    PhoneAuthConfig.setPrivacyLayoutVisible();
                }
            }
        });
        // 预取号方法
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                if (code == 1022) {
                    Log.e(TAG, "getPhoneInfoStatus: 预取号成功");
                    status = SUCCESS;
                    HandV3AppConfig.sGetPhoneInfoSatus = SUCCESS;
                    // The auth-page theme is built only after a successful pre-fetch, with this
                    // instance as the listener for its custom views.
                    OneKeyLoginManager.getInstance().setAuthThemeConfig(PhoneAuthConfig.getConfig(GameApplication.getContext(), PhoneAuth.this),
                            null);
                } else {
                    status = FAIL;
                    Log.e(TAG, "getPhoneInfoStatus: 预取号失败," + result);

                    // 首次预取号失败时，2 秒后再重试一次
                    if (PhoneAuth.prefetchAttempt == 1) {
                        PhoneAuth.prefetchAttempt = 2;
                        // The timer fires on the main thread and calls getPhoneInfo again, which
                        // also registers a fresh action listener.
                        Observable.timer(2, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        getPhoneInfo();
                                    }
                                });
                    }

                }
            }
        });
    }


    /**
     * Reopens login with the presenter the two-argument overload saved; if none was ever saved,
     * the activity closes and the game gets a cancel failure.
     */
    public void openLoginAuth(HandV3LoginActivity activity) {
        mActivity = activity;
        if (mPresenter != null) {
            openLoginAuth(activity, mPresenter);
        } else {
            activity.finish();
            callbackLoginFail("取消登录");
        }
    }

    public void openLoginAuth(HandV3Login.View view, HandV3Login.Presenter presenter) {
        mActivity = (HandV3LoginActivity) view;
        mPresenter = presenter;
        // Either condition alone is enough to use the basic login fragment: the last pre-fetch
        // failed, or the one-click switch is 0.
        if (status == FAIL || HandV3AppConfig.sOneClickLoginSwitch == 0) {
            // 不支持一键登录，显示基础登录菜单
            mActivity.showLoginFragment(true);
        } else {
            // 支持一键登录
            Log.e(TAG, "openLoginAuth: " + status);
            OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    Log.e(TAG, "getOpenLoginAuthStatus: " + code + ".result:" + result);
                    // Any open code other than 1000 shows the basic login fragment; 1000 only logs
                    // a step.
                    if (code != 1000) {
                        // 拉起授权页失败，显示基础登录菜单
                        mActivity.showLoginFragment(true);
                    } else {
                        UserApkVersion.gameLogNew("step2", "一键登录");
                    }
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    // Starts a new pre-fetch on every login result, success or not, so status is
                    // current for the next openLoginAuth.
                    getPhoneInfo();
                    Log.e(TAG, "getOneKeyLoginStatus: " + code);
                    if (code == 1000) {
                        Gson gson = new Gson();
                        // Gson fills only the token field of Result from the SDK's JSON result
                        // string.
                        Result data = gson.fromJson(result, Result.class);
                        PhoneAuth.this.submitLoginInfo(data.token);
                    } else if (code == 1011) {
                        // 显示基础登录菜单
                        mActivity.showLoginFragment(true);
                    } else {
                        // Codes other than 1000 and 1011 end the login: the game is told it failed
                        // and the activity closes.
                        callbackLoginFail("登录错误");
                    }
                }
            });

        }

    }

    /**
     * Closes the auth page and pre-fetches again at once, so a later openLoginAuth finds status
     * refreshed.
     */
    public void finish() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
        getPhoneInfo();
    }

    /**
     * Gson target whose one field takes the token key from the SDK result.
     */
    class Result {
        String token;
    }

    /**
     * Trades the one-key token for a server login; the response decides whether login ends here or
     * goes on to userIdLogin.
     */
    public void submitLoginInfo(String token) {
        UserApkVersion.gameLogNew("step4", "同意并一键登录按钮");
        CommonNetworkApi.getService(CommonApi.class)
                .phoneAuth(RequestMapUtils.getInstance().phoneAuthLoginParams(token))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultNewPhoneLoginBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultNewPhoneLoginBody> response) {
                        ResultNewPhoneLoginBody body = response.data;
                        HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                        HandV3AppConfig.sUserId = body.getUserid();
                        HandV3AppConfig.sToken = body.getToken();
                        HandV3AppConfig.sUserName = body.getUsername();
                        HandV3AppConfig.sMobile = body.getMobile();
                        HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT = HandV3AppConfig.GAME_LOGIN_TYPE_PHONE;
                        // With user roles present, login takes a second step. curAppIdRegister 1
                        // opens the account fragment; any other value calls userIdLogin with
                        // login type 0.
                        if (body.getUserRoles() != null) {
                            HandV3AppConfig.sSelectTrumpet = body.getUserRoles();
                            HandV3AppConfig.sCurAppIdRegister = body.getCurAppIdRegister();
                            if (body.getCurAppIdRegister() == 1) {
                                mActivity.showAccountFragment();
                                // This branch sends no success callback; it only shows the account
                                // fragment and closes the auth page.
                                finish();
                            } else {
                                userIdLogin(0, 0, null);
                            }
                        } else {
                            // Order here: success dialog, then register callback, then the account
                            // row is written with type "6" under the user id, and the database is
                            // closed.
                            callbackLoginSuccess();
                            callbackRegister(body.getHasRegistered());
                            AccountDbUtils.insertOrUpdateAccount(HandV3AppConfig.sUserId, "", "", "", "", HandV3AppConfig.sAppId, HandV3AppConfig.sToken, HandV3AppConfig.sUserName, "6", "user_id", new String[]{HandV3AppConfig.sUserId});
                            AccountDbUtils.closeDb();
                            UserApkVersion.gameLogNew("step4", "同意并一键登录成功");
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Reports the server message through callbackLoginFail, which also closes
                        // the activity.
                        callbackLoginFail(e.getMessage());
                        UserApkVersion.gameLogNew("step4", "同意并一键登录失败:" + e.getMessage());
                    }
                }));
    }

    /**
     * Second login request; submitLoginInfo calls it with 0, 0 and a null auth code, and the
     * arguments go as they are into the request map.
     */
    public void userIdLogin(int loginType, int checkType, String authCode) {
        CommonNetworkApi.getService(CommonApi.class)
                .userIdLogin(RequestMapUtils.getInstance().userIdLogin(loginType, checkType, authCode))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultMiniAccountBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultMiniAccountBody> result) {
                        Log.e("==============", "userId login onSuccess");
                        ResultMiniAccountBody body = result.data;
                        HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                        HandV3AppConfig.sUserId = body.getUserid();
                        HandV3AppConfig.sToken = body.getToken();
                        HandV3AppConfig.sUserName = body.getUsername();
                        // The same login type submitLoginInfo sets.
                        HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT = HandV3AppConfig.GAME_LOGIN_TYPE_PHONE;

                        callbackLoginSuccess();
                        callbackRegister(body.getHasRegistered());
                        // Stores the account just as the single-step path in submitLoginInfo does,
                        // keyed by user id.
                        AccountDbUtils.insertOrUpdateAccount(HandV3AppConfig.sUserId, "", "", "", "", HandV3AppConfig.sAppId, HandV3AppConfig.sToken, HandV3AppConfig.sUserName, "6", "user_id", new String[]{HandV3AppConfig.sUserId});
                        AccountDbUtils.closeDb();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        Log.e("==============", "userId login onFailure" + e.getMessage());
                        callbackLoginFail(e.getMessage());
                    }
                }));
    }

    /**
     * Neither phone path here sets sThirdName or sThirdHeadUrl, so the Bundle carries whatever an
     * earlier login left in them; mActivity must already be set by openLoginAuth.
     */
    private void callbackLoginSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("userid", HandV3AppConfig.sUserId);
        bundle.putString("appid", HandV3AppConfig.sAppId);
        bundle.putString("token", HandV3AppConfig.sToken);
        bundle.putString("username", HandV3AppConfig.sUserName);
        bundle.putString("thirdName", HandV3AppConfig.sThirdName);
        bundle.putString("thirdHeadUrl", HandV3AppConfig.sThirdHeadUrl);
        bundle.putInt("loginWay", HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT);
        if (!TextUtils.isEmpty(HandV3AppConfig.sHasBindMobile))
            bundle.putString("hasBindMobile", HandV3AppConfig.sHasBindMobile);
        mActivity.showDialog(HandV3AppConfig.sUserName, bundle);
    }

    public void callbackRegister(String hasRegistered) {
        // Same rule as the presenter: only "0" sends callback code 6.
        if ("0".equals(hasRegistered))
            HandV3Sdk.sCallback.onSuccess(6, null);
    }

    private void callbackLoginFail(String msg) {
        // Sends failure code 1 with the message to the game, then closes the activity.
        HandV3Sdk.sCallback.onFail(1, msg);
        mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.e(TAG, "onClick: ");

        // Button ids are looked up by resource name on each click, not compared with compile-time
        // constants.
        if (id == Utils.getIdentifier("phone_auth_wechat_btn_id", "id")) {
            CheckBox privacyCheckBox = OneKeyLoginManager.getInstance().getPrivacyCheckBox();
            // WeChat login needs the SDK page's privacy box checked; otherwise the privacy layout
            // is shown with a toast and the page stays open.
            if (privacyCheckBox.isChecked()) {
                UserApkVersion.gameLogNew("step4", "点击微信登录按钮");
                wxLogin();
                // After the request is sent, both the auth page and the login activity close.
                finish();
                mActivity.finish();
            } else {
                PhoneAuthConfig.setPrivacyLayoutVisible();
                Toast.makeText(Utils.getContext(), "请阅读并且同意协议", Toast.LENGTH_LONG).show();
            }
        } else if (id == Utils.getIdentifier("phone_auth_tourist_btn_id", "id")) {
            // 游客登录
            touristLogin();
            finish();
        } else if (id == Utils.getIdentifier("phone_auth_customer_service_tv_id", "id")) {
            // 客服
            HandV3CustomerServiceDialog dialog = new HandV3CustomerServiceDialog(mActivity, HandV3AppConfig.sQQContent, HandV3AppConfig.sPhoneContent);
            dialog.show();
            dialog.setOnBackListener(new HandV3CustomerServiceDialog.OnBackListener() {
                @Override
                public void onBackListener() {
                    // Going back from the dialog reopens login through the one-argument overload,
                    // with the presenter saved earlier.
                    openLoginAuth(mActivity);
                }
            });
            // The auth page closes while the dialog is open; finish also starts a new pre-fetch.
            finish();
        } else if (id == Utils.getIdentifier("phone_auth_other_login_tv_id", "id")) {
            // 其他登录
            mActivity.showLoginFragment(false);
            finish();
        }
    }

    private void wxLogin() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mActivity, AppUtil.getWxid(Utils.getContext()),
                false);
        // Without WeChat installed, login fails at once and the activity closes, with no request
        // sent.
        if (!wxApi.isWXAppInstalled()) {
            callbackLoginFail("请安装微信或者升级新版微信");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // Only sends the auth request; nothing in this class receives the reply.
        wxApi.sendReq(req);
    }

    private void touristLogin() {
        HandLoginModel model = new HandLoginModel();
        // Tourist login goes through the saved presenter, with the user id read from a new
        // HandLoginModel.
        mPresenter.touristLogin(model.getUserId());
    }
}
