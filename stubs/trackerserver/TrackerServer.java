// Stand-in for the tracking server (the real one commands tracking devices, so it is not rebuilt): serves the app's API on 127.0.0.1, in memory, seeded from data.json beside this file.
package trackerserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class TrackerServer {

    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String COOKIE = "JSESSIONID";
    private static final long HOUR = 3600_000L;
    /** The kept collections that permissions link, with the key naming each in a permission. */
    private static final Map<String, String> KEYS = Map.of("users", "userId", "devices", "deviceId", "groups", "groupId",
            "geofences", "geofenceId", "notifications", "notificationId", "drivers", "driverId", "calendars", "calendarId",
            "commands", "commandId", "attributes", "attributeId");
    private static final Pattern RELATIVE = Pattern.compile("now(?:([+-])(\\d+)([smhd]))?");

    private static final Gson gson = new Gson();
    private static HttpServer server;
    private static Map<String, Map<Long, JsonObject>> tables;
    private static List<JsonObject> permissions;
    private static JsonObject serverRecord;
    private static JsonArray models;
    private static JsonArray places;
    private static Map<String, Long> sessions;
    /** Push tokens: token -> {userId, disabled}. */
    private static Map<String, JsonObject> fcmTokens;
    /** Mailed reports, each as "email type". */
    private static List<String> outbox;

    private TrackerServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Tracking server stand-in on http://127.0.0.1:" + port + "/");
    }

    /** Loads data.json afresh and serves on 127.0.0.1:port (0 = a free port); returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", TrackerServer::handle);
        server.start();
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The reports mailed so far, each as "email type" (the address of the user the report is about). */
    public static synchronized List<String> outbox() {
        return new ArrayList<>(outbox);
    }

    private static void load() throws IOException {
        Path file = Path.of(System.getProperty("trackerserver.data", "stubs/trackerserver/data.json"));
        String text;
        if (Files.exists(file)) {
            text = Files.readString(file);
        } else {
            try (InputStream in = TrackerServer.class.getResourceAsStream("data.json")) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        JsonObject data = (JsonObject) resolveTimes(gson.fromJson(text, JsonObject.class), Instant.now());
        tables = new LinkedHashMap<>();
        for (String name : List.of("users", "devices", "groups", "geofences", "notifications", "drivers", "calendars",
                "commands", "attributes", "positions", "events", "transactions")) {
            Map<Long, JsonObject> table = new TreeMap<>();
            if (data.has(name)) {
                for (JsonElement row : data.getAsJsonArray(name)) {
                    table.put(row.getAsJsonObject().get("id").getAsLong(), row.getAsJsonObject());
                }
            }
            tables.put(name, table);
        }
        permissions = new ArrayList<>();
        data.getAsJsonArray("permissions").forEach(p -> permissions.add(p.getAsJsonObject()));
        serverRecord = data.getAsJsonObject("server");
        models = data.getAsJsonArray("models");
        places = data.getAsJsonArray("places");
        sessions = new LinkedHashMap<>();
        fcmTokens = new LinkedHashMap<>();
        outbox = new ArrayList<>();
        // Server and device times default to the fix time; each position carries its distance and odometer.
        for (JsonObject device : tables.get("devices").values()) {
            JsonObject last = null;
            double total = 0;
            for (JsonObject position : positionsOf(device.get("id").getAsLong(), 0, Long.MAX_VALUE)) {
                for (String key : new String[]{"serverTime", "deviceTime"}) {
                    if (!position.has(key)) {
                        position.add(key, position.get("fixTime"));
                    }
                }
                double step = last == null ? 0 : distance(last, position);
                total += step;
                attributes(position).addProperty("distance", step);
                attributes(position).addProperty("totalDistance", total);
                last = position;
            }
            if (last != null && !device.has("lastUpdate")) {
                device.add("lastUpdate", last.get("serverTime"));
            }
        }
    }

    /** Turns "now", "now-90m", "now+7d" strings into ISO-8601 times. */
    private static JsonElement resolveTimes(JsonElement element, Instant now) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(resolveTimes(entry.getValue(), now));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolveTimes(array.get(i), now));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(element.getAsString());
            if (m.matches()) {
                Instant time = now.truncatedTo(ChronoUnit.SECONDS);
                if (m.group(1) != null) {
                    long amount = Long.parseLong(m.group(2)) * ("-".equals(m.group(1)) ? -1 : 1);
                    time = time.plus(amount, Map.of("s", ChronoUnit.SECONDS, "m", ChronoUnit.MINUTES,
                            "h", ChronoUnit.HOURS, "d", ChronoUnit.DAYS).get(m.group(3)));
                }
                return new JsonPrimitive(time.toString());
            }
        }
        return element;
    }

    private static JsonObject attributes(JsonObject o) {
        if (!o.has("attributes") || !o.get("attributes").isJsonObject()) {
            o.add("attributes", new JsonObject());
        }
        return o.getAsJsonObject("attributes");
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static boolean flag(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    /** Epoch millis of an ISO-8601 time; 0 when missing. */
    private static long time(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            return Instant.parse(text).toEpochMilli();
        } catch (RuntimeException e) {
            return OffsetDateTime.parse(text).toInstant().toEpochMilli();
        }
    }

    private static long fix(JsonObject position) {
        return time(str(position, "fixTime"));
    }

    private static boolean moving(JsonObject position) {
        JsonObject a = attributes(position);
        return a.has("motion") ? flag(a, "motion") : num(position, "speed") > 0;
    }

    /** Metres between two positions (haversine). */
    private static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(num(a, "latitude"));
        double lat2 = Math.toRadians(num(b, "latitude"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(num(b, "longitude") - num(a, "longitude"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)) * 100) / 100.0;
    }

    /** A device's positions with from <= fix time <= to, oldest first. */
    private static List<JsonObject> positionsOf(long deviceId, long from, long to) {
        return tables.get("positions").values().stream()
                .filter(p -> p.get("deviceId").getAsLong() == deviceId && fix(p) >= from && fix(p) <= to)
                .sorted((a, b) -> Long.compare(fix(a), fix(b))).collect(Collectors.toList());
    }

    /** Ids linked to ownerKey=ownerId under propertyKey. */
    private static Set<Long> linked(String ownerKey, long ownerId, String propertyKey) {
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject p : permissions) {
            if (p.has(ownerKey) && p.has(propertyKey) && p.get(ownerKey).getAsLong() == ownerId) {
                ids.add(p.get(propertyKey).getAsLong());
            }
        }
        return ids;
    }

    private static String propertyKey(String table) {
        return "users".equals(table) ? "managedUserId" : KEYS.get(table);
    }

    /** What a user sees of a table: all for an administrator, else what is linked to them (devices also through groups). */
    private static List<JsonObject> visible(JsonObject user, String table) {
        Map<Long, JsonObject> rows = tables.get(table);
        if (flag(user, "administrator")) {
            return new ArrayList<>(rows.values());
        }
        Set<Long> ids = linked("userId", id(user), propertyKey(table));
        if ("devices".equals(table)) {
            Set<Long> groups = linked("userId", id(user), "groupId");
            rows.values().stream().filter(d -> groups.contains((long) num(d, "groupId"))).forEach(d -> ids.add(id(d)));
        }
        return rows(table, ids);
    }

    private static List<JsonObject> rows(String table, Collection<Long> ids) {
        Map<Long, JsonObject> rows = tables.get(table);
        return ids.stream().distinct().sorted().map(rows::get).filter(o -> o != null).collect(Collectors.toList());
    }

    /** A row as sent: users without their password. */
    private static JsonObject out(String table, JsonObject row) {
        if (!"users".equals(table)) {
            return row;
        }
        JsonObject copy = row.deepCopy();
        copy.remove("password");
        return copy;
    }

    private record Reply(int status, String type, byte[] body) {
    }

    private static final class Req {
        final String method;
        final List<String> path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final HttpExchange exchange;
        JsonElement body;
        JsonObject user;
        String session;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = new ArrayList<>();
            for (String part : exchange.getRequestURI().getPath().split("/")) {
                if (!part.isEmpty()) {
                    path.add(part);
                }
            }
            if (!path.isEmpty() && "api".equals(path.get(0))) {
                path.remove(0);
            }
            parseForm(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                body = gson.fromJson(text, JsonElement.class);
            } else {
                parseForm(text);
            }
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<Long> ids(String name) {
            return params.getOrDefault(name, List.of()).stream().filter(v -> !v.isEmpty())
                    .map(Long::valueOf).collect(Collectors.toList());
        }

        Long longParam(String name) {
            String value = param(name);
            return value == null || value.isEmpty() ? null : Long.valueOf(value);
        }

        boolean has(String name) {
            return param(name) != null;
        }

        String segment(int index) {
            return index < path.size() ? path.get(index) : null;
        }

        JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The user a request is about: ?userId= when given, else the logged-in one. */
        JsonObject subject() {
            Long userId = longParam("userId");
            JsonObject other = userId == null ? null : tables.get("users").get(userId);
            return other != null ? other : user;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            synchronized (TrackerServer.class) {
                req.session = sessionOf(exchange);
                Long userId = req.session == null ? null : sessions.get(req.session);
                req.user = userId == null ? null : tables.get("users").get(userId);
                reply = route(req);
            }
        } catch (RuntimeException e) {
            reply = text(400, "Bad request: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        byte[] body = reply.body() == null ? new byte[0] : reply.body();
        exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The session from the cookie, or the token header that downloads send. */
    private static String sessionOf(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("x-auth-token");
        if (token != null && sessions.containsKey(token)) {
            return token;
        }
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && COOKIE.equals(pair[0]) && sessions.containsKey(pair[1])) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    private static Reply json(Object value) {
        JsonElement element = value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value);
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(element).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply noContent() {
        return new Reply(204, "text/plain", null);
    }

    private static JsonArray array(Collection<JsonObject> rows, String table) {
        JsonArray array = new JsonArray();
        rows.forEach(row -> array.add(out(table, row)));
        return array;
    }

    private static Reply route(Req r) throws IOException {
        String resource = r.segment(0) == null ? "" : r.segment(0);
        if ("session".equals(resource)) {
            return session(r);
        }
        if (resource.isEmpty()) {
            // The drawer's Web Page: a plain page at the server's address, without a session.
            return new Reply(200, "text/html; charset=utf-8", ("<html><head><title>Tracking server</title></head><body><h1>Tracking server</h1>"
                    + "<p>" + tables.get("devices").size() + " devices, " + tables.get("users").size() + " users.</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        if ("middleMan".equals(resource)) {
            return publicDeviceInfo(r.param("accessToken"));
        }
        if (r.user == null) {
            return text(401, "Session expired: please log in again");
        }
        switch (resource) {
            case "server":
                if ("PUT".equals(r.method)) {
                    serverRecord = r.bodyObject();
                }
                return json(serverRecord);
            case "dashboard":
                JsonObject state = dashboard(r.subject());
                if (r.subject() == r.user) {
                    // The app keeps this user as the logged one: it carries the session's token (for downloads).
                    state.getAsJsonObject("user").addProperty("token", r.session);
                }
                return json(state);
            case "models":
                return json(models);
            case "fcm":
                return fcm(r);
            case "places":
                return json(places(r));
            case "positions":
                return json(positions(r));
            case "reports":
                return report(r);
            case "transactions":
                long subject = id(r.subject());
                return json(array(tables.get("transactions").values().stream()
                        .filter(t -> t.get("userId").getAsLong() == subject).collect(Collectors.toList()), "transactions"));
            case "permissions":
                return permission(r);
            case "commands":
                if ("send".equals(r.segment(1))) {
                    return sendCommand(r);
                }
                return crud("commands", r, 1);
            case "attributes":
                return "computed".equals(r.segment(1)) ? crud("attributes", r, 2) : text(404, "Not found");
            case "users":
                return r.segment(1) != null && (r.segment(2) != null || !r.segment(1).matches("\\d+")) ? userAction(r) : crud("users", r, 1);
            default:
                return KEYS.containsKey(resource) ? crud(resource, r, 1) : text(404, "Not found");
        }
    }

    private static Reply session(Req r) {
        switch (r.method) {
            case "POST":
                JsonObject body = r.bodyObject();
                String login = r.param("email") != null ? r.param("email")
                        : r.param("username") != null ? r.param("username")
                        : str(body, "email") != null ? str(body, "email") : str(body, "username");
                String password = r.param("password") != null ? r.param("password") : str(body, "password");
                JsonObject user = tables.get("users").values().stream()
                        .filter(u -> login != null && (login.equalsIgnoreCase(str(u, "email")) || login.equalsIgnoreCase(str(u, "username"))))
                        .findFirst().orElse(null);
                if (user == null || password == null || !password.equals(str(user, "password"))) {
                    return text(401, "Invalid username or password");
                }
                if (flag(user, "disabled")) {
                    return text(401, "Account is disabled");
                }
                if (str(user, "expirationTime") != null && time(str(user, "expirationTime")) < System.currentTimeMillis()) {
                    return text(401, "Account has expired");
                }
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.put(session, id(user));
                r.exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
                r.session = session;
                r.user = user;
                return json(sessionUser(r));
            case "DELETE":
                sessions.remove(r.session);
                String fcmToken = str(r.bodyObject(), "fcmToken");
                if (fcmToken != null) {
                    fcmTokens.remove(fcmToken);
                }
                return noContent();
            default:
                return r.user == null ? text(401, "Not logged in") : json(sessionUser(r));
        }
    }

    /** The logged-in user as sent, with the session's token (for downloads). */
    private static JsonObject sessionUser(Req r) {
        JsonObject user = out("users", r.user);
        user.addProperty("token", r.session);
        return user;
    }

    /** GET list / GET one / POST / PUT / DELETE of a kept table; the id is at path[idIndex]. */
    private static Reply crud(String table, Req r, int idIndex) {
        Map<Long, JsonObject> rows = tables.get(table);
        String idText = r.segment(idIndex);
        JsonObject body = r.bodyObject();
        switch (r.method) {
            case "POST": {
                // A prepaid creator spends a new-user or new-device point on each user or device.
                String kind = "users".equals(table) ? "userMaiden" : "devices".equals(table) ? "deviceMaiden" : null;
                if (kind != null && flag(r.user, "prepaid") && !flag(r.user, "administrator")) {
                    int old = (int) num(r.user, kind + "Points");
                    if (old < 1) {
                        return text(400, "Not enough points");
                    }
                    r.user.addProperty(kind + "Points", old - 1);
                    transaction(r, r.user, "DEDUCT", kind, 1, 0, old, ("users".equals(table) ? "User" : "Device") + " created");
                }
                long id = rows.isEmpty() ? 1 : ((TreeMap<Long, JsonObject>) rows).lastKey() + 1;
                body.addProperty("id", id);
                rows.put(id, body);
                JsonObject link = new JsonObject();
                link.addProperty("userId", id(r.user));
                link.addProperty(propertyKey(table), id);
                permissions.add(link);
                return json(out(table, body));
            }
            case "PUT": {
                long id = idText != null ? Long.parseLong(idText) : id(body);
                JsonObject old = rows.get(id);
                if (old == null) {
                    return text(404, "No such item: " + id);
                }
                body.addProperty("id", id);
                if ("users".equals(table) && str(body, "password") == null) {
                    body.add("password", old.get("password"));
                }
                rows.put(id, body);
                return json(out(table, body));
            }
            case "DELETE": {
                long id = Long.parseLong(idText);
                rows.remove(id);
                String key = KEYS.get(table);
                permissions.removeIf(p -> p.has(key) && p.get(key).getAsLong() == id
                        || "users".equals(table) && p.has("managedUserId") && p.get("managedUserId").getAsLong() == id);
                return noContent();
            }
            default:
                if (idText != null) {
                    JsonObject row = rows.get(Long.parseLong(idText));
                    return row == null ? text(404, "No such item: " + idText) : json(out(table, row));
                }
                return json(array(list(table, r), table));
        }
    }

    /** A list filtered by ?id=, ?userId= (what that user sees), ?deviceId= / ?groupId= (linked), ?search=, ?page= and ?size=. */
    private static List<JsonObject> list(String table, Req r) {
        String key = propertyKey(table);
        List<JsonObject> found;
        if (r.has("id")) {
            found = rows(table, r.ids("id"));
        } else if (r.has("deviceId")) {
            // A device's users are the owners of its links.
            found = rows(table, linked("deviceId", r.longParam("deviceId"), "users".equals(table) ? "userId" : key));
        } else if (r.has("groupId")) {
            long groupId = r.longParam("groupId");
            found = "devices".equals(table)
                    ? tables.get(table).values().stream().filter(d -> num(d, "groupId") == groupId).collect(Collectors.toList())
                    : rows(table, linked("groupId", groupId, key));
        } else {
            found = visible(r.subject(), table);
        }
        String userType = r.param("userType");
        if (userType != null) {
            found = found.stream().filter(u -> userType.equals(str(attributes(u), "userType"))).collect(Collectors.toList());
        }
        String search = r.param("search");
        if (search != null && !search.isEmpty()) {
            String needle = search.toLowerCase();
            found = found.stream().filter(o -> List.of("name", "uniqueId", "email", "username", "phone", "description").stream()
                    .anyMatch(k -> str(o, k) != null && str(o, k).toLowerCase().contains(needle))).collect(Collectors.toList());
        }
        Long size = r.longParam("size");
        if (size != null && size > 0) {
            long page = r.longParam("page") == null ? 0 : r.longParam("page");
            found = found.stream().skip(page * size).limit(size).collect(Collectors.toList());
        }
        return found;
    }

    /** POST adds, DELETE removes a link, e.g. {"userId":1,"deviceId":2} (or an array of them). */
    private static Reply permission(Req r) {
        List<JsonObject> links = new ArrayList<>();
        if (r.body != null && r.body.isJsonArray()) {
            r.body.getAsJsonArray().forEach(e -> links.add(e.getAsJsonObject()));
        } else {
            links.add(r.bodyObject());
        }
        for (JsonObject link : links) {
            permissions.removeIf(link::equals);
            if ("POST".equals(r.method)) {
                permissions.add(link);
            }
        }
        return noContent();
    }

    /** ?id= positions; ?deviceId= with from/to the range, without them the latest; no filter: each visible device's latest. */
    private static JsonArray positions(Req r) {
        JsonArray array = new JsonArray();
        if (r.has("id")) {
            rows("positions", r.ids("id")).forEach(array::add);
            return array;
        }
        List<Long> devices = r.has("deviceId") ? r.ids("deviceId")
                : visible(r.user, "devices").stream().map(TrackerServer::id).collect(Collectors.toList());
        for (long deviceId : devices) {
            if (r.has("from") || r.has("to")) {
                positionsOf(deviceId, from(r), to(r)).forEach(array::add);
            } else {
                JsonObject latest = latest(deviceId);
                if (latest != null) {
                    array.add(latest);
                }
            }
        }
        return array;
    }

    /** A device's last position, with today's totals in its attributes. */
    private static JsonObject latest(long deviceId) {
        List<JsonObject> all = positionsOf(deviceId, 0, Long.MAX_VALUE);
        if (all.isEmpty()) {
            return null;
        }
        JsonObject latest = all.get(all.size() - 1).deepCopy();
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonObject summary = summary(tables.get("devices").get(deviceId), positionsOf(deviceId, today, Long.MAX_VALUE));
        JsonObject a = attributes(latest);
        a.addProperty("todayRunningTime", summary.get("runningHours").getAsLong());
        a.addProperty("todayIdleTime", summary.get("idleHours").getAsLong());
        a.addProperty("todayStoppedTime", summary.get("stoppedHours").getAsLong());
        a.addProperty("todayIgnitionOnTime", summary.get("engineHours").getAsLong());
        a.addProperty("todayIgnitionOffTime", summary.get("stoppedHours").getAsLong());
        a.addProperty("todayMaxSpeed", summary.get("maxSpeed").getAsDouble());
        a.addProperty("todayDistance", summary.get("distance").getAsDouble());
        long now = System.currentTimeMillis();
        a.addProperty(flag(a, "ignition") ? "ignitionOnSince" : "ignitionOffSince", since(all, "ignition", now));
        a.addProperty("hours", summary(tables.get("devices").get(deviceId), all).get("engineHours").getAsLong());
        int stop = all.size() - 1;
        while (stop > 0 && moving(all.get(stop))) {
            stop--;
        }
        a.addProperty("distanceFromLastStop", num(a, "totalDistance") - num(attributes(all.get(stop)), "totalDistance"));
        if (a.has("ac")) {
            long ac = summary.get("airConditionerHours").getAsLong();
            a.addProperty("todayAcOnTime", ac);
            a.addProperty("todayAcOffTime", summary.get("runningHours").getAsLong() + summary.get("idleHours").getAsLong()
                    + summary.get("stoppedHours").getAsLong() - ac);
            a.addProperty(flag(a, "ac") ? "acOnSince" : "acOffSince", since(all, "ac", now));
        }
        // The map sheet's live status line: the state and the seconds since it began.
        String status = state(tables.get("devices").get(deviceId), latest, now);
        if (List.of("running", "idle", "stopped", "inactive").contains(status)) {
            int first = all.size() - 1;
            while (first > 0 && moving(all.get(first - 1)) == moving(latest)
                    && flag(attributes(all.get(first - 1)), "ignition") == flag(a, "ignition")) {
                first--;
            }
            boolean inactive = status.equals("inactive");
            a.addProperty("currentStatus", inactive ? "IN_ACTIVE" : status.toUpperCase());
            a.addProperty(inactive ? "inActiveSince" : status + "Since", (now - fix(inactive ? latest : all.get(first))) / 1000);
        }
        return latest;
    }

    /** running / idle / stopped / inactive / noData / expired, from the last position's time and speed. */
    private static String state(JsonObject device, JsonObject position, long now) {
        if (position == null) {
            return "noData";
        }
        String expiration = str(device, "expirationTime");
        if (expiration != null && time(expiration) < now) {
            return "expired";
        }
        long age = now - fix(position);
        if (age > 24 * HOUR) {
            return "inactive";
        }
        if (moving(position) && age <= HOUR) {
            return "running";
        }
        return flag(attributes(position), "ignition") ? "idle" : "stopped";
    }

    private static JsonObject dashboard(JsonObject user) {
        Map<String, JsonObject> states = new LinkedHashMap<>();
        for (String state : List.of("totalDevices", "running", "idle", "stopped", "inactive", "noData", "expired")) {
            JsonObject counted = new JsonObject();
            counted.addProperty("count", 0);
            counted.add("deviceIds", new JsonArray());
            states.put(state, counted);
        }
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonObject device : visible(user, "devices")) {
            JsonObject position = latest(id(device));
            JsonObject item = new JsonObject();
            item.addProperty("id", id(device));
            item.add("device", device);
            item.add("position", position);
            list.add(item);
            for (String state : List.of("totalDevices", state(device, position, now))) {
                JsonObject counted = states.get(state);
                counted.addProperty("count", counted.get("count").getAsInt() + 1);
                counted.getAsJsonArray("deviceIds").add(id(device));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("user", out("users", user));
        answer.addProperty("managerDisabled", flag(managerOf(user), "disabled"));
        answer.add("deviceCumPositionList", list);
        states.forEach(answer::add);
        return answer;
    }

    /** Accepts a command for a device (GET lists the saved commands linked to ?deviceId=). */
    private static Reply sendCommand(Req r) {
        if ("GET".equals(r.method)) {
            return json(array(r.has("deviceId") ? rows("commands", linked("deviceId", r.longParam("deviceId"), "commandId"))
                    : visible(r.user, "commands"), "commands"));
        }
        JsonObject command = r.bodyObject();
        long deviceId = (long) num(command, "deviceId");
        if (!tables.get("devices").containsKey(deviceId)) {
            return text(400, "No such device: " + deviceId);
        }
        // Nothing is sent to the device here, unlike the tracking server, which passes commands on
        // to devices. This code only stores a commandResult event saying the command was accepted,
        // then echoes the command back.
        JsonObject event = new JsonObject();
        event.addProperty("id", tables.get("events").isEmpty() ? 1 : ((TreeMap<Long, JsonObject>) tables.get("events")).lastKey() + 1);
        event.addProperty("type", "commandResult");
        event.addProperty("deviceId", deviceId);
        event.addProperty("positionId", 0);
        event.addProperty("serverTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        attributes(event).addProperty("result", "Command " + str(command, "type") + " accepted");
        tables.get("events").put(id(event), event);
        return json(command);
    }

    /** PUT /fcm {userId, oldToken, token} registers a push token; PUT /fcm/disabled {token, disabled} turns its pushes off or on. */
    private static Reply fcm(Req r) {
        JsonObject body = r.bodyObject();
        String token = str(body, "token");
        JsonObject data = fcmTokens.get(token);
        if ("disabled".equals(r.segment(1))) {
            if (data == null) {
                return text(404, "Unknown token");
            }
            data.addProperty("disabled", flag(body, "disabled"));
        } else {
            if (str(body, "oldToken") != null) {
                fcmTokens.remove(str(body, "oldToken"));
            }
            data = new JsonObject();
            data.addProperty("userId", body.has("userId") ? body.get("userId").getAsLong() : id(r.user));
            data.addProperty("disabled", false);
            fcmTokens.put(token, data);
        }
        JsonObject tokenData = new JsonObject();
        tokenData.addProperty("token", token);
        tokenData.addProperty("disabled", flag(data, "disabled"));
        JsonObject answer = new JsonObject();
        answer.add("fcmTokenData", tokenData);
        return json(answer);
    }

    /** Places of ?type= within 10 km of ?latitude=&longitude=, nearest first. */
    private static JsonObject places(Req r) {
        JsonObject here = new JsonObject();
        here.addProperty("latitude", Double.parseDouble(r.param("latitude")));
        here.addProperty("longitude", Double.parseDouble(r.param("longitude")));
        Map<JsonObject, Double> near = new LinkedHashMap<>();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            JsonObject at = new JsonObject();
            at.add("latitude", place.get("lat"));
            at.add("longitude", place.get("lng"));
            double metres = distance(here, at);
            if (str(place, "type").equals(r.param("type")) && metres <= 10000) {
                near.put(place, metres);
            }
        }
        JsonArray found = new JsonArray();
        near.entrySet().stream().sorted(Map.Entry.comparingByValue()).forEach(entry -> {
            JsonObject point = new JsonObject();
            point.add("lat", entry.getKey().get("lat"));
            point.add("lng", entry.getKey().get("lng"));
            found.add(point);
        });
        JsonObject answer = new JsonObject();
        answer.add("poiLocationPoints", found);
        return answer;
    }

    /** /users/{id}/contact|manager|token, /users/points, /users/expiration[/extend]. */
    private static Reply userAction(Req r) {
        Map<Long, JsonObject> users = tables.get("users");
        if (r.segment(2) != null && r.segment(1).matches("\\d+")) {
            JsonObject user = users.get(Long.valueOf(r.segment(1)));
            if (user == null) {
                return text(404, "No such user: " + r.segment(1));
            }
            JsonObject manager = managerOf(user);
            switch (r.segment(2)) {
                case "contact":
                    String phone = manager != null && str(manager, "phone") != null ? str(manager, "phone")
                            : str(attributes(serverRecord), "contactNumber");
                    return json(new JsonPrimitive(phone));
                case "manager":
                    return manager == null ? text(404, "No manager") : json(out("users", manager));
                case "password":
                    user.addProperty("password", r.param("password"));
                    return noContent();
                case "token":
                    String token = UUID.randomUUID().toString().replace("-", "");
                    attributes(user).addProperty("publicToken", token);
                    return json(new JsonPrimitive(token));
                default:
                    return text(404, "Not found");
            }
        }
        JsonObject body = r.bodyObject();
        JsonObject user = users.get(body.get("userId").getAsLong());
        if (user == null) {
            return text(404, "No such user");
        }
        if ("points".equals(r.segment(1))) {
            for (String kind : new String[]{"userMaiden", "deviceMaiden", "userRevival", "deviceRevival"}) {
                int old = (int) num(user, kind + "Points");
                int points = (int) num(body, kind + "Points");
                if (points != old) {
                    transaction(r, user, points > old ? "ADD" : "DEDUCT", kind + "Points", Math.abs(points - old), num(body, kind + "Rate"), old,
                            str(attributes(body), "remarks"));
                    user.addProperty(kind + "Points", points);
                }
            }
        } else if ("extend".equals(r.segment(2))) {
            // One renewal period of a year from the later of now and the current expiry, paid with a revival point of the payer.
            JsonObject payer = flag(r.user, "administrator") ? null : r.user;
            if (payer != null && flag(payer, "prepaid")) {
                int old = (int) num(payer, "userRevivalPoints");
                if (old < 1) {
                    return text(400, "Not enough revival points");
                }
                payer.addProperty("userRevivalPoints", old - 1);
                transaction(r, payer, "DEDUCT", "userRevival", 1, 0, old, "Expiry of " + str(user, "name") + " extended");
            }
            long base = Math.max(System.currentTimeMillis(), time(str(user, "expirationTime")));
            user.addProperty("expirationTime", Instant.ofEpochMilli(base).plus(365, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
        } else if ("expiration".equals(r.segment(1))) {
            user.add("expirationTime", body.get("expirationTime"));
        } else {
            return text(404, "Not found");
        }
        return json(out("users", user));
    }

    /** The user that manages this one, or null. */
    private static JsonObject managerOf(JsonObject user) {
        return tables.get("users").values().stream()
                .filter(m -> linked("userId", id(m), "managedUserId").contains(id(user))).findFirst().orElse(null);
    }

    /** Records a change of points: purpose USER_MAIDEN, DEVICE_REVIVAL, ... for a point spent, USER_MAIDEN_POINTS, ... for a grant. */
    private static void transaction(Req r, JsonObject user, String type, String kind, int points, double rate, int oldPoints, String remarks) {
        Map<Long, JsonObject> rows = tables.get("transactions");
        JsonObject row = new JsonObject();
        row.addProperty("id", rows.isEmpty() ? 1 : ((TreeMap<Long, JsonObject>) rows).lastKey() + 1);
        row.addProperty("userId", id(user));
        row.addProperty("type", type);
        row.addProperty("purpose", kind.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase());
        row.addProperty("points", points);
        row.addProperty("rate", rate);
        row.addProperty("actionById", id(r.user));
        row.addProperty("transactionTime", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        attributes(row).addProperty("oldPoints", oldPoints);
        attributes(row).addProperty("remarks", remarks);
        rows.put(id(row), row);
    }

    /** The devices of the user holding that public token, each with its latest position. */
    private static Reply publicDeviceInfo(String accessToken) {
        JsonObject user = tables.get("users").values().stream()
                .filter(u -> accessToken != null && accessToken.equals(str(attributes(u), "publicToken"))).findFirst().orElse(null);
        if (user == null) {
            return text(401, "Invalid access token");
        }
        return json(dashboard(user).get("deviceCumPositionList"));
    }

    private static long from(Req r) {
        String from = r.param("from");
        return from != null ? time(from) : LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long to(Req r) {
        String to = r.param("to");
        return to != null ? time(to) : System.currentTimeMillis();
    }

    /** The report's rows as JSON; as an xlsx made from them when the Accept header asks; 204 when mailed. */
    private static Reply report(Req r) throws IOException {
        String type = r.segment(1) == null ? "" : r.segment(1);
        List<JsonObject> rows = reportRows(type, r);
        if (rows == null) {
            return text(404, "No such report: " + type);
        }
        if ("true".equals(r.param("mail"))) {
            // No mail is sent here, whereas the tracking server mails the report. This code only
            // adds the subject's address and the report type to the outbox, which outbox()
            // returns.
            outbox.add(str(r.subject(), "email") + " " + type);
            return noContent();
        }
        String accept = r.exchange.getRequestHeaders().getFirst("Accept");
        if (accept != null && accept.contains(XLSX)) {
            List<String> header = new ArrayList<>();
            rows.forEach(row -> row.entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
                    .map(Map.Entry::getKey).filter(k -> !header.contains(k)).forEach(header::add));
            List<List<Object>> cells = new ArrayList<>();
            for (JsonObject row : rows) {
                List<Object> line = new ArrayList<>();
                for (String key : header) {
                    JsonElement value = row.get(key);
                    line.add(value == null || !value.isJsonPrimitive() ? null
                            : value.getAsJsonPrimitive().isNumber() ? value.getAsNumber() : value.getAsString());
                }
                cells.add(line);
            }
            return new Reply(200, XLSX, XlsxWriter.write(type, header, cells));
        }
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return json(array);
    }

    private static List<JsonObject> reportRows(String type, Req r) {
        JsonObject user = r.subject();
        if (type.equals("devicesBasic") || type.equals("usersAndDevicesBasic")) {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> users = new ArrayList<>(List.of(user));
            if (type.equals("usersAndDevicesBasic")) {
                users.addAll(visible(user, "users"));
            }
            for (JsonObject owner : users) {
                for (JsonObject device : visible(owner, "devices")) {
                    JsonObject row = new JsonObject();
                    if (type.equals("usersAndDevicesBasic")) {
                        row.addProperty("userName", str(owner, "name"));
                        row.addProperty("email", str(owner, "email"));
                    }
                    row.addProperty("deviceName", str(device, "name"));
                    for (String key : new String[]{"uniqueId", "phone", "model", "status", "lastUpdate", "creationTime", "expirationTime"}) {
                        row.addProperty(key, str(device, key));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
        Set<Long> deviceIds = new LinkedHashSet<>(r.ids("deviceId"));
        for (long groupId : r.ids("groupId")) {
            tables.get("devices").values().stream().filter(d -> num(d, "groupId") == groupId).forEach(d -> deviceIds.add(id(d)));
        }
        if (deviceIds.isEmpty()) {
            visible(user, "devices").forEach(d -> deviceIds.add(id(d)));
        }
        long from = from(r);
        long to = to(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject device : rows("devices", deviceIds)) {
            List<JsonObject> positions = positionsOf(id(device), from, to);
            switch (type) {
                case "route":
                case "positions":
                    positions.forEach(p -> {
                        JsonObject row = p.deepCopy();
                        row.addProperty("deviceName", str(device, "name"));
                        rows.add(row);
                    });
                    break;
                case "events":
                    List<String> types = r.params.getOrDefault("type", List.of());
                    tables.get("events").values().stream()
                            .filter(e -> e.get("deviceId").getAsLong() == id(device))
                            .filter(e -> time(str(e, "serverTime")) >= from && time(str(e, "serverTime")) <= to)
                            .filter(e -> types.isEmpty() || types.contains("allEvents") || types.contains(str(e, "type")))
                            .forEach(rows::add);
                    break;
                case "trips":
                case "stops":
                    rows.addAll(segments(device, positions, type.equals("trips")));
                    break;
                case "summary":
                    if ("day".equals(r.param("timeSlot"))) {
                        ZoneId zone = ZoneId.systemDefault();
                        for (LocalDate day = Instant.ofEpochMilli(from).atZone(zone).toLocalDate();
                             day.atStartOfDay(zone).toInstant().toEpochMilli() <= to; day = day.plusDays(1)) {
                            long start = Math.max(from, day.atStartOfDay(zone).toInstant().toEpochMilli());
                            long end = Math.min(to, day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() - 1);
                            rows.add(summary(device, positionsOf(id(device), start, end)));
                        }
                    } else {
                        rows.add(summary(device, positions));
                    }
                    break;
                case "ignition":
                case "ac":
                    rows.addAll(durations(device, positions, type));
                    break;
                default:
                    return null;
            }
        }
        return rows;
    }

    private static JsonObject row(JsonObject device) {
        JsonObject row = new JsonObject();
        row.addProperty("deviceId", id(device));
        row.addProperty("deviceName", str(device, "name"));
        return row;
    }

    private static double fuelUsed(JsonObject first, JsonObject last) {
        JsonObject a = attributes(first);
        JsonObject b = attributes(last);
        return a.has("fuel") && b.has("fuel") ? Math.max(0, Math.round((num(a, "fuel") - num(b, "fuel")) * 100) / 100.0) : 0;
    }

    /** Trips (runs of moving positions, ending at the next still one) or stops (runs of still positions, ending at the next move). */
    private static List<JsonObject> segments(JsonObject device, List<JsonObject> positions, boolean trips) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < positions.size(); ) {
            boolean moving = moving(positions.get(i));
            int j = i;
            while (j + 1 < positions.size() && moving(positions.get(j + 1)) == moving) {
                j++;
            }
            int end = Math.min(j + 1, positions.size() - 1);
            JsonObject first = positions.get(i);
            JsonObject last = positions.get(end);
            if (moving == trips) {
                JsonObject row = row(device);
                row.addProperty("startTime", str(first, "fixTime"));
                row.addProperty("endTime", str(last, "fixTime"));
                row.addProperty("duration", fix(last) - fix(first));
                row.addProperty("spentFuel", fuelUsed(first, last));
                row.addProperty("airConditionerHours", acHours(positions.subList(i, end + 1)));
                if (trips) {
                    List<JsonObject> run = positions.subList(i, j + 1);
                    double distance = 0;
                    for (int k = i; k < end; k++) {
                        distance += distance(positions.get(k), positions.get(k + 1));
                    }
                    row.addProperty("distance", Math.round(distance * 100) / 100.0);
                    row.addProperty("averageSpeed", run.stream().mapToDouble(p -> num(p, "speed")).average().orElse(0));
                    row.addProperty("maxSpeed", run.stream().mapToDouble(p -> num(p, "speed")).max().orElse(0));
                    row.addProperty("startAddress", str(first, "address"));
                    row.addProperty("endAddress", str(last, "address"));
                    row.addProperty("startLat", num(first, "latitude"));
                    row.addProperty("startLon", num(first, "longitude"));
                    row.addProperty("endLat", num(last, "latitude"));
                    row.addProperty("endLon", num(last, "longitude"));
                    row.addProperty("driverName", str(attributes(device), "driverName"));
                } else {
                    row.addProperty("address", str(first, "address"));
                    row.addProperty("latitude", num(first, "latitude"));
                    row.addProperty("longitude", num(first, "longitude"));
                    row.addProperty("positionId", id(first));
                }
                rows.add(row);
            }
            i = j + 1;
        }
        return rows;
    }

    /** Totals of a device over its positions: each gap between two fixes counts in the state of the earlier one. */
    private static JsonObject summary(JsonObject device, List<JsonObject> positions) {
        JsonObject row = row(device);
        double distance = 0;
        long engine = 0;
        long running = 0;
        long idle = 0;
        long stopped = 0;
        for (int k = 0; k + 1 < positions.size(); k++) {
            JsonObject p = positions.get(k);
            long gap = fix(positions.get(k + 1)) - fix(p);
            distance += distance(p, positions.get(k + 1));
            boolean ignition = flag(attributes(p), "ignition");
            if (ignition) {
                engine += gap;
            }
            if (moving(p)) {
                running += gap;
            } else if (ignition) {
                idle += gap;
            } else {
                stopped += gap;
            }
        }
        row.addProperty("distance", Math.round(distance * 100) / 100.0);
        row.addProperty("averageSpeed", positions.stream().filter(TrackerServer::moving).mapToDouble(p -> num(p, "speed")).average().orElse(0));
        row.addProperty("maxSpeed", positions.stream().mapToDouble(p -> num(p, "speed")).max().orElse(0));
        row.addProperty("engineHours", engine);
        row.addProperty("airConditionerHours", acHours(positions));
        row.addProperty("runningHours", running);
        row.addProperty("idleHours", idle);
        row.addProperty("stoppedHours", stopped);
        if (!positions.isEmpty()) {
            row.addProperty("startTime", str(positions.get(0), "fixTime"));
            row.addProperty("endTime", str(positions.get(positions.size() - 1), "fixTime"));
            row.addProperty("spentFuel", fuelUsed(positions.get(0), positions.get(positions.size() - 1)));
        }
        return row;
    }

    /** Milliseconds with the AC on: each gap between two fixes counts in the state of the earlier one, as in the AC report. */
    private static long acHours(List<JsonObject> positions) {
        long on = 0;
        for (int k = 0; k + 1 < positions.size(); k++) {
            if (flag(attributes(positions.get(k)), "ac")) {
                on += fix(positions.get(k + 1)) - fix(positions.get(k));
            }
        }
        return on;
    }

    /** Milliseconds until now since the latest run of positions with key in the last one's state began (the ignition and AC reports' rule). */
    private static long since(List<JsonObject> all, String key, long now) {
        int first = all.size() - 1;
        boolean on = flag(attributes(all.get(first)), key);
        while (first > 0 && flag(attributes(all.get(first - 1)), key) == on) {
            first--;
        }
        return now - fix(all.get(first));
    }

    /** On/off cycles of a switch attribute (ignition, ac): how long it was on, then off until it came on again. */
    private static List<JsonObject> durations(JsonObject device, List<JsonObject> positions, String key) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 0; i < positions.size(); i++) {
            if (!flag(attributes(positions.get(i)), key) || i > 0 && flag(attributes(positions.get(i - 1)), key)) {
                continue;
            }
            int off = i;
            while (off + 1 < positions.size() && flag(attributes(positions.get(off)), key)) {
                off++;
            }
            int next = off;
            while (next + 1 < positions.size() && !flag(attributes(positions.get(next)), key)) {
                next++;
            }
            JsonObject on = positions.get(i);
            JsonObject row = row(device);
            row.addProperty("startTime", str(on, "fixTime"));
            row.addProperty("endTime", str(positions.get(next), "fixTime"));
            row.addProperty("startAddress", str(on, "address"));
            row.addProperty("endAddress", str(positions.get(off), "address"));
            row.addProperty("onDuration", fix(positions.get(off)) - fix(on));
            row.addProperty("offDuration", fix(positions.get(next)) - fix(positions.get(off)));
            rows.add(row);
        }
        return rows;
    }
}
