/*
 * Removes a game's downloaded files and its stored download records, then broadcasts a delete
 * notification keyed by game id and package name.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskThreadType;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDao;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;

import java.util.ArrayList;

/**
 * Job for deleting download records
 */
final class DeleteRecordsTask extends Task {

	final int appId;

	final String pkgName;

	DeleteRecordsTask(TaskThreadType thread, int appId, String pkgName) {
		super(thread);
		this.appId = appId;
		this.pkgName = pkgName;
	}

	@Override
	public void run() {
		DownloadDao dao = new DownloadDaoImpl();
		ArrayList<DownloadRecord> oriRecords = dao.listByGame(appId, pkgName);
		// A null listing skips only the file deletion; the records are still deleted and the
		// notification is still sent.
		if (oriRecords != null) {
			DownloadAssistant.deleteFiles(oriRecords);
		}

		dao.deleteByGame(appId, pkgName);
		DownloadUtils.sendGameIdNotification(appId, pkgName, "notification_download_delete");
	}

}
