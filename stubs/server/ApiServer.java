// Stand-in for the app's API server, which can't be had here. It speaks the same
// protocol as the app's client code (JSON replies under /app/index.php/) and serves
// placeholder images, detail pages and an apk, using the data in data.txt.
// Run from the project root: java stubs/server/ApiServer.java [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.stream.Collectors.toList;

public class ApiServer {
    static {
        System.setProperty("java.awt.headless", "true"); // only used to draw placeholder PNGs
    }

    private static final int PAGE_SIZE = 5;
    private static final Pattern DETAIL = Pattern.compile("/app/detail/([^/]+)\\.html");
    private static final Pattern IMG = Pattern.compile("/app/img/([^/]+)\\.png");
    private static final Pattern APK = Pattern.compile("/app/download/([^/]+)\\.apk");

    record Video(String id, String categoryId, String lecturerId, String title, String content) {}
    record Banner(String id, String title, String videoId) {}

    /** Per-device state; guarded by the instance's own lock. */
    private static final class Device {
        final LinkedHashSet<String> collected = new LinkedHashSet<>();
        final LinkedList<String> history = new LinkedList<>();
    }

    private final Map<String, String> categories = new LinkedHashMap<>();
    private final Map<String, String[]> lecturers = new LinkedHashMap<>(); // id -> {name, brief}
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final List<Banner> banners = new ArrayList<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Newest-version row: versionCode, version, link, content, force, size. Tests may change it. */
    public final Map<String, String> version = new ConcurrentHashMap<>();

    private HttpServer server;
    private ExecutorService executor;

    public ApiServer(Path dataFile) {
        List<String> lines;
        try {
            lines = Files.readAllLines(dataFile, UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.strip().split("\\|", -1);
            switch (f[0]) {
                case "category" -> categories.put(f[1], f[2]);
                case "lecturer" -> lecturers.put(f[1], new String[] {f[2], f[3]});
                case "video" -> videos.put(f[1], new Video(f[1], f[2], f[3], f[4], f[5]));
                case "banner" -> banners.add(new Banner(f[1], f[2], f[3]));
                case "version" -> {
                    String[] keys = {"versionCode", "version", "link", "content", "force", "size"};
                    for (int i = 0; i < keys.length; i++) version.put(keys[i], f[i + 1]);
                }
                default -> throw new IllegalArgumentException("bad line in " + dataFile + ": " + line);
            }
        }
    }

    /** Starts serving on 127.0.0.1 (port 0 = any free port) and returns the bound port. */
    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int bound = new ApiServer(Path.of("stubs/server/data.txt")).start(port);
        System.out.println("http://localhost:" + bound + "/app/index.php/");
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host"))
                    .orElse("127.0.0.1:" + server.getAddress().getPort());
            Map<String, String> p = params(ex);
            Matcher m;
            if (path.startsWith("/app/index.php")) {
                send(ex, 200, "application/json; charset=utf-8", api(p, host).getBytes(UTF_8));
            } else if ((m = IMG.matcher(path)).matches() && videos.containsKey(m.group(1))) {
                send(ex, 200, "image/png", placeholderPng(m.group(1)));
            } else if ((m = DETAIL.matcher(path)).matches() && videos.containsKey(m.group(1))) {
                Video v = videos.get(m.group(1));
                Device d = device(p.getOrDefault("did", ""));
                synchronized (d) {
                    d.history.remove(v.id());
                    d.history.addFirst(v.id());
                }
                String t = html(v.title());
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>"
                        + "<body><h1>" + t + "</h1><p>" + html(v.content()) + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(UTF_8));
            } else if ((m = APK.matcher(path)).matches()) {
                byte[] apk = ("stub apk " + m.group(1) + "\n").getBytes(UTF_8);
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private String api(Map<String, String> p, String host) {
        String did = p.getOrDefault("did", "");
        String action = p.getOrDefault("_c", "") + "/" + p.getOrDefault("_a", "");
        switch (action) {
            case "jf/on":
                // A device keeps the did it sends; one that sends none gets a new one, 30 characters
                // long as DeviceInfo.getDid reads it back from its file.
                return reply(0, "ok", obj("did", !did.isEmpty() ? did
                        : UUID.randomUUID().toString().replace("-", "").substring(0, 30)));
            case "jf/videoList": {
                List<Video> list = videoList(p.getOrDefault("typeId", "0"), p.getOrDefault("value", ""), did);
                if (list == null) return reply(1, "未知的列表类型", null);
                int page = Math.max(1, parseInt(p.get("page"), 1));
                long skip = (long) (page - 1) * PAGE_SIZE;
                Set<String> collected = collected(did);
                return reply(0, "ok", list.stream().skip(skip).limit(PAGE_SIZE)
                        .map(v -> videoRow(v, host, did, collected)).collect(toList()));
            }
            case "jf/carouselList": {
                Set<String> collected = collected(did);
                return reply(0, "ok", banners.stream().map(b -> obj("id", b.id(), "title", b.title(),
                        "imgUrl", imgUrl(host, b.videoId()), "detailUrl", detailUrl(host, b.videoId(), did),
                        "isCollect", collected.contains(b.videoId()) ? 1 : 0)).collect(toList()));
            }
            case "jf/categoryList": {
                List<Object> cats = new ArrayList<>();
                categories.forEach((id, name) -> cats.add(obj("categoryId", id, "categoryName", name)));
                List<Object> lects = new ArrayList<>();
                lecturers.forEach((id, l) -> lects.add(obj("lecturerId", id, "lecturerBrief", l[0] + "：" + l[1])));
                return reply(0, "ok", obj("categories", cats, "lecturers", lects));
            }
            case "jf/collect": {
                Matcher m = DETAIL.matcher(p.getOrDefault("url", "").split("[?#]", 2)[0]);
                if (!m.find() || !videos.containsKey(m.group(1))) return reply(1, "没有找到该视频", null);
                Device d = device(did);
                synchronized (d) {
                    if (d.collected.remove(m.group(1))) return reply(0, "已取消收藏", null);
                    d.collected.add(m.group(1));
                }
                return reply(0, "收藏成功", null);
            }
            case "version/index": {
                String link = version.getOrDefault("link", "");
                return reply(0, "ok", obj("versionCode", parseInt(version.get("versionCode"), 0),
                        "version", version.getOrDefault("version", ""),
                        "link", link.contains("://") ? link : "http://" + host + "/app/download/" + link,
                        "content", version.getOrDefault("content", ""), "force", version.getOrDefault("force", "0"),
                        "size", version.getOrDefault("size", "")));
            }
            default:
                return reply(1, "未知的请求: " + action, null);
        }
    }

    /** Videos for a videoList typeId, or null for an unknown typeId. */
    private List<Video> videoList(String typeId, String value, String did) {
        switch (typeId) {
            case "0": return new ArrayList<>(videos.values());
            case "1": return videos.values().stream().filter(v -> v.categoryId().equals(value)).collect(toList());
            case "2": return videos.values().stream().filter(v -> v.lecturerId().equals(value)).collect(toList());
            case "3": return collected(did).stream().map(videos::get).collect(toList());
            case "4": {
                Device d = device(did);
                synchronized (d) {
                    return d.history.stream().map(videos::get).collect(toList());
                }
            }
            default: return null;
        }
    }

    private Map<String, Object> videoRow(Video v, String host, String did, Set<String> collected) {
        return obj("brandId", v.id(), "title", v.title(), "imgUrl", imgUrl(host, v.id()), "content", v.content(),
                "lecturerNme", lecturers.getOrDefault(v.lecturerId(), new String[] {""})[0],
                "detailUrl", detailUrl(host, v.id(), did), "isCollect", collected.contains(v.id()) ? 1 : 0);
    }

    private Device device(String did) {
        return devices.computeIfAbsent(did, k -> new Device());
    }

    private Set<String> collected(String did) {
        Device d = device(did);
        synchronized (d) {
            return new LinkedHashSet<>(d.collected);
        }
    }

    private static String imgUrl(String host, String id) {
        return "http://" + host + "/app/img/" + id + ".png";
    }

    private static String detailUrl(String host, String id, String did) {
        return "http://" + host + "/app/detail/" + id + ".html?did=" + did;
    }

    // ---- helpers ----

    /** Parameters from the query string and, for a form POST, the body (body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** An ordered JSON object from alternating keys and values. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String reply(int result, String message, Object data) {
        return json(obj("result", result, "message", message, "data", data));
    }

    /** Minimal JSON writer for maps, lists, numbers, strings and null. */
    private static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number) return o.toString();
        if (o instanceof Map<?, ?> m) {
            return m.entrySet().stream().map(e -> json(String.valueOf(e.getKey())) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (o instanceof Collection<?> c) {
            return c.stream().map(ApiServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
            }
        }
        return sb.append('"').toString();
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A solid 120x90 PNG whose colour depends on the video id. */
    private static byte[] placeholderPng(String id) throws IOException {
        BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((Math.abs(id.hashCode()) * 0.137f) % 1f, 0.45f, 0.85f);
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }
}
