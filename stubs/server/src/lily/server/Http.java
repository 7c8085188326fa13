/*
 * Part of the backend stand-in for the Lily app (stubs/server): the HTTP plumbing shared by every
 * handler. Req reads one request (query, url-encoded form, multipart parts, JSON body), Reply is
 * what a handler answers, ApiError is a failure answered with an HTTP status and a
 * {"meta": {"code", "message"}} body, and Router maps "METHOD /path" (or a "/prefix/*") to a
 * Handler. Replies use the envelope the app reads: {"meta": {"code", "message"}, "data": ...}.
 */
package lily.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** One call of the API; returns the reply or throws ApiError. */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** Builds a JSON object from key, value pairs (null values are left out). */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> meta(int code, String message) {
        return obj("code", code, "message", message);
    }

    // ---------------------------------------------------------------- failures

    /** A refused call: HTTP status plus the meta the app shows ("code : message"). */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;

        final int status;
        final int code;

        ApiError(int status, String message) {
            this(status, status, message);
        }

        ApiError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError badRequest(String message) {
        return new ApiError(400, message);
    }

    static ApiError notFound(String message) {
        return new ApiError(404, message);
    }

    // ---------------------------------------------------------------- replies

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** 200 with meta 200 and the given data (omitted when null). */
        static Reply ok(Object data) {
            return envelope(200, Http.meta(200, "OK"), data);
        }

        /** 200 with meta 200, a message and data. */
        static Reply ok(String message, Object data) {
            return envelope(200, Http.meta(200, message), data);
        }

        /** 200 whose meta carries another code: for calls whose callers check meta.code. */
        static Reply meta(int code, String message) {
            return envelope(200, Http.meta(code, message), null);
        }

        static Reply error(int status, int code, String message) {
            return envelope(status, Http.meta(code, message), null);
        }

        static Reply envelope(int status, Object meta, Object data) {
            return json(status, obj("meta", meta, "data", data));
        }

        static Reply json(int status, Object body) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Reply file(String contentType, byte[] bytes) {
            return new Reply(200, contentType, bytes);
        }
    }

    // ---------------------------------------------------------------- requests

    static final class Req {
        final String method;
        final String path;
        /** scheme://host:port of the request, for absolute file URLs. */
        final String origin;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        byte[] body = new byte[0];
        String contentType = "";
        /** The request's headers (names match in any case). */
        Headers headers = new Headers();
        /** Set by Router for prefix routes: the path after the prefix. */
        String rest = "";

        Req(String method, String path, String origin) {
            this.method = method;
            this.path = path;
            this.origin = origin;
        }

        static Req read(HttpExchange ex) throws IOException {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            Req req = new Req(ex.getRequestMethod().toUpperCase(Locale.ROOT),
                    ex.getRequestURI().getRawPath(), "http://" + host);
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.query);
            req.headers = ex.getRequestHeaders();
            req.body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            req.contentType = type == null ? "" : type;
            String lower = req.contentType.toLowerCase(Locale.ROOT);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(req.body, StandardCharsets.UTF_8), req.form);
            } else if (lower.startsWith("multipart/")) {
                parseMultipart(req);
            }
            return req;
        }

        /** A field from the form, a text part or the query; null when absent. */
        String param(String name) {
            String v = form.get(name);
            if (v == null) v = query.get(name);
            return v;
        }

        /** A field that must be present and not blank, else 400. */
        String need(String name) throws ApiError {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) throw badRequest("Missing " + name);
            return v.trim();
        }

        /** A field, or def when absent or blank. */
        String opt(String name, String def) {
            String v = param(name);
            return v == null || v.trim().isEmpty() ? def : v.trim();
        }

        int optInt(String name, int def) throws ApiError {
            String v = opt(name, null);
            if (v == null) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw badRequest("Invalid " + name);
            }
        }

        int needInt(String name) throws ApiError {
            need(name);
            return optInt(name, 0);
        }

        JsonElement json() throws ApiError {
            try {
                return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw badRequest("Invalid JSON body");
            }
        }
    }

    /** A multipart file part. */
    static final class Part {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart body: parts with a filename go to files, the others to form. */
    private static void parseMultipart(Req req) {
        String boundary = null;
        for (String p : req.contentType.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = req.body;
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(b, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            String type = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name != null) {
                if (fileName != null) req.files.put(name, new Part(fileName, type, content));
                else req.form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- routing

    /** "METHOD /path" -> handler, plus "METHOD /prefix/*" routes that match the rest of a path. */
    static final class Router {
        private final Map<String, Handler> exact = new HashMap<>();
        private final Map<String, Handler> prefixes = new LinkedHashMap<>();

        Router get(String path, Handler h) {
            return add("GET", path, h);
        }

        Router post(String path, Handler h) {
            return add("POST", path, h);
        }

        Router add(String method, String path, Handler h) {
            if (path.endsWith("/*")) prefixes.put(method + " " + path.substring(0, path.length() - 1), h);
            else exact.put(method + " " + path, h);
            return this;
        }

        /** The handler for req, or null; sets req.rest for prefix routes. */
        Handler find(Req req) {
            String key = req.method + " " + req.path;
            Handler h = exact.get(key);
            if (h != null) return h;
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (key.startsWith(e.getKey())) {
                    req.rest = req.path.substring(e.getKey().length() - req.method.length() - 1);
                    return e.getValue();
                }
            }
            return null;
        }
    }
}
