package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import stubserver.StubServer.Resp;

/**
 * The legacy ApiClient requests of the home's almanac and picture magazine, on the seed of
 * stubs/server/data/almanac.json: the magazine is the one of the latest issue that has come out
 * by the day of the request. Replies are the bare JSON of the model classes.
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
}
