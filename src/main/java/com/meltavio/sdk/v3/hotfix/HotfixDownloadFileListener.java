package com.meltavio.sdk.v3.hotfix;

/**
 * 
 * @Description: 下载监听
 */
public interface HotfixDownloadFileListener {

	/**
	 * 
	 * @MethodName: onSuccess
	 * @param fileName
	 */
	void onSuccess(String fileName);

	/**
	 * 
	 * @MethodName: onFailed
	 * @param throwable
	 */
	void onFailed(Throwable throwable);

	/**
	 * Receives the percentage polled every 2 seconds; polling stops after 100.
	 */
	void onPrepare(int progress);
}
