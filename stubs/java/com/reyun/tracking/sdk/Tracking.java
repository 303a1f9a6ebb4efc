// Stand-in for the Reyun tracking SDK (TrackingIO). Here it keeps the init parameters, records each
// call in an in-memory list (read with getEvents()) and logs it; nothing is sent anywhere.
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Tracking {
    private static final String TAG = "ReyunTracking";
    private static final List<String> events = new ArrayList<>();
    private static InitParameters initParameters;

    public static void preInit(Application application, String channelId) {
        record("preInit channelId=" + channelId);
    }

    public static void initWithKeyAndChannelId(Application application, InitParameters parameters) {
        initParameters = parameters;
        record("init appKey=" + parameters.appKey + " channelId=" + parameters.channelId + " oaid=" + parameters.oaid);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register accountId=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("login accountId=" + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("payment transactionId=" + transactionId + " paymentType=" + paymentType
                + " currencyType=" + currencyType + " amount=" + currencyAmount);
    }

    public static void exitSdk() {
        record("exit");
    }

    /** The calls recorded so far, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private static synchronized void record(String event) {
        events.add(event);
        Log.i(TAG, event);
    }
}
