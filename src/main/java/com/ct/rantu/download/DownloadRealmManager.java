/*
 * Supplies the Realm database for download data as a singleton built on BaseRealmManager. It
 * reports schema version 130, takes the realm name and directory from DownloadModuleApplication,
 * registers the DownloadModels module and migrates older schemas. getRealm builds the
 * configuration through the inherited getRealmConfiguration on first use and caches it. onMigrate
 * runs migrateSchema only for stored versions 120 to 129, and that step adds any missing classes
 * and fields in dependency order.
 */
package com.ct.rantu.download;

import com.vellatia.commonlibrary.util.log.Logger;
import com.ct.rantu.download.data.realm.DownloadModels;
import com.ct.rantu.libraries.realm.BaseRealmManager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

public class DownloadRealmManager extends BaseRealmManager {

    private final int schemaVersion = 130;

    private RealmConfiguration realmConfiguration;

    /**
     * INSTANCE is created the first time getInstance touches Holder, and JVM class initialization
     * makes that creation happen once across threads. The constructor stays public, so other
     * instances can still be made.
     */
    private static final class Holder {
        private static final DownloadRealmManager INSTANCE = new DownloadRealmManager();
    }

    public DownloadRealmManager() {
    }

    public static DownloadRealmManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Adds nothing to the builder that the base class prepares.
     */
    @Override
    protected void configure(RealmConfiguration.Builder builder) {

    }

    @Override
    public int getSchemaVersion() {
        return schemaVersion;
    }

    @NonNull
    @Override
    protected String getRealmName() {
        return DownloadModuleApplication.getInstance().getRealmName();
    }

    @NonNull
    @Override
    protected Object getModules() {
        return new DownloadModels();
    }

    @Nullable
    @Override
    public File getRealmFile() {
        // Points at the realm directory from DownloadModuleApplication rather than at a file
        // inside it.
        return new File(getRealmDirPath());
    }

    private String getRealmDirPath() {
        return DownloadModuleApplication.getInstance().getRealmDir();
    }

    @Override
    public void onMigrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Logger.debug("DownloadRealmManager### oldVersion:" + oldVersion + " newVersion" + newVersion);
        // For example, oldVersion 125 runs migrateSchema, while 110 or 130 leave the schema
        // untouched.
        if (oldVersion >= 120 && oldVersion < 130) {
            migrateSchema(realm);
        }
    }

    /**
     * Every step checks for existence first, so on a partly migrated schema only what is absent
     * gets added. Existing classes are reused as they are, without checking their fields.
     */
    private void migrateSchema(DynamicRealm realm) {
        RealmSchema realmSchema = realm.getSchema();
        if (realmSchema.contains("DownloadRecordRealm")) {
            RealmObjectSchema downloadRecordMigrateSchema = realmSchema.get("DownloadRecordRealm");
            // Existing rows get the int default 0 for the new chId.
            if (!downloadRecordMigrateSchema.hasField("chId")) {
                downloadRecordMigrateSchema.addField("chId", int.class);
            }
        }

// 安装包数据记录库
        RealmObjectSchema pkgBaseMigrateSchema = null;
        // PkgBaseRealm and PkgDataRealm have to exist before GamePkgRealm, whose object fields
        // link to them, so the order of the steps below matters.
        if (!realmSchema.contains("PkgBaseRealm")) {
            pkgBaseMigrateSchema = realmSchema.create("PkgBaseRealm")
                    .addField("pkgId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("pkgName", String.class)
                    .addField("versionCode", int.class)
                    .addField("versionName", String.class)
                    .addField("bigFileSize", long.class)
                    .addField("fileSize", int.class)
                    .addField("hashSize", int.class)
                    .addField("headMd5", String.class)
                    .addField("tailCrc", String.class)
                    .addField("chId", int.class);
        } else {
            pkgBaseMigrateSchema = realmSchema.get("PkgBaseRealm");
        }

        RealmObjectSchema pkgDataMigrateSchema = null;
        if (!realmSchema.contains("PkgDataRealm")) {
            pkgDataMigrateSchema = realmSchema.create("PkgDataRealm")
                    .addField("pkgId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("bigFileSize", long.class)
                    .addField("fileSize", int.class)
                    .addField("hashSize", int.class)
                    .addField("headMd5", String.class)
                    .addField("tailCrc", String.class)
                    .addField("extractPath", String.class);
        } else {
            pkgDataMigrateSchema = realmSchema.get("PkgDataRealm");
        }

        // GamePkgRealm is in turn linked from InstallGameRecordRealm, which is created last.
        RealmObjectSchema gamePkgMigrateSchema = null;
        if (!realmSchema.contains("GamePkgRealm")) {
            gamePkgMigrateSchema = realmSchema.create("GamePkgRealm")
                    .addField("gameId", int.class, FieldAttribute.PRIMARY_KEY)
                    .addField("gameName", String.class)
                    .addField("iconUrl", String.class)
                    .addRealmObjectField("pkgBaseRealm", pkgBaseMigrateSchema)
                    .addRealmObjectField("pkgDataRealm", pkgDataMigrateSchema);
        } else {
            gamePkgMigrateSchema = realmSchema.get("GamePkgRealm");
        }

// 已安装游戏记录
        if (!realmSchema.contains("InstallGameRecordRealm")) {
            // Keyed by pkgName, so each package has one install row while gameId may repeat.
            realmSchema.create("InstallGameRecordRealm")
                    .addField("gameId", int.class)
                    .addField("pkgName", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("gameName", String.class)
                    .addField("gameIconUrl", String.class)
                    .addField("versionCode", int.class)
                    .addField("versionName", String.class)
                    .addField("fileSize", long.class)
                    .addField("firstInstallTime", long.class)
                    .addField("lastUpdateTime", long.class)
                    .addField("apkFilePath", String.class)
                    .addField("desc", String.class)
                    .addRealmObjectField("gamePkg", gamePkgMigrateSchema);
        }
    }


    /**
     * Each call returns a Realm instance from Realm.getInstance, which the caller must close.
     */
    public Realm getRealm() {
        if (realmConfiguration == null) {
            realmConfiguration = getRealmConfiguration();
        }
        return Realm.getInstance(realmConfiguration);
    }
}
