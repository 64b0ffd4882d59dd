package com.ct.rantu.download.data.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.ct.rantu.business.download.model.pojo.GamePkg;
import com.ct.rantu.business.download.model.pojo.PkgBase;
import com.ct.rantu.business.download.model.pojo.PkgData;
import com.ct.rantu.download.data.realm.GamePkgRealm;
import com.ct.rantu.download.data.realm.InstallGameRealm;
import com.ct.rantu.download.data.realm.PkgBaseRealm;
import com.ct.rantu.download.data.realm.PkgDataRealm;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏安装数据类
 *
 */
public class InstallGameRecord implements Parcelable {

    public int gameId;

    public String pkgName;

    public String gameName;

    public String gameIcon;

    public int versionCode;

    public String versionName;

    public long fileSize;

    public long firstInstallTime;

    public long lastUpdateTime;

    public String apkPath;

    public GamePkg gamePkg;

    public String description;


    public static InstallGameRecord fromRealmRecord(InstallGameRealm realm) {

        InstallGameRecord installGameRecord = new InstallGameRecord();

        installGameRecord.gameId = realm.realmGet$gameId();

        installGameRecord.pkgName = realm.realmGet$pkgName();

        installGameRecord.gameName = realm.realmGet$gameName();

        installGameRecord.gameIcon = realm.realmGet$gameIconUrl();

        installGameRecord.versionCode = realm.realmGet$versionCode();

        installGameRecord.versionName = realm.realmGet$versionName();

        installGameRecord.fileSize = realm.realmGet$fileSize();

        installGameRecord.firstInstallTime = realm.realmGet$firstInstallTime();

        installGameRecord.lastUpdateTime = realm.realmGet$lastUpdateTime();

        installGameRecord.apkPath = realm.realmGet$apkFilePath();

        installGameRecord.description = realm.realmGet$desc();

        installGameRecord.gamePkg = pkgFromRealm(realm.realmGet$gamePkg());

        return installGameRecord;

    }

    public static GamePkg pkgFromRealm(GamePkgRealm realm) {

        GamePkg pkg = new GamePkg();

        pkg.gameId = realm.realmGet$gameId();

        pkg.iconUrl = realm.realmGet$iconUrl();

        pkg.gameName = realm.realmGet$gameName();

        pkg.pkgBase = baseFromRealm(realm.realmGet$pkgBaseRealm());

        if (realm.realmGet$pkgDataRealm() != null) {
            List<PkgData> datas = new ArrayList<>();
            datas.add(dataFromRealm(realm.realmGet$pkgDataRealm()));
            pkg.pkgDataList = datas;
        }

        return pkg;

    }

    public static PkgData dataFromRealm(PkgDataRealm realm) {
        PkgData data = new PkgData();

        data.pkgId = realm.realmGet$pkgId();

        data.bigFileSize = realm.realmGet$bigFileSize();

        data.fileSize = realm.realmGet$fileSize();

        data.hashSize = realm.realmGet$hashSize();

        data.headMd5 = realm.realmGet$headMd5();

        data.tailCrc = realm.realmGet$tailCrc();

        data.extractPath = realm.realmGet$extractPath();

        return data;
    }

    public static PkgBase baseFromRealm(PkgBaseRealm realm) {
        PkgBase base = new PkgBase();

        base.pkgId = realm.realmGet$pkgId();

        base.pkgName = realm.realmGet$pkgName();

        base.versionCode = realm.realmGet$versionCode();

        base.versionName = realm.realmGet$versionName();

        base.bigFileSize = realm.realmGet$bigFileSize();

        base.fileSize = realm.realmGet$fileSize();

        base.hashSize = realm.realmGet$hashSize();

        base.headMd5 = realm.realmGet$headMd5();

        base.tailCrc = realm.realmGet$tailCrc();

        base.chId = realm.realmGet$chId();

        return base;
    }


    /***********Parcelable 必须实现接口***********/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeString(this.pkgName);
        dest.writeString(this.gameName);
        dest.writeString(this.gameIcon);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeLong(this.fileSize);
        dest.writeLong(this.firstInstallTime);
        dest.writeLong(this.lastUpdateTime);
        dest.writeString(this.apkPath);
        dest.writeParcelable(this.gamePkg, flags);
        dest.writeString(this.description);
    }

    public InstallGameRecord() {
    }

    protected InstallGameRecord(Parcel in) {
        this.gameId = in.readInt();
        this.pkgName = in.readString();
        this.gameName = in.readString();
        this.gameIcon = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.fileSize = in.readLong();
        this.firstInstallTime = in.readLong();
        this.lastUpdateTime = in.readLong();
        this.apkPath = in.readString();
        this.gamePkg = in.readParcelable(GamePkg.class.getClassLoader());
        this.description = in.readString();
    }

    public static final Creator<InstallGameRecord> CREATOR = new InstallGameRecordCreator();
}
