/*
 * Runs the stub backend as a JDK HttpServer bound to the loopback address with four daemon worker
 * threads. The constructor fills the exact-path route map from the five API classes before start()
 * opens the port. exchange collapses repeated slashes, answers /img/ with a single-colour PNG and
 * /files/ with a stored file, and otherwise runs the matching handler while holding the store's
 * lock, so handlers never run concurrently against the store. Routes not marked open need a token
 * that resolves to a user, otherwise the reply carries code -30. Results are wrapped as code, msg,
 * data and responseTime; an ApiError keeps HTTP 200 with its own code, any other exception gives
 * HTTP 500 with code -20, and /page/ paths send the data string as HTML. Req parses the query, a
 * JSON object body or a multipart form, reading multipart bytes as ISO-8859-1 so file contents
 * survive the string split and saving each upload through the store.
 */
package com.biz.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: a plain JDK HTTP server answering the app's REST paths in the
 * ResponseJson envelope, working on the in-memory {@link Store} seeded from stubs/server/seed.json.
 */
public final class Server {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A refusal carried back to the app as {code, msg}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private Server(int port) throws IOException {
        File files = new File(System.getProperty("stub.server.files", "target/stub-server-files"));
        store = new Store(Store.seedFile(), files);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        new AccountApi(this).routes();
        new HomeApi(this).routes();
        new ClockApi(this).routes();
        new PeopleApi(this).routes();
        new SiteApi(this).routes();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static Server start(int port) {
        try {
            Server s = new Server(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** Stops once the app's last requests are answered, so no answer reaches the app after its test has ended. */
    public void stop() {
        try {
            Thread.sleep(200);
            pool.shutdown();
            pool.awaitTermination(2, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening at " + s.url() + "/");
        Thread.currentThread().join();
    }

    void route(String path, boolean open, Handler h) {
        routes.put(path, new Route(h, open));
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path.substring(5), query(ex.getRequestURI().getRawQuery())));
                return;
            }
            if (path.startsWith("/files/")) {
                File f = store.file(URLDecoder.decode(path.substring(7), "UTF-8"));
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
                            : "application/octet-stream", Files.readAllBytes(f.toPath()));
                }
                return;
            }
            Route route = routes.get(path);
            JsonObject reply = new JsonObject();
            int status = 200;
            if (route == null) {
                status = 404;
                reply.addProperty("code", 404);
                reply.addProperty("msg", "接口不存在：" + path);
            } else {
                Req req = new Req(ex, path, store, baseUrl(ex));
                Object data;
                try {
                    synchronized (store) {
                        if (!route.open) {
                            req.user = store.userByToken(req.token);
                            if (req.user == null) {
                                throw new ApiError(-30, "登录已失效，请重新登录");
                            }
                        } else {
                            req.user = store.userByToken(req.token);
                        }
                        data = route.handler.handle(req);
                    }
                    reply.addProperty("code", 0);
                    reply.addProperty("msg", "操作成功");
                    reply.add("data", GSON.toJsonTree(data));
                } catch (ApiError e) {
                    reply.addProperty("code", e.code);
                    reply.addProperty("msg", e.getMessage());
                }
            }
            reply.addProperty("responseTime", System.currentTimeMillis());
            if (path.startsWith("/page/") && reply.has("data")) {
                send(ex, status, "text/html; charset=utf-8", reply.get("data").getAsString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject reply = new JsonObject();
            reply.addProperty("code", -20);
            reply.addProperty("msg", "服务器错误：" + e);
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A plain placeholder picture: one colour taken from the name, size from w/h. */
    private static byte[] image(String name, Map<String, String> q) throws IOException {
        int w = q.containsKey("w") ? Integer.parseInt(q.get("w")) : 96;
        int h = q.containsKey("h") ? Integer.parseInt(q.get("h")) : 96;
        int rgb = q.containsKey("c") ? Integer.parseInt(q.get("c"), 16) : (name.hashCode() & 0x7f7f7f) + 0x303030;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            map.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    /** One uploaded file of a multipart request, already saved under the files folder. */
    static final class Upload {
        final String field, fileName, url;
        final File file;

        Upload(String field, String fileName, File file, String url) {
            this.field = field;
            this.fileName = fileName;
            this.file = file;
            this.url = url;
        }
    }

    /** The parsed request: query, JSON body or multipart form, the token and its user. */
    static final class Req {
        final String path, token, base;
        final Map<String, String> query;
        final Map<String, String> form = new HashMap<>();
        final List<Upload> uploads = new ArrayList<>();
        JsonObject body = new JsonObject();
        JsonObject user;

        Req(HttpExchange ex, String path, Store store, String base) throws IOException {
            this.path = path;
            this.base = base;
            this.query = query(ex.getRequestURI().getRawQuery());
            this.token = ex.getRequestHeaders().getFirst("Authorization");
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), store);
            } else if (raw.length > 0) {
                JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    body = e.getAsJsonObject();
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        private void multipart(byte[] raw, String boundary, Store store) throws IOException {
            String text = new String(raw, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = new String(part.substring(0, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName == null) {
                    form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    String stored = store.saveUpload(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
                    uploads.add(new Upload(name, fileName, store.file(stored), base + "/files/" + stored));
                }
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** The named parameter from the JSON body, the form or the query; null when absent. */
        String str(String k) {
            JsonElement e = body.get(k);
            String v;
            if (e != null && !e.isJsonNull()) {
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            } else if (form.containsKey(k)) {
                v = form.get(k);
            } else {
                v = query.get(k);
            }
            return v == null || v.equals("null") ? null : v;
        }

        /** As {@link #str}, with "" also read as absent. */
        String opt(String k) {
            String v = str(k);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        /** A numeric id parameter; null when absent, empty, 0 or not a number. */
        Long id(String k) {
            String v = opt(k);
            if (v == null) {
                return null;
            }
            try {
                long l = (long) Double.parseDouble(v);
                return l == 0 ? null : l;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int num(String k, int def) {
            Long v = id(k);
            return v == null ? def : v.intValue();
        }

        /** A JSON array of ids from the body. */
        List<Long> ids(String k) {
            List<Long> list = new ArrayList<>();
            JsonElement e = body.get(k);
            if (e != null && e.isJsonArray()) {
                e.getAsJsonArray().forEach(x -> {
                    if (!x.isJsonNull()) {
                        list.add((long) x.getAsDouble());
                    }
                });
            }
            return list;
        }

        boolean bool(String k) {
            String v = opt(k);
            return "true".equals(v) || "1".equals(v);
        }

        /** Absolute URL for a path served by this server. */
        String abs(String path) {
            return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
        }
    }
}
