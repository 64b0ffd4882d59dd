/*
 * Checker used to resume a game whose download already has local records; passing resumes that
 * download. If the local file is missing, the files and records are deleted and the package is
 * checked again as a new download, and any other error is reported with its message.
 */
package com.ct.rantu.download;

import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.business.download.model.pojo.GamePkg;

/**
 * Default impl for an existing local file
 */
final class ExistingFileChecker extends DownloadChecker {

	final DownloadGameUIData uiData;
	final GamePkg gamePkg;

	/**
	 * checkData feeds the checks, while uiData supplies the ids used in the callbacks.
	 */
	ExistingFileChecker(DownloadGameUIData checkData, DownloadGameUIData uiData, GamePkg gamePkg) {
		super(checkData);
		this.uiData = uiData;
		this.gamePkg = gamePkg;
	}

	@Override
	protected void onChecksPassed(String saveDir) {
		DownloadAssistant.resumeDownload(uiData.gameId, uiData.pkgName);
	}

	@Override
	protected void onChecksFailed(CheckError error) {
		if (CheckError.FILE_NOT_FOUND == error) {
			// the local file is missing
			DownloadAssistant.deleteDownloadFiles(uiData.gameId, uiData.pkgName);
			DownloadAssistant.checkGameDownload(gamePkg);
		} else {
			DownloadAssistant.notifyCheckFailed(uiData.gameId, uiData.pkgName, getErrorMessage(DownloadAssistant.getAppContext(), error), true);
		}
	}

}
