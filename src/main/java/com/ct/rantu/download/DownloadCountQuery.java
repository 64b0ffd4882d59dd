/*
 * Background task that counts the stored downloaded games through a new DAO and returns the number
 * to the listener in a Bundle under keyDownloadGameCount.
 */
package com.ct.rantu.download;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.vellatia.commonlibrary.thread.task.BaseTask;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;

final class DownloadCountQuery extends BaseTask {
    final IResultListener listener;

    DownloadCountQuery(TaskType taskType, IResultListener listener) {
        super(taskType);
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadDaoImpl dao = new DownloadDaoImpl();
        int count = dao.countGames();
        Bundle bundle = new BundleBuilder().putInt("keyDownloadGameCount", count).build();
        // The listener is called on whatever thread runs this task, with no hop back to the UI
        // thread.
        listener.onResult(bundle);
    }
}
