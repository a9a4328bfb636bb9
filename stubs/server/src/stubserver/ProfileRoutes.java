package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy getUserProfile request of a user's public profile (ProfileActivity), on what the
 * stand-in stored: the account of uid (name, head image, gender, constitution, level, when it
 * joined) and one page (offset, limit) of one kind of its posts, newest first: type 1 its method
 * ratings (publishComment), type 2 its challenges (the methods it checked in with
 * submitTaskResult, the days kept counted from its check-ins), type 3 its discussions of
 * commodities (replyDiscuss). A method no longer served is_valid "0". An unknown uid answers success false. Bare JSON of UserProfileRoot.
 */
final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static Resp handle(Store s, Req req) {
        Account a = s.accounts.get(req.intParam("uid", 0));
        if (a == null) {
            return Resp.json(obj("success", false));
        }
        List<JsonObject> comments = new ArrayList<>();
        List<JsonObject> challenges;
        synchronized (s.care) {
            for (JsonObject r : s.care.ratings) {
                if (r.get("uid").getAsInt() == a.uid) {
                    JsonObject c = r.deepCopy();
                    c.addProperty("star", r.get("star").getAsString());
                    c.addProperty("time", seconds(r.get("time").getAsString()));
                    c.addProperty("method_name", methodName(s, r.get("method_id").getAsString()));
                    c.addProperty("is_valid", s.feed(r.get("method_id").getAsString()) != null ? "1" : "0");
                    comments.add(0, c);
                }
            }
            Map<String, JsonObject> kept = new LinkedHashMap<>();
            for (JsonObject in : s.care.checkIns) {
                if (in.get("uid").getAsInt() == a.uid) {
                    String id = in.get("method_id").getAsString();
                    String day = String.valueOf(in.get("do_time").getAsLong() / 86400);
                    JsonObject c = kept.computeIfAbsent(id, k -> obj("method_id", id, "method_type",
                            in.get("method_type").getAsString(), "method_name", methodName(s, id), "is_valid", s.feed(id) != null ? "1" : "0",
                            "time", in.get("do_time").getAsString(), "days", new JsonArray()));
                    if (!c.getAsJsonArray("days").contains(new com.google.gson.JsonPrimitive(day))) {
                        c.getAsJsonArray("days").add(day);
                    }
                    c.addProperty("insist_days", c.getAsJsonArray("days").size());
                }
            }
            challenges = new ArrayList<>(kept.values());
        }
        java.util.Collections.reverse(challenges);
        List<JsonObject> discusses = new ArrayList<>();
        for (JsonObject d : OwnStoreRoutes.of(s).discussionsBy(a.uid)) {
            JsonObject c = d.deepCopy();
            c.remove("time"); // "刚刚" of the item's list, no date
            discusses.add(c);
        }
        int type = req.intParam("type", 1);
        int offset = Math.max(0, req.intParam("offset", 0));
        int limit = Math.max(1, req.intParam("limit", 10));
        JsonObject root = obj("success", true, "profile", obj("uname", a.name, "head_img", a.headImg,
                "gender", String.valueOf(a.gender), "tizhi", a.tizhi, "user_level", String.valueOf(a.level),
                "user_level_desc", "", "zan_count", 0, "addtime", a.addTime,
                "challenge_total_count", String.valueOf(challenges.size()),
                "discuss_total_count", String.valueOf(discusses.size()),
                "comment_total_count", String.valueOf(comments.size())));
        String key = type == 2 ? "user_challenge" : type == 3 ? "user_discusses" : "user_comments";
        List<JsonObject> all = type == 2 ? challenges : type == 3 ? discusses : comments;
        JsonArray page = new JsonArray();
        for (int i = offset; i < all.size() && i < offset + limit; i++) {
            page.add(all.get(i));
        }
        root.add(key, page);
        return Resp.json(root);
    }

    private static String methodName(Store s, String id) {
        JsonObject feed = s.feed(id);
        return feed != null && feed.has("title") ? feed.get("title").getAsString() : id;
    }

    private static String seconds(String time) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000);
        } catch (ParseException e) {
            return time;
        }
    }
}
