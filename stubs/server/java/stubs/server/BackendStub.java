/*
 * Backend stand-in: a small working replacement, for tests and local runs, of the app's own backend
 * (the API that RestoInApiService and RestoInConfigApiService call), of Google's geocoding and static
 * map calls, and of the part of Braintree's gateway the card form uses. State lives in memory; the
 * catalogue is loaded from stubs/server/data. It takes no payment and sends no mail (see Outbox).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The HTTP server: routing, the Basic auth check, request parsing and the reply envelope. */
public class BackendStub {
    public static final int DEFAULT_PORT = 8089;
    /** The app's basic_auth_user / basic_auth_key strings. */
    public static final String AUTH_USER = "restoin-app";
    public static final String AUTH_KEY = "local-stub-key";
    /** Set while the app's key is refused, as a server answers once it has revoked the key. */
    public volatile boolean keyRevoked;
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request as a handler sees it. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> vars = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public HttpExchange exchange;
        public byte[] body;

        /** A form field, else a query parameter, else null. */
        public String p(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** This server's own root URL as the client reached it, e.g. http://localhost:8089 */
        public String root() {
            String host = header("Host");
            return "http://" + (host != null ? host : "localhost:" + exchange.getLocalAddress().getPort());
        }
    }

    /** A reply that is not JSON. */
    public static class Raw {
        final int code;
        final String type;
        final byte[] bytes;

        public Raw(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** Thrown by a handler, or by what it calls, to answer the failure envelope with this code. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Handler {
        /** Returns a JsonElement, a Raw, or any object Gson writes. */
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        String method;
        Pattern pattern;
        List<String> names = new ArrayList<>();
        Handler handler;
        boolean open;
    }

    private final List<Route> routes = new ArrayList<>();
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastActivity;
    private HttpServer server;
    public final Path dataDir;
    /** The parts; each keeps its own state and registers its routes in its constructor. */
    public final Catalogue catalogue;
    public final Accounts accounts;
    public final Gateway gateway;
    public final Orders orders;

    public BackendStub(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        catalogue = new Catalogue(this);
        accounts = new Accounts(this);
        gateway = new Gateway(this);
        orders = new Orders(this);
    }

    /** Registers a route; {name} matches one path segment. The path is the full path from the root. */
    public void route(String method, String path, Handler handler) {
        add(method, path, handler, false);
    }

    /** A route that needs no Basic auth (the config file, images, Google's and Braintree's parts). */
    public void openRoute(String method, String path, Handler handler) {
        add(method, path, handler, true);
    }

    private void add(String method, String path, Handler handler, boolean open) {
        Route r = new Route();
        r.method = method;
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            r.names.add(m.group(1));
            m.appendReplacement(sb, "([^/]+)");
        }
        m.appendTail(sb);
        r.pattern = Pattern.compile(sb.toString());
        r.handler = handler;
        r.open = open;
        routes.add(r);
    }

    public BackendStub start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            Req req = new Req();
            req.exchange = ex;
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath().replaceAll("//+", "/");
            if (Boolean.getBoolean("stub.log")) {
                System.out.println("[backend] " + req.method + " " + ex.getRequestURI());
            }
            parse(ex.getRequestURI().getRawQuery(), req.query);
            try (InputStream in = ex.getRequestBody()) {
                req.body = readAll(in);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(req.body, StandardCharsets.UTF_8), req.form);
            }
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(req.path);
                if (!r.method.equals(req.method) || !m.matches()) {
                    continue;
                }
                if (!r.open && (keyRevoked || !authorized(ex))) {
                    send(ex, 401, "application/json", "{\"status\":-1,\"errors\":[{\"code\":401,\"message\":\"Unauthorized\"}]}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                for (int i = 0; i < r.names.size(); i++) {
                    req.vars.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                }
                Object out;
                synchronized (this) {
                    try {
                        out = r.handler.handle(req);
                    } catch (Fail f) {
                        out = error(f.code, f.getMessage());
                    }
                }
                if (out instanceof Raw) {
                    Raw raw = (Raw) out;
                    send(ex, raw.code, raw.type, raw.bytes);
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            send(ex, 404, "application/json", error(404, "Not found: " + req.method + " " + req.path).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", error(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /** Waits, 5 s at most, until no request has been open for the given time, so the last answers have reached the app. */
    public void awaitQuiet(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && (inFlight.get() > 0 || System.currentTimeMillis() - lastActivity < millis)) {
            Thread.sleep(20);
        }
    }

    private static boolean authorized(HttpExchange ex) {
        String expected = "Basic " + Base64.getEncoder().encodeToString((AUTH_USER + ":" + AUTH_KEY).getBytes(StandardCharsets.UTF_8));
        return expected.equals(ex.getRequestHeaders().getFirst("Authorization"));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The success envelope: status 1, the data and a timestamp. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.add("errors", new JsonArray());
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** The failure envelope: status -1 and one error; code has an error_<code> string in the app. */
    public static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", -1);
        JsonArray errors = new JsonArray();
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        errors.add(e);
        o.add("errors", errors);
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return o;
    }

    /** The data folder: stubs/server/data from the project root (or the folder given). */
    public static Path defaultDataDir() {
        String dir = System.getProperty("stub.data", "stubs/server/data");
        return Paths.get(dir).toAbsolutePath();
    }

    public static JsonElement readJson(Path file) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(file), StandardCharsets.UTF_8), JsonElement.class);
    }

    private static BackendStub shared;

    /** The one running instance on the default port that the app's settings point at (tests and the start command). */
    public static synchronized BackendStub shared() throws IOException {
        if (shared == null) {
            shared = new BackendStub(defaultDataDir()).start(Integer.getInteger("stub.port", DEFAULT_PORT));
        }
        return shared;
    }

    /** Starts the server on the port given as the first argument, 8089 by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendStub stub = new BackendStub(defaultDataDir()).start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + stub.port() + "/ (data: " + stub.dataDir + ")");
    }
}
