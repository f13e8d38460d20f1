package com.brisaren.server;

import static com.brisaren.server.ApiServer.obj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Articles area of the backend stand-in: the special columns and their
 * articles from the seed ("columns", "articles"; each article gets an H5 page), collections and
 * article comments by users (Store.collections, Store.articleComments).
 */
final class ArticleApi {

    /** A special column as seed.json gives it. */
    static class Column {
        int id;
        String showName, briefIntroduction, cover, createDate;
    }

    /** An article as seed.json gives it. */
    static class Article {
        int id, columnId, visitors;
        String title, author, introduction, cover, body;
        transient String page;
    }

    private final Store s;
    private final List<Column> columns;
    private final Map<Integer, Article> articles = new HashMap<>();

    ArticleApi(ApiServer api) {
        s = api.store;
        columns = s.seed.has("columns")
                ? Arrays.asList(ApiServer.GSON.fromJson(s.seed.get("columns"), Column[].class)) : new ArrayList<>();
        if (s.seed.has("articles")) {
            for (Article a : ApiServer.GSON.fromJson(s.seed.get("articles"), Article[].class)) {
                a.page = s.page("article-" + a.id, a.title, "<p>" + Store.esc(a.author) + "</p><img src=\""
                        + Store.esc(a.cover) + "\" style=\"width:100%\"><p>" + Store.esc(a.body) + "</p>");
                articles.put(a.id, a);
            }
        }
        api.route("GET", "/articles/specialColumnCategories", this::columns);
        api.route("GET", "/articles/categories/{categoryId}", this::category);
        api.route("POST", "/articles/{articleId}/collect", this::collect);
        api.route("POST", "/articles/{articleId}/comments", this::comment);
        api.route("GET", "/articles/customerCollection/{uid}", this::collection);
    }

    private Set<Integer> collected(int uid) {
        return s.collections.getOrDefault(uid, Collections.emptySet());
    }

    private Article article(Req r) {
        Article a = articles.get(r.id("articleId"));
        if (a == null) throw new ApiError("文章不存在");
        return a;
    }

    /** SpecialColumnBean list. */
    private Object columns(Req r) {
        List<Object> list = new ArrayList<>();
        for (Column c : columns)
            list.add(obj("id", c.id, "showName", c.showName, "briefIntroduction", c.briefIntroduction,
                    "coverAddress", r.url(c.cover), "createDate", s.time(c.createDate), "deleted", false));
        return list;
    }

    /** A page of the column's articles as EvaluatItemBean, isCollect for customerId. */
    private Object category(Req r) {
        int column = r.id("categoryId");
        if (columns.stream().noneMatch(c -> c.id == column)) throw new ApiError("专栏不存在");
        Set<Integer> mine = collected(r.intParam("customerId", Store.VISITOR));
        List<Object> list = new ArrayList<>();
        for (Article a : articles.values())
            if (a.columnId == column)
                list.add(obj("id", a.id, "title", a.title, "author", a.author, "introduction", a.introduction,
                        "coverImgAddr", r.url(a.cover), "url", r.url(a.page), "shareUrl", r.url(a.page),
                        "visitors", a.visitors, "isCollect", mine.contains(a.id)));
        return ApiServer.page(list, r.intParam("page", 0), r.intParam("size", 10), "content");
    }

    /** IsCollect is the state wanted; the answer is the state now. */
    private Object collect(Req r) {
        Article a = article(r);
        Store.User u = DynamicApi.writer(s, r.param("customerId"));
        Set<Integer> mine = s.collections.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
        if (Boolean.parseBoolean(r.param("isCollect"))) mine.add(a.id); else mine.remove(a.id);
        return obj("isCollect", mine.contains(a.id));
    }

    /** A CommentBean; the answer is a CommentResultBean (replyToPeople a name or null). */
    private Object comment(Req r) {
        Article a = article(r);
        Store.User u = DynamicApi.writer(s, r.str("commentPeopleId"));
        String content = r.str("content");
        if (content == null || content.trim().isEmpty()) throw new ApiError("评论内容不能为空");
        List<Store.Comment> list = s.articleComments.computeIfAbsent(a.id, k -> new ArrayList<>());
        Store.Comment c = new Store.Comment();
        c.id = list.size() + 1;
        c.people = u.id;
        Store.User to = r.str("replyToPeopleId") == null ? null : DynamicApi.user(s, r.str("replyToPeopleId"));
        c.replyTo = to == null ? 0 : to.id;
        c.content = content.trim();
        c.time = s.now();
        list.add(c);
        return obj("id", c.id, "commentTime", c.time, "content", c.content, "commentPeople", obj("id", u.id,
                "nickName", DynamicApi.name(u), "imageAddr", r.url(u.image), "imageAddr_s", r.url(u.image)),
                "replyToPeople", to == null ? null : DynamicApi.name(to));
    }

    /** The user's collection, newest first, in one page of MyCollectionEntity. */
    private Object collection(Req r) {
        Store.User u = r.reader();
        List<Object> list = new ArrayList<>();
        for (int id : collected(u.id)) {
            Article a = articles.get(id);
            list.add(0, obj("articleId", a.id, "title", a.title, "author", a.author, "url", r.url(a.page),
                    "coverImgAddr", r.url(a.cover), "visitors", a.visitors, "introduction", a.introduction));
        }
        return ApiServer.page(list, 0, Math.max(1, list.size()), "content");
    }
}
