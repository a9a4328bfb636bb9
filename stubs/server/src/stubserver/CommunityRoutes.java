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
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy ApiClient requests of the group posts, on the seed of stubs/server/data/community.json:
 * a post written by the caller is stored (sendGroupActive), a post is read with its likes and
 * comments (getActiveDetail, the caller's own comments marked deletable), comments are added,
 * replied to and deleted by their author (sendComment, deleteComment), a like counts once per user
 * (zanActive), and a post or comment can be reported (reportContent). Replies are the bare JSON of
 * the model classes.
 */
public final class CommunityRoutes {

    /** What the community requests stored, per stand-in instance. */
    static final class Data {
        final List<JsonObject> activities = new ArrayList<>();
        final List<JsonObject> reports = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    private final Store s;
    private final Data d;

    private CommunityRoutes(Store store, Data data) {
        this.s = store;
        this.d = data;
    }

    /** The routes over the data of this stand-in instance (the seed is read on first use). */
    static synchronized CommunityRoutes of(Store store) {
        Data data = DATA.get(store);
        if (data == null) {
            data = new Data();
            try {
                String text = new String(Files.readAllBytes(Store.DATA_DIR.resolve("community.json")),
                        StandardCharsets.UTF_8).replace("{base}", store.base);
                for (JsonElement e : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("activities")) {
                    data.activities.add(e.getAsJsonObject());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            DATA.put(store, data);
        }
        return new CommunityRoutes(store, data);
    }

    /** The texts of the comments on a post, oldest first (for tests). */
    public static synchronized List<String> commentTexts(long activityId) {
        List<String> texts = new ArrayList<>();
        JsonObject a = of(StubServer.store()).activity(activityId);
        if (a != null) {
            for (JsonElement c : a.getAsJsonArray("comments")) {
                texts.add(c.getAsJsonObject().get("comment").getAsString());
            }
        }
        return texts;
    }

    /** How many users like a post (for tests). */
    public static synchronized int likes(long activityId) {
        return of(StubServer.store()).activity(activityId).getAsJsonArray("zans").size();
    }

    /** The id of the latest post with this text, or 0 (for tests). */
    public static synchronized long postId(String text) {
        long id = 0;
        for (JsonObject a : of(StubServer.store()).d.activities) {
            if (a.get("activity").getAsString().equals(text)) {
                id = a.get("activity_id").getAsLong();
            }
        }
        return id;
    }

    Resp handle(String method, Req req) {
        synchronized (CommunityRoutes.class) {
            switch (method) {
                case "sendGroupActive": return sendActive(req);
                case "getActiveDetail": return detail(req);
                case "sendComment": return sendComment(req);
                case "deleteComment": return deleteComment(req);
                case "zanActive": return zan(req);
                case "reportContent": return report(req);
                default: return null;
            }
        }
    }

    private Account caller(Req req) {
        return s.byToken(req.header("Authorization"));
    }

    private static long seconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject data(Req req) {
        try {
            return JsonParser.parseString(req.param("data", "{}")).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static long longOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    private static String textOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    JsonObject activity(long id) {
        for (JsonObject a : d.activities) {
            if (a.get("activity_id").getAsLong() == id) {
                return a;
            }
        }
        return null;
    }

    private Resp sendActive(Req req) {
        Account a = caller(req);
        String content = textOf(data(req), "activity");
        if (a == null || content.isEmpty()) {
            return Resp.json(obj("success", false));
        }
        JsonObject post = obj("activity_id", s.newId(), "user_id", a.uid, "nickname", a.name, "avatar", a.headImg,
                "dtc", seconds(), "activity", content, "keeping", 1, "zans", new JsonArray(), "comments", new JsonArray());
        d.activities.add(post);
        return Resp.json(obj("success", true, "getActivityById", view(post, a)));
    }

    /** A post as the viewer sees it: counts, whether they liked it, their comments deletable. */
    private JsonObject view(JsonObject post, Account viewer) {
        JsonObject v = post.deepCopy();
        JsonArray zans = post.getAsJsonArray("zans");
        v.addProperty("zan", zans.size());
        v.addProperty("comment", post.getAsJsonArray("comments").size());
        int isZan = 0;
        for (JsonElement z : zans) {
            if (viewer != null && longOf(z.getAsJsonObject(), "user_id") == viewer.uid) {
                isZan = 1;
            }
        }
        v.addProperty("isZan", isZan);
        for (JsonElement c : v.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject();
            comment.addProperty("isDelete", viewer != null && longOf(comment, "user_id") == viewer.uid);
        }
        return v;
    }

    private Resp detail(Req req) {
        JsonObject post = activity(req.intParam("activity_id", 0));
        if (post == null) {
            return Resp.json(obj("success", false));
        }
        return Resp.json(obj("success", true, "getActivityById", view(post, caller(req))));
    }

    private Resp sendComment(Req req) {
        Account a = caller(req);
        JsonObject sent = data(req);
        JsonObject post = activity(longOf(sent, "activityId"));
        String text = textOf(sent, "comment").trim();
        if (a == null || post == null || text.isEmpty() || text.length() > 2000) {
            return Resp.json(obj("success", true, "data", false));
        }
        JsonObject c = obj("comment_id", s.newId(), "user_id", a.uid, "nickname", a.name, "avatar", a.headImg,
                "comment", text, "dtc", seconds());
        if (!textOf(sent, "reply_to_nickname").isEmpty()) {
            c.addProperty("reply_to_user_id", longOf(sent, "reply_to_user_id"));
            c.addProperty("reply_to_nickname", textOf(sent, "reply_to_nickname"));
        }
        post.getAsJsonArray("comments").add(c);
        return Resp.json(obj("success", true, "data", true));
    }

    private Resp deleteComment(Req req) {
        Account a = caller(req);
        long id = longOf(data(req), "comment_id");
        for (JsonObject post : d.activities) {
            JsonArray comments = post.getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (longOf(c, "comment_id") == id) {
                    boolean mine = a != null && longOf(c, "user_id") == a.uid;
                    if (mine) {
                        comments.remove(i);
                    }
                    return Resp.json(obj("success", true, "data", mine));
                }
            }
        }
        return Resp.json(obj("success", true, "data", false));
    }

    private Resp zan(Req req) {
        Account a = caller(req);
        JsonObject post = activity(req.intParam("activity_id", 0));
        if (a == null || post == null) {
            return Resp.json(obj("success", false));
        }
        JsonArray zans = post.getAsJsonArray("zans");
        for (JsonElement z : zans) {
            if (longOf(z.getAsJsonObject(), "user_id") == a.uid) {
                return Resp.json(obj("success", true, "data", false));
            }
        }
        zans.add(obj("zan_id", s.newId(), "user_id", a.uid, "nickname", a.name, "dtc", seconds()));
        return Resp.json(obj("success", true, "data", true));
    }

    private Resp report(Req req) {
        Account a = caller(req);
        if (a == null) {
            return Resp.json(obj("success", false));
        }
        d.reports.add(obj("uid", a.uid, "type", req.intParam("type", 0), "id", req.param("id", "")));
        return Resp.json(obj("success", true, "data", true));
    }
}
