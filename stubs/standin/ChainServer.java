/*
 * Stand-in for the app's REST server, and for the two Twitter API calls that the Twitter
 * replacement makes. A small HTTP server on this machine (JDK com.sun.net.httpserver):
 *     java -cp <classpath> standin.ChainServer [port]        (default 8765)
 * or ChainServer.start(0) from tests. Only the request path counts (the hosts in the app's URLs
 * are placeholders). State starts from seed.json (next to this class on the class path) and
 * changes with what the app sends. v1/ calls need "Authorization: Bearer <access_token>", the
 * token that auth/register, auth/login or auth/linkedin hand out.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ChainServer {
    static final double NEAR_KM = 10;       // "people near me"
    static final double CITY_KM = 50;       // events, swipe cards, city size
    static final int CITY_MEMBERS = 3;      // members a city needs to leave limited mode

    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Random random = new Random();

    private final Map<Long, String> badges = new TreeMap<>();             // badge_id -> name
    private final Map<Long, String> skills = new TreeMap<>();             // skill_id -> name
    private final Map<Long, Set<Long>> badgeSkills = new TreeMap<>();
    private final Map<Long, Account> users = new LinkedHashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();             // access token -> user id
    private final Set<String> connections = new HashSet<>();              // "a:b", a < b
    private final Set<String> requests = new HashSet<>();                 // pending "from:to"
    private final Map<String, String> swipes = new HashMap<>();           // "from:to" -> action
    private final Map<String, ObjectNode> notes = new HashMap<>();        // "owner:about" -> note
    private final Map<Long, Event> events = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();                 // oldest first
    private final List<Ntf> notifications = new ArrayList<>();
    private final List<Tweet> tweets = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<String> resetRequests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();            // path -> content
    private final Map<String, JsonNode> docs = new HashMap<>();
    private long nextId = 1000;                                           // ids made at run time

    static class Account {
        long id, badgeId, checkin;
        String email = "", password, firstname = "", lastname = "", avatar = "", title = "", bio = "", webpage = "", linkedinId;
        List<Long> skills = new ArrayList<>();
        List<Exp> experiences = new ArrayList<>();
        Double lat, lng;
        int profileViews;
    }

    static class Exp {
        long id;
        String company, position;
        int startYear;
        boolean current;
    }

    static class Event {
        long id, start, end;
        String title, description, logo, address, webpage, city, country, hashtag;
        double lat, lng;
        boolean promoted;
        Set<Long> attendees = new LinkedHashSet<>();
    }

    static class Msg {
        long id, sender, recipient, time;
        String content;
        boolean seen;
    }

    static class Ntf {
        long id, owner, time;
        int type;
        String text;
        Long userId, eventId;
        List<Long> people = new ArrayList<>();
    }

    static class Tweet {
        long id, time;
        String text, name, screenName, image;
    }

    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private ChainServer(int port) throws IOException {
        try (InputStream in = ChainServer.class.getResourceAsStream("seed.json")) {
            load(JSON.readTree(in));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);   // one thread: requests never overlap, so the state needs no locks
        http.start();
    }

    /** Starts a server on the port (0 = any free port). */
    public static ChainServer start(int port) throws IOException {
        return new ChainServer(port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ChainServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Server stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    // ------------------------------------------------------------------ HTTP

    private class Req {
        final String method, path, token;
        final String[] seg;
        final Map<String, String> query;
        final byte[] body;
        JsonNode json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            seg = path.split("/");
            query = form(ex.getRequestURI().getRawQuery());
            body = ex.getRequestBody().readAllBytes();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        }

        JsonNode json() {
            if (json == null) {
                try {
                    json = body.length == 0 ? JSON.createObjectNode() : JSON.readTree(body);
                } catch (IOException e) {
                    throw new Failure(400, "The body is not JSON");
                }
            }
            return json;
        }

        String str(String key) {
            JsonNode n = json().get(key);
            if (n == null || n.isNull()) {
                throw new Failure(400, "Missing " + key);
            }
            return n.asText();
        }

        long num(String key) {
            return parseLong(str(key), key);
        }

        double coordinate(String key) {
            try {
                return Double.parseDouble(query.getOrDefault(key, ""));
            } catch (NumberFormatException e) {
                throw new Failure(400, "Missing or bad " + key);
            }
        }
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(new Req(ex));
        } catch (Failure f) {
            reply = error(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private static Reply ok(JsonNode node) {
        try {
            return new Reply(200, "application/json; charset=utf-8", JSON.writeValueAsBytes(node));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply error(int status, String message) {
        Reply r = ok(fail(message));
        return new Reply(status, r.type, r.body);
    }

    private static ObjectNode obj() {
        return JSON.createObjectNode();
    }

    /** The app's own way of saying no: HTTP 200 with error 1 and a message to show. */
    private static ObjectNode fail(String message) {
        return obj().put("error", 1).put("message", message);
    }

    private Reply route(Req r) {
        switch (r.method + " " + r.path) {
            case "POST check_email":
                return ok(obj().put("duplicate", byEmail(r.str("email")) != null));
            case "POST auth/register":
                return ok(register(r.json()));
            case "POST auth/login":
                return ok(login(r.str("email"), r.str("password")));
            case "POST auth/linkedin":
                return ok(linkedin(r.json()));
            case "POST auth/reset":
                return ok(reset(r.str("email")));
            case "GET config":
                return ok(config());
            case "POST upload":
                return ok(upload(r));
            case "GET 1.1/search/tweets.json":
                return ok(searchTweets(r.query));
            case "POST 1.1/statuses/update.json":
                // Twitter requires this call to be signed with OAuth 1.0a user credentials and
                // answers 401 without them; here the Authorization header is read only as this
                // server's own Bearer session token, and a request without a valid one still
                // posts, as Guest.
                return ok(postTweet(form(new String(r.body, StandardCharsets.UTF_8)).get("status"), account(r.token)));
            default:
                break;
        }
        if (r.method.equals("GET") && r.seg.length == 2 && (r.seg[0].equals("uploads") || r.seg[0].equals("internal"))) {
            byte[] data = files.get(r.path);
            if (data == null) {
                throw new Failure(404, "No file /" + r.path);
            }
            return new Reply(200, contentType(data), data);
        }
        if (r.method.equals("GET") && r.seg.length == 2 && r.seg[0].equals("docs") && docs.containsKey(r.seg[1])) {
            JsonNode d = docs.get(r.seg[1]);
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + d.get("title").asText()
                    + "</title></head><body><h1>" + d.get("title").asText() + "</h1>" + d.get("body").asText() + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        if (r.seg[0].equals("v1")) {
            Account me = account(r.token);
            if (me == null) {
                throw new Failure(401, "Missing or invalid access token");
            }
            return ok(v1(r, me));
        }
        throw new Failure(404, "No such path: " + r.method + " /" + r.path);
    }

    private JsonNode v1(Req r, Account me) {
        String[] s = r.seg;
        switch (r.method + " " + r.path.replaceFirst("^v1/?", "")) {
            case "POST checkin":
                return checkin(me, r.str("latitude"), r.str("longitude"));
            case "POST logout":
                tokens.remove(r.token);
                return obj().put("logged_out", true);
            case "POST feedback":
                return sendFeedback(me, r.str("feedback"));
            case "GET me":
                return fullUser(me);
            case "POST me/update":
                return updateProfile(me, r.json());
            case "GET me/calendar":
                return calendar(me);
            case "POST me/notes":
                return takeNote(me, user(r.str("for")), r.str("note"), (int) r.num("importance"));
            case "POST connections":
                return connection(me, user(r.str("user_id")), r.str("action"));
            case "POST swipe":
                return swipe(me, user(r.str("user_id")), r.str("action"));
            case "GET cards":
                return obj().set("people", cards(me, r.coordinate("latitude"), r.coordinate("longitude")));
            case "GET nearby":
                return obj().set("nearby", people(me, r.coordinate("latitude"), r.coordinate("longitude")));
            case "GET notifications":
                return notificationList(me);
            case "GET messages/contacts":
                return contacts(me);
            case "GET messages":
                return conversation(me, parseLong(r.query.get("with"), "with"));
            case "POST messages/new":
                return sendMessage(me, user(r.str("recipient")), r.str("text"));
            default:
                break;
        }
        boolean get = r.method.equals("GET");
        if (get && s.length == 3 && s[1].equals("timeline")) {
            return timeline(me, new HashSet<>(Arrays.asList(s[2].split(","))), r.coordinate("latitude"), r.coordinate("longitude"));
        }
        if (get && s.length == 3 && s[1].equals("users")) {
            return publicProfile(me, user(s[2]));
        }
        if (get && s.length == 4 && s[1].equals("users") && s[3].equals("notes")) {
            return obj().set("result", notes.get(me.id + ":" + user(s[2]).id));
        }
        if (get && s.length == 3 && s[1].equals("events")) {
            return obj().set("event", eventJson(event(s[2]), me, null));
        }
        if (!get && s.length == 4 && s[1].equals("events") && s[3].equals("attendance")) {
            return attendance(me, event(s[2]), r.str("action"));
        }
        if (get && s.length == 3 && s[1].equals("notifications")) {
            long id = parseLong(s[2], "notification id");
            for (Ntf n : notifications) {
                if (n.id == id && n.owner == me.id) {
                    return obj().set("notification", ntfJson(n, me, true));
                }
            }
            throw new Failure(404, "No notification " + id);
        }
        throw new Failure(404, "No such path: " + r.method + " /" + r.path);
    }

    // ------------------------------------------------------------------ accounts

    private ObjectNode register(JsonNode b) {
        String email = b.path("email").asText("").trim();
        if (email.isEmpty() || b.path("password").asText("").isEmpty()) {
            return fail("E-mail and password are required.");
        }
        if (byEmail(email) != null) {
            return fail("This email address is already in use.");
        }
        Account u = new Account();
        u.id = nextId++;
        u.email = email;
        u.password = b.get("password").asText();
        u.firstname = b.path("firstname").asText("");
        u.lastname = b.path("lastname").asText("");
        u.avatar = b.path("avatar").asText("");
        u.title = b.path("title").asText("");
        u.badgeId = badgeId(b.path("badge_id").asLong());
        for (JsonNode s : b.path("skills")) {
            addSkill(u, s);
        }
        for (JsonNode e : b.path("experiences")) {
            u.experiences.add(experience(e, u));
        }
        users.put(u.id, u);
        welcome(u);
        return session(u);
    }

    private ObjectNode login(String email, String password) {
        Account u = byEmail(email);
        if (u == null) {
            return fail("No account is registered with " + email + ".");
        }
        if (!password.equals(u.password)) {
            return fail("Wrong password for " + email + ".");
        }
        return session(u);
    }

    /** Finds the account by LinkedIn id, then by e-mail; creates it when there is none. */
    private ObjectNode linkedin(JsonNode b) {
        String linkedinId = b.path("linkedin_id").asText("");
        if (linkedinId.isEmpty()) {
            throw new Failure(400, "Missing linkedin_id");
        }
        Account u = null;
        for (Account a : users.values()) {
            if (linkedinId.equals(a.linkedinId)) {
                u = a;
            }
        }
        if (u == null) {
            u = byEmail(b.path("email").asText(""));
        }
        if (u == null) {
            u = new Account();
            u.id = nextId++;
            u.email = b.path("email").asText("");
            u.firstname = b.path("firstname").asText("");
            u.lastname = b.path("lastname").asText("");
            u.avatar = b.path("avatar").asText("");
            u.title = b.path("title").asText("");
            u.badgeId = badgeFromTitle(u.title);
            users.put(u.id, u);
            welcome(u);
        }
        u.linkedinId = linkedinId;
        return session(u);
    }

    private ObjectNode reset(String email) {
        Account u = byEmail(email);
        if (u == null) {
            return fail("No account is registered with " + email + ".");
        }
        resetRequests.add(u.email);
        return obj().put("error", 0).put("message", "We sent instructions to reset your password to " + u.email + ".");
    }

    private ObjectNode session(Account u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return obj().put("access_token", token).put("user_id", u.id);
    }

    private void welcome(Account u) {
        notify(u.id, 12, "Welcome to Chain, " + u.firstname + "! Check in to meet the professionals around you.", null, null, now());
    }

    private Account account(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    private Account byEmail(String email) {
        for (Account a : users.values()) {
            if (!a.email.isEmpty() && a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    private Account user(String id) {
        Account u = users.get(parseLong(id, "user id"));
        if (u == null) {
            throw new Failure(404, "No user " + id);
        }
        return u;
    }

    private long badgeId(long id) {
        if (!badges.containsKey(id)) {
            throw new Failure(400, "No badge " + id);
        }
        return id;
    }

    /** A LinkedIn sign-up has no badge: take the first badge named in the headline, else Freelancer. */
    private long badgeFromTitle(String title) {
        for (Map.Entry<Long, String> b : badges.entrySet()) {
            if (title.toLowerCase(Locale.ENGLISH).contains(b.getValue().toLowerCase(Locale.ENGLISH))) {
                return b.getKey();
            }
        }
        return badgeByName("Freelancer");
    }

    private long badgeByName(String name) {
        for (Map.Entry<Long, String> b : badges.entrySet()) {
            if (b.getValue().equals(name)) {
                return b.getKey();
            }
        }
        return badges.keySet().iterator().next();
    }

    /** A skill by id when known, else by name; an unknown name becomes a new skill. */
    private void addSkill(Account u, JsonNode s) {
        long id = s.path("skill_id").asLong(-1);
        if (!skills.containsKey(id)) {
            String name = s.path("skillname").asText("").trim();
            if (name.isEmpty()) {
                return;
            }
            id = -1;
            for (Map.Entry<Long, String> k : skills.entrySet()) {
                if (k.getValue().equalsIgnoreCase(name)) {
                    id = k.getKey();
                }
            }
            if (id == -1) {
                id = nextId++;
                skills.put(id, name);
            }
        }
        if (!u.skills.contains(id)) {
            u.skills.add(id);
        }
    }

    /** Keeps the id (and a start year sent as 0) of the owner's experience with the same company and position. */
    private Exp experience(JsonNode e, Account owner) {
        Exp x = new Exp();
        x.company = e.path("company").asText("");
        x.position = e.path("position").asText("");
        x.startYear = e.path("start_year").asInt();
        x.current = e.path("is_current").asBoolean(false);
        x.id = nextId++;
        for (Exp old : owner.experiences) {
            if (old.company.equals(x.company) && old.position.equals(x.position)) {
                x.id = old.id;
                if (x.startYear == 0) {
                    x.startYear = old.startYear;
                }
            }
        }
        return x;
    }

    // ------------------------------------------------------------------ JSON shapes

    private ObjectNode badgeJson(long id) {
        String name = badges.get(id);
        return obj().put("badge_id", id).put("name", name)
                .put("icon", "https://badges.example/internal/badge_" + name.toLowerCase(Locale.ENGLISH) + ".png");
    }

    private ObjectNode skillJson(long id) {
        return obj().put("skill_id", id).put("skillname", skills.get(id));
    }

    /** The keys User.fromJson(json, true) requires. */
    private ObjectNode simpleUser(Account u) {
        ObjectNode o = obj().put("id", u.id).put("email", u.email).put("firstname", u.firstname)
                .put("lastname", u.lastname).put("avatar", u.avatar).put("title", u.title);
        o.set("badge", badgeJson(u.badgeId));
        return o;
    }

    private ObjectNode fullUser(Account u) {
        ObjectNode o = simpleUser(u).put("bio", u.bio).put("webpage", u.webpage)
                .put("profile_views", u.profileViews).put("num_followers", followers(u));
        ArrayNode sk = o.putArray("skills");
        for (long id : u.skills) {
            sk.add(skillJson(id));
        }
        ArrayNode ex = o.putArray("experiences");
        for (Exp e : u.experiences) {
            ex.add(obj().put("experience_id", e.id).put("company", e.company).put("position", e.position)
                    .put("start_year", e.startYear).put("is_current", e.current));
        }
        ArrayNode con = o.putArray("connections");
        for (Account c : users.values()) {
            if (connected(u, c)) {
                con.add(simpleUser(c));
            }
        }
        return o;
    }

    private ObjectNode eventJson(Event e, Account me, Double distance) {
        ObjectNode o = obj().put("event_id", e.id).put("title", e.title).put("description", e.description)
                .put("logo", e.logo).put("address", e.address).put("webpage", e.webpage).put("city", e.city)
                .put("country", e.country).put("hashtag", e.hashtag).put("latitude", e.lat).put("longitude", e.lng)
                .put("start_date", date(e.start)).put("end_date", date(e.end)).put("is_promoted", e.promoted)
                .put("is_attending", e.attendees.contains(me.id)).put("user_id", me.id);
        if (distance != null) {
            o.put("distance", distance);
        }
        ArrayNode a = o.putArray("attendance");
        for (long id : e.attendees) {
            a.add(simpleUser(users.get(id)));
        }
        return o;
    }

    private ObjectNode messageJson(Msg m, Account me) {
        return obj().put("id", m.id).put("sender", m.sender).put("recipient", m.recipient).put("content", m.content)
                .put("box", m.sender == me.id ? "out" : "in").put("sent_date", date(m.time)).put("is_seen", m.seen);
    }

    private ObjectNode ntfJson(Ntf n, Account me, boolean withPeople) {
        ObjectNode o = obj().put("notification_id", n.id).put("notification_type", n.type).put("text", n.text)
                .put("date", date(n.time));
        if (n.userId != null) {
            o.set("user", simpleUser(users.get(n.userId)));
        }
        if (n.eventId != null) {
            o.set("event", eventJson(events.get(n.eventId), me, null));
        }
        if (withPeople) {
            ArrayNode p = o.putArray("people");
            for (long id : n.people) {
                p.add(simpleUser(users.get(id)));
            }
        }
        return o;
    }

    private ObjectNode config() {
        ObjectNode o = obj();
        ArrayNode bs = o.putArray("badges");
        for (long id : badges.keySet()) {
            ObjectNode b = badgeJson(id);
            ArrayNode sk = b.putArray("skills");
            for (long s : badgeSkills.get(id)) {
                sk.add(skillJson(s));
            }
            bs.add(b);
        }
        ArrayNode all = o.putArray("skills");
        for (long id : skills.keySet()) {
            all.add(skillJson(id));
        }
        return o;
    }

    // ------------------------------------------------------------------ v1: me

    private ObjectNode checkin(Account me, String latitude, String longitude) {
        try {
            me.lat = Double.parseDouble(latitude);
            me.lng = Double.parseDouble(longitude);
        } catch (NumberFormatException e) {
            throw new Failure(400, "Bad coordinates");
        }
        me.checkin = now();
        return obj().put("latitude", me.lat).put("longitude", me.lng).put("checkin_date", date(me.checkin))
                .put("people_nearby", near(me, me.lat, me.lng, NEAR_KM).size());
    }

    private ObjectNode sendFeedback(Account me, String text) {
        if (text.trim().isEmpty()) {
            throw new Failure(400, "Empty feedback");
        }
        feedback.add(me.email + ": " + text.trim());
        return obj().put("feedback_id", feedback.size());
    }

    /** Each "current" list (JSON text) becomes the new list; "deleted" only repeats what left it. */
    private ObjectNode updateProfile(Account me, JsonNode b) {
        if (b.hasNonNull("avatar")) {
            me.avatar = b.get("avatar").asText();
        }
        if (b.hasNonNull("badge_id")) {
            me.badgeId = badgeId(b.get("badge_id").asLong());
        }
        if (b.hasNonNull("title")) {
            me.title = b.get("title").asText();
        }
        if (b.has("experiences")) {
            List<Exp> list = new ArrayList<>();
            for (JsonNode e : embedded(b.get("experiences").get("current"))) {
                list.add(experience(e, me));
            }
            me.experiences = list;
        }
        if (b.has("skills")) {
            Account fresh = new Account();
            for (JsonNode s : embedded(b.get("skills").get("current"))) {
                addSkill(fresh, s);
            }
            me.skills = fresh.skills;
        }
        return fullUser(me);
    }

    private static JsonNode embedded(JsonNode n) {
        try {
            return n == null ? JSON.createArrayNode() : n.isTextual() ? JSON.readTree(n.asText()) : n;
        } catch (IOException e) {
            throw new Failure(400, "Bad list " + n);
        }
    }

    private ObjectNode calendar(Account me) {
        ArrayNode a = JSON.createArrayNode();
        events.values().stream().filter(e -> e.attendees.contains(me.id)).sorted(Comparator.comparingLong(e -> e.start))
                .forEach(e -> a.add(eventJson(e, me, null)));
        return obj().set("events", a);
    }

    private ObjectNode takeNote(Account me, Account about, String note, int importance) {
        ObjectNode n = obj().put("for", about.id).put("note", note).put("importance", importance).put("date", date(now()));
        notes.put(me.id + ":" + about.id, n);
        return obj().set("result", n);
    }

    // ------------------------------------------------------------------ v1: people

    private ObjectNode publicProfile(Account me, Account u) {
        if (u.id != me.id) {
            u.profileViews++;
            gather(u, 4, me, "viewed your profile");
        }
        int status = connected(me, u) ? 1 : requests.contains(me.id + ":" + u.id) ? 0 : -1;
        return fullUser(u).put("is_connected", status);
    }

    private ObjectNode connection(Account me, Account u, String action) {
        if (u.id == me.id) {
            throw new Failure(400, "That is you");
        }
        boolean theyAsked = requests.contains(u.id + ":" + me.id);
        switch (action) {
            case "request":
                if (!connected(me, u)) {
                    if (theyAsked) {
                        accept(me, u);
                    } else if (requests.add(me.id + ":" + u.id)) {
                        notify(u.id, 1, name(me) + " wants to connect with you", me.id, null, now());
                    }
                }
                break;
            case "confirm":
                if (!theyAsked) {
                    throw new Failure(404, "No connection request from " + name(u));
                }
                accept(me, u);
                break;
            case "ignore":
                requests.remove(u.id + ":" + me.id);
                notifications.removeIf(n -> n.owner == me.id && n.type == 1 && Long.valueOf(u.id).equals(n.userId));
                break;
            default:
                throw new Failure(400, "Unknown action " + action);
        }
        String status = connected(me, u) ? "connected" : requests.contains(me.id + ":" + u.id) ? "pending" : "none";
        return obj().put("user_id", u.id).put("status", status);
    }

    /** me accepts u's request; the request's notification no longer asks. */
    private void accept(Account me, Account u) {
        requests.remove(u.id + ":" + me.id);
        connections.add(pair(me.id, u.id));
        for (Ntf n : notifications) {
            if (n.owner == me.id && n.type == 1 && Long.valueOf(u.id).equals(n.userId)) {
                n.type = 2;
                n.text = "You are now connected with " + name(u);
            }
        }
        notify(u.id, 2, name(me) + " accepted your connection request", me.id, null, now());
    }

    private ObjectNode swipe(Account me, Account u, String action) {
        if (!action.equals("request") && !action.equals("ignore")) {
            throw new Failure(400, "Unknown action " + action);
        }
        swipes.put(me.id + ":" + u.id, action);
        if (action.equals("request")) {
            gather(u, 9, me, "followed you");
            if ("request".equals(swipes.get(u.id + ":" + me.id))) {   // a follow back: type 10, "followers"
                notify(u.id, 10, name(me) + " followed you back. Swipe to meet more people around you.", me.id, null, now());
            }
        }
        return obj().put("user_id", u.id).put("action", action).put("num_followers", followers(u));
    }

    private int followers(Account u) {
        int n = 0;
        for (Map.Entry<String, String> s : swipes.entrySet()) {
            if (s.getKey().endsWith(":" + u.id) && s.getValue().equals("request")) {
                n++;
            }
        }
        return n;
    }

    private boolean connected(Account a, Account b) {
        return connections.contains(pair(a.id, b.id));
    }

    private static String pair(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    private static String name(Account u) {
        return (u.firstname + " " + u.lastname).trim();
    }

    // ------------------------------------------------------------------ v1: places

    private ObjectNode timeline(Account me, Set<String> parts, double lat, double lng) {
        ObjectNode o = obj();
        int members = 1 + near(me, lat, lng, CITY_KM).size();
        boolean limited = members < CITY_MEMBERS;
        o.put("limited", limited ? 1 : 0);
        if (limited) {
            o.put("info", "Chain opens in your city once " + CITY_MEMBERS + " professionals are here. "
                    + members + " of " + CITY_MEMBERS + " so far.")
                    .put("share", "Help open Chain in my city: " + (CITY_MEMBERS - members) + " more professionals needed!")
                    .put("reach", members * 100 / CITY_MEMBERS);
        } else if (parts.contains("people")) {
            o.set("people", people(me, lat, lng));
        }
        if (parts.contains("events")) {
            ArrayNode a = o.putArray("events");
            events.values().stream().filter(e -> e.end > now() && km(lat, lng, e.lat, e.lng) <= CITY_KM)
                    .sorted(Comparator.comparingLong(e -> e.start))
                    .forEach(e -> a.add(eventJson(e, me, round(km(lat, lng, e.lat, e.lng)))));
        }
        if (parts.contains("cards")) {
            o.set("cards", cards(me, lat, lng));
        }
        return o;
    }

    private ArrayNode people(Account me, double lat, double lng) {
        ArrayNode a = JSON.createArrayNode();
        for (Account u : near(me, lat, lng, NEAR_KM)) {
            ObjectNode p = a.addObject();
            p.set("user", simpleUser(u));
            p.put("distance", round(km(lat, lng, u.lat, u.lng)));
        }
        return a;
    }

    /** People of the city that the caller has not swiped, asked or connected with. */
    private ArrayNode cards(Account me, double lat, double lng) {
        ArrayNode a = JSON.createArrayNode();
        for (Account u : near(me, lat, lng, CITY_KM)) {
            if (!connected(me, u) && !swipes.containsKey(me.id + ":" + u.id) && !requests.contains(me.id + ":" + u.id)) {
                a.add(simpleUser(u).put("profile_views", u.profileViews));
            }
        }
        return a;
    }

    /** Others whose last check-in lies within km of the point, nearest first. */
    private List<Account> near(Account me, double lat, double lng, double km) {
        return users.values().stream()
                .filter(u -> u.id != me.id && u.lat != null && km(lat, lng, u.lat, u.lng) <= km)
                .sorted(Comparator.comparingDouble(u -> km(lat, lng, u.lat, u.lng)))
                .collect(Collectors.toList());
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static double round(double km) {
        return Math.round(km * 100) / 100.0;
    }

    private Event event(String id) {
        Event e = events.get(parseLong(id, "event id"));
        if (e == null) {
            throw new Failure(404, "No event " + id);
        }
        return e;
    }

    private ObjectNode attendance(Account me, Event e, String action) {
        if (action.equals("register")) {
            if (e.attendees.add(me.id)) {
                for (Account c : users.values()) {
                    if (connected(me, c)) {
                        notify(c.id, 6, name(me) + " is attending " + e.title, null, e.id, now());
                    }
                }
            }
        } else if (action.equals("unregister")) {
            e.attendees.remove(me.id);
        } else {
            throw new Failure(400, "Unknown action " + action);
        }
        return obj().put("event_id", e.id).put("is_attending", e.attendees.contains(me.id)).put("attendees", e.attendees.size());
    }

    // ------------------------------------------------------------------ v1: notifications, messages

    private Ntf notify(long owner, int type, String text, Long userId, Long eventId, long time) {
        Ntf n = new Ntf();
        n.id = nextId++;
        n.owner = owner;
        n.type = type;
        n.text = text;
        n.userId = userId;
        n.eventId = eventId;
        n.time = time;
        notifications.add(n);
        return n;
    }

    /** One notification of the type per owner gathers the people who did it. */
    private void gather(Account owner, int type, Account actor, String what) {
        Ntf n = null;
        for (Ntf x : notifications) {
            if (x.owner == owner.id && x.type == type) {
                n = x;
            }
        }
        if (n == null) {
            n = notify(owner.id, type, "", null, null, now());
        }
        n.people.remove(actor.id);
        n.people.add(0, actor.id);
        n.time = now();
        n.text = n.people.size() == 1 ? name(actor) + " " + what
                : name(actor) + " and " + (n.people.size() - 1) + " more " + (n.people.size() == 2 ? "person " : "people ") + what;
    }

    private ObjectNode notificationList(Account me) {
        ArrayNode a = JSON.createArrayNode();
        notifications.stream().filter(n -> n.owner == me.id)
                .sorted(Comparator.comparingLong((Ntf n) -> n.time).thenComparingLong(n -> n.id).reversed())
                .forEach(n -> a.add(ntfJson(n, me, false)));
        return obj().set("notifications", a);
    }

    private ObjectNode contacts(Account me) {
        Map<Long, Msg> last = new LinkedHashMap<>();
        for (Msg m : messages) {
            if (m.sender == me.id || m.recipient == me.id) {
                long other = m.sender == me.id ? m.recipient : m.sender;
                last.remove(other);
                last.put(other, m);
            }
        }
        List<Long> order = new ArrayList<>(last.keySet());
        Collections.reverse(order);
        ArrayNode a = JSON.createArrayNode();
        for (long other : order) {
            Msg m = last.get(other);
            a.add(simpleUser(users.get(other)).put("last_message", m.content).put("last_message_date", date(m.time))
                    .put("is_seen", m.sender == me.id || m.seen));
        }
        return obj().set("contacts", a);
    }

    /** with = -1 picks a random person, preferring one the caller has not talked to. */
    private ObjectNode conversation(Account me, long with) {
        Account other;
        if (with == -1) {
            List<Account> all = new ArrayList<>(), fresh = new ArrayList<>();
            for (Account u : users.values()) {
                if (u.id != me.id) {
                    all.add(u);
                    if (messages.stream().noneMatch(m -> between(m, me.id, u.id))) {
                        fresh.add(u);
                    }
                }
            }
            List<Account> pool = fresh.isEmpty() ? all : fresh;
            if (pool.isEmpty()) {
                throw new Failure(404, "Nobody else is here yet");
            }
            other = pool.get(random.nextInt(pool.size()));
        } else {
            other = user(String.valueOf(with));
        }
        ArrayNode a = JSON.createArrayNode();
        for (Msg m : messages) {
            if (between(m, me.id, other.id)) {
                a.add(messageJson(m, me));
                if (m.recipient == me.id) {
                    m.seen = true;
                }
            }
        }
        ObjectNode o = obj().set("messages", a);
        return o.set("contact", simpleUser(other));
    }

    private static boolean between(Msg m, long a, long b) {
        return (m.sender == a && m.recipient == b) || (m.sender == b && m.recipient == a);
    }

    private ObjectNode sendMessage(Account me, Account to, String text) {
        if (text.trim().isEmpty() || to.id == me.id) {
            throw new Failure(400, "Empty message or message to yourself");
        }
        return obj().set("message", messageJson(message(me, to, text, now()), me));
    }

    /** Stores the message; the recipient's notification for this sender shows the latest one. */
    private Msg message(Account from, Account to, String text, long time) {
        Msg m = new Msg();
        m.id = nextId++;
        m.sender = from.id;
        m.recipient = to.id;
        m.content = text;
        m.time = time;
        messages.add(m);
        String shown = name(from) + " sent you a message: " + (text.length() > 60 ? text.substring(0, 60) + "..." : text);
        for (Ntf n : notifications) {
            if (n.owner == to.id && n.type == 8 && Long.valueOf(from.id).equals(n.userId)) {
                n.text = shown;
                n.time = time;
                return m;
            }
        }
        notify(to.id, 8, shown, from.id, null, time);
        return m;
    }

    // ------------------------------------------------------------------ files, tweets

    private ObjectNode upload(Req r) {
        String name = r.query.getOrDefault("name", "");
        if (!name.matches("[A-Za-z0-9._-]+") || r.body.length == 0) {
            throw new Failure(400, "Send the file as the body of POST /upload?name=<file name>");
        }
        files.put("uploads/" + name, r.body);
        return obj().put("name", name).put("size", r.body.length);
    }

    private static String contentType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') {
            return "image/png";
        }
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /** q matched case-insensitively in the text; max_id keeps ids up to it; newest first. */
    private ObjectNode searchTweets(Map<String, String> q) {
        // Here q is matched as one literal substring of the text, unlike Twitter's search, which
        // splits q into terms and operators; other Twitter parameters such as since_id or
        // result_type are ignored.
        String query = q.getOrDefault("q", "").toLowerCase(Locale.ROOT);
        int count = Math.min(100, (int) parseLong(q.getOrDefault("count", "15"), "count"));
        long maxId = q.containsKey("max_id") ? parseLong(q.get("max_id"), "max_id") : Long.MAX_VALUE;
        ArrayNode a = JSON.createArrayNode();
        tweets.stream().filter(t -> t.id <= maxId && t.text.toLowerCase(Locale.ROOT).contains(query))
                .sorted(Comparator.comparingLong((Tweet t) -> t.id).reversed()).limit(count)
                .forEach(t -> a.add(tweetJson(t)));
        // The reply holds only statuses, without the search_metadata object that Twitter's search
        // response also carries.
        return obj().set("statuses", a);
    }

    /** Posted as the app user whose token comes along, else as a guest. */
    private ObjectNode postTweet(String status, Account author) {
        // Only an empty status is refused, whereas Twitter also rejects a status that is too long
        // or that repeats the account's previous one; here any other text is stored as given.
        if (status == null || status.trim().isEmpty()) {
            throw new Failure(400, "Missing status");
        }
        Tweet t = new Tweet();
        t.id = nextId++;
        t.time = now();
        t.text = status;
        t.name = author == null ? "Guest" : name(author);
        t.screenName = author == null ? "guest" : name(author).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "");
        t.image = author == null ? "https://assets.example/uploads/default.png" : author.avatar;
        tweets.add(t);
        return tweetJson(t);
    }

    private static ObjectNode tweetJson(Tweet t) {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Each tweet carries only these fields, while Twitter's tweet object also has entities,
        // counts, flags and a much fuller user object.
        ObjectNode o = obj().put("id", t.id).put("id_str", String.valueOf(t.id)).put("text", t.text)
                .put("created_at", f.format(new Date(t.time)));
        o.putObject("user").put("name", t.name).put("screen_name", t.screenName).put("profile_image_url", t.image);
        return o;
    }

    // ------------------------------------------------------------------ helpers

    private static long now() {
        return System.currentTimeMillis();
    }

    /** Server time: "yyyy-MM-dd HH:mm:ss" in UTC. */
    private static String date(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    private static long parseLong(String s, String what) {
        try {
            return Long.parseLong(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "Missing or bad " + what);
        }
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq);
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    // ------------------------------------------------------------------ seed

    private void load(JsonNode seed) {
        long now = now(), hour = 3600000L, minute = 60000L;
        for (JsonNode b : seed.get("badges")) {
            badges.put(b.get("badge_id").asLong(), b.get("name").asText());
            badgeSkills.put(b.get("badge_id").asLong(), new TreeSet<>());
        }
        for (JsonNode s : seed.get("skills")) {
            skills.put(s.get("skill_id").asLong(), s.get("skillname").asText());
            for (JsonNode b : s.get("badges")) {
                badgeSkills.get(b.asLong()).add(s.get("skill_id").asLong());
            }
        }
        for (JsonNode u : seed.get("users")) {
            Account a = new Account();
            a.id = u.get("id").asLong();
            a.email = u.get("email").asText();
            a.password = u.get("password").asText();
            a.firstname = u.get("firstname").asText();
            a.lastname = u.get("lastname").asText();
            a.avatar = u.get("avatar").asText();
            a.title = u.get("title").asText();
            a.bio = u.path("bio").asText("");
            a.webpage = u.path("webpage").asText("");
            a.badgeId = badgeId(u.get("badge_id").asLong());
            a.profileViews = u.path("profile_views").asInt();
            for (JsonNode s : u.get("skills")) {
                a.skills.add(s.asLong());
            }
            for (JsonNode e : u.get("experiences")) {
                a.experiences.add(experience(e, a));
            }
            if (u.has("latitude")) {
                a.lat = u.get("latitude").asDouble();
                a.lng = u.get("longitude").asDouble();
                a.checkin = now - u.path("checkin_minutes_ago").asLong() * minute;
            }
            users.put(a.id, a);
        }
        for (JsonNode c : seed.get("connections")) {
            connections.add(pair(c.get(0).asLong(), c.get(1).asLong()));
        }
        for (JsonNode c : seed.get("requests")) {
            Account from = users.get(c.get(0).asLong());
            requests.add(from.id + ":" + c.get(1).asLong());
            notify(c.get(1).asLong(), 1, name(from) + " wants to connect with you", from.id, null, now - hour);
        }
        for (JsonNode m : seed.get("messages")) {   // oldest first
            Msg msg = message(users.get(m.get("from").asLong()), users.get(m.get("to").asLong()), m.get("text").asText(),
                    now - m.get("minutes_ago").asLong() * minute);
            msg.seen = m.path("seen").asBoolean();
        }
        for (JsonNode e : seed.get("events")) {
            Event ev = new Event();
            ev.id = e.get("event_id").asLong();
            ev.title = e.get("title").asText();
            ev.description = e.get("description").asText();
            ev.logo = e.get("logo").asText();
            ev.address = e.get("address").asText();
            ev.webpage = e.get("webpage").asText();
            ev.city = e.get("city").asText();
            ev.country = e.get("country").asText();
            ev.hashtag = e.get("hashtag").asText();
            ev.lat = e.get("latitude").asDouble();
            ev.lng = e.get("longitude").asDouble();
            ev.start = now + e.get("starts_in_hours").asLong() * hour;
            ev.end = ev.start + e.get("duration_hours").asLong() * hour;
            ev.promoted = e.path("is_promoted").asBoolean();
            for (JsonNode id : e.get("attendees")) {
                ev.attendees.add(id.asLong());
            }
            events.put(ev.id, ev);
        }
        List<JsonNode> seedTweets = new ArrayList<>();
        seed.get("tweets").forEach(seedTweets::add);
        seedTweets.sort(Comparator.comparingLong((JsonNode t) -> t.get("minutes_ago").asLong()).reversed());
        for (JsonNode t : seedTweets) {   // oldest first, so ids grow with time
            Tweet tw = new Tweet();
            tw.id = nextId++;
            tw.time = now - t.get("minutes_ago").asLong() * minute;
            tw.text = t.get("text").asText();
            tw.name = t.get("name").asText();
            tw.screenName = t.get("screen_name").asText();
            tw.image = t.get("profile_image_url").asText();
            tweets.add(tw);
        }
        seed.get("docs").fields().forEachRemaining(d -> docs.put(d.getKey(), d.getValue()));

        // Pictures for every image URL of the seed, so that they load.
        List<String> images = new ArrayList<>();
        users.values().forEach(u -> images.add(u.avatar));
        events.values().forEach(e -> images.add(e.logo));
        tweets.forEach(t -> images.add(t.image));
        badges.keySet().forEach(id -> images.add(badgeJson(id).get("icon").asText()));
        seed.get("images").forEach(i -> images.add(i.asText()));
        for (String url : images) {
            String path = URI.create(url).getPath().replaceAll("^/+", "");
            files.putIfAbsent(path, png(path));
        }
    }

    /** A 96x96 PNG: a disc on a background, both coloured from the name. */
    private static byte[] png(String name) {
        int size = 96, color = 0x303030 | (name.hashCode() & 0xcfcfcf), light = (color >> 1 & 0x7f7f7f) + 0x808080;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                int c = dx * dx + dy * dy < size * size / 9 ? light : color;
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                z.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
