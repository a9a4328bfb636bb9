package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy ApiClient requests of the old food and goods screens, on the seed of
 * stubs/server/data/food.json and the shared feeds: the goods of a food grouped by the shop that
 * sells them (getGoodsList), a shop item's detail (getItemDetail), and the foods of a shake that
 * suit the constitution sent as group (getShakeFoods), the old food page's food with what it is good
 * for and what to avoid and its goods (getFoodDetail), the recipes made with a food, paged by p and
 * limit (getRelationRecipes, getFoodRelatedRecipes), a recipe with its foods and steps (getRecipe),
 * a goods' shop item by its item id (getTaobaoItem), and a themed collection with its lists of
 * foods and recipes, SCENE_PAGE items a list and a GET link for more (fetchScene, sceneMore), and
 * all collections with their categories (getCookroomScenes). Replies are the bare JSON of the models.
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
            case "getFoodDetail": return foodDetail(req.param("food_id", ""));
            case "getRelationRecipes":
            case "getFoodRelatedRecipes": return recipesOfFood(req.param("food_id", ""), req.intParam("p", 1), req.intParam("limit", 10));
            case "getRecipe": return recipe(req.param("recipe_id", ""));
            case "getTaobaoItem": return itemDetail(req.param("keyword", ""));
            case "fetchScene": return scene(req.param("scene_id", ""));
            case "getCookroomScenes": return cookroom();
            default: return null;
        }
    }

    /** The item id of a seed goods g<n> in the shops, "30" and two digits. */
    private static String itemId(String goodsId) {
        return String.format("30%02d", Integer.parseInt(goodsId.substring(1)));
    }

    private Resp goodsOfFood(String foodId) {
        JsonArray goods = goodsArray(foodId);
        return Resp.json(obj("success", goods.size() > 0, "scenegoods", goods));
    }

    private JsonArray goodsArray(String foodId) {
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
        return goods;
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

    /** The old food page's food: the feed's name and text, the seed's good-for/avoid, its goods. */
    private Resp foodDetail(String foodId) {
        JsonObject feed = s.feed(foodId);
        JsonObject detail = seed.getAsJsonObject("foods").getAsJsonObject(foodId);
        if (feed == null || detail == null) {
            return Resp.json(obj("success", false));
        }
        JsonObject food = detail.deepCopy();
        food.addProperty("foodId", foodId);
        food.addProperty("foodName", feed.get("title").getAsString());
        food.addProperty("desc", feed.get("description").getAsString());
        food.addProperty("imageUrl", feed.get("icon").getAsString());
        food.add("commoditys", goodsArray(foodId));
        return Resp.json(obj("success", true, "itemContent", food));
    }

    /** The recipes whose foods hold foodId, page p of limit rows, with the total. */
    private Resp recipesOfFood(String foodId, int page, int limit) {
        JsonArray all = new JsonArray();
        for (String id : s.feeds.keySet()) {
            JsonElement foods = s.meta(id).get("foods");
            if (id.startsWith("r") && foods != null && foods.getAsJsonArray().contains(new com.google.gson.JsonPrimitive(foodId))) {
                JsonObject feed = s.feed(id);
                all.add(obj("recipe_id", id, "recipe_title", feed.get("title").getAsString(), "recipe_img", feed.get("icon").getAsString()));
            }
        }
        JsonArray lists = new JsonArray();
        for (int i = (Math.max(page, 1) - 1) * limit; i < all.size() && lists.size() < limit; i++) {
            lists.add(all.get(i));
        }
        return Resp.json(obj("success", true, "data", obj("lists", lists, "total", all.size())));
    }

    /** A recipe: its title, introduction, the foods it is made with and the seed's steps. */
    private Resp recipe(String recipeId) {
        JsonObject feed = recipeId.startsWith("r") ? s.feed(recipeId) : null;
        if (feed == null) {
            return Resp.json(obj("success", false));
        }
        JsonArray foods = new JsonArray();
        for (JsonElement id : s.meta(recipeId).getAsJsonArray("foods")) {
            JsonObject food = s.feed(id.getAsString());
            foods.add(obj("foodId", id.getAsString(), "foodName", food.get("title").getAsString()));
        }
        JsonObject content = obj("recipeId", recipeId, "recipeTitle", feed.get("title").getAsString(),
                "imageUrl", feed.get("icon").getAsString(), "introduction", feed.get("description").getAsString(),
                "foodItems", foods);
        JsonElement steps = seed.getAsJsonObject("steps").get(recipeId);
        if (steps != null) {
            content.add("steps", steps);
        }
        return Resp.json(obj("success", true, "itemContent", content));
    }

    /** A recipe's steps as the seed holds them, none for an unknown recipe. */
    List<String> steps(String recipeId) {
        JsonElement steps = seed.getAsJsonObject("steps").get(recipeId);
        return steps == null ? new ArrayList<>() : Store.strings(steps.getAsJsonArray());
    }

    private static final int SCENE_PAGE = 3;

    /** Every collection of the seed as a cook of its category. */
    private Resp cookroom() {
        JsonArray lists = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : seed.getAsJsonObject("scenes").entrySet()) {
            JsonObject scene = e.getValue().getAsJsonObject();
            lists.add(obj("scene_id", e.getKey(), "scene_type", "1", "cate_id", scene.get("cate_id").getAsInt(),
                    "cate_name", scene.get("cate_name").getAsString(), "cate_type", scene.get("cate_type").getAsInt(),
                    "title", scene.get("title").getAsString(), "content", scene.get("desc").getAsString(),
                    "img", s.base + "/img/" + e.getKey() + ".png", "icon", s.base + "/img/" + e.getKey() + ".png"));
        }
        return Resp.json(obj("success", true, "lists", lists));
    }

    /** A collection of the seed's scenes: its lists, each with its first items; unknown ones get an empty reply. */
    private Resp scene(String sceneId) {
        JsonObject scene = seed.getAsJsonObject("scenes").getAsJsonObject(sceneId);
        if (scene == null) {
            return Resp.text(200, "application/json; charset=utf-8", "");
        }
        JsonArray lists = new JsonArray();
        for (JsonElement l : scene.getAsJsonArray("lists")) {
            lists.add(sceneList(sceneId, l.getAsJsonObject(), SCENE_PAGE));
        }
        return Resp.json(obj("sceneId", sceneId, "sceneTitle", scene.get("title").getAsString(),
                "sceneDesc", scene.get("desc").getAsString(), "sceneImageUrl", s.base + "/img/" + sceneId + ".png", "lists", lists));
    }

    /** A list's first limit items (GET sceneMore?scene_id=&list_id=&limit=, the list's loadMoreUrl). */
    Resp sceneMore(Req req) {
        JsonObject scene = seed.getAsJsonObject("scenes").getAsJsonObject(req.param("scene_id", ""));
        if (scene != null) {
            for (JsonElement l : scene.getAsJsonArray("lists")) {
                if (l.getAsJsonObject().get("id").getAsString().equals(req.param("list_id", ""))) {
                    return Resp.json(sceneList(req.param("scene_id"), l.getAsJsonObject(), req.intParam("limit", SCENE_PAGE)));
                }
            }
        }
        return Resp.text(200, "application/json; charset=utf-8", "");
    }

    private JsonObject sceneList(String sceneId, JsonObject list, int limit) {
        JsonArray ids = list.getAsJsonArray("items");
        JsonArray items = new JsonArray();
        for (int i = 0; i < ids.size() && i < limit; i++) {
            String id = ids.get(i).getAsString();
            JsonObject feed = s.feed(id);
            boolean food = id.startsWith("f");
            JsonObject content = food
                    ? obj("foodId", id, "foodName", feed.get("title").getAsString())
                    : obj("recipeId", id, "recipeTitle", feed.get("title").getAsString(), "imageUrl", feed.get("icon").getAsString());
            items.add(obj("itemContentType", food ? "1" : "2", "type", food ? 1 : 2, "itemTitle", feed.get("title").getAsString(),
                    "itemDesc", feed.get("description").getAsString(), "imageUrl", feed.get("icon").getAsString(), "itemContent", content));
        }
        return obj("listId", list.get("id").getAsString(), "listTitle", list.get("title").getAsString(),
                "listDescription", list.get("desc").getAsString(), "total", ids.size(), "items", items,
                "loadMoreUrl", s.base + "/v61/legacy/sceneMore?scene_id=" + sceneId + "&list_id=" + list.get("id").getAsString()
                        + "&limit=" + (limit + SCENE_PAGE));
    }
}
