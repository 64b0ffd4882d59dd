package com.ct.rantu.download.data.realm;

import com.ct.rantu.download.data.pojo.DownloadRecord;

import io.realm.annotations.d;
import io.realm.cl;
import io.realm.r;

public class DownloadRecordRealm extends cl implements r {

    @d
    public int recordId;

    public int status;
    public long downloadedBytes;
    public int errorStatus;
    public long createTime;
    public long endTime;

    public int gameId;
    public String pkgName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String filePath;
    public String iconUrl;
    public long totalBytes;
    public int pkgType;

    public String md5;
    public String savePath;

    public String extraInfo;
    public String extraData;

    public int progress;

    public long startTime;

    public int flags;


    public DownloadRecordRealm() {

    }

    @Override
    public String u() {
        return extraData;
    }

    @Override
    public void i(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public int a() {
        return recordId;
    }


    @Override
    public void a(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public void a(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void a(int recordId) {
        this.recordId = recordId;
    }

    @Override
    public void b(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public void b(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public void c(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public void c(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public void d(int status) {
        this.status = status;
    }

    @Override
    public void d(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void e(int progress) {
        this.progress = progress;
    }

    @Override
    public void e(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public void f(int pkgType) {
        this.pkgType = pkgType;
    }

    @Override
    public int b() {
        return gameId;
    }

    @Override
    public String c() {
        return pkgName;
    }

    @Override
    public String d() {
        return versionName;
    }

    @Override
    public int e() {
        return versionCode;
    }

    @Override
    public String f() {
        return downloadUrl;
    }

    @Override
    public String g() {
        return filePath;
    }

    @Override
    public String h() {
        return md5;
    }

    @Override
    public String i() {
        return iconUrl;
    }

    @Override
    public long j() {
        return createTime;
    }

    @Override
    public int k() {
        return status;
    }

    @Override
    public long l() {
        return downloadedBytes;
    }

    @Override
    public long m() {
        return totalBytes;
    }

    @Override
    public int n() {
        return progress;
    }

    @Override
    public long o() {
        return startTime;
    }

    @Override
    public long p() {
        return endTime;
    }

    @Override
    public int q() {
        return pkgType;
    }

    @Override
    public String r() {
        return savePath;
    }

    @Override
    public int s() {
        return errorStatus;
    }

    @Override
    public String t() {
        return extraInfo;
    }

    @Override
    public void h(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void g(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    @Override
    public void b(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public void c(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void d(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void e(String md5) {
        this.md5 = md5;
    }

    @Override
    public void f(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void g(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public int v() {
        return flags;
    }

    @Override
    public void h(int flags) {
        this.flags = flags;
    }

    /**
     * 从 DownloadRecord 构建 DownloadRecordRealm
     */
    public static DownloadRecordRealm fromRecord(DownloadRecord downloadRecord) {
        DownloadRecordRealm downloadRealmRecord = new DownloadRecordRealm();
        downloadRealmRecord.a(downloadRecord.pkgId);
        downloadRealmRecord.b(downloadRecord.gameId);
        downloadRealmRecord.a(downloadRecord.pkgName);
        downloadRealmRecord.b(downloadRecord.gameName);
        downloadRealmRecord.c(downloadRecord.versionCode);
        downloadRealmRecord.c(downloadRecord.versionName);
        downloadRealmRecord.d(downloadRecord.downloadUrl);
        downloadRealmRecord.e(downloadRecord.localFilePath);
        downloadRealmRecord.f(downloadRecord.iconUrl);
        downloadRealmRecord.a(downloadRecord.fileSize);
        downloadRealmRecord.d(downloadRecord.status);
        downloadRealmRecord.b(downloadRecord.speed);
        downloadRealmRecord.c(downloadRecord.downloadedBytes);
        downloadRealmRecord.e(downloadRecord.errorStatus);
        downloadRealmRecord.d(downloadRecord.createTime);
        downloadRealmRecord.e(downloadRecord.completeTime);
        downloadRealmRecord.f(downloadRecord.pkgType);
        downloadRealmRecord.g(downloadRecord.extractPath);
        downloadRealmRecord.g(downloadRecord.errorCode);
        downloadRealmRecord.h(downloadRecord.headMD5);
        downloadRealmRecord.i(downloadRecord.tailCrc);
        downloadRealmRecord.h(downloadRecord.channelId);
        return downloadRealmRecord;
    }



}
