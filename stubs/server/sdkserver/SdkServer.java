package sdkserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's own server (sign-in, billing, event collection), for the tests and the
 * example: an HTTP server on 127.0.0.1 at config.json's port that keeps users, binds, succession
 * codes, goods and events in memory. It makes a user for a credential that it does not know, and
 * answers every order unpaid until a test's own call marks orders paid.
 */
public final class SdkServer {
    /** The code of an order that is not paid. */
    public static final int UNPAID = 3001;

    private static final Gson GSON = new Gson();

    static final class User {
        long userId;
        String sdkOpenId;
        String token;
        int loginType;
        List<Integer> bindTypes = new ArrayList<>();
        boolean firstLogin;
        transient String succession_id;
        transient String succession_code;
        transient String realName;
    }

    private final HttpServer server;

    public final List<JsonObject> events = new CopyOnWriteArrayList<>();

    private final Map<Long, User> users = new HashMap<>();

    /** Owner of each platform account, keyed "platform:credential". */
    private final Map<String, User> accounts = new HashMap<>();

    private final Map<String, String> goods = new HashMap<>();

    private final List<String> activationCodes = new ArrayList<>();

    private volatile boolean paid;

    public SdkServer() throws IOException {
        JsonObject config = GSON.fromJson(new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")),
                StandardCharsets.UTF_8), JsonObject.class);
        int port = URI.create(config.get("server_url").getAsString()).getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public SdkServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addGoods(String productId, String price) {
        goods.put(productId, price);
    }

    public synchronized void addActivationCode(String code) {
        activationCodes.add(code);
    }

    public void markOrdersPaid() {
        paid = true;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = GSON.fromJson(reader, JsonObject.class);
            User current = null;
            for (User user : users.values()) {
                if (user.token.equals(exchange.getRequestHeaders().getFirst("token"))) {
                    current = user;
                }
            }
            String query = exchange.getRequestURI().getQuery();
            reply.add("data", GSON.toJsonTree(answer(exchange.getRequestURI().getPath(), body == null ? new JsonObject() : body,
                    query == null ? "" : query.substring(query.indexOf('=') + 1), current)));
            reply.addProperty("code", 0);
        } catch (IllegalStateException e) {
            reply.addProperty("code", 1);
            reply.addProperty("message", e.getMessage());
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Connection", "close");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static User need(User user) {
        if (user == null) {
            throw new IllegalStateException("not logged in");
        }
        return user;
    }

    private User newUser(int platform) {
        User user = new User();
        user.userId = 1000 + users.size();
        user.sdkOpenId = UUID.randomUUID().toString();
        user.token = UUID.randomUUID().toString();
        user.loginType = platform;
        user.bindTypes.add(platform);
        user.firstLogin = true;
        users.put(user.userId, user);
        return user;
    }

    private static User loggedIn(User user, int platform) {
        user.firstLogin = false;
        user.loginType = platform;
        return user;
    }

    private Object answer(String path, JsonObject body, String query, User current) {
        int platform = body.has("platform") ? body.get("platform").getAsInt() : 0;
        String account = platform + ":" + (body.has("credential") ? body.get("credential").getAsString() : "");
        User owner = accounts.get(account);
        switch (path) {
            case "/event":
                events.add(body);
                return null;
            case "/account/login":
                if (owner == null) {
                    accounts.put(account, newUser(platform));
                    return accounts.get(account);
                }
                return loggedIn(owner, platform);
            case "/account/visitor":
                return newUser(0);
            case "/account/token":
                for (User user : users.values()) {
                    if (user.token.equals(body.get("token").getAsString())) {
                        return loggedIn(user, user.loginType);
                    }
                }
                throw new IllegalStateException("unknown token");
            case "/account/connect":
                if (owner != null) {
                    return loggedIn(owner, platform);
                }
                // no owner yet: bind it to the current user
            case "/account/bind":
                need(current);
                if (owner != null && owner != current) {
                    if (!body.has("force") || !body.get("force").getAsBoolean()) {
                        throw new IllegalStateException("bound to another user");
                    }
                    owner.bindTypes.remove(Integer.valueOf(platform));
                }
                accounts.put(account, current);
                if (!current.bindTypes.contains(platform)) {
                    current.bindTypes.add(platform);
                }
                return current;
            case "/account/unbind":
                accounts.remove(account, need(current));
                current.bindTypes.remove(Integer.valueOf(platform));
                return current;
            case "/account/real_name":
                need(current).realName = body.get("name").getAsString() + "/" + body.get("id_number").getAsString();
                return null;
            case "/succession/create":
                need(current).succession_id = "S" + current.userId;
                current.succession_code = UUID.randomUUID().toString().substring(0, 8);
                return successionCode(current);
            case "/succession/change":
                need(current).succession_code = body.get("succession_code").getAsString();
                return successionCode(current);
            case "/succession/query":
                return successionCode(need(current));
            case "/succession/login":
                for (User user : users.values()) {
                    if (user.succession_id != null && user.succession_id.equals(body.get("succession_id").getAsString())
                            && user.succession_code.equals(body.get("succession_code").getAsString())) {
                        return loggedIn(user, user.loginType);
                    }
                }
                throw new IllegalStateException("wrong succession id or code");
            case "/activation/verify":
                need(current);
                if (!activationCodes.contains(body.get("code").getAsString())) {
                    throw new IllegalStateException("unknown activation code");
                }
                return null;
            case "/user/open_id":
                if (!users.containsKey(Long.valueOf(query))) {
                    throw new IllegalStateException("unknown user");
                }
                return users.get(Long.valueOf(query)).sdkOpenId;
            case "/pay/order":
            case "/pay/preregister":
                need(current);
                Map<String, Object> order = new HashMap<>();
                order.put("orderId", UUID.randomUUID().toString());
                order.put("productId", body.get("productId").getAsString());
                order.put("code", paid ? 0 : UNPAID);
                order.put("message", paid ? "paid" : "unpaid");
                return order;
            case "/pay/goods":
                Map<String, String> prices = new HashMap<>();
                for (String id : query.split(",")) {
                    if (goods.containsKey(id)) {
                        prices.put(id, goods.get(id));
                    }
                }
                return Collections.singletonMap("prices", prices);
            default:
                throw new IllegalStateException("no such path: " + path);
        }
    }

    private static Map<String, String> successionCode(User user) {
        if (user.succession_id == null) {
            throw new IllegalStateException("no succession code");
        }
        Map<String, String> info = new HashMap<>();
        info.put("succession_id", user.succession_id);
        info.put("succession_code", user.succession_code);
        return info;
    }
}
