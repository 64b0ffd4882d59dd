/*
 * Holds one installed game as a Parcelable. fromRealmRecord copies an InstallGameRealm row into
 * detached objects, and its nested GamePkgRealm is converted through pkgFromRealm. That method in
 * turn uses baseFromRealm and dataFromRealm to build the package's base and data parts. Parceling
 * writes the nested GamePkg as its own Parcelable, so writeToParcel and the Parcel constructor
 * must keep the same order.
 */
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

    /**
     * Parceled as a nested Parcelable, so its type has to implement Parcelable for writeToParcel
     * to compile.
     */
    public GamePkg gamePkg;

    public String description;


    /**
     * Some names change on the way: gameIconUrl becomes gameIcon, apkFilePath becomes apkPath and
     * desc becomes description. The row and its gamePkg must be non-null, because both are
     * dereferenced without checks.
     */
    public static InstallGameRecord fromRealmRecord(InstallGameRealm installGameRealm) {

        InstallGameRecord installGameRecord = new InstallGameRecord();

        installGameRecord.gameId = installGameRealm.realmGet$gameId();

        installGameRecord.pkgName = installGameRealm.realmGet$pkgName();

        installGameRecord.gameName = installGameRealm.realmGet$gameName();

        installGameRecord.gameIcon = installGameRealm.realmGet$gameIconUrl();

        installGameRecord.versionCode = installGameRealm.realmGet$versionCode();

        installGameRecord.versionName = installGameRealm.realmGet$versionName();

        installGameRecord.fileSize = installGameRealm.realmGet$fileSize();

        installGameRecord.firstInstallTime = installGameRealm.realmGet$firstInstallTime();

        installGameRecord.lastUpdateTime = installGameRealm.realmGet$lastUpdateTime();

        installGameRecord.apkPath = installGameRealm.realmGet$apkFilePath();

        installGameRecord.description = installGameRealm.realmGet$desc();

        // Converts the package deeply, so the record keeps no link to the Realm objects.
        installGameRecord.gamePkg = pkgFromRealm(installGameRealm.realmGet$gamePkg());

        return installGameRecord;

    }

    /**
     * Always converts the base part, so the base row must be non-null. pkgDataList is assigned
     * only when a data row exists, and then it holds exactly one entry. Without a data row the
     * GamePkg keeps whatever list its constructor gave it.
     */
    public static GamePkg pkgFromRealm(GamePkgRealm gamePkgRealm) {

        GamePkg pkg = new GamePkg();

        pkg.gameId = gamePkgRealm.realmGet$gameId();

        pkg.iconUrl = gamePkgRealm.realmGet$iconUrl();

        pkg.gameName = gamePkgRealm.realmGet$gameName();

        pkg.pkgBase = baseFromRealm(gamePkgRealm.realmGet$pkgBaseRealm());

        if (gamePkgRealm.realmGet$pkgDataRealm() != null) {
            List<PkgData> datas = new ArrayList<>();
            datas.add(dataFromRealm(gamePkgRealm.realmGet$pkgDataRealm()));
            pkg.pkgDataList = datas;
        }

        return pkg;

    }

    /**
     * Copies seven columns into a new PkgData. The caller checks pkgDataRealm for null before
     * calling, as pkgFromRealm does.
     */
    public static PkgData dataFromRealm(PkgDataRealm pkgDataRealm) {
        PkgData data = new PkgData();

        data.pkgId = pkgDataRealm.realmGet$pkgId();

        data.bigFileSize = pkgDataRealm.realmGet$bigFileSize();

        data.fileSize = pkgDataRealm.realmGet$fileSize();

        data.hashSize = pkgDataRealm.realmGet$hashSize();

        data.headMd5 = pkgDataRealm.realmGet$headMd5();

        data.tailCrc = pkgDataRealm.realmGet$tailCrc();

        data.extractPath = pkgDataRealm.realmGet$extractPath();

        return data;
    }

    /**
     * Copies ten columns into a new PkgBase, including chId, which DownloadRecord later reads as
     * the channel id through GamePkg.
     */
    public static PkgBase baseFromRealm(PkgBaseRealm pkgBaseRealm) {
        PkgBase base = new PkgBase();

        base.pkgId = pkgBaseRealm.realmGet$pkgId();

        base.pkgName = pkgBaseRealm.realmGet$pkgName();

        base.versionCode = pkgBaseRealm.realmGet$versionCode();

        base.versionName = pkgBaseRealm.realmGet$versionName();

        base.bigFileSize = pkgBaseRealm.realmGet$bigFileSize();

        base.fileSize = pkgBaseRealm.realmGet$fileSize();

        base.hashSize = pkgBaseRealm.realmGet$hashSize();

        base.headMd5 = pkgBaseRealm.realmGet$headMd5();

        base.tailCrc = pkgBaseRealm.realmGet$tailCrc();

        base.chId = pkgBaseRealm.realmGet$chId();

        return base;
    }


    /***********Parcelable 必须实现接口***********/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field. gamePkg is written with
        // the caller's flags.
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

    /**
     * Reads in the order writeToParcel wrote. It passes GamePkg's class loader so the nested
     * package can be rebuilt.
     */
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

    /**
     * Android's Parcelable contract requires this static field, and it delegates to
     * InstallGameRecordCreator.
     */
    public static final Creator<InstallGameRecord> CREATOR = new InstallGameRecordCreator();
}
