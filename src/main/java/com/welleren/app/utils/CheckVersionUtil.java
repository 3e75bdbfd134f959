/*
 * Checks the server for a newer app version, offers it in an update dialog, downloads the package
 * with resume support, checks its package name and signatures against the installed app and starts
 * installation. checkVersion sends the request, and onHttpRecvOK compares versions and posts a
 * code to mHandler. The handler calls versionUpgrade and showUpdateDialog, and downLoadApk then
 * runs getFileFromServer on a worker thread, which posts DOWNLOAD_SUCC or DOWNLOAD_FAILED back.
 * The shared singleton state (mNewVersion, mFile, mIsCancelDownload) links these steps. The saved
 * download size and the per-version package size are persisted so a later attempt can resume or
 * skip the download.
 */
package com.welleren.app.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.CachePathConstants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.NewVersion;
import com.welleren.app.model.pojo.NewVersionInfo;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.receiver.NetStatusReceiver;
import com.welleren.app.shareprefrence.SpUpdate;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ProgressBarDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.ui.view.UpdateDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本管理检测升级工具类
 */
public class CheckVersionUtil implements HttpDataResponse {
	
	/**
	 * Replaced on every getInstance call, so dialogs, toasts and the install step use the Activity
	 * passed most recently.
	 */
	private static Activity mContext;
	
	private static CheckVersionUtil mInstance;
	
	/**
	 * Set by the last check response; versionUpgrade, showUpdateDialog and the size helpers all
	 * read it, so they depend on a successful check first.
	 */
	private NewVersion mNewVersion;
	/**
	 * When true, the loading dialog and the server-error and no-upgrade toasts are skipped.
	 */
	private boolean mIsBackground;
	private LoadingDialog mLoadingDialog;
	
	/**
	 * The finished package, set by the download thread or by isFileDone and read by the
	 * DOWNLOAD_SUCC case.
	 */
	private File mFile;
	
	/**
	 * Message codes for mHandler; codes 1001 and 1002 show and close the loading dialog.
	 */
	private static final int DOWNLOAD_FAILED = 0;
	private static final int DOWNLOAD_SUCC = 1;
	
	private static final int SERVER_ERROR = 2;
	
	private static final int NO_NEED_UPGRADE = 3;
	private static final int NEED_UPGRADE = 4;
	private static final int FORCE_UPGRADE = 5;
	private static final int WIFI_UPGRADE = 6;
	
	private OnCheckVersionDoneListener mOnCheckVersionDoneListener;
	
	/**是否关闭update对话框*/
	private boolean mIsUpdateClose;
	/**下载进度框*/
	private ProgressBarDialog mDownloadProgressDialog;
	/**是否取消下载*/
	private boolean mIsCancelDownload;
	
	private CheckVersionUtil() {
	}
	
	public static synchronized CheckVersionUtil getInstance(Activity context) {
		// The context is stored before the null check, so it is refreshed even when the instance
		// already exists.
		mContext = context;
		if (mInstance == null) {
			mInstance = new CheckVersionUtil();
		}
		return mInstance;
	}
	
	/**
	 * 检测升级
	 * @param isBgCheck
	 */
	public void checkVersion(boolean isBgCheck, OnCheckVersionDoneListener onCheckVersionDoneListener) {
		this.mOnCheckVersionDoneListener = onCheckVersionDoneListener;
		mIsBackground = isBgCheck;
		if (!isBgCheck) {
			// The loading dialog is created only for a foreground check; the 1001 and 1002 cases
			// also check mIsBackground, so any dialog left from an earlier call stays hidden.
			mLoadingDialog = new LoadingDialog(mContext);
		}
		// 显示加载框
		mHandler.sendEmptyMessage(1001);
		UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
		// Used as the member id when no user is stored.
		String memberId = "guest";
		if (userInfo != null) {
			memberId = userInfo.getMemberid();
		}
		// The reply arrives through this object's onHttpRecvOK, onHttpRecvError or
		// onHttpRecvCancelled.
		TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getVersionUpgrade(memberId), this);
	}
	
	/**
	 * Called when the flow ends: no upgrade is needed, the update dialog is dismissed without
	 * choosing to update, the download dialog is dismissed, or a finished file is found.
	 */
	public interface OnCheckVersionDoneListener {
		public void onCheckVersionDone();
	}
	
	/**
	 * The worker thread posts here, so all dialog, toast and install work runs on the thread that
	 * owns this handler.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DOWNLOAD_FAILED:
				TipsToast.getInstance().showTipsError(mContext.getString(R.string.msg_upgrade_failed));
				break;
			case DOWNLOAD_SUCC:
				// A package whose package name or signatures differ from the installed app is
				// deleted, and the saved size is reset to 0 so the next download starts from
				// scratch.
				if (mFile != null && !isSignedLikeInstalledApp(mFile)) {
					if (mFile.exists()) {
						mFile.delete();
					}
					mFile = null;
					SpUpdate.setNewVersionDownloadSize(0);
					TipsToast.getInstance().showTipsError(mContext.getString(R.string.msg_upgrade_failed));
					break;
				}
				if (mFile != null) {
					ApkUtil.installApk(mContext, mFile.getAbsolutePath());
				}
				
				// After a forced update starts installing, the Activity finishes with a result
				// carrying force_update set to true.
				if (mNewVersion != null && mNewVersion.getForcedupdate() == 1) {
					Intent intent = new Intent();
					intent.putExtra("force_update", true);
					mContext.setResult(Activity.RESULT_OK, intent);
					mContext.finish();
				}
				break;
			case SERVER_ERROR:
				// In background mode a server error is silent, and the listener is not called in
				// either mode.
				if (!mIsBackground) {
					mHandler.sendEmptyMessage(1002);
					TipsToast.getInstance().showTipsError(mContext.getString(R.string.string_http_service_error));
				}
				break;
			case NO_NEED_UPGRADE:
				if (!mIsBackground) {
					mHandler.sendEmptyMessage(1002);
					TipsToast.getInstance().showTipsSuccess(mContext.getString(R.string.msg_no_need_upgrade));
				}
				
				if (mOnCheckVersionDoneListener != null) {
					mOnCheckVersionDoneListener.onCheckVersionDone();
				}
				break;

			case NEED_UPGRADE:
				versionUpgrade(NEED_UPGRADE);
				break;

			case FORCE_UPGRADE:
				versionUpgrade(FORCE_UPGRADE);
				break;

			case WIFI_UPGRADE:
				versionUpgrade(WIFI_UPGRADE);
				break;
			// 显示加载框
			case 1001:
				if (!mIsBackground && mLoadingDialog != null) {
					if (!mLoadingDialog.isShowing()) {
						mLoadingDialog.showDlg(mContext.getString(R.string.dialog_wait_msg));
					}
				}
				break;
			// 关闭加载框
			case 1002:
				if (!mIsBackground && mLoadingDialog != null) {
					mLoadingDialog.closeDlg();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object param, Object result) {
		if (tag.equals(HttpTagDispatch.HttpTag.VERSION_UPGRADE)) {
			mNewVersion = (NewVersion) result;
			// A null response or any msgcode other than 100 is treated as a server error.
			if (mNewVersion != null && mNewVersion.getMsgcode() == 100) {
				String newVersion = mNewVersion.getVersionno();
				if (!TextUtils.isEmpty(newVersion)) {
					String currentVersion = MobileUtil.getVersionName();
					// Versions are compared number by number, so 1.10 is above 1.9 and 1.0.0 equals
					// 1.0. A server version equal to or lower than the installed one means no upgrade.
					String[] newParts = newVersion.split("\\."), currentParts = currentVersion.split("\\.");
					int order = 0;
					// The loop stops at the first part that differs. For example, new "2.0"
					// against current "1.9.9" gives order 1 at index 0, so the code goes on to the
					// update type.
					for (int i = 0; order == 0 && i < Math.max(newParts.length, currentParts.length); i++) {
						order = Double.compare(i < newParts.length ? StringUtil.fromString2Double(newParts[i]) : 0,
								i < currentParts.length ? StringUtil.fromString2Double(currentParts[i]) : 0);
					}
					// If the current version is empty, the comparison is ignored and the update
					// type decides.
					if (!TextUtils.isEmpty(currentVersion) && order <= 0) {
						LogUtil.i("update_dev", "version equals!!!");
						mHandler.sendEmptyMessage(NO_NEED_UPGRADE);
						return;
					}
				}
				int type = mNewVersion.getForcedupdate(); // 0 可以跳过，1 不能跳过  ，2 无新版本 ,3 在wifi环境更新(非wifi可跳过)
				// Any other value posts nothing, so the listener is not called.
				switch (type) {
				case 0:
					mHandler.sendEmptyMessage(NEED_UPGRADE);
					break;
				case 1:
					mHandler.sendEmptyMessage(FORCE_UPGRADE);
					break;
				case 2:
					mHandler.sendEmptyMessage(NO_NEED_UPGRADE);
					break;
				case 3:
					mHandler.sendEmptyMessage(WIFI_UPGRADE);
					break;
				}
			} else {
				mHandler.sendEmptyMessage(SERVER_ERROR);
			}
		}

	}

	/**
	 * 版本升级
	 *
	 */
	public void versionUpgrade(int notifyVersionUpgrade){
		final String link = mNewVersion.getLink();
		// A missing download link is treated as no upgrade.
		if (TextUtils.isEmpty(link)) {
			mHandler.sendEmptyMessage(NO_NEED_UPGRADE);
			return;
		}
		// For a finishing Activity nothing is shown and the listener is not called.
		if (mContext.isFinishing()) {
			return;
		}
		/**将新版本信息写入配置*/
		InfoConfigUtil.WriteNewVersion(mNewVersion);
		switch (notifyVersionUpgrade) {
		case NEED_UPGRADE:
			showUpdateDialog(false, link);
			break;
		case FORCE_UPGRADE:
			showUpdateDialog(true, link);
			break;
		case WIFI_UPGRADE:
			// When NetStatusReceiver.netStatus is 1, the update cannot be skipped; any other value
			// lets the user skip it.
			if (NetStatusReceiver.netStatus == 1) {
				showUpdateDialog(true, link);
			} else {
				showUpdateDialog(false, link);
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 显示更新对话框
	 * @param isForce 是否强制更新
	 * @param link 下载地址
	 */
	public void showUpdateDialog(final boolean isForce, final String link) {
		// Closes the loading dialog before the update dialog appears.
		mHandler.sendEmptyMessage(1002);
		mIsUpdateClose = false;
		final UpdateDialog dialog = new UpdateDialog(mContext);
		dialog.setVersion(mNewVersion.getVersionname());
		dialog.setMsg(mNewVersion.getContent());
		if (isForce) {
			dialog.force();
		}
		dialog.clickUpdate(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before closeDlg so the dismiss listener below does not report done; the
				// download dialog's dismiss listener reports it instead.
				mIsUpdateClose = true;
				dialog.closeDlg();
				downLoadApk(isForce, link);
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mIsUpdateClose) {
					return;
				}
				if (mOnCheckVersionDoneListener != null) {
					mOnCheckVersionDoneListener.onCheckVersionDone();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * 下载版本
	 * @param url
	 */
	private void downLoadApk(boolean isForce, final String url) {
		LogUtil.i("update_dev", "downLoadApk: " + url);
		// 查看文件是否下载完成
		if (isFileDone(url)) {
			if (mOnCheckVersionDoneListener != null) {
				mOnCheckVersionDoneListener.onCheckVersionDone();
			}
			mHandler.sendEmptyMessage(DOWNLOAD_SUCC);
			return;
		}
		// Created before the thread starts because the thread reads mDownloadProgressDialog.
		showDownloadProgressDialog(isForce, url);
		new Thread(){
			@Override
			public void run() {
				try {
					// Returns null when storage is not mounted, the size is 0, the download is
					// cancelled or the byte count falls short.
					mFile = getFileFromServer(url, mDownloadProgressDialog);
					mDownloadProgressDialog.dismiss();
					if (mFile == null) {
						// 用户取消下载时不提示下载失败
						if (!mIsCancelDownload) {
							mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
						}
					} else {
						mHandler.sendEmptyMessage(DOWNLOAD_SUCC);
					}
				} catch (Exception e) {
					// The exception text is sent to the server through the error-log upload.
					CommonMethodReqUtil.getInstance().uploadErrLog(e);
					e.printStackTrace();
					mDownloadProgressDialog.dismiss();
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				} 
			}
		}.start();
	}
	
	private void showDownloadProgressDialog(boolean isForce, final String url) {
		// The stored size and resume position pre-fill the bar, so an earlier partial download
		// shows its progress at once.
		long fileLength = getVersionSize();
		File file = createNewVersionFile(url);
		long startPosition = getDownloadStart(file);
		
		mDownloadProgressDialog = new ProgressBarDialog(mContext);
		// 强制更新时设置进度框不可取消
		if (isForce) {
			// A forced update cannot be abandoned by cancelling the dialog.
			mDownloadProgressDialog.setCancelable(false);
		}
		mDownloadProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// The flag stops the read loop in getFileFromServer after the current chunk.
				mIsCancelDownload = true;
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			}
		});
		if (fileLength > 0) {
			mDownloadProgressDialog.setDMax(fileLength);
			mDownloadProgressDialog.setDProgress(startPosition);
		}
		mDownloadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Fires both when the worker thread dismisses the dialog and when the user cancels
				// it.
				if (mOnCheckVersionDoneListener != null) {
					mOnCheckVersionDoneListener.onCheckVersionDone();
				}
			}
		});
		mDownloadProgressDialog.show();
	}
	
	private File getFileFromServer(String path, ProgressBarDialog pd) throws Exception {
		//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		LogUtil.i("update_dev", "sdCardExist : " + sdCardExist);
		if (sdCardExist) {
			// The flag is cleared at the start of each download so a previous cancel does not stop
			// this one.
			mIsCancelDownload = false;
			File file = createNewVersionFile(path);
			long startPosition = getDownloadStart(file);
			LogUtil.i("update_dev", "startPosition : " + startPosition);
			long fileLength = 0;
			//获取到文件的大小
			LogUtil.i("update_dev", "path: " + path);
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// Asks only for the missing bytes; for example, 4096 saved bytes gives "bytes=4096-".
			conn.setRequestProperty("Range", "bytes=" + startPosition + "-");
			InputStream is;
			
			// On a fresh start, the content length is read and stored for this version number.
			if (startPosition == 0) {
				is = conn.getInputStream();
				LogUtil.i("update_dev", "startPosition == 0 start");
				fileLength = setVersionSize(conn);
				LogUtil.i("update_dev", "startPosition == 0 end");
			} else {
				fileLength = getVersionSize();
				// When a partial file exists but no size is stored, the file is deleted and the
				// Range header is reset to 0 before getInputStream, because request headers cannot
				// be changed once the connection is open.
				if (fileLength == 0) {
					if (file.exists()) {
						file.delete();
					}
					conn.setRequestProperty("Range", "bytes=" + 0 + "-");
					is = conn.getInputStream();
					startPosition = 0;
					fileLength = setVersionSize(conn);
				} else {
					is = conn.getInputStream();
					LogUtil.i("update_dev", "conn.connect(); start");
					conn.connect();
					LogUtil.i("update_dev", "conn.connect(); end");
				}
			}
			
			// A size of 0 returns null, which the caller reports as a failure.
			if (fileLength == 0) {
				LogUtil.i("update_dev", "fileLength == 0");
				return null;
			} else {
				// If the bytes on disk already equal the stored size, the file is returned without
				// reading the stream.
				if (startPosition != 0 && startPosition == fileLength) {
					LogUtil.i("update_dev", "***********4***********");
					return file;
				} else {
					pd.setDMax(fileLength);
					pd.setDProgress(startPosition);
					// Seeking to startPosition appends the new bytes after those already on disk.
					RandomAccessFile raf = new RandomAccessFile(file, "rw");
					raf.seek(startPosition);
					BufferedInputStream inStream = new BufferedInputStream(is);
					byte[] buffer = new byte[1024];
					int len = -1;
					//已下载大小
					long downloadSize = startPosition;
					// If more bytes arrive than expected, the file is deleted and the saved size
					// becomes 0, forcing a full restart. An unknown size (-1) has no such limit.
					while (!mIsCancelDownload && (len = inStream.read(buffer)) != -1) {
						raf.write(buffer, 0, len);
						downloadSize = downloadSize + len;
						pd.setDProgress(downloadSize);
						// For example, with fileLength 1000 a chunk that brings the total to 1024
						// deletes the file and ends the loop.
						if (fileLength != -1 && downloadSize > fileLength) {
							if (file.exists()) {
								file.delete();
							}
							downloadSize = 0;
							break;
						}
					}
					
					LogUtil.i("update_dev", "**********7***downloadSize******" + downloadSize);
					// An unknown size is known once the stream ends, and is stored then for this
					// version number.
					if (fileLength == -1 && !mIsCancelDownload) {
						fileLength = downloadSize;
						NewVersionInfo info = InfoConfigUtil.ReadNewsVersionInfo(mNewVersion.getVersionno());
						info.setVersionSize(fileLength);
						InfoConfigUtil.WriteNewsVersionInfo(info.getVersionName(), info);
					}
					// A partial count is saved too, so getDownloadStart can resume from it.
					SpUpdate.setNewVersionDownloadSize(downloadSize);
					
					inStream.close();
					raf.close();
					conn.disconnect();

					// For example, a cancel at 600 of 1000 bytes keeps the saved 600 and returns
					// null; a full 1000 resets the saved size and returns the file.
					if (fileLength == downloadSize) {
						SpUpdate.setNewVersionDownloadSize(0);
					} else {
						LogUtil.i("update_dev", "fileLength != downloadSize");
						file = null;
					}
					
					return file;
				}
			}
			
		} else {
			return null;
		}
	}

	/**
	 * 安装包与当前应用包名及签名是否一致
	 * @param apk
	 * @return
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		try {
			PackageManager pm = mContext.getPackageManager();
			String packageName = mContext.getPackageName();
			// Reads the package name and signatures from the downloaded archive, and the same
			// fields for the installed app.
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (archive == null || !packageName.equals(archive.packageName)) {
				return false;
			}
			Signature[] archiveSigs = archive.signatures;
			Signature[] installedSigs = installed.signatures;
			if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
				return false;
			}
			// Compared as sets, so the order and repeats of signatures do not matter.
			return new HashSet<Signature>(Arrays.asList(archiveSigs))
					.equals(new HashSet<Signature>(Arrays.asList(installedSigs)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取下载开始时的位置
	 * @param file
	 * @return
	 */
	private long getDownloadStart(File file) {
		//获取上次已下载大小
		long downloadSize = SpUpdate.getNewVersionDownloadSize();
		// The real file length takes priority over the saved size; for example, a saved 5000 with
		// a 4096-byte file resumes at 4096.
		if (!file.exists()) {
			downloadSize = 0;
		} else if (downloadSize != file.length()) {
			downloadSize = file.length();
		}
		return downloadSize;
	}
	
	/**
	 * 检测安装包是否下载完毕
	 *
	 */
	private boolean isFileDone(String path){
		File file = createNewVersionFile(path);
		NewVersionInfo info = InfoConfigUtil.ReadNewsVersionInfo(mNewVersion.getVersionno());
		// A stored size of -1 never equals a file length, so a download of unknown size is never
		// treated as already done.
		if (file.exists() && info != null && file.length() == info.getVersionSize()) {
			this.mFile = file;
			return true;
		}
		return false;
	}
	
	/**
	 * 创建安装包文件
	 * @param path
	 * @return
	 */
	private File createNewVersionFile(String path) {
		// Used when the path contains no slash.
		String fileName = "WelleRenGas.apk";
		//截取版本名称部分URL
		int lastIndex = path.lastIndexOf("/");
		if (lastIndex != -1) {
			// The substring keeps the leading slash, for example "a/b/app.apk" gives "/app.apk",
			// so it can be joined directly to the directory path.
			fileName = path.substring(lastIndex);
		}
		
		LogUtil.i("update_dev", "CachePathConstants.VERSION_CACHE_PATH: " + CachePathConstants.VERSION_CACHE_PATH);
		File dir = new File(CachePathConstants.VERSION_CACHE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir.getPath() + fileName);
	}
	
	/**
	 * 获取文件大小
	 * @return
	 */
	private long setVersionSize(HttpURLConnection conn) {
		LogUtil.i("update_dev", "*****setVersionSize*****1********");
		// getContentLength returns -1 when the header is absent; that value is stored until the
		// download ends and the real size is known.
		long fileLength = conn.getContentLength();
		LogUtil.i("update_dev", "*****setVersionSize*****2********");
		NewVersionInfo info = new NewVersionInfo();
		// Keyed by version number; this overwrites any earlier record for the same version.
		info.setVersionName(mNewVersion.getVersionno());
		info.setVersionSize(fileLength);
		LogUtil.i("update_dev", "*****setVersionSize*****3********");
		InfoConfigUtil.WriteNewsVersionInfo(info.getVersionName(), info);
		LogUtil.i("update_dev", "*****setVersionSize*****4*******");
		return fileLength;
	}
	
	/**
	 * 获取文件大小
	 * @return
	 */
	private long getVersionSize() {
		NewVersionInfo info = InfoConfigUtil.ReadNewsVersionInfo(mNewVersion.getVersionno());
		// Returns 0 when no record exists, which getFileFromServer treats as grounds for a full
		// restart.
		long fileLength = 0;
		if (info != null) {
			fileLength = info.getVersionSize();
		}
		return fileLength;
	}

	@Override
	public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode errorCode, String errorInfo) {
		
		if (tag.equals(HttpTagDispatch.HttpTag.VERSION_UPGRADE)) {
			// Request errors and cancellations both end in the SERVER_ERROR case.
			mHandler.sendEmptyMessage(SERVER_ERROR);
		}
	}

	@Override
	public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {
		if (tag.equals(HttpTagDispatch.HttpTag.VERSION_UPGRADE)) {
			mHandler.sendEmptyMessage(SERVER_ERROR);
		}
	}

}
