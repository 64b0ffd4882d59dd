package com.ct.rantu.download.fragment.downloadmanager;

import b.bi;
import b.cy;

import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.download.data.group.GameGroup;

import java.util.List;

/**
 * 已安装游戏
 */
class InstalledGamesOnSubscribe implements bi.a<List<GameGroup>> {

    final DownloadListSource source;

    InstalledGamesOnSubscribe(DownloadListSource source) {
        this.source = source;
    }

    @Override

    public void a(cy<? super List<GameGroup>> subscriber) {
        DownloadTaskManager.queryInstalledList(new InstalledGamesCallback(this, subscriber));
    }
}
