package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy notification requests of the old notification screens, on the notices the JSON API
 * stored (likes and replies to the caller's comments) and the caller's orders:
 * getNotificationList (NotificationDetailRoot: the caller's notices, newest first, limit of them
 * older than notice last_id, or page from 1 when page is sent; the notices answered count as read)
 * and fetchNotifications (UserNotificationRoot: an "order" notification for each order the caller
 * placed, and one for each notice, newest first). Legacy action types: 5 a reply to the comment, 7 a
 * like of it.
 */
final class NoticeRoutes {
    private NoticeRoutes() {
    }

    static Resp handle(Store s, String method, Req req) {
        switch (method) {
            case "getNotificationList": return notificationList(s, req);
            case "fetchNotifications": return userNotifications(s, req);
            default: return null;
        }
    }

    private static Account caller(Store s, Req req) {
        return s.byToken(req.header("Authorization"));
    }

    private static List<JsonObject> noticesOf(Store s, Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = s.notices.size() - 1; i >= 0; i--) {
            if (s.notices.get(i).get("uid").getAsInt() == a.uid) {
                list.add(s.notices.get(i));
            }
        }
        return list;
    }

    private static Resp notificationList(Store s, Req req) {
        Account a = caller(s, req);
        if (a == null) {
            return Resp.json(obj("success", false));
        }
        int limit = Math.max(1, req.intParam("limit", 10));
        long lastId = req.intParam("last_id", 0);
        int skip = (Math.max(1, req.intParam("page", 1)) - 1) * limit;
        JsonArray notices = new JsonArray();
        for (JsonObject n : noticesOf(s, a)) {
            long id = Long.parseLong(n.get("notice_id").getAsString());
            if (lastId > 0 && id >= lastId || skip-- > 0) {
                continue;
            }
            if (notices.size() == limit) {
                break;
            }
            JsonObject feed = s.feed(n.get("server_id").getAsString());
            boolean reply = n.get("action_type").getAsInt() == 1; // the JSON API's 1 reply, 2 like of a comment
            notices.add(obj("is_discuss", reply ? 1 : 0, "notice_id", id,
                    "uid", String.valueOf(a.uid), "method_id", n.get("server_id").getAsString(),
                    "method_name", n.get("method_name").getAsString(), "method_type", String.valueOf(n.get("cate").getAsInt()),
                    "action_type", reply ? 5 : 7, "time", Long.parseLong(n.get("time").getAsString()),
                    "nickname", n.get("nickname").getAsString(), "head_img", n.get("head_img").getAsString(),
                    "comment_content", n.get("comment_content").getAsString(), "is_valid", feed == null ? 0 : 1,
                    "is_read", n.get("read").getAsBoolean() ? 1 : 0));
            n.addProperty("read", true);
        }
        JsonObject root = obj("success", true);
        root.add("notices", notices);
        return Resp.json(root);
    }

    private static Resp userNotifications(Store s, Req req) {
        Account a = caller(s, req);
        if (a == null) {
            return Resp.json(obj("status", "0", "message", "请先登录"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : s.orders) {
            if (o.get("uid").getAsInt() == a.uid) {
                JsonObject feed = s.feed(o.get("goods_id").getAsString());
                String goods = feed == null ? o.get("goods_id").getAsString() : feed.get("title").getAsString();
                list.add(obj("uid", String.valueOf(a.uid), "title", "订单通知", "type", "order", "status", "1",
                        "content", "您的订单「" + goods + "」×" + o.get("num").getAsInt() + "已提交",
                        "contentId", o.get("order_id").getAsString(), "updateTime", o.get("time").getAsString()));
            }
        }
        for (JsonObject n : noticesOf(s, a)) {
            String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new java.util.Date(Long.parseLong(n.get("time").getAsString()) * 1000));
            list.add(obj("uid", String.valueOf(a.uid), "title", n.get("nickname").getAsString()
                            + (n.get("action_type").getAsInt() == 1 ? "回复了你" : "赞了你"), "type", "comment",
                    "status", n.get("read").getAsBoolean() ? "0" : "1", "content", n.get("comment_content").getAsString(),
                    "contentId", n.get("server_id").getAsString(), "updateTime", time));
        }
        list.sort((x, y) -> y.get("updateTime").getAsString().compareTo(x.get("updateTime").getAsString()));
        JsonArray notification = new JsonArray();
        list.forEach(notification::add);
        JsonObject root = obj("status", "1", "message", "", "uid", String.valueOf(a.uid));
        root.add("notification", notification);
        return Resp.json(root);
    }
}
