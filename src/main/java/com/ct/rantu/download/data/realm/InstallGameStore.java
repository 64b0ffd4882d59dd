/*
 * Storage contract for installed-game records: list all, save one or many, and delete by package
 * name.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.InstallGameRecord;

import java.util.List;

public interface InstallGameStore {
    List<InstallGameRecord> listAll();

    void saveRecord(InstallGameRecord record);

    void deleteByPkgName(String packageName);

    void saveAll(List<InstallGameRecord> gameList);
}
