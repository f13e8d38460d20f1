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
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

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
        public double balance;               // money account, yuan
        public Alipay alipay;                // the bound Alipay account, or null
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

    /** A dynamic (post): personal (circleId 0), in a circle, or under a topic (topicId); images are "/files/…". */
    public static class Dynamic {
        public int id, owner, circleId, topicId;
        public String content, place;
        public long time;
        public final List<String> images = new ArrayList<>();
        public final Set<Integer> praises = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();      // oldest first
        public final Map<Integer, String> reports = new LinkedHashMap<>();  // uid → reason
    }

    /** A comment on a dynamic; replyTo is the people id answered, 0 for none. */
    public static class Comment {
        public int id, people, replyTo;
        public String content;
        public long time;
    }

    /**
     * A row of a user's message centre (MsgInfoBean): the news of one circle (AUDIT, id = circle id) or of
     * one dynamic (COMMENT, TOPIC: id = dynamic id), counted in unViewNum until seen; names newest first.
     */
    public static class Msg {
        public int to, id, parentId, unViewNum;
        public String type, content, parentContent, image;  // image: "/files/…", absolute or null
        public final List<String> names = new ArrayList<>();
    }

    /**
     * A finished run or heart-rate session of a user, as the history lists it:
     * runType FREE_RUN, RUN_PLAN or HEART_RATE; sportType OUTDOOR or INDOOR (null for heart rate);
     * deviceType as the app sends it ("1" ring, "2" phone, "3" belt; HEARTRATEBELT for heart rate).
     * distance in metres, kcal ×100, seconds of sport, point = heart points ×100; planItem is the
     * plan item run (0 for none); data is the uploaded body. Pages are "/files/…".
     */
    public static class Run {
        public int id, people, distance, steps, kcal, point;
        public long begin, seconds, planItem;
        public String runType, sportType, deviceType, endPath, sharePath;
        public JsonObject data;

        /** A run from the app's CommitRunData: the stats of the slot its deviceType names. */
        public static Run of(JsonObject body, String runType) {
            Run r = new Run();
            r.runType = runType;
            r.data = body;
            r.sportType = "1".equals(str(body, "sportType")) ? "OUTDOOR" : "INDOOR";
            r.deviceType = str(body, "deviceType");
            String slot = "1".equals(r.deviceType) ? "ringDatas" : "3".equals(r.deviceType) ? "heartRateDatas" : "phoneDatas";
            JsonObject d = body.has(slot) && body.get(slot).isJsonObject() ? body.getAsJsonObject(slot) : null;
            if (d == null) throw new ApiError("无有效数据");
            r.distance = d.has("distance") ? d.get("distance").getAsInt() : 0;
            r.steps = d.has("steps") ? d.get("steps").getAsInt() : 0;
            r.kcal = d.has("kcal") ? d.get("kcal").getAsInt() : 0;
            r.seconds = d.has("timeDistance") ? d.get("timeDistance").getAsLong() : 0;
            return r;
        }

        private static String str(JsonObject o, String key) {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
        }
    }

    /**
     * One day of band data a user uploaded, kept once per user, device and day: the
     * device is the name the app sends as macAddress (model and serial as sent); steps, kcal (as
     * the band counts them, not ×100) and km of the day; steps per hour 0–23; uploaded: ms of the
     * last upload.
     */
    public static class DeviceDay {
        public int people, steps, kcal;
        public String device, model, serial;
        public LocalDate day;
        public double km;
        public long uploaded;
        public final Map<Integer, Integer> hours = new TreeMap<>();
    }

    /**
     * A circle: OFFICIAL ones come from the seed (master 0: the operator, no member list to join),
     * UNOFFICIAL ones are made by users. members: people id → joined ms, in joining order (the
     * master first); pending: people who asked to join, oldest first. logo is "/files/…".
     */
    public static class Circle {
        public int id, master;
        public String name, slogan, mobile, notice, logo, type = "UNOFFICIAL";
        public long created;
        public boolean dissolved;
        public final Map<Integer, Long> members = new LinkedHashMap<>();
        public final List<Integer> pending = new ArrayList<>();
    }

    /** An Alipay account bound to a user; field names as the app's AlipayLocalInfo. */
    public static class Alipay {
        public String alipayId, nickName, alipayUrl;
    }

    /**
     * A record of a user's money account: type 1 income, 2 expenditure; the fields as the
     * app's ContentBean; detail = the rows of its detail page, label → text.
     */
    public static class Trade {
        public String tradeNo, tradeType, status;
        public long tradeTime;
        public double amount;
        transient int peopleId, type;
        transient final Map<String, String> detail = new LinkedHashMap<>();
    }

    /** A topic, its name as the app sends it ("#…#"); its posts are the dynamics with its topicId. image is "/files/…". */
    public static class Topic {
        public int id, creator;
        public String name, content, image;
        public long created;
    }

    /**
     * A PK race in a circle: target in metres, start and end ms (the end day's end), the
     * creator's fund and the entry fee in integral, rules = percent of the jackpot for places 1, 2, 3;
     * entrants: people id → entrant, in joining order; paid once the jackpot is shared out.
     */
    public static class Pk {
        public int id, circleId, creator, target, fund, fee;
        public String name, content, image, type;
        public long start, end;
        public boolean paid;
        public final List<Integer> rules = new ArrayList<>();
        public final Map<Integer, Entrant> entrants = new LinkedHashMap<>();
    }

    /** One entrant of a PK: state NOSTART → RUNNING → FINISHED (or UNFINISHED short of the target); duration as sent. */
    public static class Entrant {
        public int people;
        public long joined, duration;
        public String state = "NOSTART";
        public boolean rewarded;
    }

    public final JsonObject seed;
    public Clock clock = Clock.systemDefaultZone();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Score> ledger = new ArrayList<>();
    public final List<Trade> trades = new ArrayList<>();                 // oldest first
    public final Map<Integer, List<String>> suggestions = new HashMap<>();  // uid → feedback texts
    private int nextTrade = 1;
    public final Map<String, ApiServer.Raw> files = new HashMap<>();
    public final List<Event> events;
    public final Map<Integer, Map<Integer, JsonObject>> eventJoins = new HashMap<>();  // event → uid → form
    public final Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();  // id → dynamic, oldest first
    public final Map<Integer, Set<Integer>> collections = new HashMap<>();  // uid → collected article ids, oldest first
    public final Map<Integer, List<Comment>> articleComments = new HashMap<>();  // article id → comments, oldest first
    public final List<Msg> messages = new ArrayList<>();  // every user's message rows, oldest first
    public final Map<Integer, Circle> circles = new LinkedHashMap<>();   // id → circle, oldest first
    public final Map<Integer, Topic> topics = new LinkedHashMap<>();     // id → topic, oldest first
    public final Map<Integer, Pk> pks = new LinkedHashMap<>();           // id → PK, oldest first
    public final List<Run> runs = new ArrayList<>();                     // oldest first
    public final List<DeviceDay> deviceDays = new ArrayList<>();         // in upload order
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Random random = new Random();
    private int nextUser = 2, nextScore = 1, nextFile = 1, nextDynamic = 1, nextComment = 1;

    public Store(JsonObject seed) {
        this.seed = seed;
        User v = new User();
        v.id = VISITOR;
        v.username = v.nickName = "游客";
        users.put(VISITOR, v);
        events = seed.has("events")
                ? new ArrayList<>(Arrays.asList(ApiServer.GSON.fromJson(seed.get("events"), Event[].class)))
                : new ArrayList<>();
        if (seed.has("circles")) {
            for (Circle c : ApiServer.GSON.fromJson(seed.get("circles"), Circle[].class)) {
                c.type = "OFFICIAL";
                circles.put(c.id, c);
            }
        }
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

    /** Stores a new dynamic of the owner, now; images as saveImage gave them. */
    public Dynamic addDynamic(User owner, int circleId, int topicId, String content, String place, List<String> images) {
        Dynamic d = new Dynamic();
        d.id = nextDynamic++;
        d.owner = owner.id;
        d.circleId = circleId;
        d.topicId = topicId;
        d.content = content == null ? "" : content;
        d.place = place;
        d.time = now();
        if (images != null) d.images.addAll(images);
        dynamics.put(d.id, d);
        return d;
    }

    /** Adds a comment (or a reply, replyTo > 0) by the user to the dynamic. */
    public Comment addComment(Dynamic d, User by, int replyTo, String content) {
        Comment c = new Comment();
        c.id = nextComment++;
        c.people = by.id;
        c.replyTo = replyTo;
        c.content = content;
        c.time = now();
        d.comments.add(c);
        return c;
    }

    /**
     * Tells user to of news: a new row, or the row of the same type and id counts one more unseen
     * (its texts and image become the newest, and it moves to the end); name is who did it.
     */
    public Msg addMessage(int to, String type, int id, int parentId, String content, String parentContent, String image, String name) {
        Msg m = null;
        for (Msg x : messages) if (x.to == to && x.type.equals(type) && x.id == id) m = x;
        if (m == null) {
            m = new Msg();
            m.to = to;
            m.type = type;
            m.id = id;
        }
        messages.remove(m);
        messages.add(m);
        m.parentId = parentId;
        m.content = content;
        m.parentContent = parentContent;
        m.image = image;
        m.names.add(0, name == null ? "" : name);
        m.unViewNum++;
        return m;
    }

    /** The user has seen the news of the row of this type and id (e.g. opened the dynamic); id 0: of every such row. */
    public void seen(int to, String type, int id) {
        for (Msg m : messages) if (m.to == to && m.type.equals(type) && (id == 0 || m.id == id)) m.unViewNum = 0;
    }

    /**
     * Stores a finished run of the user (begin: now minus its seconds unless set), makes its
     * result page (endPath, sharePath) and adds it to the user's totals (metres, minutes).
     */
    public Run addRun(User u, Run r, String title) {
        r.id = runs.size() + 1;
        r.people = u.id;
        if (r.begin == 0) r.begin = now() - r.seconds * 1000;
        String html = "<p>" + LocalDateTime.ofInstant(Instant.ofEpochMilli(r.begin), clock.getZone())
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + "</p><p>用时 " + r.seconds / 60 + " 分 "
                + r.seconds % 60 + " 秒</p>" + ("HEART_RATE".equals(r.runType)
                ? "<p>心率点数 " + r.point / 100 + "</p>" : "<p>距离 " + r.distance / 1000.0 + " 公里</p><p>步数 " + r.steps + "</p>")
                + "<p>消耗 " + r.kcal / 100.0 + " 大卡</p>";
        r.endPath = page("run-" + r.id, title, html);
        r.sharePath = r.endPath + "?share=1";
        runs.add(r);
        u.metres += r.distance;
        u.duration += r.seconds / 60.0;
        ChallengeApi.award(this, u);
        return r;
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

    /** Books money to the user's balance (an expenditure has a negative amount) as a record of type 1 or 2. */
    public Trade addTrade(User u, int type, String name, double amount, String status) {
        Trade t = new Trade();
        t.peopleId = u.id;
        t.type = type;
        t.tradeNo = String.format("%s%06d", today().format(DateTimeFormatter.BASIC_ISO_DATE), nextTrade++);
        t.tradeType = name;
        t.status = status;
        t.tradeTime = now();
        t.amount = amount;
        u.balance = Math.round((u.balance + amount) * 100) / 100.0;
        t.detail.put("交易类型", name);
        t.detail.put("金额", String.format("%.2f元", amount));
        t.detail.put("交易时间", LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        t.detail.put("交易单号", t.tradeNo);
        t.detail.put("状态", status);
        trades.add(t);
        return t;
    }

    /** Stores a Base64 picture; returns "/files/img/N.ext", or null when there is none. */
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
