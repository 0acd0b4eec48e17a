// Stand-in for the app's server: a small in-memory REST + WebSocket server for local runs and tests.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server: REST under http://127.0.0.1:8080/v6/ and a WebSocket on
 * ws://127.0.0.1:1338/ (see {@link StubSocket}), all state in memory.
 */
public final class StubServer {
    static final String HOST = "127.0.0.1";
    static final int HTTP_PORT = 8080;
    static final int WS_PORT = 1338;
    private static final String STARTED = "stubserver.started";
    private static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Guards all state, here and in the socket server. */
    static final Object LOCK = new Object();
    /** Accounts by lower-case email. */
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    /** Auth token to lower-case email; a user may hold several tokens. */
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, Group> GROUPS = new HashMap<>();
    /** Invite code to group id. */
    private static final Map<String, String[]> INVITES = new HashMap<>();

    /** One user account. */
    private static final class Account {
        String name, email, mobile, imageUrl, fcmToken, selectedGroupId = "";
        final LinkedHashMap<String, String> groups = new LinkedHashMap<>();
        final LinkedHashMap<String, Boolean> sharing = new LinkedHashMap<>();
        final Map<String, Long> joinedAt = new HashMap<>();
        /** Locations sent over the socket, oldest first, as LocationPayLoad JSON. */
        final List<JsonObject> locations = new ArrayList<>();

        JsonObject last() {
            return locations.isEmpty() ? null : locations.get(locations.size() - 1);
        }
    }

    /** One group; members are lower-case emails in join order. */
    private static final class Group {
        String id, name, admin;
        final List<String> members = new ArrayList<>();
    }

    /** A refused call, answered with its responseCode and message. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts both servers and blocks. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stub server listening on http://" + HOST + ":" + HTTP_PORT + "/v6/ and ws://"
                + HOST + ":" + WS_PORT + "/");
        Thread.currentThread().join();
    }

    /** Starts both servers once per JVM; a port already in use counts as already running. */
    public static synchronized void start() {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        try {
            startHttp();
            if (!new StubSocket().startAndWait()) {
                System.err.println("StubServer: port " + WS_PORT + " in use, assuming it is running");
            }
            System.setProperty(STARTED, "true");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("Stub server could not start", e);
        }
    }

    /** Binds the REST server, started from a daemon thread so its dispatcher is a daemon too. */
    private static void startHttp() throws IOException, InterruptedException {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
        } catch (BindException e) {
            System.err.println("StubServer: port " + HTTP_PORT + " in use, assuming it is running");
            return;
        }
        http.createContext("/v6/", StubServer::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(http::start, "stub-http-start");
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** Dispatches one REST call under /v6/. */
    private static void handle(HttpExchange ex) throws IOException {
        String call = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring("/v6/".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String header = ex.getRequestHeaders().getFirst("auth_token");
        JsonObject out;
        int status = 200;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            synchronized (LOCK) {
                switch (call) {
                    case "POST registerUser": out = register(parse(body)); break;
                    case "POST createGroup": out = createGroup(q.get("groupName"), header); break;
                    case "POST joinGroup": out = joinGroup(parse(body), header); break;
                    case "POST getInviteCode": out = inviteCode(parse(body), header); break;
                    case "GET groupDetails": out = groupDetails(q.get("groupId"), header); break;
                    case "POST getCurrentLocation": out = currentLocation(q.get("emailId"), q.get("auth_token")); break;
                    case "GET getHistory": out = history(q.get("emailId"), q.get("auth_token")); break;
                    default: status = 404; out = base(404, "No such call: " + call);
                }
            }
        } catch (Refusal r) {
            out = base(r.code, r.getMessage());
        } catch (RuntimeException e) {
            out = base(400, "Bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Creates, or finds by email, an account and hands out a fresh token. */
    private static JsonObject register(JsonObject u) {
        String email = str(u, "email");
        require(!blank(email), 400, "An email is required to register");
        Account a = ACCOUNTS.get(key(email));
        boolean created = a == null;
        if (created) {
            a = new Account();
            a.email = email.trim();
            a.name = str(u, "name");
            ACCOUNTS.put(key(email), a);
        }
        a.fcmToken = orElse(str(u, "fcmToken"), a.fcmToken);
        a.mobile = orElse(str(u, "mobile"), a.mobile);
        a.imageUrl = orElse(str(u, "encodedImgURL"), a.imageUrl);
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, key(email));
        return userReply(a, token, created ? "User registered" : "User signed in");
    }

    /** Makes a new group with the caller as admin and only member, and selects it. */
    private static JsonObject createGroup(String name, String token) {
        Account a = caller(token);
        require(!blank(name), 400, "Group name must not be empty");
        Group g = new Group();
        g.id = UUID.randomUUID().toString();
        g.name = name.trim();
        g.admin = key(a.email);
        GROUPS.put(g.id, g);
        join(a, g);
        return userReply(a, token, "Group " + g.name + " created");
    }

    /** Adds the caller to the group of an invite code that was issued for the caller's email. */
    private static JsonObject joinGroup(JsonObject req, String token) {
        Account a = caller(token);
        String code = orElse(str(req, "enteredCode"), "").trim().toUpperCase(Locale.ROOT);
        String[] invite = INVITES.get(code);
        require(invite != null && invite[1].equals(key(a.email)), 400, "The code is not valid for " + a.email);
        INVITES.remove(code);
        Group g = GROUPS.get(invite[0]);
        join(a, g);
        return userReply(a, token, "Joined group " + g.name);
    }

    /** Makes the account a member of the group, sharing its location there, and selects it. */
    private static void join(Account a, Group g) {
        if (!g.members.contains(key(a.email))) {
            g.members.add(key(a.email));
            a.joinedAt.put(g.id, System.currentTimeMillis());
        }
        a.groups.put(g.id, g.name);
        a.sharing.put(g.id, true);
        a.selectedGroupId = g.id;
    }

    /** Issues a fresh invite code for a group the caller belongs to. */
    private static JsonObject inviteCode(JsonObject req, String token) {
        Group g = memberGroup(str(req, "groupId"), caller(token));
        String invitee = str(req, "inviteId");
        require(!blank(invitee), 400, "The invitee's email is required");
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
            }
            code = sb.toString();
        } while (INVITES.containsKey(code));
        INVITES.put(code, new String[] {g.id, key(invitee)});
        JsonObject out = base(200, "Invite code for " + invitee.trim() + " to join " + g.name);
        out.addProperty("inviteeExist", ACCOUNTS.containsKey(key(invitee)));
        out.addProperty("inviteCode", code);
        return out;
    }

    /** Describes a group and each member's last known location. */
    private static JsonObject groupDetails(String groupId, String token) {
        Group g = memberGroup(groupId, caller(token));
        JsonObject out = base(200, "Details of group " + g.name);
        out.addProperty("adminId", ACCOUNTS.get(g.admin).email);
        out.addProperty("groupId", g.id);
        out.addProperty("groupName", g.name);
        out.addProperty("isPublic", false);
        JsonArray ids = new JsonArray();
        JsonArray members = new JsonArray();
        for (String k : g.members) {
            Account m = ACCOUNTS.get(k);
            ids.add(m.email);
            JsonObject row = new JsonObject();
            row.addProperty("name", m.name);
            row.addProperty("e", m.email);
            row.addProperty("imageURL", m.imageUrl);
            row.addProperty("locationSharing", m.sharing.getOrDefault(g.id, false));
            row.addProperty("c", "l");
            row.addProperty("t", String.valueOf(m.joinedAt.get(g.id)));
            if (m.last() != null) {
                for (String f : new String[] {"lt", "ln", "b", "ic", "t"}) {
                    row.add(f, m.last().get(f));
                }
            }
            members.add(row);
        }
        out.add("userIds", ids);
        out.add("members", members);
        return out;
    }

    /** The last location of a member who shares a group with the caller. */
    private static JsonObject currentLocation(String email, String token) {
        Account a = caller(token);
        Account m = ACCOUNTS.get(key(email));
        require(m != null && sharesGroup(a, m), 201, "You share no group with " + email);
        require(m.last() != null, 201, "No location yet for " + email);
        JsonObject out = base(200, "Current location of " + m.email);
        out.add("userLocationData", m.last().deepCopy());
        return out;
    }

    /** The locations a member sent, newest first, with metres from the one before. */
    private static JsonObject history(String email, String token) {
        JsonArray list = new JsonArray();
        Account a = caller(token);
        Account m = ACCOUNTS.get(key(email));
        List<JsonObject> locs = m != null && sharesGroup(a, m) ? m.locations : List.of();
        for (int i = locs.size() - 1; i >= 0; i--) {
            JsonObject row = new JsonObject();
            row.addProperty("latitude", str(locs.get(i), "lt"));
            row.addProperty("longitude", str(locs.get(i), "ln"));
            row.addProperty("locationTime", str(locs.get(i), "t"));
            if (i > 0) {
                row.addProperty("distanceTravelled", String.valueOf(Math.round(distance(locs.get(i - 1), locs.get(i)))));
            }
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("locationData", list);
        return out;
    }

    /** Keeps a location frame sent over the socket of the user with this key. */
    static void recordLocation(String userKey, JsonObject frame) {
        synchronized (LOCK) {
            Account a = ACCOUNTS.get(userKey);
            if (a == null || number(str(frame, "lt")) == null || number(str(frame, "ln")) == null) {
                return;
            }
            JsonElement ic = frame.get("ic");
            JsonObject l = new JsonObject();
            l.addProperty("c", "l");
            l.addProperty("e", a.email);
            l.addProperty("b", str(frame, "b"));
            l.addProperty("ic", ic != null && ic.isJsonPrimitive() && ic.getAsBoolean());
            l.addProperty("lt", str(frame, "lt"));
            l.addProperty("ln", str(frame, "ln"));
            boolean timed = number(str(frame, "t")) != null;
            l.addProperty("t", timed ? str(frame, "t") : String.valueOf(System.currentTimeMillis()));
            a.locations.add(l);
        }
    }

    /** The lower-case email a token belongs to, or null. */
    static String userForToken(String token) {
        synchronized (LOCK) {
            return token == null ? null : TOKENS.get(token);
        }
    }

    /** Lower-cased, trimmed email, used as a map key. */
    static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    /** A member of a JSON object as a string, or null. */
    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void require(boolean ok, int code, String message) {
        if (!ok) {
            throw new Refusal(code, message);
        }
    }

    private static Account caller(String token) {
        Account a = token == null ? null : ACCOUNTS.get(TOKENS.get(token));
        require(a != null, 400, "Invalid or missing auth token");
        return a;
    }

    private static Group memberGroup(String groupId, Account a) {
        Group g = groupId == null ? null : GROUPS.get(groupId);
        require(g != null, 400, "No group with id " + groupId);
        require(g.members.contains(key(a.email)), 400, "You are not a member of group " + g.name);
        return g;
    }

    private static boolean sharesGroup(Account a, Account b) {
        return a == b || !Collections.disjoint(a.groups.keySet(), b.groups.keySet());
    }

    /** A UserDetailResponse; member_group_lists and location_group_list are always present. */
    private static JsonObject userReply(Account a, String token, String message) {
        JsonObject u = new JsonObject();
        u.addProperty("name", a.name);
        u.addProperty("email", a.email);
        u.addProperty("mobile", a.mobile);
        u.addProperty("encodedImgURL", a.imageUrl);
        u.addProperty("fcmToken", a.fcmToken);
        u.addProperty("selected_group_id", a.selectedGroupId);
        u.add("member_group_lists", GSON.toJsonTree(a.groups));
        u.add("location_group_list", GSON.toJsonTree(a.sharing));
        JsonObject last = a.last() == null ? new JsonObject() : a.last();
        Double battery = number(str(last, "b"));
        u.addProperty("updatedTime", str(last, "t"));
        u.addProperty("latitude", last.has("lt") ? number(str(last, "lt")) : 0.0);
        u.addProperty("longitude", last.has("ln") ? number(str(last, "ln")) : 0.0);
        u.addProperty("altitude", 0.0);
        u.addProperty("isCharging", last.has("ic") && last.get("ic").getAsBoolean());
        u.addProperty("isMoving", false);
        u.addProperty("batteryLevel", battery == null ? 0 : battery.intValue());
        JsonObject out = base(200, message);
        out.add("user", u);
        out.addProperty("authToken", token);
        return out;
    }

    private static JsonObject base(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        o.addProperty("response", message);
        return o;
    }

    private static JsonObject parse(String body) {
        JsonElement e = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        require(e.isJsonObject(), 400, "The body is not a JSON object");
        return e.getAsJsonObject();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        for (String p : raw == null ? new String[0] : raw.split("&")) {
            int i = p.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? p : p.substring(0, i), StandardCharsets.UTF_8);
            m.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static String orElse(String s, String fallback) {
        return blank(s) ? fallback : s;
    }

    private static Double number(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isFinite(d) ? d : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Haversine distance in metres between two location payloads. */
    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(number(str(a, "lt")));
        double lat2 = Math.toRadians(number(str(b, "lt")));
        double dLon = Math.toRadians(number(str(b, "ln")) - number(str(a, "ln")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h)));
    }
}
