/*
 * Supplies the game-manager list as RxJava observables, each running a download-task query on the
 * io scheduler and emitting its grouped result once. getAllObservable chains the downloaded query
 * before the installed query, and the installed query relies on the map that the downloaded query
 * fills.
 */
package com.ct.rantu.download.fragment.downloadmanager;

import android.util.SparseArray;

import rx.Observable;
import rx.schedulers.Schedulers;

import com.ct.rantu.download.data.group.GameGroup;

import java.util.ArrayList;
import java.util.List;

public class DownloadListSource implements com.ct.rantu.libraries.mvp.base.BaseModel {

    private ArrayList<GameGroup> groups = new ArrayList<>();

    /**
     * Maps a game id to the group it was placed in. DownloadedGamesCallback writes it and
     * InstalledGamesCallback reads it.
     */
    SparseArray<GameGroup> itemsById = new SparseArray<>();

    /** 获取下载列表 */
    public Observable<List<GameGroup>> getDownloadedObservable() {
        return Observable.create(new DownloadedGamesOnSubscribe(this))
                .subscribeOn(Schedulers.io());
    }

    /** 获取已安装列表 */
    public Observable<List<GameGroup>> getInstalledObservable() {
        return Observable.create(new InstalledGamesOnSubscribe(this))
                .subscribeOn(Schedulers.io());
    }

    /** 获取所有列表 */
    public Observable<List<GameGroup>> getAllObservable() {
        itemsById.clear();
        // concat subscribes to the installed query only after the downloaded one completes, so
        // itemsById is filled before it is read.
        return Observable.concat(getDownloadedObservable(), getInstalledObservable())
                .subscribeOn(Schedulers.io());
    }

    public List<GameGroup> getItems() {
        return groups;
    }
}
