package com.ct.rantu.download.fragment.downloadmanager;

import b.bi;
import b.cy;

import com.ct.rantu.business.download.DownloadTaskManager;
import com.ct.rantu.download.data.group.GameGroup;

import java.util.List;

class DownloadedGamesOnSubscribe implements bi.a<List<GameGroup>> {

    final DownloadListSource source;

    DownloadedGamesOnSubscribe(DownloadListSource source) {
        this.source = source;
    }

    @Override
    public void a(cy<? super List<GameGroup>> subscriber) {
        DownloadTaskManager.queryDownloadList(new DownloadedGamesCallback(this, subscriber));
    }
}
