package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in backend: one API request. Its params come from the query string and from the body,
 * either application/x-www-form-urlencoded or multipart/form-data; a multipart file is kept in
 * the server's memory and known by the path under which the server serves it back.
 */
public class Req {

    public final String path;
    public final Data data;
    /** The server's host root, "http://127.0.0.1:PORT/". */
    public final String root;
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files: param name -> path under the server root ("uploads/1.jpg"). */
    public final Map<String, String> files = new LinkedHashMap<>();
    /** The msg of a successful answer; a handler may change it. */
    public String msg = "请求成功";
    /** The content type of an answer that a handler gives as bytes (a page). */
    public String type = "application/json;charset=utf-8";

    Req(String path, Data data, String root, String query, String contentType, byte[] body) {
        this.path = path;
        this.data = data;
        this.root = root;
        parseForm(query);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(contentType, body);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The param, trimmed, or "" when absent. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The param; a missing or empty one answers 010001. */
    public String need(String name) {
        String v = get(name);
        if (v.isEmpty()) throw ApiError.missing(name);
        return v;
    }

    /** The param as a whole number; a missing or wrong one answers 010001. */
    public int needInt(String name) {
        try {
            return Integer.parseInt(need(name));
        } catch (NumberFormatException e) {
            throw ApiError.missing(name);
        }
    }

    /** The account of the posted token; an unknown token answers 060001. */
    public JsonObject user() {
        String token = get("token");
        JsonObject u = token.isEmpty() ? null : data.find("users", "token", token);
        if (u == null) throw ApiError.of(ApiError.NO_TOKEN);
        return u;
    }

    // ---- parsing ----

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                params.put(k, v);
            }
        }
    }

    private void parseMultipart(String contentType, byte[] body) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > end) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, end - headEnd - 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (name != null) {
                if (filename != null) {
                    files.put(name, store(filename, content));
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private String store(String filename, byte[] content) {
        int dot = filename.lastIndexOf('.');
        String ext = dot < 0 ? "" : filename.substring(dot).toLowerCase();
        String path = "uploads/" + (data.files.size() + 1) + ext;
        data.files.put(path, content);
        return path;
    }

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) {
                    String v = p.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
