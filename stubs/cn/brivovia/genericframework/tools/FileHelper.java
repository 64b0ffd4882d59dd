// Stand-in for the maker's generic framework (cn.brivovia.genericframework): file helpers.
package cn.brivovia.genericframework.tools;

import java.io.File;

public final class FileHelper {
    /** Deletes a file or a folder with its contents. */
    public static boolean deleteFile(File file) {
        return com.vellatia.commonlibrary.util.FileUtil.delete(file, true);
    }
}
