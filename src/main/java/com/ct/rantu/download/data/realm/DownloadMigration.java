package com.ct.rantu.download.data.realm;

import io.realm.cj;
import io.realm.s;

public class DownloadMigration implements cj {

    @Override
    public void a(s realm, long oldVersion, long newVersion) {
        // 不做任何迁移
    }


}
