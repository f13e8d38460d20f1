package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Heart-rate training area of the backend stand-in: the courses the seed's
 * "heartCourses" publish (units of minutes in a zone 0–5), the user's maximum heart rate, and the
 * trainings, which go into Store.runs as HEART_RATE runs.
 */
final class HeartApi {
    /** A started training; run is set once it is finished. */
    private static final class Session {
        JsonObject course;
        long start;
        Store.Run run;
    }

    private final Store s;
    private final Map<String, Session> sessions = new HashMap<>();  // "uid:start ms" → training

    HeartApi(ApiServer api) {
        s = api.store;
        api.route("GET", "/plan/heart/{uid}", this::list);
        api.route("GET", "/plan/heart/{uid}/{heartRatePlanId}", r -> detail(course(r.id("heartRatePlanId")), r));
        api.route("POST", "/mine/heart/{uid}", this::maxHeartRate);
        api.route("POST", "/sport/{uid}/heart/action", this::start);
        api.route("POST", "/sport/{uid}/heart/finish", this::finish);
    }

    private List<JsonObject> courses() {
        List<JsonObject> out = new ArrayList<>();
        if (s.seed.has("heartCourses"))
            for (JsonElement e : s.seed.getAsJsonArray("heartCourses")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject course(int id) {
        for (JsonObject c : courses()) if (c.get("id").getAsInt() == id) return c;
        throw new ApiError("心率课程不存在");
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** HeartRatePlan (no units: the list's bean has them as strings); time in minutes, point = Σ minutes × zone. */
    private Map<String, Object> item(JsonObject c, Req r) {
        int minutes = 0, point = 0;
        StringBuilder page = new StringBuilder("<p>" + Store.esc(text(c, "description")) + "</p><ol>");
        for (JsonElement e : c.getAsJsonArray("units")) {
            int m = e.getAsJsonObject().get("minutes").getAsInt(), zone = e.getAsJsonObject().get("zone").getAsInt();
            minutes += m;
            point += m * zone;
            page.append("<li>Z").append(zone).append(" ").append(m).append(" 分钟</li>");
        }
        String name = "heart-" + c.get("id").getAsInt(), url = "/files/h5/" + name + ".html";
        if (!s.files.containsKey("h5/" + name + ".html")) s.page(name, text(c, "name"), page.append("</ol>").toString());
        return obj("heartRatePlanId", c.get("id").getAsInt(), "heartRatePlanName", text(c, "name"),
                "subTitle", text(c, "subTitle"), "descriptionPageUrl", r.url(url), "iconUrl", r.url(text(c, "icon")),
                "iconAddress", r.url(text(c, "icon")), "iconPathName", text(c, "icon"), "time", minutes, "point", point,
                "isPublished", true, "published", true, "isCancel", false, "cancel", false, "isDelete", false, "delete", false);
    }

    /** A bare array of the courses. */
    private Object list(Req r) {
        r.reader();
        List<Object> out = new ArrayList<>();
        for (JsonObject c : courses()) out.add(item(c, r));
        return out;
    }

    /** HeartRatePlanSpecific, the course with its units; heartRange ends in the zone digit. */
    private Map<String, Object> detail(JsonObject c, Req r) {
        Map<String, Object> out = item(c, r);
        List<Object> units = new ArrayList<>();
        int i = 0;
        for (JsonElement e : c.getAsJsonArray("units")) {
            int zone = e.getAsJsonObject().get("zone").getAsInt();
            units.add(obj("heartPlanUnitId", c.get("id").getAsInt() * 100 + i + 1, "sequence", ++i,
                    "duration", e.getAsJsonObject().get("minutes").getAsInt(), "range", zone, "heartRange", "Z" + zone));
        }
        out.put("units", units);
        return out;
    }

    /** HeartRateMaxHeartRate; the warning value is 220 minus the user's age. */
    private Object maxHeartRate(Req r) {
        Store.User u = r.writer();
        int age;
        try {
            age = Period.between(LocalDate.parse(u.brithday), s.today()).getYears();
        } catch (RuntimeException e) {
            age = 30;
        }
        return obj("peopleId", String.valueOf(u.id), "warning", obj("lever", "HIGH", "value", String.valueOf(220 - age)));
    }

    /** Opens a training of the course; its timestamp comes back as joinedPlanTime at the end. */
    private Object start(Req r) {
        Store.User u = r.writer();
        Session t = new Session();
        t.course = course(r.json().has("heartRatePlanId") ? r.json().get("heartRatePlanId").getAsInt() : -1);
        t.start = s.now();
        while (sessions.containsKey(u.id + ":" + t.start)) t.start++;
        sessions.put(u.id + ":" + t.start, t);
        return obj("heartRatePlanId", t.course.get("id").getAsInt(), "peopleId", u.id, "timestamp", t.start);
    }

    /** The training's belt data (HeartRateEndBean); the answer is read as HeatRateEndBean. */
    private Object finish(Req r) {
        Store.User u = r.writer();
        JsonObject body = r.json();
        JsonObject belt = body.has("myHeartratePlanItem") && body.getAsJsonObject("myHeartratePlanItem").has("heartRateBeltData")
                ? body.getAsJsonObject("myHeartratePlanItem").getAsJsonObject("heartRateBeltData") : null;
        if (belt == null) throw new ApiError("无有效数据");
        Session t = sessions.get(u.id + ":" + text(body, "joinedPlanTime"));
        if (t == null) throw new ApiError("心率课程未开始");
        if (t.run == null) {  // not an upload sent again
            Store.Run run = new Store.Run();
            run.runType = "HEART_RATE";
            run.deviceType = "HEARTRATEBELT";
            run.data = body;
            run.begin = t.start;
            run.seconds = (s.now() - t.start) / 1000;
            run.kcal = belt.has("kcal") ? (int) belt.get("kcal").getAsDouble() : 0;
            run.point = belt.has("heartPoint") ? belt.get("heartPoint").getAsInt() * 100 : 0;
            t.run = s.addRun(u, run, text(t.course, "name"));
        }
        Store.Run run = t.run;
        Map<String, Object> data = obj("heartRateBeltDataId", run.id, "timeDistance", (int) run.seconds, "kcal", run.kcal,
                "heartPoint", run.point / 100, "startTime", run.begin, "endTime", run.begin + run.seconds * 1000);
        for (String k : new String[]{"maxHeartRate", "minHeartRate", "avgHeartRate", "matchDegree"})
            data.put(k, belt.has(k) ? (int) belt.get(k).getAsDouble() : 0);
        data.put("heartRates", belt.has("heartRates") ? belt.get("heartRates") : new ArrayList<>());
        return obj("heartRatePlanId", t.course.get("id").getAsInt(), "myHeartRatePlanId", run.id, "planStatus", "FINISHED",
                "planStartTime", run.begin, "planEndTime", data.get("endTime"), "joinedPlanTime", run.begin,
                "endPath", r.url(run.endPath), "sharePath", r.url(run.sharePath),
                "myHeartratePlanItem", obj("myHeartRatePlanUnitId", run.id, "beginTime", run.begin,
                        "endTime", data.get("endTime"), "sportStatus", "FINISHED", "heartRateBeltData", data),
                "heartRatePlan", detail(t.course, r));
    }
}
