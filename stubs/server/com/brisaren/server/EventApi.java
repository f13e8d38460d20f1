package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Offline events area of the backend stand-in (api.md §5.10): E1 the launch-screen poster, the
 * seed's events with promoteType "APP_START".
 */
final class EventApi {
    private final Store s;

    EventApi(ApiServer api) {
        s = api.store;
        api.route("GET", "/staticFiles/{uid}/promote", this::promote);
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
}
