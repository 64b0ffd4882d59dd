// Stand-in for the norrirel UI kit's confirm dialog (com.norrirel.uikit.widget.dialog.ConfirmDialog): a message
// with confirm and cancel buttons; create() gives the wrapper whose dialog is shown.
package com.norrirel.uikit.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog {
    public final AlertDialog dialog;

    ConfirmDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static class Builder {
        private final CommonDialog.Builder builder;

        public Builder(Context context) {
            builder = new CommonDialog.Builder(context);
        }

        public Builder setMessage(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public ConfirmDialog create() {
            return new ConfirmDialog(builder.create());
        }
    }
}
