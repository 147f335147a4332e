package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's backend (config/ApiSerice), which can't be had: a small HTTP server on a
 * loopback port with the data in memory. Paths under /api/ go to the handlers that the area classes
 * (Account, Reference, Position, ...) register with {@link #on}; every other path serves an
 * uploaded file, or a file under /server/static/ on the class path. Answers are
 * {"code":"200","msg":..,"data":..}; errors {"code":..,"msg":..}. It does not check `sign`.
 *
 * Start: StubServer.start(0) in-process, or `java server.StubServer [port]`; then point the app at
 * baseUrl() with -Dpart.server=URL.
 */
public class StubServer {

    /** A handler answers the data of a successful reply (null for none) or throws ApiError. */
    public interface Handler {
        Object handle(Req r);
    }

    public static final int DEFAULT_PORT = 8090;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Data data = new Data();
    private final boolean log = Boolean.getBoolean("part.server.log");
    private HttpServer http;

    private StubServer() {
        Account.register(this);
        Reference.register(this);
        Position.register(this);
        Wallet.register(this);
        Profile.register(this);
        Positions.register(this);
        Orders.register(this);
    }

    /** Starts the server on 127.0.0.1 at that port (0 takes a free one). */
    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    /** The host root, "http://127.0.0.1:PORT/": the value for -Dpart.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the data files' state. */
    public void reset() {
        synchronized (data) {
            data.reset();
        }
    }

    /** The data, for code that needs to look at or change it (lock it while doing so). */
    public Data data() {
        return data;
    }

    /** The last SMS code sent to the phone (any type), or null: what the user reads on the phone. */
    public String smsCode(String phone) {
        synchronized (data) {
            long[] best = null;
            for (Map.Entry<String, long[]> e : data.codes.entrySet()) {
                if (e.getKey().startsWith(phone + "|") && (best == null || e.getValue()[1] >= best[1])) {
                    best = e.getValue();
                }
            }
            return best == null ? null : String.format("%06d", best[0]);
        }
    }

    /** Registers the handler of a path under /api/, e.g. "common/login". */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            byte[] body = Req.readAll(ex.getRequestBody());
            if (path.startsWith("api/")) {
                api(ex, path.substring(4), body);
            } else {
                file(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Handler h = routes.get(path);
        if (h == null && path.startsWith("uploads/")) {
            file(ex, path); // uploads are also asked for under api/ (the ID-card photos)
            return;
        }
        if (h == null) {
            System.out.println("[server] no handler for api/" + path);
            send(ex, 404, "application/json;charset=utf-8", reply("404", "no such path: api/" + path, null));
            return;
        }
        byte[] out;
        String type;
        synchronized (data) {
            Req r = new Req(path, data, baseUrl(), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            try {
                Object result = h.handle(r);
                // A byte[] is sent as it is, without the envelope (the billing answers of common/recharge, the agreement page).
                out = result instanceof byte[] ? (byte[]) result : reply("200", r.msg, result);
            } catch (ApiError e) {
                out = reply(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                out = reply(ApiError.SERVER_ERROR, ApiError.text(ApiError.SERVER_ERROR), null);
            }
            type = r.type;
            if (log) System.out.println("[server] api/" + path + " " + r.params + " -> " + new String(out, StandardCharsets.UTF_8));
        }
        send(ex, 200, type, out);
    }

    private static byte[] reply(String code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private void file(HttpExchange ex, String path) throws IOException {
        byte[] bytes;
        synchronized (data) {
            bytes = data.files.get(path);
        }
        if (bytes == null && !path.contains("..")) {
            InputStream in = StubServer.class.getResourceAsStream("/server/static/" + path);
            if (in != null) {
                try {
                    bytes = Req.readAll(in);
                } finally {
                    in.close();
                }
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, type(path), bytes);
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".html")) return "text/html;charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    /** Runs the server on its own: `java server.StubServer [port]`. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("stand-in server at " + s.baseUrl() + "  (run the app with -Dpart.server=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
