/*
 * Stand-in for the app's backend: the v2/v3 REST API that utils/ApiClient (Retrofit), utils/HttpHelper and
 * http/HttpUtils2 call, the image host and the Qiniu upload host. A small local HTTP server on 127.0.0.1 built on
 * the JDK's com.sun.net.httpserver: a route table over an in-memory store, answering the envelope HttpBaseBean reads,
 * {"errorCode":0,"errorMsg":"","data":...}, with the error codes the callers handle (108 wrong code, 703 no password,
 * 1001 bad token, 1005/1006/1007 pairing, 4 period off). Every answer comes from the stored state.
 *
 * Start in a test:   BackendServer server = new BackendServer().start();  ApiClient.setBackend(server.url());
 *                    ... server.close();   (or -Dqualazo.backend=<url> before the app's classes load)
 * Start from a shell: java -cp <classes> backend.BackendServer [port]   (prints its base URL)
 * Signatures (sign, the placeholder salts) are not checked. The safety service's expiry has no paid time unless a
 * test calls setSafeExpiry; no safety jewelry raises an alarm unless a run calls raiseAlarm; no firmware is offered
 * unless a test calls putFirmware; App/Check answers no update unless a test calls setAppUpdate; user/getPicCaptcha
 * asks for no captcha unless a run calls setCaptchaShowType.
 * It also stands in for the locket's AI video generator (Locket/imageToVideo, getImageToVideo): a submitted task is
 * done when asked for, its mp4_url a clip of the project's own (src/main/res/raw/smile1.wav) that this server serves.
 * It also stands in for the reverse geocoder (geocoder?postStr={'lon':..,'lat':..}): the place is the nearest entry
 * of a small table of cities (GEOCODER_PLACES), answered in the form GeoCodeBean reads. The JDK server refuses a
 * request line that java.net.URI refuses (that postStr's braces come unencoded), so a front on the served port
 * encodes those characters of a connection's first request line (that connection then serves that one request).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer implements Closeable {

    /** An answer with a non-zero errorCode. */
    public static final class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String msg) {
            this(code, msg, null);
        }

        ApiError(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** One request: method, path key, query + form parameters, uploaded parts, the caller's token. */
    public final class Call {
        public final String method;
        public final String key;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        final String token;

        Call(String method, String key, String token) {
            this.method = method;
            this.key = key;
            this.token = token;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user, or errorCode 1001. */
        public Map<String, Object> user() {
            String id = token == null ? null : tokens.get(token);
            if (id == null || !users.containsKey(id)) {
                throw new ApiError(1001, "token invalid");
            }
            return users.get(id);
        }

        String uid() {
            return (String) user().get("user_id");
        }

        /** The fields the caller sent, less the common parameters ApiClient adds to every request. */
        Map<String, Object> fields() {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!COMMON.contains(e.getKey())) {
                    m.put(e.getKey().trim(), e.getValue());
                }
            }
            return m;
        }
    }

    public interface Route {
        Object handle(Call c);
    }

    static final Set<String> COMMON = new HashSet<>(Arrays.asList("phoneType", "version", "cn", "country", "phone_version",
            "phone_product", "phone_mode", "qualazo_id", "firmware_version", "firmwareVersion", "qualazo_model", "sign", "timestamp"));

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Random random = new Random();
    private HttpServer server;
    private ServerSocket front;

    // -- state --
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();      // user_id -> profile
    final Map<String, String> tokens = new HashMap<>();                        // token -> user_id
    final Map<String, String> smsCodes = new HashMap<>();                      // mobile -> last code sent
    final Map<String, Map<String, Object>> docs = new HashMap<>();             // user_id/name -> settings
    final Map<String, List<Map<String, Object>>> lists = new HashMap<>();      // user_id/name -> items
    final Map<String, Map<String, Object>> couples = new LinkedHashMap<>();    // talkId -> pairing
    final Map<String, byte[]> files = new HashMap<>();                         // key -> uploaded bytes
    final Set<String> uploadTokens = new HashSet<>();
    final List<Map<String, Object>> firmware = new ArrayList<>();
    final Map<String, Long> safeExpiry = new HashMap<>();                      // imei -> paid until (s)
    Map<String, Object> appUpdate;                                             // App/Check answer
    String captchaShowType = "hide";                                           // user/getPicCaptcha's showType

    public BackendServer() {
        routes();
    }

    public BackendServer start() throws IOException {
        return start(0);
    }

    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::relay, "backend-front");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    /** Hands each connection of the served port to the JDK server, its first request line made one that URI takes. */
    private void relay() {
        while (!front.isClosed()) {
            try {
                Socket in = front.accept();
                Socket out = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort());
                new Thread(() -> pipe(in, out, true)).start();
                new Thread(() -> pipe(out, in, false)).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private static void pipe(Socket from, Socket to, boolean request) {
        try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
            if (request) {
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
                    line.write(b);
                }
                String requestLine = line.toString("ISO-8859-1").trim();
                String[] parts = requestLine.split(" ");
                try {
                    new URI(parts.length == 3 ? parts[1] : "");
                } catch (URISyntaxException e) {
                    StringBuilder target = new StringBuilder();
                    for (char ch : parts[1].toCharArray()) {
                        boolean refused = "{}|\\^`\"<>".indexOf(ch) >= 0;
                        target.append(refused ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
                    }
                    // later request lines on this connection pass unread, so it serves this one request
                    requestLine = parts[0] + " " + target + " " + parts[2] + "\r\nConnection: close";
                }
                out.write((requestLine + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            in.transferTo(out);
        } catch (IOException e) {
            // either side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Base address, e.g. "http://127.0.0.1:41234/", for ApiClient.setBackend / -Dqualazo.backend. */
    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    @Override
    public void close() {
        if (server != null) {
            try {
                front.close();
            } catch (IOException e) {
                // closed
            }
            server.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.url());
    }

    // -- what a test may set or read --

    /** The last SMS/voice code the backend "sent" to mobile. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The safety service on imei is paid until epochSeconds. */
    public synchronized void setSafeExpiry(String imei, long epochSeconds) {
        safeExpiry.put(imei, epochSeconds);
    }

    /**
     * The safety jewelry imei raises its alarm with the service, as it does over its own link: the user it is bound to
     * (Firmware/bindState) is in alarm (safe/index type HELP) until safe/cancelEmergency. The service takes it only
     * while the imei's paid time (setSafeExpiry) lasts; answers whether it was taken.
     */
    public synchronized boolean raiseAlarm(String imei) {
        Map<String, Object> bound = docs.get("device/" + imei);
        Long paid = safeExpiry.get(imei);
        if (bound == null || paid == null || paid <= System.currentTimeMillis() / 1000) {
            return false;
        }
        docs.computeIfAbsent(bound.get("uid") + "/safe", k -> new LinkedHashMap<>()).put("help", true);
        return true;
    }

    /** The ids of a card delete, sent as a JSON array ("[1005]"). */
    private static Set<String> greetingCardIds(Call c) {
        return new HashSet<>(Arrays.asList(c.param("greetingCardIds").replaceAll("[\\[\\]\\s\"]", "").split(",")));
    }

    /** Publishes a safety article (title, cover_url, link) on the discover tab. */
    public synchronized void putSafeArticle(Map<String, Object> article) {
        list("all", "safe_articles").add(new LinkedHashMap<>(article));
    }

    /** Offers a firmware (fields as JewUpdate reads them) to Firmware/Check for its model_number. */
    public synchronized void putFirmware(Map<String, Object> info) {
        firmware.add(new LinkedHashMap<>(info));
    }

    /** Leaves an unread message (title, content, jump_url, img_url... as the app reads them) for a user. */
    public synchronized void putMessage(String userId, Map<String, Object> fields) {
        Map<String, Object> m = new LinkedHashMap<>(fields);
        m.put("id", String.valueOf(ids.incrementAndGet()));
        m.put("create_time", System.currentTimeMillis() / 1000);
        m.put("is_read", 0);
        list(userId, "message").add(0, m);
    }

    /** The App/Check answer (fields as AppUpdateBean reads them: need_update, url, en_txt ...); none unless set. */
    public synchronized void setAppUpdate(Map<String, Object> info) {
        appUpdate = info == null ? null : new LinkedHashMap<>(info);
    }

    /** The captcha user/getPicCaptcha asks for: "hide" (none, the default), "device", "no_img_verify" or another web captcha. */
    public synchronized void setCaptchaShowType(String showType) {
        captchaShowType = showType;
    }

    /** Gives a user an award (award_name, desc, image_url as MySurpriseBoxActivity reads them) for the surprise box. */
    public synchronized void putAward(String userId, Map<String, Object> fields) {
        Map<String, Object> a = new LinkedHashMap<>(fields);
        a.put("id", String.valueOf(ids.incrementAndGet()));
        list(userId, "awards").add(0, a);
    }

    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    // -- HTTP --

    private void serve(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            String path = URLDecoder.decode(raw, "UTF-8").replaceAll("^/+", "");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Token ")) {
                auth = auth.substring(6);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (auth == null && cookie != null && cookie.startsWith("token=")) {
                auth = cookie.substring(6); // the in-house HttpUtils sends the login token as a cookie
            }
            Call c = new Call(ex.getRequestMethod(), key(path), auth);
            parseQuery(ex.getRequestURI().getRawQuery(), c.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, c);
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8), c.params);
            }
            synchronized (this) {
                if (c.parts.containsKey("file") && (path.isEmpty() || c.key.equals("qiniu/upload"))) {
                    send(ex, 200, "application/json", gson.toJson(upload(c)).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if ("GET".equals(c.method) && files.containsKey(path)) {
                    send(ex, 200, "application/octet-stream", files.get(path));
                    return;
                }
                Route r = routes.get(c.key);
                if (r == null) {
                    send(ex, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, Object> env = new LinkedHashMap<>();
                if (path.toLowerCase().startsWith("cn/api/") || c.key.equals("geocoder")) {
                    // the old API (HttpHelper's cn/api paths) and the geocoder answer the bare data; a refusal is an
                    // HTTP error whose body carries error_code (LoginActivity, CoupleLogic read it so)
                    try {
                        send(ex, 200, "application/json;charset=utf-8", gson.toJson(r.handle(c)).getBytes(StandardCharsets.UTF_8));
                    } catch (ApiError e) {
                        env.put("error_code", e.code);
                        env.put("error_msg", e.getMessage());
                        send(ex, 400, "application/json;charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
                try {
                    Object data = r.handle(c);
                    env.put("errorCode", 0);
                    env.put("errorMsg", "");
                    env.put("data", data);
                } catch (ApiError e) {
                    env.put("errorCode", e.code);
                    env.put("errorMsg", e.getMessage());
                    env.put("data", e.data);
                }
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** "v3/User/Login" -> "user/login"; the legacy "cn/api/" prefix goes too. */
    static String key(String path) {
        String k = path.toLowerCase().replaceAll("/+$", "");
        k = k.replaceFirst("^cn/api/", "").replaceFirst("^v[23]/+", "");
        return k;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("close".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Connection"))) {
            ex.getResponseHeaders().set("Connection", "close");
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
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

    private static void parseQuery(String q, Map<String, String> into) throws IOException {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void parseMultipart(byte[] body, String type, Call c) {
        String boundary = "--" + type.replaceFirst(".*boundary=", "").replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) {
                continue;
            }
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4).replaceFirst("\r\n$", "");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                c.parts.put(m.group(1), bytes);
            } else {
                c.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // -- store helpers --

    private Map<String, Object> doc(Call c, String name) {
        return docs.computeIfAbsent(c.uid() + "/" + name, k -> new LinkedHashMap<>());
    }

    private List<Map<String, Object>> list(String owner, String name) {
        return lists.computeIfAbsent(owner + "/" + name, k -> new ArrayList<>());
    }

    private List<Map<String, Object>> list(Call c, String name) {
        return list(c.uid(), name);
    }

    private Route docGet(String name) {
        return c -> doc(c, name);
    }

    private Route docSave(String name) {
        return c -> {
            Map<String, Object> d = doc(c, name);
            d.putAll(c.fields());
            return d;
        };
    }

    /** The uploaded sleep segments (start_time, status, continuity_time) that start in [from, to). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> sleepSegments(Call c, long from, long to) {
        List<Map<String, Object>> segments = new ArrayList<>();
        for (Map<String, Object> upload : list(c, "sleep")) {
            for (Object o : gson.fromJson(String.valueOf(upload.get("sleep_data")), List.class)) {
                Map<String, Object> seg = (Map<String, Object>) o;
                long start = ((Number) seg.get("start_time")).longValue();
                if (start >= from && start < to) segments.add(seg);
            }
        }
        return segments;
    }

    /** Light (status 2) and deep (3) minutes of the uploaded segments that start in [from, to), per night slept. */
    private Map<String, Object> sleepAverages(Call c, long from, long to) {
        int light = 0, deep = 0;
        java.util.Set<Long> nights = new java.util.HashSet<>();
        for (Map<String, Object> seg : sleepSegments(c, from, to)) {
            int status = ((Number) seg.get("status")).intValue(), minutes = ((Number) seg.get("continuity_time")).intValue();
            if (status != 2 && status != 3) continue;
            nights.add((((Number) seg.get("start_time")).longValue() + 4 * 3600) / 86400);   // a night runs from 20:00 to 20:00
            if (status == 2) light += minutes; else deep += minutes;
        }
        int n = Math.max(1, nights.size()), total = light + deep;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("average_sleep", total / n);
        m.put("average_light_sleep", light / n);
        m.put("average_deep_sleep", deep / n);
        m.put("average_light_sleep_percentage", total == 0 ? "0%" : light * 100 / total + "%");
        m.put("average_deep_sleep_percentage", total == 0 ? "0%" : deep * 100 / total + "%");
        m.put("total_light_sleep", light);
        m.put("total_deep_sleep", deep);
        return m;
    }

    private Route listAll(String name) {
        return c -> page(c, list(c, name));
    }

    private Route listAdd(String name, String idField) {
        return c -> {
            Map<String, Object> item = c.fields();
            item.put(idField, String.valueOf(ids.incrementAndGet()));
            item.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            list(c, name).add(0, item);
            return item;
        };
    }

    private Route listGet(String name, String idField) {
        return c -> find(list(c, name), idField, c.param(idField));
    }

    private Route listUpdate(String name, String idField) {
        return c -> {
            Map<String, Object> item = find(list(c, name), idField, c.param(idField));
            item.putAll(c.fields());
            return item;
        };
    }

    private Route listDel(String name, String idField) {
        return c -> {
            remove(list(c, name), idField, c.param(idField));
            return null;
        };
    }

    /** A stored number (sent as text), else def. */
    private static int number(Object v, int def) {
        try {
            return (int) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String field, String value) {
        for (Map<String, Object> m : items) {
            if (value.equals(String.valueOf(m.get(field)))) {
                return m;
            }
        }
        throw new ApiError(404, "not found: " + field + "=" + value);
    }

    /** Removes the items whose field is one of the comma-separated values. */
    private static void remove(List<Map<String, Object>> items, String field, String values) {
        Set<String> gone = new HashSet<>(Arrays.asList(values.split(",")));
        items.removeIf(m -> gone.contains(String.valueOf(m.get(field))));
    }

    /** page/perpage (or curpage) slice when asked for, else all. */
    private static List<Map<String, Object>> page(Call c, List<Map<String, Object>> all) {
        int per = c.intParam("perpage", 0);
        if (per <= 0) {
            return new ArrayList<>(all);
        }
        int pageNo = Math.max(1, c.intParam("page", c.intParam("curpage", 1)));
        int from = Math.min(all.size(), (pageNo - 1) * per);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    private Map<String, Object> userByMobile(String mobile) {
        for (Map<String, Object> u : users.values()) {
            String m = String.valueOf(u.get("mobilephone"));
            if (m.equals(mobile) || (!mobile.isEmpty() && (m.endsWith(mobile) || mobile.endsWith(m)))) {
                return u;
            }
        }
        return null;
    }

    private void checkCode(Call c) {
        String sent = smsCodes.get(c.param("mobile"));
        if (sent == null || !sent.equals(c.param("verifycode"))) {
            throw new ApiError(108, "wrong verification code");
        }
        smsCodes.remove(c.param("mobile"));
    }

    private String sendCode(Call c) {
        if ("pwd".equals(c.param("type")) && userByMobile(c.param("mobile")) == null) {   // a reset code only for an account
            throw new ApiError(1002, "account does not exist");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(c.param("mobile"), code);
        return "";
    }

    private Map<String, Object> newUser(String mobile) {
        Map<String, Object> u = new LinkedHashMap<>();
        String id = String.valueOf(ids.incrementAndGet());
        u.put("user_id", id);
        u.put("qualazo_id", id);
        u.put("mobilephone", mobile);
        u.put("nick_name", "");
        u.put("head_portrait", "");   // no avatar yet
        u.put("sex", "0");
        u.put("love_status", "0");
        u.put("is_new_user", 1);
        for (Map<String, Object> p : couples.values()) {   // a request that waited under this number reaches the account
            String to = String.valueOf(p.get("to"));
            if (!users.containsKey(to) && !mobile.isEmpty() && (to.endsWith(mobile) || mobile.endsWith(to))) p.put("to", id);
        }
        users.put(id, u);
        return u;
    }

    /** A fresh token for u and its LoginInfoBean fields (the password hash stays in the store). */
    private Map<String, Object> signIn(Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.values().removeIf(id -> id.equals(u.get("user_id")));
        tokens.put(token, (String) u.get("user_id"));
        u.put("token", token);
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.remove("pwd");
        out.put("pwd_frame", u.containsKey("pwd") ? 0 : 1);
        return out;
    }

    private Map<String, Object> publicProfile(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.remove("pwd");
        out.remove("token");
        return out;
    }

    private Map<String, Object> pairOf(String uid) {
        for (Map<String, Object> p : couples.values()) {
            if ("paired".equals(p.get("status")) && (uid.equals(p.get("from")) || uid.equals(p.get("to")))) {
                return p;
            }
        }
        return null;
    }

    /** The row between two users (any status), else null. */
    private Map<String, Object> between(String a, String b) {
        for (Map<String, Object> p : couples.values()) {
            if ((a.equals(p.get("from")) && b.equals(p.get("to"))) || (b.equals(p.get("from")) && a.equals(p.get("to")))) {
                return p;
            }
        }
        return null;
    }

    /** A row as seen by me: 1 my request waits, 2 the other asks me, 3 paired, 4 once paired or asked (cancelled). */
    private static int coupleShip(String me, Map<String, Object> p) {
        switch (String.valueOf(p.get("status"))) {
            case "request":
                return me.equals(p.get("from")) ? 1 : 2;
            case "paired":
                return 3;
            default:
                return 4;
        }
    }

    /** Ends a pairing: the row stays as once paired, the other is told (each love_status stays as its user set it). */
    private void apart(String me, Map<String, Object> p) {
        p.put("status", "apart");
        message(me.equals(p.get("from")) ? (String) p.get("to") : (String) p.get("from"), 3, "");
    }

    /** The signals of uid's couple, newest first (none when single). */
    private List<Map<String, Object>> signals(String uid) {
        Map<String, Object> p = pairOf(uid);
        return p == null ? new ArrayList<>() : list(String.valueOf(p.get("talkId")), "qualazo");
    }

    private static int sent(String uid, List<Map<String, Object>> signals) {
        int n = 0;
        for (Map<String, Object> s : signals) n += uid.equals(s.get("senderQualazo_id")) ? 1 : 0;
        return n;
    }

    private int signalsSince(Map<String, Object> couple, long since) {
        int n = 0;
        for (Map<String, Object> s : list(String.valueOf(couple.get("talkId")), "qualazo")) {
            n += ((Number) s.get("createTime")).longValue() >= since ? 1 : 0;
        }
        return n;
    }

    /** Days together (the pairing's day is day 1), the signal count and the first signal's day. */
    private Map<String, Object> together(Map<String, Object> p, List<Map<String, Object>> all) {
        Map<String, Object> m = new LinkedHashMap<>();
        long paired = p == null ? 0 : ((Number) p.get("paired_time")).longValue();
        m.put("together_data", p == null ? 0 : (System.currentTimeMillis() / 1000 - paired) / 86400 + 1);
        m.put("consonance_count", all.size());
        m.put("first_consonance", all.isEmpty() ? "" : day(all.get(all.size() - 1).get("createTime")));
        return m;
    }

    private Map<String, Object> selfAndTarget(Call c) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("self", publicProfile(c.user()));
        u.put("target", publicProfile(users.get(partnerOf(c.uid()))));
        return u;
    }

    /** "yyyy-MM-dd" of epoch seconds. */
    private static String day(Object epochSeconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(((Number) epochSeconds).longValue() * 1000));
    }

    /** Signals a couple needs for certification levels 1..10. */
    private static final int[] LEVELS = {1, 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000};

    private static int level(int signals) {
        int level = 0;
        while (level < LEVELS.length && signals >= LEVELS[level]) {
            level++;
        }
        return level;
    }

    private String partnerOf(String uid) {
        Map<String, Object> p = pairOf(uid);
        return p == null ? null : (String) (uid.equals(p.get("from")) ? p.get("to") : p.get("from"));
    }

    private void message(String toUid, int type, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(ids.incrementAndGet()));
        m.put("msg_type", type);
        m.put("content", content);
        m.put("create_time", System.currentTimeMillis() / 1000);
        m.put("is_read", 0);
        list(toUid, "message").add(0, m);
    }

    private Object upload(Call c) {
        String token = c.param("token");
        if (!uploadTokens.contains(token)) {
            throw new ApiError(401, "bad upload token");
        }
        String key = c.param("key").isEmpty() ? "upload/" + UUID.randomUUID() : c.param("key");
        byte[] data = c.parts.get("file");
        files.put(key, data);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("key", key);
        out.put("hash", sha1(data));
        return out;
    }

    /** AI generations a locket may have (Locket/ai_used_count). */
    private static final int AI_QUOTA = 5;

    /** The generator's video: one of the project's own angle clips (the server runs in the project's folder). */
    private static byte[] clip() {
        try {
            return java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/raw/smile1.wav"));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private void on(Route r, String... keys) {
        for (String k : keys) {
            routes.put(k.toLowerCase(), r);
        }
    }

    // -- the route table (paths as ApiClient, HttpHelper and HttpUtils2 name them, lower-cased, without v2/ v3/) --

    private void routes() {
        // accounts
        on(this::sendCode, "user/getsmst", "user/getvoicesmst", "user/getvoicesms", "user/sms_authenticate");
        on(c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("ticket", UUID.randomUUID().toString());
            // DeviceCaptchaController reads both: "hide" passes with no captcha, "device" scans the jewelry, others show the web captcha
            m.put("showType", captchaShowType);
            m.put("captchaAppId", "");
            return m;
        }, "user/getpiccaptcha");
        on(c -> {
            if (userByMobile(c.param("mobile")) != null) {
                throw new ApiError(1003, "mobile already registered");
            }
            checkCode(c);
            Map<String, Object> u = newUser(c.param("mobile"));
            u.put("pwd", c.param("pwd"));
            return signIn(u);
        }, "user/register");
        on(c -> {
            Map<String, Object> u = userByMobile(c.param("mobile"));
            if (u == null) {
                throw new ApiError(1002, "account does not exist");
            }
            if (!u.containsKey("pwd")) {
                throw new ApiError(703, "no password set");
            }
            if (!u.get("pwd").equals(c.param("pwd"))) {
                throw new ApiError(1004, "wrong password");
            }
            u.put("is_new_user", 0);
            return signIn(u);
        }, "user/login");
        on(c -> {
            checkCode(c);
            Map<String, Object> u = userByMobile(c.param("mobile"));
            return signIn(u != null ? u : newUser(c.param("mobile")));
        }, "user/loginsmst", "user/sms_login");
        on(c -> {
            checkCode(c);
            Map<String, Object> u = userByMobile(c.param("mobile"));
            return u == null ? null : signIn(u);
        }, "user/versionsms");
        on(c -> {
            Map<String, Object> u = userByMobile(c.param("mobile"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_pwd", u != null && u.containsKey("pwd") ? 1 : 0);
            return m;
        }, "user/checkispwd");
        on(c -> {
            if (!c.param("pwd").equals(c.param("repeat_pwd"))) {
                throw new ApiError(1008, "passwords differ");
            }
            Map<String, Object> u = c.token != null && tokens.containsKey(c.token) ? c.user() : userByMobile(c.param("mobile"));
            if (u == null) {
                throw new ApiError(1002, "account does not exist");
            }
            u.put("pwd", c.param("pwd"));
            return null;
        }, "user/setpwd");
        on(c -> {
            Map<String, Object> u = c.user();
            if (!String.valueOf(u.get("pwd")).equals(c.param("pwd"))) {
                throw new ApiError(1004, "wrong password");
            }
            if (!c.param("new_pwd").equals(c.param("repeat_pwd"))) {
                throw new ApiError(1008, "passwords differ");
            }
            u.put("pwd", c.param("new_pwd"));
            return null;
        }, "user/modifypwd");
        on(c -> {
            c.user();
            return null;
        }, "user/skippwd");
        on(c -> {
            Map<String, Object> u = c.user();
            tokens.remove(c.token);
            u.remove("token");
            return null;
        }, "user/logout", "user/sms_logout");
        on(c -> {
            String uid = c.uid();
            couples.values().removeIf(p -> uid.equals(p.get("from")) || uid.equals(p.get("to")));
            tokens.values().removeIf(uid::equals);
            users.remove(uid);
            docs.keySet().removeIf(k -> k.startsWith(uid + "/"));
            lists.keySet().removeIf(k -> k.startsWith(uid + "/"));
            return null;
        }, "user/cancellation");
        // profile
        on(c -> {
            Map<String, Object> u = c.user();
            Map<String, Object> f = c.fields();
            f.remove("pwd");
            f.remove("token");
            f.remove("user_id");
            for (Map<String, Object> other : users.values()) {
                if (other != u && !"".equals(f.getOrDefault("nick_name", "")) && f.get("nick_name").equals(other.get("nick_name"))) {
                    throw new ApiError(801, "nick name taken");
                }
            }
            u.putAll(f);
            return publicProfile(u);
        }, "user/updateuserinfo", "homepage/userinfo", "user/userinfo");
        on(docGet("useroption"), "user/getuseroption");
        on(docSave("useroption"), "user/saveuseroption", "user/useroption");
        on(c -> {
            list(c, "feedback").add(c.fields());
            return "";
        }, "feedback");
        on(c -> {   // which of the phone's numbers (a JSON array) are users, with their couple state towards the caller
            String me = c.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : gson.fromJson(c.param("contacts").isEmpty() ? "[]" : c.param("contacts"), List.class)) {
                Map<String, Object> u = userByMobile(String.valueOf(o));
                if (u == null || me.equals(u.get("user_id"))) continue;
                Map<String, Object> p = between(me, (String) u.get("user_id"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("qualazo_id", u.get("qualazo_id"));
                m.put("mobilephone", String.valueOf(o));   // as sent, so the app matches it to its contact
                m.put("nick_name", u.get("nick_name"));
                m.put("head_portrait", u.get("head_portrait"));
                m.put("talkId", p == null ? "" : p.get("talkId"));
                m.put("coupleShip", p == null ? 0 : coupleShip(me, p));
                out.add(m);
            }
            return out;
        }, "contactslist");

        // couple pairing
        on(c -> {
            String me = c.uid();
            Map<String, Object> target = userByMobile(c.param("targetPhone"));
            String to = target == null ? c.param("targetPhone") : (String) target.get("user_id");   // a number with no account:
            // the request waits under the number until it registers (newUser)
            if (pairOf(me) != null) {
                throw new ApiError(1005, "already paired");
            }
            if (to.isEmpty() || to.equals(me)) {
                throw new ApiError(1007, "no such user");
            }
            if (pairOf(to) != null) {
                throw new ApiError(1006, "the other is paired");
            }
            Map<String, Object> old = between(me, to);
            if (old != null && "request".equals(old.get("status")) && me.equals(old.get("to"))) {
                throw new ApiError(1013, "the other has asked you");
            }
            if (old != null) {   // one row per two users: a new request replaces a cancelled, parted or pending one
                couples.remove(String.valueOf(old.get("talkId")));
            }
            Map<String, Object> p = new LinkedHashMap<>();
            String talkId = String.valueOf(ids.incrementAndGet());
            p.put("talkId", talkId);
            p.put("from", me);
            p.put("to", to);
            p.put("status", "request");
            p.put("create_time", System.currentTimeMillis() / 1000);
            couples.put(talkId, p);
            message(to, 1, talkId);
            Map<String, Object> out = new LinkedHashMap<>(p);
            out.putAll(target == null ? Map.of() : publicProfile(target));
            out.put("targetIsQualazoUser", target != null);
            return out;
        }, "couple/createcouple/create_work", "couple/request");
        on(c -> {
            Map<String, Object> p = couples.get(c.param("talkId"));
            String me = c.uid();
            if (p != null && me.equals(p.get("to")) && "cancelled".equals(p.get("status"))) {
                throw new ApiError(1008, "the request was cancelled");
            }
            if (p == null || !me.equals(p.get("to")) || !"request".equals(p.get("status"))) {
                throw new ApiError(1007, "no such request");
            }
            if (pairOf(me) != null) {
                throw new ApiError(1005, "already paired");
            }
            if (pairOf((String) p.get("from")) != null) {
                throw new ApiError(1006, "the other is paired");
            }
            p.put("status", "paired");
            p.put("paired_time", System.currentTimeMillis() / 1000);
            message((String) p.get("from"), 2, (String) p.get("talkId"));
            Map<String, Object> from = users.get((String) p.get("from"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("head_portrait", from.get("head_portrait"));
            out.put("nick_name", from.get("nick_name"));
            return out;
        }, "couple/agreecouple/agree_work", "couple/reply");
        on(c -> {
            Map<String, Object> p = couples.get(c.param("talkId"));
            String me = c.uid();
            if (p != null && "request".equals(p.get("status")) && (me.equals(p.get("from")) || me.equals(p.get("to")))) {
                p.put("status", "cancelled");   // listed as once asked (coupleShip 4): it can be sent again
            }
            return "";
        }, "couple/cancelcouple", "couple/cancel");
        on(c -> {   // the row goes; a paired row ends the pairing first
            Map<String, Object> p = couples.get(c.param("talkId"));
            String me = c.uid();
            if (p != null && (me.equals(p.get("from")) || me.equals(p.get("to")))) {
                if ("paired".equals(p.get("status"))) {
                    apart(me, p);
                }
                couples.remove(c.param("talkId"));
            }
            return "";
        }, "couple/deletecouple");
        on(c -> {
            String me = c.uid();
            Map<String, Object> p = pairOf(me);
            if (p != null) {
                apart(me, p);
            }
            return "";
        }, "couple/relievecouple/relieve_work", "couple/apart");
        on(c -> {   // the rows as CoupleListFragment reads them: talkId, coupleShip, the other's userinfo
            String me = c.uid();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : couples.values()) {
                if (me.equals(p.get("from")) || me.equals(p.get("to"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("talkId", p.get("talkId"));
                    m.put("coupleShip", coupleShip(me, p));
                    Object other = me.equals(p.get("from")) ? p.get("to") : p.get("from");   // a user, or a number not yet one
                    m.put("userinfo", users.containsKey(other) ? publicProfile(users.get(other)) : Map.of("mobilephone", other));
                    out.add(m);
                }
            }
            return page(c, out);
        }, "couple/getlistcouple", "couple/list");

        // love signals: sent to the partner, counted, listed
        on(c -> {
            String me = c.uid();
            Map<String, Object> p = pairOf(me);
            if (p == null) {
                throw new ApiError(1007, "not paired");
            }
            Map<String, Object> s = c.fields();
            s.put("id", String.valueOf(ids.incrementAndGet()));
            s.put("talkId", p.get("talkId"));
            s.put("senderQualazo_id", me);
            s.put("receiverQualazo_id", partnerOf(me));
            s.put("createTime", System.currentTimeMillis() / 1000);
            list(String.valueOf(p.get("talkId")), "qualazo").add(0, s);
            message(partnerOf(me), 10, c.param("content"));
            Map<String, Object> out = new LinkedHashMap<>(s);   // with the couple's counts, as QualazoSender reads them
            List<Map<String, Object>> all = signals(me);
            out.put("senderCount", sent(me, all));
            out.put("receiverCount", all.size() - sent(me, all));
            out.put("xinCount", all.size());
            return out;
        }, "qualazo/sendtotwoo_work", "qualazo/sendtotwoo_work_v4", "qualazo/send");
        on(c -> {
            String me = c.uid();
            Map<String, Object> p = pairOf(me);
            List<Map<String, Object>> all = p == null ? new ArrayList<>() : list(String.valueOf(p.get("talkId")), "qualazo");
            Map<String, Object> out = new LinkedHashMap<>();
            int sent = 0;
            for (Map<String, Object> s : all) {
                sent += me.equals(s.get("senderQualazo_id")) ? 1 : 0;
            }
            out.put("talkId", p == null ? "" : p.get("talkId"));
            out.put("senderCount", sent);
            out.put("receiverCount", all.size() - sent);
            out.put("xinCount", all.size());
            // a later page goes on after the last signal the app holds (lastMsgId), else by page number
            int from = 0;
            for (int i = 0; i < all.size(); i++) {
                if (c.param("lastMsgId").equals(all.get(i).get("id"))) from = i + 1;
            }
            List<Map<String, Object>> rest = all.subList(from, all.size());
            out.put("qualazoList", from == 0 ? page(c, all)
                    : new ArrayList<>(rest.subList(0, Math.min(rest.size(), c.intParam("perpage", rest.size())))));
            return out;
        }, "totwoo/getlisttotwoo/v3", "qualazo/list");
        on(c -> {
            Map<String, Object> p = pairOf(c.uid());
            if (p != null) {
                list(String.valueOf(p.get("talkId")), "qualazo").clear();
            }
            return "";
        }, "qualazo/deleteallqualazo", "history/deleteall");
        on(c -> {
            String me = c.uid();
            Map<String, Object> out = new LinkedHashMap<>(doc(c, "qualazo"));
            Map<String, Object> p = pairOf(me);
            String partner = partnerOf(me);
            out.put("type", p != null ? 3 : 0);   // 3: paired (LoveFragment)
            out.put("talk_id", p == null ? "" : p.get("talkId"));
            if (partner != null) {
                Map<String, Object> u = users.get(partner);
                out.put("target_phone", u.get("mobilephone"));
                out.put("nick_name", u.get("nick_name"));
                out.put("head", u.get("head_portrait"));
                out.put("target_connect", u.getOrDefault("connected_type", ""));   // the partner's connected jewelry, "" for none
                int sent = 0;
                List<Map<String, Object>> all = list(String.valueOf(p.get("talkId")), "qualazo");
                for (Map<String, Object> s : all) {
                    sent += me.equals(s.get("senderQualazo_id")) ? 1 : 0;
                }
                out.put("count_send_num", sent);
                out.put("count_receive_num", all.size() - sent);
            }
            return out;
        }, "qualazo/index_new");
        on(docSave("qualazo"), "qualazo/updatebg", "couple/updatebackgroundpicture");

        // messages
        on(c -> page(c, list(c, "message")), "message/list");
        on(c -> {   // the message centre's page: message_id, read_time (0 = unread), and whether a next page exists
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> x : list(c, "message")) {
                Map<String, Object> m = new LinkedHashMap<>(x);
                m.put("message_id", x.get("id"));
                m.put("read_time", Integer.valueOf(1).equals(x.get("is_read")) ? x.get("create_time") : 0);
                all.add(m);
            }
            int per = c.intParam("perpage", 0);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("message_list", page(c, all));
            for (Map<String, Object> m : page(c, all)) {   // listed to their owner, they count as read from now on
                find(list(c, "message"), "id", String.valueOf(m.get("id"))).put("is_read", 1);
            }
            out.put("message_count", all.size());
            out.put("next_page", per > 0 && Math.max(1, c.intParam("curpage", 1)) * per < all.size() ? c.intParam("curpage", 1) + 1 : 0);
            return out;
        }, "message/getlist");
        on(c -> {   // the home banner: the newest unread message with a picture, else none
            for (Map<String, Object> x : list(c, "message")) {
                if (Integer.valueOf(0).equals(x.get("is_read")) && !"".equals(x.getOrDefault("img_url", ""))) {
                    Map<String, Object> m = new LinkedHashMap<>(x);
                    m.put("message_id", x.get("id"));
                    return m;
                }
            }
            throw new ApiError(1, "no message");
        }, "message/show");
        on(c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            int unread = 0;
            for (Map<String, Object> x : list(c, "message")) {
                unread += Integer.valueOf(0).equals(x.get("is_read")) ? 1 : 0;
            }
            m.put("unread_message_count", unread);
            return m;
        }, "message/checknew");
        on(c -> {
            for (Map<String, Object> x : list(c, "message")) {
                String id = c.param("message_id").isEmpty() ? c.param("id") : c.param("message_id");
                if (id.isEmpty() || id.equals(x.get("id"))) {
                    x.put("is_read", 1);
                }
            }
            return "";
        }, "message/click");
        on(c -> {
            remove(list(c, "message"), "id", c.param("message_id").isEmpty() ? c.param("id") : c.param("message_id"));
            return java.util.Collections.singletonMap("delete_result", 1);
        }, "message/delete");
        on(c -> {
            list(c, "message").clear();
            return java.util.Collections.singletonMap("delete_result", 1);
        }, "message/deleteall");

        // reminders and settings
        on(docGet("menst"), "menst/getmenst");
        on(c -> {   // today's state from the saved period: YJ period, HY fertile (5 days before to 4 after the
            // ovulation, 14 days before the next period), SY safe, D late; time: the day it changes, day: days to it or days late
            Map<String, Object> d = doc(c, "menst");
            String saved = String.valueOf(d.get("last_menst"));
            if (!"1".equals(String.valueOf(d.get("is_open"))) || saved.length() < 10) {
                throw new ApiError(4, "period reminder off");
            }
            java.time.LocalDate last = java.time.LocalDate.parse(saved.substring(0, 10)), today = java.time.LocalDate.now();
            int cycle = number(d.get("cycle"), 28), duration = number(d.get("duration"), 5);
            int since = (int) java.time.temporal.ChronoUnit.DAYS.between(last, today);
            String state;
            int change;   // days after last_menst
            if (since >= cycle) {
                state = "D";
                change = cycle;
            } else if (since >= 0 && since < duration) {
                state = "YJ";
                change = duration;
            } else if (since >= cycle - 19 && since <= cycle - 10) {
                state = "HY";
                change = cycle - 9;
            } else {
                state = "SY";
                change = since < cycle - 19 ? Math.max(duration, cycle - 19) : cycle;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("state", state);
            m.put("time", last.plusDays(change).toString());
            m.put("day", "D".equals(state) ? since - cycle + 1 : change - since);
            return m;
        }, "menst/getmenststate");
        on(c -> {
            Map<String, Object> d = doc(c, "menst");
            d.putAll(c.fields());
            return d;
        }, "menst/save", "menst/delay");
        on(c -> {
            String partner = partnerOf(c.uid());
            Map<String, Object> d = partner == null ? null : docs.get(partner + "/menst");
            if (d == null || !"1".equals(String.valueOf(d.get("is_open")))) {
                throw new ApiError(4, "period reminder off");
            }
            return d;
        }, "menst/getfriendmenst");
        on(docGet("menstfriend"), "menst/getfriendmenstpush", "menst/getfriendmenstshow");
        on(docSave("menstfriend"), "menst/setfriendmenstpush", "menst/setfriendmenstshow");
        on(docGet("water"), "water/getwater");
        on(docSave("water"), "water/save");
        on(listAll("define"), "define/listdefine");
        on(c -> {
            // the couple's reminders (define_type 5) of both partners, grouped by the year of define_time
            Map<String, List<Map<String, Object>>> years = new java.util.TreeMap<>();
            String partner = partnerOf(c.uid());
            for (String owner : partner == null ? new String[]{c.uid()} : new String[]{c.uid(), partner}) {
                for (Map<String, Object> d : list(owner, "define")) {
                    String time = String.valueOf(d.get("define_time"));
                    if (!"5".equals(String.valueOf(d.get("define_type"))) || time.length() < 4) continue;
                    Map<String, Object> item = new LinkedHashMap<>(d);
                    item.put("couple", owner.equals(c.uid()) ? "my" : "other");
                    years.computeIfAbsent(time.substring(0, 4), k -> new ArrayList<>()).add(item);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            years.forEach((year, items) -> out.add(new LinkedHashMap<>(Map.of("year", year, "info", items))));
            return out;
        }, "define/yeardefine");
        on(listGet("define", "define_id"), "define/getdefine");
        on(listAdd("define", "define_id"), "define/save");
        on(listUpdate("define", "define_id"), "define/updatedefine");
        on(listDel("define", "define_id"), "define/deldefine");

        // steps and sleep
        on(c -> {   // walkdata: a JSON array of day totals {ts, step}; a day sent again replaces its total
            Map<String, Object> days = doc(c, "steps");
            for (Object o : gson.fromJson(c.param("walkdata").isEmpty() ? "[]" : c.param("walkdata"), List.class)) {
                Map<?, ?> e = (Map<?, ?>) o;
                days.put(String.valueOf(((Number) e.get("ts")).longValue()), ((Number) e.get("step")).intValue());
            }
            return Map.of("result", "success");
        }, "walking/upload", "user/walkdata_for_ign");
        on(c -> {   // the seven days before today, newest first (StepController keeps six, oldest first)
            List<Map<String, Object>> out = new ArrayList<>();
            for (int k = 1; k <= 7; k++) {
                // ts as the app sends it: the local day's start read as UTC
                long ts = java.time.LocalDate.now().minusDays(k).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
                out.add(Map.of("ts", ts, "step", doc(c, "steps").getOrDefault(String.valueOf(ts), 0)));
            }
            return out;
        }, "walking/getlist");
        on(c -> {   // every stored day, oldest first
            List<Map<String, Object>> out = new ArrayList<>();
            new java.util.TreeMap<>(doc(c, "steps")).forEach((ts, step) -> out.add(Map.of("ts", Long.parseLong(ts), "step", step)));
            return out;
        }, "user/walkdata");
        on(c -> {
            Map<String, Object> item = c.fields();
            item.put("create_time", System.currentTimeMillis() / 1000);
            list(c, "sleep").add(0, item);
            return "";
        }, "sleep/save");
        on(c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            List<Map<String, Object>> all = list(c, "sleep");
            m.put("sleep_data", all.isEmpty() ? "" : all.get(0).get("sleep_data"));
            m.put("prev_time", all.isEmpty() ? 0 : all.get(0).get("create_time"));
            return m;
        }, "sleep/getprevtime");
        on(c -> {   // last night's light and deep minutes (20:00 yesterday to 20:00 today)
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.set(java.util.Calendar.HOUR_OF_DAY, 20);
            day.set(java.util.Calendar.MINUTE, 0);
            day.set(java.util.Calendar.SECOND, 0);
            long to = day.getTimeInMillis() / 1000;
            int total = 0;
            for (Map<String, Object> seg : sleepSegments(c, to - 86400, to)) {
                int status = ((Number) seg.get("status")).intValue();
                total += status == 2 || status == 3 ? ((Number) seg.get("continuity_time")).intValue() : 0;
            }
            return Map.of("total_sleep", total);
        }, "sleep/getsleep");
        on(c -> {   // four weeks or months ending with the asked one, oldest first: nightly averages of the uploads
            java.util.Calendar asked = java.util.Calendar.getInstance();
            asked.setTimeInMillis(c.intParam("start_time", 0) * 1000L);
            for (int f : new int[]{java.util.Calendar.HOUR_OF_DAY, java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND}) {
                asked.set(f, 0);   // from the day's start
            }
            boolean month = "month".equals(c.param("type"));
            List<Map<String, Object>> periods = new ArrayList<>();
            for (int k = 3; k >= 0; k--) {
                java.util.Calendar from = (java.util.Calendar) asked.clone();
                from.add(month ? java.util.Calendar.MONTH : java.util.Calendar.DATE, month ? -k : -7 * k);
                java.util.Calendar to = (java.util.Calendar) from.clone();
                to.add(month ? java.util.Calendar.MONTH : java.util.Calendar.DATE, month ? 1 : 7);
                periods.add(sleepAverages(c, from.getTimeInMillis() / 1000, to.getTimeInMillis() / 1000));
            }
            return periods;
        }, "sleep/weeksleep");
        on(c -> {
            // one night (20:00 of the day before current_time's day to 20:00 of that day) from the uploaded segments
            java.util.Calendar day = java.util.Calendar.getInstance();
            day.setTimeInMillis(c.intParam("current_time", 0) * 1000L);
            day.set(java.util.Calendar.HOUR_OF_DAY, 20);
            day.set(java.util.Calendar.MINUTE, 0);
            day.set(java.util.Calendar.SECOND, 0);
            long to = day.getTimeInMillis() / 1000, from = to - 86400;
            List<Map<String, Object>> night = sleepSegments(c, from, to);
            int[] minutes = new int[5]; // by status: 2 light, 3 deep
            for (Map<String, Object> seg : night) {
                minutes[((Number) seg.get("status")).intValue() % 5] += ((Number) seg.get("continuity_time")).intValue();
            }
            int total = minutes[2] + minutes[3];
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", night);
            m.put("day_total_sleep", total);
            m.put("deep_sleep", minutes[3]);
            m.put("light_sleep", minutes[2]);
            m.put("deep_sleep_percentage", total == 0 ? "0%" : minutes[3] * 100 / total + "%");
            m.put("light_sleep_percentage", total == 0 ? "0%" : minutes[2] * 100 / total + "%");
            m.put("day_time_sleep", total / 60 + "h" + total % 60 + "min");
            return m;
        }, "sleep/daysleep");
        on(docGet("sleepremind"), "sleep/getremind");
        on(docSave("sleepremind"), "sleep/setremind");

        // memories, wishes
        on(c -> {   // img_url comes as JSON text and is listed back as an array (MemoryBean reads one)
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) listAdd("memory", "memory_id").handle(c);
            if (!c.param("img_url").isEmpty()) m.put("img_url", gson.fromJson(c.param("img_url"), List.class));
            return m;
        }, "memory/save");
        on(c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", list(c, "memory").size());
            m.put("list", page(c, list(c, "memory")));
            return m;
        }, "memory/getlist");
        on(listDel("memory", "memory_id"), "memory/delete");
        on(c -> {
            int[] byType = new int[5];   // memory_type 1 text, 2 photos, 3 audio, 4 video
            for (Map<String, Object> memory : list(c, "memory")) {
                byType[number(memory.get("memory_type"), 0) % 5]++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_empty", list(c, "memory").isEmpty() ? 0 : 1);   // MemoryFragment shows the counts for 1, the empty page for 0
            m.put("txt_total", byType[1]);
            m.put("img_total", byType[2]);
            m.put("audio_total", byType[3]);
            m.put("vedio_total", byType[4]);
            return m;
        }, "memory/total");
        on(listAdd("wish", "wish_id"), "wish/save");
        on(listGet("wish", "wish_id"), "wish/detail");
        on(listDel("wish", "wish_id"), "wish/delete");
        on(c -> {
            find(list(c, "wish"), "wish_id", c.param("wish_id")).put("is_reach", System.currentTimeMillis() / 1000);
            return "";
        }, "wish/reach");
        on(docSave("wishset"), "wish/set");
        on(c -> {   // the three newest wishes not yet fulfilled; "show" the more button past three, the list when any
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> w : list(c, "wish")) {
                if (!w.containsKey("is_reach")) open.add(w);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("info", open.subList(0, Math.min(3, open.size())));
            m.put("more", open.size() > 3 ? "show" : "hide");
            m.put("more_list", list(c, "wish").isEmpty() ? "hide" : "show");
            return m;
        }, "wish/top");
        on(c -> {
            Map<String, List<Map<String, Object>>> byYear = new LinkedHashMap<>();
            for (Map<String, Object> w : list(c, "wish")) {
                String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date(
                        Long.parseLong(String.valueOf(w.get("create_time"))) * 1000));
                byYear.computeIfAbsent(year, k -> new ArrayList<>()).add(w);
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byYear.entrySet()) {
                Map<String, Object> y = new LinkedHashMap<>();
                y.put("year", e.getKey());
                y.put("count", e.getValue().size());
                y.put("info", e.getValue());
                out.add(y);
            }
            return page(c, out);
        }, "wish/getlist");

        // greeting cards and gift messages: sent by one user, received by the users named in receivers
        on(c -> {
            Map<String, Object> card = c.fields();
            // the content and the receivers come as JSON text and are listed back as JSON values
            for (String k : new String[]{"greetingCardData", "receivers"}) {
                if (!c.param(k).isEmpty()) card.put(k, gson.fromJson(c.param(k), Object.class));
            }
            String id = String.valueOf(ids.incrementAndGet());
            card.put("greetingCardId", id);
            card.put("sendTime", System.currentTimeMillis() / 1000);
            card.put("receiveTime", card.get("sendTime"));   // a card reaches its receivers when it is sent
            list("cards", "all").add(0, card);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("greetingCardId", Integer.parseInt(id));
            return out;
        }, "greetingcard/sendgreetingcard");
        on(c -> page(c, cardsFor(c, true)), "greetingcard/getlistreceivedgreetingcard");
        on(c -> page(c, cardsFor(c, false)), "greetingcard/getlistsendedgreetingcard");
        on(c -> {
            List<Map<String, Object>> mine = cardsFor(c, true);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map<String, Object> card : mine) {
                if (!card.containsKey("opened_by_" + c.uid())) {
                    out.putAll(card);
                    break;
                }
            }
            out.put("have", !out.isEmpty());
            return out;
        }, "greetingcard/getgreetingcard");
        on(c -> {
            for (Map<String, Object> card : cardsFor(c, true)) {
                if (c.param("greetingCardId").equals(card.get("greetingCardId"))) {
                    card.put("opened_by_" + c.uid(), System.currentTimeMillis() / 1000);
                }
            }
            return "";
        }, "greetingcard/checkgreetingcard");
        on(c -> {
            List<Map<String, Object>> mine = cardsFor(c, true);
            Set<String> gone = greetingCardIds(c);
            for (Map<String, Object> card : mine) {
                if (c.intParam("deleteAll", 0) == 1 || gone.contains(String.valueOf(card.get("greetingCardId")))) {
                    card.put("deleted_by_" + c.uid(), 1);
                }
            }
            return "";
        }, "greetingcard/deletereceivedgreetingcard");
        on(c -> {   // hidden from the sender's list only: its receivers keep it
            Set<String> gone = greetingCardIds(c);
            for (Map<String, Object> card : cardsFor(c, false)) {
                if (c.intParam("deleteAll", 0) == 1 || gone.contains(String.valueOf(card.get("greetingCardId")))) {
                    card.put("deleted_by_sender", 1);
                }
            }
            return "";
        }, "greetingcard/deletesendedgreetingcard");
        on(c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("is_greetingcard", hasCards(c) ? 1 : 0);
            return m;
        }, "greetingcard/isdata");

        // jewelry list and binding
        on(listAll("jewelry"), "multijewellery/getmulti");
        on(c -> {
            List<Map<String, Object>> all = list(c, "jewelry");
            remove(all, "mac_address", c.param("mac_address"));
            Map<String, Object> j = c.fields();
            j.put("create_time", System.currentTimeMillis() / 1000);
            if (c.intParam("is_select", 0) == 1) {
                for (Map<String, Object> o : all) {
                    o.put("is_select", 0);
                }
            }
            all.add(j);
            return "";
        }, "multijewellery/addmulti", "multijewellery/updatemulti", "jewelry/pair");
        on(c -> {   // the MAC's binding goes with its row, where it is the caller's; so does an IMEI's bound with that MAC
            // (a safety jewelry's), with the user's imei where it is that IMEI, as delimei frees it
            docs.computeIfPresent("device/" + c.param("mac_address"), (k, d) -> c.uid().equals(d.get("uid")) ? null : d);
            for (Map<String, Object> d : new ArrayList<>(docs.values())) {
                if (c.param("mac_address").equals(d.get("mac_address")) && c.uid().equals(d.get("uid")) && docs.remove("device/" + d.get("imei"), d)) {
                    c.user().remove("imei", d.get("imei"));
                }
            }
            remove(list(c, "jewelry"), "mac_address", c.param("mac_address"));
            return null;
        }, "multijewellery/delmulti", "jewelry/unpair");
        on(c -> {
            // the IMEI's binding goes with it, where it is the caller's; so do the selected safety jewelry's
            // row (the info screen unbinds the selected jewelry) and its MAC's binding
            docs.computeIfPresent("device/" + c.user().remove("imei"), (k, d) -> c.uid().equals(d.get("uid")) ? null : d);
            for (Map<String, Object> j : new ArrayList<>(list(c, "jewelry"))) {
                if (number(j.get("is_select"), 0) == 1 && String.valueOf(j.get("device_name")).startsWith("TWO4")) {
                    docs.computeIfPresent("device/" + j.get("mac_address"), (k, d) -> c.uid().equals(d.get("uid")) ? null : d);
                    list(c, "jewelry").remove(j);
                }
            }
            return "";
        }, "multijewellery/delimei");
        on(c -> {
            String me = c.uid();
            String id = c.param("imei").isEmpty() ? c.param("mac_address") : c.param("imei");
            Map<String, Object> owner = docs.get("device/" + id);
            if ("unbind".equals(c.param("operation")) || "quit".equals(c.param("operation")) || "relieve".equals(c.param("operation"))) {
                if (owner != null && me.equals(owner.get("uid"))) {
                    docs.remove("device/" + id);
                }
                return null;
            }
            if (owner != null && !me.equals(owner.get("uid"))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("connect_mobile", users.containsKey(owner.get("uid")) ? users.get(owner.get("uid")).get("mobilephone") : "");
                throw new ApiError(902, "bound to another phone", out);
            }
            Map<String, Object> d = new LinkedHashMap<>(c.fields());
            d.put("uid", me);
            docs.put("device/" + id, d);
            if (!c.param("imei").isEmpty()) c.user().put("imei", c.param("imei"));
            return null;
        }, "firmware/bindstate");
        on(c -> {   // the caller reports its connected jewelry (firmware_type, "" for none) and reads the partner's
            c.user().put("connected_type", c.param("firmware_type"));
            Map<String, Object> target = userByMobile(c.param("target_mobile"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("target_firmware_type", target == null ? "" : target.getOrDefault("connected_type", ""));
            return m;
        }, "firmware/connectionstate");
        // firmware: none unless a test put one for the model
        on(c -> {
            String model = c.param("model_number");
            for (Map<String, Object> f : firmware) {
                if (model.isEmpty() || model.equals(String.valueOf(f.get("model_number")))) {
                    return f;
                }
            }
            return null;
        }, "firmware/check", "firmware/checklow", "firmware/checktype");
        on(c -> {   // the older check (UpdateLogic): need_update when a firmware put for the model PN differs from local_version
            Map<String, Object> m = new LinkedHashMap<>(Map.of("need_update", false, "lastest_version", c.param("local_version")));
            for (Map<String, Object> f : firmware) {
                if (c.param("PN").equals(String.valueOf(f.get("model_number"))) && !c.param("local_version").equals(String.valueOf(f.get("firmware")))) {
                    m.put("need_update", true);
                    m.put("lastest_version", f.get("firmware"));
                }
            }
            return m;
        }, "jewelry/firmware_check");
        on(c -> {   // "no update" for the version the app sends, unless a test offered one (setAppUpdate)
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("need_update", false);
            m.put("is_force_update", 0);
            m.put("lastest_version", c.param("version").isEmpty() ? c.param("local_version") : c.param("version"));
            for (String k : new String[]{"url", "txt", "en_txt"}) m.put(k, "");
            if (appUpdate != null) m.putAll(appUpdate);
            return m;
        }, "app/check", "app/check/");

        // safety: contacts, profile, guard, expiry
        on(c -> contacts(c, "safecontact"), "safe/getcontact");
        on(c -> {   // the guard begins when the first emergency contact is saved
            boolean first = list(c, "safecontact").isEmpty();
            saveContacts(c, "safecontact");
            if (first && !list(c, "safecontact").isEmpty()) {
                doc(c, "safe").put("since", System.currentTimeMillis() / 1000);
            }
            return null;
        }, "safe/savecontact");
        on(c -> delContact(c, "safecontact"), "safe/delcontact");
        on(c -> contacts(c, "safetycontact"), "safe/getsafetycontact");
        on(c -> saveContacts(c, "safetycontact"), "safe/savesafetycontact");
        on(c -> delContact(c, "safetycontact"), "safe/delsafetycontact");
        on(c -> {   // an empty profile until one is saved
            Map<String, Object> a = new LinkedHashMap<>(Map.of("full_name", "", "blood_type", "", "details", ""));
            a.putAll(doc(c, "archives"));
            return a;
        }, "safe/getarchives");
        on(docSave("archives"), "safe/savearchives");
        on(docSave("guard"), "safe/setweibo");
        on(c -> {
            Map<String, Object> g = doc(c, "guard");
            if (c.param("guard_time").isEmpty()) {
                return g;
            }
            g.putAll(c.fields());
            g.put("type", "1");
            g.put("status", "1");
            g.put("id", String.valueOf(ids.incrementAndGet()));
            String[] hm = c.param("guard_time").split(":");   // "h:m"
            g.put("end", System.currentTimeMillis() + (Long.parseLong(hm[0]) * 3600 + Long.parseLong(hm[1]) * 60) * 1000);
            return g;
        }, "safe/guard");
        on(c -> {
            doc(c, "guard").put("status", "0");
            return null;
        }, "safe/cancelguard");
        on(c -> {   // the raised alarm (raiseAlarm) ends
            doc(c, "safe").remove("help");
            return null;
        }, "safe/cancelemergency");
        on(c -> {
            Map<String, Object> g = new LinkedHashMap<>(doc(c, "guard"));
            long left = "1".equals(g.get("status")) && g.get("end") != null
                    ? ((Long) g.get("end") - System.currentTimeMillis()) / 1000 : 0;
            if (doc(c, "safe").containsKey("help")) {   // an alarm its jewelry raised, until cancelled
                g.put("type", "HELP");
            } else if (left > 0) {   // a running guard, with its seconds left
                g.put("type", "GUARD");
                g.put("surplus_time", String.valueOf(left));
            } else {
                g.put("type", list(c, "safecontact").isEmpty() ? "N" : "Y");
            }
            Object since = doc(c, "safe").get("since");   // days guarded, the first contact's day being day 1
            if (since != null && !"N".equals(g.get("type"))) {
                g.put("days", String.valueOf((System.currentTimeMillis() / 1000 - (Long) since) / 86400 + 1));
            }
            if (!"".equals(g.getOrDefault("access_token", ""))) {   // a linked Weibo (no Weibo here to ask: its name and
                // picture are the linking user's) and the post the guard sends to it, naming the brand and the help link
                g.put("weibo_nickname", c.user().get("nick_name"));
                g.put("weibo_profile", c.user().get("head_portrait"));
                g.put("weibo_content", c.user().get("nick_name") + " asks for help from the jewelry @JewelryBrand 网页链接");
            }
            return g;
        }, "safe/index");
        on(c -> {   // a page of the safety articles, with their count
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("count", list("all", "safe_articles").size());
            m.put("list", page(c, list("all", "safe_articles")));
            return m;
        }, "safe/getlist");
        on(c -> {
            Long paid = safeExpiry.get(c.param("imei"));
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> seen = doc(c, "safe_expiry_seen");
            m.put("is_show_first", seen.isEmpty() ? 1 : 0);
            seen.put(c.param("imei"), 1);
            m.put("expire_time", String.valueOf(paid == null ? 0 : paid));
            m.put("txt_1", "The safety service of " + c.param("imei") + (paid == null ? " has no paid time."
                    : " is paid until " + day(paid) + "."));
            m.put("txt_2", url());   // the service that answers
            return m;
        }, "safe/showexpiretime");

        // SOS important contacts, chat reports, locket orders
        on(docGet("sos"), "sos/getcontacts");
        on(c -> {
            doc(c, "sos").put("emergencyPhoneData", c.param("contacts"));
            return "";
        }, "sos/savecontacts");
        on(c -> {   // the reverse geocoder's stand-in: the entry of GEOCODER_PLACES nearest to postStr's lon/lat
            Map<?, ?> at = gson.fromJson(c.param("postStr"), Map.class);
            double lat = Math.toRadians(((Number) at.get("lat")).doubleValue());
            double lon = Math.toRadians(((Number) at.get("lon")).doubleValue());
            Object[] nearest = null;
            double least = Double.MAX_VALUE;
            for (Object[] place : GEOCODER_PLACES) {
                double pLat = Math.toRadians((Double) place[4]);
                double angle = Math.acos(Math.min(1, Math.sin(lat) * Math.sin(pLat)
                        + Math.cos(lat) * Math.cos(pLat) * Math.cos(lon - Math.toRadians((Double) place[5]))));
                if (angle < least) {
                    least = angle;
                    nearest = place;
                }
            }
            Map<String, Object> component = new LinkedHashMap<>();
            component.put("nation", nearest[0]);
            component.put("province", nearest[1]);
            component.put("city", nearest[2]);
            component.put("county", nearest[3]);
            return Map.of("status", "0", "msg", "ok", "result", Map.of("formatted_address",
                    "" + nearest[1] + nearest[2] + nearest[3], "addressComponent", component));
        }, "geocoder");
        on(listAdd("report", "id"), "report/risk");
        on(c -> {
            Map<String, Object> d = doc(c, "locketorder");
            d.putIfAbsent("shop_list", Arrays.asList(Map.of("id", "1", "name", "Online store"), Map.of("id", "2", "name", "Retail store")));
            return d;
        }, "locket/inviteinfo");
        on(c -> {
            Map<String, Object> d = doc(c, "locketorder");
            d.putAll(c.fields());
            d.put("invite_code", String.valueOf(ids.incrementAndGet()));
            d.put("is_expire", 0);
            return d;
        }, "locket/createorder");

        // footprints
        on(c -> {   // the couple's places with their totals: China cities (type 1), their provinces, countries (type 2)
            List<Map<String, Object>> places = footprint(c);
            Set<Object> provinces = new HashSet<>();
            int cities = 0;
            int countries = 0;
            for (Map<String, Object> pl : places) {
                if (Integer.valueOf(1).equals(pl.get("type"))) {
                    cities++;
                    provinces.add(pl.get("pid"));
                } else {
                    countries++;
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("country_total", countries + (cities > 0 ? 1 : 0));
            m.put("province_total", provinces.size());
            m.put("city_total", cities);
            m.put("percentage", Math.min(99, places.size() * 10) + "%");
            m.put("list", places);
            return m;
        }, "footprint/getfootprint");
        on(c -> {   // may the located city be added: a known city not yet in the footprints
            Map<String, Object> pl = place("name", c.param("city"));
            if (pl == null || footprint(c).contains(pl)) {
                throw new ApiError(1, "nothing to add");
            }
            return pl;
        }, "footprint/show");
        on(c -> {
            Map<String, Object> pl = place("name", c.param("city"));
            if (pl == null) {
                throw new ApiError(1, "unknown city");
            }
            if (!footprint(c).contains(pl)) {
                footprint(c).add(pl);
            }
            return "";
        }, "footprint/add");
        on(c -> {   // citys: the picks as a JSON array of {province_id, name, pid, type}
            List<Map<String, Object>> places = footprint(c);
            places.clear();
            for (Object o : gson.fromJson(c.param("citys").isEmpty() ? "[]" : c.param("citys"), List.class)) {
                Map<?, ?> pick = (Map<?, ?>) o;
                Map<String, Object> pl = place("id", ((Number) pick.get("province_id")).intValue());
                if (pl != null && !places.contains(pl)) {
                    places.add(pl);
                }
            }
            return "";
        }, "footprint/save");
        on(c -> placesUnder(0, 1), "footprint/province");
        on(c -> placesUnder(0, 2), "footprint/continent");
        on(c -> placesUnder(c.intParam("id", -1), -1), "footprint/city");
        on(c -> placesOfType(1), "footprint/hot");
        on(c -> placesOfType(2), "footprint/hot_country");

        // NFC secrets
        on(listAll("nfc"), "nfc/listnfc");
        on(c -> {
            // the cards chosen as default (savesort sets default_read; a card never sorted counts as default)
            List<Map<String, Object>> read = new ArrayList<>();
            for (Map<String, Object> m : list(c, "nfc")) {
                if (!"0".equals(String.valueOf(m.get("default_read")))) {
                    read.add(m);
                }
            }
            return page(c, read);
        }, "nfc/listread");
        on(listAdd("nfc", "id"), "nfc/save", "nfc/savebusiness", "nfc/savesocial");
        on(listUpdate("nfc", "id"), "nfc/updatenfc", "nfc/updatebusiness", "nfc/updatesocial");
        on(listDel("nfc", "id"), "nfc/delnfc");
        on(c -> find(list(c, "nfc"), "id", c.param("val")), "nfc/read");
        on(c -> {
            Map<String, Object> d = doc(c, "nfcpwd");
            d.putIfAbsent("type", "close");
            d.putIfAbsent("pwd", "");
            d.putIfAbsent("domain", "");
            return d;
        }, "nfc/getpwddomain");
        on(docSave("nfcpwd"), "nfc/setpwd", "nfc/domain");
        on(c -> {
            List<Map<String, Object>> all = list(c, "nfc");
            List<Map<String, Object>> sorted = new ArrayList<>();
            for (Object id : gson.fromJson(c.param("ids").isEmpty() ? "[]" : c.param("ids"), List.class)) {
                String key = id instanceof Double ? String.valueOf(((Double) id).longValue()) : String.valueOf(id);
                for (Map<String, Object> m : all) {
                    if (key.equals(String.valueOf(m.get("id"))) && !sorted.contains(m)) {
                        sorted.add(m);
                    }
                }
            }
            all.removeAll(sorted);
            // the cards sent are the defaults, the others are not
            for (Map<String, Object> m : all) {
                m.put("default_read", "0");
            }
            for (Map<String, Object> m : sorted) {
                m.put("default_read", "1");
            }
            sorted.addAll(all);
            all.clear();
            all.addAll(sorted);
            return all;
        }, "nfc/savesort");
        on(listAdd("secret", "secret_id"), "secret/save");
        on(listDel("secret", "secret_id"), "secret/delete");

        // locket items
        on(c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mac_address", c.param("mac_address"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> i : list(c, "locket")) {
                if (c.param("mac_address").equals(i.get("mac_address"))) {
                    items.add(i);
                }
            }
            if (!items.isEmpty()) {   // the current (newest) item as LocketData reads it: dst_url as image URLs
                Map<String, Object> cur = items.get(0);
                m.putAll(cur);
                List<String> urls = new ArrayList<>();
                for (String k : String.valueOf(cur.getOrDefault("dst_url", "")).split(",")) {
                    if (!k.isEmpty()) urls.add(url() + k);
                }
                m.put("dst_url", urls);
                m.put("is_dst_issue", "is_dst_issue".equals(cur.get("issue_type")) ? "1" : "0");
            }
            m.put("list", items);
            return m;
        }, "locket/getlocket");
        on(listAdd("locket", "locket_id"), "locket/savelocket");
        on(c -> {   // answered as an object, as the app reads it
            listDel("locket", "locket_id").handle(c);
            return new LinkedHashMap<>();
        }, "locket/dellocket");
        on(c -> {   // without a locket_id (the voice upload sends none) the caller's newest locket; answers the locket
            Map<String, Object> l = c.param("locket_id").isEmpty() && !list(c, "locket").isEmpty() ? list(c, "locket").get(0)
                    : find(list(c, "locket"), "locket_id", c.param("locket_id"));
            l.put("issue_type", c.param("issue_type"));
            return l;
        }, "locket/setissue");
        on(c -> {   // the AI generations asked for this locket, of its quota
            Map<String, Object> m = new LinkedHashMap<>();
            int n = 0;
            for (Map<String, Object> t : list(c, "aivideo")) {
                n += c.param("mac_address").equals(t.get("mac_address")) ? 1 : 0;
            }
            m.put("ai_total_count", AI_QUOTA);
            m.put("ai_used_count", n);
            return m;
        }, "locket/ai_used_count");
        on(listAdd("aivideo", "taskId"), "locket/imagetovideo");
        on(c -> {   // the generator's stand-in: a task is done once asked for, its video a clip this server serves
            Map<String, Object> t = new LinkedHashMap<>(find(list(c, "aivideo"), "taskId", c.param("taskId")));
            String key = "ai/" + t.get("taskId") + ".mp4";
            files.computeIfAbsent(key, k -> clip());
            t.put("mp4_url", url() + key);
            t.put("progress", 100);
            return t;
        }, "locket/getimagetovideo");

        // uploads: a token for a key, then POST / (multipart file, key, token); files are served back at GET /key
        on(c -> {
            String token = UUID.randomUUID().toString();
            uploadTokens.add(token);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("filePath", (c.param("sourceString").isEmpty() ? "upload" : c.param("sourceString")) + "/" + UUID.randomUUID());
            m.put("upToken", token);
            return m;
        }, "qiniu/gettoken");

        // homepage and plain state reads
        on(c -> {   // the module's top banner (img_url, img_url_new, jump_url): the stand-in publishes none
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("module", c.param("module"));
            for (String k : new String[]{"img_url", "img_url_new", "jump_url"}) m.put(k, "");
            return m;
        }, "homepage/index", "homepage");
        on(c -> {   // the couple's days together, signals, first signal's day, and a certification level reached but not yet told
            List<Map<String, Object>> all = signals(c.uid());
            Map<String, Object> p = pairOf(c.uid());
            Map<String, Object> m = together(p, all);
            int level = level(all.size());
            Map<String, Object> told = doc(c, "levels_told");
            Object before = p == null ? null : told.put(String.valueOf(p.get("talkId")), level);
            m.put("get_sign", p != null && level > (before == null ? 0 : (Integer) before) ? level : 0);
            return m;
        }, "qualazo/love");
        on(c -> {   // the love space (LoveSpaceInfo): as qualazo/love, with the pairing's day, both profiles, each one's signals
            String me = c.uid();
            List<Map<String, Object>> all = signals(me);
            Map<String, Object> p = pairOf(me);
            Map<String, Object> m = together(p, all);
            m.put("first_couple", p == null ? "" : day(p.get("paired_time")));
            if (p != null) {
                m.put("userinfo", selfAndTarget(c));
                m.put("qualazo", Map.of("send_num", sent(me, all), "receive_num", all.size() - sent(me, all)));
            }
            return m;
        }, "qualazo/space");
        on(c -> {   // the couple's signals within the last `day` days (100: all), its rank among all couples, both profiles
            Map<String, Object> m = new LinkedHashMap<>();
            Map<String, Object> p = pairOf(c.uid());
            int day = c.intParam("day", 100);
            long since = day >= 100 ? 0 : System.currentTimeMillis() / 1000 - day * 86400L;
            int n = p == null ? 0 : signalsSince(p, since), couplesCount = 0, above = 0;
            for (Map<String, Object> other : couples.values()) {
                if ("paired".equals(other.get("status"))) {
                    couplesCount++;
                    above += signalsSince(other, since) > n ? 1 : 0;
                }
            }
            m.put("consonance_count", n);
            m.put("ranking", String.valueOf(above + 1));
            m.put("percentage", (couplesCount == 0 ? 0 : (couplesCount - above) * 100 / couplesCount) + "%");   // couples at or below
            m.put("get_sign", level(n));
            if (p != null) {
                m.put("userinfo", selfAndTarget(c));
            }
            return m;
        }, "qualazo/top");
        on(c -> {   // certification: the level a count of signals reaches, with that level's and the next one's count
            int n = c.intParam("consonance_count", 0);
            int level = level(n);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("consonance_count", n);
            m.put("get_sign", level);
            m.put("num", level == 0 ? 0 : LEVELS[level - 1]);
            m.put("target_num", LEVELS[Math.min(level, LEVELS.length - 1)]);
            m.put("title", n + " signals");
            m.put("title_target", level < LEVELS.length ? (LEVELS[level] - n) + " more to level " + (level + 1) : "every level reached");
            return m;
        }, "qualazo/certificate");
        on(c -> {   // the jewelry's five emojis (not editable-marked), each with what the caller saved, else its own code as meaning
            List<Map<String, Object>> out = new ArrayList<>();
            for (String code : new String[]{"1000", "1002", "1009", "1004", "1006"}) {
                Map<String, Object> e = new LinkedHashMap<>(Map.of("emoji_encoding", code, "text", code, "is_edit", "0"));
                for (Map<String, Object> saved : list(c, "emoji")) {
                    if (code.equals(saved.get("emoji_encoding"))) e.putAll(saved);
                }
                out.add(e);
            }
            return out;
        }, "emojicustomize/getemojilistnew");
        on(c -> {   // one entry per emoji: its meaning (text) and its colour/vibration are saved onto the same entry
            for (Map<String, Object> e : list(c, "emoji")) {
                if (c.param("emoji_encoding").equals(e.get("emoji_encoding"))) {
                    e.putAll(c.fields());
                    return e;
                }
            }
            return listAdd("emoji", "id").handle(c);
        }, "emojicustomize/saveemoji", "emojicustomize/saveemojicolor");
        on(c -> {
            find(list(c, "emoji"), "id", c.param("id")).put("is_read", 1);
            return null;
        }, "emojicustomize/setread");
        on(c -> {
            // one lot of the asked type (1 love, 2 wealth, 3 career), keyed by that type as QianDetailActivity reads it:
            // the same caller draws the same lot of a type all day
            String type = c.param("qianType"), today = java.time.LocalDate.now().toString();
            Random draw = new Random((c.param("qualazo_id") + "/" + type + "/" + today).hashCode());
            int number = 1 + draw.nextInt(100), rank = draw.nextInt(3);
            String topic = new String[]{"love", "wealth", "career"}[Math.floorMod(number(type, 1) - 1, 3)];
            Map<String, Object> lot = new LinkedHashMap<>();
            lot.put("签名", "Lot " + number + " (" + new String[]{"upper", "middle", "lower"}[rank] + ")");
            lot.put("签文", "Drawn for " + topic + " on " + today + ".");
            lot.put("解曰", "A" + new String[]{" good", " fair", " weak"}[rank] + " time for " + topic + ".");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(type, lot);
            return m;
        }, "divination");
        on(c -> "", "share/index", "lovestories/click", "log/bluetoothlog");
        on(c -> {   // a horoscope (ConstellationActivity): the sign of the stored birthday (the caller's, or of the user
            // xingzuoQualazo_id names), then one reading per period
            Map<String, Object> u = c.user();
            for (Map<String, Object> other : users.values()) {
                if (!c.param("xingzuoQualazo_id").isEmpty() && c.param("xingzuoQualazo_id").equals(other.get("qualazo_id"))) u = other;
            }
            int sign = sign(u);
            java.time.LocalDate today = java.time.LocalDate.now();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", SIGNS[sign][1]);
            m.put("name_en", SIGNS[sign][0]);
            m.put("today", reading(c, sign, "today", today));
            m.put("tomorrow", reading(c, sign, "tomorrow", today.plusDays(1)));
            m.put("week", reading(c, sign, "this week", today.with(java.time.DayOfWeek.MONDAY)));
            m.put("month", reading(c, sign, "this month", today.withDayOfMonth(1)));
            m.put("year", reading(c, sign, "this year", today.withDayOfYear(1)));
            return m;
        }, "constellation/getinfo", "constellation/getinfoexact");
        on(c -> {   // the commentary: the horoscope's today page (Chinese locales) and the lots page read it
            // the column speaks of today's reading of the caller's sign (when a birthday is stored)
            Map<String, Object> u = c.token == null ? null : users.get(tokens.get(c.token));
            java.time.LocalDate today = java.time.LocalDate.now();
            Map<String, Object> reading = u == null || !String.valueOf(u.get("birthday")).matches("\\d{4}-.*") ? null
                    : reading(c, sign(u), "today", today);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lingqian_img", "");
            m.put("lingqian_intro", "One lot each of love, wealth and career on " + today + ".");
            m.put("zhuoyue_img", "");
            m.put("zhuoyue_intro", reading == null ? "" : reading.get("1".equals(c.param("cn")) ? "summary" : "summary_en"));
            m.put("zhuoyue_name", reading == null ? "" : reading.get("name") + " column");
            return m;
        }, "constellation/talk");
        on(c -> {   // the home cards: today's reading of the caller's sign, the count of custom reminders, whether cards exist
            int sign = sign(c.user());
            Map<String, Object> today = reading(c, sign, "today", java.time.LocalDate.now());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("constellation", Map.of("name", today.get("name"), "all", today.get("all"), "summery", today.get("short_info")));
            m.put("define_num", list(c, "define").size());
            m.put("is_greetingcard", hasCards(c) ? 1 : 0);
            return m;
        }, "constellation/index");
        on(c -> Map.of("sig", "sig-" + c.uid()), "im/getsig");   // the IM UserSig the backend signs for the caller; the IM stand-in takes any
        on(c -> {   // the surprise box: the awards of the user named by nick name, each with its page (links.self)
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : users.values()) {
                if (!c.param("user").isEmpty() && c.param("user").equals(u.get("nick_name"))) {
                    for (Map<String, Object> a : list((String) u.get("user_id"), "awards")) {
                        Map<String, Object> m = new LinkedHashMap<>(a);
                        m.put("links", Map.of("self", url() + "awards-ticket/" + a.get("id")));
                        out.add(m);
                    }
                }
            }
            return out;
        }, "awards-ticket");
        on(c -> {   // no love story to show (the home shows its banner only for one)
            throw new ApiError(1, "no story");
        }, "lovestories/show");
    }

    /** The geocoder stand-in's places (nation, province, city, county as the geocoder names them; latitude, longitude). */
    private static final Object[][] GEOCODER_PLACES = {{"中国", "北京市", "", "东城区", 39.904, 116.407},
            {"中国", "上海市", "", "黄浦区", 31.230, 121.474},
            {"中国", "广东省", "广州市", "越秀区", 23.129, 113.264},
            {"中国", "广东省", "深圳市", "福田区", 22.543, 114.058},
            {"中国", "香港特别行政区", "", "中西区", 22.282, 114.158},
            {"英国", "英格兰", "伦敦", "威斯敏斯特", 51.507, -0.128},
            {"美国", "纽约州", "纽约", "曼哈顿", 40.713, -74.006},
            {"法国", "法兰西岛", "巴黎", "巴黎", 48.857, 2.352}};

    /** The signs in the app's order (constellation_names): English and Chinese name, first day (month, day). */
    private static final Object[][] SIGNS = {{"Aquarius", "水瓶座", 1, 20}, {"Pisces", "双鱼座", 2, 19}, {"Aries", "白羊座", 3, 21},
            {"Taurus", "金牛座", 4, 20}, {"Gemini", "双子座", 5, 21}, {"Cancer", "巨蟹座", 6, 22}, {"Leo", "狮子座", 7, 23},
            {"Virgo", "处女座", 8, 23}, {"Libra", "天秤座", 9, 23}, {"Scorpio", "天蝎座", 10, 24}, {"Sagittarius", "射手座", 11, 23},
            {"Capricorn", "摩羯座", 12, 22}};

    /** The sign (index into SIGNS) of u's "yyyy-MM-dd" birthday; errorCode 1 when none is stored. */
    private static int sign(Map<String, Object> u) {
        String birthday = String.valueOf(u.get("birthday"));
        if (!birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
            throw new ApiError(1, "no birthday");
        }
        String[] ymd = birthday.split("[- ]");
        int md = Integer.parseInt(ymd[1]) * 100 + Integer.parseInt(ymd[2]);
        int sign = 11;   // Capricorn: 12-22 to 01-19
        for (int i = 0; i < 11; i++) {
            if (md >= (int) SIGNS[i][2] * 100 + (int) SIGNS[i][3] && md < (int) SIGNS[i + 1][2] * 100 + (int) SIGNS[i + 1][3]) sign = i;
        }
        return sign;
    }

    /**
     * One period's reading (ConstellationDataModel) for a sign, from the sign and the period's first day: ratings 1-5 as
     * digit strings, a lucky number and colour, a matching sign, and texts that say these (Chinese where the caller's
     * language, cn, is 1).
     */
    private static Map<String, Object> reading(Call c, int sign, String period, java.time.LocalDate from) {
        Random r = new Random((SIGNS[sign][0] + "/" + period + "/" + from).hashCode());
        int all = 1 + r.nextInt(5), love = 1 + r.nextInt(5), cause = 1 + r.nextInt(5), money = 1 + r.nextInt(5);
        Object[] match = SIGNS[(sign + 1 + r.nextInt(11)) % 12];
        boolean zh = "1".equals(c.param("cn"));
        String[] colors = zh ? new String[]{"红色", "橙色", "黄色", "绿色", "蓝色", "紫色", "白色"}
                : new String[]{"red", "orange", "yellow", "green", "blue", "purple", "white"};
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", zh ? SIGNS[sign][1] : SIGNS[sign][0]);
        m.put("all", String.valueOf(all));
        m.put("love", String.valueOf(love));
        m.put("cause", String.valueOf(cause));
        m.put("money", String.valueOf(money));
        m.put("summary", SIGNS[sign][1] + " " + from + "起：综合" + all + "分，爱情" + love + "分，事业" + cause + "分，财运" + money + "分。");
        m.put("summary_en", SIGNS[sign][0] + ", " + period + " from " + from + ": overall " + all + ", love " + love + ", work "
                + cause + ", money " + money + " of 5.");
        m.put("short_info", SIGNS[sign][1] + "综合" + all + "分");
        m.put("short_info_en", SIGNS[sign][0] + ": " + all + " of 5 " + period);
        m.put("love_sum", zh ? "爱情" + love + "分" : "Love " + love + " of 5");
        m.put("cause_sum", zh ? "事业" + cause + "分" : "Work " + cause + " of 5");
        m.put("money_sum", zh ? "财运" + money + "分" : "Money " + money + " of 5");
        m.put("luck_number", String.valueOf(1 + r.nextInt(9)));
        m.put("luck_color", colors[r.nextInt(colors.length)]);
        m.put("match_friend", match[1]);
        m.put("match_friend_en", match[0]);
        m.put("match_friend_en_sort", match[0]);
        return m;
    }

    private List<Map<String, Object>> cardsFor(Call c, boolean received) {
        String me = c.uid();
        String phone = String.valueOf(c.user().get("mobilephone"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> card : list("cards", "all")) {
            if (received) {
                String to = String.valueOf(card.get("receivers"));
                if ((to.contains(phone) || to.contains("\"" + me + "\"")) && !card.containsKey("deleted_by_" + me)) {
                    out.add(card);
                }
            } else if (me.equals(card.get("senderId")) && !card.containsKey("deleted_by_sender")) {
                out.add(card);
            }
        }
        return out;
    }

    /** Whether the caller has received or sent a card. */
    private boolean hasCards(Call c) {
        return !cardsFor(c, true).isEmpty() || !cardsFor(c, false).isEmpty();
    }

    private Map<String, Object> contacts(Call c, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("info", list(c, name));
        return m;
    }

    /** contact is a JSON array (or one object) of contacts; each replaces the one with its phone. */
    private Object saveContacts(Call c, String name) {
        List<Map<String, Object>> all = list(c, name);
        String json = c.param("contact").trim();
        List<Map<String, Object>> given = new ArrayList<>();
        if (json.startsWith("[")) {
            for (Object o : gson.fromJson(json, List.class)) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                given.add(m);
            }
        } else if (json.startsWith("{")) {
            @SuppressWarnings("unchecked") Map<String, Object> m = gson.fromJson(json, Map.class);
            given.add(m);
        }
        for (Map<String, Object> m : given) {
            Object phone = m.containsKey("tel") ? m.get("tel") : m.get("phone");
            all.removeIf(o -> phone != null && phone.equals(o.containsKey("tel") ? o.get("tel") : o.get("phone")));
            all.add(m);
        }
        return null;
    }

    private Object delContact(Call c, String name) {
        String phone = c.param("contact");
        list(c, name).removeIf(o -> phone.equals(String.valueOf(o.containsKey("tel") ? o.get("tel") : o.get("phone"))));
        return contacts(c, name);
    }

    /** The couple's footprint places (shared by both partners through the talk id). */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> footprint(Call c) {
        Map<String, Object> p = pairOf(c.uid());
        String owner = p == null ? c.uid() : "talk" + p.get("talkId");
        Map<String, Object> f = docs.computeIfAbsent(owner + "/footprint", k -> new LinkedHashMap<>());
        return (List<Map<String, Object>>) f.computeIfAbsent("list", k -> new ArrayList<Map<String, Object>>());
    }

    /** The footprint picker's places: id, name, pid (0 = a province or continent), type (1 China, 2 abroad), location "lng,lat". */
    private static final Object[][] PLACES = {
            {11, "Beijing", 0, 1, ""}, {31, "Shanghai", 0, 1, ""}, {44, "Guangdong", 0, 1, ""},
            {1101, "Beijing", 11, 1, "116.40,39.90"}, {3101, "Shanghai", 31, 1, "121.47,31.23"},
            {4401, "Guangzhou", 44, 1, "113.26,23.13"}, {4403, "Shenzhen", 44, 1, "114.06,22.54"},
            {901, "Asia", 0, 2, ""}, {902, "Europe", 0, 2, ""},
            {90101, "Japan", 901, 2, "139.69,35.69"}, {90201, "France", 902, 2, "2.35,48.86"}};

    private static Map<String, Object> placeAt(Object[] row) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", row[0]);
        m.put("name", row[1]);
        m.put("pid", row[2]);
        m.put("type", row[3]);
        m.put("location", row[4]);
        return m;
    }

    /** A city or country (not a province or continent) whose field equals value, else null. */
    private static Map<String, Object> place(String field, Object value) {
        for (Object[] row : PLACES) {
            Map<String, Object> m = placeAt(row);
            if (!Integer.valueOf(0).equals(m.get("pid")) && value.equals(m.get(field))) {
                return m;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> placesUnder(int pid, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] row : PLACES) {
            if (row[2].equals(pid) && (type < 0 || row[3].equals(type))) {
                out.add(placeAt(row));
            }
        }
        return out;
    }

    private static List<Map<String, Object>> placesOfType(int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object[] row : PLACES) {
            if (!row[2].equals(0) && row[3].equals(type)) {
                out.add(placeAt(row));
            }
        }
        return out;
    }
}
