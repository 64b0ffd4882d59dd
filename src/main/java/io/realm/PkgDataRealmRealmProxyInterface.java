/*
 * Accessor pairs for package data: an extraction path plus the same sizes and integrity values as
 * PkgBaseRealm, with no version or package name.
 */
package io.realm;

public interface PkgDataRealmRealmProxyInterface {
    public String realmGet$extractPath();

    public void realmSet$hashSize(int value);

    public void realmSet$headMd5(String value);

    public long realmGet$bigFileSize();

    public int realmGet$pkgId();

    public void realmSet$bigFileSize(long value);

    public String realmGet$tailCrc();

    public void realmSet$pkgId(int value);

    /**
     * As in PkgBaseRealm, fileSize is an int and bigFileSize a long, each set on its own.
     */
    public void realmSet$fileSize(int value);

    public void realmSet$extractPath(String value);

    public int realmGet$hashSize();

    public String realmGet$headMd5();

    public int realmGet$fileSize();

    public void realmSet$tailCrc(String value);
}
