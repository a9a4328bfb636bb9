/*
 * Downloads an APK from the "url" intent extra into AppConfig.storageDir, shows progress in a
 * custom notification and opens the package installer when done. onHandleIntent builds the
 * notification, posts an initial progress message and calls downloadApk. downloadApk copies the
 * response body to disk and reports through handler with MSG_PROGRESS, MSG_DONE (carrying the
 * file) or MSG_FAILED. The progress field is shared: the copy loop writes it and the handler reads
 * it to update the notification text and progress bar.
 */
package com.telvenor.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.telvenor.R;
import com.telvenor.config.AppConfig;
import com.telvenor.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateService extends IntentService{
	private static final String TAG=LogUtil.tagOf(UpdateService.class);
	private File apkFile = null;
	private boolean cancelled = false;
	private int progress = 0;
	private Context context ;
	private String downloadUrl;
	private NotificationManager notificationManager;
	private RemoteViews remoteViews;
	private Notification notification;
	/**
	 * One id is used for every notify and cancel, so progress updates replace a single
	 * notification and done or failure removes it.
	 */
	private int notificationId=1234;
	public final static int MSG_DONE = 2;
	public final static int MSG_PROGRESS = 3;
	public final static int MSG_FAILED = 4;


	public UpdateService() {
		super(TAG);
	}

	private void downloadApk(final String url) {
		new Thread() {
			public void run() {
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					DefaultHttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = client.execute(get);
					HttpEntity entity = response.getEntity();
					// The Content-Length from the response is the denominator for the percentage
					// computed in the copy loop.
					long length = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						File file = new File(AppConfig.storageDir);
						// mkdir creates only the last directory of storageDir, not missing
						// parents.
						if (!file.exists() && !file.isDirectory()) {
							file.mkdir();
						}

						// The file is named after the text following the URL's last slash, so a
						// URL ending in /files/app.apk is saved as app.apk.
						apkFile = new File(AppConfig.storageDir, url.substring(url
								.lastIndexOf("/") + 1));

						// Any earlier file of that name is removed and an empty one created before
						// writing begins.
						if (apkFile.exists()) {
							apkFile.delete();
						}
						apkFile.createNewFile();
						long total = 0;
						BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
						fileOutputStream = new FileOutputStream(apkFile);
						BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
						byte[] buffer = new byte[1024];
						int len;
						// Copying stops at end of stream or as soon as cancelled is true.
						while ((len = bufferedInputStream.read(buffer)) != -1 && !cancelled) {
							bufferedOutputStream.write(buffer, 0, len);
							total += len;
							// For example, 307200 bytes received of 1024000 gives 30; a message is
							// sent only when this is at least one point above the last reported
							// value, which keeps notification updates to about one per percent.
							int temp = (int) (total / (double) length * 100);
							if(temp-progress>=1) {
								progress = temp;
								handler.sendEmptyMessage(MSG_PROGRESS);
							}

						}
						bufferedOutputStream.flush();
						bufferedOutputStream.close();
						fileOutputStream.flush();
						fileOutputStream.close();
						is.close();
						bufferedInputStream.close();

					}

					// Unless cancelled, the file travels to the handler in msg.obj; otherwise the
					// partly written file is deleted.
					if (!cancelled) {
						Message msg = new Message();
						msg.obj = apkFile;
						msg.what = MSG_DONE;
						handler.sendMessage(msg);
					} else {
						apkFile.delete();
					}
				} catch (ClientProtocolException e) {
					// Each failure path sends MSG_FAILED; the handler only cancels the
					// notification and does not use the text in msg.obj.
					Message msg = new Message();
					msg.obj = "更新失败";
					msg.what = MSG_FAILED;
					handler.sendMessage(msg);
				} catch (IOException e) {
					Message msg = new Message();
					msg.obj = "更新失败";
					msg.what = MSG_FAILED;
					handler.sendMessage(msg);
				}catch (Exception e) {
					Message msg = new Message();
					msg.obj = "更新失败";
					msg.what = MSG_FAILED;
					handler.sendMessage(msg);
				} finally {
					// The file and entity streams are closed again here; closeQuietly swallows the
					// IOException a repeated or failed close might raise.
					closeQuietly(fileOutputStream);
					closeQuietly(is);
				}
			}
		}.run();
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * ACTION_VIEW with the package-archive MIME type on a file Uri opens the system installer, and
	 * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service context.
	 */
	private void installApk(File file, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		context = this;
		downloadUrl = intent.getStringExtra("url");
		// A missing or empty url ends the job without showing a notification.
		if(TextUtils.isEmpty(downloadUrl)) {
			return;
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = getString(R.string.app_name) + "更新";
		notification.when = System.currentTimeMillis();
		// 自定义的通知栏布局
		notification.defaults = Notification.DEFAULT_LIGHTS; //设置渐变灯光效果
		remoteViews = new RemoteViews(getPackageName(), R.layout.view_update);
		notification.contentView = remoteViews;
		notificationManager.notify(notificationId, notification);
		// The first progress message shows the notification at 0% before any bytes arrive.
		handler.sendEmptyMessage(MSG_PROGRESS);
		downloadApk(downloadUrl);
	}
		
	/**
	 * This Handler is created without a Looper while the service is constructed on the main
	 * thread, so its messages are handled on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PROGRESS:
				remoteViews.setTextViewText(R.id.update_tvProcess, "已下载" + progress + "%");
				remoteViews.setProgressBar(R.id.update_pbDownload, 100,	progress, false);
				notification.contentView = remoteViews;
				notificationManager.notify(notificationId, notification);
				break;
			case MSG_DONE:
				// Progress is reset so a later download starts counting from 0; stopSelf then ends
				// the service.
				progress=0;
				notificationManager.cancel(notificationId);
				installApk((File) msg.obj, context);
				stopSelf();
				break;
			case MSG_FAILED:
				notificationManager.cancel(notificationId);
				break;
			default:
				break;
			}
		}
	};
}
