package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A user of the stand-in: a login account (guest by imei, or registered by phone, email or WeChat)
 * or a family member of one (parentId set). toJson gives the app's entity.user.User keys.
 */
final class Account {
    final int uid;
    int parentId;
    int level;
    String imei = "";
    String tel = "";
    String email = "";
    String country = "+86";
    /** hashTwice(password), null when the account has none (guest, SMS or WeChat only). */
    String passwordHash;
    String openId;
    String name = "";
    int gender;
    String birth = "0";
    String headImg = "";
    String defaultImg = "";
    String tizhi = "N";
    String examResult = "";
    String testTime = "";
    String healthResult = "";
    String healthType = "";
    String province = "";
    String city = "";
    String diseases = "";
    final Set<Integer> interests = new LinkedHashSet<>();
    final String addTime;

    Account(int uid, String addTime) {
        this.uid = uid;
        this.addTime = addTime;
    }

    boolean isRegistered() {
        return level > 0;
    }

    boolean hasTel() {
        return tel != null && tel.matches("[0-9]+");
    }

    /** The User JSON; family lists the members when this is a login account. */
    JsonObject toJson(Iterable<Account> family) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("name", name);
        o.addProperty("card", "");
        o.addProperty("gender", gender);
        o.addProperty("birth", birth);
        o.addProperty("parent_id", String.valueOf(parentId));
        o.addProperty("headimg", headImg);
        o.addProperty("default", defaultImg);
        o.addProperty("hasTizhi", tizhi != null && !tizhi.isEmpty() && !"N".equals(tizhi));
        o.addProperty("tizhi", tizhi);
        o.addProperty("examresult", examResult);
        o.addProperty("test_time", testTime);
        o.addProperty("health_result", healthResult);
        o.addProperty("health_type", healthType);
        o.addProperty("isSelect", false);
        o.addProperty("tel", hasTel() ? tel : "0");
        o.addProperty("level", level);
        o.addProperty("status", 1);
        o.addProperty("province", province);
        o.addProperty("city", city);
        o.addProperty("openid", "");
        o.addProperty("comment_js", "");
        o.addProperty("interest", join(interests));
        o.addProperty("diseases", diseases);
        o.addProperty("addtime", addTime);
        o.addProperty("uname", hasTel() ? tel : (email.isEmpty() ? name : email));
        if (family != null) {
            JsonArray relation = new JsonArray();
            for (Account member : family) {
                relation.add(member.toJson(null));
            }
            o.add("relation", relation);
        }
        return o;
    }

    static String join(Iterable<?> values) {
        StringBuilder s = new StringBuilder();
        for (Object v : values) {
            if (s.length() > 0) {
                s.append(',');
            }
            s.append(v);
        }
        return s.toString();
    }
}
