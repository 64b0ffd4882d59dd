// Stand-in for the maker's generic framework (cn.brivovia.genericframework): file helpers.
package cn.brivovia.genericframework.tools;

import java.io.File;

public final class FileHelper {
    /** Deletes a file or a folder with its contents. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) deleteFile(c);
        }
        return file.delete();
    }
}
