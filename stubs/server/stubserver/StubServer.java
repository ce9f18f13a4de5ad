// Stand-in for the app's own backend and the weather API (tianqiapi): one small local HTTP server.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP plumbing: params (query and form body), the "sid" session cookie, static pages under /web/,
 * JSON answers. The rules live in Backend. Data files come from the folder named by the system
 * property "stub.data" (default stubs/server/data). Every answer of /api/ is HTTP 200 with the
 * status in the JSON envelope; an unknown path is HTTP 404.
 */
public class StubServer implements HttpHandler {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path dataDir;
    private final Backend backend;

    private StubServer(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.backend = new Backend(dataDir);
    }

    /** Starts the server on localhost:port with fresh in-memory state. */
    public static HttpServer start(int port) {
        try {
            Path dir = Paths.get(System.getProperty("stub.data", "stubs/server/data"));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", new StubServer(dir));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port);
        System.out.println("stand-in server on http://localhost:" + port);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            if (path.startsWith("/web/")) {
                servePage(ex, path.substring(5), params);
                return;
            }
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            if (!path.equals("/api/worldchina")) {
                session(ex);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Object answer = backend.answer(path, params, ex.getRequestHeaders().getFirst("token"), "http://" + host);
            send(ex, answer == null ? 404 : 200, "application/json; charset=utf-8",
                    GSON.toJson(answer == null ? Backend.msg(404, "接口不存在") : answer));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(Backend.msg(500, "服务器错误: " + e)));
        } finally {
            ex.close();
        }
    }

    /** A request without a known sid cookie gets a new one (kept 30 days). */
    private void session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String c : String.join(";", cookies).split("[;,]")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sid") && backend.knownSession(kv[1].replace("\"", ""))) {
                    return;
                }
            }
        }
        String sid = UUID.randomUUID().toString().replace("-", "");
        backend.addSession(sid);
        String expires = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusDays(30));
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; Expires=" + expires + "; HttpOnly");
    }

    /** "{code}" in a page becomes the letters and digits of the request's code param (the invite link). */
    private void servePage(HttpExchange ex, String name, Map<String, String> params) throws IOException {
        Path file = dataDir.resolve("web").resolve(name);
        if (!name.matches("[A-Za-z0-9_]+\\.html") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
            return;
        }
        String code = params.getOrDefault("code", "").replaceAll("[^A-Za-z0-9]", "");
        send(ex, 200, "text/html; charset=utf-8", new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{code}", code));
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
