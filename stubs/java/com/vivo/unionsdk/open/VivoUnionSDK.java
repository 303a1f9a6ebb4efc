// Stand-in for the vivo union SDK (vivo store sign-in, billing and role/real-name services, which no
// registry serves). Only what VivoSdk calls. There is no vivo account and no vivo payment here:
// login is cancelled and pay is cancelled (-1) unless a test or run sets a result through the
// static hooks below (setAccount, logout, setPayResult, setRealNameInfo, addMissedOrder); what the
// SDK hands over is kept for tests (appId, lastPayInfo, completedOrders, lastRoleInfo).
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";

    private static String sAppId;
    private static VivoAccountCallback sAccountCallback;
    private static MissOrderEventHandler sMissOrderEventHandler;
    private static VivoRoleInfo sRoleInfo;
    private static VivoPayInfo sLastPayInfo;
    private static final List<String> sCompletedOrders = new ArrayList<>();
    private static final List<OrderResultInfo> sMissedOrders = new ArrayList<>();

    // the vivo account the stand-in "signs in" with (none by default)
    private static String sUserName;
    private static String sOpenId;
    private static String sAuthToken;
    // -1 = cancelled
    private static int sPayResult = -1;
    private static boolean sRealName = false;
    private static int sAge = 0;

    public static void initSdk(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "initSdk " + appId);
        sAppId = appId;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        // Answers inside this call and shows no sign-in screen: the account set through setAccount
        // logs in, otherwise the login is cancelled, and with no registered callback nothing
        // happens.
        Log.i(TAG, "login " + sOpenId);
        if (sAccountCallback == null) {
            return;
        }
        if (sOpenId != null) {
            sAccountCallback.onVivoAccountLogin(sUserName, sOpenId, sAuthToken);
        } else {
            sAccountCallback.onVivoAccountLoginCancel();
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // The callback runs before payV2 returns and no cashier is shown; the result is whatever
        // setPayResult set, and the transaction number is made up from the clock only for result 0
        // (null otherwise).
        sLastPayInfo = payInfo;
        String cpOrderNumber = payInfo.getParams().get("cpOrderNumber");
        String transNo = sPayResult == 0 ? "vivo" + System.currentTimeMillis() : null;
        Log.i(TAG, "payV2 " + cpOrderNumber + " -> " + sPayResult);
        callback.onVivoPayResult(sPayResult, new OrderResultInfo(cpOrderNumber, transNo));
    }

    public static void reportOrderComplete(List<String> transNos, boolean isMissOrder) {
        Log.i(TAG, "reportOrderComplete " + transNos + " " + isMissOrder);
        sCompletedOrders.addAll(transNos);
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        sRoleInfo = roleInfo;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        callback.onGetRealNameInfoSucc(sRealName, sAge);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        callback.onReadResult("");
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderEventHandler = handler;
    }

    public static void queryMissOrderResult(String openId) {
        Log.i(TAG, "queryMissOrderResult " + openId + " " + sMissedOrders.size());
        if (sMissOrderEventHandler == null || sMissedOrders.isEmpty()) {
            return;
        }
        // The pending orders are copied and cleared before process runs, so each one is handed
        // over once; the openId is only logged, never matched against the orders.
        List<OrderResultInfo> orders = new ArrayList<>(sMissedOrders);
        sMissedOrders.clear();
        sMissOrderEventHandler.process(orders);
    }

    // ---- hooks for tests and runs (not part of the vivo SDK) ----

    /** The vivo account the next login answers with; openId null = no account (login cancelled). */
    public static void setAccount(String userName, String openId, String authToken) {
        sUserName = userName;
        sOpenId = openId;
        sAuthToken = authToken;
    }

    /** The vivo account logs out: onVivoAccountLogout(code). */
    public static void logout(int code) {
        if (sAccountCallback != null) {
            sAccountCallback.onVivoAccountLogout(code);
        }
    }

    /** The result of the following payV2 calls: 0 paid, -1 cancelled (default), other failed. */
    public static void setPayResult(int code) {
        sPayResult = code;
    }

    /** What getRealNameInfo answers (default false, 0). */
    public static void setRealNameInfo(boolean isRealName, int age) {
        sRealName = isRealName;
        sAge = age;
    }

    /** A missed order the next queryMissOrderResult hands to the handler. */
    public static void addMissedOrder(String cpOrderNumber, String transNo) {
        sMissedOrders.add(new OrderResultInfo(cpOrderNumber, transNo));
    }

    public static String appId() {
        return sAppId;
    }

    public static VivoPayInfo lastPayInfo() {
        return sLastPayInfo;
    }

    /** Every transaction number reported through reportOrderComplete. */
    public static List<String> completedOrders() {
        return new ArrayList<>(sCompletedOrders);
    }

    public static VivoRoleInfo lastRoleInfo() {
        return sRoleInfo;
    }
}
