package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * Legacy ApiClient calls of the lucky bags (methods, habits): the bags bought are orders of a
 * phone number (seed stubs/server/data/luckybag.json); the user binds the orders of their own
 * phone (refused for another's), sees the bags of the bound orders and the methods of a bag.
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
}
