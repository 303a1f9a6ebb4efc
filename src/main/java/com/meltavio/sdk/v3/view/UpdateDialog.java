/*
 * Shows an update prompt and runs the download along one of two paths. Forced updates use
 * HandV3DownloadUtils.download with this dialog as UpdateListener, which gets onProgress, onFinish
 * and onFail. Optional updates use HnadCheckUpdate.downNewApk through apkUpdata, whose listener
 * moves the same progress bar. In onFinish, updateType 1 passes the file to bsDiff, and any other
 * value installs it as an APK. On the optional path a second press dismisses the dialog and posts
 * a progress notification with id 0, which the callbacks keep updating. mIsDownload and
 * mDownloadFailed together decide what the single button does on each press.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.download.HandV3DownloadUtils;
import com.meltavio.sdk.v3.download.HnadCheckUpdate;
import com.meltavio.sdk.v3.hotfix.HotfixDownloadFileListener;
import com.meltavio.sdk.v3.utils.Utils;

public class UpdateDialog extends Dialog implements HandV3DownloadUtils.UpdateListener, View.OnClickListener {

    private int layoutResID;
    private Context context;
    private TextView mTvContent;
    private TextView mTvLastVer;
    private Button mDownloadBt;
    private ImageView mClose;
    private String mUrl;
    private ProgressBar mProgressBar;
    /**
     * Becomes true on the first button press; only onFail sets it back to false.
     */
    private boolean mIsDownload;
    /**
     * When true there is no close icon, the download goes through HandV3DownloadUtils, and the
     * button is hidden once the download starts.
     */
    private boolean mForcedUpdate = false;
    /**
     * Set only by apkUpdata's failure callback; while true, the button and the close icon restart
     * apkUpdata.
     */
    private boolean mDownloadFailed = false;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManagerCompat notificationManagerCompat;
    private int icon = 0;
    /**
     * Value 1 makes onFinish hand the file to bsDiff; any other value installs it.
     */
    private int updateType;
    private String updateContent;
    private int mLastVer;


    public UpdateDialog(Context context, String url, boolean forcedUpdate, int updateType, String updateContent, int lastVer) {
        super(context, Utils.getIdentifier("MyDialog", "style"));
        this.context = context;
        // The portrait layout is used when AppUtil.getIsDoPortrait returns 1, the landscape one
        // otherwise.
        if (AppUtil.getIsDoPortrait(context) == 1) {
            layoutResID = Utils.getIdentifier("hand_v3_dialog_update_port", "layout");
        } else {
            layoutResID = Utils.getIdentifier("hand_v3_dialog_update", "layout");
        }
        this.mUrl = url;
        this.mForcedUpdate = forcedUpdate;
        this.updateType = updateType;
        this.mLastVer = lastVer;
        this.updateContent = updateContent;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setContentView(layoutResID);


        WindowManager m = ((Activity) this.context).getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        this.getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        HandV3DownloadUtils.getInstance().init(context);

        mTvContent = findViewById(Utils.getIdentifier("hand_v3_update_text_des_tv", "id"));
        // Falls back to a built-in message when updateContent is null or empty.
        mTvContent.setText(updateContent != null && !updateContent.equals("") ? updateContent : "需要更新新版本后才能继续游戏！");

        mDownloadBt = findViewById(Utils.getIdentifier("hand_v3_update_install_bt", "id"));
        mDownloadBt.setOnClickListener(this);

        mTvLastVer = findViewById(Utils.getIdentifier("hand_v3_update_text_lastVer_tv", "id"));
        mTvLastVer.setText("检测到新版本：" + mLastVer);

        mProgressBar = findViewById(Utils.getIdentifier("hand_v3_update_pb", "id"));

        // The close icon exists only for optional updates, so a forced update can only proceed
        // through the button.
        if (!mForcedUpdate) {
            mClose = findViewById(Utils.getIdentifier("hand_v3_update_close_iv", "id"));
            mClose.setVisibility(View.VISIBLE);
            mClose.setOnClickListener(this);
        }

    }


    @Override
    public void onFinish(final String fileName) {
        Log.e("=======", "onFinish: " + fileName + ",updateType" + updateType);
        // bsDiff runs on the thread that delivered the callback, while installApk is posted to the
        // UI thread.
        if (updateType == 1) {
            HandV3DownloadUtils.getInstance().bsDiff(fileName);
        } else {
            runUI(new Runnable() {
                @Override
                public void run() {
                    HandV3DownloadUtils.getInstance().installApk(fileName);
                }
            });
        }
    }

    @Override
    public void onFail(final String errorInfo) {
        runUI(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "下载断开！", Toast.LENGTH_LONG).show();
                // Clearing mIsDownload sends the next press back through the first branch of
                // onClick, and the button, which was hidden for forced updates, becomes visible
                // again to allow that.
                mIsDownload = false;
                mDownloadBt.setText("继续下载");
                mDownloadBt.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onProgress(final int progress) {
        runUI(new Runnable() {
            @Override
            public void run() {

                mProgressBar.setProgress(progress);

                // The notification fields are null until showDownloadNotification runs, so before
                // the dialog is sent to the background only the progress bar moves; progress is
                // treated as a percentage with maximum 100.
                if (notificationBuilder != null && notificationManagerCompat != null) {
                    // 设置进度
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setContentText(String.format("已下载%d", progress) + "%");
                    notificationManagerCompat.notify(0, notificationBuilder.build());
                    // At 100 the notification is cancelled right after its final update.
                    if (progress == 100) {
                        //不关闭通知会一直显示
                        notificationManagerCompat.cancel(0);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Closing still restarts a failed background download through apkUpdata, even though the
        // dialog is gone; both branches of onClick clear HandV3AppConfig.forcedUpdate.
        if (v.getId() == Utils.getIdentifier("hand_v3_update_close_iv", "id")) {
            dismiss();
            if (mDownloadFailed) {
                apkUpdata(context, mUrl);
            }
            HandV3AppConfig.forcedUpdate = false;
        } else {
            // First press: hide the description, show the progress bar and start whichever
            // download path matches mForcedUpdate.
            if (!mIsDownload) {
                mIsDownload = true;
                mTvContent.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                if (mForcedUpdate) {
                    HandV3DownloadUtils.getInstance().download(mUrl, this);
                    mDownloadBt.setVisibility(View.GONE);
                } else {
                    apkUpdata(context, mUrl);
                    // Relabelling the button makes the next press take the dismiss-and-notify
                    // branch below, unless a failure sets mDownloadFailed first.
                    mDownloadBt.setText("后台下载");
                }
            } else {
                // Restarts the failed apkUpdata download and clears the flag, so the press after
                // this one goes back to sending the download to the background.
                if (mDownloadFailed) {
                    apkUpdata(context, mUrl);
                    mDownloadFailed = false;
                    mDownloadBt.setText("后台下载");
                } else {
                    dismiss();
                    // Once the notification fields are set, the apkUpdata listener keeps updating
                    // notification 0 after the dialog closes.
                    showDownloadNotification();
                }

            }

            HandV3AppConfig.forcedUpdate = false;

        }

    }

    /**
     * 下载进度通知
     */
    private void showDownloadNotification() {
        icon = Utils.getIdentifier("ic_launcher", "mipmap");
        // A lookup that finds no resource returns 0, so the second mipmap is tried as a fallback.
        if (icon == 0) {
            icon = Utils.getIdentifier("hand_gift_icon", "mipmap");
        }
        notificationManagerCompat = NotificationManagerCompat.from(getContext());

        // Android O and later need a channel before posting; the builder below uses the same
        // "download" channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "download";
            String channelName = "Channell";
            int importance = NotificationManager.IMPORTANCE_LOW;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("Download");
            NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        // 创建 NotificationCompat.Builder 对象
        notificationBuilder = new NotificationCompat.Builder(getContext(), "download")
                // 设置小图标
                .setSmallIcon(icon)
                // 设置通知标题
                .setContentTitle("正在下载")
                // 设置通知的优先级
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                // 设置通知的类别
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                // 设置通知点击后自动取消
                .setAutoCancel(true);
        // 发送通知
        notificationManagerCompat.notify(0, notificationBuilder.build());

    }

    /**
     * Requires the context to be an Activity; used by the UpdateListener callbacks before they
     * touch views.
     */
    private void runUI(Runnable runnable) {
        ((Activity) context).runOnUiThread(runnable);
    }

    /**
     * 下载新版apk并更新进度
     */
    private void apkUpdata(final Context activity, String url) {
        Log.d("======", "onPrepare >>>>" + "url" + url);
        // A new HnadCheckUpdate is made on every call, and its listener writes to this dialog's
        // progress bar, button and mDownloadFailed.
        new HnadCheckUpdate(activity).downNewApk(url, new HotfixDownloadFileListener() {
            @Override
            public void onPrepare(int progress) {
                Log.d("======", "onPrepare >>>>下载中");

                mProgressBar.setProgress(progress);

                if (notificationBuilder != null && notificationManagerCompat != null) {
                    // 设置进度
                    notificationBuilder.setProgress(100, progress, false);
                    notificationBuilder.setContentText(String.format("已下载%d", progress) + "%");
                    notificationManagerCompat.notify(0, notificationBuilder.build());
                    if (progress == 100) {
                        //不关闭通知会一直显示
                        notificationManagerCompat.cancel(0);
                    }
                }
            }

            @Override
            public void onSuccess(String filePath) {

            }

            @Override
            public void onFailed(Throwable error) {
                // After a failure, the next press of the button or the close icon calls apkUpdata
                // again.
                mDownloadBt.setText("继续下载");
                mDownloadFailed = true;
                Toast.makeText(activity, "提示、网络断开！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
