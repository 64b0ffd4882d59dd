/*
 * Runs the realm DAOs on stored data: DownloadDaoImpl for download records looked up by game id,
 * package name and package type, and InstallGameDao for installed games that are replaced and
 * deleted by package name. Records are built with every field set and compared through toString or
 * describe, so a field that the DAO drops or changes fails the match.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.download.model.pojo.PkgBase;
import com.ct.rantu.business.download.model.pojo.PkgData;
import com.ct.rantu.download.AppTestSupport;
import com.ct.rantu.download.data.pojo.DownloadRecord;
import com.ct.rantu.download.data.pojo.InstallGameRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

    private final DownloadDaoImpl dao = new DownloadDaoImpl();
    private final InstallGameDao installDao = new InstallGameDao();

    @Rule
    public final AppTestSupport support = new AppTestSupport();

    /**
     * Fields vary with the ids where they can, so pkgId 2 gives size 1002, path /sdcard/2.apk and
     * md5-2. The version code is 3 for every record.
     */
    private static DownloadRecord record(int pkgId, int gameId, String pkgName, int type, int status) {
        return new DownloadRecord(pkgId, gameId, pkgName, "game" + gameId, 3, "1.3", "http://localhost/" + pkgId,
                "/sdcard/" + pkgId + ".apk", "icon" + gameId, 1000L + pkgId, status, 50L, 400L, 100, 11L, 12L,
                type, "/data/x", 8, "md5-" + pkgId, "crc-" + pkgId, 7);
    }

    @Test
    public void savedRecordReadsBackTheSameAndSavingTheKeyAgainUpdatesIt() {
        DownloadRecord saved = record(1, 10, "com.a", 0, 1);
        dao.saveRecord(saved);
        // findRecord takes game id, package name and type in that order, while the record
        // constructor starts with the package id.
        assertEquals(saved.toString(), dao.findRecord(10, "com.a", 0).toString());

        DownloadRecord again = record(1, 10, "com.a", 0, 2);
        again.downloadedBytes = 900L;
        // Same package id, game, package and type as the saved record, so the update replaces that
        // record and adds no second one.
        dao.updateRecord(again);
        List<DownloadRecord> records = dao.listByGame(10, "com.a");
        assertEquals(1, records.size());
        assertEquals(again.toString(), records.get(0).toString());
    }

    @Test
    public void recordsAreFoundByGameAndPackage() {
        dao.saveRecord(record(1, 10, "com.a", 0, 1));
        dao.saveRecord(record(2, 10, "com.a", 1, 1));
        dao.saveRecord(record(3, 11, "com.b", 0, 1));

        assertEquals(2, dao.findRecord(10, "com.a", 1).pkgId);
        // findRecordByVersion looks up package name, version code 3 and type 0, which matches only
        // com.a's APK record.
        assertEquals(1, dao.findRecordByVersion("com.a", 3, 0).pkgId);
        // Game 10 has no com.b records, so pairing a game with another game's package finds
        // nothing.
        assertNull(dao.findRecord(10, "com.b", 0));
        assertEquals(2, dao.listByGame(10, "com.a").size());
        // Three records over two games make two groups.
        assertEquals(2, dao.groupByGame().size());
    }

    @Test
    public void listFailedListsRecordsPausedByANetworkBreak() {
        // Both records have status 2, and only the one with errorStatus 204 is listed.
        DownloadRecord broken = record(1, 10, "com.a", 0, 2);
        broken.errorStatus = 204;
        dao.saveRecord(broken);
        dao.saveRecord(record(2, 11, "com.b", 0, 2));
        List<DownloadRecord> failed = dao.listFailed();
        assertEquals(1, failed.size());
        assertEquals(1, failed.get(0).pkgId);
    }

    @Test
    public void deleteByGameRemovesOnlyThatGamesRecords() {
        dao.saveRecord(record(1, 10, "com.a", 0, 1));
        dao.saveRecord(record(2, 10, "com.a", 1, 1));
        dao.saveRecord(record(3, 11, "com.b", 0, 1));
        // Deletion covers every type of the game, here both the APK and the data record of game
        // 10.
        dao.deleteByGame(10, "com.a");
        assertEquals(0, dao.listByGame(10, "com.a").size());
        assertEquals(1, dao.listByGame(11, "com.b").size());
    }

    /**
     * Fills every field, including a GamePkg with one base package (pkgId gameId*10) and one data
     * package (gameId*10+1), which gives 10 and 11 for game 1.
     */
    private static InstallGameRecord installed(int gameId, String pkgName, long updateTime) {
        InstallGameRecord record = new InstallGameRecord();
        record.gameId = gameId;
        record.pkgName = pkgName;
        record.gameName = "game" + gameId;
        record.gameIcon = "icon" + gameId;
        record.versionCode = 2;
        record.versionName = "2.0";
        record.fileSize = 5000L;
        record.firstInstallTime = 1L;
        record.lastUpdateTime = updateTime;
        record.apkPath = "/data/app/" + pkgName + ".apk";
        record.description = "desc";
        GamePkg pkg = new GamePkg();
        pkg.gameId = gameId;
        pkg.gameName = record.gameName;
        pkg.iconUrl = record.gameIcon;
        pkg.pkgBase = new PkgBase.Builder().setPkgId(gameId * 10).setPkgName(pkgName).setVersionCode(3)
                .setVersionName("3.0").setBigFileSize(6000L).setFileSize(6000).setHashSize(4).setHeadMd5("h")
                .setTailCrc("t").setChId(9).build();
        pkg.pkgDataList = Collections.singletonList(new PkgData.Builder().setPkgId(gameId * 10 + 1)
                .setBigFileSize(700L).setFileSize(700).setHashSize(1).setHeadMd5("dh").setTailCrc("dt")
                .setExtractPath("/obb").build());
        record.gamePkg = pkg;
        return record;
    }

    /**
     * Joins every field of the record, its GamePkg, the base package and the first data package,
     * with bars between the levels, so the nested objects are compared as well.
     */
    private static String describe(InstallGameRecord r) {
        GamePkg p = r.gamePkg;
        PkgBase b = p.pkgBase;
        PkgData d = p.pkgDataList.get(0);
        return r.gameId + r.pkgName + r.gameName + r.gameIcon + r.versionCode + r.versionName + r.fileSize
                + r.firstInstallTime + r.lastUpdateTime + r.apkPath + r.description + "|" + p.gameId + p.gameName
                + p.iconUrl + "|" + b.pkgId + b.pkgName + b.versionCode + b.versionName + b.bigFileSize + b.fileSize
                + b.hashSize + b.headMd5 + b.tailCrc + b.chId + "|" + d.pkgId + d.bigFileSize + d.fileSize
                + d.hashSize + d.headMd5 + d.tailCrc + d.extractPath;
    }

    @Test
    public void installedGamesAreSavedReadBackUpdatedAndDeleted() {
        List<InstallGameRecord> games = new ArrayList<>();
        games.add(installed(1, "com.a", 10L));
        games.add(installed(2, "com.b", 20L));
        installDao.saveAll(games);
        // Saving com.b again with update time 30 replaces the entry from saveAll and adds none.
        installDao.saveRecord(installed(2, "com.b", 30L));

        List<InstallGameRecord> all = installDao.listAll();
        assertEquals(2, all.size());
        // listAll returns the games in save order here: com.a first, then com.b with the later
        // update time.
        assertEquals(describe(games.get(0)), describe(all.get(0)));
        assertEquals(describe(installed(2, "com.b", 30L)), describe(all.get(1)));

        installDao.deleteByPkgName("com.a");
        assertEquals(1, installDao.listAll().size());
        assertEquals("com.b", installDao.listAll().get(0).pkgName);
    }
}
