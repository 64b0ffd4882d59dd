/*
 * Comparator that returns 0 for equal gameIds with no tie-break on pkgName, so a stable sort keeps
 * their earlier order. A null argument throws on field access. groupByGame sorts with it.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.Comparator;

// 按 gameId 升序比较下载记录
class RecordComparator implements Comparator<DownloadRecord> {

    @Override
    public int compare(DownloadRecord dr1, DownloadRecord dr2) {

        return compareByGameId(dr1, dr2);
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
