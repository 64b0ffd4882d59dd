package com.ct.rantu.download.verify;

import cn.uc.downloadlib.net.DownloadUtils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Checks a file against the package's size, head MD5 and tail CRC32, computed as the download engine
 * computes them: over hashSize KB at the head and at the tail.
 */
public final class FileVerifier {
    private FileVerifier() {
    }

    public static boolean checkFileSize(long size, String path) {
        return new java.io.File(path).length() == size;
    }

    public static boolean checkMd5(String md5, int hashSize, String path) {
        byte[] head = readBlock(path, hashSize * 1024, false);
        return head != null && DownloadUtils.getMd5(head, 0, head.length).equals(md5);
    }

    public static boolean checkTailCrc(String crc, int hashSize, String path) {
        byte[] tail = readBlock(path, hashSize * 1024, true);
        return tail != null && DownloadUtils.getFileCrc32(tail, 0, tail.length).equals(crc);
    }

    private static byte[] readBlock(String path, int size, boolean fromEnd) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (size <= 0 || file.length() < size) {
                return null;
            }
            file.seek(fromEnd ? file.length() - size : 0);
            byte[] block = new byte[size];
            file.readFully(block);
            return block;
        } catch (IOException e) {
            return null;
        }
    }
}
