package com.brisaren.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (the vendor's server, which can't be had): a small in-memory
 * server on the JDK's HttpServer that answers the endpoints the app calls (AllocationApi and the
 * callers that build on its BaseUrl). A success is HTTP 200 with the bean's JSON (or plain text); an error is HTTP 200
 * with {"errCode":…, "detail":…}; no 304s, no ETag/Last-Modified.
 * Operator content comes from stubs/server/seed.json (see Store); what users do is kept in Store.
 * Each area adds its routes in its own class (AccountApi, IntegralApi, EventApi, …).
 *
 * From a test: {@code ApiServer server = ApiServer.start(0); server.baseUrl(); server.lastCode(phone);
 * server.stop();}. On its own: {@code java com.brisaren.server.ApiServer [port]}.
 */
public class ApiServer {

    /** Answers one request; returns a bean/map/list (sent as JSON), a String (text), a Raw or null (empty body). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A body sent as it is. */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final String method;
        final String[] segs;
        final String rank;  // '1' literal, '0' parameter: the larger string wins
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segs = pattern.substring(1).split("/");
            StringBuilder sb = new StringBuilder();
            for (String s : segs) sb.append(s.startsWith("{") ? '0' : '1');
            this.rank = sb.toString();
            this.handler = handler;
        }

        boolean matches(String m, List<String> path) {
            if (!method.equals(m) || segs.length != path.size()) return false;
            for (int i = 0; i < segs.length; i++)
                if (!segs[i].startsWith("{") && !segs[i].equals(path.get(i))) return false;
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    public ApiServer(Store store) {
        this.store = store;
        new AccountApi(this);
        new AssetApi(this);
        new FeedbackApi(this);
        new IntegralApi(this);
        new ChallengeApi(this);
        new EventApi(this);
        new PlanApi(this);
        new HeartApi(this);
        new RunApi(this);
        new DynamicApi(this);
        new ArticleApi(this);
        new CircleApi(this);
        new RankApi(this);
        new DeviceApi(this);
        new SquareApi(this);
        new PkApi(this);
        new TopicApi(this);
        new MessageApi(this);
        new VersionApi(this);
    }

    /** Starts a server with the seed file on the loopback address; port 0 takes a free port. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(Store.load()).listen(port);
    }

    public ApiServer listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:41234 (no trailing slash, like AllocationApi.BaseUrl). */
    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** The last SMS code made for the phone (any purpose), or null. */
    public String lastCode(String phone) {
        return store.lastCode(phone);
    }

    /** Adds a route; pattern like "/mine/{peopleId}/{uid}". Literal segments win over parameters. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A 0-based page of all, as the app's page beans read it; the items go under key ("content" or "list"). */
    public static Map<String, Object> page(List<?> all, int page, int size, String key) {
        size = size > 0 ? size : 20;
        page = Math.max(page, 0);
        int from = (int) Math.min(all.size(), (long) page * size), to = Math.min(all.size(), from + size);
        int totalPages = (all.size() + size - 1) / size;
        return obj(key, new ArrayList<>(all.subList(from, to)), "totalPages", totalPages,
                "totalElements", all.size(), "numberOfElements", to - from, "size", size, "number", page,
                "first", page == 0, "last", page >= totalPages - 1);
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = null;
        try {
            r = new Req(this, ex);
            Object out;
            if (r.segs.size() > 1 && r.segs.get(0).equals("files") && r.method.equals("GET")) {
                out = file(String.join("/", r.segs.subList(1, r.segs.size())));
            } else {
                Route best = null;
                for (Route rt : routes)
                    if (rt.matches(r.method, r.segs) && (best == null || rt.rank.compareTo(best.rank) > 0)) best = rt;
                if (best == null) {
                    System.out.println("API no route: " + r.method + " " + r.path);
                    send(ex, 404, "application/json; charset=utf-8", error(404, "no route " + r.path));
                    return;
                }
                for (int i = 0; i < best.segs.length; i++)
                    if (best.segs[i].startsWith("{"))
                        r.pathParams.put(best.segs[i].substring(1, best.segs[i].length() - 1), r.segs.get(i));
                synchronized (store) {
                    out = best.handler.handle(r);
                }
            }
            if (out == null) {
                send(ex, 200, "text/plain; charset=utf-8", new byte[0]);
            } else if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
            } else if (out instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                // The app takes any body holding "errCode" for an error, so it is escaped in successes.
                String json = GSON.toJson(out).replace("errCode", "\\u0065rrCode");
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            System.out.println("API " + (r == null ? "" : r.method + " " + r.path) + " -> " + e.getMessage());
            send(ex, e.code == 404 ? 404 : 200, "application/json; charset=utf-8", error(e.code, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", error(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static byte[] error(int code, String detail) {
        return GSON.toJson(obj("errCode", code, "detail", detail)).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        // xUtils reads only max-age and Expires: an answer that has expired is never served from its cache
        ex.getResponseHeaders().set("Expires", "Thu, 01 Jan 1970 00:00:01 GMT");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** GET /files/…: uploaded images and generated pages; files/gen/NAME.png is a made-up picture. */
    private Raw file(String name) throws IOException {
        synchronized (store) {
            Raw f = store.files.get(name);
            if (f == null && name.startsWith("gen/") && name.endsWith(".png")) {
                f = new Raw("image/png", picture(name.hashCode()));
                store.files.put(name, f);
            }
            if (f == null) throw new ApiError(404, "no file " + name);
            return f;
        }
    }

    /** A 240x160 PNG in colours taken from the seed, for posters and pictures the seed names. */
    private static byte[] picture(int seed) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        int a = 0x404040 | (seed & 0xBFBFBF), b = 0xFFFFFF - a;
        for (int y = 0; y < 160; y++)
            for (int x = 0; x < 240; x++) img.setRGB(x, y, ((x + y) / 40) % 2 == 0 ? a : b);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + s.baseUrl());
    }
}
