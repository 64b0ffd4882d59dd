package com.ct.rantu.download.data.realm;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.download.DownloadRealmManager;
import com.ct.rantu.download.data.pojo.DownloadRecord;

import io.realm.bs;
import io.realm.ct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DownloadDaoImpl implements DownloadDao {

    @Override
    public int getLatestRecordId() {
        bs realm = DownloadRealmManager.getInstance().getRealm();
        DownloadRecordRealm downloadRecord = realm.b(DownloadRecordRealm.class)
                .i();
        int recordId = -1;
        if (downloadRecord == null) {
            realm.close();
        } else {
            recordId = downloadRecord.a();
            realm.close();
        }
        return recordId;
    }

    @Override
    public DownloadRecord findRecord(int gameId, String packageName, int packageType) {

        bs realm = DownloadRealmManager.getInstance().getRealm();
        DownloadRecordRealm downloadRecord = realm.b(DownloadRecordRealm.class)
                .a("gameId", gameId)
                .a("pkgName", packageName)
                .a("pkgType", packageType)
                .i();
        if(downloadRecord==null){
            realm.close();
            return null;
        }
        DownloadRecord copyRecord = DownloadRecord.fromRealm(downloadRecord);
        realm.close();
        Logger.log("DownloadDao### " + copyRecord.toString(), new Object[0]);
        return copyRecord;
    }

    @Override
    public DownloadRecord findRecordByVersion(String pkgName, int versionCode,int pkgType) {
        bs realm = DownloadRealmManager.getInstance().getRealm();
        DownloadRecordRealm downloadRecord = realm.b(DownloadRecordRealm.class)
                .a("versionCode", versionCode)
                .a("pkgName", pkgName)
                .a("pkgType", pkgType)
                .i();
        if(downloadRecord==null){
            realm.close();
            return null;
        }
        DownloadRecord copyRecord = DownloadRecord.fromRealm(downloadRecord);
        realm.close();
        Logger.log("DownloadDao### " + copyRecord.toString(), new Object[0]);
        return copyRecord;
    }

    @Override
    public ArrayList<DownloadRecord> listByPkgType(int type) {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();

        ct<DownloadRecordRealm> result = realm.b(DownloadRecordRealm.class)
                .a("pkgType", type)
                .g();

        int count = result.size();
        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            downloadRecords.add(DownloadRecord.fromRealm(result.b(i)));
        }
        realm.close();
        return downloadRecords;
    }

    @Override
    public ArrayList<DownloadRecord> listByGame(int gameId, String pkgName) {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();

        ct<DownloadRecordRealm> result = realm.b(DownloadRecordRealm.class)
                .a("gameId", gameId)
                .a("pkgName", pkgName)
                .g();
        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (DownloadRecordRealm tmpRecord : result) {
            downloadRecords.add(DownloadRecord.fromRealm(tmpRecord));
        }
        realm.close();
        return downloadRecords;
    }

    @Override
    public int countGames() {
        // 状态为 0 或 1 且包类型为 0 或 1 的记录
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();

        ct<DownloadRecordRealm> result = realm.b(DownloadRecordRealm.class)
                .b()
                .a("status", 0)
                .d()
                .a("status", 1)
                .c()
                .b()
                .a("pkgType", 0)
                .d()
                .a("pkgType", 1)
                .c()
                .g();
        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (DownloadRecordRealm tmpRecord : result) {
            downloadRecords.add(DownloadRecord.fromRealm(tmpRecord));
        }
        realm.close();
        Logger.log("DownloadDao### 当前下载的任务数量:" + downloadRecords.size(), new Object[0]);
        Set<String> recordKeySet = new HashSet<>();
        for (DownloadRecord record : downloadRecords) {
            recordKeySet.add(recordKey(record));
        }
        Logger.log("DownloadDao### 当前下载的游戏数量:" + recordKeySet.size(), new Object[0]);

        return recordKeySet.size();
    }

    private String recordKey(DownloadRecord record) {
        if (record == null) {
            return "";
        }

        return record.gameId + record.pkgName;
    }

    /**
     * 返回二维的数组，按照gameId排序，且每个数组中记录对应同一个Game
     */

    @Override
    public ArrayList<ArrayList<DownloadRecord>> groupByGame() {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();

        ct<DownloadRecordRealm> result = realm.b(DownloadRecordRealm.class)
                .b()
                .a("pkgType", 0)
                .d()
                .a("pkgType", 1)
                .c()
                .g();

        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (DownloadRecordRealm tmpRecord : result) {
            downloadRecords.add(DownloadRecord.fromRealm(tmpRecord));
        }
        realm.close();

        ArrayList<ArrayList<DownloadRecord>> sortedRecords = new ArrayList<>();
        if (downloadRecords.size() == 0) {
            return sortedRecords;
        }
        Collections.sort(downloadRecords, new RecordComparator(this));
        ArrayList<DownloadRecord> group = new ArrayList<>();
        String lastRecordID = "@";// 预设一个不可能存在的gameid
        for (DownloadRecord tmpDownloadRecord : downloadRecords) {
            String recordIDString = recordKey(tmpDownloadRecord);
            if (recordIDString.equals(lastRecordID)) {
                group.add(tmpDownloadRecord);
            } else {
                group = new ArrayList<>();
                group.add(tmpDownloadRecord);
                sortedRecords.add(group);
            }
            lastRecordID = recordIDString;
        }

        return sortedRecords;
    }

    @Override
    public ArrayList<DownloadRecord> listFailed() {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();
        ct<DownloadRecordRealm> result = realm.b(DownloadRecordRealm.class)
                .a("status", 2)
                .a("errorStatus", 204)
                .g();

        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (DownloadRecordRealm tmpRecord : result) {
            downloadRecords.add(DownloadRecord.fromRealm(tmpRecord));
        }
        realm.close();
        return downloadRecords;

    }

    @Override
    public void saveRecord(DownloadRecord downloadRecord) {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();

        realm.g();
        DownloadRecordRealm realmRecord = DownloadRecordRealm.fromRecord(downloadRecord);
        realm.b(realmRecord);
        realm.h();
        realm.close();
    }

    @Override
    public void updateRecord(DownloadRecord downloadRecord) {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();

        DownloadRecordRealm realmRecord = DownloadRecordRealm.fromRecord(downloadRecord);
        realm.g();
        realm.b(realmRecord);
        realm.h();
        realm.close();
    }

    @Override
    public void deleteByGame(int gameId, String pkgName) {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();

        ct<DownloadRecordRealm> result = realm.b(DownloadRecordRealm.class)
                .a("gameId", gameId)
                .a("pkgName", pkgName)
                .g();
        realm.g();
        for (DownloadRecordRealm realmRecord : result) {
            if (realmRecord.isValid()) {
                realmRecord.deleteFromRealm();
            }
        }
        realm.h();
        realm.close();
    }

    @Override
    public void deleteByVersion(String pkgName, int versionCode) {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();

        ct<DownloadRecordRealm> result = realm.b(DownloadRecordRealm.class)
                .a("versionCode", versionCode)
                .a("pkgName", pkgName)
                .g();
        realm.g();
        for (DownloadRecordRealm realmRecord : result) {
            if (realmRecord.isValid()) {
                realmRecord.deleteFromRealm();
            }
        }
        realm.h();
        realm.close();
    }

    @Override
    public void resetInterruptedTasks() {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();
        ct<DownloadRecordRealm> result;

        // 状态为 7 或 6 的记录改为 3
        result = realm.b(DownloadRecordRealm.class)
                .b()
                .a("status", 7)
                .d()
                .a("status", 6)
                .c()
                .g();
        realm.g();
        for (DownloadRecordRealm realmRecord : result) {
            realmRecord.d(3);
        }
        realm.a(result);
        realm.h();
        realm.close();
    }

    @Override
    public void markInstallFailed() {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();
        // 状态为 8 的记录改为 10
        ct<DownloadRecordRealm> result = realm.b(DownloadRecordRealm.class)
                .a("status", 8)
                .g();
        realm.g();
        for (DownloadRecordRealm realmRecord : result) {
            realmRecord.d(10);
        }
        realm.a(result);
        realm.h();
        realm.close();
    }

    @Override
    public void pauseActiveTasks() {
        bs realm = DownloadRealmManager.getInstance()
                .getRealm();
        ct<DownloadRecordRealm> result;

        // 状态为 0、1 或 9 的记录改为 2
        result = realm.b(DownloadRecordRealm.class)
                .b()
                .a("status", 0)
                .d()
                .a("status", 1)
                .d()
                .a("status", 9)
                .c()
                .g();

        realm.g();
        for (DownloadRecordRealm realmRecord : result) {
            realmRecord.d(2);
        }
        realm.a(result);
        realm.h();
        realm.close();
    }
}
