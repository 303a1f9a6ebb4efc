/*
 * Keeps logged-in accounts in one SQLite table behind a lazily built helper shared by synchronized
 * static methods. Each write stamps its row with a strictly increasing time so queries return the
 * newest first. Every selection goes through where(), which accepts bare column names, and
 * matchesNothing(), which turns a null argument into an empty query, an insert in place of an
 * update, or a skipped delete. closeDb drops the helper, and the next call reopens the database.
 */
package com.meltavio.sdk.v3.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltavio.sdk.library.app.GameApplication;

/**
 * 本地账号表 (登录过的账号)。selection 可以是完整条件 ("user_name=?"),
 * 也可以只是列名 ("user_id"), 列名按 "列名=?" 处理。值一律作为参数传入。
 */
public class AccountDbUtils {
    private static final String DB_NAME = "hand_v3_account.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE = "account";

    public static final String USER_ID = "user_id";
    public static final String WX_APP_ID = "wx_app_id";
    public static final String REF_TOKEN = "ref_token";
    public static final String MOBILE = "mobile";
    public static final String CODE = "code";
    public static final String APPID = "appid";
    public static final String TOKEN = "token";
    public static final String USER_NAME = "user_name";
    public static final String LOGIN_TYPE = "login_type";
    /** 最后写入时间, 用于 "最新的在前" */
    public static final String LOGIN_TIME = "login_time";

    /**
     * Created on first use and reset to null by closeDb.
     */
    private static DbHelper sHelper;
    /**
     * The last stamp handed out, held in memory only, so after a restart the stamps start again
     * from the clock.
     */
    private static long sLastTime;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + USER_ID + " TEXT, " + WX_APP_ID + " TEXT, " + REF_TOKEN + " TEXT, "
                    + MOBILE + " TEXT, " + CODE + " TEXT, " + APPID + " TEXT, " + TOKEN + " TEXT, "
                    + USER_NAME + " TEXT, " + LOGIN_TYPE + " TEXT, " + LOGIN_TIME + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase getDb() {
        if (sHelper == null) {
            sHelper = new DbHelper(GameApplication.getContext());
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * 只给了列名时补成 "列名=?"
     */
    private static String where(String selection) {
        // A selection without a placeholder is taken as a single column, so "user_id" becomes
        // "user_id=?"; a full condition such as "user_name=?" passes through, and null stays null
        // so the whole table is affected.
        if (selection != null && !selection.contains("?")) {
            return selection + "=?";
        }
        return selection;
    }

    /**
     * SQLite 不能绑定 null; "列=NULL" 本来也匹配不到任何行
     */
    private static boolean matchesNothing(String selection, String[] selectionArgs) {
        // With no selection or no arguments there is nothing to bind, so the call goes ahead.
        if (selection == null || selectionArgs == null) {
            return false;
        }
        for (String arg : selectionArgs) {
            if (arg == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 有符合 selection 的行就更新, 否则插入一行
     */
    public static synchronized void insertOrUpdateAccount(String user_id, String wx_app_id, String ref_token, String mobile, String code, String appid, String token, String user_name, String login_type, String selection, String[] selectionArgs) {
        ContentValues values = new ContentValues();
        values.put(USER_ID, user_id);
        values.put(WX_APP_ID, wx_app_id);
        values.put(REF_TOKEN, ref_token);
        values.put(MOBILE, mobile);
        values.put(CODE, code);
        values.put(APPID, appid);
        values.put(TOKEN, token);
        values.put(USER_NAME, user_name);
        values.put(LOGIN_TYPE, login_type);
        // 同一毫秒内的两次写入也要分出先后
        sLastTime = Math.max(System.currentTimeMillis(), sLastTime + 1);
        values.put(LOGIN_TIME, sLastTime);

        SQLiteDatabase db = getDb();
        int rows = 0;
        // A null selection or any null argument skips the update, so the values go in as a new
        // row.
        if (selection != null && !matchesNothing(selection, selectionArgs)) {
            rows = db.update(TABLE, values, where(selection), selectionArgs);
        }
        // Zero updated rows means nothing matched, so a new row is inserted; when several rows
        // match, all of them are updated and nothing is inserted.
        if (rows == 0) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * Closes and forgets the helper so the next getDb builds a new one.
     */
    public static synchronized void closeDb() {
        if (sHelper != null) {
            sHelper.close();
            sHelper = null;
        }
    }

    /**
     * 全部账号, 最近写入的在前
     */
    public static synchronized Cursor queryAllAccountDesc() {
        return getDb().query(TABLE, null, null, null, null, null, LOGIN_TIME + " DESC, _id DESC");
    }

    public static synchronized Cursor queryAccount(String selection, String[] selectionArgs) {
        String order = LOGIN_TIME + " DESC, _id DESC";
        if (matchesNothing(selection, selectionArgs)) {
            // "0" is a condition no row satisfies, so the caller gets an empty cursor with the
            // usual columns instead of a bind error.
            return getDb().query(TABLE, null, "0", null, null, null, order);
        }
        return getDb().query(TABLE, null, where(selection), selectionArgs, null, null, order);
    }

    /**
     * (null, null) 删除全部
     */
    public static synchronized void deleteAccount(String selection, String[] selectionArgs) {
        if (matchesNothing(selection, selectionArgs)) {
            return;
        }
        // A null selection and null arguments reach SQLiteDatabase.delete unchanged, which removes
        // every row.
        getDb().delete(TABLE, where(selection), selectionArgs);
    }
}
