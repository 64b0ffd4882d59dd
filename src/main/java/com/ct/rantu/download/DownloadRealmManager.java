package com.ct.rantu.download;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.download.data.realm.DownloadModels;
import com.ct.rantu.libraries.realm.BaseRealmManager;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.bs;
import io.realm.cg;
import io.realm.s;
import io.realm.v;

import java.io.File;

public class DownloadRealmManager extends BaseRealmManager {

    private final int schemaVersion = 130;

    private cg realm;

    private static final class Holder {
        private static final DownloadRealmManager INSTANCE = new DownloadRealmManager();
    }

    public DownloadRealmManager() {
    }

    public static DownloadRealmManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    protected void configure(cg.a builder) {

    }

    @Override
    public int getSchemaVersion() {
        return schemaVersion;
    }

    @android.support.annotation.x
    @Override
    protected String getRealmName() {
        return DownloadModuleApplication.getInstance().getRealmName();
    }

    @android.support.annotation.x
    @Override
    protected Object getModules() {
        return new DownloadModels();
    }

    @android.support.annotation.y
    @Override
    public File getRealmFile() {
        return new File(getRealmDirPath());
    }

    private String getRealmDirPath() {
        return DownloadModuleApplication.getInstance().getRealmDir();
    }

    @Override
    public void onMigrate(s realm, long oldVersion, long newVersion) {
        Logger.debug("DownloadRealmManager### oldVersion:" + oldVersion + " newVersion" + newVersion);
        if (oldVersion >= 120 && oldVersion < 130) {
            migrateSchema(realm);
        }
    }

    private void migrateSchema(s realm) {
        RealmSchema realmSchema = realm.t();
        if (realmSchema.d("DownloadRecordRealm")) {
            RealmObjectSchema downloadRecordMigrateSchema = realmSchema.a("DownloadRecordRealm");
            if (!downloadRecordMigrateSchema.c("chId")) {
                downloadRecordMigrateSchema.a("chId", int.class);
            }
        }

// 安装包数据记录库
        RealmObjectSchema pkgBaseMigrateSchema = null;
        if (!realmSchema.d("PkgBaseRealm")) {
            pkgBaseMigrateSchema = realmSchema.b("PkgBaseRealm")
                    .a("pkgId", int.class, v.b)
                    .a("pkgName", String.class)
                    .a("versionCode", int.class)
                    .a("versionName", String.class)
                    .a("bigFileSize", long.class)
                    .a("fileSize", int.class)
                    .a("hashSize", int.class)
                    .a("headMd5", String.class)
                    .a("tailCrc", String.class)
                    .a("chId", int.class);
        } else {
            pkgBaseMigrateSchema = realmSchema.a("PkgBaseRealm");
        }

        RealmObjectSchema pkgDataMigrateSchema = null;
        if (!realmSchema.d("PkgDataRealm")) {
            pkgDataMigrateSchema = realmSchema.b("PkgDataRealm")
                    .a("pkgId", int.class, v.b)
                    .a("bigFileSize", long.class)
                    .a("fileSize", int.class)
                    .a("hashSize", int.class)
                    .a("headMd5", String.class)
                    .a("tailCrc", String.class)
                    .a("extractPath", String.class);
        } else {
            pkgDataMigrateSchema = realmSchema.a("PkgDataRealm");
        }

        RealmObjectSchema gamePkgMigrateSchema = null;
        if (!realmSchema.d("GamePkgRealm")) {
            gamePkgMigrateSchema = realmSchema.b("GamePkgRealm")
                    .a("gameId", int.class, v.b)
                    .a("gameName", String.class)
                    .a("iconUrl", String.class)
                    .a("pkgBaseRealm", pkgBaseMigrateSchema)
                    .a("pkgDataRealm", pkgDataMigrateSchema);
        } else {
            gamePkgMigrateSchema = realmSchema.a("GamePkgRealm");
        }

// 已安装游戏记录
        if (!realmSchema.d("InstallGameRecordRealm")) {
            realmSchema.b("InstallGameRecordRealm")
                    .a("gameId", int.class)
                    .a("pkgName", String.class, v.b)
                    .a("gameName", String.class)
                    .a("gameIconUrl", String.class)
                    .a("versionCode", int.class)
                    .a("versionName", String.class)
                    .a("fileSize", long.class)
                    .a("firstInstallTime", long.class)
                    .a("lastUpdateTime", long.class)
                    .a("apkFilePath", String.class)
                    .a("desc", String.class)
                    .a("gamePkg", gamePkgMigrateSchema);
        }
    }


    public bs getRealm() {
        if (realm == null) {
            realm = getRealmConfiguration();
        }
        return bs.c(realm);
    }
}
