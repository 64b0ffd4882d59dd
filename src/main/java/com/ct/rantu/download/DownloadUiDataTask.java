/*
 * Builds the UI snapshot for one game package and hands it to the listener in a Bundle under
 * key_download_ui_data, on whatever thread the task was scheduled for. The status comes from three
 * sources in rising priority: the default 0, then the installed app's version compared with the
 * package, then the state of any stored download records.
 */
package com.ct.rantu.download;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import com.vellatia.commonlibrary.log.core.Logger;
import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskThreadType;
import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDao;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;

import java.util.List;

/**
 * Job to fetch the download ui data of a game
 */
final class DownloadUiDataTask extends Task {

	final IResultListener listener;
	final GamePkg gamePkg;

	DownloadUiDataTask(TaskThreadType thread, GamePkg gamePkg, IResultListener listener) {
		super(thread);
		this.gamePkg = gamePkg;
		this.listener = listener;
	}

	@Override
	public void run() {
		DownloadDao dao = new DownloadDaoImpl();
		DownloadGameUIData uiData = new DownloadGameUIData();
		uiData.gameId = gamePkg.gameId;
		uiData.gameName = gamePkg.gameName;
		uiData.pkgName = gamePkg.getPkgName();
		uiData.iconUrl = gamePkg.iconUrl;
		uiData.versionName = gamePkg.getVersionName();
		// True only when the package lists at least one sub-package.
		uiData.hasSubPackage = gamePkg.pkgDataList != null && gamePkg.pkgDataList.size() > 0;

		int state = 0;

		PackageManager pm = DownloadAssistant.getAppContext().getPackageManager();
		PackageInfo pkgInfo = null;
		try {
			// look up the installed package
			pkgInfo = pm.getPackageInfo(gamePkg.getPkgName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.warn(e.toString());
		}

		if (pkgInfo != null) {
			if (pkgInfo.versionCode < gamePkg.getVersionCode()) {
				// installed version is older than the package
				state = 31;
			} else {
				// already installed: remove its download records
				dao.deleteByGame(gamePkg.gameId, gamePkg.getPkgName());
				state = 30;
			}
		}

		// Read after the possible delete above, so records removed there are not counted.
		List<DownloadRecord> records = dao.listByGame(gamePkg.gameId, gamePkg.getPkgName());
		if (records != null && !records.isEmpty()) {
			// has download record
			uiData.percent = DownloadUtils.computePercent(DownloadUtils.sumDownloadedSize(records), DownloadUtils.sumTotalSize(records));
			uiData.totalSize = DownloadUtils.sumTotalSize(records);
			uiData.progress = DownloadUtils.getMainRecordProgress(records);
			state = DownloadRecord.mapStatusToCode(DownloadUtils.getRecordState(records));
		} else {
			// Without records the shown size is the package's file size and percent keeps its
			// default.
			uiData.totalSize = gamePkg.getFileSize();
		}

		uiData.status = state;
		Bundle b = new Bundle();
		b.putParcelable("key_download_ui_data", uiData);
		listener.onResult(b);
	}
}
