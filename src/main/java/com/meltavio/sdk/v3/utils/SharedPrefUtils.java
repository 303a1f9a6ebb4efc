/*
 * Reads and writes three preference files. put, getValue and remove use the config file through
 * Utils.getContext(). putSelectBean and getSelectBean keep a SelectPhone list as one JSON string
 * in the meltavio file through a cached static handle. getMiniUserId and setMiniUserId use the
 * summer_prefs file, and the two public key constants at the end are not read in this class.
 */
package com.meltavio.sdk.v3.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.sx.http.gson.Gson;
import com.sx.http.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SharedPrefUtils {

    /**
     * Filled from whichever context first reaches putSelectBean or getSelectBean; later context
     * arguments are ignored for this file.
     */
    private static SharedPreferences sp;
    private static final String FILE_NAME = "meltavio";

    /**
     * 保存在手机里面的文件名
     */
    private static final String FG_PREFS = "summer_prefs";
    private static final String MINI_USER = "miniuser";

    /**
     * 储存
     *
     * @param key   键
     * @param value 值
     */
    public static <T> void put(final String key, final T value) {
        // Runs on the calling thread: apply updates the in-memory values at once and in call
        // order (the file is written in the background), so a getValue right after put sees it.
        new Runnable() {
            @Override
            public void run() {
                // Empty or null keys and null values are ignored. Types other than the five listed
                // store nothing.
                if (!TextUtils.isEmpty(key) && value != null) {
                    SharedPreferences sharedPreferences = Utils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    if (value instanceof String) {
                        editor.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    }
                    editor.apply();
                }
            }
        }.run();

    }

    /**
     * 获取
     *
     * @param key      键
     * @param classOfT 类型
     * @param <T>      类型
     * @return 值
     */
    public static <T> T getValue(String key, Class<T> classOfT) {
        SharedPreferences sharedPreferences = Utils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // The preference file is opened before the key check, so Utils.getContext() must be ready
        // even when the key turns out to be empty.
        if (TextUtils.isEmpty(key) || classOfT == null)
            return null;
        String className = classOfT.getSimpleName();
        // A missing key yields "", -1, -1L, -1f or false, so a stored -1 or false cannot be told
        // apart from an absent entry. Reading a key saved with another type throws
        // ClassCastException from SharedPreferences.
        if ("String".equals(className)) {
            return (T) sharedPreferences.getString(key, "");
        } else if ("Integer".equals(className)) {
            return (T) Integer.valueOf(sharedPreferences.getInt(key, -1));
        } else if ("Long".equals(className)) {
            return (T) Long.valueOf(sharedPreferences.getLong(key, -1L));
        } else if ("Float".equals(className)) {
            return (T) Float.valueOf(sharedPreferences.getFloat(key, -1f));
        } else if ("Boolean".equals(className)) {
            return (T) Boolean.valueOf(sharedPreferences.getBoolean(key, false));
        } else {
            return null;
        }
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key 键
     */
    public static void remove(String key) {
        SharedPreferences sharedPreferences = Utils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, unlike put; its success result is
        // dropped.
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * Name of the file shared by put, getValue and remove, distinct from FILE_NAME and FG_PREFS.
     */
    private static final String NAME = "config";    //保存的文件名


    public static void putSelectBean(Context context, List<SelectPhone> selectPhones, String key) {

        if (sp == null) {
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor edit = sp.edit();
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(selectPhones);
        edit.putString(key, strJson);
        // Synchronous write, so a getSelectBean right after sees the new JSON even from another
        // thread.
        edit.commit();

    }

    /**
     * 从SharedPreferences中获取数据（List）
     */
    public static List<SelectPhone> getSelectBean(Context context, String key) {

        if (sp == null) {
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        // null when the key has never been written.
        String strJson = sp.getString(key, null);
        Log.e("====", "getSelectBean: json   >>>   " + strJson);
        //转换成list
        Type type = new TypeToken<List<SelectPhone>>() {
        }.getType();
        return gson.fromJson(strJson, type);
    }


    /**
     * 获取miniUserId
     */
    public static String getMiniUserId(Context context) {
        // A null context or a missing key both return "", so callers cannot tell them apart.
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
            return sharedPreferences.getString(MINI_USER, "");
        }
        return "";
    }

    /**
     * 保存miniUserId
     */
    public static void setMiniUserId(Context context, String miniUserId) {
        // Unlike the getter, there is no null check, so the context must not be null.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FG_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(MINI_USER, miniUserId);
        // apply writes the file asynchronously, as put does; the other writes here commit.
        editor.apply();
    }

    /**
     * Key names exposed for callers; this class does not read or write them itself.
     */
    public static final String REMAIN_PLAYER_TIME = "RemainPlayerTime";
    public static final String IS_INTERCEPT_WECHAT = "isInterceptWechat";

}
