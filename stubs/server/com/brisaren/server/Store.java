package com.brisaren.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The backend stand-in's data: the seed (what the operator publishes, read from seed.json) and,
 * in memory, everything users do. Plain maps and lists with numeric ids.
 */
public class Store {
    public static final int VISITOR = 1;

    public static class User {
        public int id;
        public String phone, password, username, nickName;
        public String gender = "Male", brithday = "1990-01-01", height = "170", weight = "60", city = "";
        public String image;                 // "/files/…" or null
        public String level = "LOW";
        public int scoreTotal;
        public double metres, duration;      // run totals
        public final Set<Integer> follows = new HashSet<>();
        public final List<String> honorImages = new ArrayList<>();  // obtained medals
        public LocalDate signDay, shareDay;
        public int signStreak, shares;
        public Object signResult;            // the SignBean of signDay
    }

    /** One integral ledger row; field names as the app's IntegralBean. */
    public static class Score {
        public int scoreRecorderId;
        transient int peopleId;
        public String scoreRecorderName, scoreGone, scoreSource;
        public int scoreValue;
        public long recorderTime;
    }

    /** An offline event as seed.json gives it; dates "yyyy-MM-dd HH:mm". */
    public static class Event {
        public int id, fee;
        public String title, poster, description, address, date, until, status, promoteType;
        public transient String page;        // its generated H5 page
    }

    public final JsonObject seed;
    public Clock clock = Clock.systemDefaultZone();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Score> ledger = new ArrayList<>();
    public final Map<String, ApiServer.Raw> files = new HashMap<>();
    public final List<Event> events;
    public final Map<Integer, Map<Integer, JsonObject>> eventJoins = new HashMap<>();  // event → uid → form
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextUser = 2, nextScore = 1, nextFile = 1;

    public Store(JsonObject seed) {
        this.seed = seed;
        User v = new User();
        v.id = VISITOR;
        v.username = v.nickName = "游客";
        users.put(VISITOR, v);
        events = seed.has("events")
                ? new ArrayList<>(Arrays.asList(ApiServer.GSON.fromJson(seed.get("events"), Event[].class)))
                : new ArrayList<>();
        for (Event e : events) {
            e.page = page("event-" + e.id, e.title, "<img src=\"" + esc(e.poster) + "\" style=\"width:100%\">"
                    + "<p>" + esc(e.date) + " ~ " + esc(e.until) + "</p><p>" + esc(e.address) + "</p><p>"
                    + (e.fee == 0 ? "免费" : e.fee + "元") + "</p><p>" + esc(e.description) + "</p>");
        }
    }

    /** Reads seed.json: -Disport.seed=PATH, else stubs/server/seed.json (from the project or class dir), else the classpath. */
    public static Store load() throws IOException {
        List<Path> tries = new ArrayList<>();
        if (System.getProperty("isport.seed") != null) tries.add(Paths.get(System.getProperty("isport.seed")));
        tries.add(Paths.get("stubs/server/seed.json"));
        try {
            tries.add(Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .resolve("../../stubs/server/seed.json").normalize());
        } catch (Exception ignored) {
            // no code source: the classpath is tried below
        }
        for (Path p : tries)
            if (Files.isRegularFile(p)) return new Store(JsonParser.parseString(Files.readString(p)).getAsJsonObject());
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not found; give -Disport.seed=<path>");
            return new Store(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    /** An int from the seed, e.g. rule("integral", "signIn", 5). */
    public int rule(String group, String name, int def) {
        JsonElement g = seed.get(group);
        JsonElement e = g != null && g.isJsonObject() ? g.getAsJsonObject().get(name) : null;
        return e == null ? def : e.getAsInt();
    }

    public long now() {
        return clock.millis();
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    /** "yyyy-MM-dd HH:mm" (or "yyyy-MM-dd") in the server's zone as epoch ms. */
    public long time(String text) {
        LocalDateTime t = text.length() > 10
                ? LocalDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                : LocalDate.parse(text).atStartOfDay();
        return t.atZone(clock.getZone()).toInstant().toEpochMilli();
    }

    public User user(int id) {
        return users.get(id);
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (phone != null && phone.equals(u.phone)) return u;
        return null;
    }

    public User addUser(String phone, String password) {
        User u = new User();
        u.id = nextUser++;
        u.phone = phone;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    /** Makes a 4-digit SMS code for the phone and purpose; the log line stands in for the SMS. */
    public String issueCode(String purpose, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(purpose + ":" + phone, code);
        lastCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return code;
    }

    /** true (and the code is spent) when it is the one last sent for the phone and purpose. */
    public boolean useCode(String purpose, String phone, String code) {
        String key = purpose + ":" + phone;
        if (code == null || !code.trim().equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    public String lastCode(String phone) {
        synchronized (this) {
            return lastCodes.get(phone);
        }
    }

    /** Books integral to the user's ledger and balance. */
    public Score addScore(User u, String name, int value, String source) {
        Score s = new Score();
        s.scoreRecorderId = nextScore++;
        s.peopleId = u.id;
        s.scoreRecorderName = name;
        s.scoreValue = value;
        s.scoreGone = value >= 0 ? "收入" : "消耗";
        s.scoreSource = source;
        s.recorderTime = now();
        ledger.add(s);
        u.scoreTotal += value;
        return s;
    }

    /** Stores a Base64 picture (api.md §1.3); returns "/files/img/N.ext", or null when there is none. */
    public String saveImage(String extension, String base64) {
        if (base64 == null) return null;
        String b = base64.trim();
        if (b.startsWith("data:") && b.contains(",")) b = b.substring(b.indexOf(',') + 1);
        byte[] bytes = Base64.getMimeDecoder().decode(b);
        if (bytes.length == 0) return null;
        String ext = extension == null ? "" : extension.substring(extension.lastIndexOf('.') + 1).trim().toLowerCase();
        if (!ext.matches("[a-z0-9]{1,5}")) {
            ext = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' ? "png"
                    : bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8 ? "jpg"
                    : bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' ? "gif" : "bin";
        }
        String type = ext.equals("png") ? "image/png" : ext.startsWith("jp") ? "image/jpeg"
                : ext.equals("gif") ? "image/gif" : "application/octet-stream";
        String name = "img/" + nextFile++ + "." + ext;
        files.put(name, new ApiServer.Raw(type, bytes));
        return "/files/" + name;
    }

    /** Stores a simple H5 page; returns "/files/h5/NAME.html". bodyHtml is put in as given. */
    public String page(String name, String title, String bodyHtml) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + bodyHtml + "</body></html>";
        files.put("h5/" + name + ".html", new ApiServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)));
        return "/files/h5/" + name + ".html";
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
