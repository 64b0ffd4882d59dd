/*
 * Checker for a new download built from a package and its resolved URLs. When checks pass it
 * starts the download into the checked directory with the main and patch URLs and a last argument
 * of 0. On failure it reports the mapped error message for the game and logs the error.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.log.core.Logger;
import com.ct.rantu.business.download.model.pojo.GamePkg;

/**
 * Default impl for url downloading
 */
class UrlDownloadChecker extends DownloadChecker {
    final DownloadStartCallback parent;
    final String url;
    final String patchUrl;

    UrlDownloadChecker(DownloadStartCallback parent, GamePkg gamePkg, String url, String patchUrl) {
        super(gamePkg);
        this.parent = parent;
        this.url = url;
        this.patchUrl = patchUrl;
    }

    @Override
    protected void onChecksPassed(String downloadFilePath) {
        DownloadAssistant.startDownload(parent.gamePkg, url, patchUrl, downloadFilePath, 0);
    }

    @Override
    protected void onChecksFailed(CheckError error) {
        DownloadAssistant.handleCheckFail(parent.gamePkg.gameId, parent.gamePkg.getPkgName(), DownloadChecker.getErrorMessage(DownloadAssistant.getAppContext(), error));
        Logger.debug("DownloadChecker### check fail" + error);
    }
}
