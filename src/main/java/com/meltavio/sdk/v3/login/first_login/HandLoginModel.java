/*
 * Implements the login Model by sending each login or verification request through a CommonApi
 * service built by CommonNetworkApi, and by reading and writing saved accounts through
 * AccountDbUtils. Each network method hands the caller's observer to applySchedulers and composes
 * it onto the request, so results arrive only through that observer. Each database method closes
 * the database with closeDb once its work is done, and the read methods close their cursor first,
 * so no database handle is kept between calls. getUserId chains two sources: the database row from
 * getDbUserId first, then a text file in external files storage.
 */
package com.meltavio.sdk.v3.login.first_login;

import android.text.TextUtils;

import com.meltavio.sdk.library.storage.StorageHandler;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.db.AccountInfo;
import com.meltavio.sdk.v3.bean.result.ResultMiniAccountBody;
import com.meltavio.sdk.v3.bean.result.ResultNewPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.db.AccountCursorWrapper;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.utils.Utils;

import java.util.HashMap;

public class HandLoginModel implements HandLogin.Model {

    @Override
    public void tokenLogin(HashMap<String, String> requestbody, BaseObserver<BaseResponse<ResultTokenLoginBody>> observer) {


        // The composed result is not returned; delivery happens through the observer given to
        // applySchedulers.
        CommonNetworkApi.getService(CommonApi.class)
                .tokenLogin(requestbody)
                .compose(CommonNetworkApi.getInstance().applySchedulers(observer));
    }

    @Override
    public void phoneLogin(HashMap<String, String> requestbody, BaseObserver<BaseResponse<ResultNewPhoneLoginBody>> observer) {

        CommonNetworkApi.getService(CommonApi.class)
                .phoneLogin(requestbody)
                .compose(CommonNetworkApi.getInstance().applySchedulers(observer));
    }


    @Override
    public void getVerificationCode(HashMap<String, String> requestbody, BaseObserver<BaseResponse<String>> observer) {

        CommonNetworkApi.getService(CommonApi.class)
                .getVerificationCode(requestbody)
                .compose(CommonNetworkApi.getInstance().applySchedulers(observer));
    }

    @Override
    public void wxLogin(HashMap<String, String> requestbody, BaseObserver<BaseResponse<ResultWxLoginBody>> observer) {
        CommonNetworkApi.getService(CommonApi.class)
                .wxLogin(requestbody)
                .compose(CommonNetworkApi.getInstance().applySchedulers(observer));
    }

    @Override
    public void setLoginPassword(HashMap<String, String> requestbody, BaseObserver<BaseResponse<String>> observer) {
        CommonNetworkApi.getService(CommonApi.class)
                .setLoginPassword(requestbody)
                .compose(CommonNetworkApi.getInstance().applySchedulers(observer));
    }

    @Override
    public void userIdLogin(HashMap<String, String> requestbody, BaseObserver<BaseResponse<ResultMiniAccountBody>> observer) {

        CommonNetworkApi.getService(CommonApi.class)
                .userIdLogin(requestbody)
                .compose(CommonNetworkApi.getInstance().applySchedulers(observer));
    }

    @Override
    public void insertAccoutToDb(String user_id, String wx_app_id, String ref_token, String mobile, String code, String appid, String token, String user_name, String login_type, String selection, String[] selectArg) {

        // The selection and its arguments go through unchanged, so the caller decides which
        // existing row, if any, this write targets.
        AccountDbUtils.insertOrUpdateAccount(user_id, wx_app_id, ref_token, mobile, code, appid, token, user_name, login_type, selection, selectArg);
        // Closed straight after the write, like every read below, so each call opens and releases
        // the database on its own.
        AccountDbUtils.closeDb();
    }

    @Override
    public AccountInfo getLastLoginAccount() {
        AccountInfo accountInfo = null;
        // The wrapper is built outside the try, so an exception from the query itself is not
        // caught here and reaches the caller.
        AccountCursorWrapper cursor = new AccountCursorWrapper(AccountDbUtils.queryAllAccountDesc());
        cursor.moveToFirst();

        try {
            // If the first row cannot be read the exception is swallowed and null is returned, so
            // callers must check for null.
            accountInfo = cursor.getAccountInfo();
        } catch (Exception e) {

        } finally {
            cursor.close();
            AccountDbUtils.closeDb();
        }
        return accountInfo;
    }


    //获取微信信息
    @Override
    public AccountInfo getDbWxInfo() {
        AccountCursorWrapper queryWrapper = null;
        AccountInfo dbWxAccountInfo = null;
        try {
            // Filters on login_type 4; only the first matching row is read, so further rows with
            // that type are ignored.
            queryWrapper = new AccountCursorWrapper(AccountDbUtils.queryAccount("login_type=?", new String[]{"4"}));

            queryWrapper.moveToFirst();
            dbWxAccountInfo = queryWrapper.getAccountInfo();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The null check is needed because the query can throw before the wrapper is assigned,
            // and closeDb still runs either way.
            if (queryWrapper != null) {
                queryWrapper.close();
            }
            AccountDbUtils.closeDb();
        }
        return dbWxAccountInfo;


    }


    @Override
    public String getDbUserId() {

        AccountCursorWrapper queryWrapper = null;
        // Starts as an empty string, so when no login_type 3 row exists or reading fails the
        // method returns "" rather than null.
        String userId = "";
        try {
            queryWrapper = new AccountCursorWrapper(AccountDbUtils.queryAccount("login_type=?", new String[]{"3"}));

            queryWrapper.moveToFirst();
            AccountInfo touristAccountInfo = queryWrapper.getAccountInfo();
            // The id can still be null if the stored row has none; getUserId's isEmpty check
            // treats that the same as "".
            userId = touristAccountInfo.getUser_id();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (queryWrapper != null) {
                queryWrapper.close();
            }
            AccountDbUtils.closeDb();
        }
        return userId;

    }


    /**
     * 1.读取本地数据库
     * 2.读取外部存储中保存的游客账号
     */
    @Override
    public String getUserId() {


        String localUserId = getDbUserId();
        String touristId = localUserId;

        // isEmpty covers both null and "": for example, a missing row gives "" from getDbUserId,
        // so control goes to the file read instead.
        if (!TextUtils.isEmpty(localUserId)) {
            return touristId;
        } else {
            //2.读取外部存储文件
            try {
                // Reads the file named touristId.txt from the app's external files directory
                // through StorageHandler.
                touristId = StorageHandler.getInstance()
                        .readFromExternalFilesDir(Utils.getContext(), "touristId.txt");

            } catch (Exception e) {
                // On a read failure touristId still holds the empty database value, so the caller
                // gets "" or null, never an exception.
                e.printStackTrace();
            }
        }
        return touristId;
    }


}
