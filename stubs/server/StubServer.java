/*
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver) that answers the app's API from in-memory state seeded from seed.json.
 * Every JSON answer is the envelope the app parses: {code, message, msg, data, currentTime}.
 * The signed `data` parameter is read as the app's ParamSigner writes it (URL-safe Base64 of a
 * JSON object whose "sign" is the md5 of its sorted "key=value" pairs joined by '&').
 * Run: java -cp target/classes:<gson> server.StubServer [port]   (the README gives the command)
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** A plain HTML page (the task centre, help, a shared video). */
    public interface Page {
        String render(Call call) throws ApiError;
    }

    /** A refused call: answered in the envelope with a non-zero code. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Codes the app reacts to. */
    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = 1;
    public static final int CODE_NOT_LOGGED_IN = 401;
    public static final int CODE_BAD_SIGN = 402;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private HttpServer http;
    private ServerSocket storage;

    public StubServer(Store store) {
        this.store = store;
        Api.register(this);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        store.host = "http://127.0.0.1:" + port();
        storage = Media.listen(store);
        store.storage = "http://127.0.0.1:" + storage.getLocalPort();
        http.start();
        log("listening on http://127.0.0.1:" + port);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        if (storage != null) {
            try {
                storage.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                String name = path.substring("/media/".length());
                byte[] body = store.uploads.containsKey(name) ? store.uploads.get(name) : Media.file(name);
                send(exchange, body == null ? 404 : 200, Media.contentType(path), body == null ? new byte[0] : body);
                return;
            }
            if (pages.containsKey(path)) {
                String html;
                try {
                    html = pages.get(path).render(new Call(this, exchange));
                } catch (ApiError e) {
                    html = e.getMessage();
                }
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Call call = new Call(this, exchange);
            Map<String, Object> envelope = new LinkedHashMap<>();
            try {
                if (call.dataError != null) {
                    throw new ApiError(CODE_BAD_SIGN, call.dataError);
                }
                Object data = handler.handle(call);
                envelope.put("code", CODE_OK);
                envelope.put("message", "ok");
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (ApiError e) {
                envelope.put("code", e.code);
                envelope.put("message", e.getMessage());
                envelope.put("msg", e.getMessage());
                envelope.put("data", null);
            }
            envelope.put("currentTime", System.currentTimeMillis() / 1000);
            log(exchange.getRequestMethod() + " " + path + " -> " + envelope.get("code"));
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** One request: its query and form fields, multipart parts, and the decoded `data` object. */
    public static class Call {
        final StubServer server;
        final Store store;
        final String method;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonObject data = new JsonObject();
        String dataError;
        byte[] body = new byte[0];

        Call(StubServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            this.store = server.store;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            parseForm(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(type.substring(type.indexOf("boundary=") + 9));
            }
            String signed = params.get("data");
            if (signed != null && !signed.isEmpty()) {
                try {
                    data = decodeData(signed);
                } catch (RuntimeException e) {
                    dataError = "参数错误";
                    log("refused data: " + e.getMessage());
                }
            }
        }

        /** A field of the signed data, else a plain query/form field, else "". */
        public String get(String key) {
            JsonElement value = data.get(key);
            if (value != null && !value.isJsonNull()) {
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            String plain = params.get(key);
            return plain == null ? "" : plain;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The session token: a field, else the header; a multipart part comes JSON-quoted. */
        public String token() {
            String token = get("token");
            token = token.isEmpty() ? headers.getOrDefault("token", "") : token;
            // the common parameters (ParamUtil.getCommonParams) come signed under "token"
            if (!token.isEmpty() && store.userByToken(token) == null) {
                try {
                    JsonElement inner = decodeData(token).get("token");
                    token = inner == null || inner.isJsonNull() ? token : inner.getAsString();
                } catch (RuntimeException notSigned) {
                    // a plain token that opens no session
                }
            }
            return token.length() > 1 && token.startsWith("\"") && token.endsWith("\"") ? token.substring(1, token.length() - 1) : token;
        }

        /** The signed-in user, or null for a guest. */
        public Store.User user() {
            return store.userByToken(token());
        }

        public Store.User requireUser() throws ApiError {
            Store.User user = user();
            if (user == null) {
                throw new ApiError(CODE_NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }

        public String require(String key, String message) throws ApiError {
            String value = get(key);
            if (value.trim().isEmpty()) {
                throw new ApiError(CODE_FAILED, message);
            }
            return value;
        }

        private void parseForm(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.put(key, value);
            }
        }

        private void parseMultipart(String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                int nameAt = head.indexOf("name=\"");
                if (nameAt < 0) {
                    continue;
                }
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /**
     * Decodes the `data` parameter. A signed JSON object must carry the right sign; a single value
     * (ParamSigner.sign(String), or an id sent as it is) comes back under "value".
     */
    static JsonObject decodeData(String signed) {
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder()
                    .decode(java.nio.ByteBuffer.wrap(Base64.getUrlDecoder().decode(signed.trim()))).toString();
            if (text.chars().anyMatch(Character::isISOControl)) {
                text = signed;
            }
        } catch (Exception notEncoded) {
            text = signed;
        }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(text);
        } catch (RuntimeException notJson) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonObject()) {
            JsonObject single = new JsonObject();
            single.addProperty("value", text);
            return single;
        }
        JsonObject data = parsed.getAsJsonObject();
        JsonElement sign = data.remove("sign");
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            JsonElement value = entry.getValue();
            pairs.add(entry.getKey() + "=" + (value.isJsonPrimitive() ? value.getAsString() : value.toString()));
        }
        Collections.sort(pairs);
        if (sign == null || !sign.getAsString().equals(md5(String.join("&", pairs)))) {
            throw new IllegalArgumentException("bad sign on data: " + text);
        }
        return data;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new StubServer(Store.seeded()).start(port);
    }
}
