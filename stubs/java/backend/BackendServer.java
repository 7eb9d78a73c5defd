/*
 * Stand-in for the app's server (it cannot be had): a small working HTTP server on 127.0.0.1 that answers the POST
 * paths of com.brivotix.http.HttpPostService with the envelope the app reads, {"code":1,"message":..,"object":..}.
 * This is its core: routing, request parsing (query string, form bodies, multipart uploads), the envelope, sessions, the SMS
 * outbox and the in-memory state; the handlers live in one file per area (AccountApi, HomeApi, ...). The catalogue
 * comes from catalogue.json beside this file; everything the app writes is kept in memory while the server runs.
 * The other side of each order (doctors, the platform, the merchant) acts by the server's own clock: the wall clock moved
 * forward by advance(); before each call the steps then due are taken (OrderApi.due, MallApi.due).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class BackendServer {

    /** A refused call: answered with this code and message. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    interface Handler { Object handle(Req r); }

    /** Codes sent by send_verification, by phone: the SMS outbox. */
    static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    /** The outbox as a file too, one "time phone code" line per message, as an SMS would be read. */
    public static final File OUTBOX_FILE = new File(System.getProperty("java.io.tmpdir"), "backend-sms-outbox.txt");
    static final Random RND = new Random();

    final Map<String, Handler> routes = new HashMap<>();
    final JSONObject cat;                                   // the catalogue, a private copy per server
    final JSONArray users = new JSONArray();
    final Map<String, JSONObject> tokens = new HashMap<>();  // authentication -> user
    final Map<String, JSONArray> tables = new HashMap<>();   // what the app writes, by kind
    final Map<String, byte[]> files = new HashMap<>();       // uploads, served under files/
    private int nextId = 1000;
    private long offset;                                     // how far advance() has moved the clock
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            if (in == null) throw new IOException("backend/catalogue.json is not on the class path");
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{base}", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
            cat = JSON.parseObject(text);
        }
        AccountApi.routes(this);
        HomeApi.routes(this);
        MallApi.routes(this);
        PayApi.routes(this);
        OrderApi.routes(this);
        MineApi.routes(this);
        AcademyApi.routes(this);
        MessageApi.routes(this);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last code sent to this phone, as the SMS outbox holds it (null when none). */
    public static String lastCode(String phone) { return OUTBOX.get(phone); }

    /** The server's clock (ms): the wall clock moved forward by advance(). The doctors, the platform and the merchant act by it. */
    public synchronized long clock() { return System.currentTimeMillis() + offset; }

    /** Moves the clock forward, as if that much time had passed: the steps then due are taken at the next call. */
    public synchronized void advance(long millis) { offset += millis; }

    public static void main(String[] a) {
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println("Backend stand-in at " + s.baseUrl());
        System.out.println("SMS outbox (verification codes): " + OUTBOX_FILE.getAbsolutePath() + " and this console");
        System.out.println("Type a number of minutes and Enter to move its clock forward");
        java.util.Scanner in = new java.util.Scanner(System.in);
        while (in.hasNextLine()) {
            String l = in.nextLine().trim();
            if (!l.matches("\\d+")) continue;
            s.advance(Long.parseLong(l) * OrderApi.MINUTE);
            System.out.println("Clock: " + s.now());
        }
    }

    void on(String path, Handler h) { routes.put(path, h); }

    // ---- the exchange: POST to a route, GET for media, images and uploads ----

    private void exchange(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").trim().replaceAll("^/+", "");
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] b = media(path);
                send(ex, b == null ? 404 : 200, b == null ? new byte[0] : b, type(path));
                return;
            }
            Req r = new Req(this, ex);
            JSONObject env = new JSONObject(true);
            synchronized (this) {
                Handler h = routes.get(path);
                try {
                    OrderApi.due(this);
                    MallApi.due(this);
                    if (h == null) throw new Fail(404, "接口不存在: " + path);
                    Object o = h.handle(r);
                    env.put("code", 1);
                    env.put("message", r.msg != null ? r.msg : o instanceof String ? o : "请求成功");
                    if (o != null) env.put("object", o);
                } catch (Fail f) {
                    env.put("code", f.code);
                    env.put("message", f.getMessage());
                }
            }
            send(ex, 200, JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8),
                    "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 200, ("{\"code\":0,\"message\":\"服务器错误: " + e + "\"}").replace("\\", "/").getBytes(StandardCharsets.UTF_8),
                    "application/json;charset=UTF-8");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    private static String type(String p) {
        return p.endsWith(".png") ? "image/png" : p.endsWith(".mp4") ? "video/mp4" : p.endsWith(".mp3") || p.endsWith(".wav") ? "audio/wav"
                : p.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
    }

    /** Uploaded files as stored; img/*.png a small picture tinted by its name; media/* one second of silence (WAV). */
    private synchronized byte[] media(String p) throws IOException {
        if (p.startsWith("files/")) return files.get(p.substring(6));
        if (p.startsWith("img/")) {
            BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) im.setRGB(x, y, new Color(p.hashCode() & 0xffffff).getRGB());
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            return o.toByteArray();
        }
        if (!p.startsWith("media/")) return null;
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 128);
        return b.array();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int k; (k = in.read(buf)) > 0; ) o.write(buf, 0, k);
        return o.toByteArray();
    }

    // ---- state helpers for the area files ----

    int newId() { return ++nextId; }

    /** A table of what the app wrote (orders, addresses, ...), created empty on first use. */
    JSONArray table(String name) { return tables.computeIfAbsent(name, k -> new JSONArray()); }

    /** A catalogue list by its key in catalogue.json. */
    JSONArray list(String key) { JSONArray a = cat.getJSONArray(key); return a == null ? new JSONArray() : a; }

    /** The element of a list (catalogue or table) whose field equals the value, or null. */
    static JSONObject find(List<?> a, String field, Object value) {
        for (Object o : a) if (String.valueOf(((JSONObject) o).get(field)).equals(String.valueOf(value))) return (JSONObject) o;
        return null;
    }

    /** Like find, but refuses the call with the message when nothing matches. */
    static JSONObject get(List<?> a, String field, Object value, String missing) {
        JSONObject o = find(a, field, value);
        if (o == null) throw new Fail(0, missing);
        return o;
    }

    static List<JSONObject> where(JSONArray a, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : a) if (p.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    /** A JSONObject from key, value pairs. */
    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    /** A shallow copy, to add reply-only fields to a stored element. */
    static JSONObject copy(JSONObject j) { return new JSONObject(new java.util.LinkedHashMap<>(j)); }

    /** The clock's time as the app reads times. */
    String now() { return at(clock()); }

    static String at(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    /** A time as written by at() (or without seconds), in ms; Long.MAX_VALUE when absent. */
    static long time(String t) {
        try {
            return t == null ? Long.MAX_VALUE : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(t.length() == 16 ? t + ":00" : t).getTime();
        } catch (java.text.ParseException e) {
            return Long.MAX_VALUE;
        }
    }

    static String token() { return Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime()); }

    static String sn() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + RND.nextInt(9000)); }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    /** Keeps a code in the outbox, prints it and appends it to the outbox file, as an SMS would arrive. */
    static void sms(String phone, String code) {
        OUTBOX.put(phone, code);
        String line = at(System.currentTimeMillis()) + " " + phone + " " + code;
        System.out.println("[SMS] " + line);
        try (FileWriter w = new FileWriter(OUTBOX_FILE, true)) { w.write(line + "\n"); } catch (IOException ignored) { }
    }

    /** Refuses the call unless the code is the last one sent to the phone. */
    static void checkCode(String phone, String code) {
        if (code == null || !code.equals(OUTBOX.get(phone))) throw new Fail(0, "验证码错误");
    }

    /** Signs the user in: a new authentication token bound to the user. */
    String login(JSONObject u) {
        String t = token();
        tokens.put(t, u);
        return t;
    }

    // ---- one request ----

    static final class Req {
        final BackendServer s;
        final Map<String, String> p = new HashMap<>();
        final List<String[]> uploads = new ArrayList<>();   // {field name, file name}, bytes in upBytes
        final List<byte[]> upBytes = new ArrayList<>();
        String msg;                                          // the reply's message, when not the returned text

        Req(BackendServer s, HttpExchange ex) throws IOException {
            this.s = s;
            String q = ex.getRequestURI().getRawQuery(), ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) q = (q == null ? "" : q + "&") + new String(body, StandardCharsets.UTF_8);
            if (q != null) for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            if (ct != null && ct.startsWith("multipart/") && ct.contains("boundary=")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);   // byte-preserving
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), data = part.substring(h + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                String name = attr(head, "name"), file = attr(head, "filename");
                if (name == null) continue;
                if (file == null) p.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                else { uploads.add(new String[]{name, file}); upBytes.add(data.getBytes(StandardCharsets.ISO_8859_1)); }
            }
        }

        private static String attr(String head, String a) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** A parameter, null when absent or empty. */
        String p(String k) { String v = p.get(k); return v == null || v.isEmpty() ? null : v; }

        String p(String k, String def) { String v = p(k); return v == null ? def : v; }

        /** A required parameter: the call is refused without it. */
        String need(String k) {
            String v = p(k);
            if (v == null) throw new Fail(0, "缺少参数 " + k);
            return v;
        }

        int i(String k, int def) {
            try { return p(k) == null ? def : (int) Double.parseDouble(p(k)); } catch (NumberFormatException e) { throw new Fail(0, "参数错误 " + k); }
        }

        int id(String k) { need(k); return i(k, 0); }

        double d(String k, double def) {
            try { return p(k) == null ? def : Double.parseDouble(p(k)); } catch (NumberFormatException e) { throw new Fail(0, "参数错误 " + k); }
        }

        /** The signed-in user, or null. */
        JSONObject userOrNull() { return p("authentication") == null ? null : s.tokens.get(p("authentication")); }

        /** The signed-in user; code 10001 when the authentication token is missing or unknown. */
        JSONObject user() {
            JSONObject u = userOrNull();
            if (u == null) throw new Fail(10001, "登录失效，请重新登录");
            return u;
        }

        int uid() { return user().getIntValue("id"); }

        /** One page of the list by pageNumber (from 1) and pageSize. */
        <T> List<T> page(List<T> all) {
            int size = Math.max(1, i("pageSize", 20)), from = (Math.max(1, i("pageNumber", 1)) - 1) * size;
            return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }
}
