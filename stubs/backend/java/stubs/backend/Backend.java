// Stand-in for the app's servers (the app market API at ServerConfig.getBaseUrl(), the news and
// task API, the news feed server, the sign-in service at passport.example, statistics and report
// hosts, the download host and the H5 pages), run on this
// machine. The code's *.example hosts reach it through stubs/hosts (-Djdk.net.hosts.file) and its
// certificate is trusted through stubs/truststore.p12 (-Djavax.net.ssl.trustStore). Answers are
// computed from the request and from stubs/backend/data.json (see MarketApi, NewsApi, FeedApi,
// PassportApi, Files).
//
// Start: Backend.start() in a test (returns the HTTP port; HTTPS runs beside it), or
//   java -cp <test classpath> stubs.backend.Backend
// Ports: 80 and 443 (the code's URLs carry none); -Dbackend.httpPort / -Dbackend.httpsPort
// change them, -Dbackend.data the data file.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String PASSWORD = "changeit";

    private static HttpServer http;
    private static HttpsServer https;
    private static Store store;
    /** Requests seen, by route ("host path"), for tests and reports. */
    static final Map<String, AtomicInteger> HITS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = start();
        System.out.println("backend stand-in on http :" + port + " and https :" + httpsPort());
    }

    /**
     * Starts the servers once per JVM and returns the HTTP port. A second class loader (another
     * Robolectric sandbox) finds them running through the system property and gets the port; its
     * store() is then null.
     */
    public static synchronized int start() throws IOException {
        if (http != null) {
            return http.getAddress().getPort();
        }
        String running = System.getProperty("backend.running.port");
        if (running != null) {
            return Integer.parseInt(running);
        }
        store = new Store(new File(System.getProperty("backend.data", "stubs/backend/data.json")));
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        http = HttpServer.create(new InetSocketAddress(Integer.getInteger("backend.httpPort", 80)), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        try {
            https = HttpsServer.create(new InetSocketAddress(Integer.getInteger("backend.httpsPort", 443)), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(Executors.newFixedThreadPool(8));
            https.start();
        } catch (Exception e) {
            http.stop(0);
            http = null;
            throw new IOException("cannot start the https server", e);
        }
        System.setProperty("backend.running.port", String.valueOf(http.getAddress().getPort()));
        System.setProperty("backend.running.httpsPort", String.valueOf(https.getAddress().getPort()));
        return http.getAddress().getPort();
    }

    public static synchronized int httpsPort() {
        return https != null ? https.getAddress().getPort() : Integer.getInteger("backend.running.httpsPort", -1);
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
            System.clearProperty("backend.running.port");
            System.clearProperty("backend.running.httpsPort");
        }
    }

    /** The data and state the answers come from (comments posted, points earned ...). */
    public static Store store() {
        return store;
    }

    /** How often a route ("host path", e.g. "api.example /index.php?c=apiArd&d=getSoftInfo") was asked. */
    public static int hits(String route) {
        AtomicInteger n = HITS.get(route);
        return n == null ? 0 : n.get();
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(System.getProperty("backend.keystore", "stubs/backend/server.p12"));
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file);
        try {
            ks.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS classes now: once a test has installed Robolectric's Conscrypt
        // provider first, their first use on a server thread fails (ECFieldF2m unhandled).
        context.createSSLEngine();
        return context;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Req req = Req.parse(exchange);
            String route = req.host + " " + req.route();
            HITS.putIfAbsent(route, new AtomicInteger());
            HITS.get(route).incrementAndGet();
            Reply reply = route(req);
            byte[] body = reply.body;
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                exchange.getResponseHeaders().set(h.getKey(), h.getValue());
            }
            if ("HEAD".equals(req.method)) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
                if (body.length > 0) {
                    OutputStream os = exchange.getResponseBody();
                    os.write(body);
                    os.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = ("{\"code\":500,\"msg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private static Reply route(Req req) {
        String path = req.path;
        if ("passport.example".equals(req.host)) {
            return PassportApi.handle(store, req);
        }
        if (path.startsWith("/open/")) {
            return FeedApi.handle(store, req);
        }
        if (path.startsWith("/index.php") && "apiMember".equals(req.param("c")) && "unregister".equals(req.param("d"))) {
            return Files.unregister(store, req);
        }
        if (path.startsWith("/index.php") && "goods".equals(req.param("c"))) {
            return Files.pointMall(store, req);
        }
        if (path.startsWith("/index.php") && req.param("c") != null) {
            // stats.example/index.php?action=... is a report too
            return MarketApi.handle(store, req);
        }
        if (path.startsWith("/index.php") || path.startsWith("/V10/")) {
            return Reply.json(MarketApi.accepted(store, req));
        }
        if (path.startsWith("/v1/")) {
            return NewsApi.handle(store, req);
        }
        return Files.handle(store, req);
    }

    /** One request: host, path, method and its parameters from the query, the form body and a news "data" field. */
    static final class Req {
        String method;
        String host;
        String path;
        String query;
        String rangeHeader;
        String cookie;
        /** The caller's address, as this server sees it. */
        java.net.InetAddress remote;
        final Map<String, String> params = new LinkedHashMap<>();
        /** The decoded "data" json of the news and task requests, or an empty object. */
        JsonObject data = new JsonObject();

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "" : host.replaceAll(":\\d+$", "");
            r.path = ex.getRequestURI().getRawPath();
            r.query = ex.getRequestURI().getRawQuery();
            r.rangeHeader = ex.getRequestHeaders().getFirst("Range");
            r.cookie = ex.getRequestHeaders().getFirst("Cookie");
            r.remote = ex.getRemoteAddress().getAddress();
            parseForm(r.query, r.params);
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0 && contentType != null) {
                String text = new String(body, StandardCharsets.UTF_8);
                if (contentType.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(text, r.params);
                } else if (contentType.startsWith("application/json")) {
                    r.params.put("_json", text);
                } else if (contentType.startsWith("multipart/form-data")) {
                    parseMultipart(text, contentType, r.params);
                }
            }
            String data = r.params.get("data");
            if (data != null) {
                r.data = decodeData(data);
                for (Map.Entry<String, JsonElement> e : r.data.entrySet()) {
                    if (e.getValue().isJsonPrimitive() && !r.params.containsKey(e.getKey())) {
                        r.params.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
            return r;
        }

        /** "path?c=..&d=.." for the market API, the path otherwise. */
        String route() {
            if (path.startsWith("/index.php")) {
                if (param("c") != null) {
                    return path + "?c=" + param("c") + "&d=" + param("d");
                }
                if (param("action") != null) {
                    return path + "?action=" + param("action");
                }
            }
            return path;
        }

        String param(String key) {
            return params.get(key);
        }

        String param(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    // The clients send the json Base64-encoded (teltetec EncryptUtils), some also url-encode it.
    static JsonObject decodeData(String data) {
        String text = data.trim();
        for (int i = 0; i < 2; i++) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (Exception ignored) {
                // not json yet
            }
            try {
                text = new String(Base64.getDecoder().decode(text.replace(' ', '+')), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException notBase64) {
                try {
                    text = URLDecoder.decode(text, "UTF-8");
                } catch (Exception e) {
                    break;
                }
            }
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (Exception ignored) {
            // not json: no fields
        }
        return new JsonObject();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    // Text fields only; uploaded files are counted as "file:<name>" entries.
    private static void parseMultipart(String text, String contentType, Map<String, String> into) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (headers.contains("filename=")) {
                String name = m.group(1);
                int n = 0;
                while (into.containsKey("file:" + name + ":" + n)) {
                    n++;
                }
                into.put("file:" + name + ":" + n, String.valueOf(value.length()));
            } else {
                into.put(m.group(1), value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** What goes back: status, type, body and extra headers. */
    static final class Reply {
        int status = 200;
        String contentType;
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(Object value) {
            Reply r = new Reply();
            r.contentType = "application/json; charset=utf-8";
            r.body = (value instanceof String ? (String) value : GSON.toJson(value)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Reply bytes(String contentType, byte[] body) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        static Reply notFound(String what) {
            Reply r = json(MarketApi.envelope(404, "not found: " + what, null));
            r.status = 404;
            return r;
        }
    }
}
