package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy ApiClient requests of the old food and goods screens, on the seed of
 * stubs/server/data/food.json and the shared feeds: the goods of a food grouped by the shop that
 * sells them (getGoodsList), a shop item's detail (getItemDetail), and the foods of a shake that
 * suit the constitution sent as group (getShakeFoods). Replies are the bare JSON of the models.
 */
final class FoodRoutes {
    private static FoodRoutes last;
    private final Store s;
    private final JsonObject seed;

    /** The routes over this store's data (a fresh stand-in gets fresh routes). */
    static synchronized FoodRoutes of(Store store) {
        if (last == null || last.s != store) {
            last = new FoodRoutes(store);
        }
        return last;
    }

    FoodRoutes(Store store) {
        this.s = store;
        try {
            String text = new String(Files.readAllBytes(Store.DATA_DIR.resolve("food.json")), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", store.base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("food seed not read", e);
        }
    }

    Resp handle(String method, Req req) {
        switch (method) {
            case "getGoodsList": return goodsOfFood(req.param("food_id", ""));
            case "getItemDetail": return itemDetail(req.param("item_id", ""));
            case "getShakeFoods": return shakeFoods(req.param("group", ""));
            default: return null;
        }
    }

    /** The item id of a seed goods g<n> in the shops, "30" and two digits. */
    private static String itemId(String goodsId) {
        return String.format("30%02d", Integer.parseInt(goodsId.substring(1)));
    }

    private Resp goodsOfFood(String foodId) {
        JsonArray goods = new JsonArray();
        JsonElement ids = s.meta(foodId).get("goods");
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject feed = s.feed(id.getAsString());
                JsonObject shop = seed.getAsJsonObject("shops").getAsJsonObject(s.meta(id.getAsString()).get("type_id").getAsString());
                goods.add(obj("title", shop.get("title").getAsString(), "shop_type", shop.get("shop_type").getAsString(),
                        "shop_id", s.meta(id.getAsString()).get("type_id").getAsInt(), "name", feed.get("title").getAsString(),
                        "price", feed.get("price").getAsString(), "pic_url", feed.get("icon").getAsString(),
                        "num_iid", itemId(id.getAsString()), "product_id", itemId(id.getAsString()), "sku_id", "0"));
            }
        }
        return Resp.json(obj("success", goods.size() > 0, "scenegoods", goods));
    }

    private Resp itemDetail(String itemId) {
        JsonObject feed = itemId.matches("30\\d\\d") ? s.feed("g" + Integer.parseInt(itemId.substring(2))) : null;
        if (feed == null) {
            return Resp.json(new JsonObject());
        }
        return Resp.json(obj("open_iid", "open" + itemId, "num_iid", itemId, "title", feed.get("title").getAsString()));
    }

    /** The foods that suit the constitution; a constitution unknown to the seed gets none. */
    private Resp shakeFoods(String group) {
        JsonArray result = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("shake")) {
            JsonObject food = e.getAsJsonObject();
            for (JsonElement suit : food.getAsJsonArray("suits")) {
                if (suit.getAsString().equals(group)) {
                    JsonObject copy = food.deepCopy();
                    copy.remove("suits");
                    result.add(copy);
                    break;
                }
            }
        }
        return Resp.json(obj("result", result));
    }
}
