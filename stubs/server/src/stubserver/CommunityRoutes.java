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
 * (zanActive), and a post or comment can be reported (reportContent). Picture activities: the
 * activity, its pictures newest, hottest (most liked) or the caller's own first, paged by p and
 * limit; an upload allowed while the caller has pictures left (max_per_user), a picture deleted by
 * its owner, a picture's detail with its likes and comments, comments added and deleted by their
 * author, a like counted once per user. Topics: pages of topics older than last_pubdate with their
 * votes (getTopicList, getTopicVote); the vote page (getVoteUrl) casts the option it is opened
 * with, once per user, and shows the shares. The old article pages' likes: one per user, taken back
 * by unliking (getLikes, likeArticle, unlikeArticle). Replies are the bare JSON of the model classes.
 */
public final class CommunityRoutes {

    /** What the community requests stored, per stand-in instance. */
    static final class Data {
        final List<JsonObject> activities = new ArrayList<>();
        final List<JsonObject> pictureActivities = new ArrayList<>();
        final List<JsonObject> pictures = new ArrayList<>();
        final List<JsonObject> topics = new ArrayList<>();
        /** Votes cast: uid, vote_id, option_id. */
        final List<JsonObject> votes = new ArrayList<>();
        /** Article id -> the uids that like it. */
        final Map<String, List<Integer>> articleLikes = new java.util.HashMap<>();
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
                JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
                for (JsonElement e : seed.getAsJsonArray("activities")) {
                    data.activities.add(e.getAsJsonObject());
                }
                for (JsonElement e : seed.getAsJsonArray("picture_activities")) {
                    data.pictureActivities.add(e.getAsJsonObject());
                }
                for (JsonElement e : seed.getAsJsonArray("pictures")) {
                    data.pictures.add(e.getAsJsonObject());
                }
                for (JsonElement e : seed.getAsJsonArray("topics")) {
                    data.topics.add(e.getAsJsonObject());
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
                case "deleteComment": return data(req).has("imgId") ? deletePictureComment(req) : deleteComment(req);
                case "zanActive": return zan(req);
                case "reportContent": return report(req);
                case "getBusinessActivity": return pictureActivity(req);
                case "getPictures": return pictures(req);
                case "getPicturePermission": return permission(req);
                case "uploadPicture": return upload(req);
                case "deletePicture": return deletePicture(req);
                case "getPictureDetail": return pictureDetail(req);
                case "addComment": return addPictureComment(req);
                case "zanPicture": return zanPicture(req);
                case "getTopicList": return topicList(req);
                case "getTopicVote": return topicVote(req);
                case "getLikes": return likes(req);
                case "likeArticle": return likeArticle(req, true);
                case "unlikeArticle": return likeArticle(req, false);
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

    // ---- picture activities

    /** How many pictures the activity has (for tests). */
    public static synchronized int pictureCount(int activityId) {
        int n = 0;
        for (JsonObject p : of(StubServer.store()).d.pictures) {
            if (p.get("activity_id").getAsInt() == activityId) {
                n++;
            }
        }
        return n;
    }

    /** How many users like a picture (for tests). */
    public static synchronized int pictureLikes(int imgId) {
        return of(StubServer.store()).picture(imgId).getAsJsonArray("zans").size();
    }

    /** The texts of the comments on a picture (for tests). */
    public static synchronized List<String> pictureCommentTexts(int imgId) {
        List<String> texts = new ArrayList<>();
        for (JsonElement c : of(StubServer.store()).picture(imgId).getAsJsonArray("comments")) {
            texts.add(c.getAsJsonObject().get("content").getAsString());
        }
        return texts;
    }

    private JsonObject pictureActivityOf(int id) {
        for (JsonObject a : d.pictureActivities) {
            if (a.get("id").getAsInt() == id) {
                return a;
            }
        }
        return null;
    }

    JsonObject picture(int imgId) {
        for (JsonObject p : d.pictures) {
            if (p.get("img_id").getAsInt() == imgId) {
                return p;
            }
        }
        return null;
    }

    private static boolean mine(JsonObject o, String key, Account viewer) {
        return viewer != null && String.valueOf(viewer.uid).equals(o.get(key).getAsString());
    }

    private static boolean likedBy(JsonObject picture, Account viewer) {
        for (JsonElement z : picture.getAsJsonArray("zans")) {
            if (mine(z.getAsJsonObject(), "uid", viewer)) {
                return true;
            }
        }
        return false;
    }

    /** A picture as the viewer sees it in the list. */
    private static JsonObject pictureView(JsonObject p, Account viewer) {
        return obj("img_id", p.get("img_id").getAsInt(), "img_url", p.get("img_url").getAsString(),
                "zan_num", p.getAsJsonArray("zans").size(), "comment_num", p.getAsJsonArray("comments").size(),
                "zan_status", likedBy(p, viewer) ? 1 : 0, "head_img", p.get("head_img").getAsString(),
                "datetime", p.get("datetime").getAsString(), "uname", p.get("uname").getAsString(),
                "uid", p.get("uid").getAsString(), "flag", mine(p, "uid", viewer) ? 1 : 0);
    }

    private Resp pictureActivity(Req req) {
        JsonObject a = pictureActivityOf(req.intParam("activity_id", 0));
        if (a == null) {
            return Resp.json(obj("success", false));
        }
        JsonObject activity = a.deepCopy();
        activity.remove("max_per_user");
        return Resp.json(obj("success", true, "activity", activity));
    }

    private Resp pictures(Req req) {
        Account viewer = caller(req);
        int activityId = req.intParam("activity_id", 0);
        int order = req.intParam("order", 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : d.pictures) {
            if (p.get("activity_id").getAsInt() == activityId && (order != 3 || mine(p, "uid", viewer))) {
                list.add(p);
            }
        }
        if (order == 2) {
            list.sort((x, y) -> y.getAsJsonArray("zans").size() - x.getAsJsonArray("zans").size());
        } else {
            list.sort((x, y) -> y.get("datetime").getAsString().compareTo(x.get("datetime").getAsString()));
        }
        JsonArray page = new JsonArray();
        for (JsonObject p : Store.page(list, Math.max(1, req.intParam("p", 1)), Math.max(1, req.intParam("limit", 20)))) {
            page.add(pictureView(p, viewer));
        }
        return Resp.json(obj("success", true, "list", page));
    }

    /** Pictures the caller may still upload to the activity. */
    private int left(JsonObject activity, Account a) {
        int mine = 0;
        for (JsonObject p : d.pictures) {
            if (p.get("activity_id").getAsInt() == activity.get("id").getAsInt() && mine(p, "uid", a)) {
                mine++;
            }
        }
        return Math.max(0, activity.get("max_per_user").getAsInt() - mine);
    }

    private JsonObject permissionOf(JsonObject activity, Account a) {
        if (a == null) {
            return obj("success", true, "flag", 0, "img_num", 0, "alert_info", "登录后才能上传照片");
        }
        int left = left(activity, a);
        return obj("success", true, "flag", 1, "img_num", left,
                "alert_info", left == 0 ? "每人最多上传" + activity.get("max_per_user").getAsInt() + "张" : "");
    }

    private Resp permission(Req req) {
        JsonObject activity = pictureActivityOf(req.intParam("activity_id", 0));
        if (activity == null) {
            return Resp.json(obj("success", false));
        }
        return Resp.json(permissionOf(activity, caller(req)));
    }

    private Resp upload(Req req) {
        Account a = caller(req);
        JsonObject activity = pictureActivityOf(req.intParam("activity_id", 0));
        if (a == null || activity == null || req.files.get("img") == null || left(activity, a) == 0) {
            return Resp.json(obj("success", false));
        }
        int id = s.newId();
        d.pictures.add(obj("img_id", id, "activity_id", activity.get("id").getAsInt(), "uid", String.valueOf(a.uid),
                "uname", a.name, "head_img", a.headImg, "img_url", s.base + "/img/p" + id + ".png",
                "datetime", Store.now(), "zans", new JsonArray(), "comments", new JsonArray()));
        return Resp.json(permissionOf(activity, a));
    }

    private Resp deletePicture(Req req) {
        Account a = caller(req);
        JsonObject p = picture(req.intParam("img_id", 0));
        if (p == null || !mine(p, "uid", a)) {
            return Resp.json(obj("success", false));
        }
        d.pictures.remove(p);
        return Resp.json(obj("success", true));
    }

    private Resp pictureDetail(Req req) {
        Account viewer = caller(req);
        JsonObject p = picture(req.intParam("img_id", 0));
        if (p == null) {
            return Resp.json(obj("success", false));
        }
        JsonObject v = pictureView(p, viewer);
        v.addProperty("success", true);
        v.add("zan_users", p.getAsJsonArray("zans").deepCopy());
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement c : p.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject().deepCopy();
            comment.addProperty("flag", mine(comment, "source_uid", viewer) ? 1 : 0);
            all.add(comment);
        }
        JsonArray comments = new JsonArray();
        for (JsonObject c : Store.page(all, Math.max(1, req.intParam("p", 1)), Math.max(1, req.intParam("limit", 100)))) {
            comments.add(c);
        }
        v.add("comment", comments);
        return Resp.json(v);
    }

    private Resp addPictureComment(Req req) {
        Account a = caller(req);
        JsonObject sent = data(req);
        JsonObject p = picture((int) longOf(sent, "imgId"));
        String text = textOf(sent, "content").trim();
        if (a == null || p == null || text.isEmpty()) {
            return Resp.json(obj("success", false));
        }
        p.getAsJsonArray("comments").add(obj("comment_id", s.newId(), "datetime", Store.now(), "content", text,
                "source_uid", a.uid, "source_uname", a.name, "source_headimg", a.headImg));
        return Resp.json(obj("success", true));
    }

    private Resp deletePictureComment(Req req) {
        Account a = caller(req);
        JsonObject sent = data(req);
        // the comment as the detail listed it: its picture is not named in it
        for (JsonObject p : d.pictures) {
            JsonArray comments = p.getAsJsonArray("comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (longOf(c, "comment_id") == longOf(sent, "comment_id") && mine(c, "source_uid", a)) {
                    comments.remove(i);
                    return Resp.json(obj("success", true));
                }
            }
        }
        return Resp.json(obj("success", false));
    }

    private Resp zanPicture(Req req) {
        Account a = caller(req);
        JsonObject p = picture(req.intParam("img_id", 0));
        if (a == null || p == null) {
            return Resp.json(obj("success", false));
        }
        if (!likedBy(p, a)) {
            p.getAsJsonArray("zans").add(obj("uid", String.valueOf(a.uid), "uname", a.name, "zanId", s.newId()));
        }
        return Resp.json(obj("success", true));
    }

    // ---- topics and their votes

    /** The votes cast in a vote, seeded ones included (for tests). */
    public static synchronized int voteCount(int voteId) {
        CommunityRoutes r = of(StubServer.store());
        return r.counterVote(r.topicByVote(voteId));
    }

    private JsonObject topicByVote(int voteId) {
        for (JsonObject t : d.topics) {
            if (t.get("vote_id").getAsInt() == voteId) {
                return t;
            }
        }
        return null;
    }

    private int votesFor(int voteId, int optionId) {
        int n = 0;
        for (JsonObject v : d.votes) {
            if (v.get("vote_id").getAsInt() == voteId && v.get("option_id").getAsInt() == optionId) {
                n++;
            }
        }
        return n;
    }

    private int counterVote(JsonObject topic) {
        int n = 0;
        for (JsonElement o : topic.getAsJsonArray("options")) {
            JsonObject option = o.getAsJsonObject();
            n += option.get("seed_votes").getAsInt() + votesFor(topic.get("vote_id").getAsInt(), option.get("option_id").getAsInt());
        }
        return n;
    }

    private int votedOption(int voteId, Account a) {
        for (JsonObject v : d.votes) {
            if (a != null && v.get("vote_id").getAsInt() == voteId && v.get("uid").getAsInt() == a.uid) {
                return v.get("option_id").getAsInt();
            }
        }
        return 0;
    }

    /** A topic's vote as the viewer sees it: each option's share in whole percent. */
    private JsonObject topicView(JsonObject topic, Account viewer) {
        int voteId = topic.get("vote_id").getAsInt();
        int total = counterVote(topic);
        JsonArray options = new JsonArray();
        for (JsonElement o : topic.getAsJsonArray("options")) {
            JsonObject option = o.getAsJsonObject();
            int count = option.get("seed_votes").getAsInt() + votesFor(voteId, option.get("option_id").getAsInt());
            options.add(obj("option_id", option.get("option_id").getAsInt(), "option", option.get("option").getAsString(),
                    "percent", String.valueOf(total == 0 ? 0 : Math.round(100f * count / total))));
        }
        return obj("article_id", topic.get("article_id").getAsInt(), "vote_id", voteId,
                "title", topic.get("title").getAsString(), "pubdate", topic.get("pubdate").getAsLong(),
                "counter_vote", total, "voted_option_id", votedOption(voteId, viewer), "options", options);
    }

    private Resp topicList(Req req) {
        Account viewer = caller(req);
        String last = req.param("last_pubdate", "");
        long before = last.isEmpty() ? Long.MAX_VALUE : Long.parseLong(last);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject t : d.topics) {
            if (t.get("pubdate").getAsLong() < before) {
                older.add(t);
            }
        }
        older.sort((x, y) -> Long.compare(y.get("pubdate").getAsLong(), x.get("pubdate").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject t : older.subList(0, Math.min(older.size(), Math.max(0, req.intParam("count", 10))))) {
            list.add(topicView(t, viewer));
        }
        return Resp.json(obj("success", true, "topiclist", list));
    }

    private Resp topicVote(Req req) {
        JsonObject topic = topicByVote(req.intParam("vote_id", 0));
        if (topic == null) {
            return Resp.json(obj("success", false));
        }
        return Resp.json(obj("success", true, "topicvote", topicView(topic, caller(req))));
    }

    /** The vote page of a topic: opened with an option (type), it casts the user's vote once. */
    Resp votePage(Req req) {
        synchronized (CommunityRoutes.class) {
            JsonObject topic = null;
            for (JsonObject t : d.topics) {
                if (String.valueOf(t.get("article_id").getAsInt()).equals(req.param("scene_id", ""))) {
                    topic = t;
                }
            }
            if (topic == null) {
                return null;
            }
            Account a;
            try {
                a = s.accounts.get(Integer.parseInt(req.param("uid", "")));
            } catch (NumberFormatException e) {
                a = null;
            }
            int voteId = topic.get("vote_id").getAsInt();
            int option = req.intParam("type", 0);
            boolean known = false;
            for (JsonElement o : topic.getAsJsonArray("options")) {
                known |= o.getAsJsonObject().get("option_id").getAsInt() == option;
            }
            if (a != null && known && votedOption(voteId, a) == 0) {
                d.votes.add(obj("uid", a.uid, "vote_id", voteId, "option_id", option));
            }
            JsonObject view = topicView(topic, a);
            StringBuilder body = new StringBuilder("<h1>").append(topic.get("title").getAsString()).append("</h1><ul>");
            for (JsonElement o : view.getAsJsonArray("options")) {
                JsonObject shown = o.getAsJsonObject();
                body.append("<li>").append(shown.get("option").getAsString()).append(" ")
                        .append(shown.get("percent").getAsString()).append("%</li>");
            }
            body.append("</ul><p>").append(view.get("counter_vote").getAsInt()).append("人参与</p>");
            return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
        }
    }

    // ---- likes of the old article pages

    private Resp likes(Req req) {
        Account a = caller(req);
        String id = req.param("article_id", "");
        List<Integer> uids = d.articleLikes.getOrDefault(id, new ArrayList<>());
        return Resp.json(obj("articleId", id, "likes", String.valueOf(uids.size()),
                "amILiked", a != null && uids.contains(a.uid) ? "1" : "0"));
    }

    /** A user's like of an article counts once; unliking takes it back. */
    private Resp likeArticle(Req req, boolean like) {
        Account a = caller(req);
        if (a == null) {
            return Resp.json(obj("success", false));
        }
        List<Integer> uids = d.articleLikes.computeIfAbsent(req.param("article_id", ""), k -> new ArrayList<>());
        uids.remove(Integer.valueOf(a.uid));
        if (like) {
            uids.add(a.uid);
        }
        return Resp.json(obj("success", true, "likes", String.valueOf(uids.size())));
    }
}
