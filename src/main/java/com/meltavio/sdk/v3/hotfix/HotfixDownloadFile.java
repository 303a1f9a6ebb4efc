/*
 * Downloads one file through the system DownloadManager into the app's external Downloads
 * directory and reports progress and outcome to a HotfixDownloadFileListener. download() enqueues
 * the request, registers a receiver for download-complete broadcasts and starts a Timer that polls
 * the percentage every two seconds. Each poll passes the percent to onPrepare. The receiver calls
 * onSuccess with the saved file path or onFailed; in both cases it cancels the timer and
 * unregisters itself. With a null listener, events are only logged.
 */
package com.meltavio.sdk.v3.hotfix;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @Description: 下载器
 */
public class HotfixDownloadFile {
	/** 上下文 */
	private Context context;
	/** 下载器 */
	private DownloadManager downloadManager;
	/** 下载的ID */
	private long downloadId;
	/** 下载的地址 */
	private String url;
	/** 文件名称 */
	private String name;
	/** 文件路径 */
	private String path;
	/** 监听器 */
	private HotfixDownloadFileListener listener;

	/**
	 * Returns this so it can be chained onto the constructor before download().
	 */
	public HotfixDownloadFile setListener(HotfixDownloadFileListener listener) {
		this.listener = listener;
		return this;
	}

	public HotfixDownloadFile(Context context, String url) {
		// The name is the URL's last path segment with any query cut off, as getFileNameByUrl
		// shows.
		this(context, url, getFileNameByUrl(url));
	}

	public HotfixDownloadFile(Context context, String url, String name) {
		this.context = context;
		this.url = url;
		this.name = name;
	}

	/**
	 * 
	 * @MethodName: download
	 * @Description: 开始下载
	 */
	public void download() {
		// 指定下载地址
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// 漫游时不允许下载
		request.setAllowedOverRoaming(false);
		// 设置通知就如现在的下载进度一样，默认的
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

		request.setTitle(name);
		request.setDescription("文件正在下载中......");
		request.setVisibleInDownloadsUi(true);

		// 设置下载的本地路径
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
		// path keeps the absolute location so the success branch of the receiver can hand it to
		// the listener.
		request.setDestinationUri(Uri.fromFile(file));
		path = file.getAbsolutePath();

		// 获取下载服务
		if (downloadManager == null) {
			downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		}
		// 开始下载并获得下载的ID
		if (downloadManager != null) {
			// enqueue returns the id that every later query filters on; calling download() again
			// overwrites it, so only the newest download is tracked.
			downloadId = downloadManager.enqueue(request);
			int percent = getDownloadPercent(downloadId);
			Log.d("======", "下载进度:" + percent);
		}
		// 注册广播接收者，监听下载状态
		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		startProgressPolling();
	}

	private void startProgressPolling() {
		int period = 1000 * 2;
		// progressTask is static, so this cancels the task last scheduled by any instance before a
		// new one replaces it.
		if (progressTask != null) {
			progressTask.cancel();
		}
		progressTask = new TimerTask() {
			@Override
			public void run() {
				if (downloadManager != null) {
					int percent = getDownloadPercent(downloadId);
					Log.d("======", "下载进度:" + percent);
					// Polling stops itself once the integer percent reaches 100, and the listener
					// still receives that final 100.
					if (percent == 100) {
						timer.cancel();
					}
					if (listener != null) {
						listener.onPrepare(percent);
					}
				}
			}
		};
		// Each call creates a new Timer with its own thread. It ends at 100 percent, or when the
		// download fails or succeeds.
		timer = new Timer();
		// The first poll runs after a 2000 ms delay, then every 2000 ms.
		timer.schedule(progressTask, period, period);
	}

	/** 轮询下载进度的定时器 */
	private Timer timer;

	/**
	 * 
	 * @FieldName: progressTask
	 * @FieldType: TimerTask
	 * @Description: 定时查询下载进度的任务
	 */
	private static TimerTask progressTask;

	// 广播接受者，接收下载状态
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 检查下载状态
			DownloadManager.Query query = new DownloadManager.Query();
			// 设置要查询的下载任务的ID，可以设置多个任务ID，称为查询过滤条件
			query.setFilterById(downloadId);

			// 根据过滤条件进行查询，返回值是一个结果集的游标，
			// 它包含的内容是查询下载任务的基本信息。
			Cursor c = downloadManager.query(query);
			// The broadcast arrives for any finished download, so the status is read for this
			// instance's own downloadId; an empty cursor is just closed.
			if (c.moveToFirst()) {
				// 获取下载任务的状态码,是一个int类型，
				// 它表示整个下载任务的状态
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// 使用case语句将各个状态码分离开来
				switch (status) {
				// 如果是下载失败状态码
				case DownloadManager.STATUS_FAILED:
					Log.d("======", "下载失败");
					// Failure and success are the terminal states: each cancels polling, notifies
					// the listener and unregisters the receiver so later broadcasts are ignored.
					timer.cancel();
					if (listener != null) {
						listener.onFailed(new Exception("下载失败"));
					}
					context.unregisterReceiver(receiver);
					break;
				// 如果是下载暂停状态码
				case DownloadManager.STATUS_PAUSED:
					Log.d("======", "下载暂停");
					break;
				// 如果是等待下载状态码
				case DownloadManager.STATUS_PENDING:
					Log.d("======", "下载延迟");
					break;
				// 如果是正在下载状态码
				case DownloadManager.STATUS_RUNNING:
					// Running, paused and pending states only log.
					int percent = getDownloadPercent(downloadId);
					Log.d("======", "DownloadManager正在下载" + percent);
					break;
				// 如果是下载成功状态码
				case DownloadManager.STATUS_SUCCESSFUL:
					Log.e("======", "下载完成");
					timer.cancel();
					if (listener != null) {
						listener.onSuccess(path);
					}
					context.unregisterReceiver(receiver);
					break;
				}
			}
			c.close();
		}
	};

	/**
	 * 
	 * @MethodName: getFileNameByUrl
	 * @Description: 获取下载文件名字
	 * @param url
	 * @return
	 */
	private static final String getFileNameByUrl(String url) {
		// Example: a URL ending in /files/patch.apk?v=2 gives patch.apk?v=2 here and patch.apk
		// after the query cut below; a URL with no slash is used whole.
		String name = url.substring(url.lastIndexOf("/") + 1);
		return name.substring(0, name.indexOf("?") == -1 ? name.length() : name.indexOf("?"));
	}

	/**
	 * 
	 * @MethodName: getDownloadPercent
	 * @Description:获取文件下载进度
	 */
	private int getDownloadPercent(long downloadId) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		int result = 0;
		if (c.moveToFirst()) {
			int downloadBytesIdx = c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
			int totleBytesIdx = c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
			long totalBytes = c.getLong(totleBytesIdx);
			long downloadBytes = c.getLong(downloadBytesIdx);
			// Integer division floors the value, so 512 of 2048 bytes gives 25; with no row the
			// result stays 0.
			result = (int) (downloadBytes * 100 / totalBytes);
		}
		c.close();
		return result;
	}
}
