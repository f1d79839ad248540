// Stand-in for the remote photo-sharing web service the app calls. It serves on loopback
// (127.0.0.1, any free port) and computes every answer from accounts.json and the request.
package webstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class WebServiceStub {
    static final class Data {
        List<Account> accounts = List.of();
    }

    static final class Account {
        String pk, username, full_name, color;
        boolean is_verified;
        List<Media> posts = List.of(), stories = List.of();
    }

    static final class Media {
        String shortcode, type;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Account> accounts;

    private WebServiceStub(HttpServer server, List<Account> accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    public static WebServiceStub start() throws IOException {
        return start(new File("stubs/webstub/accounts.json"));
    }

    public static WebServiceStub start(File data) throws IOException {
        List<Account> accounts;
        try (Reader r = Files.newBufferedReader(data.toPath(), UTF_8)) {
            accounts = GSON.fromJson(r, Data.class).accounts;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        WebServiceStub stub = new WebServiceStub(server, accounts);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] p = path.substring(1).split("/");
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] pair = kv.split("=", 2);
            q.put(URLDecoder.decode(pair[0], UTF_8), pair.length < 2 ? "" : URLDecoder.decode(pair[1], UTF_8));
        }
        if (!ex.getRequestMethod().equals("GET")) {
            json(ex, 405, obj("message", "method not allowed", "status", "fail"));
        } else if (path.equals("/web/search/topsearch/")) {
            json(ex, 200, search(q.getOrDefault("query", "")));
        } else if (path.matches("/api/v1/users/[^/]+/info/")) {
            byPk(ex, p[3], this::info);
        } else if (path.matches("/api/v1/feed/user/[^/]+/reel_media/")) {
            byPk(ex, p[4], this::reel);
        } else if (path.matches("/p/[^/]+/")) {
            postPage(ex, p[1]);
        } else if (path.matches("/media/[^/]+/[^/]+") && account(p[1]) != null) {
            // Every media request that does not end in ".mp4", ".jpg" names included, is answered
            // with the same 64 by 64 PNG filled with the account's colour, and every ".mp4" with a
            // short MP4 header that will not play. A real photo service would instead return the
            // stored picture or video for that name.
            boolean video = p[2].endsWith(".mp4");
            send(ex, 200, video ? "video/mp4" : "image/png", video ? mp4(p[2]) : png(account(p[1]).color, 64));
        } else if (path.matches("/[^/]+/") && !p[0].matches("web|api|p|media") && "1".equals(q.get("__a"))
                && account(p[0]) != null) {
            json(ex, 200, profile(account(p[0])));
        } else {
            json(ex, 404, obj("message", "not found", "status", "fail"));
        }
    }

    private JsonObject search(String query) {
        JsonArray users = new JsonArray();
        String needle = query.toLowerCase(Locale.ROOT);
        for (Account a : accounts) {
            String hay = (a.username + "\n" + a.full_name).toLowerCase(Locale.ROOT);
            if (!needle.isEmpty() && hay.contains(needle)) {
                users.add(obj("position", users.size(), "user", user(a, "pk")));
            }
        }
        return obj("users", users);
    }

    private JsonObject profile(Account a) {
        JsonArray edges = new JsonArray();
        for (Media m : a.posts) {
            boolean video = m.type.equals("video");
            edges.add(obj("node", obj("id", a.pk + "_" + m.shortcode, "shortcode", m.shortcode,
                    "__typename", video ? "GraphVideo" : m.type.equals("sidecar") ? "GraphSidecar" : "GraphImage",
                    "is_video", video, "display_url", url(a, m.shortcode + ".jpg"),
                    "video_url", video ? url(a, m.shortcode + ".mp4") : null)));
        }
        JsonObject user = user(a, "id");
        user.add("edge_owner_to_timeline_media", obj("count", a.posts.size(), "edges", edges));
        return obj("graphql", obj("user", user));
    }

    private JsonObject info(Account a) {
        JsonObject user = user(a, "pk");
        user.add("hd_profile_pic_url_info", obj("url", url(a, "avatar_hd.png"), "width", 1080, "height", 1080));
        return obj("status", "ok", "user", user);
    }

    private JsonObject reel(Account a) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < a.stories.size(); i++) {
            boolean video = a.stories.get(i).type.equals("video");
            items.add(obj("id", a.pk + "_s" + i, "media_type", video ? 2 : 1,
                    "image_versions2", obj("candidates", List.of(obj("url", url(a, "story_" + i + ".jpg")))),
                    "video_versions", video ? List.of(obj("url", url(a, "story_" + i + ".mp4"))) : null));
        }
        return obj("id", a.pk, "status", "ok", "items", items);
    }

    private JsonObject user(Account a, String idKey) {
        return obj(idKey, a.pk, "username", a.username, "full_name", a.full_name, "is_verified", a.is_verified,
                "profile_pic_url", url(a, "avatar.png"));
    }

    private void byPk(HttpExchange ex, String pk, Function<Account, JsonObject> answer) throws IOException {
        for (Account a : accounts) {
            if (a.pk.equals(pk)) {
                json(ex, 200, answer.apply(a));
                return;
            }
        }
        json(ex, 404, obj("message", "User not found", "status", "fail"));
    }

    private void postPage(HttpExchange ex, String shortcode) throws IOException {
        for (Account a : accounts) {
            for (Media m : a.posts) {
                if (m.shortcode.equals(shortcode)) {
                    String video = !m.type.equals("video") ? ""
                            : "<meta property=\"og:video:secure_url\" content=\"" + url(a, shortcode + ".mp4") + "\">";
                    String html = "<html><head><meta property=\"og:image\" content=\"" + url(a, shortcode + ".jpg")
                            + "\">" + video + "<title>Post " + shortcode + " by @" + a.username
                            + "</title></head><body></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF_8));
                    return;
                }
            }
        }
        json(ex, 404, obj("message", "not found", "status", "fail"));
    }

    private Account account(String username) {
        for (Account a : accounts) {
            if (a.username.equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    private String url(Account a, String name) {
        return base() + "media/" + a.username + "/" + name;
    }

    // A JSON object from key/value pairs; null values are left out.
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    private static void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // An "ftyp" box, then a "free" box holding the name: recognisable as MP4, not playable.
    private static byte[] mp4(String name) {
        byte[] n = name.getBytes(UTF_8);
        return ByteBuffer.allocate(32 + n.length).putInt(24).put("ftypisom".getBytes(UTF_8)).putInt(0x200)
                .put("isommp41".getBytes(UTF_8)).putInt(8 + n.length).put("free".getBytes(UTF_8)).put(n).array();
    }

    // A size x size PNG, 8-bit RGB, all one colour ("#RRGGBB").
    private static byte[] png(String color, int size) throws IOException {
        int rgb = Integer.parseInt(color.substring(1), 16);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + size * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(UTF_8));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes(UTF_8))
                .put(data).putInt((int) crc.getValue()).array());
    }
}
