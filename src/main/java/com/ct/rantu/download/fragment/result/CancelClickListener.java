/*
 * Click handler that closes the install result page by calling endFragment on the fragment it was
 * given.
 */
package com.ct.rantu.download.fragment.result;

import android.view.View;

/**
 * 点击「取消」：关闭页面
 */
class CancelClickListener implements View.OnClickListener {

    final InstallResultFragment fragment;

    CancelClickListener(InstallResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.endFragment();
    }
}
