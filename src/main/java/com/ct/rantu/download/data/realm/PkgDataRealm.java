package com.ct.rantu.download.data.realm;

import com.ct.rantu.business.download.model.pojo.PkgData;

import io.realm.annotations.d;
import io.realm.bm;
import io.realm.cl;

import java.util.List;

/**
 * 服务器数据类
 */
public class PkgDataRealm extends cl implements bm {
    /**
     * 数据缓存ID
     */
    @d
    public int pkgDataId;
    /**
     * 数据类型
     */
    public int type;
    public int sort;
    public String name;
    public String url;
    public long size;
    public String icon;

    public PkgDataRealm() {

    }

    @Override
    public int a() {
        return pkgDataId;
    }

    @Override
    public void a(int id) {
        this.pkgDataId = id;
    }

    @Override
    public long b() {
        return size;
    }

    @Override
    public void a(long size) {
        this.size = size;
    }

    @Override
    public int c() {
        return sort;
    }

    @Override
    public void b(int sort) {
        this.sort = sort;
    }

    @Override
    public int d() {
        return type;
    }

    @Override
    public void c(int type) {
        this.type = type;
    }

    @Override
    public String e() {
        return url;
    }

    @Override
    public void a(String url) {
        this.url = url;
    }

    @Override
    public String f() {
        return name;
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

    @Override
    public String g() {
        return icon;
    }

    @Override
    public void c(String icon) {
        this.icon = icon;
    }

    /**
     * 从PkgDataList转换到PkgDataRealm
     */
    public static PkgDataRealm fromPkgDataList(List<PkgData> pkgDataList) {
        if (pkgDataList == null || pkgDataList.size() <= 0) {
            return null;
        }

        PkgDataRealm pkgDataRealm = new PkgDataRealm();
        PkgData pkgData = pkgDataList.get(0);
        pkgDataRealm.a(pkgData.id);
        pkgDataRealm.a(pkgData.size);
        pkgDataRealm.b(pkgData.sort);
        pkgDataRealm.c(pkgData.type);
        pkgDataRealm.a(pkgData.url);
        pkgDataRealm.b(pkgData.name);
        pkgDataRealm.c(pkgData.icon);
        return pkgDataRealm;
    }

}
