/*
 * Negative-button handler of the delete-task dialog opened by DeleteClickListener; it does
 * nothing, so cancelling leaves the task untouched.
 */
package com.ct.rantu.download.fragment.holder;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final DeleteClickListener owner;

    DeleteCancelListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
