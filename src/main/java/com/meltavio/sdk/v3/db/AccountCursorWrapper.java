/*
 * Turns the row under the cursor into an AccountInfo by looking up each column by name, so the
 * cursor must come from a query that selects every account column.
 */
package com.meltavio.sdk.v3.db;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.meltavio.sdk.v3.bean.db.AccountInfo;

/**
 * 把账号表的当前行读成 AccountInfo; 游标不在有效行上时抛异常。
 */
public class AccountCursorWrapper extends CursorWrapper {

    public AccountCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Does not move the cursor, so callers position it first; a column missing from the query
     * makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    public AccountInfo getAccountInfo() {
        AccountInfo info = new AccountInfo();
        info.setUser_id(getString(getColumnIndexOrThrow(AccountDbUtils.USER_ID)));
        info.setWx_app_id(getString(getColumnIndexOrThrow(AccountDbUtils.WX_APP_ID)));
        info.setRef_token(getString(getColumnIndexOrThrow(AccountDbUtils.REF_TOKEN)));
        info.setMobile(getString(getColumnIndexOrThrow(AccountDbUtils.MOBILE)));
        info.setCode(getString(getColumnIndexOrThrow(AccountDbUtils.CODE)));
        info.setAppid(getString(getColumnIndexOrThrow(AccountDbUtils.APPID)));
        info.setToken(getString(getColumnIndexOrThrow(AccountDbUtils.TOKEN)));
        info.setUser_name(getString(getColumnIndexOrThrow(AccountDbUtils.USER_NAME)));
        info.setLogin_type(getString(getColumnIndexOrThrow(AccountDbUtils.LOGIN_TYPE)));
        return info;
    }
}
