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
 * Legacy ApiClient calls of the lucky bags, the health history and its ranking (seed
 * stubs/server/data/luckybag.json): the bags bought are orders of a phone number; the user binds
 * the orders of their own phone (refused for another's), sees the bags of the bound orders and
 * the methods of a bag. The good habits recommended are those for everyone ("0") and those for
 * the constitution id asked. The challenges of good habits: with no category the hot ones and the
 * categories, else a page (from 1, page_max_size each) of the category's. The history the server holds (task_log, dated days_ago before now) is
 * paged by the time before which it is asked; the ranking puts the caller, with the days of their
 * history of the last week (today), among the seeded users, the most days first.
 * Replies are the bare JSON of the model classes; one instance per Store keeps the bindings.
 */
final class MethodRoutes {
    private static final Map<Store, MethodRoutes> ROUTES = new WeakHashMap<>();

    private final Store s;
    private final JsonObject seed;
    /** order_id -> uid of the account that bound it. */
    private final Map<Integer, Integer> bound = new HashMap<>();

    static synchronized MethodRoutes of(Store store) {
        return ROUTES.computeIfAbsent(store, MethodRoutes::new);
    }

    private MethodRoutes(Store store) {
        this.s = store;
        try {
            String text = new String(Files.readAllBytes(Store.DATA_DIR.resolve("luckybag.json")), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", store.base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("lucky bag seed not read", e);
        }
    }

    synchronized Resp handle(String method, Req req) {
        Account a = s.byToken(req.header("Authorization"));
        switch (method) {
            case "getLuckyBagOrders": return Resp.json(obj("success", a != null, "orderlist", orders(a, false)));
            case "checkLuckyBagBind": return checkBind(a);
            case "bindLuckyBag": return bind(a, Integer.parseInt(req.param("order_id", "0")));
            case "getLuckyBagList": return Resp.json(obj("success", a != null, "ordermy", bags(a)));
            case "getLuckyBagMethods": return bagMethods(req.param("fudai_id", ""));
            case "getChallengeList": return challenges(req.param("category", ""), Integer.parseInt(req.param("offset", "0")));
            case "getRecommendHabits": return habits(req.param("tizhi_id", "0"));
            case "getTaskLog": return taskLog(Long.parseLong(req.param("before", "0")), Integer.parseInt(req.param("limit", "50")));
            case "fetchVirtualRank": return rank(a);
            case "fetchVirtualOrder": return order(a);
            default: return null;
        }
    }

    /** The orders bought with the caller's phone, bound to the caller (or not yet bound). */
    private JsonArray orders(Account a, boolean boundOnes) {
        JsonArray list = new JsonArray();
        if (a == null) {
            return list;
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Integer owner = bound.get(o.get("order_id").getAsInt());
            boolean mine = boundOnes ? owner != null && owner == a.uid : owner == null && a.tel.equals(o.get("tel").getAsString());
            if (mine) {
                list.add(o);
            }
        }
        return list;
    }

    private Resp checkBind(Account a) {
        JsonArray mine = orders(a, true);
        return Resp.json(obj("success", a != null, "fudaiselected", mine.size() > 0,
                "fudai", mine.size() > 0 ? Integer.parseInt(mine.get(0).getAsJsonObject().get("fudai").getAsString().substring(1)) : 0));
    }

    private Resp bind(Account a, int orderId) {
        for (JsonElement e : orders(a, false)) {
            if (e.getAsJsonObject().get("order_id").getAsInt() == orderId) {
                bound.put(orderId, a.uid);
                return Resp.json(obj("success", true, "orderbangding", true));
            }
        }
        return Resp.json(obj("success", a != null, "orderbangding", false));
    }

    /** LuckyBagModel of each bound order, the newest first as bought. */
    private JsonArray bags(Account a) {
        JsonArray list = new JsonArray();
        for (JsonElement e : orders(a, true)) {
            JsonObject o = e.getAsJsonObject();
            JsonObject bag = seed.getAsJsonObject("bags").getAsJsonObject(o.get("fudai").getAsString());
            list.add(obj("fudai", o.get("fudai").getAsString(), "fudai_name", bag.get("fudai_name").getAsString(),
                    "fudai_package", bag.get("fudai_package").getAsString(), "image", bag.get("image").getAsString(),
                    "created", o.get("created").getAsString(), "status", o.get("status").getAsInt(), "comment", 0));
        }
        return list;
    }

    private Resp bagMethods(String fudaiId) {
        JsonObject bag = seed.getAsJsonObject("bags").getAsJsonObject(fudaiId);
        if (bag == null) {
            return Resp.json(obj("success", false));
        }
        return Resp.json(obj("success", true, "fudai_name", bag.get("fudai_name").getAsString(), "methods", bag.getAsJsonArray("methods").deepCopy()));
    }

    /** The records done before the time given (seconds), the latest first, at most limit. */
    private Resp taskLog(long before, int limit) {
        long now = System.currentTimeMillis() / 1000L;
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("task_log")) {
            JsonObject log = e.getAsJsonObject().deepCopy();
            long doTime = now - log.remove("days_ago").getAsLong() * 86400L - list.size();
            log.addProperty("do_time", doTime);
            if (doTime < before && list.size() < limit) {
                list.add(log);
            }
        }
        return Resp.json(obj("success", true, "task_log", list));
    }

    /** The caller's days of the history within the last days (1: today, 7: this week). */
    private double days(int within) {
        double sum = 0;
        for (JsonElement e : seed.getAsJsonArray("task_log")) {
            JsonObject log = e.getAsJsonObject();
            if (log.get("days_ago").getAsInt() < within) {
                sum += Double.parseDouble(log.get("valuation_day").getAsString());
            }
        }
        return sum;
    }

    /** Everyone ranked by the key (week, day), the most days first; the caller has isme "1". */
    private List<JsonObject> ranked(Account a, String key) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("ranks")) {
            JsonObject r = e.getAsJsonObject();
            all.add(obj("nickname", r.get("nickname").getAsString(), "avatar", r.get("avatar").getAsString(),
                    "valuation", r.get(key).getAsString(), "isme", "0"));
        }
        double mine = days("week".equals(key) ? 7 : 1);
        all.add(obj("nickname", a.name.isEmpty() ? "我" : a.name, "avatar", a.headImg, "valuation", String.valueOf(mine), "isme", "1"));
        all.sort((x, y) -> Double.compare(Double.parseDouble(y.get("valuation").getAsString()), Double.parseDouble(x.get("valuation").getAsString())));
        for (int i = 0; i < all.size(); i++) {
            all.get(i).addProperty("rank_id", String.valueOf(i + 1));
        }
        return all;
    }

    private static int placeOfMe(List<JsonObject> ranked) {
        for (int i = 0; i < ranked.size(); i++) {
            if ("1".equals(ranked.get(i).get("isme").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    /** VageRankRoot: the top three of the week and the caller with the one before and after. */
    private Resp rank(Account a) {
        if (a == null) {
            return Resp.json(obj("success", false));
        }
        List<JsonObject> ranked = ranked(a, "week");
        JsonArray top = new JsonArray();
        JsonArray range = new JsonArray();
        int me = placeOfMe(ranked);
        for (int i = 0; i < ranked.size(); i++) {
            if (i < 3) {
                top.add(ranked.get(i));
            } else if (Math.abs(i - me) <= 1) {
                range.add(ranked.get(i));
            }
        }
        return Resp.json(obj("success", true, "rank", obj("top", top, "myrange", range)));
    }

    /** VageOrderRoot: the caller's places this week and today. */
    private Resp order(Account a) {
        if (a == null) {
            return Resp.json(obj("success", false));
        }
        return Resp.json(obj("success", true, "virtual_order", obj(
                "week", String.valueOf(placeOfMe(ranked(a, "week")) + 1), "day", String.valueOf(placeOfMe(ranked(a, "day")) + 1))));
    }

    /** NewHabitPackage: the habits for everyone and for the constitution id. */
    private Resp habits(String tizhiId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("habits")) {
            JsonObject habit = e.getAsJsonObject().deepCopy();
            JsonArray tizhi = habit.remove("tizhi").getAsJsonArray();
            if (tizhi.contains(new com.google.gson.JsonPrimitive("0")) || tizhi.contains(new com.google.gson.JsonPrimitive(tizhiId))) {
                list.add(habit);
            }
        }
        return Resp.json(obj("success", true, "good_habits", list));
    }

    /** ChallengeModelRoot: the hot challenges and the categories, or a page of a category's. */
    private Resp challenges(String category, int page) {
        JsonArray methods = new JsonArray();
        JsonArray categories = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("challenges")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray all = c.getAsJsonArray("methods");
            if (category.isEmpty()) {
                JsonObject shown = c.deepCopy();
                shown.remove("methods");
                categories.add(shown);
                for (JsonElement method : all) {
                    if (seed.getAsJsonArray("hot_challenges").contains(method.getAsJsonObject().get("turnning_method_id"))) {
                        methods.add(method);
                    }
                }
            } else if (category.equals(c.get("name").getAsString())) {
                int size = Integer.parseInt(c.get("page_max_size").getAsString());
                for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                    methods.add(all.get(i));
                }
            }
        }
        return Resp.json(obj("success", true, "methods", methods, "category", categories));
    }
}
