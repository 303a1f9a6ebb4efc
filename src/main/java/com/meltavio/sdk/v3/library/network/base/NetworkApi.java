/*
 * Shares one OkHttpClient, with 30-second timeouts and optional body logging, across all Retrofit
 * instances, and caches one Retrofit per base URL with Gson conversion and RxJava2 call adapters.
 * init replaces the settings and empties both caches. Services created before init keep the client
 * they were built with.
 */
package com.meltavio.sdk.v3.library.network.base;

import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.sx.http.logging.HttpLoggingInterceptor;
import com.sx.http.okhttp3.OkHttpClient;
import com.sx.http.retrofit2.Retrofit;
import com.sx.http.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.sx.http.retrofit2.converter.gson.GsonConverterFactory;
import com.sx.rxjava.Observable;
import com.sx.rxjava.ObservableSource;
import com.sx.rxjava.ObservableTransformer;
import com.sx.rxjava.android.schedulers.AndroidSchedulers;
import com.sx.rxjava.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 网络层基类：一个 OkHttpClient，每个 baseUrl 缓存一个 Retrofit
 */
public abstract class NetworkApi {
    private static INetworkRequiredInfo iNetworkRequiredInfo;
    /**
     * Keyed by the exact base URL string and guarded by the class lock through getRetrofit and
     * init.
     */
    private static final HashMap<String, Retrofit> retrofitHashMap = new HashMap<>();
    private static OkHttpClient mOkHttpClient;

    public static synchronized void init(INetworkRequiredInfo networkRequiredInfo) {
        iNetworkRequiredInfo = networkRequiredInfo;
        // 按新的设置重建 client
        mOkHttpClient = null;
        // The Retrofits must be cleared too, since each keeps the client it was built with.
        retrofitHashMap.clear();
    }

    protected static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = retrofitHashMap.get(baseUrl);
        if (retrofit != null) {
            return retrofit;
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        retrofitHashMap.put(baseUrl, retrofit);
        return retrofit;
    }

    /**
     * Called only from getRetrofit, which holds the class lock, so only one client is built.
     */
    private static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            if (iNetworkRequiredInfo != null && iNetworkRequiredInfo.isDebug()) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(logging);
            }
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    /**
     * 调用方 compose 后丢弃返回值，所以这里自己订阅 observer：
     * 请求在 io 线程，结果回到主线程。返回空的 Observable，避免再次订阅时重复请求。
     */
    public <T> ObservableTransformer<T, T> applySchedulers(final BaseObserver<T> observer) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Subscribes here rather than in the returned stream, so the request starts as
                // soon as compose is called.
                upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
                // Anything that subscribes to the result of compose completes at once with no
                // items.
                return Observable.empty();
            }
        };
    }
}
