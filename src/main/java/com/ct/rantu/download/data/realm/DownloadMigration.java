/*
 * Implements RealmMigration with a migrate callback that ignores the DynamicRealm and both version
 * numbers.
 */
package com.ct.rantu.download.data.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class DownloadMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // 不做任何迁移
    }


}
