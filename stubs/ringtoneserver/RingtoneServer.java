// Stand-in for the app's ringtone server (the real one cannot be had here).
// It serves the app's requests from ringtones.json and plays tone.mp3 for every ringtone.
package ringtoneserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class RingtoneServer {
    private static final int PAGE_SIZE = 20;
    private static final String JSON = "application/json; charset=utf-8";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Comparator<JsonObject> BY_ID = Comparator.comparingLong(t -> Long.parseLong(str(t, "id")));

    private final int port;
    private final JsonObject data;
    private final List<JsonObject> ringtones = new ArrayList<>();
    private final byte[] audio;
    private HttpServer server;
    private ExecutorService executor;

    public RingtoneServer(int port) {
        this.port = port;
        try (InputStream json = resource("ringtones.json"); InputStream mp3 = resource("tone.mp3")) {
            data = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
            audio = mp3.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        data.getAsJsonArray("ringtones").forEach(t -> ringtones.add(t.getAsJsonObject()));
    }

    public synchronized RingtoneServer start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "ringtone-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.createContext("/", this::handle);
            server.start();
        }
        return this;
    }

    public synchronized String getUrl() {
        if (server == null) {
            throw new IllegalStateException("server not started");
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            if (!"GET".equals(ex.getRequestMethod())) {
                send(ex, 405, JSON, error("method not allowed"));
            } else if (path.equals("/categories") || path.equals("/version")) {
                send(ex, 200, JSON, json(data.get(path.substring(1))));
            } else if (path.equals("/ringtones")) {
                send(ex, 200, JSON, page(ringtonesFor(q), intParam(q, "page")));
            } else if (path.equals("/search")) {
                String query = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
                Stream<JsonObject> found = ringtones.stream().filter(t -> str(t, "title").toLowerCase(Locale.ROOT).contains(query));
                send(ex, 200, JSON, page(found, intParam(q, "page")));
            } else if (path.startsWith("/audio/") && path.endsWith(".mp3")) {
                String id = path.substring("/audio/".length(), path.length() - ".mp3".length());
                boolean known = ringtones.stream().anyMatch(t -> str(t, "id").equals(id));
                send(ex, known ? 200 : 404, known ? "audio/mpeg" : JSON, known ? audio : error("unknown ringtone"));
            } else {
                send(ex, 404, JSON, error("not found"));
            }
        } catch (IllegalArgumentException e) {
            send(ex, 400, JSON, error(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private Stream<JsonObject> ringtonesFor(Map<String, String> q) {
        int code = intParam(q, "code");
        switch (code) {
            case 0:
                return ringtones.stream().sorted(Comparator.comparingInt((JsonObject t) -> -t.get("downloads").getAsInt()).thenComparing(BY_ID));
            case 1:
                return ringtones.stream().filter(t -> t.get("featured").getAsBoolean());
            case 2:
                String category = String.valueOf(intParam(q, "category"));
                return ringtones.stream().filter(t -> str(t, "catId").equals(category));
            case 3:
                return ringtones.stream().sorted(Comparator.comparingInt((JsonObject t) -> -t.get("order").getAsInt()).thenComparing(BY_ID));
            default:
                throw new IllegalArgumentException("code must be 0 to 3");
        }
    }

    private byte[] page(Stream<JsonObject> tones, int page) {
        JsonArray out = new JsonArray();
        tones.skip((long) page * PAGE_SIZE).limit(PAGE_SIZE).forEach(t -> {
            JsonObject copy = t.deepCopy();
            copy.addProperty("downloadUrl", getUrl() + "/audio/" + str(t, "id") + ".mp3");
            out.add(copy);
        });
        return json(out);
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static int intParam(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || !value.matches("[0-9]{1,9}")) {
            throw new IllegalArgumentException("missing or bad " + name);
        }
        return Integer.parseInt(value);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        return json(e);
    }

    private static byte[] json(JsonElement element) {
        return GSON.toJson(element).getBytes(StandardCharsets.UTF_8);
    }

    private static String str(JsonObject t, String key) {
        return t.get(key).getAsString();
    }

    private static InputStream resource(String name) throws IOException {
        InputStream in = RingtoneServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("missing resource " + name);
        }
        return in;
    }
}
