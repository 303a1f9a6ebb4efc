/*
 * Reports presses of the home key and the recent-apps key to one listener through a broadcast
 * receiver. Call setOnHomePressedListener first, because it creates the receiver; startWatch then
 * registers it once, and stopWatch unregisters it. The receiver only reads the reason extra of the
 * close-system-dialogs broadcast and calls the matching listener method.
 */
package com.meltavio.sdk.v3.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 监听 HOME 键: 系统关闭对话框广播里 reason 为 homekey (按 HOME) 或 recentapps (长按 HOME / 最近任务)。
 */
public class HomeWatcherUtils {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private final IntentFilter mFilter;
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;
    /**
     * Tracks registration so startWatch never registers twice and stopWatch never unregisters a
     * receiver that is not registered.
     */
    private boolean mRegistered;

    public HomeWatcherUtils(Context context) {
        mContext = context;
        mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call makes a new receiver; changing the listener while watching leaves the
        // registered receiver calling the new listener, since it reads the field.
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        // Nothing happens before a listener is set, because the receiver is still null then.
        if (mReceiver != null && !mRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 registration takes an explicit export flag; the broadcast comes from
                // the system, outside this app, so it is exported.
                mContext.registerReceiver(mReceiver, mFilter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, mFilter);
            }
            mRegistered = true;
        }
    }

    /**
     * 未 startWatch 时调用也没有问题
     */
    public void stopWatch() {
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Any other reason, or none at all, is ignored.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                mListener.onHomePressed();
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                mListener.onHomeLongPressed();
            }
        }
    }
}
