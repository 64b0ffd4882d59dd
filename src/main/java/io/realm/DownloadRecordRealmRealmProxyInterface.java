/*
 * Declares realmGet$ and realmSet$ accessor pairs for the fields of a download record. These cover
 * identifiers (game, package, channel, package type), display data, remote and local file
 * locations, progress, speed and status values, timestamps, and integrity values (head MD5, tail
 * CRC, hash size).
 */
package io.realm;

/**
 * 下载记录
 */
public interface DownloadRecordRealmRealmProxyInterface {
    public String realmGet$pkgName();

    public int realmGet$gameId();

    public String realmGet$iconUrl();

    public String realmGet$gameName();

    /**
     * Both completeTime and createTime are long values, each with its own setter, so an
     * implementation stores them independently.
     */
    public long realmGet$completeTime();

    public String realmGet$downloadUrl();

    public String realmGet$versionName();

    public void realmSet$downloadUrl(String value);

    public String realmGet$extractPath();

    public String realmGet$localFilePath();

    public void realmSet$localFilePath(String value);

    public int realmGet$chId();

    public void realmSet$createTime(long value);

    public void realmSet$iconUrl(String value);

    public void realmSet$gameName(String value);

    public int realmGet$hashSize();

    public String realmGet$tailCrc();

    /**
     * downloadedBytes and fileSize are long, so byte counts above the int range of about 2.1 GB
     * still fit.
     */
    public long realmGet$downloadedBytes();

    public void realmSet$extractPath(String value);

    public long realmGet$fileSize();

    public void realmSet$versionCode(int value);

    public void realmSet$chId(int value);

    public void realmSet$hashSize(int value);

    public long realmGet$speed();

    /**
     * errorStatus is an int separate from status, so setting one never changes the other.
     */
    public void realmSet$errorStatus(int value);

    public int realmGet$pkgId();

    public void realmSet$completeTime(long value);

    public void realmSet$pkgName(String value);

    public long realmGet$createTime();

    public void realmSet$downloadedBytes(long value);

    public void realmSet$pkgId(int value);

    public int realmGet$versionCode();

    public void realmSet$speed(long value);

    public int realmGet$status();

    public void realmSet$status(int value);

    public void realmSet$fileSize(long value);

    public int realmGet$errorStatus();

    public int realmGet$pkgType();

    public void realmSet$pkgType(int value);

    public void realmSet$gameId(int value);

    public void realmSet$tailCrc(String value);

    public void realmSet$versionName(String value);

    public String realmGet$headMD5();

    public void realmSet$headMD5(String value);
}
