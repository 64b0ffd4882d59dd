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

    public String packageName;

    public String iconUrl;

    public String localPath;

    public int versionCode;

    public String versionName;

    public long installTime;

    public long updateTime;

    public long fileSize;

    public String signature;

    public GamePkg gamePkg;

    public String extraInfo;


    public static InstallGameRecord fromRealmRecord(InstallGameRealm realm) {

        InstallGameRecord installGameRecord = new InstallGameRecord();

        installGameRecord.gameId = realm.getInstallId();

        installGameRecord.packageName = realm.getPkgName();

        installGameRecord.iconUrl = realm.getAppName();

        installGameRecord.localPath = realm.getIconUrl();

        installGameRecord.versionCode = realm.getVersionCode();

        installGameRecord.versionName = realm.getVersionName();

        installGameRecord.installTime = realm.getInstallTime();

        installGameRecord.updateTime = realm.getUpdateTime();

        installGameRecord.fileSize = realm.getFileSize();

        installGameRecord.signature = realm.getMd5();

        installGameRecord.extraInfo = realm.getChannel();

        installGameRecord.gamePkg = pkgFromRealm(realm.getPkgInfo());

        return installGameRecord;

    }

    public static GamePkg pkgFromRealm(GamePkgRealm realm) {

        GamePkg pkg = new GamePkg();

        pkg.gameId = realm.getGamePkgId();

        pkg.iconUrl = realm.getGameName();

        pkg.gameName = realm.getPkgName();

        pkg.pkgBase = baseFromRealm(realm.getPkgBase());

        if (realm.getPkgData() != null) {
            List<PkgData> datas = new ArrayList<>();
            datas.add(dataFromRealm(realm.getPkgData()));
            pkg.pkgDataList = datas;
        }

        return pkg;

    }

    public static PkgData dataFromRealm(PkgDataRealm realm) {
        PkgData data = new PkgData();

        data.pkgDataId = realm.getPkgDataId();

        data.size = realm.getSize();

        data.sort = realm.getSort();

        data.type = realm.getType();

        data.url = realm.getUrl();

        data.name = realm.getName();

        data.icon = realm.getIcon();

        return data;
    }

    public static PkgBase baseFromRealm(PkgBaseRealm realm) {
        PkgBase base = new PkgBase();

        base.pkgId = realm.getPkgId();

        base.pkgName = realm.getPkgName();

        base.pkgType = realm.getPkgType();

        base.versionName = realm.getVersionName();

        base.fileSize = realm.getFileSize();

        base.versionCode = realm.getVersionCode();

        base.status = realm.getStatus();

        base.localPath = realm.getLocalPath();

        base.md5 = realm.getMd5();

        base.minSdk = realm.getMinSdk();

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
        dest.writeString(this.packageName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.localPath);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeLong(this.installTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.fileSize);
        dest.writeString(this.signature);
        dest.writeParcelable(this.gamePkg, flags);
        dest.writeString(this.extraInfo);
    }

    public InstallGameRecord() {
    }

    protected InstallGameRecord(Parcel in) {
        this.gameId = in.readInt();
        this.packageName = in.readString();
        this.iconUrl = in.readString();
        this.localPath = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.installTime = in.readLong();
        this.updateTime = in.readLong();
        this.fileSize = in.readLong();
        this.signature = in.readString();
        this.gamePkg = in.readParcelable(GamePkg.class.getClassLoader());
        this.extraInfo = in.readString();
    }

    public static final Creator<InstallGameRecord> CREATOR = new InstallGameRecordCreator();
}
