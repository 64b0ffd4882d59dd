/*
 * Declares the storage operations for download records: lookups by game, package name, version and
 * package type, listing and grouping by game, saving and deleting, and bulk status rewrites.
 * DownloadDaoImpl in this package implements it on Realm.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.ArrayList;

/**
 * 下载任务组查询相关类
 */
public interface DownloadDao {

    int getLatestRecordId();

    DownloadRecord findRecord(int gameId,String packageName,int packageType);

    DownloadRecord findRecordByVersion(String packageName,int versionCode,int packageType);

    ArrayList<DownloadRecord> listByPkgType(int type);

    ArrayList<DownloadRecord> listByGame(int gameId, String pkgName);

    //查询当前的下载任务组
    int countGames();

    ArrayList<ArrayList<DownloadRecord>> groupByGame();

    ArrayList<DownloadRecord> listFailed();

    void saveRecord(DownloadRecord downloadRecord);

    void updateRecord(DownloadRecord downloadRecord);

    void deleteByGame(int gameId, String pkgName);

    void deleteByVersion(String packageName, int versionCode);

    void resetInterruptedTasks();

    void markInstallFailed();

    void pauseActiveTasks();
}
