/*
 * Downloads an APK with FileDownloader into the app's external "update" directory and starts the
 * system installer for it, reusing a copy already downloaded the same day. downNewApk stores the
 * target directory and file name in fields, then installOrDownload either installs the existing
 * file or sets up a Handler and starts the download task. Download callbacks post Messages to that
 * Handler, which turns progress into a percentage for HotfixDownloadFileListener, while completion
 * installs the file and reports its path. A null constructor Context makes downNewApk log and
 * return.
 */
package com.meltavio.sdk.v3.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.meltavio.sdk.library.crash.DateUtil;
import com.meltavio.sdk.v3.hotfix.HotfixDownloadFileListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HnadCheckUpdate extends Thread{
    private String mDownPath;
    private String mDownApkName;
    private final String TAG = "=====";
    private Context mContext;
    private Handler mHandler;
    private HotfixDownloadFileListener listener;

    public HnadCheckUpdate(Context context) {
        mContext = context;
    }

    /**
     * The listener is stored before the context check, so it is replaced even when the call
     * returns early. The file name is the last "/" segment, e.g. .../v2/game.apk is saved as
     * update/game.apk.
     */
    public void downNewApk(String downUri, HotfixDownloadFileListener fileListener) {
        listener = fileListener;
        if (mContext == null) {
            Log.e(TAG, "Error:mContext is null");
            return;
        }
        String[] urlData = downUri.split("/");
        String downApkName = urlData[urlData.length-1];
        File file = new File(mContext.getExternalFilesDir("update").getAbsolutePath() + File.separator );
        mDownPath = file.getAbsolutePath();
        mDownApkName = downApkName;
        installOrDownload(downUri);
    }

    private void installOrDownload(String uri) {
        File file = new File(mDownPath);
        File fileApk = new File(mDownPath + "/" + mDownApkName);
        Log.d(TAG,"fileApk:" + fileApk.toString());
        // An existing file counts as current when its last-modified date, formatted yyyy-MM-dd,
        // equals DateUtil.getToday(); it is then installed and the listener is never called. Any
        // other date deletes it so a fresh copy is fetched.
        if (fileApk.exists()) {
            long time = fileApk.lastModified();
            //long转date
            Date  date = new  Date(time);
            //设置日期格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String fileTime = sdf.format(date);
            Log.d(TAG,"fileApk.time: " + fileTime);
            String theDate= DateUtil.getToday();
            Log.d(TAG,"fileApk.theDate: " + theDate);

            if (fileTime.equals(theDate)) {
                Log.d(TAG,"同一天");
                installApk(mDownPath+"/"+mDownApkName);
                return;
            } else {
                fileApk.delete();
            }
        }
        // mkdirs creates the update directory and any missing parents before FileDownloader writes
        // into it.
        if (!file.exists()) {
            file.mkdirs();
        }

        // The Handler is bound to the Looper of the thread calling installOrDownload, so that
        // thread needs a Looper; what 1 is progress, 2 completion and 3 pending, and only 1 has an
        // effect.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: //下载进度
                        int sofarbyte = msg.getData().getInt("soFarBytes", 0);
                        int totalbyte = msg.getData().getInt("totalBytes", 0);
                        // Percent from byte counts: 512 of 2048 bytes gives 25.0, truncated to 25
                        // for onPrepare.
                        float progress = (float) sofarbyte / totalbyte * 100;
                        Log.e(TAG, "pending:" + "接受更新值: " + " soFarBytes=" + sofarbyte + "   totalBytes=" + totalbyte +  "   progress=" +progress);
                        listener.onPrepare((int) progress);
                        break;
                    case 2: //下载完成
                        break;
                    case 3: //显示对话框
                        Log.e(TAG, "mHandler:" + "显示对话框");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        // setup has to run before getImpl; the task writes to the exact path update/<name>.
        FileDownloader.setup(mContext);
        FileDownloader.getImpl().create(uri)
                .setPath(mDownPath+"/"+mDownApkName)
                .setListener( new FileDownloadListener() {
                    @Override
                    protected void pending(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        Log.e(TAG, "pending:显示对话框");
                        Message message = Message.obtain();
                        message.what = 3;
                        mHandler.sendMessage(message);

                    }

                    // Byte counts travel in a Bundle under soFarBytes and totalBytes, which
                    // handleMessage reads back with 0 as the default.
                    @Override
                    protected void progress(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        Bundle bd = new Bundle();
                        Log.e(TAG, "progress:" + "发生更新值");
                        bd.putInt("soFarBytes", soFarBytes);
                        bd.putInt("totalBytes", totalBytes);
                        Message message = Message.obtain();
                        message.setData(bd);
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    protected void completed(final BaseDownloadTask task) {
                        Log.e(TAG, "completed:下载完成");
                        Message message = Message.obtain();
                        message.what = 2;
                        mHandler.sendMessage(message);
                        installApk(mDownPath + "/" + mDownApkName);
                        listener.onSuccess(mDownPath + "/" + mDownApkName);
                    }

                    @Override
                    protected void paused(final BaseDownloadTask task, final int soFarBytes, final int totalBytes) {
                        Log.e(TAG, "FileDownloader paused");
                    }

                    // Failures reach onFailed with the throwable; paused, warn, connected and
                    // retry only log, and the last two also call the superclass.
                    @Override
                    protected void error(final BaseDownloadTask task, final Throwable e) {
                        Log.e(TAG, "FileDownloader error: " +e);
                        listener.onFailed(e);
                    }

                    @Override
                    protected void warn(final BaseDownloadTask task) {
                        Log.e(TAG, "FileDownloader warn");
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Log.e(TAG, "FileDownloader connected" + isContinue);
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                        super.retry(task, ex, retryingTimes, soFarBytes);
                        Log.e(TAG, "FileDownloader retry");
                    }
                }).start();
    }

    /**
     * Same install logic as HandV3DownloadUtils: on Android 7.0 and later a FileProvider content
     * Uri with authority <package>.fileprovider plus read permission, otherwise a file Uri with a
     * new-task flag.
     */
    public void installApk(String apkPath) {
        Log.e(TAG, "installApk: " + apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判断是7.0以上安装方式
        File file = new File(apkPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
        Log.e(TAG, "installApk: finish");
    }
}
