/*
 * Orders pool buffers by their start offset, lowest first.
 */
package cn.uc.downloadlib.segment;

import java.util.Comparator;

/**
 * 缓存顺序比较
 */
final class BufferOrderComparator implements Comparator {

	BufferOrderComparator(DownloadTask downloader) {
	}
	
	public final int compare(Object o1, Object o2) {
		BufferPool.Buffer t1 = (BufferPool.Buffer)o1;
		BufferPool.Buffer t2 = (BufferPool.Buffer)o2;
		// An explicit three-way comparison avoids the overflow that casting a long difference to
		// int could cause.
		return t1.start < t2.start ? -1 : (t1.start == t2.start ? 0 : 1);
	}
}
