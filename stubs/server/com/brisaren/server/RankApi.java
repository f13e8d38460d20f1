package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Circle rankings of the backend stand-in: the members of a circle by steps,
 * calories (×100) or heart points of today, this week (from Monday) or this month, computed from
 * what they uploaded: runs and heart-rate trainings (Store.runs) and band days (Store.deviceDays);
 * and likes ("praise") of a member's place, one per liker, member and metric a day, counted over
 * all days.
 */
final class RankApi {
    /** The metrics: path name, week/month path prefix, the value's key, the likes' key. */
    private static final String[][] METRICS = {
            {"step", "step", "runStep", "runPraise"},
            {"calorie", "calorie", "calorie", "caloriePraise"},
            {"heartRate", "heart", "heartRatePoint", "heartRatePraise"}};

    /** A like: by, of, metric, circle, day. */
    private static final class Praise {
        int by, of, circle;
        String metric;
        LocalDate day;
    }

    private final Store s;
    private final List<Praise> praises = new ArrayList<>();

    RankApi(ApiServer api) {
        s = api.store;
        for (String[] m : METRICS) {
            api.route("GET", "/circleMember/rank/" + m[0] + "/{uid}/{circleId}", r -> rank(r, m, 0));
            api.route("GET", "/circleMember/" + m[1] + "Week/{uid}/{circleId}", r -> rank(r, m, 1));
            api.route("GET", "/circleMember/" + m[1] + "Month/{uid}/{circleId}", r -> rank(r, m, 2));
            api.route("POST", "/circleMember/rank/Praise/" + m[0] + "/{uid}/{circleId}", r -> praise(r, m));
        }
    }

    /** The first day of today's (0), this week's (1) or this month's (2) ranking. */
    private LocalDate from(int period) {
        LocalDate today = s.today();
        return period == 0 ? today : period == 1 ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
    }

    /** The member's steps, calories ×100 or heart points from the day on. */
    private int value(int people, String metric, LocalDate from) {
        long start = from.atStartOfDay(s.clock.getZone()).toInstant().toEpochMilli();
        int v = 0;
        for (Store.Run run : s.runs) {
            if (run.people != people || run.begin < start) continue;
            if (metric.equals("step")) v += run.steps;
            else if (metric.equals("calorie")) v += run.kcal;
            else if ("HEART_RATE".equals(run.runType)) v += run.point / 100;
        }
        for (Store.DeviceDay d : s.deviceDays) {
            if (d.people != people || d.day.isBefore(from)) continue;
            if (metric.equals("step")) v += d.steps;
            else if (metric.equals("calorie")) v += d.kcal * 100;
        }
        return v;
    }

    private int likes(int people, String metric, int circle) {
        int n = 0;
        for (Praise p : praises) if (p.of == people && p.circle == circle && p.metric.equals(metric)) n++;
        return n;
    }

    private boolean liked(int by, int people, String metric, int circle) {
        for (Praise p : praises)
            if (p.by == by && p.of == people && p.circle == circle && p.metric.equals(metric) && p.day.equals(s.today())) return true;
        return false;
    }

    private Store.Circle circle(Req r) {
        Store.Circle c = s.circles.get(r.id("circleId"));
        if (c == null || c.dissolved) throw new ApiError("圈子不存在或已解散");
        return c;
    }

    /** {"own": the caller's row or null, "rank_list": the members, best first}. */
    private Object rank(Req r, String[] m, int period) {
        Store.User viewer = r.reader();
        Store.Circle c = circle(r);
        LocalDate from = from(period);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : c.members.keySet()) {
            Store.User u = s.user(id);
            String name = u.username != null ? u.username : DynamicApi.name(u);
            rows.add(obj(m[2], value(id, m[0], from), m[3], likes(id, m[0], c.id), "isPraise", liked(viewer.id, id, m[0], c.id),
                    "customerInfo", obj("peopleId", u.id, "peopleNo", String.valueOf(100000 + u.id), "propleNo",
                            String.valueOf(100000 + u.id), "mobile", u.phone, "username", name, "nickName", DynamicApi.name(u),
                            "gender", u.gender, "imageAddr", r.url(u.image), "imageAddr_s", r.url(u.image))));
        }
        rows.sort((a, b) -> (Integer) b.get(m[2]) - (Integer) a.get(m[2]));
        Map<String, Object> own = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
            if (((Map<?, ?>) rows.get(i).get("customerInfo")).get("peopleId").equals(viewer.id)) own = rows.get(i);
        }
        return obj("own", own, "rank_list", rows);
    }

    /** The caller likes the place of the member {"peopleId":…}; the member's new count. */
    private Object praise(Req r, String[] m) {
        Store.User u = r.writer();
        Store.Circle c = circle(r);
        if (!c.members.containsKey(u.id)) throw new ApiError("加入圈子后才能点赞");
        int of;
        try {
            of = Integer.parseInt(r.str("peopleId"));
        } catch (RuntimeException e) {
            throw new ApiError("参数错误: peopleId");
        }
        if (!c.members.containsKey(of)) throw new ApiError("该用户不是圈子成员");
        if (liked(u.id, of, m[0], c.id)) throw new ApiError("今天已经赞过了");
        Praise p = new Praise();
        p.by = u.id;
        p.of = of;
        p.circle = c.id;
        p.metric = m[0];
        p.day = s.today();
        praises.add(p);
        return obj(m[3], likes(of, m[0], c.id));
    }
}
