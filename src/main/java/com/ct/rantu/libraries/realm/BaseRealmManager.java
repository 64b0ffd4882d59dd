/*
 * Builds a RealmConfiguration from the subclass's directory, file name, schema version, modules
 * and migration, then lets configure add more settings before build.
 */
package com.ct.rantu.libraries.realm;

import io.realm.DynamicRealm;
import io.realm.RealmConfiguration;

import java.io.File;

/**
 * Realm 库管理基类：由子类给出库目录、库名、版本、模块与迁移
 */
public abstract class BaseRealmManager {

    protected abstract void configure(RealmConfiguration.Builder builder);

    public abstract int getSchemaVersion();

    protected abstract String getRealmName();

    protected abstract Object getModules();

    /** 库文件所在目录 */
    public abstract File getRealmFile();

    /**
     * Realm calls this through the migration lambda when the stored schema version is older than
     * getSchemaVersion.
     */
    public abstract void onMigrate(DynamicRealm realm, long oldVersion, long newVersion);

    public RealmConfiguration getRealmConfiguration() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                .directory(getRealmFile())
                .name(getRealmName())
                .schemaVersion(getSchemaVersion())
                .modules(getModules())
                .migration(this::onMigrate);
        // Runs after the defaults are set, so a setting made here overrides them.
        configure(builder);
        return builder.build();
    }
}
