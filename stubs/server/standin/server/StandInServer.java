// Stand-in for the app's backend, which can't be had: HTTP on 127.0.0.1 (JDK server, Gson) plus the chat relay.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** One request: query parameters, JSON body or multipart parts, and the signed-in user. */
    static final class Req {
        String path, token;
        final Map<String, String> q = new HashMap<>();
        JsonObject body = new JsonObject();
        final Map<String, List<Part>> parts = new HashMap<>();
        int uid;

        String s(String k) {
            String v = q.get(k);
            if (v == null && body.has(k) && !body.get(k).isJsonNull()) v = body.get(k).getAsString();
            if (v == null && parts.containsKey(k)) v = new String(parts.get(k).get(0).data, StandardCharsets.UTF_8);
            return v;
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (Exception e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (Exception e) {
                return 0;
            }
        }

        List<Part> files(String k) {
            return parts.getOrDefault(k, new ArrayList<>());
        }
    }

    static final class Part {
        String name, filename;
        byte[] data;
    }

    interface Route {
        JsonObject handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final ChatRelay chat;
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private StandInServer(int httpPort, int chatPort) throws IOException {
        store = new Store("http://127.0.0.1:" + httpPort + "/");
        Routes.register(routes, store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        chat = new ChatRelay(store, chatPort);
        http.start();
    }

    public static StandInServer start(int httpPort, int chatPort) {
        try {
            return new StandInServer(httpPort, chatPort);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        chat.close();
        http.stop(0);
        pool.shutdownNow();
    }

    /** Signs in as a sign-in screen would: sms/getSmsCode then sms/login. Returns {token, UserBean JSON}. */
    public String[] signIn(String phone) {
        synchronized (store) {
            JsonObject d = store.login(phone, store.smsCode(phone));
            return new String[]{d.get("token").getAsString(), d.get("user").toString()};
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start(8765, 8766);
        System.out.println("stand-in server on http://127.0.0.1:8765/ and chat on 127.0.0.1:8766");
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Route route = routes.get(path);
            if (route != null) {
                Req r = read(ex, path);
                JsonObject answer;
                r.token = String.valueOf(ex.getRequestHeaders().getFirst("token"));
                synchronized (store) {
                    Integer uid = store.tokens.get(r.token);
                    if (uid == null && !path.startsWith("sms/")) {
                        answer = Routes.fail(302, "登录已失效，请重新登录");
                    } else {
                        r.uid = uid == null ? 0 : uid;
                        answer = route.handle(r);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("files/")) {
                byte[] data;
                synchronized (store) {
                    data = store.files.get(path.substring(6));
                }
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, mime(path), data);
            } else if (path.startsWith("img/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else {
                String html = page(path, ex.getRequestURI().getQuery());
                if (html == null) send(ex, 404, "text/plain", "not found".getBytes());
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=utf-8",
                    Routes.fail(500, "服务器错误: " + e).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Req read(HttpExchange ex, String path) throws IOException {
        Req r = new Req();
        r.path = path;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String kv : query.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) r.q.put(dec(kv.substring(0, eq)), dec(kv.substring(eq + 1)));
            }
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.body = e.getAsJsonObject();
        }
        return r;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int i = indexOf(b, delim, 0); i >= 0; i = indexOf(b, delim, i + delim.length)) at.add(i);
        for (int k = 0; k + 1 < at.size(); k++) {
            int start = at.get(k) + delim.length + 2, end = at.get(k + 1) - 2;
            int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (head < 0 || head > end) continue;
            String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(headers, "name");
            p.filename = attr(headers, "filename");
            p.data = Arrays.copyOfRange(b, head + 4, end);
            if (p.name != null) r.parts.computeIfAbsent(p.name, x -> new ArrayList<>()).add(p);
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** A flat picture whose colour comes from its name, for the reference rows' images. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Small pages for the web addresses the app opens; null for anything else. */
    private String page(String path, String query) {
        String title = null, text = "";
        synchronized (store) {
            if (path.equals("tasks/sign")) {
                title = "每日签到";
            } else if (path.equals("model/index.html")) {
                title = "星球";
                // asks the app's bridge who is signed in, then tells it the page is ready
                text = "<p id=\"u\"></p><script>if (window.STAR) { document.getElementById('u').textContent = "
                        + "'用户 ' + STAR.getUserInfo().split(',')[0]; STAR.loadFinish(); }</script>";
            } else if (path.equals("appShare/index.html")) {
                title = "邀请好友一起来学习";
            } else if (path.equals("hos/video/share/index.html")) {
                int id = -1;
                try {
                    id = Integer.parseInt(query.replaceAll(".*videoId=(\\d+).*", "$1"));
                } catch (Exception ignored) {
                }
                Store.Video v = store.videos.get(id);
                title = v == null ? "视频不存在" : v.videoDesc;
                text = v == null ? "" : "<video src=\"" + v.videoPath + "\" controls></video>";
            } else if (path.startsWith("pages/")) {
                String url = store.base + path;
                for (List<JsonObject> rows : List.of(store.articles, store.banners, store.games, store.ins)) {
                    for (JsonObject o : rows) {
                        for (String[] k : new String[][]{{"href", "title"}, {"onclickHref", "bannerName"},
                                {"gameUrl", "gameTitle"}, {"insWebsite", "insName"}}) {
                            if (o.has(k[0]) && o.get(k[0]).getAsString().equals(url)) title = o.get(k[1]).getAsString();
                        }
                    }
                }
                if (path.equals("pages/download.html")) title = "下载";
            }
        }
        if (title == null) return null;
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + text + "</body></html>";
    }
}
