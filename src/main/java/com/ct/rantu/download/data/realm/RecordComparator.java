package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.Comparator;

// 按 gameId 升序比较下载记录
class RecordComparator implements Comparator {

    private final DownloadDaoImpl dao;

    RecordComparator(DownloadDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public int compare(Object o, Object t1) {

        return compareByGameId((DownloadRecord) o, (DownloadRecord) t1);
    }


    public int compareByGameId(DownloadRecord dr1, DownloadRecord dr2) {
        int gameId1 = dr1.gameId;
        int gameId2 = dr2.gameId;

        if (gameId1 == gameId2) {
            return 0;
        }
        return (gameId1 > gameId2) ? 1 : -1;
    }


}
