/*
 * Launches the installed game with an install_open stat record built from the game id, then closes
 * the page in every case.
 */
package com.ct.rantu.download.fragment.result;

import android.view.View;

import com.ct.rantu.business.download.DownloadHelper;
import com.ct.rantu.business.download.DownloadStatHelper;

/**
 * 点击「打开」：打开安装好的游戏，然后关闭页面
 */
class OkClickListener implements View.OnClickListener {

    final InstallResultFragment fragment;

    OkClickListener(InstallResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a package name there is nothing to launch, so the click only closes the page.
        if (fragment.pkgName != null) {
            DownloadHelper.launch(fragment.pkgName, fragment.gameId,
                    DownloadStatHelper.buildStatInfo(String.valueOf(fragment.gameId), "install_open", "azjg", ""));
        }
        fragment.endFragment();
    }
}
