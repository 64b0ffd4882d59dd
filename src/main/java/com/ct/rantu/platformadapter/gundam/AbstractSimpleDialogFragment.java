/*
 * Base dialog page that keeps the created Dialog in mDialog and dismisses with or without allowing
 * state loss. It passes a result bundle to the listener set by whoever opened it.
 */
package com.ct.rantu.platformadapter.gundam;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * 对话框页面基类：onResult 把结果交给打开者设置的 IResultListener
 */
public abstract class AbstractSimpleDialogFragment extends DialogFragment {

    protected Dialog mDialog;
    private IResultListener resultListener;

    public void setResultListener(IResultListener listener) {
        resultListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = super.onCreateDialog(savedInstanceState);
        return mDialog;
    }

    public void dismissInternal(boolean allowStateLoss) {
        // dismissAllowingStateLoss works after the activity has saved its state, where plain
        // dismiss throws IllegalStateException.
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    public void onResult(Bundle bundle) {
        // With no listener set, the result is dropped without notice.
        if (resultListener != null) {
            resultListener.onResult(bundle);
        }
    }
}
