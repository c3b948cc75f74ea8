/*
 * Checks whether a newer build exists, or downloads an APK and opens the package installer for it.
 * onStartCommand chooses the path from the intent action: ACTION_DOWNLOAD runs DownloadTask2 on
 * the given URL, and any other action runs checkVersion. DownloadTask2 creates the static apkFile
 * and the progress notification on the UI thread, then streams the URL into that file in the
 * background through downloadFile. Percentages come back through publish to update a dialog and
 * the notification. The notification fields are shared, so showDownloadNotification must run
 * before any progress update, and in-process clients reach the instance through LocalBinder.
 */
package com.cyveto.fengmi.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.veltetia.http.callback.ObjectCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.activity.DialogHelper;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Deprecated
public class UpdateService extends Service {
	/**
	 * Stays 1 until checkVersion reads the installed versionCode.
	 */
	private int currentVersionCode = 1;
	private final IBinder binder = new LocalBinder();
	private String appName;
	/**
	 * Static and set only by prepareApkFile; it stays null when external storage is not mounted,
	 * which onPostExecute treats as a failed download.
	 */
	private static File apkFile;
	private NotificationManager notificationManager;
	/**
	 * The progress and completion notifications share this id, so the completion one replaces the
	 * progress one.
	 */
	private int notificationId = 0;
	// 声明通知
	private Notification notification;
	// 声明PendingIntent对象
	private PendingIntent contentIntent;
	public static final String ACTION_CHECK = "action.check";
	public static final String ACTION_DOWNLOAD = "action.download";
	private RemoteViews notificationView;
	private static final int TIMEOUT_MS = 10000;
	ObjectCallback listener;
	/**
	 * Relative to the external storage root; prepareApkFile adds the root.
	 */
	private static String DOWNLOAD_DIR = "fengmi/" + "download/";
	boolean cancelled = false;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, falls through to checkVersion.
		String action = intent != null ? intent.getAction() : null;
		if (ACTION_DOWNLOAD.equals(action)) {
			String url = intent.getStringExtra("url");
			// Must be set before execute, because onPreExecute names the APK file after it.
			appName = getResources().getString(R.string.app_name);
			new DownloadTask2().execute(url);
		} else {
			checkVersion();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void checkVersion() {
		// 获取当前版本号VersionCode
		try {
			// If the package lookup throws, the exception is swallowed and no version request is
			// sent.
			currentVersionCode = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			requestVersionInfo(currentVersionCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public void setListener(ObjectCallback listener) {
		this.listener = listener;
	}

	private void requestVersionInfo(int versionCode) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(TIMEOUT_MS);
		client.get("http://fir.im/api/v2/app/version/YOUR_APP_ID?token=YOUR_API_TOKEN",
				new VersionCheckCallback(this, versionCode));
	}

	/**
	 * With showCancel false the dialog has only the upgrade button and cannot be dismissed any
	 * other way. The system alert window type lets a Service, which has no activity window, show
	 * it.
	 */
	final void showUpdateDialog(boolean showCancel, final UpdateInfo info) {
		final AlertDialog alert = new AlertDialog.Builder(this,
				android.R.style.Theme_Holo_Light_Dialog).create();
		Window window = alert.getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		window.setBackgroundDrawableResource(R.drawable.TRANSPARENT);
		alert.setCancelable(false);
		alert.setCanceledOnTouchOutside(false);
		alert.setTitle("软件升级");
		alert.setMessage(info.versionName + "\n更新日志：\n" + info.updateLog);
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "立即升级",
				new UpdateConfirmListener(this, info));
		if (showCancel)
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new UpdateCancelListener(this));
		alert.show();
	}

	public void showDownloadNotification() {
		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		int icon = R.mipmap.ic_launcher;// 通知图标
		notification = new Notification();
		notification.flags = Notification.FLAG_NO_CLEAR;// 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用
		notification.icon = icon;
		notification.tickerText = "开始下载";
		notificationView = new RemoteViews(getPackageName(),
				R.layout.version_update_notification_item);
		notificationView.setTextViewText(R.id.notificationTitle, "正在下载");
		notificationView.setTextViewText(R.id.notificationPercent, "0%");
		// Max 100 matches the 1 to 100 percentages that downloadFile reports.
		notificationView.setProgressBar(R.id.notificationProgress, 100, 0,
				false);
		notification.contentView = notificationView;
		notificationManager.notify(notificationId, notification);
	}

	class DownloadTask2 extends AsyncTask<String, Integer, Long> {
		private DownloadTask2() {
		}

		/**
		 * Exposes the protected publishProgress so code outside the task can push progress to the
		 * UI thread.
		 */
		void publish(int percent) {
			publishProgress(percent);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		@Override
		protected Long doInBackground(String... params) {
			long ret = 0;
			try {
				// Any exception leaves ret at 0, which onPostExecute treats as failure.
				ret = downloadFile(params[0], apkFile.toString(),
						new DownloadProgressListener(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPreExecute() {
			prepareApkFile(appName);
			showDownloadNotification();
		}

		/**
		 * Runs on the UI thread and reuses the same RemoteViews and id, so the existing
		 * notification is updated in place.
		 */
		protected void updateProgress(Integer... progresses) {

			DialogHelper.DialogFactory.show("Download... " + progresses[0] + "%");

			notificationView.setTextViewText(R.id.notificationPercent,
					progresses[0] + "%");
			notificationView.setProgressBar(R.id.notificationProgress, 100,
					progresses[0], false);
			notificationManager.notify(notificationId, notification);
		}

		@Override
		protected void onPostExecute(Long result) {
			DialogHelper.DialogFactory.dismissLoading();
			// A zero-byte result or a missing file removes the notification and stops the service.
			if (result <= 0 || apkFile == null) {
				notificationManager.cancel(notificationId);
				stopSelf();
				return;
			}

			// 安装apk
			Uri uri = Uri.fromFile(apkFile);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Tapping the notification later opens the installer again with the same intent.
			contentIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
			
			Notification.Builder builder = new Notification.Builder(UpdateService.this);
			builder.setAutoCancel(false);
			builder.setTicker("this is ticker text");
			builder.setContentTitle(appName);
			builder.setContentText("下载完成，点击安装");
			builder.setSmallIcon(R.mipmap.ic_launcher);
			builder.setContentIntent(contentIntent);
			builder.setOngoing(true);
			builder.setNumber(100);
			builder.setWhen(System.currentTimeMillis());
			notification = builder.getNotification();
			// Plain assignment replaces every flag the builder set, including the ongoing flag,
			// leaving only auto-cancel.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notificationId, notification);
			
			startActivity(intent);
			stopSelf();
		}
	}

	/**
	 * Returns the number of bytes written; a 404 response throws before the file is opened.
	 */
	public long downloadFile(String urlStr, String file,
			ProgressListener listener) throws Exception {
		HttpURLConnection conn = null;
		InputStream inputStream = null;

		URL url = new URL(urlStr);
		conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);

		int contentLen = conn.getContentLength();
		long sum = 0;
		int percent = 0;
		if (conn.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		inputStream = conn.getInputStream();
		// Opened with append false, so an earlier APK at the same path is truncated.
		OutputStream fileout = new FileOutputStream(file, false);

		byte[] buf = new byte[1024];

		int ch = -1;
		while ((ch = inputStream.read(buf)) != -1) {
			fileout.write(buf, 0, ch);
			sum += ch;
			// 每增加一个百分点才回调一次进度
			if (percent == 0 || sum * 100 / contentLen - 1 >= percent) {
				percent++;
				listener.onProgress(percent);
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
		inputStream.close();
		fileout.close();
		return sum;
	}

	interface ProgressListener {
		/**
		 * Called on the download thread, not the UI thread.
		 */
		void onProgress(int percent);
	}

	/**
	 * Creates the download directory and an empty appName.apk, so every download overwrites the
	 * same file.
	 */
	public static void prepareApkFile(String appName) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			 return;
		}
		File downloadDirectory = new File(
				Environment.getExternalStorageDirectory() + "/" + DOWNLOAD_DIR);
		apkFile = new File(downloadDirectory, appName + ".apk");
		if (!downloadDirectory.exists()) {
			downloadDirectory.mkdirs();
		}
		if (!apkFile.exists()) {
			try {
				apkFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	class UpdateInfo {
		int versionCode;
		String versionName;
		String downloadUrl;
		String updateLog;

		UpdateInfo() {
		}

		/**
		 * Strictly greater, so an equal versionCode does not count as newer.
		 */
		boolean isNewerThan(int target) {
			return versionCode > target;
		}
	}

	/**
	 * Hands the Service instance to callers that bind within the same process.
	 */
	public class LocalBinder extends Binder {
		public UpdateService getService() {
			return UpdateService.this;
		}
	}
}
