// Stand-in for the Pool SDK server (login check, order creation, pay confirm, order polling): a small
// HTTP server on loopback for one game channel, answering from what it is sent.
package poolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PoolServer {
    private final HttpServer server;
    private final String gameChannelId;
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();

    /**
     * Serves the game channel gameChannelId at the port of baseUrl, on loopback.
     */
    public PoolServer(String baseUrl, String gameChannelId) throws IOException {
        this.gameChannelId = gameChannelId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = form(exchange);
        String body;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/login/check":
                    body = checkLogin(p).toString();
                    break;
                case "/pay/create":
                    body = createOrder(p).toString();
                    break;
                case "/pay/confirm":
                    body = confirm(p);
                    break;
                case "/pay/orders":
                    body = paidOrders(p).toString();
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * created, paid or delivered; null when no order carries that custom value.
     */
    public String orderState(String custom) {
        for (Map<String, String> order : orders.values()) {
            if (custom.equals(order.get("custom"))) {
                return order.get("state");
            }
        }
        return null;
    }

    private JSONObject checkLogin(Map<String, String> p) throws JSONException {
        if (!gameChannelId.equals(p.get("gameChannelId"))) {
            return refuse("unknown game channel");
        }
        if (p.get("openId").isEmpty() || p.get("token").isEmpty()) {
            return refuse("no login token");
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return new JSONObject().put("code", 0).put("userType", p.get("other")).put("timestamp", timestamp)
                .put("serverSign", md5(p.get("openId") + "&" + timestamp + "&" + gameChannelId));
    }

    private JSONObject createOrder(Map<String, String> p) throws JSONException {
        if (!gameChannelId.equals(p.get("gameChannelId"))) {
            return refuse("unknown game channel");
        }
        float amount;
        try {
            amount = Float.parseFloat(p.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || p.get("openId").isEmpty()) {
            return refuse("bad order");
        }
        String queryId = gameChannelId + "-" + orderCount.incrementAndGet();
        Map<String, String> order = new HashMap<>(p);
        order.put("state", "created");
        orders.put(queryId, order);
        return new JSONObject().put("code", 0).put("queryId", queryId).put("productId", p.get("productId"))
                .put("postAmount", p.get("amount")).put("serverId", p.get("serverId")).put("products", p.get("productName"));
    }

    private String confirm(Map<String, String> p) {
        Map<String, String> order = orders.get(p.get("queryId"));
        if (order == null || !order.get("openId").equals(p.get("openid")) || !"created".equals(order.get("state"))) {
            return "FAIL";
        }
        order.put("state", "paid");
        return "SUCCESS";
    }

    private JSONObject paidOrders(Map<String, String> p) throws JSONException {
        JSONArray paid = new JSONArray();
        for (Map.Entry<String, Map<String, String>> entry : orders.entrySet()) {
            Map<String, String> order = entry.getValue();
            if (order.get("openId").equals(p.get("openId")) && gameChannelId.equals(p.get("gameChannelId"))
                    && "paid".equals(order.get("state"))) {
                order.put("state", "delivered");
                paid.put(new JSONObject().put("queryId", entry.getKey()).put("custom", order.get("custom")));
            }
        }
        return new JSONObject().put("code", 0).put("orders", paid);
    }

    private static JSONObject refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }

    /**
     * The posted form; a missing field reads as empty.
     */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
