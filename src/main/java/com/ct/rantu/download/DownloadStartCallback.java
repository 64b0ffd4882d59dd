/*
 * Receives the server's download-address response for a game package and picks the main package
 * URL and, for incremental updates, the patch URL. It then runs a UrlDownloadChecker on the
 * calling thread. A stream error, a missing response body, an empty result list or an empty main
 * URL each end in DownloadAssistant.handleCheckFail with the start-failure message.
 */
package com.ct.rantu.download;

import android.text.TextUtils;

import rx.Subscriber;

import com.vellatia.commonlibrary.log.core.Logger;
import com.ct.rantu.R;
import com.ct.rantu.business.download.api.model.noah_game_biz.packages.DownPatchResponse;
import com.ct.rantu.business.download.model.pojo.GamePkg;

import java.util.List;

/**
 * Callback handling the download url response.
 */
final class DownloadStartCallback extends Subscriber<DownPatchResponse> {
    final GamePkg gamePkg;

    DownloadStartCallback(GamePkg gamePkg) {
        this.gamePkg = gamePkg;
    }

    @Override
    public void onNext(DownPatchResponse response) {
        handlePatchResponse(response);
    }

    /**
     * Nothing to do on completion; all work happens in onNext.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        DownloadAssistant.handleCheckFail(gamePkg.gameId, gamePkg.getPkgName(),
                DownloadAssistant.getAppContext().getResources().getString(R.string.download_start_fail));
    }

    public void handlePatchResponse(DownPatchResponse result) {
        if (result == null ||
                result.result == null) {

            DownloadAssistant.handleCheckFail(gamePkg.gameId, gamePkg.getPkgName(),
                    DownloadAssistant.getAppContext().getResources().getString(R.string.download_start_fail));

            return;
        }

        if (result.result.data == null ||
                result.result.data.result == null ||
                result.result.data.result.size() == 0) {

            DownloadAssistant.handleCheckFail(gamePkg.gameId, gamePkg.getPkgName(),
                    DownloadAssistant.getAppContext().getResources().getString(R.string.download_start_fail));

            return;
        }

        List<DownPatchResponse.ResponseDataResult> resultsList = result.result.data.result;

        // 获取真正需要下载的包的url，如果是增量，会有多个包的信息返回
        String downloadPkgUrl = "";
        String patchFileUrl = "";
        // Only an incremental package with more than one result is matched by id: the entry whose
        // pkgId equals the package id gives the main URL, and the one equal to the patch id gives
        // the patch URL. Otherwise the first entry's URL is used and the patch URL stays empty.
        if (gamePkg.isIncremental() && resultsList.size() > 1) {
            for (int i = 0; i < resultsList.size(); i++) {
                if (resultsList.get(i).pkgId == gamePkg.getPkgId()) {
                    downloadPkgUrl = resultsList.get(i).downUrl;
                } else if (resultsList.get(i).pkgId == gamePkg.getPatchPkgId()) {
                    patchFileUrl = resultsList.get(i).downUrl;
                }
            }
        } else {
            downloadPkgUrl = resultsList.get(0).downUrl;
        }

        if (TextUtils.isEmpty(downloadPkgUrl)) {
            Logger.error("DownloadAssistant#startDownload 下载url为空");

            DownloadAssistant.handleCheckFail(gamePkg.gameId, gamePkg.getPkgName(),
                    DownloadAssistant.getAppContext().getResources().getString(R.string.download_start_fail));

            return;
        }

        // The checker keeps this callback so its own callbacks can reach the package; preCheck
        // false runs the checks directly on this thread.
        UrlDownloadChecker checker = new UrlDownloadChecker(this, gamePkg, downloadPkgUrl, patchFileUrl);
        checker.checkBeforeDownload(false);

    }
}
