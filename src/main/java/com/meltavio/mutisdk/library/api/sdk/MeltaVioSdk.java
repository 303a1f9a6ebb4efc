/*
 * Adapts the multi-SDK interface by forwarding calls to the HandV3Sdk singleton, fetched with
 * getInstance() on every call rather than cached. The activity given to the constructor is used
 * only by gameInit, while every other call passes on the activity it receives. Init, login,
 * account switching, pay, exit, ID-card and destroy calls pass their arguments and callbacks
 * through unchanged, so results reach the caller from HandV3Sdk rather than from this class. The
 * other lifecycle hooks and role submission only log, and the event, share and forum calls have
 * empty bodies.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.common.HandV3Sdk;

import java.util.HashMap;

/**
 * Forwards the multi-SDK calls to HandV3Sdk.
 */
public class MeltaVioSdk implements MultiSdkInterface {

    private static final String TAG = "MeltaVioSdk";
    /**
     * Set once in the constructor and read only by gameInit; no other method uses it.
     */
    private Activity initActivity;

    public MeltaVioSdk(Activity activity) {
        this.initActivity = activity;
    }

    @Override
    public void gameInit(final SdkResultCallBack initListener) {
        MultiLogUtil.i(TAG, "-------gameInit---------");
        // HandV3Sdk is initialised with the constructor's activity, not with an activity passed at
        // call time.
        HandV3Sdk.getInstance().gameInit(initActivity, initListener);
    }

    @Override
    public void gameLogin(final Activity activity, int selectType, final SdkResultCallBack loginListener) {
        MultiLogUtil.i(TAG, "-------gameLogin--已热更--");
        // selectType is forwarded as given, with no range check here.
        HandV3Sdk.getInstance().gameLogin(activity, selectType, loginListener);
    }

    @Override
    public void changeAccount(final Activity activity, final SdkResultCallBack changeAccountListener) {
        MultiLogUtil.i(TAG, "-------changeAccount---------");
        HandV3Sdk.getInstance().changeAccount(activity, changeAccountListener);
    }

    @Override
    public void setBackToGameLoginListener(Activity activity, final SdkResultCallBack sdkResultCallBack) {
        MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");
        HandV3Sdk.getInstance().setBackToGameLoginListener(activity, sdkResultCallBack);
    }

    @Override
    public void setSwitchAccountListener(Activity activity, final SdkResultCallBack changeAccount) {
        MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");
        HandV3Sdk.getInstance().setSwitchAccountListener(activity, changeAccount);
    }

    @Override
    public void gamePay(final Activity activity, String goodId, String goodName, double money, String object,
                        String serverId, String sname, int payType, int noLogin,
                        final SdkResultCallBack payListener) {
        // Unlike most forwarding methods, payment writes no log line; all ten arguments go through
        // in the same order, with the amount as a double.
        HandV3Sdk.getInstance().gamePay(activity, goodId, goodName, money, object, serverId, sname,
                payType, noLogin, payListener);
    }

    @Override
    public void showExitDialog(final Activity activity, final SdkResultCallBack logoutListener) {
        MultiLogUtil.i(TAG, "-------showExitDialog---------");
        HandV3Sdk.getInstance().showExitDialog(activity, logoutListener);
    }

    @Override
    public void onStart(Activity activity) {
        // Start is only logged, so HandV3Sdk gets no start notice through this class.
        MultiLogUtil.i(TAG, "-------onStart---------");
    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onRestart---------");
    }

    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG, "-------onResume---------");
    }

    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG, "-------onPause---------");
    }

    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStop---------");
    }

    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG, "-------onDestroy---------");
        // Of all the lifecycle hooks here, only destroy reaches HandV3Sdk.
        HandV3Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Activity results are logged and then dropped; requestCode, resultCode and data are not
        // passed on.
        MultiLogUtil.i(TAG, "-------onActivityResult---------");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG, "-------onNewIntent---------");
    }

    @Override
    public void submitRoleInfo(HashMap hashMap) {
        // The map is never read or forwarded, so role info goes nowhere past this log line.
        MultiLogUtil.i(TAG, "-------submitRoleInfo---------");
    }

    /**
     * The body is empty, so the event name and bundle are ignored.
     */
    @Override
    public void onHandEvent(String eventName, Bundle onBundle) {
    }

    /**
     * The body is empty and sdkResultCallBack is never invoked, so a caller waiting for a share
     * result gets none.
     */
    @Override
    public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title,
                          String description, String webPageUrl, String shareIconName, String shareIconPath,
                          final SdkResultCallBack sdkResultCallBack) {
    }

    /**
     * As with sharing, the params are ignored and the callback is never invoked.
     */
    @Override
    public void goToForum(Activity activity, HashMap<String, String> params, SdkResultCallBack sdkResultCallBack) {
    }

    @Override
    public void setUserIdCardListener(Activity activity, String idCard, String name, SdkResultCallBack sdkResultCallBack) {
        // The ID card number and name are forwarded as given, without checks in this class.
        HandV3Sdk.getInstance().setUserIdCardListener(activity, idCard, name, sdkResultCallBack);
    }

    @Override
    public void goToUserIdCardInputDialog(Activity activity, SdkResultCallBack resultCallBack) {
        HandV3Sdk.getInstance().goToUserIdCardInputDialog(activity, resultCallBack);
    }
}
