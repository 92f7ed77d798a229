// Stub server: a stand-in HTTP server on 127.0.0.1 for tests and the start command. It replaces the
// outside servers the app calls: the app's API server (/api/Customer/...), Google Places Nearby
// Search (/maps/api/place/nearbysearch/json) and the Wikipedia API (/w/api.php geosearch), and
// serves generated thumbnails (/thumbs/<name>.png) and Places photos (/maps/api/place/photo). Every
// answer is computed from the request and the data files in stubs/server/data (or the folder in
// system property "stub.data") or the state.
package com.zenneto.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public final class StubServer {

    public static final int PORT = 18080;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;

    private static StubServer running;

    private final HttpServer http;
    private final List<JsonObject> customers = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> trackLogs = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private int nextCustomerId = 1;

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException("Stub server cannot bind 127.0.0.1:" + PORT, e);
            }
        }
        return running;
    }

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Clears registered customers and track logs (the request record too). */
    public void reset() {
        synchronized (customers) {
            customers.clear();
            nextCustomerId = 1;
        }
        trackLogs.clear();
        requests.clear();
    }

    public List<JsonObject> customers() { return customers; }

    public List<JsonObject> trackLogs() { return trackLogs; }

    /** Path and query (as received, URL-encoded) of every request, in order. */
    public List<String> requests() { return requests; }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            requests.add(ex.getRequestURI().getRawPath()
                    + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery()));
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (path.startsWith("/api/Customer/")) {
                if (!post) { sendJson(ex, 405, error("POST only")); return; }
                JsonObject params = readParameters(ex);
                if (params == null) { sendJson(ex, 400, error("Malformed body")); return; }
                switch (path) {
                    case "/api/Customer/Register": register(ex, params); return;
                    case "/api/Customer/Login": login(ex, params); return;
                    case "/api/Customer/TrackLog": trackLog(ex, params); return;
                    default: sendJson(ex, 404, error("Not found")); return;
                }
            } else if (path.equals("/maps/api/place/nearbysearch/json")) {
                sendJson(ex, 200, nearbySearch(query));
            } else if (path.equals("/w/api.php")) {
                sendJson(ex, 200, geoSearch(query));
            } else if (path.matches("/thumbs/[^/]+\\.png")) {
                sendPng(ex, path.substring("/thumbs/".length()), 100);
            } else if (path.equals("/maps/api/place/photo")) {
                if (!query.containsKey("photoreference")) { sendJson(ex, 400, error("Missing photoreference")); return; }
                // The real Places photo service needs a key and maxheight or maxwidth and returns
                // the stored photo; here any photoreference yields a solid-colour PNG, and
                // maxwidth is ignored.
                sendPng(ex, query.get("photoreference"), parseInt(query.get("maxheight"), 100));
            } else {
                sendJson(ex, 404, error("Not found"));
            }
        } catch (RuntimeException | IOException e) {
            System.err.println("stub server: " + ex.getRequestURI() + ": " + e);
            try {
                sendJson(ex, 500, error(String.valueOf(e)));
            } catch (IOException | RuntimeException ignored) {
                // answer already started; closing the exchange below ends it
            }
        } finally {
            ex.close();
        }
    }

    // ---- the app's API ----

    private void register(HttpExchange ex, JsonObject params) throws IOException {
        JsonObject customer = obj(params, "Customer");
        if (customer == null) { sendJson(ex, 400, error("Missing Customer")); return; }
        String email = str(customer, "Email");
        JsonObject answer = new JsonObject();
        synchronized (customers) {
            if (!email.isEmpty() && findCustomer(email, 0, 0) != null) {
                answer.addProperty("StatusCode", 409);
                answer.addProperty("Message", "Email already registered");
                answer.addProperty("ErrorId", 2);
            } else {
                JsonObject stored = new JsonObject();
                int id = nextCustomerId++;
                stored.addProperty("Id", id);
                for (Map.Entry<String, JsonElement> e : customer.entrySet()) {
                    if (!e.getKey().equals("Id")) stored.add(e.getKey(), e.getValue());
                }
                customers.add(stored);
                answer.addProperty("StatusCode", 200);
                answer.addProperty("Message", "OK");
                answer.addProperty("RegisteredId", id);
                answer.addProperty("ErrorId", 0);
            }
        }
        sendJson(ex, 200, answer);
    }

    private void login(HttpExchange ex, JsonObject params) throws IOException {
        JsonObject facebook = obj(params, "Facebook");
        JsonObject google = obj(params, "Google");
        if (facebook == null && google == null) { sendJson(ex, 400, error("Missing Facebook or Google")); return; }
        JsonObject found;
        synchronized (customers) {
            found = facebook != null
                    ? findCustomer(str(facebook, "Email"), number(facebook, "FacebookId"), 0)
                    : findCustomer(str(google, "Email"), 0, number(google, "GoogleId"));
        }
        JsonObject answer = new JsonObject();
        if (found != null) {
            answer.addProperty("StatusCode", 200);
            answer.addProperty("Message", "OK");
            answer.add("ResponseEntity", found);
            answer.addProperty("ErrorId", 0);
        } else {
            answer.addProperty("StatusCode", 404);
            answer.addProperty("Message", "Customer not found");
            answer.addProperty("ErrorId", 1);
        }
        sendJson(ex, 200, answer);
    }

    /** Caller holds the customers lock. Zero ids and empty emails never match. */
    private JsonObject findCustomer(String email, long facebookId, long googleId) {
        for (JsonObject c : customers) {
            if (!email.isEmpty() && email.equalsIgnoreCase(str(c, "Email"))) return c;
            if (facebookId != 0 && facebookId == number(c, "IdFacebookLogin")) return c;
            if (googleId != 0 && googleId == number(c, "IdGoogleLogin")) return c;
        }
        return null;
    }

    private void trackLog(HttpExchange ex, JsonObject params) throws IOException {
        trackLogs.add(params);
        JsonObject answer = new JsonObject();
        answer.addProperty("StatusCode", 200);
        answer.addProperty("Message", "OK");
        answer.addProperty("ErrorId", 0);
        sendJson(ex, 200, answer);
    }

    // ---- Google Places Nearby Search ----

    private JsonObject nearbySearch(Map<String, String> q) throws IOException {
        JsonObject answer = new JsonObject();
        double[] at = parseCoord(q.get("location"), ",");
        if (at == null) {
            answer.add("results", new JsonArray());
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        String type = q.getOrDefault("types", "");
        List<JsonObject> places = new ArrayList<>();
        for (JsonElement e : readData("places.json")) {
            JsonObject p = e.getAsJsonObject();
            if (type.isEmpty() || containsString(p.getAsJsonArray("types"), type)) places.add(p);
        }
        // Unlike Google Places Nearby Search, no key or radius is checked and every match is
        // sorted by distance from location; the real service refuses a request without a key and
        // ranks by prominence unless rankby=distance is given.
        places.sort(Comparator.comparingDouble(p -> {
            JsonObject loc = p.getAsJsonObject("geometry").getAsJsonObject("location");
            return distance(at[0], at[1], loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble());
        }));
        // The real service returns at most 20 results per page and a next_page_token for more;
        // here a single page holds every match, cut only by limit.
        int limit = parseInt(q.get("limit"), Integer.MAX_VALUE);
        JsonArray results = new JsonArray();
        for (int i = 0; i < places.size() && i < limit; i++) results.add(places.get(i));
        answer.add("results", results);
        answer.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
        return answer;
    }

    // ---- Wikipedia geosearch ----

    private JsonObject geoSearch(Map<String, String> q) throws IOException {
        double[] at = parseCoord(q.get("ggscoord"), "\\|");
        double radius = parseDouble(q.get("ggsradius"), Double.NaN);
        // The real geosearch also requires ggsradius between 10 and 10000 metres; here any number
        // is accepted, including zero or one far larger.
        if (!"query".equals(q.get("action")) || !"geosearch".equals(q.get("generator"))
                || at == null || Double.isNaN(radius)) {
            JsonObject err = new JsonObject();
            err.addProperty("code", "badparams");
            err.addProperty("info", "Stub supports action=query&generator=geosearch with ggscoord and ggsradius.");
            JsonObject answer = new JsonObject();
            answer.add("error", err);
            return answer;
        }
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : readData("wikipedia.json")) {
            JsonObject p = e.getAsJsonObject();
            if (distanceTo(at, p) <= radius) sorted.add(p);
        }
        sorted.sort(Comparator.comparingDouble(p -> distanceTo(at, p)));
        int limit = parseInt(q.get("ggslimit"), 10);

        JsonObject pages = new JsonObject();
        for (int i = 0; i < sorted.size() && i < limit; i++) {
            JsonObject src = sorted.get(i);
            long id = src.get("pageid").getAsLong();
            JsonObject page = new JsonObject();
            page.addProperty("pageid", id);
            page.addProperty("ns", 0);
            page.addProperty("title", str(src, "title"));
            page.addProperty("index", i + 1);
            // Extract, coordinates, thumbnail and the URLs are added to every page whatever prop
            // asks for, whereas the real API includes them only when the matching prop modules are
            // requested.
            page.addProperty("extract", str(src, "extract"));
            JsonObject coord = new JsonObject();
            coord.add("lat", src.get("lat"));
            coord.add("lon", src.get("lon"));
            coord.addProperty("primary", "");
            coord.addProperty("globe", "earth");
            JsonArray coords = new JsonArray();
            coords.add(coord);
            page.add("coordinates", coords);
            if (src.has("thumbnail") && src.get("thumbnail").getAsBoolean()) {
                JsonObject thumb = new JsonObject();
                thumb.addProperty("source", BASE_URL + "/thumbs/" + id + ".png");
                thumb.addProperty("width", 150);
                thumb.addProperty("height", 100);
                page.add("thumbnail", thumb);
            }
            page.addProperty("fullurl", str(src, "fullurl"));
            page.addProperty("canonicalurl", str(src, "fullurl"));
            pages.add(String.valueOf(id), page);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("batchcomplete", "");
        if (pages.size() > 0) {
            JsonObject query = new JsonObject();
            query.add("pages", pages);
            answer.add("query", query);
        }
        return answer;
    }

    // ---- thumbnails and photos ----

    /** A 3:2 PNG of the given height, filled with a colour computed from the name. */
    private void sendPng(HttpExchange ex, String name, int height) throws IOException {
        BufferedImage img = new BufferedImage(height * 3 / 2, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, img.getWidth(), height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    // ---- helpers ----

    private JsonObject readParameters(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            JsonElement body = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return body != null && body.isJsonObject() ? obj(body.getAsJsonObject(), "Parameters") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonArray readData(String file) throws IOException {
        String dir = System.getProperty("stub.data", "stubs/server/data");
        String text = new String(Files.readAllBytes(Paths.get(dir, file)), StandardCharsets.UTF_8);
        return new JsonParser().parse(text).getAsJsonArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** "lat<sep>lon" to {lat, lon}, or null when missing or not two numbers in range. */
    private static double[] parseCoord(String text, String separatorRegex) {
        if (text == null) return null;
        String[] parts = text.trim().split(separatorRegex);
        if (parts.length != 2) return null;
        double lat = parseDouble(parts[0], Double.NaN);
        double lon = parseDouble(parts[1], Double.NaN);
        if (!(Math.abs(lat) <= 90 && Math.abs(lon) <= 180)) return null;
        return new double[] {lat, lon};
    }

    private static double parseDouble(String text, double fallback) {
        try {
            return text == null ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int parseInt(String text, int fallback) {
        double d = parseDouble(text, Double.NaN);
        return Double.isNaN(d) || d < 0 ? fallback : (int) d;
    }

    private static double distanceTo(double[] at, JsonObject page) {
        return distance(at[0], at[1], page.get("lat").getAsDouble(), page.get("lon").getAsDouble());
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static JsonObject obj(JsonObject parent, String key) {
        JsonElement e = parent.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString().trim();
    }

    /** A number or numeric string as a long; 0 when missing or not a number. */
    private static long number(JsonObject o, String key) {
        try {
            return new java.math.BigDecimal(str(o, key)).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean containsString(JsonArray array, String value) {
        if (array == null) return false;
        for (JsonElement e : array) {
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) return true;
        }
        return false;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return o;
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
