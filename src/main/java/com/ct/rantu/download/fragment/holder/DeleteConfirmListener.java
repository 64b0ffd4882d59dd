/*
 * Positive-button handler of the delete-task dialog; it posts a TaskRecordEvent carrying the row's
 * item to the app event bus.
 */
package com.ct.rantu.download.fragment.holder;

import android.content.DialogInterface;

import com.ct.rantu.business.event.EventBus;
import com.ct.rantu.download.event.TaskRecordEvent;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener owner;

    DeleteConfirmListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The item is read when the button is pressed, not when the dialog opened, so a rebind in
        // between sends the newer item.
        TaskRecordEvent event = new TaskRecordEvent(owner.holder.item);
        EventBus.getInstance().post(event);
    }
}
