/*
 * Extracts one archive into a folder. prepare opens the ZipFile and sums the entries' uncompressed
 * sizes, and unzipTo writes each entry under destDir, reporting a running percentage. The open
 * ZipFile is state shared by the two calls: unzipTo opens it if prepare hasn't, and always closes
 * and clears it, so a second unzipTo reopens the archive.
 */
package com.ct.rantu.libraries.zip.core;

import com.ct.rantu.libraries.zip.UnzipListener;
import com.ct.rantu.libraries.zip.ZipUtils;
import com.ct.rantu.libraries.zip.exception.UnzipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks one zip archive with java.util.zip, reporting the percent of bytes written.
 */
public class Unzipper {
    private final File zipFile;
    /**
     * Called with no null checks, so it must not be null; UnzipListenerWrapper accepts a null
     * inner listener.
     */
    private final UnzipListener listener;
    private ZipFile zip;
    /**
     * The sum of the positive entry sizes; entries of unknown size (-1) add nothing, so the
     * written count can pass the total, hence the Math.min cap.
     */
    private long totalSize;

    public Unzipper(File zipFile, UnzipListener listener) {
        this.zipFile = zipFile;
        this.listener = listener;
    }

    /**
     * Opens the archive; false when it can't be read.
     */
    public boolean prepare() {
        try {
            zip = new ZipFile(zipFile);
            totalSize = ZipUtils.totalSize(zip);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void unzipTo(String destDir) throws UnzipException {
        // A failed open is thrown as UnzipException with no cause; the listener hears nothing of
        // it.
        if (zip == null && !prepare()) {
            throw new UnzipException("cannot open " + zipFile, null);
        }
        long written = 0;
        byte[] buffer = new byte[64 * 1024];
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Creates missing parent folders, since a file entry need not come after its
                // directory entry.
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        written += n;
                        // Example: after 300 KB of a 1200 KB total the listener gets 25.0; when
                        // totalSize is 0, every update is 100.0.
                        listener.onProgressUpdate(totalSize > 0 ? Math.min(100.0, written * 100.0 / totalSize) : 100.0);
                    }
                }
            }
        } catch (IOException e) {
            throw new UnzipException("unzip of " + zipFile + " failed", e);
        } finally {
            // Runs on success and on failure, so the archive is closed before either onComplete or
            // the exception reaches the caller.
            try {
                zip.close();
            } catch (IOException ignored) {
                // already read
            }
            zip = null;
        }
        // Reached only when every entry was written without an IOException.
        listener.onComplete();
    }
}
