/*
 * Stand-in for the game center's server (not rebuilt): a small HTTP server on localhost that
 * answers the API paths the app posts to from a catalogue file, and serves the package files with
 * Range. Start: java gameserver.GameServer <port, 0 = any> <catalogue.json>; point the app at it
 * with -Dmaso.base.url=<the printed base URL>.
 * Catalogue (JSON; files relative to it):
 *   {"games":[{"gameId","gameName","gameIcon","description"}],
 *    "packages":[{"pkgId","gameId","pkgName","versionCode","versionName","chId","hashSize"(KB, 1 if
 *                 absent),"file","data"(true for a data package),"extractPath"}],
 *    "tools":[{"id","name","icon","description","guide","type","pkgId"}]}
 * A package's fileSize, bigFileSize, headMd5 (first hashSize KB) and tailCrc (last hashSize KB,
 * CRC32 in decimal) are worked out from its file.
 */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class GameServer {
    private final HttpServer http;
    private final File dir;
    private final Map<Integer, JsonObject> games = new HashMap<>();
    private final Map<Integer, JsonObject> packages = new HashMap<>();
    private final JsonArray tools;
    /** play time reported so far, by game id */
    public final Map<Integer, Long> playTime = new HashMap<>();
    /** switch values set so far, by switch type */
    public final Map<Integer, Integer> switches = new HashMap<>();

    public GameServer(File catalogue, int port) throws Exception {
        dir = catalogue.getAbsoluteFile().getParentFile();
        JsonObject cat;
        try (Reader in = new InputStreamReader(Files.newInputStream(catalogue.toPath()), StandardCharsets.UTF_8)) {
            cat = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonElement g : cat.getAsJsonArray("games")) {
            games.put(g.getAsJsonObject().get("gameId").getAsInt(), g.getAsJsonObject());
        }
        for (JsonElement p : cat.getAsJsonArray("packages")) {
            JsonObject pkg = p.getAsJsonObject();
            describe(pkg);
            packages.put(pkg.get("pkgId").getAsInt(), pkg);
        }
        tools = cat.has("tools") ? cat.getAsJsonArray("tools") : new JsonArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.createContext("/api/", this::api);
        http.createContext("/files/", this::file);
        http.start();
    }

    public String getBaseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void describe(JsonObject pkg) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(dir, pkg.get("file").getAsString()).toPath());
        int check = Math.min(bytes.length, (pkg.has("hashSize") ? pkg.get("hashSize").getAsInt() : 1) * 1024);
        pkg.addProperty("hashSize", check / 1024);
        pkg.addProperty("fileSize", bytes.length);
        pkg.addProperty("bigFileSize", bytes.length);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Arrays.copyOf(bytes, check))) {
            md5.append(String.format("%02x", b));
        }
        pkg.addProperty("headMd5", md5.toString());
        CRC32 crc = new CRC32();
        crc.update(bytes, bytes.length - check, check);
        pkg.addProperty("tailCrc", Long.toString(crc.getValue()));
    }

    private void api(HttpExchange ex) throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(in);
            data = body.isJsonObject() && body.getAsJsonObject().has("data")
                    ? body.getAsJsonObject().getAsJsonObject("data") : new JsonObject();
        }
        String path = ex.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        int code = 200;
        if (path.endsWith("noah_game_biz.packages.down")) {
            JsonArray result = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("pkgIds")) {
                if (packages.containsKey(id.getAsInt())) {
                    JsonObject url = new JsonObject();
                    url.addProperty("pkgId", id.getAsInt());
                    url.addProperty("downUrl", getBaseUrl() + "/files/" + id.getAsInt());
                    result.add(url);
                }
            }
            reply.add("result", result);
        } else if (path.endsWith("noah_game_biz.packages.identifyPkg")) {
            JsonArray result = new JsonArray();
            for (JsonElement asked : data.getAsJsonArray("gameIdForPkgs")) {
                String name = asked.getAsJsonObject().get("packageName").getAsString();
                for (JsonObject pkg : packages.values()) {
                    if (!isData(pkg) && name.equals(pkg.get("pkgName").getAsString())) {
                        JsonObject item = new JsonObject();
                        item.add("game", games.get(pkg.get("gameId").getAsInt()));
                        item.add("pkgInfo", pkgInfo(pkg));
                        result.add(item);
                    }
                }
            }
            reply.add("result", result);
        } else if (path.endsWith("noah_game_biz.game.queryGame")) {
            JsonObject game = games.get(data.get("gameId").getAsInt());
            if (game == null) {
                code = 404;
            }
            reply.add("game", game);
        } else if (path.endsWith("noah_game_biz.toolbox.list")) {
            JsonObject page = data.getAsJsonObject("page");
            int size = page.get("size").getAsInt();
            int from = Math.max(page.get("page").getAsInt() - 1, 0) * size;
            JsonArray list = new JsonArray();
            for (int i = from; i < tools.size() && i < from + size; i++) {
                JsonObject tool = tools.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("tool", tool);
                item.add("pkgInfo", pkgInfo(packages.get(tool.get("pkgId").getAsInt())));
                list.add(item);
            }
            reply.add("list", list);
        } else if (path.endsWith("noah_game_biz.play.time.report")) {
            synchronized (playTime) {
                for (JsonElement e : data.getAsJsonArray("playGameTimeList")) {
                    JsonObject t = e.getAsJsonObject();
                    playTime.merge(t.get("gameId").getAsInt(), t.get("playTime").getAsLong(), Long::sum);
                }
            }
        } else if (path.endsWith("noah_admin.config.switchs.set")) {
            synchronized (switches) {
                for (JsonElement e : data.getAsJsonArray("list")) {
                    switches.put(e.getAsJsonObject().get("optType").getAsInt(), e.getAsJsonObject().get("optValue").getAsInt());
                }
            }
        } else {
            send(ex, 404, new byte[0]);
            return;
        }
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("msg", code == 200 ? "ok" : "not found");
        JsonObject result = new JsonObject();
        result.add("state", state);
        result.add("data", reply);
        JsonObject root = new JsonObject();
        root.add("result", result);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, new Gson().toJson(root).getBytes(StandardCharsets.UTF_8));
    }

    private boolean isData(JsonObject pkg) {
        return pkg.has("data") && pkg.get("data").getAsBoolean();
    }

    /** a main package with the data packages of its game */
    private JsonObject pkgInfo(JsonObject pkg) {
        JsonObject info = new JsonObject();
        info.add("pkgBase", pkg);
        JsonArray datas = new JsonArray();
        for (JsonObject other : packages.values()) {
            if (isData(other) && other.get("gameId").equals(pkg.get("gameId"))) {
                datas.add(other);
            }
        }
        info.add("pkgDatas", datas);
        return info;
    }

    private void file(HttpExchange ex) throws IOException {
        JsonObject pkg = null;
        try {
            pkg = packages.get(Integer.parseInt(ex.getRequestURI().getPath().substring("/files/".length())));
        } catch (NumberFormatException ignored) {
        }
        File file = pkg == null ? null : new File(dir, pkg.get("file").getAsString());
        if (file == null || !file.isFile()) {
            send(ex, 404, new byte[0]);
            return;
        }
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            long length = f.length();
            long start = 0;
            long end = length - 1;
            String range = ex.getRequestHeaders().getFirst("Range");
            int status = 200;
            if (range != null && range.startsWith("bytes=")) {
                String[] bounds = range.substring(6).split("-", -1);
                start = Long.parseLong(bounds[0].trim());
                if (!bounds[1].trim().isEmpty()) {
                    end = Math.min(Long.parseLong(bounds[1].trim()), length - 1);
                }
                if (start > end) {
                    ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                    send(ex, 416, new byte[0]);
                    return;
                }
                status = 206;
                ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
            }
            ex.getResponseHeaders().set("Accept-Ranges", "bytes");
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            byte[] body = new byte[(int) (end - start + 1)];
            f.seek(start);
            f.readFully(body);
            send(ex, status, body);
        }
    }

    private void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        GameServer server = new GameServer(new File(args[1]), Integer.parseInt(args[0]));
        System.out.println("game server at " + server.getBaseUrl());
    }
}
