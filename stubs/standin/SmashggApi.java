/*
 * Imitates the smash.gg GraphQL endpoint with an HTTP server on loopback that serves a JSON data
 * file from the class path. The constructor loads that file, tags each object with __typename by
 * key, resolves event videogame ids and participant event ids to objects, and expands generated
 * participant specs before the server starts. handle counts each request by operationName before
 * it checks the bearer token, so refused calls are counted too. It then hands the variables to
 * answer, which filters and sorts tournaments newest first, cuts one page and projects each object
 * through a fixed selection set. start, url and stop manage the server, requestCount reads the
 * counts, and main runs the server on its own.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the smash.gg GraphQL API (https://api.smash.gg/gql/alpha), used by the app's
 * runs and tests because the real API is out of reach. It serves fictional data from the
 * classpath resource /standin/smashgg-data.json.
 *
 * <p>It does not parse GraphQL. It accepts the POST bodies Apollo 2 sends ({"operationName",
 * "variables", "query"}), dispatches on operationName, works out filters and pages from the
 * variables, and answers {"data": ...} in the selection sets of the app's six query documents
 * (GetUserDetails, GetUserId, GetTournaments, GetUserTournaments, GetParticipants, GetVideogames),
 * with __typename on every object. The header "Authorization: Bearer TOKEN" must name a user of
 * the data file, otherwise the answer is HTTP 401.
 */
public final class SmashggApi {
    private static final String DATA = "/standin/smashgg-data.json";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final double EARTH_RADIUS_MI = 3958.8, KM_PER_MI = 1.609344;

    // The selection sets of the query documents; the __typename of each object is added to them.
    private static final Sel USER_ID = Sel.of("{id}");
    private static final Sel USER_DETAILS = Sel.of("{id slug player{gamerTag} images{url type} name location{country}}");
    private static final Sel TOURNAMENT = Sel.of("{id name slug startAt endAt isOnline state city numAttendees"
            + " images{url} isRegistrationOpen events{id name slug startAt numEntrants videogame{id displayName}}"
            + " addrState countryCode lat lng primaryContact venueAddress venueName}");
    private static final Sel PARTICIPANT = Sel.of("{id connectedAccounts images{url type} prefix events{id name slug}"
            + " user{images{url type}} gamerTag}");
    private static final Sel VIDEOGAME = Sel.of("{id name}");

    /** __typename of the objects found under these keys of the data file. */
    private static final Map<String, String> CHILD_TYPES = Map.of("images", "Image", "player", "Player",
            "location", "Address", "events", "Event", "participants", "Participant", "user", "User",
            "videogame", "Videogame");

    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparingLong((JsonObject t) -> -longOr(t.get("startAt"), 0))
            .thenComparing(t -> id(t.get("id")));

    private final Map<String, JsonObject> usersByToken = new HashMap<>();
    private final Map<String, JsonObject> tournamentsById = new HashMap<>();
    private final List<JsonObject> tournaments, videogames;
    private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private SmashggApi(int port) throws IOException {
        JsonObject root;
        try (InputStream in = SmashggApi.class.getResourceAsStream(DATA)) {
            if (in == null) throw new IOException("Resource " + DATA + " is not on the class path");
            root = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        List<JsonObject> users = objects(root.get("users"));
        videogames = objects(root.get("videogames"));
        tournaments = objects(root.get("tournaments"));
        users.forEach(u -> tag(u, "User"));
        videogames.forEach(g -> tag(g, "Videogame"));
        tournaments.forEach(t -> tag(t, "Tournament"));

        // Resolve references: event.videogameId -> videogame, participant.eventIds -> events.
        Map<String, JsonObject> gamesById = new HashMap<>();
        videogames.forEach(g -> gamesById.put(id(g.get("id")), g));
        for (JsonObject u : users) usersByToken.put(u.get("token").getAsString(), u);
        for (JsonObject t : tournaments) {
            tournamentsById.put(id(t.get("id")), t);
            Map<String, JsonObject> eventsById = new HashMap<>();
            for (JsonObject e : objects(t.get("events"))) {
                eventsById.put(id(e.get("id")), e);
                JsonElement gameId = e.get("videogameId");
                e.add("videogame", gameId == null || gameId.isJsonNull() ? JsonNull.INSTANCE : gamesById.get(id(gameId)));
            }
            JsonElement generated = t.get("participants");
            if (generated != null && generated.isJsonObject()) t.add("participants", players(generated.getAsJsonObject(), eventsById));
            for (JsonObject p : objects(t.get("participants"))) {
                JsonArray events = new JsonArray();
                for (JsonElement eventId : array(p.get("eventIds"))) events.add(eventsById.get(id(eventId)));
                p.add("events", events);
            }
        }

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "smashgg-standin");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/gql/alpha", this::handle);
        server.start();
    }

    /** {"count": N, "firstId": id} in the data file: "Player 1" to "Player N", each in one of the events in turn. */
    private static JsonArray players(JsonObject spec, Map<String, JsonObject> eventsById) {
        List<String> eventIds = new ArrayList<>(new TreeMap<>(eventsById).keySet());
        JsonArray players = new JsonArray();
        for (int i = 0; i < spec.get("count").getAsInt(); i++) {
            JsonObject player = new JsonObject();
            player.addProperty("id", spec.get("firstId").getAsLong() + i);
            player.addProperty("gamerTag", "Player " + (i + 1));
            JsonArray entered = new JsonArray();
            entered.add(Long.parseLong(eventIds.get(i % eventIds.size())));
            player.add("eventIds", entered);
            tag(player, "Participant");
            players.add(player);
        }
        return players;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static SmashggApi start() {
        return start(0);
    }

    private static SmashggApi start(int port) {
        try {
            return new SmashggApi(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The endpoint to give Apollo, e.g. http://127.0.0.1:PORT/gql/alpha. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gql/alpha";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** How many requests with this operationName were received, answered or refused. */
    public int requestCount(String operationName) {
        AtomicInteger count = requestCounts.get(operationName);
        return count == null ? 0 : count.get();
    }

    /** Runs the stand-in until killed. Optional argument: the port (default: a free one). */
    public static void main(String[] args) throws InterruptedException {
        SmashggApi api = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(api.url());
        System.out.println("tokens: " + String.join(", ", api.usersByToken.keySet()));
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, errors("Only POST is supported"));
                return;
            }
            JsonObject body;
            try {
                body = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, errors("The body is not a JSON object"));
                return;
            }
            String operation = string(body.get("operationName"));
            if (operation != null) requestCounts.computeIfAbsent(operation, k -> new AtomicInteger()).incrementAndGet();

            JsonObject user = userOf(exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                JsonObject refusal = new JsonObject();
                refusal.addProperty("success", false);
                refusal.addProperty("message", "Invalid authentication token");
                send(exchange, 401, refusal);
                return;
            }
            JsonElement variables = body.get("variables");
            if (variables != null && variables.isJsonPrimitive()) variables = JsonParser.parseString(variables.getAsString());
            JsonObject vars = variables != null && variables.isJsonObject() ? variables.getAsJsonObject() : new JsonObject();

            JsonObject data = answer(operation == null ? "" : operation, vars, user);
            if (data == null) {
                send(exchange, 400, errors("Unknown operationName: " + operation));
                return;
            }
            JsonObject response = new JsonObject();
            response.add("data", data);
            send(exchange, 200, response);
        } catch (RuntimeException e) {
            send(exchange, 400, errors("Bad request: " + e));
        } finally {
            exchange.close();
        }
    }

    private JsonObject userOf(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return usersByToken.get(authorization.substring(7).trim());
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static JsonObject errors(String message) {
        JsonObject error = new JsonObject(), body = new JsonObject();
        error.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(error);
        body.add("errors", list);
        return body;
    }

    // ---- Operations ----

    private JsonObject answer(String operation, JsonObject vars, JsonObject user) {
        JsonObject data = new JsonObject();
        switch (operation) {
            case "GetUserDetails" -> data.add("currentUser", project(user, USER_DETAILS));
            case "GetUserId" -> data.add("currentUser", project(user, USER_ID));
            case "GetTournaments" -> data.add("tournaments", page("TournamentConnection", filterTournaments(vars), vars, TOURNAMENT));
            case "GetUserTournaments" -> {
                List<JsonObject> entered = new ArrayList<>();
                for (JsonElement id : array(user.get("tournamentIds"))) {
                    JsonObject t = tournamentsById.get(id(id));
                    if (t != null) entered.add(t);
                }
                entered.sort(NEWEST_FIRST);
                JsonObject currentUser = project(user, USER_ID).getAsJsonObject();
                currentUser.add("tournaments", page("TournamentConnection", entered, vars, TOURNAMENT));
                data.add("currentUser", currentUser);
            }
            case "GetParticipants" -> {
                JsonElement id = vars.get("id");
                JsonObject t = id == null || id.isJsonNull() ? null : tournamentsById.get(id(id));
                if (t == null) {
                    data.add("tournament", JsonNull.INSTANCE);
                } else {
                    JsonObject tournament = new JsonObject();
                    tournament.add("__typename", t.get("__typename"));
                    tournament.add("participants", page("ParticipantConnection", objects(t.get("participants")), vars, PARTICIPANT));
                    data.add("tournament", tournament);
                }
            }
            case "GetVideogames" -> {
                String name = string(vars.get("name"));
                List<JsonObject> games = videogames.stream().filter(g -> contains(g.get("name"), name)).toList();
                data.add("videogames", page("VideogameConnection", games, vars, VIDEOGAME));
            }
            default -> data = null;
        }
        return data;
    }

    /** The GetTournaments filter; a variable that is absent or null does not filter. */
    private List<JsonObject> filterTournaments(JsonObject vars) {
        String name = string(vars.get("name"));
        Boolean online = bool(vars.get("isOnline")), registrationOpen = bool(vars.get("registrationIsOpen"));
        Long after = longOrNull(vars.get("afterDate")), before = longOrNull(vars.get("beforeDate"));
        Set<String> gameIds = new HashSet<>();
        for (JsonElement id : array(vars.get("videogameIds"))) gameIds.add(id(id));
        double[] circle = circle(vars.get("location"));
        return tournaments.stream()
                .filter(t -> contains(t.get("name"), name))
                .filter(t -> online == null || online == Boolean.TRUE.equals(bool(t.get("isOnline"))))
                .filter(t -> registrationOpen == null || registrationOpen == Boolean.TRUE.equals(bool(t.get("isRegistrationOpen"))))
                .filter(t -> after == null || longOr(t.get("startAt"), Long.MIN_VALUE) >= after)
                .filter(t -> before == null || longOr(t.get("startAt"), Long.MAX_VALUE) <= before)
                .filter(t -> gameIds.isEmpty() || objects(t.get("events")).stream()
                        .map(e -> e.get("videogameId")).anyMatch(g -> g != null && !g.isJsonNull() && gameIds.contains(id(g))))
                .filter(t -> circle == null || within(t, circle))
                .sorted(NEWEST_FIRST)
                .toList();
    }

    /** {lat, lng, miles} from {distanceFrom: "lat,lng", distance: "50mi" or "80km"}, or null for no filter. */
    private static double[] circle(JsonElement location) {
        if (location == null || !location.isJsonObject()) return null;
        String from = string(location.getAsJsonObject().get("distanceFrom"));
        String distance = string(location.getAsJsonObject().get("distance"));
        if (from == null || distance == null) return null;
        String[] latLng = from.split(",");
        Matcher m = Pattern.compile("\\s*([0-9.]+)\\s*(mi|km)?\\s*", Pattern.CASE_INSENSITIVE).matcher(distance);
        if (latLng.length != 2 || !m.matches()) throw new IllegalArgumentException("Bad location filter: " + location);
        double miles = Double.parseDouble(m.group(1)) / ("km".equalsIgnoreCase(m.group(2)) ? KM_PER_MI : 1);
        return new double[] {Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()), miles};
    }

    /** Great-circle (haversine) distance test; a tournament without coordinates is never within. */
    private static boolean within(JsonObject t, double[] circle) {
        JsonElement lat = t.get("lat"), lng = t.get("lng");
        if (lat == null || lat.isJsonNull() || lng == null || lng.isJsonNull()) return false;
        double phi1 = Math.toRadians(circle[0]), phi2 = Math.toRadians(lat.getAsDouble());
        double dPhi = phi2 - phi1, dLambda = Math.toRadians(lng.getAsDouble() - circle[1]);
        double h = Math.pow(Math.sin(dPhi / 2), 2) + Math.cos(phi1) * Math.cos(phi2) * Math.pow(Math.sin(dLambda / 2), 2);
        return 2 * EARTH_RADIUS_MI * Math.asin(Math.min(1, Math.sqrt(h))) <= circle[2];
    }

    /** One page (1-based page, perPage) of the list as a connection; a page past the end has no nodes. */
    private static JsonObject page(String typename, List<JsonObject> all, JsonObject vars, Sel sel) {
        int page = Math.max(1, (int) longOr(vars.get("page"), 1));
        int perPage = Math.max(1, (int) longOr(vars.get("perPage"), 10));
        JsonArray nodes = new JsonArray();
        all.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(o -> nodes.add(project(o, sel)));
        JsonObject connection = new JsonObject();
        connection.addProperty("__typename", typename);
        connection.add("nodes", nodes);
        return connection;
    }

    // ---- Selections ----

    /** A selection set: field name -> sub-selection (null for a leaf field). */
    private record Sel(Map<String, Sel> fields) {
        static Sel of(String text) {
            List<String> tokens = new ArrayList<>();
            Matcher m = Pattern.compile("\\w+|[{}]").matcher(text);
            while (m.find()) tokens.add(m.group());
            Iterator<String> it = tokens.iterator();
            it.next(); // the opening brace
            return block(it);
        }

        private static Sel block(Iterator<String> it) {
            Map<String, Sel> fields = new LinkedHashMap<>();
            String last = null;
            while (it.hasNext()) {
                String token = it.next();
                if (token.equals("}")) break;
                if (token.equals("{")) fields.put(last, block(it));
                else fields.put(last = token, null);
            }
            return new Sel(fields);
        }
    }

    /** Copies the selected fields (null where the data has none), with __typename first. */
    private static JsonElement project(JsonElement source, Sel sel) {
        if (source == null || source.isJsonNull()) return JsonNull.INSTANCE;
        if (source.isJsonArray()) {
            JsonArray out = new JsonArray();
            source.getAsJsonArray().forEach(item -> out.add(project(item, sel)));
            return out;
        }
        JsonObject object = source.getAsJsonObject(), out = new JsonObject();
        out.add("__typename", object.get("__typename"));
        sel.fields().forEach((name, sub) -> {
            JsonElement value = object.get(name);
            out.add(name, sub != null ? project(value, sub) : value == null ? JsonNull.INSTANCE : value);
        });
        return out;
    }

    /** Sets __typename on a data object and, by key, on the objects nested in it. */
    private static void tag(JsonElement element, String typename) {
        if (element == null || element.isJsonNull()) return;
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(item -> tag(item, typename));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            object.addProperty("__typename", typename);
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String childType = CHILD_TYPES.get(entry.getKey());
                if (childType != null) tag(entry.getValue(), childType);
            }
        }
    }

    // ---- JSON helpers ----

    private static JsonArray array(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement item : array(e)) list.add(item.getAsJsonObject());
        return list;
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Boolean bool(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsBoolean();
    }

    /** A number, or a string holding one (IDs and Timestamps may come either way). */
    private static Long longOrNull(JsonElement e) {
        return e == null || e.isJsonNull() ? null : new BigDecimal(e.getAsString().trim()).longValue();
    }

    private static long longOr(JsonElement e, long fallback) {
        Long value = longOrNull(e);
        return value == null ? fallback : value;
    }

    /** The canonical form of an ID: 51001, "51001" and 51001.0 are all "51001". */
    private static String id(JsonElement e) {
        String s = e.getAsString().trim();
        try {
            return new BigDecimal(s).toBigIntegerExact().toString();
        } catch (ArithmeticException | NumberFormatException notNumeric) {
            return s;
        }
    }

    private static boolean contains(JsonElement haystack, String needle) {
        return needle == null || (haystack != null && !haystack.isJsonNull()
                && haystack.getAsString().toLowerCase(Locale.ROOT).contains(needle.toLowerCase(Locale.ROOT)));
    }
}
