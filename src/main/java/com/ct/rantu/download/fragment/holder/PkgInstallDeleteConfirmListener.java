/*
 * Positive-button handler of the package-install delete dialog; it posts a TaskRecordEvent with
 * the row's item, the same event the download row's delete sends.
 */
package com.ct.rantu.download.fragment.holder;

import android.content.DialogInterface;

import com.ct.rantu.business.event.EventBus;
import com.ct.rantu.download.event.TaskRecordEvent;

class PkgInstallDeleteConfirmListener implements DialogInterface.OnClickListener {

    final PkgInstallDeleteClickListener owner;

    PkgInstallDeleteConfirmListener(PkgInstallDeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item is read at confirm time, so a rebind while the dialog is open sends the newer
        // item.
        TaskRecordEvent event = new TaskRecordEvent(owner.holder.item);
        EventBus.getInstance().post(event);
    }
}
