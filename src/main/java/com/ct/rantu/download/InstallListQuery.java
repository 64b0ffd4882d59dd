/*
 * Background task that gets the installed games from InstallGameManager and returns them to the
 * listener in a Bundle under keyInstallGameList.
 */
package com.ct.rantu.download;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.vellatia.commonlibrary.thread.task.BaseTask;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.ct.rantu.business.download.model.pojo.InstallGameData;

import java.util.ArrayList;

final class InstallListQuery extends BaseTask {
    final IResultListener listener;

    InstallListQuery(TaskType taskType, IResultListener listener) {
        super(taskType);
        this.listener = listener;
    }

    @Override
    public void run() {
        // The cast needs the manager to return an ArrayList; any other List type would throw
        // ClassCastException here.
        ArrayList<InstallGameData> list = (ArrayList<InstallGameData>) InstallGameManager.getInstance().getInstalledGames();
        Bundle bundle = new BundleBuilder()
                .putParcelableArrayList("keyInstallGameList", list)
                .build();
        listener.onResult(bundle);
    }

}
