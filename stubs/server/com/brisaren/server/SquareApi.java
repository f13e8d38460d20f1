package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The square's reads of the backend stand-in: the ad banner, the popular circles, the exquisite
 * dynamics and the hot topics, from what users made (Store.circles, dynamics, topics).
 * participants() counts the posts of a topic, as the topic lists show it.
 */
final class SquareApi {
    private static final int FEED = 20, HOT_TOPICS = 10;
    private final Store s;
    private final Map<String, List<Map<String, Object>>> ads = new HashMap<>();  // section → images, paths

    SquareApi(ApiServer api) {
        s = api.store;
        if (s.seed.has("adSections")) {
            for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("adSections").entrySet()) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (JsonElement a : e.getValue().getAsJsonArray()) {
                    JsonObject ad = a.getAsJsonObject();
                    String title = ad.get("title").getAsString();
                    String page = s.page("ad-" + e.getKey() + "-" + (list.size() + 1), title,
                            "<img src=\"" + Store.esc(ad.get("image").getAsString()) + "\" style=\"width:100%\"><p>"
                                    + Store.esc(ad.get("text").getAsString()) + "</p>");
                    list.add(obj("imageUrl", ad.get("image").getAsString(), "detailPageUrl", page));
                }
                ads.put(e.getKey(), list);
            }
        }
        api.route("GET", "/staticFiles/adSections/{section}/adSectionImages", this::adImages);
        api.route("GET", "/friendcircle/circles/popularCircles", this::popularCircles);
        api.route("GET", "/dynamics/exquisite/{uid}", this::exquisite);
        api.route("GET", "/topic/get/hot", this::hotTopics);
    }

    /** AdvertisementEntity; the app shows at most 6. */
    private Object adImages(Req r) {
        List<Object> images = new ArrayList<>();
        for (Map<String, Object> ad : ads.getOrDefault(r.path("section"), new ArrayList<>())) {
            if (images.size() == 6) break;
            images.add(obj("imageUrl", r.url((String) ad.get("imageUrl")), "detailPageUrl", r.url((String) ad.get("detailPageUrl"))));
        }
        return obj("images", images);
    }

    /** A bare array of PopularCirclesBean, most members first. */
    private Object popularCircles(Req r) {
        List<Object> out = new ArrayList<>();
        for (Store.Circle c : CircleApi.popular(s)) {
            out.add(obj("id", c.id, "masterId", c.master, "name", c.name, "slogan", c.slogan, "totalMembers", c.members.size(),
                    "totalPosts", CircleApi.posts(s, c), "logoAddr", r.url(c.logo), "latestPk", PkApi.latest(s, c.id)));
        }
        return out;
    }

    /** A bare array of the newest dynamics of all kinds, seen by uid. */
    private Object exquisite(Req r) {
        Store.User viewer = r.reader();
        List<Object> out = new ArrayList<>();
        List<Store.Dynamic> all = new ArrayList<>(s.dynamics.values());
        for (int i = all.size() - 1; i >= 0 && out.size() < FEED; i--) {
            Store.Circle c = s.circles.get(all.get(i).circleId);
            if (c == null || !c.dissolved) out.add(DynamicApi.item(s, all.get(i), viewer, r));
        }
        return out;
    }

    /** The posts under the topic. */
    static int participants(Store s, Store.Topic t) {
        int n = 0;
        for (Store.Dynamic d : s.dynamics.values()) if (d.topicId == t.id) n++;
        return n;
    }

    /** A bare array of TopicItemBean, the most posted first. */
    private Object hotTopics(Req r) {
        List<Store.Topic> all = new ArrayList<>(s.topics.values());
        all.sort(Comparator.comparingInt((Store.Topic t) -> -participants(s, t)).thenComparingLong(t -> -t.created));
        List<Object> out = new ArrayList<>();
        for (Store.Topic t : all.subList(0, Math.min(HOT_TOPICS, all.size()))) {
            out.add(obj("topicId", t.id, "topicName", t.name, "topicContent", t.content, "imgAddr", r.url(t.image),
                    "participantNum", participants(s, t), "creatorId", t.creator));
        }
        return out;
    }
}
