/*
 * Keeps the update parameters from construction and hands them to a new UpdateDialog when the
 * caller invokes showDownloadDialog.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;

import com.meltavio.sdk.v3.view.UpdateDialog;

/**
 * 版本更新：交给 UpdateDialog 下载安装 APK（由 UpdateDialogClickListener 打开）。
 */
public class UpdateManager {
    private final Activity activity;
    private final String downUrl;
    private final boolean forcedUpdate;
    private final String updateContent;
    private final int lastVer;

    public UpdateManager(Activity activity, String downUrl, boolean forcedUpdate, String updateContent, int lastVer) {
        this.activity = activity;
        this.downUrl = downUrl;
        this.forcedUpdate = forcedUpdate;
        this.updateContent = updateContent;
        this.lastVer = lastVer;
    }

    /**
     * APK 下载框（进度、安装）。
     */
    public void showDownloadDialog() {
        // A new dialog is built on every call, so calling twice shows two dialogs; the activity
        // must still be running for show() to succeed.
        new UpdateDialog(activity, downUrl, forcedUpdate, 0, updateContent, lastVer).show();
    }
}
