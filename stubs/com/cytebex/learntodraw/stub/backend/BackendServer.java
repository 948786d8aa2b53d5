// Stand-in for the app's REST backend (the endpoints of com.cytebex.learntodraw.api.ApiService), which cannot be had.
// A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers from the data files beside this class
// (catalogue.json, version.json, diversion.json, files/*.svg and *.png) in the app's envelope {"code","message","data"}.
package com.cytebex.learntodraw.stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {
    private static final int CODE_SUCCESS = 200;
    private static final List<String> RECEIVED = Collections.synchronizedList(new ArrayList<String>());

    private final JsonObject catalogue = readJson("catalogue.json").getAsJsonObject();
    private final String origin;

    private BackendServer(String origin) {
        this.origin = origin;
    }

    /** Starts a server on 127.0.0.1 (port 0: a free port) and gives its base URL, ending with '/'. */
    public static String start(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        String origin = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        final BackendServer backend = new BackendServer(origin);
        server.createContext("/api/", exchange -> backend.handleApi(exchange));
        server.createContext("/files/", exchange -> backend.handleFile(exchange));
        server.createContext("/received", exchange -> send(exchange, 200, "text/plain; charset=UTF-8",
                String.join("\n", received()).getBytes(StandardCharsets.UTF_8)));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return origin + "api/";
    }

    /**
     * What v1/log and the feedback endpoints received, one line each ("path {params} User-Agent=..."); also served
     * as text at /received, so a caller in another class loader (a Robolectric sandbox) can read it.
     */
    public static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** The lines /received of the stand-in at baseUrl gives. */
    public static List<String> received(String baseUrl) throws IOException {
        java.net.URL url = new java.net.URL(baseUrl.replaceFirst("api/$", "received"));
        try (InputStream in = url.openStream()) {
            String text = new String(readAll(in), StandardCharsets.UTF_8);
            return text.isEmpty() ? new ArrayList<String>() : new ArrayList<>(java.util.Arrays.asList(text.split("\n")));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(start(port));
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            switch (path) {
                case "v2/getResource":
                    ok(exchange, homeData());
                    break;
                case "v1/getSvgResouce":
                    ok(exchange, svgResources());
                    break;
                case "v2/categoryResource":
                    categoryItems(exchange, query.get("category"));
                    break;
                case "v2/getSvgKeyword":
                    search(exchange, query.get("query"));
                    break;
                case "v1/getHotSearchKeyword":
                    ok(exchange, catalogue.get("hotKeywords"));
                    break;
                case "v1/getSvgInfoById":
                    itemById(exchange, query.get("id"));
                    break;
                case "v1/latest/versions":
                    ok(exchange, readJson("version.json"));
                    break;
                case "v1/getDiversionInfo":
                    ok(exchange, withOrigin(readJson("diversion.json").getAsJsonObject()));
                    break;
                case "v1/log":
                    record(exchange, path, query.toString());
                    ok(exchange, JsonNull.INSTANCE);
                    break;
                case "v1/feedback":
                case "v2/feedback":
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        error(exchange, 405, "POST only");
                        break;
                    }
                    record(exchange, path, parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).toString());
                    ok(exchange, JsonNull.INSTANCE);
                    break;
                default:
                    send(exchange, 404, "application/json", envelope(404, "no such endpoint: " + path, JsonNull.INSTANCE));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", envelope(500, String.valueOf(e), JsonNull.INSTANCE));
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        InputStream in = name.contains("/") ? null : BackendServer.class.getResourceAsStream("files/" + name);
        if (in == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] bytes;
        try {
            bytes = readAll(in);
        } finally {
            in.close();
        }
        send(exchange, 200, name.endsWith(".svg") ? "image/svg+xml" : "image/png", bytes);
    }

    // ---- answers computed from the catalogue ----

    private JsonObject homeData() {
        JsonObject home = new JsonObject();
        JsonArray tabs = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            JsonObject tab = new JsonObject();
            tab.addProperty("tabType", str(c, "tabType"));
            tab.addProperty("tabUrl", fileUrl(str(c, "icon")));
            tabs.add(tab);
        }
        JsonArray banner = new JsonArray();
        JsonArray bannerList = new JsonArray();
        for (JsonElement g : catalogue.getAsJsonArray("bannerList")) {
            int type = Integer.parseInt(str(g, "bannerType"));
            JsonArray data = new JsonArray();
            if (g.getAsJsonObject().has("tab")) {
                JsonObject series = new JsonObject();
                series.addProperty("bannerType", type);
                series.addProperty("type", str(g, "tab"));
                series.addProperty("bannerUrl", fileUrl(str(g, "thumb")));
                data.add(series);
            } else {
                for (JsonElement id : g.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = itemJson(findItem(id.getAsString()));
                    item.addProperty("bannerType", type);
                    item.addProperty("bannerUrl", item.get("newestUrl").getAsString());
                    data.add(item);
                }
            }
            banner.addAll(data);
            JsonObject group = new JsonObject();
            group.addProperty("bannerType", str(g, "bannerType"));
            group.add("data", data);
            bannerList.add(group);
        }
        JsonArray newest = new JsonArray();
        for (JsonElement id : catalogue.getAsJsonArray("newest")) {
            newest.add(itemJson(findItem(id.getAsString())));
        }
        home.add("banner", banner);
        home.add("bannerList", bannerList);
        home.add("tabList", tabs);
        home.add("newestList", newest);
        return home;
    }

    private JsonArray svgResources() {
        JsonArray result = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            JsonObject entity = new JsonObject();
            entity.addProperty("tabType", str(c, "tabType"));
            entity.addProperty("tabUrl", fileUrl(str(c, "icon")));
            entity.addProperty("category", str(c, "name"));
            entity.add("list", itemsOf(str(c, "tabType")));
            result.add(entity);
        }
        return result;
    }

    private void categoryItems(HttpExchange exchange, String category) throws IOException {
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            if (str(c, "tabType").equals(category)) {
                ok(exchange, itemsOf(category));
                return;
            }
        }
        error(exchange, 404, "unknown category: " + category);
    }

    private void search(HttpExchange exchange, String keyword) throws IOException {
        String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) {
            error(exchange, 400, "empty keyword");
            return;
        }
        JsonArray result = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("items")) {
            List<String> words = new ArrayList<>();
            words.add(str(e, "id"));
            words.add(str(e, "name"));
            for (String field : new String[]{"keywords", "categories"}) {
                for (JsonElement w : e.getAsJsonObject().getAsJsonArray(field)) {
                    words.add(w.getAsString());
                }
            }
            for (String w : words) {
                if (w.toLowerCase(Locale.ROOT).contains(key)) {
                    result.add(itemJson(e.getAsJsonObject()));
                    break;
                }
            }
        }
        ok(exchange, result);
    }

    private void itemById(HttpExchange exchange, String id) throws IOException {
        JsonObject item = id == null ? null : findItem(id);
        if (item == null) {
            error(exchange, 404, "no item with id " + id);
        } else {
            ok(exchange, itemJson(item));
        }
    }

    private JsonArray itemsOf(String category) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("items")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("categories")) {
                if (c.getAsString().equals(category)) {
                    list.add(itemJson(e.getAsJsonObject()));
                }
            }
        }
        return list;
    }

    private JsonObject findItem(String id) {
        for (JsonElement e : catalogue.getAsJsonArray("items")) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A catalogue entry in the shape of the app's SvgItemBean. */
    private JsonObject itemJson(JsonObject entry) {
        JsonObject item = new JsonObject();
        item.addProperty("id", str(entry, "id"));
        item.addProperty("svgSrc", fileUrl(str(entry, "svg")));
        item.addProperty("scale", str(entry, "scale"));
        item.addProperty("newestUrl", fileUrl(str(entry, "thumb")));
        if (entry.has("colorList")) {
            item.add("colorList", entry.get("colorList"));
        }
        return item;
    }

    // ---- plumbing ----

    /** Values naming one of the served files ("files/...") become full URLs of this server. */
    private JsonObject withOrigin(JsonObject o) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().startsWith("files/")) {
                o.addProperty(e.getKey(), origin + e.getValue().getAsString());
            }
        }
        return o;
    }

    private String fileUrl(String name) {
        return origin + "files/" + name;
    }

    private static String str(JsonElement e, String name) {
        JsonElement v = e.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static void record(HttpExchange exchange, String path, String content) {
        String line = path + " " + content + " User-Agent=" + exchange.getRequestHeaders().getFirst("User-Agent");
        RECEIVED.add(line);
        System.out.println("[backend] " + line);
    }

    private static void ok(HttpExchange exchange, JsonElement data) throws IOException {
        send(exchange, 200, "application/json", envelope(CODE_SUCCESS, "success", data));
    }

    /** An error in the app's envelope: HTTP 200 with an invalid code, which the app's converter turns into ApiException. */
    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        send(exchange, 200, "application/json", envelope(code, message, JsonNull.INSTANCE));
    }

    private static byte[] envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return new Gson().newBuilder().serializeNulls().create().toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? type + "; charset=UTF-8" : type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new TreeMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    private static JsonElement readJson(String name) {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("data file missing from the class path: " + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
