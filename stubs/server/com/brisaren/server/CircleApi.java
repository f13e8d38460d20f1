package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Circles area of the backend stand-in: the popular and my circles, search,
 * create, edit, the circle home and its feed, the notice, dissolving, members, join requests (an
 * AUDIT row in the master's message centre) and their approval, leaving. The circles are
 * Store.circles; a dissolved circle stays there, marked, and shows nowhere.
 */
final class CircleApi {
    private final Store s;

    CircleApi(ApiServer api) {
        s = api.store;
        api.route("GET", "/friendcircle/circles/popularOfficialCircles", this::official);
        api.route("GET", "/friendcircle/{uid}/circles/popularUnofficialCircles", this::unofficial);
        api.route("GET", "/friendcircle/{uid}", this::mine);
        api.route("GET", "/friendcircle", this::search);
        api.route("POST", "/friendcircle/{uid}", this::create);
        api.route("POST", "/friendcircle/update/{uid}", this::update);
        api.route("GET", "/friendcircle/{uid}/info/{circleId}", this::info);
        api.route("GET", "/friendcircle/{circleId}/dynamic/{uid}", this::dynamics);
        api.route("POST", "/friendcircle/{circleId}/notice", this::notice);
        api.route("PUT", "/friendcircle/{uid}/{circleId}", this::dissolve);
        api.route("GET", "/circleMember/{circleId}", this::members);
        api.route("POST", "/circleMember/{uid}", this::remove);
        api.route("POST", "/circleMember/{uid}/{circleId}", this::join);
        api.route("PUT", "/circleMember/out/{uid}/{circleId}", this::leave);
        api.route("GET", "/circleMember/joinItem/{uid}", this::applicants);
        api.route("POST", "/circleMember/batch/{uid}", this::approve);
    }

    /** The circles that are not dissolved, most members (then most posts) first. */
    static List<Store.Circle> popular(Store s) {
        List<Store.Circle> out = new ArrayList<>();
        for (Store.Circle c : s.circles.values()) if (!c.dissolved) out.add(c);
        out.sort(Comparator.comparingInt((Store.Circle c) -> -c.members.size()).thenComparingInt(c -> -posts(s, c)));
        return out;
    }

    static int posts(Store s, Store.Circle c) {
        int n = 0;
        for (Store.Dynamic d : s.dynamics.values()) if (d.circleId == c.id) n++;
        return n;
    }

    /** The circle of the path parameter, not dissolved. */
    private Store.Circle circle(Req r) {
        Store.Circle c = s.circles.get(r.id("circleId"));
        if (c == null || c.dissolved) throw new ApiError("圈子不存在或已解散");
        return c;
    }

    /** CircleListBean, seen by viewer. */
    private Map<String, Object> listItem(Store.Circle c, Store.User viewer, Req r) {
        return obj("circleId", c.id, "cirvcleName", c.name, "circleSlogan", c.slogan, "circleLogoAddr", r.url(c.logo),
                "masterId", c.master, "circleType", c.type, "isMember", c.members.containsKey(viewer.id));
    }

    /** SearchCircleBean; also the answer to an edit (the app reads headshotUrl, circleName, circleId, circleSlogan, notice). */
    private Map<String, Object> searchItem(Store.Circle c, Req r) {
        return obj("circleId", c.id, "friendCircleId", String.valueOf(c.id), "circleName", c.name, "circleSlogan", c.slogan,
                "mobile", c.mobile, "circleType", c.type, "headshotUrl", r.url(c.logo), "notice", c.notice == null ? "" : c.notice,
                "circleMasterId", c.master, "totalMembers", c.members.size(), "createTime", c.created,
                "totalDynamics", posts(s, c), "recommendOrder", 0, "delete", false, "disband", c.dissolved);
    }

    /** Every official circle, as a bare array. */
    private Object official(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Circle c : popular(s)) if ("OFFICIAL".equals(c.type)) out.add(listItem(c, s.user(Store.VISITOR), r));
        return out;
    }

    /** A page (of 10) of the users' circles. */
    private Object unofficial(Req r) {
        Store.User u = r.reader();
        List<Object> out = new ArrayList<>();
        for (Store.Circle c : popular(s)) if (!"OFFICIAL".equals(c.type)) out.add(listItem(c, u, r));
        return ApiServer.page(out, r.intParam("page", 0), 10, "content");
    }

    /** The circles the user is master or member of, the newest circle first, under "list". */
    private Object mine(Req r) {
        Store.User u = r.reader();
        List<Object> out = new ArrayList<>();
        for (Store.Circle c : s.circles.values())
            if (!c.dissolved && c.members.containsKey(u.id)) out.add(0, listItem(c, u, r));
        return obj("list", out);
    }

    /** A page of the circles whose name, slogan or ID holds the query. */
    private Object search(Req r) {
        String q = r.param("query") == null ? "" : r.param("query").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) throw new ApiError("请输入搜索内容");
        List<Object> out = new ArrayList<>();
        for (Store.Circle c : popular(s))
            if (c.name.toLowerCase(Locale.ROOT).contains(q) || (c.slogan != null && c.slogan.toLowerCase(Locale.ROOT).contains(q))
                    || String.valueOf(c.id).equals(q)) out.add(searchItem(c, r));
        return ApiServer.page(out, r.intParam("page", 0), r.intParam("size", 10), "content");
    }

    private static String text(Req r, String key) {
        return r.str(key) == null ? "" : r.str(key).trim();
    }

    /** Name, slogan, phone and logo of a CreateCircleReqBean into the circle; the logo only when one is sent. */
    private void fill(Store.Circle c, Req r) {
        String name = text(r, "circleName"), slogan = text(r, "circleSlogan"), mobile = text(r, "mobile");
        if (name.isEmpty() || slogan.isEmpty()) throw new ApiError("请填写圈子名称和口号");
        if (name.length() > 10 || slogan.length() > 20) throw new ApiError("圈子名称最多10个字，口号最多20个字");
        if (!mobile.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
        for (Store.Circle o : s.circles.values())
            if (o != c && !o.dissolved && o.name.equals(name)) throw new ApiError("圈子名称已存在");
        String logo = null;
        JsonElement img = r.json().get("imageJson");
        if (img != null && img.isJsonObject()) {
            JsonObject o = img.getAsJsonObject();
            try {
                logo = s.saveImage(o.has("fileExtension") ? o.get("fileExtension").getAsString() : null,
                        o.has("fileContent") ? o.get("fileContent").getAsString() : null);
            } catch (IllegalArgumentException e) {
                throw new ApiError("图片格式错误");
            }
        }
        if (logo == null && c.logo == null) throw new ApiError("请上传圈子头像");
        c.name = name;
        c.slogan = slogan;
        c.mobile = mobile;
        if (logo != null) c.logo = logo;
    }

    /** A new circle of the user, who is its master and first member; ResultCreateCircle. */
    private Object create(Req r) {
        Store.User u = r.writer();
        Store.Circle c = new Store.Circle();
        fill(c, r);
        for (int id : s.circles.keySet()) c.id = Math.max(c.id, id);
        c.id++;
        c.master = u.id;
        c.created = s.now();
        c.members.put(u.id, c.created);
        s.circles.put(c.id, c);
        return obj("circleId", c.id, "friendCircleId", String.valueOf(c.id), "circleName", c.name,
                "circleSlogan", c.slogan, "circleType", c.type, "circleLogoAddr", r.url(c.logo), "mobile", c.mobile,
                "createTime", c.created);
    }

    private Store.Circle mastered(Req r, int circleId) {
        Store.User u = r.writer();
        Store.Circle c = s.circles.get(circleId);
        if (c == null || c.dissolved) throw new ApiError("圈子不存在或已解散");
        if (c.master != u.id) throw new ApiError("只有圈主可以管理圈子");
        return c;
    }

    /** The master edits the circle. */
    private Object update(Req r) {
        int id;
        try {
            id = Integer.parseInt(r.str("circleId"));
        } catch (RuntimeException e) {
            throw new ApiError("参数错误: circleId");
        }
        Store.Circle c = mastered(r, id);
        fill(c, r);
        return searchItem(c, r);
    }

    /** CircleInfosBean. */
    private Object info(Req r) {
        Store.User u = r.reader();
        Store.Circle c = circle(r);
        return obj("circleInfo", obj("circleId", c.id, "friendCircleId", String.valueOf(c.id), "circleName", c.name,
                        "circleSlogan", c.slogan, "circleType", c.type, "mobile", c.mobile, "notice", c.notice,
                        "circleLogoAddr", r.url(c.logo), "circleLogoAddr_s", r.url(c.logo), "createTime", c.created),
                "masterId", c.master, "isMember", c.members.containsKey(u.id), "latestPk", PkApi.latest(s, c.id));
    }

    /** Every dynamic of the circle, newest first, as a page. */
    private Object dynamics(Req r) {
        Store.User u = r.reader();
        Store.Circle c = circle(r);
        List<Object> out = new ArrayList<>();
        for (Store.Dynamic d : s.dynamics.values()) if (d.circleId == c.id) out.add(0, DynamicApi.item(s, d, u, r));
        return ApiServer.page(out, 0, Math.max(1, out.size()), "content");
    }

    /** The new notice (the path names no user, so anyone may; the app lets only the master). */
    private Object notice(Req r) {
        Store.Circle c = circle(r);
        String notice = text(r, "notice");
        if (notice.isEmpty()) throw new ApiError("公告不能为空");
        if (notice.length() > 60) throw new ApiError("公告最多60个字");
        c.notice = notice;
        return obj("circleId", c.id, "notice", c.notice);
    }

    /** The master dissolves the circle. */
    private Object dissolve(Req r) {
        Store.Circle c = mastered(r, r.id("circleId"));
        c.dissolved = true;
        c.pending.clear();
        return obj("circleId", c.id);
    }

    /** CircleMemberBean[] in joining order. */
    private Object members(Req r) {
        Store.Circle c = circle(r);
        List<Object> out = new ArrayList<>();
        int rank = 0;
        for (Map.Entry<Integer, Long> m : c.members.entrySet()) {
            Store.User u = s.user(m.getKey());
            out.add(obj("memberRank", ++rank, "nickName", DynamicApi.name(u), "peopleId", u.id,
                    "joinedTime", m.getValue(), "headImageUrl", r.url(u.image)));
        }
        return out;
    }

    private static List<Integer> ids(Req r) {
        List<Integer> out = new ArrayList<>();
        JsonElement list = r.json().get("list");
        if (list == null || !list.isJsonArray()) throw new ApiError("请选择成员");
        try {
            for (JsonElement e : (JsonArray) list) out.add(e.getAsInt());
        } catch (RuntimeException e) {
            throw new ApiError("参数错误: list");
        }
        return out;
    }

    /** The master removes the people from the circles the master leads (no circle id is sent). */
    private Object remove(Req r) {
        Store.User u = r.writer();
        List<Integer> removed = new ArrayList<>();
        for (int id : ids(r)) {
            if (id == u.id) throw new ApiError("圈主不能移除自己");
            for (Store.Circle c : s.circles.values())
                if (!c.dissolved && c.master == u.id && c.members.remove(id) != null && !removed.contains(id)) removed.add(id);
        }
        return obj("list", removed);
    }

    /** A join request, to be approved by the master, who gets an AUDIT message; ResultJoinCircle. */
    private Object join(Req r) {
        Store.User u = r.writer();
        Store.Circle c = circle(r);
        if (c.members.containsKey(u.id)) throw new ApiError("您已经是该圈子的成员");
        if (c.pending.contains(u.id)) throw new ApiError("您已申请过，请等待圈主审核");
        if (s.user(c.master) == null) throw new ApiError("官方圈子不接受申请");
        c.pending.add(u.id);
        s.addMessage(c.master, "AUDIT", c.id, 0, DynamicApi.name(u), c.name, u.image, DynamicApi.name(u));
        return obj("headImageUrl", r.url(u.image), "memberName", DynamicApi.name(u), "memberRank", 0,
                "memberId", u.id, "joinedTime", s.now());
    }

    /** A member leaves; the master can only dissolve. */
    private Object leave(Req r) {
        Store.User u = r.writer();
        Store.Circle c = circle(r);
        if (c.master == u.id) throw new ApiError("圈主不能退出圈子，请解散圈子");
        if (c.members.remove(u.id) == null) throw new ApiError("您不是该圈子的成员");
        return obj("circleId", c.id);
    }

    /** The people waiting to join the user's circles (CircleAuditBean[]); the AUDIT news is then seen. */
    private Object applicants(Req r) {
        Store.User u = r.writer();
        List<Object> out = new ArrayList<>();
        List<Integer> listed = new ArrayList<>();
        for (Store.Circle c : s.circles.values()) {
            if (c.dissolved || c.master != u.id) continue;
            for (int id : c.pending) {
                Store.User a = s.user(id);
                if (a == null || listed.contains(id)) continue;
                listed.add(id);
                out.add(obj("peopleId", a.id, "mobile", a.phone, "username", a.username, "gender", a.gender,
                        "imageAddr", r.url(a.image), "nickName", DynamicApi.name(a)));
            }
        }
        s.seen(u.id, "AUDIT", 0);
        return out;
    }

    /** The master lets the people into those of the master's circles they asked to join. */
    private Object approve(Req r) {
        Store.User u = r.writer();
        List<Integer> approved = new ArrayList<>();
        for (int id : ids(r)) {
            for (Store.Circle c : s.circles.values()) {
                if (c.dissolved || c.master != u.id || !c.pending.remove(Integer.valueOf(id))) continue;
                c.members.put(id, s.now());
                if (!approved.contains(id)) approved.add(id);
            }
        }
        if (approved.isEmpty()) throw new ApiError("没有待审核的申请");
        return obj("list", approved);
    }
}
