/*
 * Background task that loads the stored download records grouped by game, turns each group into
 * one game data object, and returns the list to the listener in a Bundle under
 * keyDownloadGameList.
 */
package com.ct.rantu.download;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.vellatia.commonlibrary.thread.task.BaseTask;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;

import java.util.ArrayList;

final class DownloadListQuery extends BaseTask {
    final IResultListener listener;

    DownloadListQuery(TaskType taskType, IResultListener listener) {
        super(taskType);
        this.listener = listener;
    }

    @Override
    public void run() {
        DownloadDaoImpl dao = new DownloadDaoImpl();
        ArrayList<ArrayList<DownloadRecord>> recordList = dao.groupByGame();
        // A null or empty grouping produces Bundle.EMPTY, so listeners must handle a bundle that
        // has no list key.
        if (recordList == null || recordList.isEmpty()) {
            listener.onResult(Bundle.EMPTY);
        } else {
            ArrayList downloadGameDataList = new ArrayList<>();
            // One output entry per group, in the DAO's order; for example, three groups give a
            // list of three.
            for (ArrayList<DownloadRecord> list : recordList) {
                downloadGameDataList.add(DownloadUtils.buildGameData(list));
            }
            Bundle bundle = new BundleBuilder().putParcelableArrayList("keyDownloadGameList", downloadGameDataList).build();
            listener.onResult(bundle);
        }
    }
}
