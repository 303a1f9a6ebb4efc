/*
 * Lazily built singleton that hands a URL, request parameters and a repeat count to a new
 * background thread per call. The _single variant also passes a Handler to its thread.
 */
package com.meltavio.sdk.library.utils.repeat.http;

import android.os.Handler;

import com.meltavio.sdk.library.asynchttp.RequestParams;

public class HttpRepeatUtil {
	private static final String TAG = HttpRepeatUtil.class.getSimpleName();
	private static volatile HttpRepeatUtil instance = null;

	private HttpRepeatUtil() {
	}

	/**
	 * Double-checked locking on the volatile field creates at most one instance, even when threads
	 * race on first use.
	 */
	public static HttpRepeatUtil getInstance() {
		if (instance == null) {
			synchronized (HttpRepeatUtil.class) {
				if (instance == null) {
					instance = new HttpRepeatUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Each call starts its own thread, and nothing here limits how many run at once.
	 */
	public void sendRepeat(final String url, final RequestParams requestParams, final int repeatNum) {
		HttpRepeatThread httpRepeatThread = new HttpRepeatThread(url, requestParams, repeatNum);
		httpRepeatThread.start();

	}

	public void sendRepeat_single(final String url, final RequestParams requestParams, final int repeatNum, final Handler handler) {
		HttpRepeatThread_single httpRepeatThread_single = new HttpRepeatThread_single(url, requestParams, repeatNum, handler);
		httpRepeatThread_single.start();

	}
}
