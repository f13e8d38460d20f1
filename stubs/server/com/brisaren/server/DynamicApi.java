package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dynamics area of the backend stand-in: publishing, comments and replies,
 * praise, follow, report, delete, a person's dynamics, the feed of the people followed and the
 * list of them. The dynamics themselves are Store.dynamics, which other areas read too (item()).
 */
final class DynamicApi {
    private final Store s;

    DynamicApi(ApiServer api) {
        s = api.store;
        api.route("POST", "/dynamics/personalDynamics", this::publish);
        api.route("POST", "/dynamics/circleDynamics/{circleId}", this::publishInCircle);
        api.route("GET", "/dynamics/{uid}/{dynamicId}/comments", this::comments);
        api.route("POST", "/dynamics/{dynamicId}/comments", this::comment);
        api.route("PUT", "/dynamics/praise/{dynamicId}/{uid}", this::praise);
        api.route("POST", "/dynamics/concern/{uid}", this::concern);
        api.route("POST", "/dynamics/{uid}", this::report);
        api.route("GET", "/dynamics/{dynamicId}", this::detail);
        api.route("POST", "/dynamics/{uid}/{dynamicId}", this::delete);
        api.route("GET", "/dynamics/peoples/{peopleId}/personalDynamics", this::personal);
        api.route("GET", "/dynamics/{uid}/concern", this::concernFeed);
        api.route("GET", "/mine/concerner/{uid}", this::concerners);
    }

    /** The name shown for a user: the nickname, else the masked phone. */
    static String name(Store.User u) {
        if (u.nickName != null && !u.nickName.trim().isEmpty()) return u.nickName;
        return u.phone == null || u.phone.length() < 11 ? "用户" + u.id : u.phone.substring(0, 3) + "****" + u.phone.substring(7);
    }

    /** A dynamic as DynamicItemBean (and TopicDynamicItemBean) reads it; viewer null = flags false. */
    static Map<String, Object> item(Store s, Store.Dynamic d, Store.User viewer, Req r) {
        Store.User o = s.user(d.owner);
        List<String> images = new ArrayList<>();
        for (String i : d.images) images.add(r.url(i));
        return obj("dynamicId", d.id, "peopleId", d.owner, "content", d.content, "dynamicAddr", d.place,
                "publishTime", d.time, "imageUrls", images, "imageUrls_s", images, "praiseNum", d.praises.size(),
                "commentNum", d.comments.size(), "isPraised", viewer != null && d.praises.contains(viewer.id),
                "idConcerned", viewer != null && viewer.follows.contains(d.owner),
                "dynamicOwner", obj("peopleId", o.id, "nickName", name(o), "gender", o.gender, "imageAddr", r.url(o.image)));
    }

    /** The images of a PublishDynBean, stored; a picture that can't be read is an error. */
    List<String> images(Req r) {
        List<String> out = new ArrayList<>();
        JsonElement list = r.json().get("imageJsons");
        if (list == null || !list.isJsonArray()) return out;
        for (JsonElement e : (JsonArray) list) {
            JsonObject img = e.getAsJsonObject();
            try {
                String path = s.saveImage(text(img, "fileExtension"), text(img, "fileContent"));
                if (path != null) out.add(path);
            } catch (IllegalArgumentException ex) {
                throw new ApiError("图片格式错误");
            }
        }
        return out;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The user of an id sent in a body or form field, or null. */
    static Store.User user(Store s, String id) {
        try {
            return s.user(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user of an id sent in a body or form field, who must be logged in (not the visitor). */
    static Store.User writer(Store s, String id) {
        Store.User u = user(s, id);
        if (u == null || u.id == Store.VISITOR) throw new ApiError("请先登录");
        return u;
    }

    /** The publisher of a PublishDynBean (creatorId). */
    Store.User creator(Req r) {
        return writer(s, r.str("creatorId"));
    }

    /** Stores a PublishDynBean in the circle (0 = personal); the answer is the new dynamic. */
    Object publish(Req r, int circleId) {
        Store.User u = creator(r);
        String content = r.str("content") == null ? "" : r.str("content").trim();
        List<String> images = images(r);
        if (content.isEmpty() && images.isEmpty()) throw new ApiError("内容和图片不能都为空");
        String place = r.str("dynamicAddr");
        return item(s, s.addDynamic(u, circleId, 0, content, place == null ? null : place.trim(), images), u, r);
    }

    private Object publish(Req r) {
        return publish(r, 0);
    }

    /** Only a member posts in a circle. */
    private Object publishInCircle(Req r) {
        Store.Circle c = s.circles.get(r.id("circleId"));
        if (c == null || c.dissolved) throw new ApiError("圈子不存在或已解散");
        if (!c.members.containsKey(creator(r).id)) throw new ApiError("您不是该圈子的成员");
        return publish(r, c.id);
    }

    private Store.Dynamic dynamic(Req r) {
        Store.Dynamic d = s.dynamics.get(r.id("dynamicId"));
        if (d == null) throw new ApiError("该动态已删除");
        return d;
    }

    private Map<String, Object> person(int id, Req r) {
        Store.User u = s.user(id);
        return u == null ? null : obj("id", u.id, "nickName", name(u), "imageAddr", r.url(u.image), "imageAddr_s", r.url(u.image));
    }

    private Map<String, Object> comment(Store.Comment c, Req r) {
        return obj("id", c.id, "content", c.content, "commentTime", c.time, "commentPeople", person(c.people, r),
                "replyToPeople", c.replyTo > 0 ? person(c.replyTo, r) : null);
    }

    /** DynamicsCommentList, newest first. */
    private Object comments(Req r) {
        Store.User u = r.reader();
        Store.Dynamic d = dynamic(r);
        if (d.owner == u.id) s.seen(u.id, "COMMENT", d.id);
        s.seen(u.id, "TOPIC", d.id);  // the topic's creator opened the post a TOPIC row told of
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : d.comments) list.add(0, comment(c, r));
        return ApiServer.page(list, 0, Math.max(1, list.size()), "content");
    }

    /** A ReplyBean; replyToPeopleId absent for a comment on the dynamic itself. */
    private Object comment(Req r) {
        Store.Dynamic d = dynamic(r);
        Store.User u = writer(s, r.str("commentPeopleId"));
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) throw new ApiError("评论内容不能为空");
        Store.User to = r.str("replyToPeopleId") == null ? null : user(s, r.str("replyToPeopleId"));
        if (r.str("replyToPeopleId") != null && to == null) throw new ApiError("回复的用户不存在");
        Store.Comment c = s.addComment(d, u, to == null ? 0 : to.id, content.trim());
        if (d.owner != u.id)
            s.addMessage(d.owner, "COMMENT", d.id, 0, d.content, d.content, d.images.isEmpty() ? null : d.images.get(0), name(u));
        return comment(c, r);
    }

    /** DoPraiseResultBean; isPraised is the state before this call. */
    private Object praise(Req r) {
        Store.User u = r.writer();
        Store.Dynamic d = dynamic(r);
        boolean before = !d.praises.add(u.id);
        return obj("isPraised", before, "peopleId", u.id, "currPraise", d.praises.size());
    }

    /** Follow or unfollow (a toggle); AddAttentBean with the new state. */
    private Object concern(Req r) {
        Store.User u = r.writer();
        Store.User o = user(s, r.str("concernedId"));
        if (o == null || o.id == Store.VISITOR) throw new ApiError("用户不存在");
        if (o.id == u.id) throw new ApiError("不能关注自己");
        boolean now = u.follows.add(o.id) || !u.follows.remove(o.id);
        return obj("isConcerned", now, "concern", obj("concernId", o.id, "nickName", name(o), "imgAddr", r.url(o.image)));
    }

    /** An InformBean; one report per user and dynamic (the last reason stays). */
    private Object report(Req r) {
        Store.User u = r.writer();
        Store.Dynamic d = s.dynamics.get(r.json().has("dynamicId") ? r.json().get("dynamicId").getAsInt() : 0);
        if (d == null) throw new ApiError("该动态已删除");
        String reason = r.str("content");
        if (reason == null || reason.trim().isEmpty()) throw new ApiError("请选择举报原因");
        d.reports.put(u.id, reason.trim());
        return obj("dynamicId", d.id);
    }

    /** One dynamic (no viewer in the path, so no per-viewer flags). */
    private Object detail(Req r) {
        return item(s, dynamic(r), null, r);
    }

    /** The owner deletes a dynamic; the answer is the text Success. */
    private Object delete(Req r) {
        Store.User u = r.writer();
        Store.Dynamic d = dynamic(r);
        if (d.owner != u.id) throw new ApiError("只能删除自己的动态");
        s.dynamics.remove(d.id);
        s.messages.removeIf(m -> m.id == d.id && !"AUDIT".equals(m.type));
        return "Success";
    }

    private static List<Store.Dynamic> newestFirst(Iterable<Store.Dynamic> all) {
        List<Store.Dynamic> out = new ArrayList<>();
        for (Store.Dynamic d : all) out.add(0, d);
        return out;
    }

    private Object page(Req r, List<Store.Dynamic> list, Store.User viewer) {
        Map<String, Object> page = ApiServer.page(list, r.intParam("page", 0), r.intParam("size", 20), "content");
        List<Object> items = new ArrayList<>();
        for (Object d : (List<?>) page.get("content")) items.add(item(s, (Store.Dynamic) d, viewer, r));
        page.put("content", items);
        return page;
    }

    /** A page of the person's dynamics outside circles, newest first. */
    private Object personal(Req r) {
        int id = r.id("peopleId");
        if (s.user(id) == null) throw new ApiError("用户不存在");
        List<Store.Dynamic> list = new ArrayList<>();
        for (Store.Dynamic d : newestFirst(s.dynamics.values())) if (d.owner == id && d.circleId == 0) list.add(d);
        return page(r, list, null);
    }

    /** A page of the dynamics (outside circles) of the people the user follows, newest first. */
    private Object concernFeed(Req r) {
        Store.User u = r.reader();
        List<Store.Dynamic> list = new ArrayList<>();
        for (Store.Dynamic d : newestFirst(s.dynamics.values()))
            if (d.circleId == 0 && u.follows.contains(d.owner)) list.add(d);
        return page(r, list, u);
    }

    /** The people the user follows, as MenberEntity. */
    private Object concerners(Req r) {
        Store.User u = r.reader();
        List<Object> list = new ArrayList<>();
        for (int id : u.follows) {
            Store.User o = s.user(id);
            if (o != null) list.add(obj("peopleId", o.id, "nickName", name(o), "imageAddr", r.url(o.image),
                    "imageAddr_s", r.url(o.image), "gender", o.gender, "mobile", o.phone, "username", o.username));
        }
        return list;
    }
}
