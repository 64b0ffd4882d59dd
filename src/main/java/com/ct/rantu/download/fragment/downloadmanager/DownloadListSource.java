package com.ct.rantu.download.fragment.downloadmanager;

import android.util.SparseArray;

import b.bi;

import com.ct.rantu.download.data.group.GameGroup;

import java.util.ArrayList;
import java.util.List;

public class DownloadListSource implements com.ct.rantu.libraries.mvp.base.BaseModel {

    private ArrayList<GameGroup> downloadedList = new ArrayList<>();

    SparseArray<GameGroup> itemsById = new SparseArray<>();

    /** 获取下载列表 */
    public bi<List<GameGroup>> getDownloadedObservable() {
        return bi.a(new DownloadedGamesOnSubscribe(this))
                .d(b.i.c.e());
    }

    /** 获取已安装列表 */
    public bi<List<GameGroup>> getInstalledObservable() {
        return bi.a(new InstalledGamesOnSubscribe(this))
                .d(b.i.c.e());
    }

    /** 获取所有列表 */
    public bi<List<GameGroup>> getAllObservable() {
        return bi.b(getDownloadedObservable(), getInstalledObservable())
                .d(b.i.c.e());
    }

    public List<GameGroup> getItems() {
        return downloadedList;
    }
}
