/*
 * Runs the download engine against a FileServer on localhost under Robolectric. Each test builds a
 * TaskConfig that saves game.apk in a temporary folder, creates and starts a task, and polls
 * getTaskInfo2 until a wanted status and byte count appear. Every engine call is expected to
 * return 10000. The tests wait for status 1 while the server holds bytes back, 2 for a finished
 * file, 3 for a failed task and 4 after stopTask2. tearDown uninitializes the manager and stops
 * any server, so each test starts fresh.
 */
package cn.uc.downloadlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.downloadlib.parameter.ByteCount;
import cn.uc.downloadlib.parameter.DownloadListener;
import cn.uc.downloadlib.parameter.InitParams;
import cn.uc.downloadlib.parameter.ResumeInfo;
import cn.uc.downloadlib.parameter.Tag;
import cn.uc.downloadlib.parameter.TaskConfig;
import cn.uc.downloadlib.parameter.TaskInfo;

import com.ct.rantu.download.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/** The engine as the module drives it: DownloadSdk.getManager(), a file on a localhost server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    private final DownloadManager manager = DownloadSdk.getManager();
    private FileServer server;

    @Before
    public void setUp() {
        // init must succeed before any task call; uninit2 in tearDown undoes it.
        assertEquals(10000, manager.init(RuntimeEnvironment.getApplication(), new InitParams()));
    }

    @After
    public void tearDown() {
        manager.uninit2();
        if (server != null) {
            server.stop();
        }
    }

    private static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        // Seeded with the size, so the same size always gives the same bytes and a failing run can
        // be repeated.
        new Random(size).nextBytes(data);
        return data;
    }

    /** Creates and starts a task the way the module does (null hashes when the record has none). */
    private long start(long expectedSize) {
        return start(expectedSize, new ResumeInfo());
    }

    private long start(long expectedSize, ResumeInfo resumeInfo) {
        return start(config(expectedSize, resumeInfo));
    }

    private TaskConfig config(long expectedSize, ResumeInfo resumeInfo) {
        TaskConfig config = new TaskConfig();
        config.url = server.url();
        // savePath ends with a slash and the file is saved under fileName, which is the path
        // saved() reads.
        config.savePath = tmp.getRoot().getPath() + "/";
        config.fileName = "game.apk";
        config.resumeInfo = resumeInfo;
        // Sets fileSize on the ResumeInfo that was passed in, so the caller's object changes too.
        config.resumeInfo.fileSize = expectedSize;
        return config;
    }

    private long start(TaskConfig config) {
        ByteCount id = new ByteCount();
        assertEquals(10000, manager.createTask2(config, id));
        // createTask2 writes the new task id into id, and startTask2 then takes that id.
        assertEquals(10000, manager.startTask2(id.getBytes()));
        return id.getBytes();
    }

    private TaskInfo waitFor(long id, int status, long minBytes) throws InterruptedException {
        TaskInfo info = new TaskInfo();
        // Up to 1000 polls 20 ms apart, about 20 seconds, before failing with the last status,
        // error code and byte count.
        for (int i = 0; i < 1000; i++) {
            assertEquals(10000, manager.getTaskInfo2(id, info));
            // Both must hold, so reaching the status with too few bytes keeps the polling going.
            if (info.taskStatus == status && info.downloadBytes >= minBytes) {
                return info;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("status " + info.taskStatus + " error " + info.errorCode + " bytes " + info.downloadBytes);
    }

    private byte[] saved() throws Exception {
        return Files.readAllBytes(new File(tmp.getRoot(), "game.apk").toPath());
    }

    @Test
    public void downloadsInRangedSegments() throws Exception {
        // 2 MB plus 123 bytes, with Range support and no holding, so the size isn't a multiple of
        // 64 KB or of the server's 16 KB chunks.
        server = new FileServer(randomBytes(2 * 1024 * 1024 + 123), true, 0);
        ResumeInfo hashes = new ResumeInfo(); // MD5 of the first and CRC32 of the last 64 KB
        hashes.hashSize = 64;
        // hashSize 64 goes with 64 KB samples: the MD5 of the first 65536 bytes as 32 lower-case
        // hex digits, and the CRC32 of the last 65536 bytes in decimal.
        hashes.headMd5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(Arrays.copyOf(server.data, 65536))));
        CRC32 crc = new CRC32();
        crc.update(server.data, server.data.length - 65536, 65536);
        hashes.tailCrc = String.valueOf(crc.getValue());
        long id = start(server.data.length, hashes);
        waitFor(id, 2, server.data.length);
        assertArrayEquals(server.data, saved());
        // All requests together may exceed the file by at most two bytes, so no range is fetched
        // twice.
        assertTrue("asked for " + server.requested, server.requested.get() <= server.data.length + 2);
        assertEquals(10000, manager.releaseTask2(id));
    }

    @Test
    public void streamsWholeWithoutRange() throws Exception {
        // Without Range the server answers 200 with the whole body; an expected size of 0 leaves
        // the size to the server.
        server = new FileServer(randomBytes(700 * 1024), false, 0);
        TaskConfig config = config(0, new ResumeInfo());
        config.userAgent = "GameCenter/1.0";
        config.md5 = "0123456789abcdef0123456789abcdef";
        long id = start(config);
        waitFor(id, 2, server.data.length);
        assertArrayEquals(server.data, saved());
        // FileServer keeps the User-Agent of the latest request, which must be the one from the
        // config.
        assertEquals(config.userAgent, server.userAgent);
    }

    @Test
    public void stopThenStartResumesFromDat() throws Exception {
        // The server stops sending after the first 1 MB until release is counted down, so the stop
        // comes mid-file.
        server = new FileServer(randomBytes(2 * 1024 * 1024), true, 1024 * 1024);
        long id = start(server.data.length);
        waitFor(id, 1, 1024 * 1024);
        assertEquals(10000, manager.stopTask2(id));
        TaskInfo stopped = waitFor(id, 4, 0);
        // The progress record game.apk.dat beside the file must exist for the restart to resume
        // from.
        assertTrue(new File(tmp.getRoot(), "game.apk.dat").length() > 0);
        long before = server.requested.get();
        // Frees the held replies before the restart so that the new requests are not blocked.
        server.release.countDown();

        assertEquals(10000, manager.startTask2(id));
        waitFor(id, 2, server.data.length);
        assertArrayEquals(server.data, saved());
        long again = server.requested.get() - before;
        // The restart may ask only for what was missing at the stop, plus two bytes; stopped at
        // 1048576 of 2097152, that allows at most 1048578 more.
        assertTrue("asked again for " + again, again <= server.data.length - stopped.downloadBytes + 2);
    }

    @Test
    public void wrongExpectedSizeEndsInError() throws Exception {
        server = new FileServer(randomBytes(600 * 1024), true, 0);
        // The expected size is one byte more than the file, so the task must end in status 3 with
        // error code 313.
        long id = start(server.data.length + 1);
        TaskInfo info = waitFor(id, 3, 0);
        assertEquals(313, info.errorCode);
    }

    @Test
    public void taskInfoReportsStatusBytesAndSpeed() throws Exception {
        // Holding after 512 KB keeps the task running, so status 1, partial bytes and a positive
        // speed can be read.
        server = new FileServer(randomBytes(1024 * 1024), true, 512 * 1024);
        long id = start(server.data.length);
        TaskInfo info = waitFor(id, 1, 512 * 1024);
        assertEquals(server.data.length, info.fileSize);
        assertTrue(info.downloadBytes < server.data.length);
        assertTrue(info.downloadSpeed > 0);
        assertEquals(server.url(), info.url);
        // Lets the rest of the file through so the task can finish with every byte.
        server.release.countDown();
        info = waitFor(id, 2, server.data.length);
        assertEquals(server.data.length, info.downloadBytes);
    }

    @Test
    public void reportsVersionWhileRunning() {
        Tag version = new Tag();
        // getVersion fills the Tag while the manager is initialized.
        assertEquals(10000, manager.getVersion(version));
        assertEquals("1.0.2", version.name);
    }

    @Test
    public void tellsTheListenerWhenTheFileCannotBeOpened() throws Exception {
        server = new FileServer(randomBytes(1024), false, 0);
        // A folder named game.apk blocks creating the output file, so the task has to fail.
        assertTrue(new File(tmp.getRoot(), "game.apk").mkdir()); // a folder where the file should go
        CountDownLatch failed = new CountDownLatch(1);
        TaskConfig config = config(0, new ResumeInfo());
        // A dynamic proxy implements DownloadListener without naming its methods: onError releases
        // the latch and every call returns null, which suits only methods that return void or a
        // reference type.
        config.listener = (DownloadListener) Proxy.newProxyInstance(DownloadListener.class.getClassLoader(),
                new Class<?>[] {DownloadListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onError")) {
                        failed.countDown();
                    }
                    return null;
                });
        start(config);
        // Waits at most 10 seconds for onError.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
    }
}
