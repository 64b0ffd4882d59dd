/*
 * Starts an upgrade download when the holder's item still has the status 31 that puts games in the
 * to-update group and also has a package.
 */
package com.ct.rantu.download.fragment.holder;

import android.view.View;

import com.norrirel.uikit.widget.toast.Toaster;
import com.ct.rantu.R;
import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.download.util.StringResolver;

class BeginUpgradeClickListener implements View.OnClickListener {

    final UpgradeViewHolder owner;

    BeginUpgradeClickListener(UpgradeViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.item != null) {
            if (owner.item.installData.uiData.status == 31
                    && owner.item.installData.gamePkg != null) {
                Toaster.show(StringResolver.getInstance().getString(R.string.begin_upgrade));
                DownloadTaskManager.startDownload(owner.item.installData.gamePkg, true, "yxgl");
                // Setting status 2 locally makes refreshUpgradeState disable the button at once.
                // Because the status is no longer 31, the check above also stops a second tap from
                // starting another download.
                owner.item.installData.uiData.status = 2;
                owner.refreshUpgradeState();
            }
        }
    }
}
