package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy ApiClient requests of the old own store, on the seed of stubs/server/data/
 * ownstore.json: its categories, the commodity list of a category paged after the last id sent,
 * a commodity's detail (likes and counts as stored), its comments and discussions paged by offset,
 * discussions written or edited by the caller, the goals of the goal page, a small trouble's result,
 * and the local shop's delivery range and the places users ask it to open in. Replies are the bare
 * JSON of the model classes.
 */
public final class OwnStoreRoutes {

    private static final Map<Store, OwnStoreRoutes> INSTANCES = new WeakHashMap<>();

    private final Store s;
    private final JsonObject seed;
    /** item id -> its discussions, the seeded ones first. */
    private final Map<String, List<JsonObject>> discussions = new HashMap<>();
    /** The places users asked the local shop to open in, in order. */
    private final List<String> marketAdvice = new ArrayList<>();
    /** item id + "/" + uid -> that user's own discussion of the item. */
    private final Map<String, JsonObject> ownDiscussions = new HashMap<>();

    /** The own-store routes (and what they stored) of the stand-in's store. */
    public static synchronized OwnStoreRoutes of(Store store) {
        OwnStoreRoutes routes = INSTANCES.get(store);
        if (routes == null) {
            routes = new OwnStoreRoutes(store);
            INSTANCES.put(store, routes);
        }
        return routes;
    }

    private OwnStoreRoutes(Store store) {
        this.s = store;
        try {
            String text = new String(Files.readAllBytes(Store.DATA_DIR.resolve("ownstore.json")), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", store.base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("own store seed not read", e);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("discuss").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement d : e.getValue().getAsJsonArray()) {
                list.add(d.getAsJsonObject());
            }
            discussions.put(e.getKey(), list);
        }
    }

    Resp handle(String method, Req req) {
        switch (method) {
            case "getCategories": return json(obj("success", true, "category", seed.getAsJsonArray("categories")));
            case "getCommodityList": return commodityList(req);
            case "getCommodityDetail": return detail(req);
            case "getComments": return comments(req);
            case "getDiscuss": return discuss(req);
            case "replyDiscuss": return writeDiscuss(req, false);
            case "editDiscuss": return writeDiscuss(req, true);
            case "getTargets": return json(obj("targets", seed.getAsJsonArray("targets")));
            case "getSmallSymptomResult": return smallSymptomResult(req.param("harassment_id", ""));
            case "getMarketStatus": return marketStatus(req);
            case "postMarketAdvice": return marketAdvice(req);
            default: return null;
        }
    }

    /**
     * The web page of a list entry (list_id): its title and description, and a link to each
     * commodity of its category (hfmall://{commodity id}, which the app opens as a detail page).
     */
    Resp listPage(Req req) {
        JsonObject list = commodity(req.param("list_id", ""));
        if (list == null || !"2".equals(list.get("type").getAsString())) {
            return null;
        }
        StringBuilder body = new StringBuilder("<p>").append(esc(list.get("desc_content").getAsString())).append("</p><ul>");
        for (JsonElement e : seed.getAsJsonArray("commodities")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(c.get("type").getAsString()) && c.get("category").equals(list.get("category"))) {
                body.append("<li><a href=\"hfmall://").append(c.get("shangpin_id").getAsString()).append("\">")
                        .append(esc(c.get("title").getAsString())).append("</a> ￥").append(c.get("current_price").getAsString()).append("</li>");
            }
        }
        String title = esc(list.get("title").getAsString());
        return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</ul></body></html>");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A small trouble's result (the symptom of symptoms.json): its summaries, the methods of its
     * "调理方法" feed, and the own store's commodities recommended for it (small_symptom_goods).
     */
    private Resp smallSymptomResult(String harassmentId) {
        JsonElement e = s.symptoms.getAsJsonObject("symptoms").get(harassmentId);
        if (e == null) {
            return json(obj("success", false));
        }
        JsonObject sym = e.getAsJsonObject();
        JsonArray summary = new JsonArray();
        int queue = 0;
        for (JsonElement x : sym.getAsJsonArray("summary")) {
            JsonObject item = x.getAsJsonObject();
            summary.add(obj("id", harassmentId + "_" + queue, "harassment_id", harassmentId, "title", item.get("title").getAsString(),
                    "content", item.get("content").getAsString(), "type_id", item.get("type_id").getAsInt(), "queue", String.valueOf(queue++)));
        }
        JsonArray methods = new JsonArray();
        for (JsonElement f : sym.getAsJsonArray("feeds")) {
            if (!"调理方法".equals(f.getAsJsonObject().get("group_name").getAsString())) {
                continue;
            }
            for (JsonElement id : f.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject m = s.methods.getAsJsonObject(id.getAsString());
                methods.add(obj("turnning_method_id", harassmentId + "_" + id.getAsString(), "harassment_id", harassmentId,
                        "method_id", id.getAsString(), "name", m.get("method_name").getAsString(), "method_type", m.get("method_type").getAsString(),
                        "method_description", m.get("method_content").getAsString(), "icon", m.get("img").getAsString(),
                        "weidu_name", "调理方法"));
            }
        }
        JsonArray goods = new JsonArray();
        JsonElement ids = seed.getAsJsonObject("small_symptom_goods").get(harassmentId);
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                goods.add(commodity(id.getAsString()));
            }
        }
        return json(obj("success", true, "title", sym.get("title").getAsString(), "info", sym.get("info").getAsString(),
                "summary", summary, "methods", methods, "shangpins", goods, "buy_word", "推荐好物", "buy_more_word", "查看更多好物",
                "zan", "0", "user_has_zan", "0"));
    }

    /** Whether the local shop delivers to the city (or, without a city, the province). */
    private Resp marketStatus(Req req) {
        String place = req.param("city", req.param("province", ""));
        boolean served = false;
        for (JsonElement e : seed.getAsJsonArray("market_cities")) {
            served |= !place.isEmpty() && place.startsWith(e.getAsString());
        }
        return json(obj("status", "1", "locationAvailable", served));
    }

    /** A place the user wants the local shop in; refused when empty. */
    private synchronized Resp marketAdvice(Req req) {
        String advice = req.param("advice", "").trim();
        if (advice.isEmpty()) {
            return json(obj("status", "0", "code", "1403", "message", "请填写地点"));
        }
        marketAdvice.add(advice);
        return json(obj("status", "1", "message", "谢谢你的建议，我们会尽快去" + advice + "开店"));
    }

    /** The places users asked the local shop to open in. */
    public synchronized List<String> marketAdvice() {
        return new ArrayList<>(marketAdvice);
    }

    /** The discussions the user wrote, any item. */
    synchronized List<JsonObject> discussionsBy(int uid) {
        List<JsonObject> list = new ArrayList<>();
        ownDiscussions.forEach((key, d) -> {
            if (key.endsWith("/" + uid)) {
                list.add(d);
            }
        });
        return list;
    }

    /** The discussion texts of the item, in the order they are listed. */
    public synchronized List<String> discussionTexts(String itemId) {
        List<String> texts = new ArrayList<>();
        for (JsonObject d : discussionsOf(itemId)) {
            texts.add(d.get("content").getAsString());
        }
        return texts;
    }

    private static Resp json(JsonObject o) {
        return Resp.json(o);
    }

    private Account caller(Req req) {
        return s.byToken(req.header("Authorization"));
    }

    /** The commodity of the id, by its commodity id or its item id. */
    private JsonObject commodity(String id) {
        for (JsonElement e : seed.getAsJsonArray("commodities")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("shangpin_id").getAsString().equals(id) || c.get("item_id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The commodities of the category (all for an empty title) after last_id ("0" from the start). */
    private Resp commodityList(Req req) {
        String title = req.param("title", "");
        String lastId = req.param("last_id", "0");
        int limit = req.intParam("limit", 10);
        JsonArray page = new JsonArray();
        boolean started = "0".equals(lastId);
        for (JsonElement e : seed.getAsJsonArray("commodities")) {
            JsonObject c = e.getAsJsonObject();
            if (!title.isEmpty() && !title.equals(c.get("category").getAsString())) {
                continue;
            }
            if (!started) {
                started = c.get("shangpin_id").getAsString().equals(lastId);
                continue;
            }
            if (page.size() < limit) {
                page.add(c);
            }
        }
        return json(obj("success", true, "shangpins_sign", title, "shangpins", page));
    }

    private Resp detail(Req req) {
        JsonObject c = commodity(req.param("commodity_id", ""));
        if (c == null || !"1".equals(c.get("type").getAsString())) {
            return json(obj("success", false));
        }
        String itemId = c.get("item_id").getAsString();
        JsonObject detail = c.deepCopy();
        detail.addProperty("zan", String.valueOf(c.get("zan").getAsInt()));
        detail.addProperty("user_has_zan", "0");
        detail.addProperty("comment_count", String.valueOf(commentsOf(itemId).size()));
        detail.addProperty("discuss_count", String.valueOf(discussionsOf(itemId).size()));
        return json(obj("success", true, "shangpin", detail));
    }

    private List<JsonObject> commentsOf(String itemId) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement seeded = seed.getAsJsonObject("comments").get(itemId);
        if (seeded != null) {
            for (JsonElement e : seeded.getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private synchronized List<JsonObject> discussionsOf(String itemId) {
        List<JsonObject> list = discussions.get(itemId);
        if (list == null) {
            list = new ArrayList<>();
            discussions.put(itemId, list);
        }
        return list;
    }

    /** A page of the item's comments: type 2 newest first, else as seeded; score and totals of all. */
    private Resp comments(Req req) {
        List<JsonObject> all = commentsOf(req.param("item_id", ""));
        if (req.intParam("type", 1) == 2) {
            java.util.Collections.reverse(all);
        }
        int offset = Math.max(0, req.intParam("offset", 0));
        int limit = req.intParam("limit", 10);
        JsonArray page = new JsonArray();
        int stars = 0;
        for (int i = 0; i < all.size(); i++) {
            stars += Integer.parseInt(all.get(i).get("star").getAsString());
            if (i >= offset && page.size() < limit) {
                page.add(all.get(i));
            }
        }
        String score = all.isEmpty() ? "0" : String.format(java.util.Locale.US, "%.1f", stars * 2.0 / all.size());
        JsonObject comments = obj("list", page, "comment_total", String.valueOf(all.size()), "comment_score", score,
                "star_total", String.valueOf(stars));
        return json(obj("success", true, "comments", comments));
    }

    private synchronized Resp discuss(Req req) {
        String itemId = req.param("item_id", "");
        List<JsonObject> all = discussionsOf(itemId);
        int offset = Math.max(0, req.intParam("offset", 0));
        int limit = req.intParam("limit", 100);
        JsonArray items = new JsonArray();
        for (int i = offset; i < all.size() && items.size() < limit; i++) {
            items.add(all.get(i));
        }
        JsonObject root = obj("success", true, "discuss_list", obj("title", "商品讨论", "items", items),
                "expose_list", seed.getAsJsonArray("expose"));
        Account a = caller(req);
        if (a != null && ownDiscussions.containsKey(itemId + "/" + a.uid)) {
            root.add("my_discuss", ownDiscussions.get(itemId + "/" + a.uid));
        }
        return json(root);
    }

    /** A discussion by the caller; edit replaces the caller's own one. Refused when signed out or empty. */
    private synchronized Resp writeDiscuss(Req req, boolean edit) {
        Account a = caller(req);
        String content = req.param("content", "").trim();
        if (a == null) {
            return json(obj("success", false, "msg", "请先登录"));
        }
        if (content.isEmpty()) {
            return json(obj("success", false, "msg", "讨论内容不能为空"));
        }
        String itemId = req.param("item_id", "");
        String key = itemId + "/" + a.uid;
        JsonObject own = ownDiscussions.get(key);
        if (edit && own != null) {
            own.addProperty("content", content);
        } else {
            own = obj("server_id", String.valueOf(300 + ownDiscussions.size() + discussionsOf(itemId).size()),
                    "cate", req.param("cate", "100"), "is_valid", 1, "content", content, "time", "刚刚",
                    "discuss_user", obj("nickName", a.name, "head_image", a.headImg, "userLevel", a.level));
            discussionsOf(itemId).add(0, own);
            ownDiscussions.put(key, own);
        }
        return json(obj("success", true, "my_discuss", own));
    }
}
