/*
 * Defines the view, presenter and model roles for the SDK's core flows: real-name checks, role
 * submission, payment, game entry, phone binding, tourist, WeChat and token login, and the local
 * account list. The presenter takes an Activity for flows that can show UI and reports through
 * callbacks. The model hands BaseObserver instances to network requests and reads the account
 * table synchronously.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;

import com.meltavio.sdk.v3.base.BasePresenter;
import com.meltavio.sdk.v3.base.BaseView;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.bean.result.ResultBindStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultInGameBody;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.result.ICallBack;

import java.util.HashMap;

/**
 * Contract between the SDK facade (HandV3Sdk), its presenter and the model behind it.
 */
public interface HandV3SdkHandler {
    interface View extends BaseView<Presenter> {
        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {
        void start();

        /**
         * Reports through an ICallBack rather than an observer, and unlike the matching Model
         * method it takes no userId.
         */
        void isRealName(ICallBack<ResultIsRealNameBody> callBack);

        void submitRoleInfo(HashMap<String, Object> map);

        /**
         * api/getPayParams, then the payment service; the result goes to AliPayCheckResultUtils.
         */
        void getPayParamsBody(Activity activity, HandPayInfo payInfo);

        void inGame(Activity activity);

        void queryBindStatus(Activity activity, int bindingType);

        void touristLogin(Activity activity);

        void wxLogin(Activity activity);

        void tokenLogin(Activity activity, int loginType);

        /**
         * Account reads return their result directly, unlike the network calls above.
         */
        AccountInfo getLastLoginAccount();

        AccountInfo getAccountInfo(String username);

        void clearAccount();
    }

    /**
     * In HandV3SdkModel each network method passes its observer to the request and returns at
     * once; results arrive later on that observer, delivered on the main thread by
     * NetworkApi.applySchedulers.
     */
    interface Model {
        void isRealName(String userId, BaseObserver<BaseResponse<ResultIsRealNameBody>> baseObserver);

        void submitRoleInfo(HashMap<String, Object> roleInfo, BaseObserver<BaseResponse<String>> baseObserver);

        void inGame(BaseObserver<BaseResponse<ResultInGameBody>> baseObserver);

        void queryBindStatus(BaseObserver<BaseResponse<ResultBindStatusBody>> baseObserver);

        void tokenLogin(HashMap<String, String> tokenLoginParams, BaseObserver<BaseResponse<ResultTokenLoginBody>> baseObserver);

        void wxLogin(HashMap<String, String> wxLoginParam, BaseObserver<BaseResponse<ResultWxLoginBody>> baseObserver);

        /**
         * null when there is no local account.
         */
        AccountInfo getLastLoginAccount();

        AccountInfo getAccountInfo(String username);

        /**
         * Parameters mirror AccountDbUtils.insertOrUpdateAccount: the nine account columns in the
         * same order, then a selection and its arguments.
         */
        void insertAccoutToDb(String user_id, String wx_app_id, String ref_token, String mobile, String code, String appid, String token, String user_name, String login_type, String selection, String[] selectionArgs);

        /**
         * (null, null) deletes every account.
         */
        void deleteDbUser(String selection, String[] selectionArgs);
    }
}
