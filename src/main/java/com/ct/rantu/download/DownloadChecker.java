/*
 * Runs a fixed sequence of pre-download checks (storage permission, network, file size, storage)
 * and reports through two abstract callbacks, one for a pass with the save directory and one for a
 * failure with a CheckError. Progress is kept as bit flags in checkState, so a paused checker can
 * rerun runChecks and skip the steps it already passed. It pauses in two places, when asking for
 * the write permission and when the network is not Wi-Fi; there it adds itself to the static
 * pendingCheckers list, and resumeAll or cancelAll later continue or fail every listed checker on
 * a background task.
 */
package com.ct.rantu.download;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.maso.network.net.NetworkState;

import com.vellatia.commonlibrary.log.core.Logger;
import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskThreadType;
import com.ct.rantu.R;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDao;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for download checkers
 */
abstract class DownloadChecker {

	public enum CheckError {
		OK,
		NETWORK_UNAVAILABLE,
		NETWORK_NOT_WIFI,
		STORAGE_UNAVAILABLE,
		STORAGE_SPACE_NOT_ENOUGH,
		FILE_SIZE_ERROR,
		UNKNOWN_ERROR,
		DIRECTORY_UNAVAILABLE,
		FILE_UN_WRITABLE,
		FILE_NOT_FOUND,
		USER_CANCEL,
	}

	public static final int STATE_NONE = 0x0000;
	public static final int STATE_NETWORK_CHECKED = 0x0001;
	public static final int STATE_SIZE_CHECKED = 0x0002;
	public static final int STATE_STORAGE_CHECKED = 0x0004;
	public static final int STATE_RESULT_HANDLED = 0x0008;
	public static final int STATE_PERMISSION_CHECKED = 0x0010;
	/**
	 * Equals the OR of all five flags (0x01|0x02|0x04|0x08|0x10 = 0x1f); runChecks passes only
	 * when every bit is set.
	 */
	public static final int STATE_ALL_DONE = 0x001f;

	public class DownloadConfig {
		public int gameId;
		public int pkgId;
		public long totalSize;
		public long downloadedSize;
		public String pkgName;
		public String gameName;
		public int versionCode;
	}

	/**
	 * Shared by every checker and read and changed from background tasks; holds checkers waiting
	 * on the permission prompt or the mobile-data dialog.
	 */
	public static List<DownloadChecker> pendingCheckers = new ArrayList<DownloadChecker>();
	private String saveDir;
	private int checkState = STATE_NONE;
	private boolean fromExistingFile = false; // 是否从已有文件继续下载
	/**
	 * Captured when the checker is created; the permission request and the warning dialog both use
	 * this activity.
	 */
	Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();

	private DownloadConfig config = new DownloadConfig();

	public DownloadChecker(DownloadGameUIData ui) {
		config.pkgName = ui.pkgName;
		config.totalSize = ui.totalSize;
		config.gameId = ui.gameId;
		config.gameName = ui.gameName;
		// Estimates the bytes already on disk from the percentage: 40 percent of 1000 bytes gives
		// 400, so the space check later asks for 600.
		config.downloadedSize = (long) ((ui.percent * 1.0f / 100.0f) * ui.totalSize);
		// Marks a resume, which makes the storage step look for the existing file instead of
		// preparing the directory and temp file.
		fromExistingFile = true;
	}

	public DownloadChecker(GamePkg gamePkg) {
		config.pkgName = gamePkg.getPkgName();
		config.totalSize = gamePkg.getFileSize();
		config.pkgId = gamePkg.getPkgId();
		config.gameId = gamePkg.gameId;
		config.gameName = gamePkg.gameName;
		config.versionCode = gamePkg.getVersionCode();
		// A fresh download needs space for the whole file.
		config.downloadedSize = 0;
	}

	/**
	 * With preCheck the checks run on a background thread through CheckTask; otherwise they run on
	 * the caller's thread.
	 */
	public void checkBeforeDownload(boolean preCheck) {
		if (preCheck) {
			Task job = new CheckTask(this, "DownloadChecker[checkBeforeDownload]", TaskThreadType.BACKGROUND);
			com.vellatia.commonlibrary.thread.TaskExecutor.executeTask(job);
		} else {
			runChecks();
		}
	}

	/**
	 * Each pass tests the flags in order and sets a bit once its step succeeds; a failure calls
	 * onChecksFailed and returns without setting the bit, so a later run retries that step.
	 */
	final void runChecks() {
		String permission;
		for (; ; ) {
			// Reached on the pass after the last flag is set, or at once when a resumed checker
			// enters with all bits set; the checker leaves the pending list before onChecksPassed
			// runs.
			if (checkState == STATE_ALL_DONE) {
				pendingCheckers.remove(this);
				onChecksPassed(saveDir);
				return;
			}

			// check permission
			if ((checkState & STATE_PERMISSION_CHECKED) != STATE_PERMISSION_CHECKED) {
				permission = "android.permission.WRITE_EXTERNAL_STORAGE";
				if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					// The request is sent with code 1001 and the checker waits in the pending list
					// without the permission bit, so a resumed run tests the permission again.
					ActivityCompat.requestPermissions(activity, new String[] { permission }, 1001);
					pendingCheckers.add(this);
					return;
				} else {
					checkState |= STATE_PERMISSION_CHECKED;
				}
			}

			// check network
			if ((checkState & STATE_NETWORK_CHECKED) != STATE_NETWORK_CHECKED) {
				// Only a fully unavailable network fails here; mobile data passes and is handled
				// after the storage step.
				if (DownloadUtils.getNetworkType() == NetworkState.UNAVAILABLE) {
					onChecksFailed(CheckError.NETWORK_UNAVAILABLE);
					return;
				} else {
					checkState |= STATE_NETWORK_CHECKED;
				}
			}

			// check size
			if ((checkState & STATE_SIZE_CHECKED) != STATE_SIZE_CHECKED) {
				// A zero or negative total size fails with FILE_SIZE_ERROR.
				if (config.totalSize <= 0) {
					onChecksFailed(CheckError.FILE_SIZE_ERROR);
					return;
				} else {
					checkState |= STATE_SIZE_CHECKED;
				}
			}

			// check storage
			if ((checkState & STATE_STORAGE_CHECKED) != STATE_STORAGE_CHECKED) {
				// The directory is looked up once and kept, so a rerun reuses the same path.
				if (TextUtils.isEmpty(saveDir)) {
					saveDir = DownloadUtils.getDownloadDirPath();
				}

				// On resume the main file path from the stored records must exist; no records, an
				// empty path or a missing file each give FILE_NOT_FOUND.
				if (fromExistingFile) {
					DownloadDao dao = new DownloadDaoImpl();
					List<DownloadRecord> mDownloadRecordList = dao.listByGame(config.gameId, config.pkgName);
					if (mDownloadRecordList == null || mDownloadRecordList.size() <= 0) {
						onChecksFailed(CheckError.FILE_NOT_FOUND);
						return;
					} else {
						String filePath = DownloadUtils.getMainFilePath(mDownloadRecordList);
						if (TextUtils.isEmpty(filePath)) {
							onChecksFailed(CheckError.FILE_NOT_FOUND);
							return;
						} else {
							File targetF = new File(filePath);
							if (!targetF.exists()) {
								onChecksFailed(CheckError.FILE_NOT_FOUND);
								return;
							}
						}
					}
				} else {
					// For a new download the directory must be creatable and a temp file must open
					// for writing.
					if (DownloadUtils.ensureDirectory(saveDir) == false) {
						onChecksFailed(CheckError.DIRECTORY_UNAVAILABLE);
						return;
					}

					if (isStorageWritable() == false) {
						onChecksFailed(CheckError.FILE_UN_WRITABLE);
						return;
					}
				}

				// Not enough space.
				if (com.vellatia.commonlibrary.util.StorageUtil.hasEnoughSpace(saveDir, (config.totalSize - config.downloadedSize)) == false) {
					onChecksFailed(CheckError.STORAGE_SPACE_NOT_ENOUGH);
					return;
				}

				checkState |= STATE_STORAGE_CHECKED;
			}

			if ((checkState & STATE_RESULT_HANDLED) == STATE_RESULT_HANDLED) {
				// All of checks done...
				continue;
			} else {
				// Set before the Wi-Fi test, so a resumed run finds all bits set and passes
				// straight away instead of showing the dialog again.
				checkState |= STATE_RESULT_HANDLED;
			}

			// On mobile data the checker shows the warning on the UI thread and waits; on Wi-Fi
			// the loop goes round once more and passes.
			if (DownloadUtils.getNetworkType() != NetworkState.WIFI) {
				// Not Wifi, cache the checker,showDialog and wait...
				showNetworkWarning();
				pendingCheckers.add(this);
				return;
			}
		}
	}

	protected abstract void onChecksFailed(CheckError error);

	protected abstract void onChecksPassed(String downloadFileDirPath);

	/**
	 * Returns an empty string for errors with no mapped message, such as FILE_SIZE_ERROR,
	 * FILE_NOT_FOUND or USER_CANCEL; DIRECTORY_UNAVAILABLE and FILE_UN_WRITABLE share the
	 * start-failure text.
	 */
	public static String getErrorMessage(Context context, CheckError error) {
		String errorMessage = "";
		switch (error) {
			case NETWORK_UNAVAILABLE:
				errorMessage = context.getResources().getString(R.string.download_network_unavailable);
				break;
			case STORAGE_UNAVAILABLE:
				errorMessage = context.getResources().getString(R.string.download_storage_unavailable);
				break;
			case STORAGE_SPACE_NOT_ENOUGH:
				errorMessage = context.getResources().getString(R.string.download_storage_no_space);
				break;
			case DIRECTORY_UNAVAILABLE:
			case FILE_UN_WRITABLE:
				errorMessage = context.getResources().getString(R.string.download_start_fail);
				break;
			default:
				break;
		}

		return errorMessage;
	}

	/**
	 * Continues every pending checker on a background task through ResumeTask.
	 */
	public static void resumeAll() {
		Task job = new ResumeTask("DownloadChecker[resume]", TaskThreadType.BACKGROUND);
		com.vellatia.commonlibrary.thread.TaskExecutor.executeTask(job);
	}

	/**
	 * Fails every pending checker with USER_CANCEL on a background task through CancelTask.
	 */
	public static void cancelAll() {
		Task job = new CancelTask("DownloadChecker[cancel]", TaskThreadType.BACKGROUND);
		com.vellatia.commonlibrary.thread.TaskExecutor.executeTask(job);
	}

	private void showNetworkWarning() {
		Task dialogTask = new MobileNetworkDialogTask(this, "DownloadChecker[handleCheckResultOnUI]", TaskThreadType.UI);
		com.vellatia.commonlibrary.thread.TaskExecutor.executeOnUiThread(dialogTask);
	}

	/**
	 * Opens and closes the temp data file in read-write mode as a write test; an IOException is
	 * logged and gives false. A resumed checker skips the test and gets true.
	 */
	private synchronized boolean isStorageWritable() {
		try {
			if (!fromExistingFile) {
				String dataTempFilePath = DownloadUtils.getDataTempFilePath();
				RandomAccessFile file = new RandomAccessFile(dataTempFilePath, "rw");
				file.close();
			}
			return true;
		} catch (IOException e) {
			Logger.warn(e.toString());
		}
		return false;
	}

}
