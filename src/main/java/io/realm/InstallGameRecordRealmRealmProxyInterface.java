/*
 * Accessor pairs for a record of an installed game. It covers package name, version code and name,
 * APK path, file size, icon, description, and first-install and last-update times.
 */
package io.realm;

import com.ct.rantu.download.data.realm.GamePkgRealm;

public interface InstallGameRecordRealmRealmProxyInterface {
    public String realmGet$apkFilePath();

    public String realmGet$gameName();

    public void realmSet$gameIconUrl(String value);

    public long realmGet$fileSize();

    public void realmSet$gameName(String value);

    public void realmSet$versionName(String value);

    public void realmSet$fileSize(long value);

    /**
     * gamePkg links to a GamePkgRealm object and is set as a whole reference, not field by
     * field.
     */
    public GamePkgRealm realmGet$gamePkg();

    public long realmGet$firstInstallTime();

    public String realmGet$pkgName();

    public void realmSet$gamePkg(GamePkgRealm value);

    public int realmGet$versionCode();

    public void realmSet$pkgName(String value);

    public int realmGet$gameId();

    public String realmGet$desc();

    public void realmSet$desc(String value);

    /**
     * lastUpdateTime and firstInstallTime are long values with separate setters, so each must be
     * written on its own.
     */
    public void realmSet$lastUpdateTime(long value);

    public void realmSet$versionCode(int value);

    public void realmSet$apkFilePath(String value);

    public String realmGet$versionName();

    public long realmGet$lastUpdateTime();

    public void realmSet$firstInstallTime(long value);

    public void realmSet$gameId(int value);

    public String realmGet$gameIconUrl();
}
