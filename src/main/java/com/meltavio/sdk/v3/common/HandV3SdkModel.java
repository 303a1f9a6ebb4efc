/*
 * Each network method builds its parameter map with RequestMapUtils, creates a CommonApi call on
 * the SDK server and composes it with applySchedulers. That transformer subscribes the caller's
 * observer on an io thread and delivers results on the main thread. Account lookups and deletes go
 * straight to AccountDbUtils and then close the shared database, so each later database call
 * reopens it.
 */
package com.meltavio.sdk.v3.common;

import android.util.Log;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.result.ResultBindStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultInGameBody;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.db.AccountCursorWrapper;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.login.HandV3LoginModel;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.utils.RequestMapUtils;

import java.util.HashMap;

/**
 * Runs the SDK requests through CommonNetworkApi and reads and writes the local account table.
 * Token login, WeChat login, the last account and the account writes are HandV3LoginModel's.
 */
public class HandV3SdkModel extends HandV3LoginModel implements HandV3SdkHandler.Model {

    /**
     * 是否需要实名认证
     */
    @Override
    public void isRealName(String userId, BaseObserver<BaseResponse<ResultIsRealNameBody>> baseObserver) {
        // The result of compose is not kept; the transformer itself subscribes baseObserver, and
        // that subscription is what starts the request.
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

    /**
     * 按用户名查询账号，没有则返回null
     */
    @Override
    public AccountInfo getAccountInfo(String username) {
        // Matches on user_name; the selection already contains a placeholder, so AccountDbUtils
        // uses it unchanged, and a null username produces a query that returns no rows.
        AccountCursorWrapper accountCursorWrapper = new AccountCursorWrapper(AccountDbUtils.queryAccount("user_name=?", new String[]{username}));
        // Rows come newest first, so when a user name appears more than once the most recently
        // written row is read.
        accountCursorWrapper.moveToFirst();
        AccountInfo accountInfo = null;
        // An empty cursor throws here; null is returned then.
        try {
            accountInfo = accountCursorWrapper.getAccountInfo();
        } catch (Exception e) {
        } finally {
            accountCursorWrapper.close();
            // Closing the helper here means the next database call rebuilds it through getDb.
            AccountDbUtils.closeDb();
        }
        return accountInfo;
    }

    @Override
    public void deleteDbUser(String selection, String[] selectionArgs) {
        try {
            // A bare column name such as "user_id" becomes "user_id=?", and any null argument
            // makes the delete do nothing.
            AccountDbUtils.deleteAccount(selection, selectionArgs);
        } catch (Exception e) {
            Log.e("okhttp======", "deleteDbUser: " + e.getMessage());
        } finally {
            // Sits in finally, so the helper is released even after a failed delete.
            AccountDbUtils.closeDb();
        }
    }
}
