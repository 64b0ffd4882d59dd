/*
 * Writes a resume record with a non-ASCII URL and a quoted non-ASCII head hash to a .dat file and
 * closes it. It then loads the record back and checks that the URL, head hash and file size come
 * through unchanged.
 */
package cn.uc.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.downloadlib.parameter.ResumeInfo;
import cn.uc.downloadlib.segment.DownloadConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savesAndReadsBackNonAsciiUrlAndHeadMd5() throws Exception {
        String path = tmp.getRoot().getPath() + "/game.apk.dat";
        DownloadConfig saved = DownloadConfig.create(path);
        saved.url = "http://localhost/游戏.apk";
        saved.fileSize = 1000;
        saved.extraInfo = new ResumeInfo();
        saved.extraInfo.headMd5 = "\"版本1\"";
        saved.extraInfo.tailCrc = "";
        assertTrue(saved.write());
        saved.closeFile();

        DownloadConfig read = DownloadConfig.load(path);
        // load only opens the record; read fills the fields and reports whether that worked.
        assertTrue(read.read());
        assertEquals(saved.url, read.url);
        assertEquals(saved.extraInfo.headMd5, read.extraInfo.headMd5);
        assertEquals(1000, read.fileSize);
    }
}
