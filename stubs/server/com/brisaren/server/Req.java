package com.brisaren.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the backend stand-in: normalised path segments, path parameters, query and form
 * parameters merged, the body (JSON), and absolute URLs on the host the phone called.
 */
public final class Req {
    public final String method;
    public final String path;
    final List<String> segs = new ArrayList<>();
    final Map<String, String> pathParams = new HashMap<>();
    public final Map<String, String> params = new HashMap<>();
    public final String body;
    private final Store store;
    private final String base;
    private JsonObject json;

    Req(ApiServer server, HttpExchange ex) throws IOException {
        store = server.store;
        method = ex.getRequestMethod().toUpperCase();
        // "//" → "/", no trailing "/" or space (e.g. ".../myRecord%20"); a request line "//topic/…"
        // comes as a URI whose authority is "topic"
        URI uri = ex.getRequestURI();
        String raw = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                + uri.getRawPath();
        raw = raw.replaceAll("/{2,}", "/").replaceAll("(%20|\\s|/)+$", "");
        for (String s : raw.split("/"))
            if (!s.isEmpty()) segs.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8).trim());
        path = "/" + String.join("/", segs);
        form(uri.getRawQuery());
        body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) form(body);
        String host = ex.getRequestHeaders().getFirst("Host");
        base = host != null ? "http://" + host : server.baseUrl();
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A path parameter, e.g. path("uid") for "/customer/sign/{uid}". */
    public String path(String name) {
        return pathParams.get(name);
    }

    /** A query or form parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The body as a JSON object; an empty body is {}. */
    public JsonObject json() {
        if (json == null) {
            try {
                JsonElement e = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                json = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                json = null;
            }
            if (json == null) throw new ApiError("请求格式错误");
        }
        return json;
    }

    /** A body field as text (numbers too), or null when absent or null. */
    public String str(String key) {
        JsonElement e = json().get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** An absolute URL for a path the server serves ("/files/…"); absolute URLs stay as they are. */
    public String url(String rel) {
        if (rel == null || rel.isEmpty() || rel.startsWith("http")) return rel;
        return base + rel;
    }

    /** The numeric id in the path parameter, e.g. id("peopleId"). */
    public int id(String name) {
        try {
            return Integer.parseInt(path(name));
        } catch (RuntimeException e) {
            throw new ApiError("参数错误: " + name);
        }
    }

    /** The user of {uid}; the visitor (1) may read. */
    public Store.User reader() {
        Store.User u = store.users.get(id("uid"));
        if (u == null) throw new ApiError("用户不存在");
        return u;
    }

    /** The user of {uid}, who must be logged in (not the visitor). */
    public Store.User writer() {
        if (id("uid") == Store.VISITOR) throw new ApiError("请先登录");
        return reader();
    }
}
