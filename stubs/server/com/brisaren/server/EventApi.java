package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Offline events area of the backend stand-in: the launch-screen poster, the seed's events with
 * promoteType "APP_START"; the list of events, signing up with the form, cancelling
 * (Store.eventJoins).
 */
final class EventApi {
    private final Store s;

    EventApi(ApiServer api) {
        s = api.store;
        api.route("GET", "/staticFiles/{uid}/promote", this::promote);
        api.route("GET", "/interaction/{uid}/list", this::list);
        api.route("POST", "/interaction/{uid}/join/{activityId}", this::join);
        api.route("POST", "/interaction/{uid}/cancel/{activityId}", this::cancel);
    }

    private boolean joined(Store.Event e, Store.User u) {
        Map<Integer, ?> joins = s.eventJoins.get(e.id);
        return joins != null && joins.containsKey(u.id);
    }

    /** ActivityEntity {list:[ListBean]}; list may be empty. */
    private Object promote(Req r) {
        Store.User u = r.reader();
        List<Object> list = new ArrayList<>();
        for (Store.Event e : s.events) {
            if (!"APP_START".equals(e.promoteType)) continue;
            list.add(obj("interactionId", e.id, "joinStatus", joined(e, u), "postersAddress", r.url(e.poster),
                    "descriptionUrl", r.url(e.page), "activityFee", e.fee, "appStartPosterUrl", r.url(e.poster),
                    "shareUrl", r.url(e.page), "promoteType", e.promoteType));
        }
        return obj("list", list);
    }

    /** ActiveEntity {list:[EntityActive]}, joinStatus for uid. */
    private Object list(Req r) {
        Store.User u = r.reader();
        List<Object> list = new ArrayList<>();
        for (Store.Event e : s.events)
            list.add(obj("interactionId", e.id, "title", e.title, "descriptionUrl", r.url(e.page),
                    "postersAddress", r.url(e.poster), "activityAddress", e.address, "activityDate", s.time(e.date),
                    "untilDate", s.time(e.until), "status", e.status, "activityFee", e.fee, "joinStatus", joined(e, u),
                    "shareUrl", r.url(e.page), "promoteType", e.promoteType));
        return obj("list", list);
    }

    private Store.Event event(Req r) {
        int id = r.id("activityId");
        for (Store.Event e : s.events) if (e.id == id) return e;
        throw new ApiError("活动不存在");
    }

    /** Signs uid up with the InfoEntivity form, while the event takes sign-ups. */
    private Object join(Req r) {
        Store.User u = r.writer();
        Store.Event e = event(r);
        if (!"SIGNUP".equals(e.status)) throw new ApiError("活动已停止报名");
        if (joined(e, u)) throw new ApiError("您已报名该活动");
        for (String key : new String[] {"realName", "idCard", "contactMobi"})
            if (r.str(key) == null || r.str(key).trim().isEmpty()) throw new ApiError("报名信息不完整");
        s.eventJoins.computeIfAbsent(e.id, k -> new LinkedHashMap<>()).put(u.id, r.json());
        return obj("interactionId", e.id, "joinStatus", true);
    }

    /** Takes uid off the event. */
    private Object cancel(Req r) {
        Store.User u = r.writer();
        Store.Event e = event(r);
        if (!joined(e, u)) throw new ApiError("您还未报名该活动");
        s.eventJoins.get(e.id).remove(u.id);
        return obj("interactionId", e.id, "joinStatus", false);
    }
}
