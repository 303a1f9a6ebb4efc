/*
 * Lists every call a channel must handle: init, login and account switching, pay, exit, activity
 * lifecycle events, role info, share, forum, generic events and identity checks. Results come back
 * only through SdkResultCallBack, and the lifecycle and role calls return nothing.
 */
package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;

import java.util.HashMap;

/**
 * 渠道接口:每个渠道(MeltaVioSdk、VivoSdk、MultiSdkInterfaceNull)实现一次,
 * MultiSdkHandler 通过 MultiSdkInterfaceImpl 取到当前渠道并转发调用。
 */
public interface MultiSdkInterface {

    /**
     * This is the only call without an Activity. The implementations get one when
     * MultiSdkInterfaceUtil constructs them.
     */
    void gameInit(SdkResultCallBack resultCallBack);

    void gameLogin(Activity activity, int loginType, SdkResultCallBack resultCallBack);

    void setSwitchAccountListener(Activity activity, SdkResultCallBack resultCallBack);

    void changeAccount(Activity activity, SdkResultCallBack resultCallBack);

    void setBackToGameLoginListener(Activity activity, SdkResultCallBack resultCallBack);

    void gamePay(Activity activity, String goodId, String goodName, double money, String object,
                 String serverId, String sname, int payType, int noLogin, SdkResultCallBack resultCallBack);

    void showExitDialog(Activity activity, SdkResultCallBack resultCallBack);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * A raw HashMap, so keys and value types are not checked at compile time. The example passes
     * only String values.
     */
    void submitRoleInfo(HashMap hashMap);

    /**
     * Here isShareBySdk and the scene and type come before the activity, unlike the other calls,
     * which take the activity first.
     */
    void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title, String description,
                   String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack resultCallBack);

    void goToForum(Activity activity, HashMap<String, String> params, SdkResultCallBack resultCallBack);

    void onHandEvent(String action, Bundle bundle);

    void setUserIdCardListener(Activity activity, String idCard, String name, SdkResultCallBack resultCallBack);

    void goToUserIdCardInputDialog(Activity activity, SdkResultCallBack resultCallBack);
}
