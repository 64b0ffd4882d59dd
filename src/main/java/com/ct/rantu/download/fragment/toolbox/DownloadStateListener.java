/*
 * Receives the answer to one toolbox item's download-state query and passes it to
 * ToolboxPresenter.postState on the main thread. The data is kept in a field so that run, posted
 * later, can read it.
 */
package com.ct.rantu.download.fragment.toolbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.genericframework.basic.IResultListener;

import com.ct.rantu.business.download.model.pojo.DownloadGameUIData;
import com.ct.rantu.download.fragment.toolbox.model.pojo.ToolboxItem;

/**
 * 工具下载状态的查询结果，回到主线程刷新对应的行
 */
class DownloadStateListener extends IResultListener implements Runnable {

    final ToolboxPresenter presenter;
    final ToolboxItem item;
    DownloadGameUIData data;

    DownloadStateListener(ToolboxPresenter presenter, ToolboxItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onResult(Bundle bundle) {
        data = bundle.getParcelable("key_download_ui_data");
        // A result without key_download_ui_data is dropped, and postState is never called for this
        // item.
        if (data != null) {
            // onResult may arrive on another thread, so the update is posted to the main looper.
            // This object is itself the Runnable.
            new Handler(Looper.getMainLooper()).post(this);
        }
    }

    @Override
    public void run() {
        presenter.postState(item, data);
    }
}
