/*
 * Stores installed-game records in Realm behind InstallGameStore. Each method gets a Realm from
 * DownloadRealmManager and closes it before returning. Records are converted with
 * InstallGameRealm.fromInstallGameRecord on write and InstallGameRecord.fromRealmRecord on read.
 * Writes use copyToRealmOrUpdate keyed by pkgName, so saving a package that is already stored
 * replaces its row.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.DownloadRealmManager;
import com.ct.rantu.download.data.pojo.InstallGameRecord;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class InstallGameDao implements InstallGameStore {

    @Override
    public List<InstallGameRecord> listAll() {
        Realm realm = DownloadRealmManager.getInstance().getRealm();
        RealmResults<InstallGameRealm> result = realm.where(InstallGameRealm.class).findAll();
        List<InstallGameRecord> installedGames = new ArrayList<>();
        // Each row is converted while the Realm is still open, and an empty table gives an empty
        // list.
        for (InstallGameRealm installGameRealm : result) {
            installedGames.add(InstallGameRecord.fromRealmRecord(installGameRealm));
        }
        realm.close();

        return installedGames;
    }

    @Override
    public void saveRecord(InstallGameRecord record) {
        Realm realm = DownloadRealmManager.getInstance().getRealm();
        InstallGameRealm realmRecord = InstallGameRealm.fromInstallGameRecord(record);
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(realmRecord);
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void saveAll(List<InstallGameRecord> installGames){
        // All records are converted before the transaction begins. An empty input list still
        // begins and commits an empty transaction.
        Realm realm = DownloadRealmManager.getInstance().getRealm();
        List<InstallGameRealm> installGameList = new ArrayList<>();
        for(InstallGameRecord installGameRecord:installGames){
            installGameList.add(InstallGameRealm.fromInstallGameRecord(installGameRecord));
        }
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(installGameList);
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public void deleteByPkgName(String pkgName) {
        Realm realm = DownloadRealmManager.getInstance().getRealm();
        InstallGameRealm installGameRealm = realm.where(InstallGameRealm.class)
                .equalTo("pkgName", pkgName)
                .findFirst();
        // pkgName is the primary key, so at most one row matches. A missing package does nothing.
        if(installGameRealm != null){
            realm.beginTransaction();
            installGameRealm.deleteFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }

}
