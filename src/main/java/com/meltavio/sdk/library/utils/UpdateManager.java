package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.meltavio.sdk.v3.view.UpdateDialog;

/**
 * 版本更新：先提示，确认后交给 UpdateDialog 下载安装 APK。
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
     * 更新提示框，"立即更新" 由 UpdateDialogClickListener 关闭提示并打开下载框。
     */
    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("检测到新版本：" + lastVer)
                .setMessage(updateContent)
                .setPositiveButton("立即更新", null)
                .setCancelable(!forcedUpdate);
        if (!forcedUpdate) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
        noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new UpdateDialogClickListener(this, noticeDialog));
    }

    /**
     * APK 下载框（进度、安装）。
     */
    public void showDownloadDialog() {
        new UpdateDialog(activity, downUrl, forcedUpdate, 0, updateContent, lastVer).show();
    }
}
