/*
 * Looks up what the install result page shows for one game, from two stores: queryDownloadRecord
 * searches download records and queryInstalledRecord searches the installed-game list. Both scan
 * in order, return the first record whose gameId matches, and return null when nothing matches.
 */
package com.ct.rantu.download.fragment.result;

import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.pojo.InstallGameRecord;
import com.ct.rantu.download.data.realm.DownloadDaoImpl;
import com.ct.rantu.download.data.realm.InstallGameDao;
import com.ct.rantu.libraries.mvp.base.BaseModel;

import java.util.List;

/**
 * 安装结果页的游戏信息：先查下载记录，安装后下载记录已删除时查已安装记录
 */
public class InstallResultModel implements BaseModel {

    DownloadRecord queryDownloadRecord(int gameId) {
        // groupByGame returns lists of records. The nested loops return the first match across all
        // groups, so a game with several records yields whichever the DAO lists first.
        for (List<DownloadRecord> records : new DownloadDaoImpl().groupByGame()) {
            for (DownloadRecord record : records) {
                if (record.gameId == gameId) {
                    return record;
                }
            }
        }
        return null;
    }

    DownloadRecord queryInstalledRecord(int gameId) {
        for (InstallGameRecord installed : new InstallGameDao().listAll()) {
            if (installed.gameId == gameId) {
                // Copies only gameId, pkgName, icon and name into a new DownloadRecord; every
                // other field keeps its default.
                DownloadRecord record = new DownloadRecord();
                record.gameId = gameId;
                record.pkgName = installed.pkgName;
                record.iconUrl = installed.gameIcon;
                record.gameName = installed.gameName;
                return record;
            }
        }
        return null;
    }
}
