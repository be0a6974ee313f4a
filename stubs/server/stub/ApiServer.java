/*
 * API stand-in: a small HTTP server that answers the app's API calls in place of the real
 * back end and the outside services it names. The app's fixed hosts stay as written: the JVM's
 * proxy settings point every http call here, and requests are answered by their path.
 * "/api/<Group>/<action>" is answered by the static method <action>(Req) of class stub.<Group>;
 * other paths by stub.Web. Data lives in named tables seeded from seed.json and kept in memory.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final Gson GSON = new Gson();

    private HttpServer http;
    private ServerSocket front;
    /** Named tables, seeded from seed.json. */
    public final Map<String, JsonArray> tables = new ConcurrentHashMap<>();
    /** The latest SMS code issued per phone number. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Every request received, in order. */
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());

    public ApiServer() {
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                ApiServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            tables.put(e.getKey(), e.getValue().getAsJsonArray());
        }
    }

    /** Starts on the port (0: a free one). */
    public ApiServer start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Executors.newSingleThreadExecutor().execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    new Thread(() -> relay(client)).start();
                } catch (Exception ignored) {
                }
            }
        });
        return this;
    }

    public int port() {
        return front.getLocalPort();
    }

    /**
     * The app leaves some URL values unencoded: a device's http client sends them percent-encoded
     * as UTF-8, the JVM's sends the raw bytes, which a web server takes but the JDK's server refuses
     * (400). The public port therefore percent-encodes the request line's non-ASCII bytes and hands
     * the request on, one request per connection.
     */
    private void relay(Socket client) {
        try (Socket c = client; Socket back = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0; ) {
                head.append(b < 0x80 || head.indexOf("\r\n") >= 0 ? String.valueOf((char) b) : String.format("%%%02X", b));
            }
            String text = head.toString().replaceAll("(?im)^connection:.*\r\n", "");
            back.getOutputStream().write(text.replaceFirst("\r\n", "\r\nConnection: close\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            new Thread(() -> pipe(in, back)).start();
            byte[] buf = new byte[8192];
            for (int n; (n = back.getInputStream().read(buf)) > 0; ) {
                c.getOutputStream().write(buf, 0, n);
            }
        } catch (Exception ignored) {
        }
    }

    private static void pipe(InputStream in, Socket back) {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                back.getOutputStream().write(buf, 0, n);
            }
        } catch (Exception ignored) {
        }
    }

    /** Starts on a free port and points the JVM's http proxy at it. */
    public static ApiServer startProxy() throws Exception {
        ApiServer server = new ApiServer().start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        try {
            front.close();
        } catch (Exception ignored) {
        }
        http.stop(0);
    }

    /** The last request to a path ending with the given suffix, or null. */
    public Req last(String pathSuffix) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.endsWith(pathSuffix)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    private void handle(HttpExchange ex) {
        try {
            Req req = new Req(this, ex);
            requests.add(req);
            Object answer = dispatch(req);
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
                if (text.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
            req.answered = true;
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Req req) throws Exception {
        String[] parts = req.path.split("/");
        String group;
        String action;
        if (parts.length >= 4 && parts[1].equals("api")) {
            group = parts[2];
            action = parts[3];
        } else {
            return Web.answer(req);
        }
        if (!Sign.ok(req, action)) {
            return fail("签名错误");
        }
        Method m;
        try {
            m = Class.forName("stub." + group).getMethod(action, Req.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
        try {
            return m.invoke(null, req);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    // ---- answers ----

    public static JsonObject answer(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    public static JsonObject ok(String msg, Object data) {
        return answer(1, msg, data);
    }

    public static JsonObject fail(String msg) {
        return answer(0, msg, null);
    }

    // ---- store ----

    public JsonArray table(String name) {
        JsonArray t = tables.get(name);
        if (t == null) {
            t = new JsonArray();
            tables.put(name, t);
        }
        return t;
    }

    /** Rows whose fields equal the given name/value pairs (compared as strings). */
    public List<JsonObject> find(String table, String... fieldValues) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (table(table)) {
            for (JsonElement e : table(table)) {
                JsonObject row = e.getAsJsonObject();
                boolean match = true;
                for (int i = 0; i < fieldValues.length; i += 2) {
                    if (!fieldValues[i + 1].equals(str(row, fieldValues[i]))) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    out.add(row);
                }
            }
        }
        return out;
    }

    public JsonObject first(String table, String... fieldValues) {
        List<JsonObject> rows = find(table, fieldValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a row, giving it the next numeric "id" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        JsonArray t = table(table);
        synchronized (t) {
            if (!row.has("id")) {
                int max = 0;
                for (JsonElement e : t) {
                    try {
                        max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "id")));
                    } catch (NumberFormatException ignored) {
                    }
                }
                row.addProperty("id", String.valueOf(max + 1));
            }
            t.add(row);
        }
        return row;
    }

    public static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double num(JsonObject row, String field) {
        String s = str(row, field);
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page (1-based) of a list. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) {
            a.add(r);
        }
        return a;
    }

    /** One received request: its path and parameters (query, form or multipart), and its files. */
    public static class Req {
        public final ApiServer server;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        /** Set once the answer has been sent. */
        public volatile boolean answered;

        Req(ApiServer server, HttpExchange ex) throws Exception {
            this.server = server;
            this.host = ex.getRequestHeaders().getFirst("Host");
            this.path = ex.getRequestURI().getPath();
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.ISO_8859_1));
            }
        }

        /** The parameter's value, "" when absent. */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int i(String name, int dflt) {
            try {
                return Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return dflt;
            }
        }

        private void parseQuery(String raw) throws Exception {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            // The app sends some values without URL-encoding: read the raw bytes as UTF-8.
            raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                String name = between(head, "name=\"", "\"");
                if (name == null) {
                    continue;
                }
                if (head.contains("filename=\"")) {
                    files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
                    params.put(name, between(head, "filename=\"", "\""));
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String between(String s, String a, String b) {
            int i = s.indexOf(a);
            if (i < 0) {
                return null;
            }
            int j = s.indexOf(b, i + a.length());
            return s.substring(i + a.length(), j);
        }

        private static byte[] readAll(InputStream in) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    /** Runs the stand-in alone: java stub.ApiServer [port] */
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in listening on 127.0.0.1:" + server.port()
                + " (use it as the http proxy)");
    }
}
