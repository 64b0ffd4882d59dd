package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.DownloadRealmManager;
import com.ct.rantu.download.data.pojo.InstallGameRecord;

import io.realm.bs;
import io.realm.ct;

import java.util.ArrayList;
import java.util.List;

public class InstallGameDao implements InstallGameStore {

    @Override
    public List<InstallGameRecord> listAll() {
        bs realm = DownloadRealmManager.getInstance().getRealm();
        ct<InstallGameRealm> result = realm.b(InstallGameRealm.class).g();
        List<InstallGameRecord> installedGames = new ArrayList<>();
        for (InstallGameRealm installGameRealm : result) {
            installedGames.add(InstallGameRecord.fromRealmRecord(installGameRealm));
        }
        realm.close();

        return installedGames;
    }

    @Override
    public void saveRecord(InstallGameRecord record) {
        bs realm = DownloadRealmManager.getInstance().getRealm();
        InstallGameRealm realmRecord = InstallGameRealm.fromInstallGameRecord(record);
        realm.g();
        realm.b(realmRecord);
        realm.h();
        realm.close();
    }

    @Override
    public void saveAll(List<InstallGameRecord> installGames){
        bs realm = DownloadRealmManager.getInstance().getRealm();
        List<InstallGameRealm> installGameList = new ArrayList<>();
        for(InstallGameRecord installGameRecord:installGames){
            installGameList.add(InstallGameRealm.fromInstallGameRecord(installGameRecord));
        }
        realm.g();
        realm.b(installGameList);
        realm.h();
        realm.close();
    }

    @Override
    public void deleteByPkgName(String pkgName) {
        bs realm = DownloadRealmManager.getInstance().getRealm();
        InstallGameRealm installGameRealm = realm.b(InstallGameRealm.class)
                .a("pkgName", pkgName)
                .i();
        if(installGameRealm != null){
            realm.g();
            installGameRealm.deleteFromRealm();
            realm.h();
        }
        realm.close();
    }

}
