package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogFileUtil;

import java.util.HashMap;

/**
 * 接口多态实现:渠道为空,不写单的渠道
 */

public class MultiSdkInterfaceNull implements MultiSdkInterface {


    @Override
    public void gameInit(SdkResultCallBack resultCallBack) {
        // Writes only to the log file; the result callback is not called, so init completion must
        // not depend on it here.
        LogFileUtil.getInstance().write2File("MultiSdkInterfaceNull   gameInit", 0);
    }

    @Override
    public void setSwitchAccountListener(Activity context, SdkResultCallBack resultCallBack) {

    }

    @Override
    public void gameLogin(final Activity context, int loginType, SdkResultCallBack resultCallBack) {
        // With a null activity there is nothing to post on, so the login request is silently
        // dropped.
        if (context != null) {
            // The Toast is posted through runOnUiThread so gameLogin can be called from a worker
            // thread without touching the UI off the main thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "当前上下文为空", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void gamePay(Activity context, String goodId, String goodName, double money, String object, String serverId,
                        String sname, int payType, int noLogin, SdkResultCallBack resultCallBack) {

    }

    @Override
    public void changeAccount(Activity activity, SdkResultCallBack resultCallBack) {

    }

    @Override
    public void setBackToGameLoginListener(Activity context, SdkResultCallBack resultCallBack) {

    }

    @Override
    public void showExitDialog(Activity context, SdkResultCallBack resultCallBack) {
        // No dialog is shown: the activity is finished at once, and a null activity makes the call
        // a no-op.
        if (context != null) {
            context.finish();
        }
    }

    @Override
    public void onStart(Activity context) {

    }

    @Override
    public void onRestart(Activity context) {

    }

    @Override
    public void onResume(Activity context) {

    }

    @Override
    public void onPause(Activity context) {

    }


    @Override
    public void onStop(Activity context) {

    }

    @Override
    public void onDestroy(Activity context) {

    }

    @Override
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity context, Intent intent) {

    }

    @Override
    public void submitRoleInfo(HashMap hashMap) {

    }

    @Override
    public void gameShare(int isShareBySdk, int shareScene, int shareType, Activity context, String title,
                          String description, String webPageUrl, String shareIconName, String shareIconPath, SdkResultCallBack resultCallBack) {

    }

    @Override
    public void goToForum(Activity context, HashMap<String, String> map, SdkResultCallBack resultCallBack) {

    }

    @Override
    public void onHandEvent(String action, Bundle bundle) {

    }

    @Override
    public void setUserIdCardListener(Activity context, String idCard, String name, SdkResultCallBack resultCallBack) {

    }

    @Override
    public void goToUserIdCardInputDialog(Activity context, SdkResultCallBack resultCallBack) {

    }


}
