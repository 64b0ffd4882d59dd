/*
 * Serves one byte array at any path on a free localhost port, using a cached thread pool. handle
 * honours a Range header only when ranges is set, answering 206 with Content-Range, and otherwise
 * sends the whole array with 200. Each reply adds its length to requested and stores the request's
 * User-Agent. When holdAfter is positive, each reply blocks at the first 16 KB chunk starting at
 * or past holdAfter until release is counted down, which stop also does before shutting the
 * server.
 */
package cn.uc.downloadlib;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/** A file on localhost, with or without Range; counts the bytes asked for, keeps the last User-Agent and can hold the replies after holdAfter until released. */
final class FileServer {
    final byte[] data;
    final AtomicLong requested = new AtomicLong();
    volatile String userAgent;
    private final boolean ranges;
    private final long holdAfter;
    final CountDownLatch release = new CountDownLatch(1);
    private final HttpServer server;

    FileServer(byte[] data, boolean ranges, long holdAfter) throws IOException {
        this.data = data;
        this.ranges = ranges;
        this.holdAfter = holdAfter;
        // Port 0 takes any free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/game.apk";
    }

    void stop() {
        // Frees held replies first so their threads are not left waiting.
        release.countDown();
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int from = 0, to = data.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        userAgent = ex.getRequestHeaders().getFirst("User-Agent");
        if (ranges && range != null) {
            // Expects the form bytes=from-to; to is capped at the last index, so bytes=0-999999 on
            // 600 KB serves 0-614399.
            String[] p = range.substring("bytes=".length()).split("-");
            from = Integer.parseInt(p[0]);
            to = Math.min(to, Integer.parseInt(p[1]));
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        // Counts the length the header promises, even if the client leaves before all of it is
        // written.
        requested.addAndGet(to - from + 1);
        ex.sendResponseHeaders(code, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            for (int pos = from; pos <= to; pos += 16384) {
                int len = Math.min(16384, to + 1 - pos);
                // Holds at chunk boundaries: with holdAfter 1048576, the chunk starting at 1048576
                // waits, so exactly 1 MB of a reply from 0 goes out first.
                if (holdAfter > 0 && pos >= holdAfter) {
                    release.await();
                }
                out.write(data, pos, len);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away (stopped task)
        }
    }
}
