/*
 * Launch button handler for installed games: it starts the game through DownloadTaskManager using
 * the package name and game id of the bound item.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

import com.ct.rantu.business.download.DownloadTaskManager;

class LaunchClickListener implements View.OnClickListener {

    final InstalledViewHolder holder;

    LaunchClickListener(InstalledViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.item != null) {
            // Reads installData.uiData without a null check, so the item must carry install data.
            int status = holder.item.installData.uiData.status;
            // Only statuses 20, 13 and 30 launch; any other status ignores the tap without
            // feedback.
            if (status == 20
                    || status == 13
                    || status == 30) {
                DownloadTaskManager.launchGame(holder.item.installData.uiData.pkgName,
                        holder.item.installData.uiData.gameId, "yxgl");
            }
        }
    }
}
