/*
 * Stand-in for the MeltaVan app's server (the backend behind ApiService, default base URL
 * https://api.example/meltavan/), which is not reachable from here. It serves the same five
 * form-post endpoints under http://127.0.0.1:<port>/meltavan/ and keeps everything in memory.
 *
 * Start it alone:  java -cp <classes>:<gson.jar> com.meltavan.server.MeltaVanServer [port]   (default 8080)
 * Or in a test:    MeltaVanServer server = MeltaVanServer.start(0); ... server.baseUrl() ... server.stop();
 */
package com.meltavan.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MeltaVanServer {
    private static final String PREFIX = "/meltavan/";
    private static final int RUPEES_PER_KM = 10;
    // The same algorithm, key and iv as the app's AesCipher.
    private static final byte[] AES_KEY = "YOUR_16_BYTE_KEY".getBytes(StandardCharsets.UTF_8);
    private static final byte[] AES_IV = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);

    private record User(String id, String name) {}
    private record Coupon(String km, String day, int amount) {}
    private record Claim(String date, String km, int amount, String gpay) {}

    // The store; every endpoint runs while holding this server's lock.
    private final Map<String, User> usersByEmail = new HashMap<>();
    private final Map<String, List<Coupon>> coupons = new HashMap<>();
    private final Map<String, List<Claim>> claims = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    private final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = Map.of(
            "user.php?apicall=signup", this::signup,
            "meltavanCoupen.php", this::coupon,
            "claim_hestory.php", this::claimHistory,
            "request_for_claim_payment.php", this::claimPayment,
            "meltavan_feedback.php", this::feedback);
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;

    private MeltaVanServer(HttpServer http) {
        this.http = http;
    }

    public static MeltaVanServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            MeltaVanServer server = new MeltaVanServer(http);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        MeltaVanServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("MeltaVan server at " + server.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String endpoint = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
        if (endpoint.equals("user.php")) {
            endpoint += "?apicall=" + parseForm(query).get("apicall");
        }
        Function<Map<String, String>, Map<String, Object>> route = routes.get(endpoint);
        int status = route == null ? 404 : method.equals("POST") ? 200 : 405;
        Map<String, Object> reply;
        if (status == 200) {
            synchronized (this) {
                reply = route.apply(form);
            }
        } else {
            reply = json("message", status == 404 ? "Not found: " + path : "Use POST");
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        Map<String, String> shown = new LinkedHashMap<>();
        form.forEach((name, value) -> shown.put(name, cut(value, 40)));
        System.out.println(method + " " + path + (query == null ? "" : "?" + query) + " " + shown
                + " -> " + status + " " + cut(new String(body, StandardCharsets.UTF_8), 120));
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String cut(String text, int max) {
        return text.length() <= max ? text : text.substring(0, max) + "...(" + text.length() + " chars)";
    }

    /** A JSON object, in order, from alternating names and values. */
    private static Map<String, Object> json(Object... namesAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return object;
    }

    /** The trimmed field, or null when it is missing or blank. */
    private static String field(Map<String, String> fields, String name) {
        String value = fields.get(name);
        return value == null || value.isBlank() ? null : value.trim();
    }

    /** The first of the names whose field is missing or blank, or null when all are there. */
    private static String missing(Map<String, String> fields, String... names) {
        for (String name : names) {
            if (field(fields, name) == null) {
                return name;
            }
        }
        return null;
    }

    /** The number in the text, or NaN when it is not one. */
    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean isDate(String text) {
        try {
            LocalDate.parse(text);  // yyyy-MM-dd, as the app formats it
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    // ---- endpoints ----

    private Map<String, Object> signup(Map<String, String> form) {
        String absent = missing(form, "username", "email");
        if (absent != null) {
            return json("error", "0", "message", absent + " is required");
        }
        String email = field(form, "email").toLowerCase(Locale.ROOT);
        boolean isNew = !usersByEmail.containsKey(email);
        User user = usersByEmail.computeIfAbsent(email,
                e -> new User(String.valueOf(usersByEmail.size() + 1), field(form, "username")));
        return json("error", "1",
                "message", isNew ? "User registered successfully" : "Welcome back, " + user.name(),
                "user", json("id", user.id(), "name", user.name()));
    }

    private Map<String, Object> coupon(Map<String, String> form) {
        String absent = missing(form, "uniquekey", "km", "time");
        if (absent != null) {
            return json("status", 0, "message", absent + " is required");
        }
        String key = field(form, "uniquekey");
        String kmText = field(form, "km");
        String day = field(form, "time");
        if (!isDate(day)) {
            return json("status", 0, "message", "time must be a date like 2024-01-31");
        }
        double km = number(kmText);
        if (!(km >= 0 && km < 1e8)) {
            return json("status", 0, "message", "km must be a number, 0 or more");
        }
        List<Coupon> keyCoupons = coupons.computeIfAbsent(key, k -> new ArrayList<>());
        if (keyCoupons.stream().anyMatch(c -> c.day().equals(day))) {
            return json("status", 0, "message", "You already got today's coupon (" + day + ")");
        }
        int wholeKm = (int) Math.floor(km);
        int amount = wholeKm * RUPEES_PER_KM;
        if (amount > 0) {  // nothing earned below 1 km, so that day stays open for a later walk
            keyCoupons.add(new Coupon(kmText, day, amount));
        }
        String message = amount > 0 ? "You earned Rs " + amount + " for " + wholeKm + " km"
                : "Walk at least 1 km to earn a reward";
        return json("status", 1, "message", message, "data", json("km", kmText, "uniquekey", key,
                "time", day, "amount", amount, "claim_date", day.substring(8, 10)));
    }

    private Map<String, Object> claimHistory(Map<String, String> form) {
        String key = field(form, "uniquekey");
        List<Claim> paid = new ArrayList<>(key == null ? List.of() : claims.getOrDefault(key, List.of()));
        paid.sort((a, b) -> b.date().compareTo(a.date()));  // stable, so same-day claims keep their order
        List<Object> data = new ArrayList<>();
        for (Claim claim : paid) {
            data.add(json("date", claim.date(), "km", claim.km(), "amount", claim.amount()));
        }
        return json("status", 1, "data", data);
    }

    private Map<String, Object> claimPayment(Map<String, String> form) {
        String hex = field(form, "data");
        if (hex == null) {
            return refused("data is required");
        }
        String plain;
        try {
            byte[] encrypted = HexFormat.of().parseHex(hex);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
            plain = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8).replaceAll(" +$", "");
        } catch (IllegalArgumentException e) {
            return refused("data is not hex");
        } catch (Exception e) {
            return refused("data could not be decrypted");
        }
        JsonElement parsed;
        try {
            parsed = gson.fromJson(plain, JsonElement.class);
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed == null || !parsed.isJsonObject()) {
            return refused("data is not a JSON object");
        }
        Map<String, String> claim = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : ((JsonObject) parsed).entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                claim.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        String absent = missing(claim, "uniquekey", "km", "time", "amount", "gpay");
        if (absent != null) {
            return refused(absent + " is required");
        }
        int amount;
        try {
            amount = Integer.parseInt(field(claim, "amount"));
        } catch (NumberFormatException e) {
            return refused("amount must be a whole number of rupees");
        }
        if (Double.isNaN(number(field(claim, "km")))) {
            return refused("km must be a number");
        }
        if (!isDate(field(claim, "time"))) {
            return refused("time must be a date like 2024-01-31");
        }
        String key = field(claim, "uniquekey");
        long balance = coupons.getOrDefault(key, List.of()).stream().mapToLong(Coupon::amount).sum()
                - claims.getOrDefault(key, List.of()).stream().mapToLong(Claim::amount).sum();
        if (amount <= 0) {
            return refused("amount must be more than 0");
        }
        if (amount > balance) {
            return refused("Rs " + amount + " is more than your balance of Rs " + balance);
        }
        String gpay = field(claim, "gpay");
        claims.computeIfAbsent(key, k -> new ArrayList<>())
                .add(new Claim(field(claim, "time"), field(claim, "km"), amount, gpay));
        return json("status", 1, "message", "Rs " + amount + " will be sent to " + gpay);
    }

    private static Map<String, Object> refused(String why) {
        return json("status", 0, "message", "Claim refused: " + why);
    }

    private Map<String, Object> feedback(Map<String, String> form) {
        String absent = missing(form, "uniquekey", "name", "subject", "message");
        if (absent != null) {
            return json("status", 0, "message", absent + " is required");
        }
        feedback.add(Map.of("uniquekey", field(form, "uniquekey"), "name", field(form, "name"),
                "subject", field(form, "subject"), "message", field(form, "message")));
        return json("status", 1, "message", "Thank you for your feedback");
    }
}
