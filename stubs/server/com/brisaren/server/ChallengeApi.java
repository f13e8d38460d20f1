package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The day sport challenge and the medals of the backend stand-in.
 * The challenge and its rules are the seed's "challenge" (days, standardDayPoint a day, the hour
 * after which joining needs a forced join, points per km of a run); a day's records are the user's
 * runs and heart-rate trainings begun that day (Store.runs): a training scores its heart points, a
 * run pointsPerKm a full km. A day is reached when its points come to standardDayPoint; a past day
 * of the challenge not reached fails it, reaching all its days makes it a success.
 * Medals are the seed's "medals", obtained by a run at least as long as the medal's distance.
 */
final class ChallengeApi {
    static final String LATE = "今天剩余时间不足，建议明天开启挑战";
    private static final long DAY = 24 * 3600 * 1000L;

    /** A user in the challenge: from startDay, joined at joinTime with the device named. */
    private static final class Join {
        int people;
        LocalDate startDay;
        long joinTime, successTime;
        String device, model;
    }

    private final Store s;
    private final JsonObject c;
    private final Map<Integer, Join> joins = new LinkedHashMap<>();  // people → join, in joining order
    private final Map<String, String> pages = new HashMap<>();

    ChallengeApi(ApiServer api) {
        s = api.store;
        c = s.seed.has("challenge") ? s.seed.getAsJsonObject("challenge") : new JsonObject();
        String intro = "<p>" + Store.esc(text("intro")) + "</p><p>" + Store.esc(text("start")) + " ~ " + Store.esc(text("end"))
                + "</p><p>每日达标点数 " + rule("standardDayPoint", 30) + "，连续 " + rule("days", 21) + " 天</p>";
        pages.put("post", s.page("challenge-post", text("name"), intro));
        pages.put("share", s.page("challenge-share", text("name"), intro));
        pages.put("rule", s.page("challenge-rule", text("name"), "<p>" + Store.esc(text("rules")) + "</p>"));
        api.route("GET", "/customers/{uid}/specialActivities", this::summary);
        api.route("GET", "/customers/{uid}/specialActivities/activityPopWindow", this::pop);
        api.route("GET", "/customers/{uid}/specialActivities/{activityId}/disclaimer", r -> obj("disclaimer", text("disclaimer")));
        api.route("POST", "/customers/{uid}/joinSpecialActivities/{activityId}", this::join);
        api.route("GET", "/customers/{uid}/specialActivityDetails/{activityId}", this::details);
        api.route("GET", "/customers/{uid}/specialActivities/{activityId}/everydayPointSum", this::pointSum);
        api.route("GET", "/customers/{uid}/specialActivities/{activityId}/todayActivityRecords", r -> day(r.reader(), s.today(), r));
        api.route("GET", "/customers/{uid}/specialActivities/{activityId}/historyRecord", this::history);
        api.route("GET", "/customers/{uid}/specialActivities/{activityId}/onGoingUsers", r -> users(r, "CHALLENGING"));
        api.route("GET", "/customers/{uid}/specialActivities/{activityId}/successUsers", r -> users(r, "SUCCESS"));
        api.route("GET", "/customers/{uid}/specialActivities/{activityId}/myRecord", this::myRecord);
        api.route("GET", "/mine/honor/{peopleId}", this::medals);
    }

    private String text(String key) {
        return c.has(key) ? c.get(key).getAsString() : "";
    }

    private int rule(String key, int def) {
        return c.has(key) ? c.get(key).getAsInt() : def;
    }

    private void check(Req r) {
        if (r.id("activityId") != rule("id", 1)) throw new ApiError("活动不存在");
    }

    private long ms(LocalDate d) {
        return d.atStartOfDay(s.clock.getZone()).toInstant().toEpochMilli();
    }

    /** ONGOING within its dates, else the seed's status (UNPUBLISH, "CANCEL ") or END after them. */
    private String status() {
        String st = text("status");
        if (!"ONGOING".equals(st)) return st;
        return s.today().isAfter(LocalDate.parse(text("end"))) ? "END" : s.today().isBefore(LocalDate.parse(text("start"))) ? "UNPUBLISH" : st;
    }

    /** The points of one of the user's runs. */
    private int points(Store.Run run) {
        return "HEART_RATE".equals(run.runType) ? run.point / 100 : run.distance / 1000 * rule("pointsPerKm", 10);
    }

    private List<Store.Run> records(int people, LocalDate d) {
        List<Store.Run> out = new ArrayList<>();
        long from = ms(d);
        for (Store.Run run : s.runs) if (run.people == people && run.begin >= from && run.begin < from + DAY) out.add(run);
        return out;
    }

    private int dayPoints(int people, LocalDate d) {
        int sum = 0;
        for (Store.Run run : records(people, d)) sum += points(run);
        return sum;
    }

    /** The days reached so far (0..days). */
    private int insistDays(Join j) {
        int n = 0;
        for (LocalDate d = j.startDay; !d.isAfter(s.today()) && d.isBefore(j.startDay.plusDays(rule("days", 21))); d = d.plusDays(1))
            if (dayPoints(j.people, d) >= rule("standardDayPoint", 30)) n++;
        return n;
    }

    /** The user's challengeStatus: UNCHALLENGE when not joined, CHALLENGING, SUCCESS or FAIL. */
    private String status(Join j) {
        if (j == null) return "UNCHALLENGE";
        int days = rule("days", 21);
        for (LocalDate d = j.startDay; d.isBefore(s.today()) && d.isBefore(j.startDay.plusDays(days)); d = d.plusDays(1))
            if (dayPoints(j.people, d) < rule("standardDayPoint", 30)) return "FAIL";
        if (insistDays(j) < days) return "CHALLENGING";
        if (j.successTime == 0) j.successTime = s.now();
        return "SUCCESS";
    }

    /** DayExerciseData; an empty body when the seed has no challenge. */
    private Object summary(Req r) {
        Store.User u = r.reader();
        if (!c.has("id")) return null;
        Join j = joins.get(u.id);
        return obj("activityId", rule("id", 1), "activityName", text("name"), "activityStatus", status(),
                "postPageAddr", r.url(pages.get("post")), "postPageShareAddr", r.url(pages.get("share")),
                "ifJoined", j != null, "startDays", j == null ? 0 : (int) (s.today().toEpochDay() - j.startDay.toEpochDay()) + 1,
                "todayPoint", dayPoints(u.id, s.today()), "totalDays", rule("days", 21));
    }

    /** The challenge of the day for one taking it, an invitation to the others while it runs. */
    private Object pop(Req r) {
        Store.User u = r.reader();
        if (!c.has("id") || u.id == Store.VISITOR || !"ONGOING".equals(status())) return null;
        Join j = joins.get(u.id);
        return obj("activityId", rule("id", 1), "activityName", text("name"), "challengeStatus", j == null ? "CHALLENGING" : status(j),
                "isJoin", j != null, "postPageAddr", r.url(pages.get("post")), "postPageShareAddr", r.url(pages.get("share")),
                "imageAddr", r.url(text("popImage")));
    }

    /** Joins with the heart-rate device; after lastJoinHour only a forced join is taken. */
    private Object join(Req r) {
        Store.User u = r.writer();
        check(r);
        if (!"ONGOING".equals(status())) throw new ApiError("活动未开始或已结束");
        String device = r.str("macAddress");
        if (device == null || device.trim().isEmpty()) throw new ApiError("请连接心率设备");
        Join j = joins.get(u.id);
        if (j != null) return obj("ifSuccess", true, "timeRemind", "您已加入挑战");
        if (!"true".equals(r.str("isForceJoin")) && s.clock.instant().atZone(s.clock.getZone()).getHour() >= rule("lastJoinHour", 20))
            return obj("ifSuccess", false, "timeRemind", LATE);
        j = new Join();
        j.people = u.id;
        j.startDay = s.today();
        j.joinTime = s.now();
        j.device = device.trim();
        j.model = r.str("deviceModel");
        joins.put(u.id, j);
        return obj("ifSuccess", true, "timeRemind", "");
    }

    /** SportChallengeData; headShots: the latest six who joined, blanks after them. */
    private Object details(Req r) {
        Store.User u = r.reader();
        check(r);
        Join j = joins.get(u.id);
        List<String> heads = new ArrayList<>();
        List<Join> all = new ArrayList<>(joins.values());
        for (int i = all.size() - 1; i >= 0 && heads.size() < 6; i--) heads.add(s.user(all.get(i).people).image == null ? "" : r.url(s.user(all.get(i).people).image));
        while (heads.size() < 6) heads.add("");
        String st = status();
        return obj("activityName", text("name"), "challengeStatus", "END".equals(st) || st.startsWith("CANCEL") ? st.trim() : status(j),
                "rulePageAddr", r.url(pages.get("rule")), "recommendImageAddr", r.url(text("recommendImage")),
                "showOffPageAddr", r.url(showOff(u, j)), "successPopImageAddr", r.url(text("successImage")), "headShots", heads,
                "todayPoint", dayPoints(u.id, s.today()), "standardDayPoint", rule("standardDayPoint", 30),
                "insistDays", j == null ? 0 : insistDays(j), "joinNum", joins.size(), "ifJoin", j != null);
    }

    /** The user's page to show off the challenge. */
    private String showOff(Store.User u, Join j) {
        return s.page("challenge-show-" + u.id, text("name"), "<p>" + Store.esc(u.nickName) + "</p><p>坚持 "
                + (j == null ? 0 : insistDays(j)) + " 天，今日点数 " + dayPoints(u.id, s.today()) + "</p>");
    }

    /** The challenge's days for the user: from the join (or today) on. */
    private List<Object> daysRecords(Join j) {
        List<Object> out = new ArrayList<>();
        if (j == null) return out;
        for (LocalDate d = j.startDay; !d.isAfter(s.today()) && d.isBefore(j.startDay.plusDays(rule("days", 21))); d = d.plusDays(1))
            out.add(obj("day", ms(d), "value", dayPoints(j.people, d)));
        return out;
    }

    /** EveryDayPoint. */
    private Object pointSum(Req r) {
        Store.User u = r.reader();
        check(r);
        Join j = joins.get(u.id);
        LocalDate start = j == null ? s.today() : j.startDay;
        return obj("startDay", ms(start), "endDay", ms(start.plusDays(rule("days", 21) - 1)),
                "standardDayPoint", rule("standardDayPoint", 30), "challengeStatus", status(j), "daysRecords", daysRecords(j));
    }

    /** ActivityRecordBean (and a row of the history): a day's records, newest first; times in ms of the day. */
    private Map<String, Object> day(Store.User u, LocalDate d, Req r) {
        List<Object> records = new ArrayList<>();
        int total = 0;
        for (Store.Run run : records(u.id, d)) {
            JsonObject belt = run.data != null && run.data.has("myHeartratePlanItem")
                    ? run.data.getAsJsonObject("myHeartratePlanItem").getAsJsonObject("heartRateBeltData") : null;
            JsonElement avg = belt == null ? null : belt.get("avgHeartRate");
            total += points(run);
            records.add(0, obj("eventRecordId", run.id, "detailPageAddr", r.url(run.endPath), "startTime", (int) (run.begin - ms(d)),
                    "endTime", (int) (run.begin - ms(d) + run.seconds * 1000), "totalPoint", points(run),
                    "avgHeartRate", avg == null ? 0 : (int) avg.getAsDouble(), "totalCalorie", run.kcal / 100));
        }
        return obj("day", ms(d), "totalPoint", total, "records", records);
    }

    /** The days of the challenge with records, newest first, a page of them. */
    private Object history(Req r) {
        Store.User u = r.reader();
        check(r);
        List<Object> days = new ArrayList<>();
        Join j = joins.get(u.id);
        if (j != null)
            for (LocalDate d = s.today(); !d.isBefore(j.startDay); d = d.minusDays(1))
                if (!d.isAfter(j.startDay.plusDays(rule("days", 21) - 1)) && !records(u.id, d).isEmpty()) days.add(day(u, d, r));
        return ApiServer.page(days, r.intParam("page", 0), r.intParam("size", 20), "content");
    }

    /** DaySportsParticipantInformation: those in the challenge with the status, latest first;
     * the total is every joiner, or on the succeeded tab those who succeeded. */
    private Object users(Req r, String status) {
        r.reader();
        check(r);
        List<Object> users = new ArrayList<>();
        for (Join j : joins.values()) {
            if (!status.equals(status(j))) continue;
            Store.User p = s.user(j.people);
            users.add(0, obj("nickName", p.nickName, "headShot", r.url(p.image), "joinTime", j.joinTime,
                    "successTime", j.successTime, "rewardMoney", "SUCCESS".equals(status) ? rule("rewardMoney", 0) : 0));
        }
        return obj("totalJoiner", "SUCCESS".equals(status) ? users.size() : joins.size(), "users", users);
    }

    /** DaySportChallengeRecord (no screen reaches it). */
    private Object myRecord(Req r) {
        Store.User u = r.reader();
        check(r);
        Join j = joins.get(u.id);
        if (j == null) return null;
        int kcal = 0, points = 0;
        for (Store.Run run : s.runs)
            if (run.people == u.id && run.begin >= ms(j.startDay) && run.begin < ms(j.startDay.plusDays(rule("days", 21)))) {
                kcal += run.kcal / 100;
                points += points(run);
            }
        return obj("startDay", ms(j.startDay), "endDay", ms(j.startDay.plusDays(rule("days", 21) - 1)), "nickName", u.nickName,
                "headShot", r.url(u.image), "challengeStatus", status(j), "insistDays", insistDays(j),
                "standardDayPoint", rule("standardDayPoint", 30), "totalCalorie", kcal, "totalPoints", points, "daysRecords", daysRecords(j));
    }

    /** HonorEntivity: the seed's medals, obtained or not. */
    private Object medals(Req r) {
        Store.User u = s.user(r.id("peopleId"));
        if (u == null || u.id == Store.VISITOR) throw new ApiError("用户不存在");
        List<Object> honors = new ArrayList<>();
        int longest = longest(s, u);
        for (JsonElement e : medalList(s)) {
            JsonObject m = e.getAsJsonObject();
            int distance = m.get("distance").getAsInt();
            honors.add(obj("honorName", m.get("name").getAsString(), "decription", m.get("description").getAsString(),
                    "honorUrl", r.url(m.get("image").getAsString()), "honorUrl_s", r.url(m.get("image").getAsString()),
                    "isObtain", u.honorImages.contains(m.get("image").getAsString()), "cooperator", m.has("cooperator") ? m.get("cooperator").getAsString() : "",
                    "distance", Math.max(0, distance - longest)));
        }
        String share = s.page("medal-" + u.id, u.nickName + "的勋章", "<p>" + Store.esc(u.nickName) + " 已获得 "
                + u.honorImages.size() + " 枚勋章</p>");
        return obj("customerInfo", AccountApi.profile(u, u, r), "sharePath", r.url(share), "honors", honors);
    }

    private static Iterable<JsonElement> medalList(Store s) {
        return s.seed.has("medals") ? s.seed.getAsJsonArray("medals") : new com.google.gson.JsonArray();
    }

    /** The user's longest run in metres (heart-rate trainings have no distance). */
    private static int longest(Store s, Store.User u) {
        int max = 0;
        for (Store.Run run : s.runs) if (run.people == u.id && !"HEART_RATE".equals(run.runType)) max = Math.max(max, run.distance);
        return max;
    }

    /** Adds the images of the medals the user's runs have won to the profile's honorImages (Store.addRun calls it). */
    static void award(Store s, Store.User u) {
        int longest = longest(s, u);
        for (JsonElement e : medalList(s)) {
            String image = e.getAsJsonObject().get("image").getAsString();
            if (longest >= e.getAsJsonObject().get("distance").getAsInt() && !u.honorImages.contains(image)) u.honorImages.add(image);
        }
    }
}
