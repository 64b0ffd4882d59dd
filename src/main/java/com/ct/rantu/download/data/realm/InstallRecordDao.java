/*
 * Defines storage for installed-game records and game packages: read all installs, map a list of
 * integer ids to GamePkg entries, add games or packages singly or in batches, and delete a game by
 * package name.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.download.data.pojo.InstallGameRecord;

import java.util.List;

public interface InstallRecordDao {
    public List<InstallGameRecord> getAllInstallRecord();
    public List<GamePkg> getPkgListById(List<Integer> list);


    void addNewGame(InstallGameRecord record);
    void deleteGame(String pkgName);
    void addNewGameList(List<InstallGameRecord> list);
    void addNewPkgList(List<GamePkg> list);


}
