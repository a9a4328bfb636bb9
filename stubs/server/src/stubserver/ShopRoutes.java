package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy ApiClient requests of the old local shop (活法小店), on the seed of
 * stubs/server/data/shop.json: the products of the goals the user chose, an order made from the
 * cart lines and the address sent (the total priced from the seed, the delivery fee per shop
 * unless the shop's free-shipping sum is reached), the caller's orders paged newest first, one
 * order, and cancelling an open unpaid order. Orders start unpaid: nothing here pays them. Replies
 * are the bare JSON of the old model classes, code "1000" on success.
 */
public final class ShopRoutes {

    /** The orders made on one stand-in instance, in the order they were made. */
    private static final Map<Store, List<JsonObject>> ORDERS = new WeakHashMap<>();

    private final Store s;
    private final JsonObject seed;
    private final List<JsonObject> orders;

    private ShopRoutes(Store store) {
        s = store;
        try {
            String text = new String(Files.readAllBytes(Store.DATA_DIR.resolve("shop.json")), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", store.base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("shop seed not read", e);
        }
        orders = ORDERS.get(store);
    }

    static ShopRoutes of(Store store) {
        synchronized (ORDERS) {
            ORDERS.computeIfAbsent(store, k -> new ArrayList<>());
        }
        return new ShopRoutes(store);
    }

    private static JsonObject find(Store store, String orderId) {
        for (JsonObject o : ORDERS.computeIfAbsent(store, k -> new ArrayList<>())) {
            if (o.get("orderId").getAsString().equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** The stand-in's copy of a legacy order (UserOrder JSON), or null, for assertions. */
    public static String order(Store store, String orderId) {
        synchronized (ORDERS) {
            JsonObject o = find(store, orderId);
            return o == null ? null : o.toString();
        }
    }

    /** Marks an order paid, as the payment service would; only tests call it (nothing pays here). */
    public static void markPaid(Store store, String orderId) {
        synchronized (ORDERS) {
            JsonObject o = find(store, orderId);
            o.addProperty("orderPaymentStatus", 1);
            o.getAsJsonArray("orderLog").add(obj("actionTime", now(), "actionDesc", "订单已付款"));
        }
    }

    Resp handle(String method, Req req) {
        switch (method) {
            case "getProductList": return products(req.param("target_ids", ""));
            case "createOrder": return create(req);
            case "getOrderList": return list(req);
            case "fetchOrder":
            case "getOrderStatus": return order(req);
            case "cancelOrder": return cancel(req);
            default: return null;
        }
    }

    private Account caller(Req req) {
        return s.byToken(req.header("Authorization"));
    }

    private static Resp refuse(String code, String message) {
        return Resp.json(obj("code", code, "message", message));
    }

    private JsonObject product(String itemId) {
        for (JsonElement e : seed.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("itemId").getAsString().equals(itemId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Resp products(String targetIds) {
        List<String> wanted = new ArrayList<>();
        for (String id : targetIds.split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            boolean match = false;
            for (JsonElement t : p.getAsJsonArray("targets")) {
                match |= wanted.contains(t.getAsString());
            }
            if (match) {
                JsonObject item = p.deepCopy();
                item.remove("targets");
                list.add(item);
            }
        }
        return Resp.json(obj("code", "1000", "totalResults", list.size(), "list", list));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Code 1401 without a signed-in caller, 1002 for no cart lines, 1003 without a receiver and
     * address, 1004 for a product the shop does not sell or a quantity under 1.
     */
    private Resp create(Req req) {
        Account a = caller(req);
        if (a == null) {
            return refuse("1401", "请先登录");
        }
        JsonElement cartsJson = JsonParser.parseString(req.param("carts", "null"));
        JsonElement addressJson = JsonParser.parseString(req.param("address", "null"));
        if (!cartsJson.isJsonArray() || cartsJson.getAsJsonArray().size() == 0) {
            return refuse("1002", "购物车是空的");
        }
        JsonObject address = addressJson.isJsonObject() ? addressJson.getAsJsonObject() : null;
        if (address == null || blank(address, "name") || blank(address, "addressDetail") || blank(address, "phoneNumber")) {
            return refuse("1003", "请填写收货人、电话和地址");
        }
        BigDecimal price = BigDecimal.ZERO;
        Map<String, BigDecimal> shopSums = new LinkedHashMap<>();
        Map<String, BigDecimal> shopFees = new HashMap<>();
        Map<String, BigDecimal> shopFree = new HashMap<>();
        JsonArray items = new JsonArray();
        StringBuilder title = new StringBuilder();
        for (JsonElement e : cartsJson.getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = product(line.has("itemId") && !line.get("itemId").isJsonNull() ? line.get("itemId").getAsString() : "");
            int quantity;
            try {
                quantity = Integer.parseInt(line.get("quantity").getAsString());
            } catch (RuntimeException ex) {
                quantity = 0;
            }
            if (p == null || quantity < 1) {
                return refuse("1004", "商品已下架或数量有误");
            }
            BigDecimal sum = new BigDecimal(p.get("price").getAsString()).multiply(BigDecimal.valueOf(quantity));
            price = price.add(sum);
            String shop = p.get("shopId").getAsString();
            shopSums.merge(shop, sum, BigDecimal::add);
            shopFees.put(shop, new BigDecimal(p.get("postFee").getAsString()));
            shopFree.put(shop, new BigDecimal(p.get("freeShippingCondition").getAsString()));
            items.add(obj("itemId", p.get("itemId").getAsString(), "title", p.get("title").getAsString(), "pic",
                    p.get("pic").getAsString(), "price", p.get("price").getAsString(), "quantity", String.valueOf(quantity),
                    "provider", p.get("provider").getAsString(), "providerLogo", p.get("providerLogo").getAsString()));
            title.append(title.length() == 0 ? "" : "、").append(p.get("title").getAsString());
        }
        BigDecimal postFee = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> shop : shopSums.entrySet()) {
            if (shop.getValue().compareTo(shopFree.get(shop.getKey())) < 0) {
                postFee = postFee.add(shopFees.get(shop.getKey()));
            }
        }
        String time = now();
        String orderId;
        synchronized (ORDERS) {
            orderId = String.valueOf(20261000 + orders.size() + 1);
        }
        String payment = "partner=\"telvenor\"&out_trade_no=\"" + orderId + "\"&total_fee=\"" + price.add(postFee).toPlainString() + "\"";
        JsonArray log = new JsonArray();
        log.add(obj("actionTime", time, "actionDesc", "订单已提交，等待付款"));
        JsonObject order = obj("uid", String.valueOf(a.uid), "orderId", orderId, "orderTitle", title.toString(),
                "orderType", "2", "orderStatus", "1", "orderAddTime", time, "paymentType", "alipay",
                "receiverType", "收货人", "receiverName", address.get("name").getAsString(),
                "receiverMobile", address.get("phoneNumber").getAsString(),
                "receiverProvince", str(address, "province"), "receiverCity", str(address, "city"),
                "receiverCounty", str(address, "county"), "receiverAddress", address.get("addressDetail").getAsString(),
                "postFee", postFee.toPlainString(), "price", price.toPlainString(), "paymentUrl", "",
                "paymentString", payment, "servicePhoneNumber", seed.get("servicePhoneNumber").getAsString(),
                "orderPaymentStatus", 0, "orderShipmentStatus", 0, "orderClosed", 0, "orderSuccess", 0,
                "orderFinished", 0, "itemInfo", items, "orderLog", log);
        synchronized (ORDERS) {
            orders.add(order);
        }
        return Resp.json(obj("code", "1000", "data", obj("orderId", orderId, "uid", String.valueOf(a.uid),
                "createTime", time, "paymentUrl", "", "paymentType", "alipay", "paymentString", payment)));
    }

    private static boolean blank(JsonObject o, String key) {
        return str(o, key).trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private List<JsonObject> ordersOf(Account a) {
        List<JsonObject> mine = new ArrayList<>();
        synchronized (ORDERS) {
            for (JsonObject o : orders) {
                if (o.get("uid").getAsString().equals(String.valueOf(a.uid))) {
                    mine.add(0, o);
                }
            }
        }
        return mine;
    }

    /** Page p (from 0) of limit orders of the caller, newest first. */
    private Resp list(Req req) {
        Account a = caller(req);
        if (a == null) {
            return refuse("1401", "请先登录");
        }
        int limit = Math.max(1, Integer.parseInt(req.param("limit", "10")));
        int page = Math.max(0, Integer.parseInt(req.param("p", "0")));
        List<JsonObject> mine = ordersOf(a);
        JsonArray list = new JsonArray();
        for (int i = page * limit; i < mine.size() && i < (page + 1) * limit; i++) {
            list.add(mine.get(i).deepCopy());
        }
        return Resp.json(obj("code", "1000", "orders", list));
    }

    private JsonObject mine(Req req) {
        Account a = caller(req);
        if (a == null) {
            return null;
        }
        for (JsonObject o : ordersOf(a)) {
            if (o.get("orderId").getAsString().equals(req.param("order_id", ""))) {
                return o;
            }
        }
        return null;
    }

    private Resp order(Req req) {
        JsonObject o = mine(req);
        return o == null ? refuse("1404", "订单不存在") : Resp.json(obj("code", "1000", "data", o.deepCopy()));
    }

    /** Closes an open unpaid order; a paid or closed one stays as it is (orderClosed tells which). */
    private Resp cancel(Req req) {
        JsonObject o = mine(req);
        if (o == null) {
            return refuse("1404", "订单不存在");
        }
        synchronized (ORDERS) {
            if ("1".equals(o.get("orderStatus").getAsString()) && o.get("orderPaymentStatus").getAsInt() == 0) {
                o.addProperty("orderStatus", "0");
                o.addProperty("orderClosed", 1);
                o.getAsJsonArray("orderLog").add(obj("actionTime", now(), "actionDesc", "订单已取消"));
            }
            return Resp.json(obj("code", "1000", "data", o.deepCopy()));
        }
    }
}
