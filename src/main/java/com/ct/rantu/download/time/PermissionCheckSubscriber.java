/*
 * Acts on a single permission-check result for the played-time dialog.
 */
package com.ct.rantu.download.time;

import rx.Subscriber;

// 有权限：授权成功并关闭；从设置页回来仍无权限：提示并关闭
final class PermissionCheckSubscriber extends Subscriber<Boolean> {

    final GamePlayedTimeDialog dialog;

    PermissionCheckSubscriber(GamePlayedTimeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNext(Boolean granted) {
        // With access, the grant is recorded on the dialog before the dialog closes.
        if (granted) {
            dialog.permissionGranted = true;
            dialog.dismissInternal(false);
        } else if (dialog.dismissed) {
            dialog.showToastAndDismiss();
        }
    }

    @Override
    public void onCompleted() {
    }

    /**
     * Check errors are dropped, leaving the dialog as it is.
     */
    @Override
    public void onError(Throwable e) {
    }
}
