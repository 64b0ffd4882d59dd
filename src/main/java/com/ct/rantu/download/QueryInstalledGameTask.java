/*
 * Background identify for one newly installed package that had no matching download row. When the
 * server recognises the package, InstallGameManager broadcasts install complete.
 */
package com.ct.rantu.download;

import android.content.pm.PackageInfo;

import com.vellatia.commonlibrary.thread.task.Task;
import com.vellatia.commonlibrary.thread.task.TaskType;
import com.ct.rantu.business.download.model.pojo.InstallGameData;
import com.ct.rantu.download.data.pojo.InstallGameRecord;

import java.util.ArrayList;
import java.util.List;

class QueryInstalledGameTask extends Task {
    final InstallGameManager manager;
    final PackageInfo packageInfo;

    QueryInstalledGameTask(InstallGameManager manager, TaskType taskType, PackageInfo packageInfo) {
        super(taskType);
        this.manager = manager;
        this.packageInfo = packageInfo;
    }

    public void run() {
        List<PackageInfo> singleAppList = new ArrayList<>();
        singleAppList.add(packageInfo);
        // isGetAllInfo false keeps this single-app query from setting the full-scan success flag
        // or its timestamp.
        List<InstallGameRecord> singleAppResultList =
                InstallGameManager.accessIdentifyPackagesOnServer(manager, singleAppList, false);
        // null means the request failed, and nothing is broadcast then.
        if (singleAppResultList != null && singleAppResultList.size() > 0) {
            InstallGameRecord installGameRecord = singleAppResultList.get(0);
            // On a successful but empty identify, the manager returns its whole cache. So the
            // first element is trusted only when its package matches this one.
            if (installGameRecord.pkgName.equals(packageInfo.packageName)) {
                List<InstallGameData> installGameDataList = DownloadUtils.buildInstallGameDataList(singleAppResultList);
                manager.notifyInstallComplete(installGameRecord.gameId, installGameRecord.pkgName, installGameDataList.get(0));
            }
        }
    }
}
