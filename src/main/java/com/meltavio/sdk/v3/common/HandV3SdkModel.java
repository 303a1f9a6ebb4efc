package com.meltavio.sdk.v3.common;

import android.util.Log;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.result.ResultBindStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultInGameBody;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.db.AccountCursorWrapper;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.utils.RequestMapUtils;

import java.util.HashMap;

/**
 * Runs the SDK requests through CommonNetworkApi and reads and writes the local account table.
 */
public class HandV3SdkModel implements HandV3SdkHandler.Model {

    /**
     * 是否需要实名认证
     */
    @Override
    public void isRealName(String userId, BaseObserver<BaseResponse<ResultIsRealNameBody>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .isJustRealName(RequestMapUtils.getInstance().isRealName(userId))
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    /**
     * 提交角色信息
     */
    @Override
    public void submitRoleInfo(HashMap<String, Object> roleInfo, BaseObserver<BaseResponse<String>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .submitRoleInfo(RequestMapUtils.getInstance().submitRoleInfo(roleInfo))
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    /**
     * 进入游戏
     */
    @Override
    public void inGame(BaseObserver<BaseResponse<ResultInGameBody>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .inGame(RequestMapUtils.getInstance().inGame())
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    /**
     * 查询手机绑定状态
     */
    @Override
    public void queryBindStatus(BaseObserver<BaseResponse<ResultBindStatusBody>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .queryBindStatus(RequestMapUtils.getInstance().queryBindStatus())
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    @Override
    public void tokenLogin(HashMap<String, String> tokenLoginParams, BaseObserver<BaseResponse<ResultTokenLoginBody>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .tokenLogin(tokenLoginParams)
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    @Override
    public void wxLogin(HashMap<String, String> wxLoginParam, BaseObserver<BaseResponse<ResultWxLoginBody>> baseObserver) {
        CommonNetworkApi.getService(CommonApi.class)
                .wxLogin(wxLoginParam)
                .compose(CommonNetworkApi.getInstance()
                        .applySchedulers(baseObserver));
    }

    /**
     * 获取上一次登录的账号，没有则返回null
     */
    @Override
    public AccountInfo getLastLoginAccount() {
        return readFirst(new AccountCursorWrapper(AccountDbUtils.queryAllAccountDesc()));
    }

    /**
     * 按用户名查询账号，没有则返回null
     */
    @Override
    public AccountInfo getAccountInfo(String username) {
        return readFirst(new AccountCursorWrapper(AccountDbUtils.queryAccount("user_name=?", new String[]{username})));
    }

    private AccountInfo readFirst(AccountCursorWrapper accountCursorWrapper) {
        accountCursorWrapper.moveToFirst();
        AccountInfo accountInfo = null;
        // An empty cursor throws here; null is returned then.
        try {
            accountInfo = accountCursorWrapper.getAccountInfo();
        } catch (Exception e) {
        } finally {
            accountCursorWrapper.close();
            AccountDbUtils.closeDb();
        }
        return accountInfo;
    }

    @Override
    public void insertAccoutToDb(String user_id, String wx_app_id, String ref_token, String mobile, String code, String appid, String token, String user_name, String login_type, String selection, String[] selectionArgs) {
        AccountDbUtils.insertOrUpdateAccount(user_id, wx_app_id, ref_token, mobile, code, appid, token, user_name, login_type, selection, selectionArgs);
        AccountDbUtils.closeDb();
    }

    @Override
    public void deleteDbUser(String selection, String[] selectionArgs) {
        try {
            AccountDbUtils.deleteAccount(selection, selectionArgs);
        } catch (Exception e) {
            Log.e("okhttp======", "deleteDbUser: " + e.getMessage());
        } finally {
            AccountDbUtils.closeDb();
        }
    }
}
