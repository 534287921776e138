// Stand-in for the shop's server: serves what the app's LinkMaker asks for, computed from stubs/shop-data.json and the request.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    private static final String JSON = "application/json; charset=utf-8";
    private final File dataDir;
    private final JsonObject data;
    private final List<String> orders = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public ShopServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader in = new InputStreamReader(new FileInputStream(new File(dataDir, "shop-data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<String> orders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            File image = path.startsWith("/images/") ? image(path.substring(8)) : null;
            if (path.equals("/api/products")) {
                send(ex, 200, JSON, products(params(ex.getRequestURI().getRawQuery())));
            } else if (path.equals("/api/posts")) {
                send(ex, 200, JSON, posts(params(ex.getRequestURI().getRawQuery())));
            } else if (path.equals("/api/order") && post) {
                send(ex, 200, JSON, order(params(body(ex))));
            } else if (path.equals("/api/login") && post) {
                send(ex, 200, JSON, login(params(body(ex))));
            } else if (image != null) {
                send(ex, 200, "image/png", readAll(new FileInputStream(image)));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonArray products(Map<String, String> q) {
        List<String> include = new ArrayList<>();
        for (String s : q.containsKey("include") ? q.get("include").split(",") : new String[0]) include.add(s.trim());
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (q.containsKey("include") && !include.contains(p.get("id").getAsString())) continue;
            JsonArray images = new JsonArray();
            for (JsonElement name : p.getAsJsonArray("images")) images.add(baseUrl() + "images/" + name.getAsString());
            p.add("images", images);
            all.add(p);
        }
        return slice(all, (Math.max(1, toInt(q.get("page"), 1)) - 1) * 10, 10);
    }

    private JsonArray posts(Map<String, String> q) {
        List<JsonElement> all = new ArrayList<>();
        String cat = q.get("category");
        for (JsonElement e : data.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (cat != null && !cat.isEmpty() && !cat.equals(p.get("category").getAsString())) continue;
            p.addProperty("image", baseUrl() + "images/" + p.get("image").getAsString());
            all.add(p);
        }
        Collections.sort(all, (a, b) -> b.getAsJsonObject().get("id").getAsInt() - a.getAsJsonObject().get("id").getAsInt());
        JsonArray sorted = new JsonArray();
        for (JsonElement e : all) sorted.add(e);
        return slice(sorted, Math.max(0, toInt(q.get("offset"), 0)), Math.max(0, toInt(q.get("count"), 10)));
    }

    private JsonObject order(Map<String, String> q) {
        JsonObject saved = new JsonObject();
        try {
            JsonArray lines = JsonParser.parseString(q.containsKey("line_items") ? q.get("line_items") : "[]").getAsJsonArray();
            if (lines.size() == 0) return answer(0, "message", "The order has no items");
            for (JsonElement e : lines) {
                String problem = checkLine(e.getAsJsonObject());
                if (problem != null) return answer(0, "message", problem);
            }
            saved.add("line_items", lines);
            saved.add("shipping", JsonParser.parseString(q.containsKey("shipping") ? q.get("shipping") : "{}"));
            saved.add("meta_data", JsonParser.parseString(q.containsKey("meta_data") ? q.get("meta_data") : "[]"));
        } catch (RuntimeException e) {
            return answer(0, "message", "Bad order data");
        }
        synchronized (orders) {
            String key = "wc_order_" + (orders.size() + 1);
            saved.addProperty("order_key", key);
            orders.add(saved.toString());
            return answer(1, "order_key", key);
        }
    }

    private String checkLine(JsonObject line) {
        int pid = line.has("product_id") ? line.get("product_id").getAsInt() : 0;
        int quantity = line.has("quantity") ? line.get("quantity").getAsInt() : 0;
        JsonObject item = find(data.getAsJsonArray("products"), pid);
        if (item == null) return "Product " + pid + " does not exist";
        String title = item.get("title").getAsString();
        String manageKey = "managing_stock";
        if ("variable".equals(item.get("type").getAsString())) {
            int vid = line.has("variation_id") ? line.get("variation_id").getAsInt() : 0;
            JsonObject product = item;
            item = find(product.getAsJsonArray("variations"), vid);
            if (item == null) return "Choose a variation of " + title;
            if (!product.get("purchasable").getAsBoolean()) return title + " is not for sale";
            if (!product.get("in_stock").getAsBoolean()) return title + " is out of stock";
            title = title + " " + item.get("title").getAsString();
            manageKey = "manage_stock";
        }
        if (quantity < 1) return "Quantity of " + title + " must be at least 1";
        if (!item.get("purchasable").getAsBoolean()) return title + " is not for sale";
        if (!item.get("in_stock").getAsBoolean()) return title + " is out of stock";
        String stock = item.get("stock_quantity").getAsString();
        if (item.get(manageKey).getAsBoolean() && quantity > toInt(stock, 0)) return "Only " + stock + " of " + title + " in stock";
        return null;
    }

    private JsonObject login(Map<String, String> q) {
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if (c.get("username").getAsString().equals(q.get("username")) && c.get("password").getAsString().equals(q.get("password"))) {
                c.remove("password");
                JsonObject answer = new JsonObject();
                answer.addProperty("error", 1);
                answer.add("user", c);
                return answer;
            }
        }
        return answer(0, "message", "Wrong username or password");
    }

    private File image(String name) {
        File f = new File(new File(dataDir, "images"), name);
        return !name.contains("/") && f.isFile() ? f : null;
    }

    private static JsonObject find(JsonArray arr, int id) {
        for (JsonElement e : arr == null ? new JsonArray() : arr) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray slice(JsonArray all, int from, int count) {
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject answer(int error, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty(key, value);
        return o;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
