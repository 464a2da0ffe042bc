/*
 * Stand-in for the game's servers (passport, login, pay, paycheck and appdata hosts of
 * com.q1.sdk.abroad.http.Router in the debug environment, http://<name>.4g.vendor.example:800/).
 * A small HTTP server on the JDK's com.sun.net.httpserver answering the Router.Cmd commands the
 * SDK sends, with the JSON fields its entity classes read, made from each request's own values
 * and kept state: users by UUID (guest) or by UserType+OpenID, the sessions it issued, which
 * third-party account is bound to which user, numbered orders, confirms and log posts.
 * Every request is kept (requests(), await()) and printed as "[server] <cmd> {params} -> {answer}".
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class GameServer {

    /** Router.Cmd paths this server answers; a request path is matched on its tail. */
    static final String[] COMMANDS = {"MGetConfigData", "MUserLogOnV2", "MGJUserLogOn",
            "MGJUserBindMuti", "MRefreshToken", "MOrderAdd", "GooglePlay/PayOrderConfirm",
            "HuaWei/PayOrderConfirm", "OneStore/PayOrderConfirm", "Amazon/PayOrderConfirm",
            "AppLog/AddAppStartLog", "AppLog/AddAppLoginLog"};

    /** One request as received, with the answer it got. */
    public static final class Request {
        public final String cmd, method, host;
        public final Map<String, String> params;
        public final String response;
        public final int code;
        boolean taken;

        Request(String cmd, String method, String host, Map<String, String> params, JSONObject response) {
            this.cmd = cmd;
            this.method = method;
            this.host = host;
            this.params = Collections.unmodifiableMap(params);
            this.response = response.toString();
            this.code = response.optInt("code");
        }

        public String get(String key) {
            return params.get(key);
        }

        public JSONObject responseJson() {
            try {
                return new JSONObject(response);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String toString() {
            return cmd + " " + new JSONObject(params) + " -> " + response;
        }
    }

    private final int requestedPort;
    private final String appKey, payKey, logKey;
    private HttpServer server;
    private ExecutorService executor;

    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Deque<Integer>> failures = new HashMap<>();
    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, String> users = new HashMap<>();           // user id -> UUID (guest) or null
    private final Map<String, String> guests = new HashMap<>();          // UUID -> user id
    private final Map<String, String> accounts = new HashMap<>();        // "UserType:OpenID" -> user id
    private final Map<String, String> sessions = new HashMap<>();        // session token -> user id
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>(); // orderid -> params
    private final Map<String, Map<String, String>> confirms = new LinkedHashMap<>(); // cmd|purchase -> params
    private int nextUser = 100001, nextOrder = 80000001;

    /** Debug keys: pay key and log key "12345678" (HttpHelper.orderConfirm, Q1Utils.appLogKey). */
    public GameServer(int port, String appKey) {
        this(port, appKey, "12345678", "12345678");
    }

    public GameServer(int port, String appKey, String payKey, String logKey) {
        this.requestedPort = port;
        this.appKey = appKey;
        this.payKey = payKey;
        this.logKey = logKey;
        config.put("TryUserEnable", "1");
        config.put("TryUserBindBeforePay", "1");
        config.put("TryUserRegTip", "0");
        config.put("GJ_TryUserBindTip", "0");
        config.put("ShowUserProtocolURL", "1");
        config.put("RealNameAuthentAfterRegister1", "0");
        config.put("RealNameAuthentAfterLogin1", "0");
        config.put("ServiceURL", "http://kf.support.example/?GameID={GameID}");
        config.put("UserProtocolURL", "http://passport.4g.vendor.example:800/protocol.html?GameID={GameID}");
        config.put("PrivacyPolicyURL", "http://passport.4g.vendor.example:800/privacy.html?GameID={GameID}");
        config.put("UserProtocolVer", "1");
    }

    // ---- control -------------------------------------------------------------------------

    /** Binds 127.0.0.1:port (port 0 picks a free one) and starts answering. */
    public synchronized GameServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 50);
        } catch (IOException e) {
            throw new UncheckedIOException("game server stand-in: cannot bind port " + requestedPort, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        System.out.println("[server] listening on 127.0.0.1:" + port());
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int port() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    /** The next answer to cmd (e.g. "MOrderAdd") carries this code and changes no state. */
    public synchronized void failNext(String cmd, int code) {
        failures.computeIfAbsent(cmd, k -> new ArrayDeque<>()).add(code);
    }

    /** Sets (or, with null, removes) a MGetConfigData key/value; "{GameID}" is replaced. */
    public synchronized void setConfig(String key, String value) {
        if (value == null) config.remove(key);
        else config.put(key, value);
    }

    // ---- inspection ----------------------------------------------------------------------

    /** All requests so far, in arrival order (a copy). */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Requests for one command ("MUserLogOnV2", "AppLog/AddAppStartLog", ...). */
    public synchronized List<Request> requests(String cmd) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) if (r.cmd.equals(cmd)) out.add(r);
        return out;
    }

    public synchronized void clearRequests() {
        requests.clear();
    }

    /**
     * Waits up to timeoutMillis for a request of cmd that no earlier await returned, and returns
     * it (oldest first); null on timeout. The SDK sends from background threads.
     */
    public Request await(String cmd, long timeoutMillis) {
        return await(r -> r.cmd.equals(cmd), timeoutMillis);
    }

    /** Same, for the first not yet returned request the predicate accepts. */
    public synchronized Request await(Predicate<Request> filter, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (Request r : requests) {
                if (!r.taken && filter.test(r)) {
                    r.taken = true;
                    return r;
                }
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /** The user id a third-party account (UserType, OpenID) is bound to, or null. */
    public synchronized String userOfAccount(String userType, String openId) {
        return accounts.get(userType + ":" + openId);
    }

    /** The user id of a session this server issued, or null. */
    public synchronized String userOfSession(String session) {
        return sessions.get(session);
    }

    /** The params of an order made by MOrderAdd, or null. */
    public synchronized Map<String, String> order(String orderId) {
        Map<String, String> o = orders.get(orderId);
        return o == null ? null : Collections.unmodifiableMap(o);
    }

    // ---- HTTP ----------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        JSONObject answer;
        int status = 200;
        String path = ex.getRequestURI().getPath();
        String cmd = null;
        for (String c : COMMANDS) if (path.endsWith("/" + c)) cmd = c;
        Map<String, String> params = new LinkedHashMap<>();
        try {
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JSONObject json = new JSONObject(text);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    params.put(k, String.valueOf(json.get(k)));
                }
            }
            if (cmd == null && path.endsWith(".html")) {
                page(ex, path);   // the config's protocol and privacy pages
                return;
            } else if (cmd == null) {
                status = 404;
                cmd = path;
                answer = reply(-1, "unknown command " + path);
            } else {
                synchronized (this) {
                    Deque<Integer> q = failures.get(cmd);
                    Integer forced = q == null ? null : q.poll();
                    answer = forced != null ? reply(forced, "error " + forced + " (set by the test)")
                            : answer(cmd, params);
                }
            }
        } catch (Exception e) {
            answer = reply(-1, "bad request: " + e);
            if (cmd == null) cmd = path;
        }
        Request r = new Request(cmd, ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), params, answer);
        synchronized (this) {
            requests.add(r);
            notifyAll();
        }
        System.out.println("[server] " + r);
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void page(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] out = ("<html><body><h1>" + name + "</h1><p>Stand-in page of the game's server.</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        System.out.println("[server] page " + path);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** key=value&... with URL-encoded values: split on & and the first =, then decoded. */
    private static void parseQuery(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) return;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- commands (called holding the lock) ------------------------------------------------

    private JSONObject answer(String cmd, Map<String, String> p) throws Exception {
        switch (cmd) {
            case "MGetConfigData": return config(p);
            case "MUserLogOnV2": return login(p);
            case "MGJUserLogOn": return thirdLogin(p);
            case "MGJUserBindMuti": return bind(p);
            case "MRefreshToken": return refresh(p);
            case "MOrderAdd": return order(p);
            case "AppLog/AddAppStartLog": return startLog(p);
            case "AppLog/AddAppLoginLog": return loginLog(p);
            default: return confirm(cmd, p);
        }
    }

    private JSONObject config(Map<String, String> p) throws Exception {
        JSONObject bad = check(p, md5(v(p, "GameID") + v(p, "UUID") + v(p, "time") + appKey),
                "GameID", "UUID", "time");
        if (bad != null) return bad;
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> e : config.entrySet()) {
            data.put(new JSONObject().put("Key", e.getKey())
                    .put("Value", e.getValue().replace("{GameID}", v(p, "GameID"))));
        }
        return ok().put("data", data);
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        String name = v(p, "username");
        String uuid = v(p, "UUID");
        if (!name.isEmpty()) {
            JSONObject bad = check(p, md5(v(p, "GameID") + uuid + name + v(p, "Password") + v(p, "time") + appKey),
                    "GameID", "UUID", "username", "Password", "time");
            // No command of the SDK registers a named account, so none exists here.
            return bad != null ? bad : reply(3, "account " + name + " does not exist");
        }
        JSONObject bad = check(p, md5(v(p, "GameID") + uuid + v(p, "time") + appKey), "GameID", "UUID", "time");
        if (bad != null) return bad;
        String id = guests.get(uuid);
        if (id == null) {
            id = newUser(uuid);
            guests.put(uuid, id);
        }
        return loginAnswer(id, p);
    }

    private JSONObject thirdLogin(Map<String, String> p) throws Exception {
        String type = v(p, "UserType"), openId = v(p, "OpenID");
        JSONObject bad = check(p, md5(v(p, "GameID") + v(p, "UUID") + type + v(p, "APPID") + v(p, "Token")
                + openId + v(p, "time") + appKey), "GameID", "UUID", "UserType", "APPID", "Token", "OpenID", "time");
        if (bad != null) return bad;
        String id = accounts.get(type + ":" + openId);
        if (id == null) {
            id = newUser(null);
            accounts.put(type + ":" + openId, id);
        }
        return loginAnswer(id, p);
    }

    private JSONObject bind(Map<String, String> p) throws Exception {
        String type = v(p, "UserType"), openId = v(p, "OpenID");
        JSONObject bad = check(p, md5(v(p, "GameID") + v(p, "UUID") + type + v(p, "APPID") + v(p, "Token")
                        + openId + v(p, "time") + appKey),
                "GameID", "UUID", "UserType", "APPID", "Token", "LoginToken", "OpenID", "time");
        if (bad != null) return bad;
        String user = sessions.get(v(p, "LoginToken"));
        if (user == null) return reply(3, "session is not valid");
        String key = type + ":" + openId;
        String owner = accounts.get(key);
        int userType = Integer.parseInt(type);
        if (owner != null && !owner.equals(user) && !"1".equals(v(p, "IsReplace"))) {
            return reply(6, "account is already bound to user " + owner)
                    .put("usertype", userType).put("binddata", openId).put("canbind", 0);
        }
        accounts.put(key, user);
        return ok().put("usertype", userType).put("binddata", openId).put("canbind", 1).put("user", user);
    }

    private JSONObject refresh(Map<String, String> p) throws Exception {
        JSONObject bad = check(p, md5(v(p, "GameID") + v(p, "UUID") + v(p, "time") + appKey),
                "GameID", "UUID", "Token", "time");
        if (bad != null) return bad;
        String user = sessions.get(v(p, "Token"));
        if (user == null) return reply(3, "session is not valid");
        return ok().put("token", newSession(user)).put("openinfo", openInfo(user));
    }

    private JSONObject order(Map<String, String> p) throws Exception {
        String user = v(p, "UserID");
        JSONObject bad = check(p, md5(user + appKey), "GameID", "UserID", "PayNum", "OrderItem", "OrderNO");
        if (bad != null) return bad;
        if (!users.containsKey(user)) return reply(4, "user " + user + " does not exist");
        String orderId = String.valueOf(nextOrder++);
        orders.put(orderId, new LinkedHashMap<>(p));
        return ok().put("orderid", orderId);
    }

    private JSONObject confirm(String cmd, Map<String, String> p) throws Exception {
        String gameId = v(p, "GameID"), ext = v(p, "ext"), time = v(p, "time");
        JSONObject bad;
        String purchase;
        if (cmd.startsWith("Amazon/")) {
            purchase = v(p, "receiptId");
            bad = check(p, md5(String.format("ext=%s&gameid=%s&packageName=%s&receiptid=%s&time=%s&userid=%s&%s",
                    ext, gameId, v(p, "packageName"), purchase, time, v(p, "amazonUserId"), payKey)),
                    "GameID", "amazonUserId", "receiptId", "packageName", "time");
        } else {
            purchase = v(p, "purchasedata");
            bad = check(p, md5(String.format("datasign=%s&ext=%s&gameid=%s&purchasedata=%s&time=%s&%s",
                    v(p, "datasign"), ext, gameId, purchase, time, payKey)),
                    "GameID", "purchasedata", "datasign", "time");
        }
        if (bad != null) return bad;
        boolean again = confirms.containsKey(cmd + "|" + purchase);
        confirms.put(cmd + "|" + purchase, new LinkedHashMap<>(p));
        // A purchase confirmed before is answered 1 again, so the client consumes it.
        return reply(1, again ? "already confirmed" : "confirmed");
    }

    private JSONObject startLog(Map<String, String> p) throws Exception {
        String raw = String.join("_", o(p, "PID"), o(p, "APPID"), o(p, "OS"), o(p, "MOD"), o(p, "VER"),
                o(p, "MAC"), o(p, "UUID"), o(p, "RADID"), o(p, "RSID"), o(p, "StartTime"), logKey);
        JSONObject bad = checkWith(p, "Sign", md5(raw), "action");
        return bad != null ? bad : ok();
    }

    private JSONObject loginLog(Map<String, String> p) throws Exception {
        String raw = String.join("_", o(p, "APPID"), o(p, "MAC"), o(p, "UUID"), o(p, "RADID"), o(p, "RSID"),
                o(p, "LoginTime"), o(p, "ServerID"), logKey);
        JSONObject bad = checkWith(p, "Sign", md5(raw), "Action");
        return bad != null ? bad : ok();
    }

    // ---- helpers --------------------------------------------------------------------------

    private String newUser(String uuid) {
        String id = String.valueOf(nextUser++);
        users.put(id, uuid);
        return id;
    }

    private String newSession(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** A guest user is a trial account until a third-party account is bound to it. */
    private boolean isTrial(String user) {
        return users.get(user) != null && !accounts.containsValue(user);
    }

    private String openInfo(String user) throws Exception {
        return new JSONObject().put("UserID", user).put("istry", isTrial(user) ? 1 : 0).toString();
    }

    private JSONObject loginAnswer(String user, Map<String, String> p) throws Exception {
        int pid;
        try {
            pid = Integer.parseInt(v(p, "PID"));
        } catch (NumberFormatException e) {
            pid = 0;
        }
        return ok().put("pid", pid).put("user", user).put("session", newSession(user))
                .put("istry", isTrial(user) ? 1 : 0).put("non_kid", 0).put("isbindphone", 0)
                .put("isbindemail", 0).put("openinfo", openInfo(user)).put("usertypelist", "0");
    }

    /**
     * A required field missing or empty gives -1, then a sign other than expected gives 2; null
     * when the request is good.
     */
    private static JSONObject checkWith(Map<String, String> p, String signKey, String expectedSign, String... required) {
        for (String k : required) {
            if (v(p, k).isEmpty()) return reply(-1, "missing parameter " + k);
        }
        if (v(p, signKey).isEmpty()) return reply(-1, "missing parameter " + signKey);
        if (!expectedSign.equals(v(p, signKey))) return reply(2, "sign error");
        return null;
    }

    private static JSONObject check(Map<String, String> p, String expectedSign, String... required) {
        return checkWith(p, "sign", expectedSign, required);
    }

    /** A param, "" when absent (the SDK leaves null values out of a GET). */
    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s;
    }

    /** A posted field as BcReporter's sign reads it: an absent one is "null". */
    private static String o(Map<String, String> p, String k) {
        return String.valueOf(p.get(k));
    }

    private static JSONObject ok() throws Exception {
        return reply(1, "ok");
    }

    private static JSONObject reply(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
