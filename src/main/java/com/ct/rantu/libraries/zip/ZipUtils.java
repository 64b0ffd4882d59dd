package com.ct.rantu.libraries.zip;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipUtils {
    public static final int ERROR_NO_SPACE = -1;
    public static final int ERROR_BAD_ZIP = -2;
    public static final int ERROR_EXTRACT = -3;

    public static final class CheckResult {
        public final int code;

        CheckResult(int code) {
            this.code = code;
        }
    }

    private ZipUtils() {
    }

    /**
     * Whether the archive can be unpacked into extractPath: 0, or ERROR_EXTRACT when the folder can't be
     * made, ERROR_BAD_ZIP when the archive can't be read, ERROR_NO_SPACE when its unpacked size doesn't fit.
     */
    public static CheckResult checkExtract(String zipPath, String extractPath) {
        File dir = new File(extractPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return new CheckResult(ERROR_EXTRACT);
        }
        long size;
        try (ZipFile zip = new ZipFile(zipPath)) {
            size = totalSize(zip);
        } catch (IOException e) {
            return new CheckResult(ERROR_BAD_ZIP);
        }
        return new CheckResult(dir.getUsableSpace() < size ? ERROR_NO_SPACE : 0);
    }

    /**
     * The first path segment of the archive's first entry (the folder it unpacks into), or null.
     */
    public static String getTopDirName(String zipPath) {
        try (ZipFile zip = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            if (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                int slash = name.indexOf('/');
                return slash > 0 ? name.substring(0, slash) : name;
            }
        } catch (IOException e) {
            // unreadable: nothing to name
        }
        return null;
    }

    public static long totalSize(ZipFile zip) {
        long size = 0;
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            long entrySize = entries.nextElement().getSize();
            if (entrySize > 0) {
                size += entrySize;
            }
        }
        return size;
    }
}
