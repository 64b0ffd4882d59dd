/*
 * Defines the storage contract for download records: adding them, updating their status, deleting
 * them, and looking them up by game id, package name and progress, plus bulk state changes.
 * deleteDownloadRecord and getRecord each come in two overloads that take the same values in a
 * different parameter order, so an implementation decides whether they behave alike. The bulk
 * readers return records grouped into nested ArrayLists.
 */
package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import java.util.ArrayList;

public interface DownloadRecordDao {

    /**
     * The varargs owner parameter accepts zero or more values; with none, the array is empty
     * rather than null, and what that selects is up to the implementation.
     */
    public ArrayList<ArrayList<DownloadRecord>> getAllDownloadRecord(int... owner);
    /**
     * 获得所有gameRecord
     *
     * @return all Download record info array
     */
    public ArrayList<ArrayList<DownloadRecord>> getAllGameRecord();

    public int getFirstRecordId();

    /**
     * 所有的游戏记录
     */
    public ArrayList<DownloadRecord> getAllRecord(int owner);

    /**
     * 将下载请求相关信息存入数据库
     *
     * @param downloadRecord
     */
    public void addDownloadRecord(DownloadRecord downloadRecord);

    /**
     * 更新下载请求的状态
     *
     * @param downloadRecord
     */
    public void updateDownloadRecordStatus(DownloadRecord downloadRecord);

    /**
     * 删除下载记录
     *
     * @param gameId
     * @param pkgName
     **/
    public void deleteDownloadRecord(int gameId, String pkgName);

    /**
     * 删除下载记录
     *
     * @param pkgName
     * @param gameId
     **/
    public void deleteDownloadRecord(String pkgName, int gameId);


    /**
     * 获得下载记录
     *
     * @param gameId
     * @param pkgName
     * @param progress
     **/
    public DownloadRecord getRecord(int gameId, String pkgName, int progress);

    /**
     * 获得游戏的下载记录
     *
     * @param gameId
     * @param pkgName
     */
    public ArrayList<DownloadRecord> getGameRecord(int gameId, String pkgName);

    /**
     * 获得下载记录
     *
     * @param pkgName
     * @param gameId
     * @param progress
     */
    public DownloadRecord getRecord(String pkgName, int gameId, int progress);

    /**
     * Unlike getRecord, this takes progress as a String, and the implementation decides how
     * loosely it matches.
     */
    public DownloadRecord getRecordFuzzy(String pkgName, String progress, int gameId);

    /**
     * 游戏数量
     */
    public int getDownloadingGameCount();

    /**
     * 获得所有可自动恢复的下载记录
     */
    public ArrayList<DownloadRecord> getAllCanAutoResumeRecord();


    public void setStateToExtractComplete();

    public void setStateToDownloadComplete();

    public void setStateToPause();

}
