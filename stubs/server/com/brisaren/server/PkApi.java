package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * PK races of the backend stand-in: a circle member launches a PK with a fund
 * from the member's integral; members join it for its entry fee, run it once and send the result.
 * Join, begin and finish name the circle: its current PK is the newest one not yet ended. When a PK
 * has ended, its finishers are ranked by duration and the jackpot (fund + fees) is shared out to
 * places 1-3 by its rules, once.
 */
final class PkApi {
    private final Store s;

    PkApi(ApiServer api) {
        s = api.store;
        api.route("POST", "/friendcircle/{circleId}/pks", this::create);
        api.route("GET", "/activity/{uid}/{circleId}", this::list);
        api.route("GET", "/activity/{pkId}", this::ranking);
        api.route("GET", "/activity/member/{pkId}", this::entrants);
        api.route("POST", "/activity/join/{uid}/{circleId}", this::join);
        api.route("POST", "/activity/begin/{uid}/{circleId}", this::begin);
        api.route("POST", "/activity/finish/{uid}/{circleId}", this::finish);
    }

    /** NOSTART before its first day, RUNNING until its end, then FINISHED. */
    static String state(Store s, Store.Pk p) {
        return s.now() < p.start ? "NOSTART" : s.now() < p.end ? "RUNNING" : "FINISHED";
    }

    /** The circle's newest PK that has not ended, or null. */
    static Store.Pk current(Store s, int circleId) {
        Store.Pk out = null;
        for (Store.Pk p : s.pks.values()) if (p.circleId == circleId && s.now() < p.end) out = p;
        return out;
    }

    /** The circle's latest PK as CircleInfosBean.latestPk reads it, or null. */
    static Map<String, Object> latest(Store s, int circleId) {
        Store.Pk p = current(s, circleId);
        return p == null ? null : obj("id", p.id, "name", p.name, "activitySate", state(s, p));
    }

    /** PkHistoryBean of the PK as the viewer sees it. */
    private Map<String, Object> bean(Store.Pk p, Store.User viewer, Req r) {
        settle(p);
        Store.Entrant e = p.entrants.get(viewer.id);
        List<Object> rules = new ArrayList<>();
        for (int i = 0; i < p.rules.size(); i++)
            rules.add(obj("position", i + 1, "score", p.rules.get(i), "type", "PROPORTION", "otherRewards", "", "jackpotId", (long) p.id));
        String state = state(s, p);
        return obj("id", p.id, "name", p.name, "content", p.content, "coverImage", r.url(p.image), "target", p.target,
                "startTime", p.start, "endTime", p.end, "joinNum", p.entrants.size(), "scorePenalty", p.fee,
                "isOnGoing", "RUNNING".equals(state), "isJoin", e != null, "activityState", state,
                "myActivityState", e == null ? "NOSTART" : e.state, "rules", rules);
    }

    private Store.Circle circle(int id) {
        Store.Circle c = s.circles.get(id);
        if (c == null || c.dissolved) throw new ApiError("圈子不存在或已解散");
        return c;
    }

    private static int num(Req r, String key) {
        try {
            return Integer.parseInt(r.str(key).trim());
        } catch (RuntimeException e) {
            throw new ApiError("参数错误: " + key);
        }
    }

    /** A day as the app sends it ("2018-3-5") as the ms of its start, plus days. */
    private long day(Req r, String key, int plusDays) {
        try {
            LocalDate d = LocalDate.parse(r.str(key).trim(), DateTimeFormatter.ofPattern("yyyy-M-d"));
            return d.plusDays(plusDays).atStartOfDay(s.clock.getZone()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new ApiError("参数错误: " + key);
        }
    }

    /** A member launches a PK in the circle; the fund is taken from the member's integral. */
    private Object create(Req r) {
        Store.Circle c = circle(r.id("circleId"));
        Store.User u = s.user(c.master);  // the path names no user: the master launches (the app offers it to the master)
        if (u == null) throw new ApiError("官方圈子不能发起PK");
        if (current(s, c.id) != null) throw new ApiError("当前PK完成后才能创建");
        Store.Pk p = new Store.Pk();
        p.name = r.str("activityName") == null ? "" : r.str("activityName").trim();
        p.content = r.str("content") == null ? "" : r.str("content").trim();
        if (p.name.isEmpty()) throw new ApiError("请填写PK名称");
        p.target = num(r, "target");
        p.fund = num(r, "scoreReward");
        p.fee = num(r, "scorePenalty");
        if (p.target <= 0 || p.fund < 0 || p.fee < 0) throw new ApiError("参数错误");
        p.start = day(r, "startTime", 0);
        p.end = day(r, "endTime", 1);
        if (p.end <= p.start || p.end <= s.now()) throw new ApiError("结束时间不能早于开始时间或今天");
        JsonElement rules = r.json().get("rewardRules");
        int sum = 0;
        if (rules != null && rules.isJsonArray()) {
            for (JsonElement e : rules.getAsJsonArray()) {
                int score = e.getAsJsonObject().get("score").getAsInt();
                p.rules.add(score);
                sum += score;
            }
        }
        if (p.rules.size() != 3 || sum != 100) throw new ApiError("奖励分配比例之和须为100%");
        if (u.scoreTotal < p.fund) throw new ApiError("积分不足");
        JsonElement img = r.json().get("image");
        if (img != null && img.isJsonObject()) {
            JsonObject o = img.getAsJsonObject();
            try {
                p.image = s.saveImage(o.has("fileExtension") ? o.get("fileExtension").getAsString() : null,
                        o.has("fileContent") ? o.get("fileContent").getAsString() : null);
            } catch (IllegalArgumentException e) {
                throw new ApiError("图片格式错误");
            }
        }
        p.type = r.str("type") == null ? "RUN" : r.str("type");
        p.circleId = c.id;
        p.creator = u.id;
        p.id = s.pks.size() + 1;
        s.pks.put(p.id, p);
        if (p.fund > 0) s.addScore(u, "发起PK：" + p.name, -p.fund, "PK");
        return bean(p, u, r);
    }

    /** The circle's PKs, the newest first. */
    private Object list(Req r) {
        Store.User u = r.reader();
        Store.Circle c = circle(r.id("circleId"));
        List<Object> out = new ArrayList<>();
        for (Store.Pk p : s.pks.values()) if (p.circleId == c.id) out.add(0, bean(p, u, r));
        return out;
    }

    private Store.Pk pk(Req r) {
        Store.Pk p = s.pks.get(r.id("pkId"));
        if (p == null) throw new ApiError("PK不存在");
        return p;
    }

    /** The finishers of the PK, the fastest first. */
    private List<Store.Entrant> finishers(Store.Pk p) {
        List<Store.Entrant> out = new ArrayList<>();
        for (Store.Entrant e : p.entrants.values()) if ("FINISHED".equals(e.state)) out.add(e);
        out.sort(Comparator.comparingLong(e -> e.duration));
        return out;
    }

    /** Once the PK has ended, pays places 1-3 their share of the jackpot. */
    private void settle(Store.Pk p) {
        if (p.paid || s.now() < p.end) return;
        p.paid = true;
        int jackpot = p.fund + p.fee * p.entrants.size();
        List<Store.Entrant> ranked = finishers(p);
        for (int i = 0; i < ranked.size() && i < p.rules.size(); i++) {
            Store.Entrant e = ranked.get(i);
            e.rewarded = true;
            int value = jackpot * p.rules.get(i) / 100;
            if (value > 0) s.addScore(s.user(e.people), "PK第" + (i + 1) + "名：" + p.name, value, "PK");
        }
    }

    private Map<String, Object> person(Store.Entrant e, Req r) {
        Store.User u = s.user(e.people);
        return obj("id", u.id, "name", DynamicApi.name(u), "imgAddr", r.url(u.image), "jointime", e.joined);
    }

    /** The ranking of the finishers under "content". */
    private Object ranking(Req r) {
        Store.Pk p = pk(r);
        settle(p);
        List<Object> out = new ArrayList<>();
        for (Store.Entrant e : finishers(p)) {
            Map<String, Object> m = person(e, r);
            m.put("position", out.size() + 1);
            m.put("isReward", e.rewarded);
            m.put("duration", e.duration);
            out.add(m);
        }
        return obj("content", out);
    }

    /** The entrants, the latest first, under "content". */
    private Object entrants(Req r) {
        Store.Pk p = pk(r);
        List<Object> out = new ArrayList<>();
        for (Store.Entrant e : p.entrants.values()) out.add(0, person(e, r));
        return obj("content", out);
    }

    /** The circle's current PK and the user, who must be a member. */
    private Store.Pk running(Req r, Store.User u) {
        Store.Circle c = circle(r.id("circleId"));
        if (!c.members.containsKey(u.id)) throw new ApiError("您不是该圈子的成员");
        Store.Pk p = current(s, c.id);
        if (p == null) throw new ApiError("当前没有进行中的PK");
        return p;
    }

    /** A member joins the current PK and pays its fee into the jackpot. */
    private Object join(Req r) {
        Store.User u = r.writer();
        Store.Pk p = running(r, u);
        if (p.entrants.containsKey(u.id)) throw new ApiError("您已加入该PK");
        if (u.scoreTotal < p.fee) throw new ApiError("积分不足，无法加入PK");
        Store.Entrant e = new Store.Entrant();
        e.people = u.id;
        e.joined = s.now();
        p.entrants.put(u.id, e);
        if (p.fee > 0) s.addScore(u, "加入PK：" + p.name, -p.fee, "PK");
        return obj("id", p.id, "isJoin", true);
    }

    /** The user's entry of the PK, which must be under way. */
    private Store.Entrant entrant(Store.Pk p, Store.User u) {
        Store.Entrant e = p.entrants.get(u.id);
        if (e == null) throw new ApiError("您还没有加入该PK");
        if (!"RUNNING".equals(state(s, p))) throw new ApiError("PK未开始或已结束");
        return e;
    }

    /** The entrant starts the one run of the PK. */
    private Object begin(Req r) {
        Store.User u = r.writer();
        Store.Entrant e = entrant(running(r, u), u);
        if ("NOSTART".equals(e.state)) e.state = "RUNNING";
        return null;
    }

    /** The result of the run, kept once (the app may send it more than once). */
    private Object finish(Req r) {
        Store.User u = r.writer();
        Store.Pk p = running(r, u);
        Store.Entrant e = entrant(p, u);
        if ("FINISHED".equals(e.state) || "UNFINISHED".equals(e.state)) return null;
        try {
            e.duration = r.json().get("duration").getAsLong();
            e.state = r.json().get("completeTarget").getAsInt() >= p.target / 1000 ? "FINISHED" : "UNFINISHED";
        } catch (RuntimeException ex) {
            throw new ApiError("参数错误");
        }
        return null;
    }
}
