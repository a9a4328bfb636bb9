package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import com.google.gson.JsonArray;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import stubserver.StubServer.Resp;

/**
 * The legacy ApiClient requests of the home's almanac and picture magazine, on the seed of
 * stubs/server/data/almanac.json: the magazine is the one of the latest issue that has come out
 * by the day of the request; the almanac board of the day holds three dos and two don'ts taken in
 * turn from the seed's lists by the day of the year, and those for the person's age group (under
 * 12, 60 and over, from the birthday sent) besides; the curated lists are the seed's items of the
 * type asked (0: all, as "operationList", else as "lists"), paged by p and limit. Replies are the
 * bare JSON of the model classes.
 */
final class HomeRoutes {
    private final JsonObject seed;

    HomeRoutes(Store store) {
        try {
            String text = new String(Files.readAllBytes(Store.DATA_DIR.resolve("almanac.json")), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", store.base)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("almanac seed not read", e);
        }
    }

    Resp handle(String method, Req req) {
        switch (method) {
            case "getMagazine": return magazine(LocalDate.now());
            case "getOperationList": return operations(req.intParam("type", 0), Math.max(1, req.intParam("p", 1)),
                    Math.max(1, req.intParam("limit", 10)));
            case "getYijiBoard": return board(LocalDate.now(), req.param("birthday", ""));
            default: return null;
        }
    }

    /** {"ImageList": ...} of the latest issue out by the day; {} before the first. */
    private Resp magazine(LocalDate day) {
        JsonObject latest = null;
        for (JsonElement e : seed.getAsJsonArray("magazines")) {
            JsonObject issue = e.getAsJsonObject();
            if (!LocalDate.parse(issue.get("from").getAsString()).isAfter(day)) {
                latest = issue;
            }
        }
        JsonObject root = new JsonObject();
        if (latest != null) {
            root.add("ImageList", latest.get("ImageList"));
        }
        return Resp.json(root);
    }

    /** YijiBoardData of the day for a person born on birthday (yyyyMMdd as the app keeps it; else an adult). */
    private Resp board(LocalDate day, String birthday) {
        String group = "adult";
        if (birthday.matches("\\d{8}")) {
            int age = Period.between(LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE), day).getYears();
            group = age < 12 ? "child" : age >= 60 ? "elder" : "adult";
        }
        JsonObject seedBoard = seed.getAsJsonObject("board");
        JsonObject board = new JsonObject();
        for (String key : new String[]{"city", "cityPinyin", "title_img", "bg_img"}) {
            board.add(key, seedBoard.get(key));
        }
        JsonObject yiji = new JsonObject();
        yiji.add("1", entries(seedBoard.getAsJsonArray("yi"), 3, day.getDayOfYear(), group));
        yiji.add("2", entries(seedBoard.getAsJsonArray("ji"), 2, day.getDayOfYear(), group));
        board.add("yiji", yiji);
        return Resp.json(board);
    }

    /** count entries for all, in turn from the day's place in the list, then those of the group. */
    private static JsonArray entries(JsonArray pool, int count, int dayOfYear, String group) {
        JsonArray general = new JsonArray();
        JsonArray result = new JsonArray();
        for (JsonElement e : pool) {
            String forGroup = e.getAsJsonObject().get("for").getAsString();
            if (forGroup.equals("all")) {
                general.add(e);
            } else if (forGroup.equals(group)) {
                result.add(entry(e.getAsJsonObject()));
            }
        }
        JsonArray picked = new JsonArray();
        for (int i = 0; i < count && i < general.size(); i++) {
            picked.add(entry(general.get((dayOfYear + i) % general.size()).getAsJsonObject()));
        }
        picked.addAll(result);
        return picked;
    }

    private static JsonObject entry(JsonObject e) {
        JsonObject o = new JsonObject();
        o.add("title", e.get("title"));
        o.add("desc", e.get("desc"));
        return o;
    }

    /** A page of the curated items of the type (0 for all kinds). */
    private Resp operations(int type, int page, int limit) {
        JsonArray matching = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("operations")) {
            JsonObject item = e.getAsJsonObject();
            if (type == 0 || item.get("type").getAsInt() == type) {
                matching.add(item);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < matching.size() && i < page * limit; i++) {
            items.add(matching.get(i));
        }
        JsonObject root = new JsonObject();
        root.addProperty("success", true);
        root.addProperty("total", matching.size());
        root.add(type == 0 ? "operationList" : "lists", items);
        return Resp.json(root);
    }
}
