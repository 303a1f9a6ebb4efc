/*
 * Contract for the first-login screen, split into three roles: Model sends the login network
 * requests and reads and writes saved accounts, View shows results and messages, and Presenter
 * takes user input such as a token, a phone number with its code, or an authorization code.
 * Request methods on Model take a string map as the body and answer only through the BaseObserver
 * passed in, typed to that call's result body. Presenter methods return nothing, so their outcomes
 * reach the screen only through the View callbacks.
 */
package com.meltavio.sdk.v3.login.first_login;

import com.meltavio.sdk.v3.base.BasePresenter;
import com.meltavio.sdk.v3.base.BaseView;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.result.ResultMiniAccountBody;
import com.meltavio.sdk.v3.bean.result.ResultNewPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;

import java.util.HashMap;

public interface HandLogin {

    /**
     * Every network method here is void, so the observer argument is the only way a response or
     * error comes back to the caller.
     */
    interface Model {
        void tokenLogin(HashMap<String, String> requestbody, BaseObserver<BaseResponse<ResultTokenLoginBody>> observer);

        void phoneLogin(HashMap<String, String> requestbody, BaseObserver<BaseResponse<ResultNewPhoneLoginBody>> observer);

        void getVerificationCode(HashMap<String, String> requestbody, BaseObserver<BaseResponse<String>> observer);

        void wxLogin(HashMap<String, String> requestbody, BaseObserver<BaseResponse<ResultWxLoginBody>> observer);

        void setLoginPassword(HashMap<String, String> requestbody, BaseObserver<BaseResponse<String>> observer);

        void userIdLogin(HashMap<String, String> requestbody, BaseObserver<BaseResponse<ResultMiniAccountBody>> observer);

        /**
         * Besides the account fields, this takes a selection string and its arguments, which the
         * implementation passes unchanged to an insert-or-update call.
         */
        void insertAccoutToDb(String user_id, String wx_app_id, String ref_token, String mobile, String code, String appid, String token, String user_name, String login_type, String selection, String[] selectArg);

        AccountInfo getLastLoginAccount();

        AccountInfo getDbWxInfo();

        String getDbUserId();

        /**
         * Unlike getDbUserId, the implementation falls back to a value kept in external files
         * storage when the database yields none.
         */
        String getUserId();
    }

    interface View extends BaseView<Presenter> {


        /**
         * tokenLoginSuccess and tokenLoginFail form a pair, so a token attempt has a separate
         * result callback for each outcome.
         */
        void tokenLoginSuccess(ResultTokenLoginBody resultTokenLoginBody);

        void tokenLoginFail();

        void hideRootLayout();

        void showRootLayout();

        void showDialog(String msg);

        void showPassword(String password);

        void phoneLoginSuccess(ResultNewPhoneLoginBody resultNewPhoneLoginBody);

        void phoneLoginFail(String msg);

        void touristLoginFail(String msg);

        void wxLoginSuccess();

    }

    interface Presenter extends BasePresenter {
        void tokenLogin(final String token);

        void getVificationCode(String phone, String type);

        void phoneLogin(String phone, String verificationCode, int logType);

        void wxLogin(String wxAppId, String wxAppSecret, String code, String refToken);

        void setLoginPassword(String password);

        void userIdLogin(int loginType, int checkType, String authCode);

        /**
         * Takes the login activity itself rather than a general context.
         */
        void selectWxLogin(HandV3LoginActivity context);

    }


}
