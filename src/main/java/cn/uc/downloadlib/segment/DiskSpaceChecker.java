/*
 * Answers whether a filesystem has room for a given number of bytes, using StatFs. Free space is
 * the number of available blocks times the block size. On API level 18 and later these are read
 * through the long-returning calls, and through the older int calls before that.
 */
package cn.uc.downloadlib.segment;

import android.os.Build;
import android.os.StatFs;

import cn.uc.downloadlib.net.DownloadLog;

import java.io.File;

/**
 * 磁盘空间的监测器
 */
public final class DiskSpaceChecker {

	/**
	 * 最小可用空间
	 */
	public static long minFreeBytes = 10 * 1024 * 1024;

	synchronized boolean hasFreeSpace(File path, long bytes) {
		long freeBytes = getFreeSpace(path);
		// A failed query (-1) counts as enough space; for example, 5 MB free with 8 MB needed
		// returns false.
		if (freeBytes != -1 && freeBytes < bytes) {
			DownloadLog.error("Download#not enough free space in the filesystem rooted at: " + path);
			return false;
		}
		return true;
	}

	/**
	 * @return 可用字节数，出错时返回-1
	 */
	private static long getFreeSpace(File path) {
		try {
			StatFs stat = new StatFs(path.getAbsolutePath());
			long blocks;
			long blockSize;
			if (Build.VERSION.SDK_INT >= 18) {
				blocks = stat.getAvailableBlocksLong();
				blockSize = stat.getBlockSizeLong();
			} else {
				blocks = stat.getAvailableBlocks();
				blockSize = stat.getBlockSize();
			}
			long bytes = blocks * blockSize;
			return bytes;
		} catch (Exception e) {
			DownloadLog.errorTrace(e);
		}
		return -1;
	}

	long checkedBytes;

}
