// Stand-in for the maker's common library (com.vellatia.commonlibrary): free space checks.
package com.vellatia.commonlibrary.util;

import android.os.StatFs;

import java.io.File;

public final class StorageUtil {
    /** Whether the volume that holds dir (or its nearest existing parent) has the bytes free. */
    public static boolean hasEnoughSpace(String dir, long bytes) {
        File f = new File(dir);
        while (f != null && !f.exists()) f = f.getParentFile();
        if (f == null) return false;
        return new StatFs(f.getAbsolutePath()).getAvailableBytes() >= bytes;
    }
}
