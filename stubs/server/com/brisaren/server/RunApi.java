package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Free runs and the sport history of the backend stand-in: starting
 * and finishing a free run (kept in Store.runs with the plan runs and heart-rate sessions), the
 * days of a month with sport, and one day's runs and heart-rate sessions.
 */
final class RunApi {
    private static final long DAY = 24 * 3600 * 1000L;
    private final Store s;

    RunApi(ApiServer api) {
        s = api.store;
        api.route("POST", "/sport/{uid}/free/run/action/{type}", this::start);
        api.route("POST", "/sport/{uid}/free/run/finish", this::finish);
        api.route("GET", "/sport/{uid}/{monthTs}", this::month);
        api.route("GET", "/plan/{uid}/data/{dayTs}", this::day);
    }

    /** Type "1" outdoor, "2" indoor; the run itself is kept when it is finished. */
    private Object start(Req r) {
        r.writer();
        if (!r.path("type").matches("[12]")) throw new ApiError("运动类型不正确");
        return obj();
    }

    /** The free run's CommitRunData; an upload sent again gets the run already kept. */
    private Object finish(Req r) {
        Store.User u = r.writer();
        for (Store.Run done : s.runs)
            if (done.people == u.id && "FREE_RUN".equals(done.runType) && r.json().equals(done.data))
                return obj("runId", done.id, "endPath", r.url(done.endPath), "sharePath", r.url(done.sharePath));
        if (!"1".equals(r.str("sportType")) && !"2".equals(r.str("sportType"))) throw new ApiError("运动类型不正确");
        Store.Run run = Store.Run.of(r.json(), "FREE_RUN");
        if (run.distance < 0 || run.seconds < 0 || run.steps < 0) throw new ApiError("运动数据有误");
        s.addRun(u, run, "OUTDOOR".equals(run.sportType) ? "户外自由跑" : "室内自由跑");
        return obj("runId", run.id, "endPath", r.url(run.endPath), "sharePath", r.url(run.sharePath));
    }

    private LocalDate date(long ms) {
        return Instant.ofEpochMilli(ms).atZone(s.clock.getZone()).toLocalDate();
    }

    private long ms(String ts) {
        try {
            return Long.parseLong(ts);
        } catch (NumberFormatException e) {
            throw new ApiError("时间参数错误");
        }
    }

    /** {"yyyy-MM": [days with sport]} for the month of monthTs and the months beside it. */
    private Object month(Req r) {
        Store.User u = r.reader();
        YearMonth m = YearMonth.from(date(ms(r.path("monthTs"))));
        Map<String, TreeSet<Integer>> out = new TreeMap<>();
        for (YearMonth k : new YearMonth[]{m.minusMonths(1), m, m.plusMonths(1)}) out.put(k.toString(), new TreeSet<>());
        for (Store.Run run : s.runs) {
            LocalDate d = date(run.begin);
            TreeSet<Integer> days = out.get(YearMonth.from(d).toString());
            if (run.people == u.id && days != null) days.add(d.getDayOfMonth());
        }
        return out;
    }

    /** SportHistoryData of the day that starts at dayTs: runs under runItems, heart-rate sessions under heartUnits. */
    private Object day(Req r) {
        Store.User u = r.reader();
        long from = ms(r.path("dayTs"));
        List<Object> runs = new ArrayList<>(), hearts = new ArrayList<>();
        for (Store.Run run : s.runs) {
            if (run.people != u.id || run.begin < from || run.begin >= from + DAY) continue;
            if ("HEART_RATE".equals(run.runType)) {
                hearts.add(obj("beginTime", run.begin, "distance", run.point, "step", run.steps, "kcal",
                        String.valueOf(run.kcal), "deviceType", "HEARTRATEBELT", "myRunPlanItemId",
                        String.valueOf(run.planItem), "sharePath", r.url(run.sharePath), "endPath", r.url(run.endPath)));
            } else {
                runs.add(obj("beginTime", run.begin, "distance", run.distance, "step", run.steps, "kcal", run.kcal,
                        "deviceType", run.deviceType, "runType", run.runType, "sportType", run.sportType,
                        "myRunPlanItemId", run.planItem, "endPath", r.url(run.endPath), "sharePath", r.url(run.sharePath)));
            }
        }
        return obj("runItems", runs, "heartUnits", hearts);
    }
}
