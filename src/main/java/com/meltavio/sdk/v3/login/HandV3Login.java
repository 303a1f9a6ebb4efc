/*
 * Defines the login contract between three roles. The View shows the auto-login dialog or the
 * first-login fragment and finishes on success. The Presenter drives tourist, WeChat and selected
 * login. The Model sends the login requests and stores or reads saved accounts. View extends
 * BaseView<Presenter>, so the presenter is attached to the view through setPresenter.
 */
package com.meltavio.sdk.v3.login;

import android.os.Bundle;

import com.meltavio.sdk.v3.base.BasePresenter;
import com.meltavio.sdk.v3.base.BaseView;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.result.ResultNewPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;

import java.util.HashMap;

public interface HandV3Login {
	interface View extends BaseView<Presenter> {
		void showDialog(String username, Bundle extra);

		void showFirstLoginFragment();

		void loginSuccess();
	}

	interface Presenter extends BasePresenter {

		void touristLogin(String OAID);

		void wxLogin(String appId, String appSecret, String code, String refToken);

		void selectLogin();
	}

	interface Model {

		/**
		 * Request methods hand their result to the given observer asynchronously instead of
		 * returning it.
		 */
		void phoneLogin(HashMap<String, String> phoneLoginParam, BaseObserver<BaseResponse<ResultNewPhoneLoginBody>> baseObserver);

		void wxLogin(HashMap<String, String> wxLoginParam, BaseObserver<BaseResponse<ResultWxLoginBody>> baseObserver);

		/**
		 * The account fields, selection and selectionArgs are passed through to
		 * AccountDbUtils.insertOrUpdateAccount by the model.
		 */
		void insertAccoutToDb(String user_id, String wx_app_id, String ref_token, String mobile, String code, String appid, String token, String user_name, String login_type, String selection, String[] selectionArgs);

		AccountInfo getLastLoginAccount();

		void tokenLogin(HashMap<String, String> tokenLoginParams, BaseObserver<BaseResponse<ResultTokenLoginBody>> baseObserver);

		void deleteDbUser();

	}
}
