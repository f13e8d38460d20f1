package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Integral area of the backend stand-in: the ledger, the daily sign-in and
 * the sharing reward. Point rules come from the seed's "integral" group.
 */
final class IntegralApi {
    private final Store s;

    IntegralApi(ApiServer api) {
        s = api.store;
        api.route("GET", "/customer/score/{uid}", this::list);
        api.route("GET", "/customer/sign/{uid}", this::sign);
        api.route("GET", "/mine/{uid}", this::share);
    }

    /** IngergralResultBean: a page of the user's ledger, newest first, under "list". */
    private Object list(Req r) {
        Store.User u = r.reader();
        List<Store.Score> rows = new ArrayList<>();
        int income = 0, consume = 0;
        for (Store.Score sc : s.ledger) {
            if (sc.peopleId != u.id) continue;
            rows.add(0, sc);
            if (sc.scoreValue >= 0) income += sc.scoreValue; else consume += sc.scoreValue;
        }
        Map<String, Object> page = ApiServer.page(rows, r.intParam("page", 0), r.intParam("size", 20), "list");
        page.put("incomeTotal", income);
        page.put("consumeTotal", consume);
        return page;
    }

    /** SignBean; the first call of a day books the points, later calls that day answer the same. */
    private Object sign(Req r) {
        Store.User u = r.writer();
        LocalDate today = s.today();
        if (!today.equals(u.signDay)) {
            u.signStreak = today.minusDays(1).equals(u.signDay) ? u.signStreak + 1 : 1;
            u.signDay = today;
            int score = s.rule("integral", "signIn", 5), goal = s.rule("integral", "signInGoalDays", 7);
            int bonus = u.signStreak % goal == 0 ? s.rule("integral", "signInGoalBonus", 20) : 0;
            s.addScore(u, bonus > 0 ? "连续签到" + u.signStreak + "天" : "每日签到", score + bonus, "SIGN_IN");
            u.signResult = obj("consecutiveDay", u.signStreak, "bonus", bonus, "score", score, "goalDays", goal);
        }
        return u.signResult;
    }

    /** Points for a share, at most sharePerDay times a day (so retried GETs can't pile up). */
    private Object share(Req r) {
        Store.User u = r.writer();
        if (!s.today().equals(u.shareDay)) {
            u.shareDay = s.today();
            u.shares = 0;
        }
        int value = 0;
        if (u.shares < s.rule("integral", "sharePerDay", 3)) {
            u.shares++;
            value = s.rule("integral", "share", 5);
            s.addScore(u, "分享奖励", value, "SHARE");
        }
        return obj("scoreValue", value, "scoreTotal", u.scoreTotal);
    }
}
