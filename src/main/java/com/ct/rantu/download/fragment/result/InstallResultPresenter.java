/*
 * Presenter for the install result page. It creates its own InstallResultModel and reports the
 * install outcome as a stat event.
 */
package com.ct.rantu.download.fragment.result;

import com.ct.rantu.download.DownloadUtils;
import com.ct.rantu.libraries.mvp.base.BasePresenter;

/**
 * 安装结果
 */
public class InstallResultPresenter extends BasePresenter<InstallResultContract.View, InstallResultModel>
        implements InstallResultContract.Presenter {

    public InstallResultPresenter() {
        setModel(new InstallResultModel());
    }

    /**
     * 统计安装结果
     *
     * @param success 1:成功 0:失败
     */
    static void reportInstallResult(int success, int gameId) {
        // success is sent as text. For gameId 7 and success 1, this reports game_install with
        // label azjg and the value "1".
        DownloadUtils.reportDownloadResultEvent("game_install", gameId, "azjg", null, String.valueOf(success));
    }
}
