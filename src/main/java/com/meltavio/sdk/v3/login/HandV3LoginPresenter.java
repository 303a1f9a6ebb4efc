/*
 * Picks how the login screen starts and runs the token and WeChat network logins, between a login
 * view and a model. start must run first: it loads the last saved account into mAccountInfo, and
 * tokenLogin reads its token from there. A successful login writes the user fields into static
 * HandV3AppConfig fields and records the login way. callbackLoginSuccess then reads those statics
 * back into a Bundle for the view's dialog. Failures fall back to the view's first-login fragment,
 * and the one-key phone path goes to the PhoneAuth singleton along with this presenter.
 */
package com.meltavio.sdk.v3.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.errorhandler.ExceptionHandle;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.login.auth.PhoneAuth;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;

public class HandV3LoginPresenter implements HandV3Login.Presenter {
    private HandV3Login.View mView;
    private HandV3Login.Model mModel;
    /**
     * Set only by start; tokenLogin uses it without a null check, and it is reached only when
     * start found an account.
     */
    private AccountInfo mAccountInfo;

    public HandV3LoginPresenter(HandV3Login.View view, HandV3Login.Model model) {
        this.mView = view;
        this.mModel = model;
        // Registers itself with the view, so the view holds this presenter from construction on.
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        mAccountInfo = mModel.getLastLoginAccount();
        MultiLogUtil.e("==============", "HandV3AppConfig.sIsChangeAccount:" + HandV3AppConfig.sIsChangeAccount);

        // 没有上次登录的帐号时走一键登录，否则用保存的 token 自动登录
        if (mAccountInfo == null) {
            // Hands this presenter to PhoneAuth so its tourist button can route back through it;
            // the change-account flag is cleared only on this branch.
            PhoneAuth.getInstance().openLoginAuth(mView, this);
            HandV3AppConfig.sIsChangeAccount = false;
        } else {
            MultiLogUtil.e("==============", "是否一键自动登录:" + !TextUtils.isEmpty(mAccountInfo.getToken()));
            tokenLogin();
        }
    }

    @Override
    public void selectLogin() {
    }

    private void tokenLogin() {
        // The request pairs the app id from the application context with the saved account's
        // token.
        mModel.tokenLogin(RequestMapUtils.getInstance().tokenLoginParams(AppUtil.getAppid(GameApplication.getContext()),
                mAccountInfo.getToken()), new BaseObserver<BaseResponse<ResultTokenLoginBody>>() {
            @Override
            public void onSuccess(BaseResponse<ResultTokenLoginBody> response) {
                ResultTokenLoginBody data = response.data;
                HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                HandV3AppConfig.sUserId = data.getUserId();
                // The token comes from the saved account, not from the response, so the stored
                // token stays the one in use.
                HandV3AppConfig.sToken = mAccountInfo.getToken();
                HandV3AppConfig.sUserName = data.getUsername();
                HandV3AppConfig.sThirdName = data.getNickName();
                HandV3AppConfig.sThirdHeadUrl = data.getWxHeadUrl();
                // Stored as text, so an int of 1 becomes "1"; the result is never empty, so
                // callbackLoginSuccess always adds hasBindMobile after a token login.
                HandV3AppConfig.sHasBindMobile = String.valueOf(data.getIsBindMobile());

                // Must run before callbackLoginSuccess, whose loginWay entry reads the static this
                // sets.
                loginWay(data.getLoginWay());

                callbackLoginSuccess();
            }

            @Override
            public void onFailure(Throwable e) {
                if (e instanceof ExceptionHandle.ServerException) {
                    ExceptionHandle.ServerException exception = (ExceptionHandle.ServerException) e;
                    Log.e("okhttp========", "token onFailure: " + exception.code + "," + exception.message);
                    // Only server errors with code 214 or 215 delete the stored user; other
                    // failures keep it, so the next start tries the same token again.
                    if (exception.code == 215 || exception.code == 214) {
                        mModel.deleteDbUser();
                    }
                }
                mView.showFirstLoginFragment();
            }
        });
    }

    @Deprecated
    @Override
    public void touristLogin(String userId) {
    }

    @Deprecated
    @Override
    public void wxLogin(String appId, String appSecret, String code, String refToken) {
        mModel.wxLogin(RequestMapUtils.getInstance().wxLoginParams(appId, appSecret, code, refToken),
                new BaseObserver<BaseResponse<ResultWxLoginBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultWxLoginBody> result) {
                        ResultWxLoginBody data = result.data;
                        // The account is keyed by appId and appSecret joined with &&, so "a" and
                        // "b" give "a&&b"; the failure path deletes by the same joined key.
                        mModel.insertAccoutToDb("", appId + "&&" + appSecret,
                                data.getRefToken(), "", code, data.getAppid(), data.getToken(), data.getUsername(),
                                "4", "wx_app_id", new String[]{appId + "&&" + appSecret});
                        Log.e("==============", "wx onSuccess: ");
                        HandV3AppConfig.sUserName = data.getUsername();
                        HandV3AppConfig.sToken = data.getToken();
                        HandV3AppConfig.sUserId = data.getUserid();
                        HandV3AppConfig.sThirdName = data.getNickName();
                        HandV3AppConfig.sThirdHeadUrl = data.getWxHeadUrl();
                        HandV3AppConfig.sSVersion = AppUtil.getSdkVersion(Utils.getContext());
                        HandV3AppConfig.sAppId = AppUtil.getAppid(Utils.getContext());
                        // Cleared, so callbackLoginSuccess leaves hasBindMobile out of the Bundle
                        // for WeChat logins.
                        HandV3AppConfig.sHasBindMobile = "";

                        loginWay(data.getLoginWay());
                        callbackRegister(data.getHasRegistered());
                        callbackLoginSuccess();
                        mView.loginSuccess();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (e.getMessage().contains("过期")) {
                            // refresh token 过期，删除数据库中的帐号重新登录
                            AccountDbUtils.deleteAccount("wx_app_id", new String[]{appId + "&&" + appSecret});
                        }
                        Log.e("==============", "onFailure: " + e.getMessage());
                        mView.showFirstLoginFragment();
                    }
                });
    }

    /**
     * Builds the Bundle only from the static config, so it reflects whichever login wrote those
     * fields last.
     */
    private void callbackLoginSuccess() {
        Bundle bundle = new Bundle();
        bundle.putString("token", HandV3AppConfig.sToken);
        bundle.putString("userid", HandV3AppConfig.sUserId);
        bundle.putString("appid", HandV3AppConfig.sAppId);
        bundle.putString("token", HandV3AppConfig.sToken);
        bundle.putString("username", HandV3AppConfig.sUserName);
        bundle.putString("thirdName", HandV3AppConfig.sThirdName);
        bundle.putString("thirdHeadUrl", HandV3AppConfig.sThirdHeadUrl);
        bundle.putInt("loginWay", HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT);
        if (!TextUtils.isEmpty(HandV3AppConfig.sHasBindMobile))
            bundle.putString("hasBindMobile", HandV3AppConfig.sHasBindMobile);
        mView.showDialog(HandV3AppConfig.sUserName, bundle);
    }

    private void loginWay(int loginWay) {
        Log.e("=======", "登录成功返回的登录方式loginWay:" + loginWay);
        // The same static that PhoneAuth sets directly for phone logins.
        HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT = loginWay;
    }

    public void callbackRegister(String hasRegistered) {
        // Only the exact string "0" sends callback code 6 with no payload; null or any other value
        // sends nothing.
        if ("0".equals(hasRegistered))
            HandV3Sdk.sCallback.onSuccess(6, null);
    }
}
