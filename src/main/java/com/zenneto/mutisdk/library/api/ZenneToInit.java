/*
 * Plugin that ZenneToSdk instantiates by name. Init reports success, then hands the activity to
 * the InitActivity singleton and flags the reward-video singleton, and each lifecycle hook is
 * relayed to InitActivity. All state lives in those singletons, so every instance created by a
 * fresh init drives the same objects.
 */
package com.zenneto.mutisdk.library.api;

import android.app.Activity;
import android.util.Log;

import com.zenneto.mutisdk.callback.InitCallback;
import com.zenneto.mutisdk.plugins.InitActivity;
import com.zenneto.mutisdk.plugins.RewardVideoActivity;

/**
 * Plugin that ZenneToSdk creates by class name. Each lifecycle hook runs the base no-op first, then
 * forwards to the InitActivity singleton.
 */
public class ZenneToInit extends ZenneToPlugin {

    @Override
    protected void onZenneToInit(Activity activity, InitCallback initCallback) {
        // Success is reported synchronously before pushInit runs, so the caller hears of it even
        // if a later step throws. RewardVideoActivity relies on this to set its retry flag again
        // during its own re-init.
        initCallback.onInitSucceed();
        Log.i("ZenneToSdk", "========ZenneToInit onZenneToInit==============");
        InitActivity.getInstance().pushInit(activity);
        RewardVideoActivity.getInstance().setInitSdk(true);
    }

    @Override
    protected void onResume(Activity activity) {
        super.onResume(activity);
        InitActivity.getInstance().onResume(activity);
    }

    @Override
    protected void onStop(Activity activity) {
        super.onStop(activity);
        InitActivity.getInstance().onStop(activity);
    }

    @Override
    protected void onPause(Activity activity) {
        super.onPause(activity);
        InitActivity.getInstance().onPause(activity);
    }

    @Override
    protected void onStart(Activity activity) {
        super.onStart(activity);
        InitActivity.getInstance().onStart(activity);
    }

    @Override
    protected void onRestart(Activity activity) {
        super.onRestart(activity);
        InitActivity.getInstance().onRestart(activity);
    }

    @Override
    protected void onDestroy(Activity activity) {
        super.onDestroy(activity);
        InitActivity.getInstance().onDestroy(activity);
    }
}
