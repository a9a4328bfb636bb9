package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the JSON API, the legacy ApiClient calls and the pages the app
 * opens in WebViews), on the JDK's HTTP server at 127.0.0.1. start() binds a port, points the app
 * at it through the system property telvenor.server (read by com.telvenor.BuildConfig.url) and
 * returns the base URL; every start begins with fresh data from stubs/server/data.
 *
 * Routes: /v61/{version}/... the JSON API of ApiService ({"code","msg","data"}, success
 * 200000-200999, errors as HTTP 200 with another code) and its HTML pages; /v61/legacy/{method}
 * the legacy ApiClient requests (form POST) and pages (GET); /statistics; the H5 and shop pages
 * (/ia/, /yz/, /youzan/, /ymtest/, /share-wx, /m/, /knowledge/); /img/ placeholder images and
 * /upload/ stored uploads; /download/ release packages and /media/ music made from their names.
 */
public final class StubServer {
    /** The system property the app reads its backend from (com.telvenor.BuildConfig.SERVER_PROPERTY). */
    public static final String SERVER_PROPERTY = "telvenor.server";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static StubServer current;
    /** Hosts other than the stand-in's that HTTP clients of this JVM connected to. */
    private static final List<String> foreignHosts = new CopyOnWriteArrayList<>();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String base;
    private final Store store;
    private final ApiRoutes api;
    private final LegacyRoutes legacy;
    private final Pages pages;

    private StubServer(HttpServer http, ExecutorService executor) throws IOException {
        this.http = http;
        this.executor = executor;
        this.base = "http://127.0.0.1:" + http.getAddress().getPort();
        this.store = new Store(base);
        this.api = new ApiRoutes(store);
        this.legacy = new LegacyRoutes(store);
        this.pages = new Pages(store);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a stand-in with fresh data (stopping a running one) and sets the system property
     * telvenor.server to its base URL, which it returns (e.g. http://127.0.0.1:43817). The port of
     * an earlier start in this JVM is taken again when it is free, so classes of the app that keep
     * the URL they read first still reach the new instance; else any free port is used.
     */
    public static synchronized String start() {
        stop();
        watchConnections();
        int port = previousPort();
        HttpServer http = null;
        if (port > 0) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            } catch (BindException e) {
                http = null;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            if (http == null) {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
            }
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(executor);
            current = new StubServer(http, executor);
        } catch (IOException e) {
            if (http != null) {
                http.stop(0);
            }
            throw new IllegalStateException("stand-in server did not start", e);
        }
        http.start();
        System.setProperty(SERVER_PROPERTY, current.base);
        return current.base;
    }

    /** Stops the running stand-in, if any. The system property keeps its value. */
    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current.executor.shutdownNow();
            current = null;
        }
    }

    /** Base URL of the running stand-in, or null. */
    public static synchronized String baseUrl() {
        return current == null ? null : current.base;
    }

    /** The last SMS code issued for phone (or the last email code for an address), or null. */
    public static synchronized String lastSmsCode(String phone) {
        if (current == null) {
            return null;
        }
        synchronized (current.store) {
            return current.store.lastCode(phone);
        }
    }

    /** The data of the running stand-in, for tests to check what it stored. */
    public static synchronized Store store() {
        return current == null ? null : current.store;
    }

    /**
     * Hosts other than the stand-in's (scheme://host) that the HTTP clients of this JVM connected
     * to since clearForeignHosts(): the clients (OkHttp, HttpURLConnection) ask the ProxySelector
     * for every new connection, and start() puts one in place that notes the host first. Clients
     * built before the first start() are not seen.
     */
    public static List<String> foreignHosts() {
        return new ArrayList<>(foreignHosts);
    }

    public static void clearForeignHosts() {
        foreignHosts.clear();
    }

    private static void watchConnections() {
        final ProxySelector system = ProxySelector.getDefault();
        if (system == null || system.getClass().getEnclosingClass() == StubServer.class) {
            return;
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if (host != null && !host.equals("127.0.0.1") && !host.equals("localhost")) {
                    foreignHosts.add(uri.getScheme() + "://" + host);
                }
                return system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                system.connectFailed(uri, address, e);
            }
        });
    }

    private static int previousPort() {
        String value = System.getProperty(SERVER_PROPERTY);
        if (value == null || !value.startsWith("http://127.0.0.1:")) {
            return 0;
        }
        try {
            return URI.create(value).getPort();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            Resp resp;
            synchronized (store) {
                resp = route(req);
            }
            send(exchange, resp);
        } catch (RuntimeException e) {
            send(exchange, Resp.text(500, "text/plain; charset=utf-8", "stand-in error: " + e));
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private Resp route(Req req) {
        String path = req.path;
        if (path.startsWith("/v61/legacy/")) {
            String method = path.substring("/v61/legacy/".length());
            Resp r = "POST".equals(req.method) ? legacy.handle(method, req) : pages.legacyPage(method, req);
            if (r == null && "POST".equals(req.method)) r = ShopRoutes.of(store).handle(method, req);
            return r != null ? r : Resp.notFound();
        }
        if (path.equals("/statistics")) {
            return api.statistics(req);
        }
        if (path.startsWith("/v61/")) {
            // /v61/<version>/<endpoint>: any version segment (7.1.4, 7.0.0, 6.0betas) is served alike
            String rest = path.substring("/v61/".length());
            int slash = rest.indexOf('/');
            String endpoint = slash < 0 ? "" : rest.substring(slash + 1);
            Resp r = api.handle(endpoint, req);
            if (r == null) {
                r = pages.apiPage(endpoint, req);
            }
            return r != null ? r : Resp.notFound();
        }
        Resp r = pages.page(path, req);
        return r != null ? r : Resp.notFound();
    }

    private static void send(HttpExchange exchange, Resp resp) throws IOException {
        for (String[] h : resp.headers) {
            exchange.getResponseHeaders().add(h[0], h[1]);
        }
        exchange.getResponseHeaders().set("Content-Type", resp.contentType);
        byte[] body = resp.body;
        boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
        if (head) {
            // a HEAD answer tells the size of the body a GET would get
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(resp.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** One response. */
    static final class Resp {
        final int status;
        final String contentType;
        final byte[] body;
        final java.util.List<String[]> headers = new java.util.ArrayList<>();

        Resp(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Resp text(int status, String contentType, String text) {
            return new Resp(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp json(JsonElement json) {
            return text(200, "application/json; charset=utf-8", GSON.toJson(json));
        }

        /** The envelope of a success: code 200000 and data. */
        static Resp ok(JsonElement data) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 200000);
            o.addProperty("msg", "ok");
            o.add("data", data == null ? JsonNull.INSTANCE : data);
            return json(o);
        }

        /** The envelope of a refusal: HTTP 200 with another code and a message for the user. */
        static Resp error(int code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            o.add("data", JsonNull.INSTANCE);
            return json(o);
        }

        static Resp html(String html) {
            return text(200, "text/html; charset=utf-8", html);
        }

        static Resp notFound() {
            return text(404, "text/plain; charset=utf-8", "not found");
        }

        Resp header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }
    }
}
