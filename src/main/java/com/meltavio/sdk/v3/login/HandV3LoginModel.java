/*
 * Carries out the login model: three network logins and the saved-account store. Each login sends
 * its parameter map to the matching CommonApi endpoint and passes the caller's observer to
 * applySchedulers, so results reach the caller asynchronously. The account methods work through
 * AccountDbUtils and close the database once their work is done, including when reading or
 * deleting fails.
 */
package com.meltavio.sdk.v3.login;

import android.util.Log;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.result.ResultNewPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.db.AccountCursorWrapper;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;

import java.util.HashMap;

public class HandV3LoginModel implements HandV3Login.Model {

    @Override
    public void phoneLogin(HashMap<String, String> phoneLoginParam, BaseObserver<BaseResponse<ResultNewPhoneLoginBody>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .phoneLogin(phoneLoginParam)
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    /**
     * 微信登录
     *
     * @param wxLoginParam
     * @param baseObserver
     */
    @Override
    public void wxLogin(HashMap<String, String> wxLoginParam, BaseObserver<BaseResponse<ResultWxLoginBody>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .wxLogin(wxLoginParam)
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    /**
     * 向数据库插入或更新用户信息
     *
     * @param user_id
     * @param wx_app_id
     * @param ref_token
     * @param mobile
     * @param code
     * @param appid
     * @param token
     * @param user_name
     * @param login_type
     * @param selection
     * @param selectionArgs
     */

    @Override
    public void insertAccoutToDb(String user_id, String wx_app_id, String ref_token, String mobile, String code, String appid, String token, String user_name, String login_type, String selection, String[] selectionArgs) {
        // The fields and the selection go straight through; the database is closed right after.
        AccountDbUtils.insertOrUpdateAccount(user_id, wx_app_id, ref_token, mobile, code, appid, token, user_name, login_type, selection, selectionArgs);
        AccountDbUtils.closeDb();
    }

    /**
     * 获取上一次登录的账号
     *
     * @return
     */
    @Override
    public AccountInfo getLastLoginAccount() {
        // Only the first row returned by queryAllAccountDesc is read.
        AccountCursorWrapper accountCursorWrapper = new AccountCursorWrapper(AccountDbUtils.queryAllAccountDesc());
        accountCursorWrapper.moveToFirst();
        AccountInfo accountInfo = null;
        try {
            // Any exception while reading is swallowed, so the caller gets null instead of an
            // error.
            accountInfo = accountCursorWrapper.getAccountInfo();
        } catch (Exception e) {
        } finally {
            // The cursor and the database are closed whether or not reading succeeded.
            accountCursorWrapper.close();
            AccountDbUtils.closeDb();
        }
        return accountInfo;
    }

    @Override
    public void tokenLogin(HashMap<String, String> tokenLoginParams, BaseObserver<BaseResponse<ResultTokenLoginBody>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .tokenLogin(tokenLoginParams)
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    @Override
    public void deleteDbUser() {
        try {
            // Called with a null selection and null arguments; failures are logged, not thrown,
            // and the database is closed either way.
            AccountDbUtils.deleteAccount(null, null);
        } catch (Exception e) {
            Log.e("okhttp======","deleteDbUser: "+e.getMessage());
        } finally {
            AccountDbUtils.closeDb();
        }
    }
}
