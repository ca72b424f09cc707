/*
 * Stand-in for the app's backend server and for the ship's portal gateway, neither of which can be
 * had. It answers every path of UserHttpHelper under any prefix (/Vessel, /Service, /Servicezj,
 * /Portal, /Portalzj...), the GET DrcomSrv/DrcomService probe of connectDrcom, and the portal
 * gateway that the Jni stand-in dials (/drcom/...). It listens at ports 8080 and 8088 on the address
 * that the app's server names point at (stubs/hosts: 127.0.0.1; 127.0.0.1 when they are unknown),
 * keeps its data in State (seeded from stubs/server/seed.json) and answers in the JSON shapes of
 * com.talviren.httplib.resp: reCode "00" on success, another code with reMsg on a bad input, "66"
 * for an unknown token. No payment is ever completed here. Start it alone with main, or in tests
 * with start(); reset(), lastCode(mobile), ship(field, value), lastParam(path, name),
 * account(mobile) and message(...) are the tests' hooks.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    public static final int[] PORTS = {8080, 8088};
    static final String ADDRESS = address();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final Map<String, Function<Req, JsonObject>> ROUTES = new HashMap<>();
    /** The parameters of the last request to each path, for the lastParam hook. */
    private static final Map<String, Map<String, List<String>>> LAST = new HashMap<>();
    private static boolean started;

    static {
        UserApi.register(ROUTES);
        ServiceApi.register(ROUTES);
        SysApi.register(ROUTES);
        ROUTES.put("/stub/reset", r -> {
            State.reset();
            LAST.clear();
            return ok();
        });
        ROUTES.put("/stub/last", r -> {
            JsonObject o = ok();
            List<String> v = LAST.getOrDefault(r.p("path"), new HashMap<>()).get(r.p("name"));
            o.addProperty("value", v == null ? null : v.get(0));
            return o;
        });
        ROUTES.put("/stub/code", r -> {
            JsonObject o = ok();
            o.addProperty("code", State.codes.get(r.p("mobile")));
            return o;
        });
        ROUTES.put("/stub/ship", r -> {
            JsonObject ship = State.db.getAsJsonObject("ship");
            r.params.forEach((name, values) -> {
                if (values.get(0).isEmpty()) {
                    ship.remove(name);
                } else {
                    ship.addProperty(name, values.get(0));
                }
            });
            return ok();
        });
        ROUTES.put("/stub/noStartPage", r -> {
            State.db.remove("startPage");
            return ok();
        });
        ROUTES.put("/stub/account", r -> {
            JsonObject o = ok();
            o.add("account", State.account(r.p("mobile")).deepCopy());
            return o;
        });
        ROUTES.put("/stub/message", r -> {
            JsonObject m = new JsonObject();
            m.addProperty("type", r.p("type"));
            m.addProperty("content", r.p("content"));
            m.addProperty("addTime", r.p("addTime") == null ? System.currentTimeMillis() : Long.parseLong(r.p("addTime")));
            m.addProperty("url", r.p("url"));
            State.list(State.account(r.p("mobile")), "messages").asList().add(0, m);
            return ok();
        });
    }

    private StubServer() {
    }

    private static String address() {
        try {
            return InetAddress.getByName("app.vessel.example").getHostAddress();
        } catch (UnknownHostException e) {
            return "127.0.0.1";
        }
    }

    /** Starts it alone: java -cp ... stubserver.StubServer */
    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    /**
     * Listens at both ports once; later calls do nothing. A port already bound by an earlier start
     * (e.g. from another class loader of the same JVM) is left to it. The servers are made on a
     * daemon thread, so their threads are daemons too and never keep a JVM from ending.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        synchronized (State.class) {
            State.reset();
        }
        Thread starter = new Thread(StubServer::listen, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void listen() {
        for (int port : PORTS) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(ADDRESS, port), 0);
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                log("listening on " + ADDRESS + ":" + port);
            } catch (BindException e) {
                log("port " + port + " already bound, keeping the server there");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Test hook: puts the serving instance's state back to the seed. */
    public static void reset() {
        start();
        hook("reset");
    }

    /** Test hook: the last SMS code that /app/user/sendcode sent to the mobile, or null. */
    public static String lastCode(String mobile) {
        start();
        JsonObject o = hook("code?mobile=" + enc(mobile));
        return o.has("code") ? o.get("code").getAsString() : null;
    }

    /** Test hook: sets a field of the ship's status that /app/user/moon answers (an empty value drops it) until the next reset. */
    public static void ship(String field, String value) {
        start();
        hook("ship?" + enc(field) + "=" + enc(value));
    }

    /** Test hook: a parameter of the last request to path (e.g. "/app/user/login"), or null. */
    public static String lastParam(String path, String name) {
        start();
        JsonObject o = hook("last?path=" + enc(path) + "&name=" + enc(name));
        return o.has("value") ? o.get("value").getAsString() : null;
    }

    /** Test hook: no start page is set until the next reset. */
    public static void noStartPage() {
        start();
        hook("noStartPage");
    }

    /** Test hook: the account of the mobile as kept here (user record, own records, what the app reported). */
    public static JsonObject account(String mobile) {
        start();
        return hook("account?mobile=" + enc(mobile)).getAsJsonObject("account");
    }

    /**
     * Test hook: a new message (type "0" system, "1" activity) for the account of the mobile, kept
     * first, as the backend keeps one before it pushes it; addTime in epoch ms, null for now.
     */
    public static void message(String mobile, String type, String content, String url, Long addTime) {
        start();
        hook("message?mobile=" + enc(mobile) + "&type=" + enc(type) + "&content=" + enc(content) + "&url=" + enc(url)
                + (addTime == null ? "" : "&addTime=" + addTime));
    }

    /* The hooks go over http, so they reach the instance that holds the ports whichever class loader started it. */
    private static JsonObject hook(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + ADDRESS + ":" + PORTS[0] + "/stub/" + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    /* ---------------- one exchange ---------------- */

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            if (req.path.startsWith("/files/") && !req.path.equals("/files/")) {
                String name = req.path.substring("/files/".length());
                byte[] data;
                synchronized (State.class) {
                    data = State.files.get(name);
                }
                String type = URLConnection.guessContentTypeFromName(name);
                send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, type == null ? "application/octet-stream" : type);
                return;
            }
            JsonObject out;
            synchronized (State.class) {
                if (!req.path.startsWith("/stub/")) {
                    LAST.put(req.path, req.params);
                }
                Function<Req, JsonObject> route = ROUTES.get(req.path);
                if (route == null && req.path.startsWith("/drcom/")) {
                    route = PortalApi::handle;
                }
                try {
                    out = route == null ? fail("04", "no such path: " + req.path) : route.apply(req);
                } catch (Fail f) {
                    out = fail(f.code, f.getMessage());
                }
            }
            String code = out.get("reCode").getAsString();
            log(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code);
            send(ex, "04".equals(code) ? 404 : 200, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("reCode", "00");
        o.addProperty("reMsg", "success");
        return o;
    }

    static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("reCode", code);
        o.addProperty("reMsg", msg);
        return o;
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A failing answer: reCode and reMsg. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * One request as the app sends it (xUtils RequestParams): the query string, a form-urlencoded
     * or multipart body; path is what follows the server prefix (/app/..., /drcom/...).
     */
    static final class Req {
        final String method;
        final String path;
        /** Scheme, host and prefix the request came in under, e.g. http://app.vessel.example:8080/Vessel. */
        final String base;
        final String remote;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            String full = ex.getRequestURI().getPath();
            int at = -1;
            for (String mark : new String[]{"/app/", "/drcom/", "/DrcomSrv/", "/files/", "/stub/"}) {
                int i = full.indexOf(mark);
                if (i >= 0 && (at < 0 || i < at)) {
                    at = i;
                }
            }
            path = at < 0 ? full : full.substring(at);
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? ADDRESS + ":" + ex.getLocalAddress().getPort() : host)
                    + (at < 0 ? "" : full.substring(0, at));
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String raw) {
            if (raw == null) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                add(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) {
                    continue;
                }
                byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    files.put(name.group(1), data);
                } else {
                    add(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
        }

        private void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        /** The first value of a parameter, or null. */
        String p(String name) {
            List<String> v = params.get(name);
            return v == null ? null : v.get(0);
        }

        /** Every value of a parameter (a List is sent as the name repeated). */
        List<String> all(String name) {
            List<String> v = params.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        /** A parameter that must be there and not blank; "01" otherwise. */
        String need(String name) {
            String v = p(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail("01", name + " is required");
            }
            return v.trim();
        }

        /** A number parameter; "01" when missing or not a number. */
        double num(String name) {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw new Fail("01", name + " is not a number");
            }
        }

        /** The account of the token parameter; "66" when the token is unknown. */
        JsonObject account() {
            JsonObject a = State.tokens.get(p("token"));
            if (a == null) {
                throw new Fail("66", "Your sign-in has expired, please sign in again");
            }
            return a;
        }

        /** The user record (UserDto fields) of the token's account. */
        JsonObject user() {
            return account().getAsJsonObject("user");
        }
    }
}
