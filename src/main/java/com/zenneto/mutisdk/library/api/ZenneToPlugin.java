package com.zenneto.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;

import com.zenneto.mutisdk.callback.InitCallback;

/**
 * Base for the plugin that ZenneToSdk builds by reflection. Only onZenneToInit must be implemented;
 * every other hook does nothing unless a subclass overrides it.
 */
public abstract class ZenneToPlugin {
    protected abstract void onZenneToInit(Activity activity, InitCallback initCallback);

    protected void onStop(Activity activity) {
    }

    protected void onDestroy(Activity activity) {
    }

    protected void onResume(Activity activity) {
    }

    protected void onPause(Activity activity) {
    }

    protected void onStart(Activity activity) {
    }

    protected void onRestart(Activity activity) {
    }

    protected void onNewIntent(Activity activity, Intent intent) {
    }

    protected void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

}
