/*
 * Implements DownloadDao over the Realm from DownloadRealmManager. Each method gets a Realm at its
 * start and closes it before returning. Reads query DownloadRecordRealm rows and convert each one
 * to a DownloadRecord with DownloadRecord.fromRealm before the close. Writes run
 * copyToRealmOrUpdate, deletions or status rewrites inside one transaction. countGames and
 * groupByGame both identify a game by the string that recordKey builds from gameId and pkgName.
 * groupByGame sorts by gameId with RecordComparator and then opens a new group whenever that key
 * changes.
 */
package com.ct.rantu.download.data.realm;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.download.DownloadRealmManager;
import com.ct.rantu.download.data.pojo.DownloadRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DownloadDaoImpl implements DownloadDao {

    /**
     * Returns the gameId of whichever row an unfiltered, unsorted query yields first, or -1 when
     * the table is empty. The value is read before close because a Realm row cannot be read after
     * its Realm is closed.
     */
    @Override
    public int getLatestRecordId() {
        Realm realm = DownloadRealmManager.getInstance().getRealm();
        DownloadRecordRealm downloadRecord = realm.where(DownloadRecordRealm.class)
                .findFirst();
        int recordId = -1;
        if (downloadRecord == null) {
            realm.close();
        } else {
            recordId = downloadRecord.realmGet$gameId();
            realm.close();
        }
        return recordId;
    }

    @Override
    public DownloadRecord findRecord(int gameId, String packageName, int packageType) {

        Realm realm = DownloadRealmManager.getInstance().getRealm();
        DownloadRecordRealm downloadRecord = realm.where(DownloadRecordRealm.class)
                .equalTo("gameId", gameId)
                .equalTo("pkgName", packageName)
                .equalTo("pkgType", packageType)
                .findFirst();
        // With no match the Realm is still closed before returning null, so callers must handle
        // null.
        if(downloadRecord==null){
            realm.close();
            return null;
        }
        // fromRealm has to run before close for the same reason as in getLatestRecordId. Every
        // read method here keeps that order.
        DownloadRecord copyRecord = DownloadRecord.fromRealm(downloadRecord);
        realm.close();
        Logger.log("DownloadDao### " + copyRecord.toString());
        return copyRecord;
    }

    /**
     * Same shape as findRecord, but it matches versionCode instead of gameId. If several rows
     * match, findFirst returns whichever the query yields first.
     */
    @Override
    public DownloadRecord findRecordByVersion(String pkgName, int versionCode,int pkgType) {
        Realm realm = DownloadRealmManager.getInstance().getRealm();
        DownloadRecordRealm downloadRecord = realm.where(DownloadRecordRealm.class)
                .equalTo("versionCode", versionCode)
                .equalTo("pkgName", pkgName)
                .equalTo("pkgType", pkgType)
                .findFirst();
        if(downloadRecord==null){
            realm.close();
            return null;
        }
        DownloadRecord copyRecord = DownloadRecord.fromRealm(downloadRecord);
        realm.close();
        Logger.log("DownloadDao### " + copyRecord.toString());
        return copyRecord;
    }

    /**
     * Collects every record with the given pkgType into a new list. The list is empty, never null,
     * when nothing matches.
     */
    @Override
    public ArrayList<DownloadRecord> listByPkgType(int type) {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();

        RealmResults<DownloadRecordRealm> result = realm.where(DownloadRecordRealm.class)
                .equalTo("pkgType", type)
                .findAll();

        int count = result.size();
        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            downloadRecords.add(DownloadRecord.fromRealm(result.get(i)));
        }
        realm.close();
        return downloadRecords;
    }

    /**
     * Returns all rows for the gameId and pkgName pair, whatever their pkgType or status.
     */
    @Override
    public ArrayList<DownloadRecord> listByGame(int gameId, String pkgName) {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();

        RealmResults<DownloadRecordRealm> result = realm.where(DownloadRecordRealm.class)
                .equalTo("gameId", gameId)
                .equalTo("pkgName", pkgName)
                .findAll();
        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (DownloadRecordRealm tmpRecord : result) {
            downloadRecords.add(DownloadRecord.fromRealm(tmpRecord));
        }
        realm.close();
        return downloadRecords;
    }

    /**
     * Counts distinct games among the active full or patch records. For example, a full row and a
     * patch row both for game 12 and package "pkg" count once, so the result can be lower than the
     * first logged row count.
     */
    @Override
    public int countGames() {
        // 状态为 0 或 1 且包类型为 0 或 1 的记录
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();

        // The two groups are joined by Realm's implicit AND: a row needs one of the two statuses
        // and one of the two package types.
        RealmResults<DownloadRecordRealm> result = realm.where(DownloadRecordRealm.class)
                .beginGroup()
                .equalTo("status", DownloadRecord.STATUS_WAITING)
                .or()
                .equalTo("status", DownloadRecord.STATUS_STARTED)
                .endGroup()
                .beginGroup()
                .equalTo("pkgType", DownloadRecord.TYPE_FULL)
                .or()
                .equalTo("pkgType", DownloadRecord.TYPE_PATCH)
                .endGroup()
                .findAll();
        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (DownloadRecordRealm tmpRecord : result) {
            downloadRecords.add(DownloadRecord.fromRealm(tmpRecord));
        }
        realm.close();
        Logger.log("DownloadDao### 当前下载的任务数量:" + downloadRecords.size());
        // The set drops repeated keys, so its size is the number of distinct gameId and pkgName
        // pairs.
        Set<String> recordKeySet = new HashSet<>();
        for (DownloadRecord record : downloadRecords) {
            recordKeySet.add(recordKey(record));
        }
        Logger.log("DownloadDao### 当前下载的游戏数量:" + recordKeySet.size());

        return recordKeySet.size();
    }

    /**
     * Concatenates gameId and pkgName with no separator, so gameId 7 with "pkg" gives "7pkg". A
     * null pkgName gives "7null", and a null record gives "".
     */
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
        // Loads full and patch rows of every status and converts them. The Realm is closed before
        // sorting because grouping works only on the converted list.
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();

        RealmResults<DownloadRecordRealm> result = realm.where(DownloadRecordRealm.class)
                .beginGroup()
                .equalTo("pkgType", DownloadRecord.TYPE_FULL)
                .or()
                .equalTo("pkgType", DownloadRecord.TYPE_PATCH)
                .endGroup()
                .findAll();

        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (DownloadRecordRealm tmpRecord : result) {
            downloadRecords.add(DownloadRecord.fromRealm(tmpRecord));
        }
        realm.close();

        ArrayList<ArrayList<DownloadRecord>> sortedRecords = new ArrayList<>();
        // No rows gives an empty outer list.
        if (downloadRecords.size() == 0) {
            return sortedRecords;
        }
        // Collections.sort is stable, so records with equal gameId keep their query order.
        Collections.sort(downloadRecords, new RecordComparator());
        ArrayList<DownloadRecord> group = new ArrayList<>();
        // Every key from a non-null record starts with the digits or minus sign of the gameId, and
        // a null record gives "". So "@" never matches, and the first record always opens a group.
        String lastRecordID = "@";// 预设一个不可能存在的gameid
        for (DownloadRecord tmpDownloadRecord : downloadRecords) {
            String recordIDString = recordKey(tmpDownloadRecord);
            // A key equal to the previous one joins the current group. Any other key starts a new
            // group that is added to the result at once, and later additions through group still
            // show in it. For example, keys 3a, 3a, 5b give [[r1, r2], [r3]].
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

    /**
     * Both conditions are required: paused status and errorStatus ERROR_NETWORK_INTERRUPTED.
     */
    @Override
    public ArrayList<DownloadRecord> listFailed() {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();
        RealmResults<DownloadRecordRealm> result = realm.where(DownloadRecordRealm.class)
                .equalTo("status", DownloadRecord.STATUS_PAUSED)
                .equalTo("errorStatus", DownloadRecord.ERROR_NETWORK_INTERRUPTED)
                .findAll();

        ArrayList<DownloadRecord> downloadRecords = new ArrayList<>();
        for (DownloadRecordRealm tmpRecord : result) {
            downloadRecords.add(DownloadRecord.fromRealm(tmpRecord));
        }
        realm.close();
        return downloadRecords;

    }

    /**
     * copyToRealmOrUpdate keys on the pkgId primary key. A record whose pkgId is already stored
     * overwrites that row with all of its fields, including status and progress.
     */
    @Override
    public void saveRecord(DownloadRecord downloadRecord) {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();

        realm.beginTransaction();
        DownloadRecordRealm realmRecord = DownloadRecordRealm.fromRecord(downloadRecord);
        realm.copyToRealmOrUpdate(realmRecord);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Stores the same result as saveRecord. The only difference is that the Realm object is built
     * before the transaction begins.
     */
    @Override
    public void updateRecord(DownloadRecord downloadRecord) {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();

        DownloadRecordRealm realmRecord = DownloadRecordRealm.fromRecord(downloadRecord);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(realmRecord);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Deletes every row for the pair in one transaction, all pkgTypes included. With no match it
     * still begins and commits an empty transaction.
     */
    @Override
    public void deleteByGame(int gameId, String pkgName) {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();

        RealmResults<DownloadRecordRealm> result = realm.where(DownloadRecordRealm.class)
                .equalTo("gameId", gameId)
                .equalTo("pkgName", pkgName)
                .findAll();
        realm.beginTransaction();
        for (DownloadRecordRealm realmRecord : result) {
            // Only rows that are still valid in the open Realm are deleted.
            if (realmRecord.isValid()) {
                realmRecord.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Matches on versionCode and pkgName only, so rows of any gameId and pkgType with that version
     * are removed.
     */
    @Override
    public void deleteByVersion(String pkgName, int versionCode) {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();

        RealmResults<DownloadRecordRealm> result = realm.where(DownloadRecordRealm.class)
                .equalTo("versionCode", versionCode)
                .equalTo("pkgName", pkgName)
                .findAll();
        realm.beginTransaction();
        for (DownloadRecordRealm realmRecord : result) {
            if (realmRecord.isValid()) {
                realmRecord.deleteFromRealm();
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Moves rows stuck in either unzip state back to STATUS_DOWNLOADED.
     */
    @Override
    public void resetInterruptedTasks() {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();
        RealmResults<DownloadRecordRealm> result;

        // 状态为 7 或 6 的记录改为 3
        result = realm.where(DownloadRecordRealm.class)
                .beginGroup()
                .equalTo("status", DownloadRecord.STATUS_UNZIPPING)
                .or()
                .equalTo("status", DownloadRecord.STATUS_UNZIP_WAITING)
                .endGroup()
                .findAll();
        // The query runs before beginTransaction. The status changes and insertOrUpdate run inside
        // it, so all changed rows commit together.
        realm.beginTransaction();
        for (DownloadRecordRealm realmRecord : result) {
            realmRecord.realmSet$status(DownloadRecord.STATUS_DOWNLOADED);
        }
        realm.insertOrUpdate(result);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Moves rows in STATUS_INSTALLING to STATUS_UNZIPPED.
     */
    @Override
    public void markInstallFailed() {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();
        // 状态为 8 的记录改为 10
        RealmResults<DownloadRecordRealm> result = realm.where(DownloadRecordRealm.class)
                .equalTo("status", DownloadRecord.STATUS_INSTALLING)
                .findAll();
        realm.beginTransaction();
        for (DownloadRecordRealm realmRecord : result) {
            realmRecord.realmSet$status(DownloadRecord.STATUS_UNZIPPED);
        }
        realm.insertOrUpdate(result);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Moves waiting, started and queued rows of any pkgType to STATUS_PAUSED.
     */
    @Override
    public void pauseActiveTasks() {
        Realm realm = DownloadRealmManager.getInstance()
                .getRealm();
        RealmResults<DownloadRecordRealm> result;

        // 状态为 0、1 或 9 的记录改为 2
        result = realm.where(DownloadRecordRealm.class)
                .beginGroup()
                .equalTo("status", DownloadRecord.STATUS_WAITING)
                .or()
                .equalTo("status", DownloadRecord.STATUS_STARTED)
                .or()
                .equalTo("status", DownloadRecord.STATUS_QUEUED)
                .endGroup()
                .findAll();

        realm.beginTransaction();
        for (DownloadRecordRealm realmRecord : result) {
            realmRecord.realmSet$status(DownloadRecord.STATUS_PAUSED);
        }
        realm.insertOrUpdate(result);
        realm.commitTransaction();
        realm.close();
    }
}
