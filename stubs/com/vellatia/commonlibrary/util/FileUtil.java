// Stand-in for the maker's common library (com.vellatia.commonlibrary): file helpers.
package com.vellatia.commonlibrary.util;

import java.io.File;
import java.util.Locale;

public final class FileUtil {
    /** A byte count as B, KB, MB or GB. */
    public static String formatSize(long size) {
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB"};
        double v = size;
        int i = -1;
        while (v >= 1024 && i < units.length - 1) {
            v /= 1024;
            i++;
        }
        return String.format(Locale.US, "%.1f%s", v, units[i]);
    }

    public static boolean delete(File file, boolean recursive) {
        if (file == null || !file.exists()) return false;
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File c : children) delete(c, true);
        }
        return file.delete();
    }
}
