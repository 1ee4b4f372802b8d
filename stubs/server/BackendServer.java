/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver) answers every ApiInterface endpoint on its HttpParams path under "/api/",
 * working on in-memory state: accounts, tokens, reset codes, synced rows, trial and subscription.
 * A reset code never goes to the app: the e-mail that would carry it is a line on this server's output.
 * Categories, promises and confessions come from backend-data.json beside this file, keyed by the
 * server's language code ("en"; other codes have none). Every answer is HTTP 200 with the outcome
 * in its "status" field, as ApiRepository reads it; a call that needs a token and has none gets
 * status "401".
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class BackendServer {

    private static final String PREFIX = "/api/";
    /** Dates go out and come in as the app writes them. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /** Endpoints answered without a token. */
    private static final List<String> OPEN = Arrays.asList("register", "login", "socialLogin",
            "request-code", "verify", "categories", "promises", "confession");
    /** Row types of the sync calls; delete takes the same names. */
    private static final String[] TYPES = {"promise", "meditation", "confession", "praise"};

    private final Gson gson = new Gson();
    private final JsonObject content;
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    /** Latest reset code per e-mail, "mailed" on this server's output; verify uses it up. */
    private final Map<String, String> resetCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    private static class Account {
        int id;
        String first_name, last_name, email, dob, phone_no, password;
        LocalDate trial_end, subscription_end;
        /** Synced rows per type, by their id. */
        Map<String, Map<Integer, JsonObject>> rows = new HashMap<>();
    }

    public BackendServer() {
        content = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Starts on 127.0.0.1 and the given port (0 picks a free one); returns the bound port.
     */
    public int start(int port) throws IOException {
        // Loopback only, so only this machine can reach it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The reset code last mailed to this e-mail and not yet used, as the user reads it. */
    public String mailedCode(String email) {
        return resetCodes.get(email.toLowerCase());
    }

    /** Runs it on the port given as args[0]. */
    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + PREFIX);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                ? form(body) : new HashMap<String, String>();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        Account user = tokens.get(token);

        JsonObject answer;
        if (user == null && !OPEN.contains(path[0])) {
            answer = obj("status", "401", "message", "Please log in again");
        } else {
            answer = answer(path, body, form, user, token);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String[] path, String body, Map<String, String> form, Account user, String token) {
        switch (path[0]) {
            case "register": {
                if (find(form.get("email")) != null) {
                    return obj("status", "409", "message", "This e-mail is already registered");
                }
                if (!form.get("password").equals(form.get("password_confirmation"))) {
                    return obj("status", "422", "message", "The passwords do not match");
                }
                Account account = create(form);
                account.dob = form.get("dob");
                account.phone_no = form.get("phone_no");
                account.password = form.get("password");
                return session(account, "Registered");
            }
            case "login": {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                Account account = find(request.get("email").getAsString());
                if (account == null || account.password == null
                        || !account.password.equals(request.get("password").getAsString())) {
                    return obj("status", "401", "message", "Wrong e-mail or password");
                }
                return session(account, "Logged in");
            }
            case "socialLogin": {
                Account account = find(form.get("email"));
                return session(account != null ? account : create(form), "Logged in");
            }
            case "profile":
                return obj("status", "200", "user", userJson(user));
            case "updateProfile":
                user.first_name = form.get("first_name");
                user.last_name = form.get("last_name");
                user.dob = form.get("dob");
                user.phone_no = form.get("phone_no");
                return obj("status", "200", "message", "Profile updated", "token", token, "user", userJson(user));
            case "request-code": {
                if (find(form.get("email")) == null) {
                    return obj("status", "404", "message", "No account has this e-mail");
                }
                String code = String.format("%04d", random.nextInt(10000));
                resetCodes.put(form.get("email").toLowerCase(), code);
                // The code is only printed, never mailed, though the answer says it was sent.
                System.out.println("Mail to " + form.get("email") + ": your password reset code is " + code);
                return obj("status", "200", "message", "We have sent a code to your e-mail");
            }
            case "verify": {
                String email = form.get("email").toLowerCase();
                if (!form.get("code").equals(resetCodes.get(email))) {
                    return obj("status", "422", "message", "The code is not right");
                }
                resetCodes.remove(email);
                return session(find(email), "Code verified");
            }
            case "reset":
                if (!form.get("password").equals(form.get("password_confirmation"))) {
                    return obj("status", "422", "msg", "The passwords do not match");
                }
                user.password = form.get("password");
                return obj("status", "200", "msg", "Password changed");
            case "categories": {
                JsonArray data = new JsonArray();
                for (JsonElement category : categories(path[1])) {
                    JsonObject c = category.getAsJsonObject();
                    data.add(obj("id", c.get("id").getAsInt(), "name", c.get("name").getAsString()));
                }
                return obj("data", data);
            }
            case "promises": {
                JsonArray data = new JsonArray();
                for (JsonElement category : categories(path[2])) {
                    int categoryId = category.getAsJsonObject().get("id").getAsInt();
                    if (categoryId != Integer.parseInt(path[1])) {
                        continue;
                    }
                    for (JsonElement promise : category.getAsJsonObject().getAsJsonArray("promises")) {
                        JsonObject p = promise.getAsJsonObject();
                        data.add(obj("category_id", categoryId, "promise_id", p.get("promise_id").getAsInt(),
                                "spiritual_reference", p.get("spiritual_reference").getAsString(),
                                "title", p.get("title").getAsString(), "status", 1));
                    }
                }
                return obj("data", data);
            }
            case "confession":
                for (JsonElement category : categories(path[2])) {
                    for (JsonElement promise : category.getAsJsonObject().getAsJsonArray("promises")) {
                        JsonObject p = promise.getAsJsonObject();
                        if (p.get("promise_id").getAsInt() == Integer.parseInt(path[1])) {
                            return obj("data", obj("title", p.get("confession").getAsString()));
                        }
                    }
                }
                return new JsonObject();
            case "syncPromiseData":
                return store(user, "promise", body);
            case "syncMeditationData":
                return store(user, "meditation", body);
            case "syncConfessionData":
                return store(user, "confession", body);
            case "syncPraiseData":
                return store(user, "praise", body);
            case "syncDownData":
                if (!String.valueOf(user.id).equals(path[1])) {
                    return obj("status", "403", "message", "These rows belong to another user");
                }
                return obj("promise", rows(user, "promise"), "meditaion_schedule", rows(user, "meditation"),
                        "confession_schedule", rows(user, "confession"), "praise", rows(user, "praise"));
            case "delete":
                user.rows.get(form.get("type")).remove(Integer.parseInt(form.get("id")));
                return obj("status", "200", "message", "Deleted");
            case "gotoTrialModel":
                user.trial_end = LocalDate.now().plusDays(Integer.parseInt(form.get("trial_period")));
                return obj("status", "200", "msg", "Your free trial has started");
            case "updateSubscriptionData":
                user.subscription_end = LocalDate.parse(form.get("expiration_date"), DATE);
                return obj("status", "200", "msg", "Subscription updated");
            case "checkUserSubscription": {
                long paid = daysLeft(user.subscription_end);
                return paid > 0 ? obj("is_subscribed", 1, "days_left", paid)
                        : obj("is_subscribed", 0, "days_left", daysLeft(user.trial_end));
            }
            default:
                return null;
        }
    }

    private Account find(String email) {
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(email)) {
                return account;
            }
        }
        return null;
    }

    /** A new user has neither trial nor subscription. */
    private Account create(Map<String, String> form) {
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.first_name = form.get("first_name");
        account.last_name = form.get("last_name");
        account.email = form.get("email");
        for (String type : TYPES) {
            account.rows.put(type, new TreeMap<Integer, JsonObject>());
        }
        accounts.add(account);
        return account;
    }

    /** Answers a fresh token for the account, with its user. */
    private JsonObject session(Account account, String message) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return obj("status", "200", "message", message, "token", token, "user", userJson(account));
    }

    private JsonObject userJson(Account a) {
        LocalDate end = a.subscription_end != null ? a.subscription_end : a.trial_end;
        return obj("id", a.id, "first_name", a.first_name, "last_name", a.last_name, "email", a.email,
                "dob", a.dob, "phone_no", a.phone_no, "is_subscribed", daysLeft(a.subscription_end) > 0 ? 1 : 0,
                "expiration_date", end == null ? null : end.format(DATE),
                "is_trial_available", a.trial_end == null && a.subscription_end == null ? 1 : 0);
    }

    /** Stores the row under its own id and answers that id as the column id. */
    private JsonObject store(Account user, String type, String body) {
        JsonObject row = JsonParser.parseString(body).getAsJsonObject();
        int id = row.get("id").getAsInt();
        user.rows.get(type).put(id, row);
        return obj("status", "200", "column_id", id);
    }

    private JsonArray rows(Account user, String type) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : user.rows.get(type).values()) {
            rows.add(row);
        }
        return rows;
    }

    private JsonArray categories(String lang) {
        return content.has(lang) ? content.getAsJsonArray(lang) : new JsonArray();
    }

    private static long daysLeft(LocalDate end) {
        return end == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), end));
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** Builds a JSON object from key, value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                o.addProperty((String) pairs[i], (Number) value);
            } else if (value != null) {
                o.addProperty((String) pairs[i], (String) value);
            }
        }
        return o;
    }
}
