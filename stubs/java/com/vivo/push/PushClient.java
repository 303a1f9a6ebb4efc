// Stand-in for vivo push (the vivo push service, which no registry serves). Only what VivoSdk calls.
// Supported, manifest accepted, push turned on at once (state 0); the reg id is made up here
// once per process.
package com.vivo.push;

import android.content.Context;
import android.util.Log;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    private static final String TAG = "PushClient";
    private static PushClient sInstance;
    private final String regId = UUID.randomUUID().toString().replace("-", "");

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public boolean isSupport() {
        return true;
    }

    public void checkManifest() throws VivoPushException {
    }

    public void initialize(PushConfig pushConfig) throws VivoPushException {
        Log.i(TAG, "initialize agreePrivacyStatement=" + pushConfig.isAgreePrivacyStatement());
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(0);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onSuccess(regId);
    }
}
