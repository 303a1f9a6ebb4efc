/*
 * Downloads a file into the app's external "update" directory and installs APKs, either directly
 * or after rebuilding one from a patch through a native routine. download splits the URL into a
 * Retrofit base URL and path, then byte2File streams the body to disk and reports through
 * UpdateListener. bsDiff merges the installed APK with a patch into update.apk and hands it to
 * installApk. Only init sets mContext, so it must run before download or installApk.
 */
package com.meltavio.sdk.v3.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.download.interceptor.DownloadInterceptor;
import com.sx.http.logging.HttpLoggingInterceptor;
import com.sx.http.okhttp3.HttpUrl;
import com.sx.http.okhttp3.OkHttpClient;
import com.sx.http.okhttp3.ResponseBody;
import com.sx.http.okio.BufferedSink;
import com.sx.http.okio.BufferedSource;
import com.sx.http.okio.Okio;
import com.sx.http.retrofit2.Retrofit;
import com.sx.http.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.sx.rxjava.Observer;
import com.sx.rxjava.disposables.Disposable;
import com.sx.rxjava.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class HandV3DownloadUtils {
    private static HandV3DownloadUtils mInstance;
    private Context mContext;
    private static final String TAG = "======";

    private HandV3DownloadUtils() {

    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static HandV3DownloadUtils getInstance() {
        if (mInstance == null) {
            synchronized (HandV3DownloadUtils.class) {
                if (mInstance == null) {
                    mInstance = new HandV3DownloadUtils();
                }
            }
        }

        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void download(String url, UpdateListener listener) {
        String[] urlData = url.split("/");
        String fileName = urlData[urlData.length-1];
        // HttpUrl.parse returns null for a string it cannot parse, which would fail at isHttps, so
        // url must be a full http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(url);
        String baseUrl ;
        if(httpUrl.isHttps()){
            if(httpUrl.port() == 0){
                baseUrl = "https://" + httpUrl.host() +"/";
            }else {
                baseUrl = "https://" + httpUrl.host()+":"+httpUrl.port() +"/";
            }
        }else {
            if(httpUrl.port() == 0){
                baseUrl = "http://" + httpUrl.host() +"/";
            }else {
                baseUrl = "http://" + httpUrl.host()+":"+httpUrl.port() +"/";
            }
        }
        Log.e(TAG, "download:baseUrl  "+baseUrl );
        // A new client and Retrofit are built per call because the base URL comes from each url;
        // the listener also goes to DownloadInterceptor, and every timeout is 30 seconds.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .addInterceptor(new DownloadInterceptor(listener))
                .addInterceptor(new HttpLoggingInterceptor())
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30,TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        CommonApi commonApi = retrofit.create(CommonApi.class);
        // Subscribing and observing both happen on Schedulers.io(), so byte2File and all listener
        // callbacks run on a background thread, not the main thread.
        commonApi.download(httpUrl.encodedPath())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        Log.e(TAG, "onSubscribe: " );
                    }

                    @Override
                    public void onNext(final ResponseBody value) {
                        Log.e(TAG, "onNext: ");
                        byte2File(fileName,value,listener);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        listener.onFail("下载失败:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e(TAG, "onComplete: ");
                    }
                });
    }



    /**
     * Writes the whole body to update/<fileName>, replacing any file of that name;
     * try-with-resources closes both body and sink whether or not writing succeeds, and onFinish
     * gets the absolute path only after flush.
     */
    private  void byte2File(String fileName, ResponseBody responseBody, UpdateListener listener) {
        File file = new File(mContext.getExternalFilesDir("update").getAbsolutePath() + File.separator +fileName);
        BufferedSource source = responseBody.source();
        try (ResponseBody body = responseBody; BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(source);
            sink.flush();
            Log.e(TAG, "btye2File: 完成" );
            listener.onFinish(file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            listener.onFail(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFail(e.getMessage());
        }
    }


    public static native int patch(String old, String newPath, String patch);

    /**
     * Rebuilds update.apk from the installed APK at sourceDir plus the patch file; only a result
     * of 0 leads to installation, any other code is only logged.
     */
    public void bsDiff(String patchName) {
        File newApk = new File(GameApplication.getContext().getExternalFilesDir("update"), "update.apk");
        File patchFile = new File( patchName);
        Log.e(TAG, "bsDiff: " +GameApplication.getContext() .getApplicationInfo().sourceDir + ",new：" + newApk.getAbsolutePath() +",patch:" + patchFile.getAbsolutePath());
        int res = patch(GameApplication.getContext() .getApplicationInfo().sourceDir,newApk.getAbsolutePath(),patchFile.getAbsolutePath());
        if (res == 0) {
            installApk(newApk.getAbsolutePath());
        } else {
            Log.e(TAG, "bsDiff: 合并失败" );
        }
    }

    /**
     * From Android 7.0 a FileProvider content Uri with authority <package>.fileprovider is used
     * with read permission granted, so a provider with that authority must be declared; older
     * versions pass a plain file Uri with a new-task flag.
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


    public interface UpdateListener {
        void onFinish(String path);

        void onFail(String msg);

        void onProgress(int progress);
    }

}
