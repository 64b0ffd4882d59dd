/*
 * Realm module that groups the five download and install model classes into one schema.
 */
package com.ct.rantu.download.data.realm;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {DownloadRecordRealm.class,InstallGameRealm.class, GamePkgRealm.class,PkgBaseRealm.class,PkgDataRealm.class})
public class DownloadModels {

}
