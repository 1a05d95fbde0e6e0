/*
 * Stand-in for the app's own backend, which cannot be had: a small HTTP server over
 * stubs/server/data.json that keeps each user's collection in memory. Every answer is computed
 * from the data and the collections.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    private final JsonObject data;
    private final Map<String, Set<String>> collections = new HashMap<>();
    private final HttpServer server;
    /** Each request's path and query, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public BackendServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/server/data.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give GlobalVariable.serverSite. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String userId = params.get("user_id");
        String itemId = params.get("item_id");
        JsonElement answer;
        switch (path) {
            case "home":
                JsonObject home = new JsonObject();
                for (String key : new String[]{"focus", "use", "caidan", "rec1"}) {
                    home.add(key, data.get(key));
                }
                home.add("rec2", data.get("goods"));
                home.addProperty("collections", userId == null ? "" : String.join(",", collection(userId)));
                answer = home;
                break;
            case "sale":
                answer = data.get("sale");
                break;
            case "salegoods":
                List<String> tagIds = Arrays.asList(params.getOrDefault("tag_ids", "").split(","));
                JsonArray saleGoods = new JsonArray();
                for (JsonElement goods : data.getAsJsonArray("goods")) {
                    if (tagIds.contains(goods.getAsJsonObject().get("tag_id").getAsString())) {
                        saleGoods.add(goods);
                    }
                }
                answer = saleGoods;
                break;
            case "mycollection":
                if (userId == null) {
                    answer = null;
                    break;
                }
                Set<String> collection = collection(userId);
                JsonArray collected = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("goods")) {
                    JsonObject goods = element.getAsJsonObject();
                    if (collection.contains(goods.get("open_iid").getAsString())) {
                        JsonObject collectGoods = new JsonObject();
                        for (String key : new String[]{"nick", "open_iid", "pic_url", "price", "title"}) {
                            collectGoods.add(key, goods.get(key));
                        }
                        collectGoods.add("price_wap", goods.get("discount_price"));
                        collectGoods.add("shop_name", goods.get("nick"));
                        collectGoods.addProperty("mall", goods.get("shop_type").getAsInt() == 1);
                        collected.add(collectGoods);
                    }
                }
                answer = collected;
                break;
            case "addcollection":
            case "removecollection":
                if (userId == null || itemId == null) {
                    answer = null;
                    break;
                }
                if (path.equals("addcollection")) {
                    collection(userId).add(itemId);
                } else {
                    collection(userId).remove(itemId);
                }
                answer = new JsonObject();
                break;
            default:
                respond(exchange, 404, "not found");
                return;
        }
        if (answer == null) {
            respond(exchange, 400, "user_id and item_id are needed");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            respond(exchange, 200, new Gson().toJson(answer));
        }
    }

    private Set<String> collection(String userId) {
        return collections.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    private static void respond(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
