/*
 * Installs a downloaded package when the holder's item has status 20 or 13 and a package, passing
 * the item's id and name with the package name and file path to DownloadTaskManager.install.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.business.download.model.pojo.GamePkg;

/**
 * 安装按钮点击事件
 */
class InstallClickListener implements View.OnClickListener {

    final PkgInstallViewHolder owner;

    InstallClickListener(PkgInstallViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.item != null) {
            // Status 13 passes here whether or not the item has a sub-package, unlike the grouping
            // in DownloadedGamesCallback.
            if (owner.item.downloadData.uiData.status == 20
                    || owner.item.downloadData.uiData.status == 13) {
                GamePkg gamePkg = owner.item.downloadData.gamePkg;
                if (gamePkg != null) {
                    DownloadTaskManager.install(owner.item.getId(), owner.item.getName(), gamePkg.getPkgName(), gamePkg.getFilePath());
                }
            }
        }
    }
}
