package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Topics of the backend stand-in (the hot strip is SquareApi's): the lists by posts, by time and
 * mine, a topic's posts, creating one with a cover, posting into one (a TOPIC
 * message to its creator) and deleting one's own (with its posts). Topics are Store.topics, their
 * posts the dynamics with their topicId.
 */
final class TopicApi {
    private final Store s;
    private int nextTopic = 1;

    TopicApi(ApiServer api) {
        s = api.store;
        api.route("GET", "/topic/get/popular", this::popular);
        api.route("GET", "/topic/get/time", this::byTime);
        api.route("GET", "/topic/get/{uid}", this::mine);
        api.route("GET", "/topic/getDynamic/{topicId}", this::posts);
        api.route("POST", "/topic/create", this::create);
        api.route("POST", "/topic/join/{topicId}", this::join);
        api.route("POST", "/topic/del/{topicId}", this::delete);
    }

    /** A page of TopicItemBean under "content". */
    private Object page(List<Store.Topic> all, Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Topic t : all) {
            out.add(obj("topicId", t.id, "topicName", t.name, "topicContent", t.content, "imgAddr", r.url(t.image),
                    "participantNum", SquareApi.participants(s, t), "creatorId", t.creator));
        }
        return ApiServer.page(out, r.intParam("page", 0), r.intParam("size", 10), "content");
    }

    private List<Store.Topic> newestFirst() {
        List<Store.Topic> all = new ArrayList<>(s.topics.values());
        all.sort(Comparator.comparingLong((Store.Topic t) -> -t.created).thenComparingInt(t -> -t.id));
        return all;
    }

    /** The most posted first. */
    private Object popular(Req r) {
        List<Store.Topic> all = newestFirst();
        all.sort(Comparator.comparingInt(t -> -SquareApi.participants(s, t)));
        return page(all, r);
    }

    /** The newest first. */
    private Object byTime(Req r) {
        return page(newestFirst(), r);
    }

    /** The topics the user created or posted in, the newest first. */
    private Object mine(Req r) {
        Store.User u = r.reader();
        Set<Integer> posted = new HashSet<>();
        for (Store.Dynamic d : s.dynamics.values()) if (d.owner == u.id) posted.add(d.topicId);
        List<Store.Topic> all = newestFirst();
        all.removeIf(t -> t.creator != u.id && !posted.contains(t.id));
        return page(all, r);
    }

    private Store.Topic topic(Req r) {
        Store.Topic t = s.topics.get(r.id("topicId"));
        if (t == null) throw new ApiError("话题不存在或已删除");
        return t;
    }

    /** The topic's posts, the newest first, as one page. */
    private Object posts(Req r) {
        Store.Topic t = topic(r);
        List<Object> out = new ArrayList<>();
        for (Store.Dynamic d : s.dynamics.values()) if (d.topicId == t.id) out.add(0, DynamicApi.item(s, d, null, r));
        return ApiServer.page(out, 0, Math.max(1, out.size()), "content");
    }

    /** A CreateTopicBean; the answer names the new topic and its cover. */
    private Object create(Req r) {
        Store.User u = DynamicApi.writer(s, String.valueOf(r.str("initiatorId")));
        String name = r.str("topicName") == null ? "" : r.str("topicName").trim();
        String content = r.str("topicContent") == null ? "" : r.str("topicContent").trim();
        if (name.replace("#", "").trim().isEmpty() || content.isEmpty()) throw new ApiError("请填写话题名称和内容");
        for (Store.Topic o : s.topics.values()) if (o.name.equals(name)) throw new ApiError("该话题已存在");
        String image = null;
        JsonElement img = r.json().get("imageJson");
        if (img != null && img.isJsonObject()) {
            JsonObject o = img.getAsJsonObject();
            try {
                image = s.saveImage(o.has("fileExtension") ? o.get("fileExtension").getAsString() : null,
                        o.has("fileContent") ? o.get("fileContent").getAsString() : null);
            } catch (IllegalArgumentException e) {
                throw new ApiError("图片格式错误");
            }
        }
        if (image == null) throw new ApiError("请上传话题封面");
        Store.Topic t = new Store.Topic();
        for (int id : s.topics.keySet()) nextTopic = Math.max(nextTopic, id + 1);
        t.id = nextTopic++;
        t.creator = u.id;
        t.name = name;
        t.content = content;
        t.image = image;
        t.created = s.now();
        s.topics.put(t.id, t);
        return obj("topicId", t.id, "topicName", t.name, "topicContent", t.content, "topicCoverImgUrl", r.url(t.image),
                "initiatorId", u.id);
    }

    /** A ParticTopicBean posted into the topic; the topic's creator is told of it. */
    private Object join(Req r) {
        Store.Topic t = topic(r);
        Store.User u = DynamicApi.writer(s, String.valueOf(r.str("creatorId")));
        String content = r.str("content") == null ? "" : r.str("content").trim();
        List<String> images = new ArrayList<>();
        JsonElement list = r.json().get("imageJsons");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                try {
                    String path = s.saveImage(o.has("fileExtension") ? o.get("fileExtension").getAsString() : null,
                            o.has("fileContent") ? o.get("fileContent").getAsString() : null);
                    if (path != null) images.add(path);
                } catch (IllegalArgumentException ex) {
                    throw new ApiError("图片格式错误");
                }
            }
        }
        if (content.isEmpty() && images.isEmpty()) throw new ApiError("内容和图片不能都为空");
        if (images.size() > 9) throw new ApiError("最多上传9张图片");
        String place = r.str("dynamicAddr");
        Store.Dynamic d = s.addDynamic(u, 0, t.id, content, place == null ? null : place.trim(), images);
        if (t.creator != u.id) {
            s.addMessage(t.creator, "TOPIC", d.id, t.id, d.content, t.name,
                    d.images.isEmpty() ? u.image : d.images.get(0), DynamicApi.name(u));
        }
        return DynamicApi.item(s, d, u, r);
    }

    /** Deletes the topic and its posts; the answer is the text Success. */
    private Object delete(Req r) {
        Store.Topic t = topic(r);
        s.topics.remove(t.id);
        s.dynamics.values().removeIf(d -> d.topicId == t.id);
        return "Success";
    }
}
