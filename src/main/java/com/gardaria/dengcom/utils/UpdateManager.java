/*
 * Checks the server for a newer app version and takes the user through download and install. Both
 * check methods request CONFIG_VER and compare the returned version with the installed one. When
 * the server's version is newer, they store the upgrade path and post to mGetVersionHandler, which
 * shows the notice dialog. Accepting it opens a progress dialog and starts a worker thread that
 * streams the file to external storage, posting progress and outcome codes back through
 * mUpdateProgressHandler. On finish, installAPK compares package name and signatures with the
 * installed app before launching the system installer.
 */
package com.gardaria.dengcom.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.gardaria.dengcom.R;
import com.gardaria.dengcom.api.checkup.CheckUp;
import com.gardaria.dengcom.api.servicer.Servicer;
import com.gardaria.dengcom.api.servicer.ServicerKey;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * 自动更新检查
 * 
 */
public class UpdateManager {

	/**
	 * Supplies resources, dialogs, the package manager and the installer launch, and is held for
	 * the manager's whole lifetime.
	 */
	private Activity activity;
	
	/**
	 * Set by the cancel button on the UI thread and read by the download thread (hence volatile).
	 * showDownloadDialog clears it for each new download.
	 */
	private volatile boolean mIsCancel = false;
	private ProgressBar mProgressBar;
	private Dialog mDownloadDialog;
	/**
	 * mVersion_path comes from the server's upgrade path. mSavePath is set by the download thread
	 * and read again by installAPK. mVersion_name is the file name under it, so each download
	 * overwrites the last one.
	 */
	private String mVersion_path,mVersion_name = "Deng.com",mSavePath;
	/**
	 * A percentage written by the download thread and read by the progress handler.
	 */
	private int mProgress;
	/**
	 * Codes for Message.what, posted by the download thread.
	 */
	private static final int DOWNLOADING = 1, DOWNLOAD_FINISH = 2, DOWNLOAD_FAIL = 3;
	
	/**
	 * A no-argument Handler binds to the Looper of the thread running the constructor, so
	 * UpdateManager must be built on a thread that has one. Any message, whatever its obj, shows
	 * the notice dialog.
	 */
	private Handler mGetVersionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showNoticeDialog();
		}
	};

	public UpdateManager(Activity activity) {
		this.activity = activity;
	}

	// 检查软件是否有更新版本
	public void checkUpdate() {
		// This is the manual check: unlike StartcheckUpdate, it tells the user when the installed
		// version is already current.
		new Servicer(ServicerKey.CONFIG_VER) {
			
			@Override
			public void onStart() {
				com.gardaria.dengcom.utils.dialog.Dialog.setProgressDialog(activity, activity.getResources().getString(R.string.processing));
			}

			@Override
			public void onMyFailure(Throwable e) {
				// The progress dialog is a shared static, so it is cancelled only if one was
				// opened.
				if (com.gardaria.dengcom.utils.dialog.Dialog.progressDialog != null) {
					com.gardaria.dengcom.utils.dialog.Dialog.progressDialog.cancel();
				}
			}

			@Override
			public void onMySuccess(String result) {

				if (com.gardaria.dengcom.utils.dialog.Dialog.progressDialog != null) {
					com.gardaria.dengcom.utils.dialog.Dialog.progressDialog.cancel();
				}

				Gson gson = new Gson();
				CheckUp checkUp = gson.fromJson(result, CheckUp.class);
				// A code other than "0" ends the check silently.
				if(checkUp.getMsgcode().equals("0")){
					
					// Compared segment by segment as integers, a missing segment counting as 0, so
					// "1.10" is newer than "1.9.1". Every segment must be digits, or parseInt throws.
					String[] V = checkUp.getData().getVer().split("\\.");
					// String.format with no arguments returns the name unchanged unless it
					// contains a format specifier. Example: server "2.0" against installed "2"
					// compares 2 with 2, then 0 with the absent 0, so compare stays 0 and no
					// update is offered.
					String[] oldV = String.format(VersionUtil.getVerName(activity)).split("\\.");
					int compare = 0;
					
					for(int i = 0 ; compare == 0 && i < Math.max(V.length, oldV.length) ; i++){
						compare = Integer.compare(i < V.length ? Integer.parseInt(V[i]) : 0, i < oldV.length ? Integer.parseInt(oldV[i]) : 0);
					}
					
					// Only a strictly newer server version offers the update. An equal version
					// counts as current.
					if(compare > 0){
						mVersion_path = checkUp.getData().getUpPath();
						Message msg = Message.obtain();
						msg.obj = 0;
						mGetVersionHandler.sendMessage(msg);
					}else{
						com.gardaria.dengcom.utils.dialog.Dialog.setAlertDialogError(activity,"更新提示", "当前已是最新版本");
					}
				}
				
			}
		};
	}
	
	/**
	 * A quiet variant: it also stores the welcome image and shows nothing when the version is
	 * current.
	 */
	public void StartcheckUpdate() {
		new Servicer(ServicerKey.CONFIG_VER) {
			
			@Override
			public void onStart() {
				com.gardaria.dengcom.utils.dialog.Dialog.setProgressDialog(activity, activity.getResources().getString(R.string.processing));
			}

			@Override
			public void onMyFailure(Throwable e) {
				if (com.gardaria.dengcom.utils.dialog.Dialog.progressDialog != null) {
					com.gardaria.dengcom.utils.dialog.Dialog.progressDialog.cancel();
				}
			}

			@Override
			public void onMySuccess(String result) {

				if (com.gardaria.dengcom.utils.dialog.Dialog.progressDialog != null) {
					com.gardaria.dengcom.utils.dialog.Dialog.progressDialog.cancel();
				}

				Gson gson = new Gson();
				CheckUp checkUp = gson.fromJson(result, CheckUp.class);
				if(checkUp.getMsgcode().equals("0")){
					//版本启动图
					SharedPreferences DataBuffer = activity.getApplicationContext().getSharedPreferences(activity.getResources().getString(R.string.start_file),
							Context.MODE_PRIVATE);
					SharedPreferences.Editor edito = DataBuffer.edit();
					// Saved before the version check, so the image is updated even when no newer
					// version exists.
					edito.putString(activity.getResources().getString(R.string.start_image), checkUp.getData().getWelcomeImg());
					edito.apply();

                    String[] V = checkUp.getData().getVer().split("\\.");
                    String[] oldV = String.format(VersionUtil.getVerName(activity)).split("\\.");
                    int compare = 0;
                    
                    for(int i = 0 ; compare == 0 && i < Math.max(V.length, oldV.length) ; i++){
                    	compare = Integer.compare(i < V.length ? Integer.parseInt(V[i]) : 0, i < oldV.length ? Integer.parseInt(oldV[i]) : 0);
                    }
                    
                    if(compare > 0){
                    	mVersion_path = checkUp.getData().getUpPath();
                    	Message msg = Message.obtain();
                    	msg.obj = 0;
                    	mGetVersionHandler.sendMessage(msg);
                    }
				
				}

			}
		};
	}
	// 显示软件更新对话框
	protected void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		String msg = "软件有更新，要下载安装吗？";
		builder.setMessage(msg);
		// 更新
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		// 稍后更新
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	// 显示软件下载对话框
	protected void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("下载中");
		final LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated anew for each dialog, so mProgressBar always points at the bar in the newest
		// download dialog.
		View v = inflater.inflate(R.layout.dialog_progress, null);
		mProgressBar = (ProgressBar) v.findViewById(R.id.id_progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The worker checks this flag before each read. After a cancel it leaves the loop,
				// closes both streams and posts no finish code, so nothing is installed.
				mIsCancel = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		mIsCancel = false;
		downloadAPK();
	}

	private void downloadAPK() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Without mounted external storage the thread ends without posting anything,
					// and the download dialog stays open until cancelled.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String sdPath = Environment.getExternalStorageDirectory() + "/";
						mSavePath = sdPath + "Deng";
						File dir = new File(mSavePath);
						if (!dir.exists()) {
							// mkdir creates only the last level; the storage root already exists.
							dir.mkdir();
						}
						// 下载APK
						URL url = new URL(mVersion_path);
						HttpURLConnection conn = (HttpURLConnection) url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						// The length is -1 when the server sends none; the progress handler then
						// shows an indeterminate bar.
						int length = conn.getContentLength();
						File apkFile = new File(mSavePath, mVersion_name);
						FileOutputStream fos = new FileOutputStream(apkFile);
						int count = 0;
						byte[] buffer = new byte[1024];
						while (!mIsCancel) {
							int numread = is.read(buffer);
							count += numread;
							// Example: 524288 bytes read of 1048576 gives 0.5 × 100 = 50.
							mProgress = (int) (((float) count / length) * 100);
							// 更新进度
							mUpdateProgressHandler.sendEmptyMessage(DOWNLOADING);
							// read returns -1 at end of stream. The progress message has already
							// been posted by then, and the finish code ends the loop.
							if (numread < 0) { // 下载完成
								mUpdateProgressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
								break;
							}
							fos.write(buffer, 0, numread);
						}
						fos.close();
						is.close();
					}
				} catch (Exception e) {
					// A failure is printed and closes the download dialog with a message; no install
					// follows.
					e.printStackTrace();
					// Posted from the worker; the handler closes the dialog on its own thread.
					mUpdateProgressHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}).start();
	}

	private Handler mUpdateProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOADING: // 正在下载
				// Without a content length (-1) the percent is negative: the bar then runs
				// indeterminate.
				mProgressBar.setIndeterminate(mProgress < 0);
				mProgressBar.setProgress(mProgress);
				break;
			case DOWNLOAD_FINISH: // 下载完成
				// The dialog closes whether or not installAPK goes on to launch the installer.
				mDownloadDialog.dismiss(); // 先关闭下载进度条
				installAPK();
				break;
			case DOWNLOAD_FAIL: // 下载失败
				mDownloadDialog.dismiss();
				Toast.makeText(activity, activity.getResources().getString(R.string.fail_title), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Rebuilds the path the worker wrote to. It returns without any message when the file is
	 * missing or fails the signature check.
	 */
	protected void installAPK() {
		File apkFile = new File(mSavePath, mVersion_name);
		if (!apkFile.exists()) {
			return;
		}
		if (!hasSameSignature(apkFile)) {
			// A file that fails the check is removed, so it is not left in the download folder.
			apkFile.delete();
			return;
		}

		// 通过Intent安装APK文件
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse("file://" + apkFile.toString());

		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	// 校验下载的APK与当前应用包名及签名一致
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// The check fails when the archive can't be parsed or carries no signatures.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		if (!activity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element in order, so both
			// need the same signers in the same order. If the installed package is not found, the
			// result is false.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
