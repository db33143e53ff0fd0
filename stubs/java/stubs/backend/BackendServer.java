// Stand-in for the SDK's backend (sign-in and billing service): a plain replacement so the project's code runs; not the vendor's code.
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * http :80 and https :443 on 127.0.0.1, one handler; route key = "ct/ac" (or "ct") of the query, else the last two
 * path segments ("collect/track", "attribution/report", "yisdk/notice.json"). Every request is recorded by route key.
 * Init answer, maintenance window and attribution answer come from the data file (system property backend.data).
 */
public class BackendServer {
    private static final String DEFAULT_DATA = System.getProperty("backend.data", "stubs/backend-data.json");
    private static HttpServer http;
    private static HttpsServer https;
    private static String dataPath = DEFAULT_DATA;
    private static final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private static final Map<String, String> users = new HashMap<>();      // game_id|UC account -> user_id
    private static final Pattern UC_SID = Pattern.compile("sid_[0-9]+_([0-9a-f]+)_[0-9]+");
    private static final Map<String, String> orders = new HashMap<>();     // order_id -> user_id
    private static final Set<String> paid = new HashSet<>();
    private static final Set<String> verified = new HashSet<>();

    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", BackendServer::handle);
            http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
            http.start();
            String ks = System.getProperty("backend.keystore", "target/backend.p12");
            if (!new File(ks).exists()) {
                System.err.println("BackendServer: no keystore " + ks + ", https off");
                return;
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new FileInputStream(ks), "changeit".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", BackendServer::handle);
            https.setExecutor(http.getExecutor());
            https.start();
        } catch (Exception e) {
            throw new IllegalStateException("BackendServer start failed", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("BackendServer running (data " + dataPath + ")");
        Thread.currentThread().join();
    }

    public static synchronized List<Map<String, String>> requests(String route) {
        return new ArrayList<>(requests.getOrDefault(route, new ArrayList<>()));
    }

    public static synchronized void markPaid(String orderId) {
        paid.add(orderId);
    }

    public static synchronized void useData(String path) {
        dataPath = path;
    }

    public static synchronized void reset() {
        requests.clear();
        users.clear();
        orders.clear();
        paid.clear();
        verified.clear();
        dataPath = DEFAULT_DATA;
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String answer;
        try {
            answer = answer(p, ex.getRequestURI().getPath());
        } catch (Exception e) {
            answer = err(500, "server error: " + e);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static synchronized String answer(Map<String, String> p, String path) throws Exception {
        String ct = p.get("ct"), ac = p.get("ac");
        String route;
        if (ct != null) {
            route = ac == null ? ct : ct + "/" + ac;
        } else {
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            route = seg.length < 2 ? seg[seg.length - 1] : seg[seg.length - 2] + "/" + seg[seg.length - 1];
        }
        requests.computeIfAbsent(route, k -> new ArrayList<>()).add(p);
        String game = p.getOrDefault("game_id", "");
        String user = p.getOrDefault("user_id", "");
        switch (route) {
            case "yisdk/notice.json":
                return ok(orEmpty(member(readData(), "notice")));
            case "addiction/heartbeat":
                return empty(p.get("user")) || empty(p.get("server")) ? err(1, "user or server is empty") : ok("{}");
            case "collect/track":
                return empty(p.get("event")) ? err(1, "event is empty") : ok("{}");
            case "attribution/report":
                return empty(p.get("event")) || empty(p.get("app_id")) ? err(1, "event or app_id is empty") : ok(orEmpty(member(readData(), "attribution")));
            case "notify":
                return empty(p.get("channel")) ? err(1, "channel is empty") : ok("{}");
        }
        if (empty(game)) {
            return err(1, "game_id is empty");
        }
        switch (route) {
            case "loadlog/active":
                if (empty(p.get("device_id"))) {
                    return err(1, "device_id is empty");
                }
                return ok("{\"device_uuid\":" + q(deviceUuid(p)) + "}");
            case "init":
                return ok(orEmpty(member(readData(), "init")));
            case "union/login": {
                String data = p.get("data");
                String sid = data != null ? unquote(member(data, "sid")) : p.get("uid");
                if (empty(sid)) {
                    return err(1001, "sid is empty");
                }
                // As UC's server does: a sid is verified to the UC account it belongs to; a uid alone is the account.
                Matcher session = UC_SID.matcher(sid);
                if (data != null && !session.matches()) {
                    return err(1001, "sid is invalid");
                }
                String account = data != null ? session.group(1) : sid;
                String key = game + "|" + account;
                boolean fresh = !users.containsKey(key);
                if (fresh) {
                    users.put(key, String.valueOf(100001 + users.size()));
                }
                String uid = users.get(key);
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                return ok("{\"user_id\":" + q(uid) + ",\"is_register\":" + q(fresh ? "1" : "0")
                        + ",\"guid\":" + q(uuid("guid|" + uid)) + ",\"user_uuid\":" + q(uuid("user|" + uid))
                        + ",\"cp_ext\":" + q("user_id=" + uid + "&timestamp=" + ts)
                        + ",\"new_sign\":" + q(md5(uid + "|" + ts + "|" + game)) + ",\"timestamp\":" + q(ts)
                        + ",\"device_uuid\":" + q(deviceUuid(p)) + ",\"from_id\":" + q(p.getOrDefault("from_id", ""))
                        + ",\"sdk_channel\":" + q(p.getOrDefault("platform", ""))
                        + ",\"ext\":{\"channel_uid\":" + q(md5("channel|" + account).substring(0, 16)) + "}}");
            }
            case "union/make_order": {
                if (!users.containsValue(user)) {
                    return err(2001, "用户不存在");
                }
                int amount = parseInt(p.get("amount"));
                if (amount <= 0) {
                    return err(2002, "金额错误");
                }
                String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + orders.size());
                orders.put(orderId, user);
                String account = unquote(member(p.getOrDefault("ext", "{}"), "accountId"));
                return ok("{\"order_id\":" + q(orderId) + ",\"pay_amount\":" + amount
                        + ",\"ext\":{\"sign\":" + q(md5(orderId + "|" + amount + "|" + account)) + "}}");
            }
            case "pay/make_order":
            case "order/pay_status": {
                String orderId = p.getOrDefault("order_id", "");
                if (!orders.containsKey(orderId)) {
                    return err(3001, "订单不存在");
                }
                if (route.equals("pay/make_order")) {
                    return user.equals(orders.get(orderId)) ? ok("{\"order_id\":" + q(orderId) + "}") : err(3002, "用户不匹配");
                }
                return ok("{\"status\":" + q(paid.contains(orderId) ? "1" : "0") + "}");
            }
            case "role/add":
            case "role/login":
            case "role/level":
                if (!users.containsValue(user)) {
                    return err(2001, "用户不存在");
                }
                if (empty(p.get("role_id")) || empty(p.get("server_id"))) {
                    return err(4001, "role_id or server_id is empty");
                }
                return ok(route.equals("role/level") ? "{}" : "{\"role_uuid\":" + q(uuid(game + "|" + p.get("server_id") + "|" + p.get("role_id"))) + "}");
            case "user/real_name":
                if (!users.containsValue(user)) {
                    return err(2001, "用户不存在");
                }
                if ("2".equals(p.get("mode"))) {
                    return verified.contains(user) ? ok("{}") : err(5001, "未实名");
                }
                if (empty(p.get("real_name")) || p.getOrDefault("id_card", "").length() != 18) {
                    return err(5002, "姓名或身份证号错误");
                }
                verified.add(user);
                return ok("{}");
            default:
                return err(404, "unknown route " + route);
        }
    }

    private static String readData() throws java.io.IOException {
        return new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
    }

    private static String deviceUuid(Map<String, String> p) throws Exception {
        return uuid("device|" + p.getOrDefault("game_id", "") + "|" + p.getOrDefault("device_id", ""));
    }

    private static String ok(String data) {
        return "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}";
    }

    private static String err(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + q(msg) + ",\"data\":{}}";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String orEmpty(String json) {
        return json == null ? "{}" : json;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String uuid(String s) {
        return UUID.nameUUIDFromBytes(s.getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String unquote(String v) {
        return v != null && v.startsWith("\"") ? v.substring(1, v.length() - 1) : v;
    }

    /** Raw JSON text of a top-level member of a JSON object, or null. */
    static String member(String json, String key) {
        int depth = 0;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '"') {
                int end = endOfString(json, i);
                int j = end + 1;
                while (j < json.length() && Character.isWhitespace(json.charAt(j))) j++;
                if (depth == 1 && j < json.length() && json.charAt(j) == ':' && json.substring(i + 1, end).equals(key)) {
                    return json.substring(j + 1, endOfValue(json, j + 1)).trim();
                }
                i = end;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        }
        return null;
    }

    private static int endOfString(String s, int i) {
        for (i++; s.charAt(i) != '"'; i++) {
            if (s.charAt(i) == '\\') i++;
        }
        return i;
    }

    private static int endOfValue(String s, int i) {
        int depth = 0;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                i = endOfString(s, i);
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                if (depth == 0) return i;
                depth--;
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
        return i;
    }
}
