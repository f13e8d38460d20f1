package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Running plans area of the backend stand-in: the plans the seed's
 * "plans" publish, joining one, its daily items (item i falls on the start day + i), postponing,
 * quitting, and the plan runs, which go into Store.runs with the free runs.
 */
final class PlanApi {
    /** A joined plan; items in day order, rest days of a delay included. */
    private static final class MyPlan {
        int id, delaysLeft;
        JsonObject plan;
        LocalDate joined, start;
        String status = "RUNNING";
        final List<Item> items = new ArrayList<>();
    }

    /** One day of a joined plan: the plan's day index, or day null for a rest day put in by a delay. */
    private static final class Item {
        int id, index, delayedDay;
        JsonObject day;
        boolean delayed;
        double currKm;
        String status = "NOSTART", sportType, deviceType;

        double km() {
            return day == null ? 0 : day.get("km").getAsDouble();
        }
    }

    private final Store s;
    private final Map<Integer, MyPlan> mine = new HashMap<>();  // uid → the plan joined last
    private int nextPlan = 1, nextItem = 1;

    PlanApi(ApiServer api) {
        s = api.store;
        api.route("GET", "/plan/runing/{uid}", r -> obj("isRunning", active(r.reader()) != null));
        api.route("GET", "/plan/run/{uid}", this::planData);
        api.route("GET", "/plan/run/detail/{runPlanId}", this::detail);
        api.route("POST", "/plan/run/{uid}", this::join);
        api.route("POST", "/plan/run/delay/{uid}", this::delay);
        api.route("GET", "/sport/giveup/run/{uid}/{n}", this::exit);
        api.route("POST", "/sport/{uid}/run/action/{type}", this::start);
        api.route("POST", "/sport/{uid}/run/finish", this::finish);
    }

    private List<JsonObject> plans() {
        List<JsonObject> out = new ArrayList<>();
        if (s.seed.has("plans")) for (JsonElement e : s.seed.getAsJsonArray("plans")) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject plan(int id) {
        for (JsonObject p : plans()) if (p.get("id").getAsInt() == id) return p;
        throw new ApiError("计划不存在");
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static double totalKm(JsonObject p) {
        double km = 0;
        for (JsonElement d : p.getAsJsonArray("days")) km += d.getAsJsonObject().get("km").getAsDouble();
        return km;
    }

    /** The plan's intro page, made once. */
    private String page(JsonObject p) {
        StringBuilder b = new StringBuilder("<p>" + Store.esc(text(p, "description")) + "</p><ol>");
        for (JsonElement d : p.getAsJsonArray("days"))
            b.append("<li>").append(Store.esc(text(d.getAsJsonObject(), "name"))).append("：")
                    .append(Store.esc(text(d.getAsJsonObject(), "content"))).append("</li>");
        String name = "plan-" + p.get("id").getAsInt();
        return s.files.containsKey("h5/" + name + ".html") ? "/files/h5/" + name + ".html"
                : s.page(name, text(p, "name"), b.append("</ol>").toString());
    }

    /** RunPlanList: a published plan as the plan list shows it. */
    private Map<String, Object> listItem(JsonObject p, Req r) {
        double km = totalKm(p);
        return obj("runPlanId", p.get("id").getAsInt(), "runPlanName", text(p, "name"), "published", true,
                "totalKilometers", km, "targetKilometers", km, "descriptionPageUrl", r.url(page(p)),
                "subTitle", text(p, "subTitle"), "iconPathName", text(p, "icon"), "iconAddress", r.url(text(p, "icon")),
                "deleted", false, "planDays", p.getAsJsonArray("days").size(), "cancel", false);
    }

    /** RunPlanItem of the plan's day i. */
    private static Map<String, Object> dayItem(JsonObject p, JsonObject d, int i) {
        return obj("runPlanItemId", p.get("id").getAsInt() * 1000 + i + 1, "runPlanItemName", text(d, "name"),
                "runPlanItemDescription", text(d, "description"), "runPlanItemContent", text(d, "content"),
                "sportStatus", "NOSTART", "kilometer", d.get("km").getAsDouble(), "delete", false, "timeSequence", i + 1);
    }

    private int today(MyPlan m) {
        return (int) ChronoUnit.DAYS.between(m.start, s.today());
    }

    /** The user's plan while it runs: joined, not quit or finished, and its last day not past. */
    private MyPlan active(Store.User u) {
        MyPlan m = mine.get(u.id);
        if (m != null && m.status.equals("RUNNING") && today(m) >= m.items.size()) m.status = "UNFINISHED";
        return m != null && m.status.equals("RUNNING") ? m : null;
    }

    private MyPlan running(Req r) {
        MyPlan m = active(r.writer());
        if (m == null) throw new ApiError("您还没有加入跑步计划");
        return m;
    }

    /** Today's item, or null before the start day. */
    private static Item todayItem(MyPlan m, int day) {
        return day >= 0 && day < m.items.size() ? m.items.get(day) : null;
    }

    /** One object read as JoinInPlanEntity (joined) and as PlanExternalEntity (the plan list). */
    private Object planData(Req r) {
        MyPlan m = active(r.reader());
        List<Object> list = new ArrayList<>();
        for (JsonObject p : plans()) list.add(listItem(p, r));
        Map<String, Object> out = obj("isRunning", m != null, "curr_time", s.now(), "runPlanList", list);
        if (m == null) return out;
        Item t = todayItem(m, today(m));
        List<Object> items = new ArrayList<>();
        double doneKm = 0;
        int doneDays = 0;
        for (int i = 0; i < m.items.size(); i++) {
            Item it = m.items.get(i);
            if (it.status.equals("FINISHED")) {
                doneKm += it.currKm;
                doneDays++;
            }
            Map<String, Object> day = it.day != null ? dayItem(m.plan, it.day, it.index)
                    : obj("runPlanItemId", 0, "runPlanItemName", "延期休息", "runPlanItemDescription", "",
                    "runPlanItemContent", "计划已延期，今天休息", "sportStatus", it.status, "kilometer", 0.0,
                    "delete", false, "timeSequence", i + 1);
            items.add(obj("myRunPlanItems", it.id, "isDelay", it.delayed, "delayedDay", it.delayedDay,
                    "kilometer", it.km(), "currKilometer", it.currKm, "sportStatus", it.status,
                    "sportType", it.sportType, "deviceType", it.deviceType, "runPlanItem", day));
        }
        out.put("descriptionPageUrl", r.url(page(m.plan)));
        out.put("curr_item_id", t == null ? null : (long) t.id);
        out.put("sportStatus", t == null ? "NOSTART" : t.status);
        out.put("kilometer", t == null ? 0.0 : t.km());
        out.put("myRunPlan", obj("myRunPlanId", m.id, "planStatus", m.status, "joinedPlanTime", m.joined.toString(),
                "expectedStartTime", m.start.toString(), "finishedKilometers", doneKm, "totalKilometers", totalKm(m.plan),
                "surplusDelayTimes", m.delaysLeft, "iconAddress", r.url(text(m.plan, "icon")), "planDays", m.items.size(),
                "finishedDay", doneDays, "myRunPlanItems", items));
        return out;
    }

    /** RunningPlanDetailsEntivity. */
    private Object detail(Req r) {
        JsonObject p = plan(r.id("runPlanId"));
        List<Object> days = new ArrayList<>();
        JsonArray a = p.getAsJsonArray("days");
        for (int i = 0; i < a.size(); i++) days.add(dayItem(p, a.get(i).getAsJsonObject(), i));
        Map<String, Object> out = listItem(p, r);
        out.put("runPlanItems", days);
        out.put("runPlanDescription", text(p, "description"));
        out.put("runPlanTarget", obj("runPlanTargetId", p.get("id").getAsInt(), "runPlanTargetName", text(p, "subTitle")));
        return out;
    }

    /** Joins the plan from the chosen start day (epoch ms of its midnight). */
    private Object join(Req r) {
        Store.User u = r.writer();
        if (active(u) != null) throw new ApiError("您已加入跑步计划，请先退出当前计划");
        JsonObject p = plan(r.json().has("runPlanId") ? r.json().get("runPlanId").getAsInt() : -1);
        long ms = r.json().has("expectedStartTime") ? r.json().get("expectedStartTime").getAsLong() : 0;
        LocalDate start = Instant.ofEpochMilli(ms).atZone(s.clock.getZone()).toLocalDate();
        if (start.isBefore(s.today()) || start.isAfter(s.today().plusDays(30))) throw new ApiError("开始日期不正确");
        MyPlan m = new MyPlan();
        m.id = nextPlan++;
        m.plan = p;
        m.joined = s.today();
        m.start = start;
        m.delaysLeft = s.rule("planRules", "delays", 3);
        JsonArray days = p.getAsJsonArray("days");
        for (int i = 0; i < days.size(); i++) {
            Item it = new Item();
            it.id = nextItem++;
            it.index = i;
            it.day = days.get(i).getAsJsonObject();
            m.items.add(it);
        }
        mine.put(u.id, m);
        return obj("myRunPlanId", m.id, "planStatus", m.status, "expectedStartTime", start.toString());
    }

    /** Postpones the days not yet done by N (1–5) days: N rest days go in before them. */
    private Object delay(Req r) {
        MyPlan m = running(r);
        int n;
        try {
            n = Integer.parseInt(r.str("delayedDay"));
        } catch (RuntimeException e) {
            throw new ApiError("延期天数不正确");
        }
        if (n < 1 || n > 5) throw new ApiError("延期天数不正确");
        if (m.delaysLeft <= 0) throw new ApiError("延期次数已经用完了");
        int day = today(m);
        if (day < 0) {
            m.start = m.start.plusDays(n);
        } else {
            int at = m.items.get(day).status.equals("FINISHED") ? day + 1 : day;
            for (int i = at; i < m.items.size(); i++) {
                m.items.get(i).delayed = true;
                m.items.get(i).delayedDay += n;
            }
            for (int i = 0; i < n; i++) {
                Item rest = new Item();
                rest.id = nextItem++;
                rest.status = "DELAYED";
                m.items.add(at, rest);
            }
        }
        m.delaysLeft--;
        return obj();
    }

    /** Quits the plan; a GET that may come again. */
    private Object exit(Req r) {
        MyPlan m = mine.get(r.writer().id);
        if (m != null && m.status.equals("RUNNING")) m.status = "EXIT";
        return obj();
    }

    /** Today's item to run, checked. */
    private Item runnable(MyPlan m) {
        Item t = todayItem(m, today(m));
        if (t == null || t.km() <= 0) throw new ApiError("今天没有跑步任务");
        if (t.status.equals("FINISHED")) throw new ApiError("今天的计划已完成");
        return t;
    }

    /** Starts today's run, type "1" outdoor or "2" indoor. */
    private Object start(Req r) {
        if (!r.path("type").matches("[12]")) throw new ApiError("运动类型不正确");
        Item t = runnable(running(r));
        t.status = "RUNNING";
        t.sportType = r.path("type");
        return obj();
    }

    /** The plan run's data (CommitRunData) for an item; it is done, and the plan after its last run day. */
    private Object finish(Req r) {
        Store.User u = r.writer();
        long itemId = r.json().has("myRunPlanItemId") ? r.json().get("myRunPlanItemId").getAsLong() : 0;
        for (Store.Run done : s.runs)  // an upload sent again
            if (done.people == u.id && done.planItem == itemId && itemId != 0)
                return obj("runId", done.id, "endPath", r.url(done.endPath), "sharePath", r.url(done.sharePath));
        MyPlan m = running(r);
        Item t = null;
        for (Item it : m.items) if (it.id == itemId && it.km() > 0) t = it;
        if (t == null) throw new ApiError("计划中没有这一天的跑步");
        Store.Run run = Store.Run.of(r.json(), "RUN_PLAN");
        run.planItem = itemId;
        t.status = "FINISHED";
        t.currKm = run.distance / 1000.0;
        t.deviceType = run.deviceType;
        t.sportType = r.str("sportType");
        boolean left = false;
        for (Item it : m.items) left |= it.km() > 0 && !it.status.equals("FINISHED");
        if (!left) m.status = "FINISHED";
        s.addRun(u, run, text(m.plan, "name") + " · " + text(t.day, "name"));
        return obj("runId", run.id, "endPath", r.url(run.endPath), "sharePath", r.url(run.sharePath));
    }
}
