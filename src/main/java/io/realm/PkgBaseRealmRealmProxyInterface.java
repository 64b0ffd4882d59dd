/*
 * Accessor pairs for base package data: ids (package and channel), version code and name, package
 * name, and the integrity values head MD5, tail CRC and hash size.
 */
package io.realm;

public interface PkgBaseRealmRealmProxyInterface {
    public int realmGet$chId();

    public void realmSet$chId(int value);

    public String realmGet$tailCrc();

    /**
     * fileSize is an int while bigFileSize is a long, and each has its own setter, so the two
     * sizes are stored separately.
     */
    public void realmSet$fileSize(int value);

    public String realmGet$headMd5();

    public long realmGet$bigFileSize();

    public int realmGet$pkgId();

    public void realmSet$headMd5(String value);

    public void realmSet$hashSize(int value);

    public int realmGet$fileSize();

    public void realmSet$versionCode(int value);

    public void realmSet$pkgId(int value);

    public void realmSet$versionName(String value);

    public String realmGet$pkgName();

    public void realmSet$pkgName(String value);

    public void realmSet$tailCrc(String value);

    public int realmGet$versionCode();

    public int realmGet$hashSize();

    public void realmSet$bigFileSize(long value);

    public String realmGet$versionName();
}
