package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Resp;

/**
 * The JSON API of the app's ApiService (paths after /v61/{version}/), answering in the envelope
 * {"code","msg","data"}. The caller is the account of the Authorization header (a token this
 * instance issued on login or register), cross-checked with the uid header.
 */
final class ApiRoutes {
    static final int NEED_LOGIN = 400101;
    static final int BAD_TOKEN = 400102;
    static final int BAD_PARAM = 400100;
    static final int BAD_CODE = 400110;
    static final int WECHAT_TAKEN = 400111;
    static final int BAD_RAND = 400112;
    static final int ACCOUNT_EXISTS = 400120;
    static final int NO_ACCOUNT = 400121;
    static final int BAD_PASSWORD = 400122;
    static final int NOT_REGISTERED = 400211;
    static final int NOT_FOUND = 404000;
    static final int PAGE_SIZE = 10;

    private final Store s;

    ApiRoutes(Store store) {
        this.s = store;
    }

    /** The response for an endpoint, or null when the path is not a JSON endpoint. */
    Resp handle(String endpoint, Req req) {
        String e = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
        boolean post = "POST".equals(req.method);
        switch (e) {
            // account
            case "user/getrand": return ok(obj("rand", s.issueRand()));
            case "user/code": return post ? sendCode(req) : null;
            case "user/reg": return post ? register(req) : null;
            case "user/sign_in": return post ? signIn(req) : null;
            case "user/mianmi": return post ? (req.param("code") != null ? mianmiLogin(req) : mianmiCode(req)) : null;
            case "user/resetpassword": return post ? resetPassword(req) : null;
            case "user/weixin": return post ? weixin(req) : null;
            case "user/weibang": return post ? weibang(req) : null;
            case "user/mobile": return post ? bindMobile(req) : null;
            case "user/upmobile": return post ? updateMobile(req) : null;
            case "user/yzlogin": return yzToken(req);
            // profile
            case "user/home": return userHome(req);
            case "user/complete_information": return post ? completeInformation(req) : null;
            case "user/family": return "DELETE".equals(req.method) ? deleteFamily(req) : post ? family(req) : null;
            case "user/diseases": return post ? updateDiseases(req) : ok(s.misc.getAsJsonArray("diseases"));
            case "user/tizhi": return post ? updateTizhi(req) : null;
            case "tizhi/paper": return testPaper(req);
            case "tizhi/test": return post ? submitTest(req) : null;
            case "tag": return interests(req);
            case "tag/subscribe": return post ? subscribe(req) : null;
            case "users1": return users(req);
            // favorites
            case "favorites": return post ? markFavorite(req) : null;
            case "user/favorites": return favorites(req);
            // home, tags, comments, search
            case "home": return req.param("start") != null ? homeFeed(req) : home(req);
            case "tag/list": return tagList(req);
            case "comment/list": return commentList(req);
            case "comment": return post ? createComment(req) : null;
            case "comment/zan": return post ? zanComment(req) : null;
            case "searchall": return post ? searchAll(req) : null;
            case "searchall/hotwords": return hotWords();
            // symptoms, methods
            case "symptom/list": return symptomList();
            case "symptom/detail": return symptomDetail(req.param("harassment_id"), req);
            case "symptom/method": return method(req.param("method_id"), req);
            case "health/detail": return method(req.param("id"), req);
            case "symptom/life": return lifeDetail(req);
            // food
            case "eat/classify": return ok(s.eat.getAsJsonArray("classify"));
            case "eat/list": return eatList(req);
            case "eat/more": return eatMore(req);
            case "eat/search": return searchFeeds(req, 11, 12, 13);
            case "cookroom/detail": return foodDetail(req);
            case "cookroom/getrecipe": return recipes(req);
            case "yisan": return ok(obj("eat", s.eat.getAsJsonObject("daily")));
            // goods, cart, orders, coupons
            case "hfmall/list/classify": return ok(s.goods.getAsJsonObject("classify"));
            case "hfmall/list": return goodsList(req);
            case "hfmall/list/selection": return selectionGoods(req);
            case "hfmall/list/recommend": return recommendGoods(req);
            case "hfmall/search": return searchFeeds(req, 6);
            case "hfmall/shangpin/detail": return goodsDetail(req);
            case "hfmall/cart/join_cart": return post ? joinCart(req) : null;
            case "hfmall/cart/buynow": return post ? buyNow(req) : null;
            case "hfmall/cart/cart_count": return cartCount(req);
            case "hfmall/order": return post ? submitOrder(req) : null;
            case "coupon/new_user": return newUserCoupon(req);
            case "coupon/coupon_count": return couponCount(req);
            case "order/comment_list": return orderGoods(req);
            case "order/comment": return post ? postReview(req) : goodsReviews(req);
            // messages, push, solar terms, release
            case "support/message/unread": return unread(req);
            case "notification": return notices(req);
            case "smart/device": return post ? pushDevice(req) : null;
            case "solar_term": return solarTerm(req);
            case "support/release/last": return ok(s.misc.getAsJsonObject("release"));
            default: return null;
        }
    }

    // ---- envelope helpers

    private static Resp ok(JsonElement data) {
        return Resp.ok(data);
    }

    private static Resp err(int code, String msg) {
        return Resp.error(code, msg);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = String.valueOf(kv[i]);
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    /** A success that logs in a: the user JSON with a new token in the Authorization header. */
    private Resp login(Account a, JsonElement data) {
        return ok(data).header("Authorization", s.issueToken(a));
    }

    /** The calling account, or null when no valid token (or a uid header of another user) came. */
    Account caller(Req req) {
        Account a = s.byToken(req.header("Authorization"));
        String uid = req.header("uid");
        if (a != null && uid != null && !uid.isEmpty() && !uid.equals(String.valueOf(a.uid))) {
            return null;
        }
        return a;
    }

    private Resp needLogin(Req req) {
        String token = req.header("Authorization");
        return token == null || token.isEmpty()
                ? err(NEED_LOGIN, "请先登录")
                : err(BAD_TOKEN, "登录已失效，请重新登录");
    }

    // ---- account

    private Resp sendCode(Req req) {
        String key = req.param("tel", req.param("email"));
        if (key == null || key.isEmpty()) {
            return err(BAD_PARAM, "请输入手机号或邮箱");
        }
        if (!s.useRand(req.param("rand"))) {
            return err(BAD_RAND, "验证失败，请重新获取验证码");
        }
        s.issueCode(key);
        return ok(obj("captchasend", true));
    }

    private Resp register(Req req) {
        if ("0".equals(req.param("user_type", "0")) && req.param("tel") == null) {
            String imei = req.param("imei", "");
            if (imei.isEmpty()) {
                return err(BAD_PARAM, "缺少设备号");
            }
            Account guest = s.guestByImei(imei);
            if (guest == null) {
                guest = s.newAccount();
                guest.imei = imei;
                guest.name = "游客" + guest.uid;
            }
            return login(guest, s.userJson(guest));
        }
        String tel = req.param("tel", "");
        if (!tel.matches("[0-9]+")) {
            return err(BAD_PARAM, "手机号格式不正确");
        }
        if (!s.checkCode(tel, req.param("code"))) {
            return err(BAD_CODE, "验证码错误");
        }
        String hash = recoverHash(req);
        if (hash == null) {
            return err(BAD_PARAM, "密码格式不正确");
        }
        if (s.loginAccount(tel, null) != null) {
            return err(ACCOUNT_EXISTS, "该手机号已注册，请直接登录");
        }
        Account a = caller(req);
        if (a == null || a.isRegistered() || a.parentId != 0) {
            a = s.newAccount();
        }
        a.level = 1;
        a.tel = tel;
        a.country = req.param("country", "+86");
        a.imei = req.param("imei", a.imei);
        a.passwordHash = hash;
        if (a.name.isEmpty() || a.name.startsWith("游客")) {
            a.name = "用户" + tel.substring(Math.max(0, tel.length() - 4));
        }
        return login(a, s.userJson(a));
    }

    private String recoverHash(Req req) {
        try {
            long time = Long.parseLong(req.param("time", "").trim());
            return Crypto.recoverHash(req.param("password"), time * 1000L);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Resp signIn(Req req) {
        Account a = s.loginAccount(req.param("tel"), req.param("email"));
        if (a == null) {
            return err(NO_ACCOUNT, "账号不存在，请先注册");
        }
        if (a.passwordHash == null || !a.passwordHash.equals(req.param("password", "").trim())) {
            return err(BAD_PASSWORD, "账号或密码错误");
        }
        s.mergeGuest(req.param("tourist_id", ""), a);
        return login(a, s.userJson(a));
    }

    /** user/mianmi/ with rand: sends a login code; an unregistered phone answers 400211. */
    private Resp mianmiCode(Req req) {
        String mobile = req.param("mobile", "");
        if (!mobile.matches("[0-9]+")) {
            return err(BAD_PARAM, "手机号格式不正确");
        }
        if (!s.useRand(req.param("rand"))) {
            return err(BAD_RAND, "验证失败，请重新获取验证码");
        }
        s.issueCode(mobile);
        if (s.loginAccount(mobile, null) == null) {
            JsonObject o = new JsonObject();
            o.addProperty("code", NOT_REGISTERED);
            o.addProperty("msg", "该手机号未注册，设置密码即可注册");
            o.add("data", obj("captchasend", true));
            return Resp.json(o);
        }
        return ok(obj("captchasend", true));
    }

    /** user/mianmi/ with code: logs in by SMS code (a new phone gets an account). */
    private Resp mianmiLogin(Req req) {
        String mobile = req.param("mobile", "");
        if (!s.checkCode(mobile, req.param("code"))) {
            return err(BAD_CODE, "验证码错误");
        }
        Account a = s.loginAccount(mobile, null);
        if (a == null) {
            a = s.newAccount();
            a.level = 1;
            a.tel = mobile;
            a.name = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
        a.imei = req.param("imei", a.imei);
        s.mergeGuest(req.param("tourist_id", ""), a);
        return login(a, s.userJson(a));
    }

    private Resp resetPassword(Req req) {
        String tel = req.param("tel");
        String email = req.param("email");
        Account a = s.loginAccount(tel, email);
        if (a == null) {
            return err(NO_ACCOUNT, "账号不存在");
        }
        if (!s.checkCode(tel != null ? tel : email, req.param("code"))) {
            return err(BAD_CODE, "验证码错误");
        }
        String hash = recoverHash(req);
        if (hash == null) {
            return err(BAD_PARAM, "密码格式不正确");
        }
        a.passwordHash = hash;
        return login(a, s.userJson(a));
    }

    private Resp weixin(Req req) {
        String openId = req.param("open_id", "");
        if (openId.isEmpty()) {
            return err(BAD_PARAM, "微信授权失败");
        }
        Account a = s.byOpenId(openId);
        if (a != null) {
            s.mergeGuest(req.param("tourist_id", ""), a);
            return login(a, s.userJson(a));
        }
        JsonObject profile = obj("name", req.param("name", ""), "iconurl", req.param("iconurl", ""),
                "gender", req.param("gender", ""));
        s.wechatProfiles.put(openId, profile);
        // Not bound to a phone yet: the user without a login, carrying the openid to bind.
        JsonObject user = obj("uid", 0, "name", req.param("name", ""), "headimg", req.param("iconurl", ""),
                "level", 0, "tel", "0", "openid", openId);
        return ok(user);
    }

    private Resp weibang(Req req) {
        String openId = req.param("open_id", "");
        String mobile = req.param("mobile", "");
        if (openId.isEmpty() || !mobile.matches("[0-9]+")) {
            return err(BAD_PARAM, "参数错误");
        }
        if (!s.checkCode(mobile, req.param("code"))) {
            return err(BAD_CODE, "验证码错误");
        }
        Account a = s.loginAccount(mobile, null);
        boolean rebind = "1".equals(req.param("is_bang"));
        if (a != null && a.openId != null && !a.openId.isEmpty() && !a.openId.equals(openId) && !rebind) {
            return err(WECHAT_TAKEN, "400111:该手机号已绑定其他微信");
        }
        int isNew = 0;
        if (a == null) {
            a = s.newAccount();
            a.level = 1;
            a.tel = mobile;
            isNew = 1;
        }
        Account other = s.byOpenId(openId);
        if (other != null && other != a) {
            other.openId = null;
        }
        a.openId = openId;
        a.imei = req.param("imei", a.imei);
        JsonObject profile = s.wechatProfiles.remove(openId);
        if (profile != null) {
            if (a.name.isEmpty()) {
                a.name = profile.get("name").getAsString();
            }
            if (a.headImg.isEmpty()) {
                a.headImg = profile.get("iconurl").getAsString();
            }
            if (a.gender == 0 && profile.get("gender").getAsString().matches("[12]")) {
                a.gender = Integer.parseInt(profile.get("gender").getAsString());
            }
        }
        s.mergeGuest(req.param("tourist_id", ""), a);
        return login(a, obj("user", s.userJson(a), "is_newuser", isNew));
    }

    private Resp bindMobile(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        String tel = req.param("tel", "");
        if (!s.checkCode(tel, req.param("code"))) {
            return err(BAD_CODE, "验证码错误");
        }
        Account owner = s.loginAccount(tel, null);
        if (owner != null && owner != a) {
            return err(ACCOUNT_EXISTS, "该手机号已被其他账号绑定");
        }
        a.tel = tel;
        if (a.level == 0) {
            a.level = 1;
        }
        return ok(s.userJson(a));
    }

    private Resp updateMobile(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        String tel = req.param("tel", "");
        if (!s.checkCode(tel, req.param("code"))) {
            return err(BAD_CODE, "验证码错误");
        }
        Account owner = s.loginAccount(tel, null);
        if (owner != null && owner != a) {
            return err(ACCOUNT_EXISTS, "该手机号已被其他账号绑定");
        }
        a.tel = tel;
        a.country = req.param("country", a.country);
        return ok(s.userJson(a));
    }

    private Resp yzToken(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        String key = Crypto.hashTwice(a.uid + ":" + req.header("Authorization"));
        return ok(obj("access_token", key, "cookie_key", "open_cookie_" + a.uid, "cookie_value",
                key.substring(0, 16) + ("1".equals(req.param("cache")) ? "_share" : "")));
    }

    // ---- profile and family

    private Resp userHome(Req req) {
        Account a = caller(req);
        return a == null ? needLogin(req) : ok(s.userJson(a));
    }

    private String storeUpload(Req.Upload upload) {
        String id = "u" + s.newId() + (upload.fileName != null && upload.fileName.endsWith(".png") ? ".png" : ".jpg");
        s.uploads.put(id, upload.data);
        return s.base + "/upload/" + id;
    }

    private void applyProfile(Account target, Req req) {
        if (req.param("name") != null && !req.param("name").isEmpty()) {
            target.name = req.param("name");
        }
        String sex = req.param("sex", "");
        if (sex.matches("[0-2]")) {
            target.gender = Integer.parseInt(sex);
        }
        if (req.param("birth") != null && !req.param("birth").isEmpty()) {
            target.birth = req.param("birth");
        }
        if (req.param("province") != null && !req.param("province").isEmpty()) {
            target.province = req.param("province");
        }
        if (req.param("city") != null && !req.param("city").isEmpty()) {
            target.city = req.param("city");
        }
        if (req.param("default") != null && !req.param("default").isEmpty()) {
            target.defaultImg = req.param("default");
        }
        if (req.param("disease") != null && !req.param("disease").isEmpty()) {
            target.diseases = req.param("disease");
        }
        Req.Upload head = req.file("head_img");
        if (head != null && head.data.length > 0) {
            target.headImg = storeUpload(head);
        }
    }

    private Resp completeInformation(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        applyProfile(a, req);
        return ok(s.userJson(a));
    }

    private Resp family(Req req) {
        Account owner = caller(req);
        if (owner == null) {
            return needLogin(req);
        }
        String uid = req.param("uid", "0");
        Account member;
        if ("0".equals(uid)) {
            if (req.param("name", "").isEmpty()) {
                return err(BAD_PARAM, "请填写家人的名字");
            }
            member = s.newAccount();
            member.parentId = owner.uid;
        } else {
            member = s.ownOrFamily(owner, uid);
            if (member == null) {
                return err(NOT_FOUND, "没有这位家人");
            }
        }
        applyProfile(member, req);
        return ok(s.userJson(member));
    }

    private Resp deleteFamily(Req req) {
        Account owner = caller(req);
        if (owner == null) {
            return needLogin(req);
        }
        Account member = s.ownOrFamily(owner, req.param("uid"));
        if (member == null || member == owner) {
            return err(NOT_FOUND, "没有这位家人");
        }
        s.accounts.remove(member.uid);
        return ok(s.userJson(owner));
    }

    private Resp updateDiseases(Req req) {
        Account owner = caller(req);
        if (owner == null) {
            return needLogin(req);
        }
        Account target = s.ownOrFamily(owner, req.param("uid"));
        if (target == null) {
            return err(NOT_FOUND, "没有这位家人");
        }
        List<String> known = new ArrayList<>();
        for (JsonElement d : s.misc.getAsJsonArray("diseases")) {
            known.add(d.getAsJsonObject().get("id").getAsString());
        }
        List<String> ids = new ArrayList<>();
        for (String id : req.param("diseases", "").split(",")) {
            if (known.contains(id.trim()) && !ids.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        target.diseases = Account.join(ids);
        return ok(s.userJson(target));
    }

    private Resp updateTizhi(Req req) {
        Account owner = caller(req);
        if (owner == null) {
            return needLogin(req);
        }
        Account target = s.ownOrFamily(owner, req.param("uid"));
        String tizhi = req.param("tizhi", "");
        JsonObject types = s.tests.getAsJsonObject("56e27810ff5b004a6f118249").getAsJsonObject("_types");
        if (target == null) {
            return err(NOT_FOUND, "没有这位家人");
        }
        if (!types.has(tizhi)) {
            return err(BAD_PARAM, "请选择体质");
        }
        setTizhi(target, tizhi);
        return ok(s.userJson(target));
    }

    private void setTizhi(Account target, String tizhi) {
        target.tizhi = tizhi;
        target.testTime = Store.today();
        target.examResult = s.base + "/v61/7.1.4/tizhi/result?uid=" + target.uid + "&tizhi=" + tizhi;
    }

    private Resp testPaper(Req req) {
        JsonObject paper = s.tests.getAsJsonObject(req.param("tid", ""));
        if (paper == null) {
            return err(NOT_FOUND, "没有这份测试");
        }
        JsonObject copy = paper.deepCopy();
        copy.remove("_types");
        stripMeta(copy);
        return ok(copy);
    }

    /** Removes the server-side "_" members at any depth. */
    static void stripMeta(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().remove("_");
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                stripMeta(m.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                stripMeta(x);
            }
        }
    }

    /**
     * Scores the answers: the constitution paper adds the score of each chosen option to its
     * question's type and gives the type with the highest total (平和 A when no other type reaches
     * the average of 3 points a question); the health paper counts the checked items of each type
     * and gives the most checked one.
     */
    private Resp submitTest(Req req) {
        Account owner = caller(req);
        if (owner == null) {
            return needLogin(req);
        }
        Account target = s.ownOrFamily(owner, req.param("uid"));
        if (target == null) {
            return err(NOT_FOUND, "没有这位家人");
        }
        String tid = req.param("tid", "");
        JsonObject paper = s.tests.getAsJsonObject(tid);
        if (paper == null) {
            return err(NOT_FOUND, "没有这份测试");
        }
        JsonObject answers;
        try {
            answers = JsonParser.parseString(req.param("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return err(BAD_PARAM, "答案格式不正确");
        }
        Map<String, Integer> totals = new LinkedHashMap<>();
        Map<String, Integer> counts = new LinkedHashMap<>();
        int answered = 0;
        boolean checkPaper = paper.get("paper_style").getAsInt() == 2;
        for (JsonElement g : paper.getAsJsonArray("question_list")) {
            for (JsonElement q : g.getAsJsonObject().getAsJsonArray("question_list")) {
                JsonObject question = q.getAsJsonObject();
                String qid = question.get("question_id").getAsString();
                String type = question.getAsJsonObject("_").get("type").getAsString();
                totals.putIfAbsent(type, 0);
                counts.merge(type, 1, Integer::sum);
                String answer = answers.has(qid) ? answers.get(qid).getAsString() : "0";
                if (checkPaper) {
                    if ("1".equals(answer)) {
                        totals.merge(type, 1, Integer::sum);
                        answered++;
                    }
                } else {
                    for (JsonElement o : question.getAsJsonArray("options")) {
                        JsonObject option = o.getAsJsonObject();
                        if (option.get("option_id").getAsString().equals(answer)) {
                            totals.merge(type, option.getAsJsonObject("_").get("score").getAsInt(), Integer::sum);
                            answered++;
                        }
                    }
                }
            }
        }
        if (answered == 0 && !checkPaper) {
            return err(BAD_PARAM, "请先回答问题");
        }
        String best = null;
        for (Map.Entry<String, Integer> t : totals.entrySet()) {
            if (best == null || t.getValue() > totals.get(best)) {
                best = t.getKey();
            }
        }
        JsonObject types = paper.getAsJsonObject("_types");
        if (checkPaper) {
            String type = answered == 0 ? "健康" : best;
            target.healthType = types.has(type) ? types.getAsJsonObject(type).get("name").getAsString() : type;
            target.healthResult = s.base + "/v61/7.1.4/health/result?uid=" + target.uid + "&type=" + type;
        } else {
            String tizhi = best;
            if (!"A".equals(best) && totals.get(best) < 3 * counts.get(best)) {
                tizhi = "A";
            }
            setTizhi(target, tizhi);
        }
        return ok(s.userJson(target));
    }

    private Resp interests(Req req) {
        Account a = caller(req);
        JsonArray list = new JsonArray();
        JsonArray subscribed = new JsonArray();
        for (JsonElement e : s.misc.getAsJsonArray("tags")) {
            JsonObject tag = e.getAsJsonObject().deepCopy();
            boolean on = a != null && a.interests.contains(tag.get("id").getAsInt());
            tag.addProperty("is_subscribe", on ? 1 : 0);
            list.add(tag);
            if (on) {
                subscribed.add(tag);
            }
        }
        return ok(obj("list", list, "user_subscribe", subscribed));
    }

    private Resp subscribe(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        JsonArray chosen;
        try {
            chosen = JsonParser.parseString(req.param("data", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return err(BAD_PARAM, "兴趣格式不正确");
        }
        boolean flagged = false;
        for (JsonElement e : chosen) {
            JsonObject o = e.getAsJsonObject();
            flagged |= o.has("is_subscribe") && o.get("is_subscribe").getAsInt() == 1;
        }
        a.interests.clear();
        JsonArray result = new JsonArray();
        for (JsonElement e : chosen) {
            JsonObject o = e.getAsJsonObject();
            if (flagged && !(o.has("is_subscribe") && o.get("is_subscribe").getAsInt() == 1)) {
                continue;
            }
            int id = o.get("id").getAsInt();
            for (JsonElement t : s.misc.getAsJsonArray("tags")) {
                if (t.getAsJsonObject().get("id").getAsInt() == id && a.interests.add(id)) {
                    JsonObject tag = t.getAsJsonObject().deepCopy();
                    tag.addProperty("is_subscribe", 1);
                    result.add(tag);
                }
            }
        }
        return ok(result);
    }

    private Resp users(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        JsonArray list = new JsonArray();
        list.add(s.userJson(a));
        for (Account member : s.family(a)) {
            list.add(member.toJson(null));
        }
        return ok(list);
    }

    // ---- favorites

    private Resp markFavorite(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        String serverId = req.param("server_id", "");
        int cate = req.intParam("cate", 0);
        if (serverId.isEmpty()) {
            return err(BAD_PARAM, "参数错误");
        }
        LinkedHashMap<String, JsonObject> favs = s.favorites.computeIfAbsent(a.uid, k -> new LinkedHashMap<>());
        String key = cate + "_" + serverId;
        if (req.intParam("is_mark", 1) == 1) {
            JsonObject feed = s.feed(serverId);
            if (feed == null) {
                feed = obj("server_id", serverId, "cate", cate, "title", "", "style", 1);
            }
            feed.addProperty("cate", cate);
            favs.remove(key);
            favs.put(key, feed);
        } else {
            favs.remove(key);
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : favs.values()) {
            list.add(f);
        }
        return ok(list);
    }

    /** Favorites type: 3 goods, 0 articles, 1 diet (food and recipes), 2 regimen (the rest). */
    static boolean favoriteType(int type, int cate) {
        switch (type) {
            case 3: return cate == 6;
            case 0: return cate == 9;
            case 1: return cate == 11 || cate == 12 || cate == 13;
            default: return cate != 6 && cate != 9 && cate != 11 && cate != 12 && cate != 13;
        }
    }

    private Resp favorites(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        int type = req.intParam("type", 0);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject f : s.favorites.getOrDefault(a.uid, new LinkedHashMap<>()).values()) {
            if (favoriteType(type, f.get("cate").getAsInt())) {
                matching.add(0, f);
            }
        }
        return ok(toArray(Store.page(matching, Math.max(1, req.intParam("p", 1)), PAGE_SIZE)));
    }

    static JsonArray toArray(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : list) {
            a.add(e);
        }
        return a;
    }

    // ---- home, tags, comments, search

    private Resp home(Req req) {
        JsonObject h = s.home;
        JsonObject bean = new JsonObject();
        bean.add("daily_life", h.getAsJsonArray("daily_life"));
        bean.add("healthy_thing", s.feed(h.get("healthy_thing").getAsString()));
        bean.add("eat", h.get("eat"));
        bean.add("recommend", s.feed(h.get("recommend").getAsString()));
        bean.add("banner", s.feedList(Store.strings(h.getAsJsonArray("banner"))));
        bean.add("lists", s.feedList(Store.page(Store.strings(h.getAsJsonArray("feed")), 1, PAGE_SIZE)));
        JsonArray plans = new JsonArray();
        for (JsonElement p : h.getAsJsonArray("plan")) {
            JsonObject plan = p.getAsJsonObject().deepCopy();
            plan.add("relation", s.feedList(Store.strings(plan.getAsJsonArray("relation"))));
            plans.add(plan);
        }
        bean.add("plan", plans);
        JsonArray hot = new JsonArray();
        for (String id : Store.strings(h.getAsJsonArray("hot"))) {
            hot.add(symptom(id));
        }
        bean.add("hot", hot);
        bean.add("xiala", h.get("xiala"));
        bean.add("jieqi", h.get("jieqi"));
        bean.add("yiji", h.get("yiji"));
        String city = req.param("city", "");
        bean.add("weather", obj("city", city.isEmpty() ? "北京" : city, "weather", "晴", "temperature", "18℃"));
        return ok(bean);
    }

    private Resp homeFeed(Req req) {
        List<String> ids = Store.strings(s.home.getAsJsonArray("feed"));
        return ok(s.feedList(s.afterCursor(ids, req.param("start"), PAGE_SIZE)));
    }

    /** Seed items whose tags, title or keywords hold the text. */
    private List<String> matching(String text, int... cates) {
        List<String> ids = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return ids;
        }
        String t = text.trim();
        for (Map.Entry<String, JsonObject> e : s.feeds.entrySet()) {
            JsonObject f = e.getValue();
            boolean cateOk = cates.length == 0;
            for (int c : cates) {
                cateOk |= f.get("cate").getAsInt() == c;
            }
            if (!cateOk) {
                continue;
            }
            StringBuilder hay = new StringBuilder(f.get("title").getAsString()).append(' ')
                    .append(f.has("description") ? f.get("description").getAsString() : "").append(' ');
            if (f.has("tags")) {
                for (JsonElement tag : f.getAsJsonArray("tags")) {
                    hay.append(tag.getAsJsonObject().get("tagTitle").getAsString()).append(' ');
                }
            }
            JsonObject meta = s.meta(e.getKey());
            if (meta.has("keywords")) {
                hay.append(meta.get("keywords").getAsString());
            }
            if (hay.toString().contains(t)) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    private Resp tagList(Req req) {
        return ok(s.feedList(s.afterCursor(matching(req.param("title")), req.param("start"), PAGE_SIZE)));
    }

    private JsonObject commentJson(JsonObject c, Account viewer, boolean withReply) {
        JsonObject o = new JsonObject();
        o.addProperty("cate", c.get("cate").getAsInt());
        o.addProperty("server_id", c.get("server_id").getAsString());
        o.addProperty("comment_id", c.get("id").getAsInt());
        int replyTo = c.get("reply_to").getAsInt();
        if (withReply && replyTo > 0) {
            JsonObject target = comment(replyTo);
            if (target != null) {
                o.add("reply_to", commentJson(target, viewer, false));
            }
        }
        o.add("comment_user", obj("name", commentUser(c), "headimg", c.get("headimg").getAsString()));
        o.addProperty("comment_time", c.get("time").getAsString());
        o.addProperty("comment_content", c.get("content").getAsString());
        JsonArray likes = c.getAsJsonArray("likes");
        o.addProperty("zan_count", c.get("seed_zan").getAsInt() + likes.size());
        // is_zan 1: liked by the viewer, as the like request and its reply give it
        o.addProperty("is_zan", viewer != null && likes.contains(new JsonPrimitive(viewer.uid)) ? 1 : 0);
        o.addProperty("is_comment", viewer != null && c.get("uid").getAsInt() == viewer.uid ? 1 : 0);
        o.addProperty("score", c.get("score").getAsInt());
        return o;
    }

    private String commentUser(JsonObject c) {
        int uid = c.get("uid").getAsInt();
        Account a = uid == 0 ? null : s.accounts.get(uid);
        return a != null ? a.name : c.get("user").getAsString();
    }

    private JsonObject comment(int id) {
        for (JsonObject c : s.comments) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    private int zanCount(JsonObject c) {
        return c.get("seed_zan").getAsInt() + c.getAsJsonArray("likes").size();
    }

    /**
     * Comments of an item: sort 2 by likes, else newest first; p 0 is the first page, else the
     * comments after comment p in that order. my_say holds the caller's own comments.
     */
    private Resp commentList(Req req) {
        Account viewer = caller(req);
        String serverId = req.param("server_id", "");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : s.comments) {
            if (serverId.equals(c.get("server_id").getAsString())) {
                all.add(c);
            }
        }
        List<JsonObject> ordered = new ArrayList<>(all);
        if (req.intParam("sort", 1) == 2) {
            ordered.sort(Comparator.comparingInt(this::zanCount).reversed());
        } else {
            ordered.sort(Comparator.comparingInt((JsonObject c) -> c.get("id").getAsInt()).reversed());
        }
        int after = req.intParam("p", 0);
        int from = 0;
        if (after > 0) {
            for (int i = 0; i < ordered.size(); i++) {
                if (ordered.get(i).get("id").getAsInt() == after) {
                    from = i + 1;
                }
            }
        }
        JsonArray lists = new JsonArray();
        for (JsonObject c : ordered.subList(Math.min(from, ordered.size()), Math.min(ordered.size(), from + PAGE_SIZE))) {
            lists.add(commentJson(c, viewer, true));
        }
        JsonArray mine = new JsonArray();
        if (viewer != null) {
            for (JsonObject c : ordered) {
                if (c.get("uid").getAsInt() == viewer.uid) {
                    mine.add(commentJson(c, viewer, true));
                }
            }
        }
        Map<Integer, Integer> scores = new LinkedHashMap<>();
        for (JsonObject c : all) {
            scores.merge(c.get("score").getAsInt(), 1, Integer::sum);
        }
        JsonArray options = new JsonArray();
        String[] names = {"全部", "很有用", "有点用", "没用"};
        for (int score = 0; score < names.length; score++) {
            int count = score == 0 ? all.size() : scores.getOrDefault(score, 0);
            options.add(obj("option_score", score, "option_name", names[score], "count", String.valueOf(count)));
        }
        return ok(obj("info", obj("total", all.size(), "options", options), "comment_total", all.size(),
                "my_say", mine, "lists", lists));
    }

    private Resp createComment(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return err(BAD_PARAM, "请输入留言内容");
        }
        int replyTo = req.intParam("comment_id", 0);
        JsonObject target = replyTo > 0 ? comment(replyTo) : null;
        if (replyTo > 0 && target == null) {
            return err(NOT_FOUND, "回复的留言不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", s.newId());
        c.addProperty("server_id", req.param("server_id", ""));
        c.addProperty("cate", req.intParam("cate", 0));
        c.addProperty("uid", a.uid);
        c.addProperty("user", a.name);
        c.addProperty("headimg", a.headImg);
        c.addProperty("content", content);
        c.addProperty("reply_to", replyTo);
        c.addProperty("time", Store.now());
        c.addProperty("score", 0);
        c.add("likes", new JsonArray());
        c.addProperty("seed_zan", 0);
        s.comments.add(c);
        if (target != null && target.get("uid").getAsInt() != 0 && target.get("uid").getAsInt() != a.uid) {
            notify(target.get("uid").getAsInt(), c, a, 1);
        }
        return ok(commentJson(c, a, true));
    }

    /** A notice to uid about comment c by actor (action 1 reply, 2 like). */
    private void notify(int uid, JsonObject c, Account actor, int action) {
        JsonObject feed = s.feed(c.get("server_id").getAsString());
        JsonObject n = new JsonObject();
        n.addProperty("notice_id", String.valueOf(s.newId()));
        n.addProperty("uid", uid);
        n.addProperty("cate", c.get("cate").getAsInt());
        n.addProperty("server_id", c.get("server_id").getAsString());
        n.addProperty("action_type", action);
        n.addProperty("nickname", actor.name);
        n.addProperty("head_img", actor.headImg);
        n.addProperty("comment_content", c.get("content").getAsString());
        n.addProperty("method_name", feed == null ? "" : feed.get("title").getAsString());
        n.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000)); // unix seconds, as NoticeViewHolder reads it
        n.addProperty("read", false);
        s.notices.add(n);
    }

    private Resp zanComment(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        JsonObject c = comment(req.intParam("comment_id", 0));
        if (c == null) {
            return err(NOT_FOUND, "留言不存在");
        }
        JsonArray likes = c.getAsJsonArray("likes");
        JsonPrimitive me = new JsonPrimitive(a.uid);
        boolean on = req.intParam("is_zan", 1) == 1;
        if (on && !likes.contains(me)) {
            likes.add(me);
            if (c.get("uid").getAsInt() != 0 && c.get("uid").getAsInt() != a.uid) {
                notify(c.get("uid").getAsInt(), c, a, 2);
            }
        } else if (!on) {
            likes.remove(me);
        }
        return ok(obj("comment_id", c.get("id").getAsInt(), "zan_count", zanCount(c), "is_zan", on ? 1 : 0));
    }

    private JsonObject symptom(String id) {
        JsonObject sym = s.symptoms.getAsJsonObject("symptoms").getAsJsonObject(id);
        if (sym == null) {
            return null;
        }
        return obj("harassment_id", id, "title", sym.get("title").getAsString(), "img", sym.get("img").getAsString(),
                "background", sym.get("background").getAsString());
    }

    /** The keyword over stored items, in groups of the kinds the search screen shows. */
    private Resp searchAll(Req req) {
        String keyword = req.param("keyword", "").trim();
        JsonArray result = new JsonArray();
        if (keyword.isEmpty()) {
            return ok(result);
        }
        JsonArray symptoms = new JsonArray();
        for (Map.Entry<String, JsonElement> e : s.symptoms.getAsJsonObject("symptoms").entrySet()) {
            JsonObject sym = e.getValue().getAsJsonObject();
            if ((sym.get("title").getAsString() + sym.get("info").getAsString()).contains(keyword)) {
                symptoms.add(symptom(e.getKey()));
            }
        }
        if (symptoms.size() > 0) {
            result.add(obj("classify", "症状", "list", new JsonArray(), "symptoms", symptoms, "cate", 2, "page", 1));
        }
        Object[][] groups = {{"文章", new int[]{9}}, {"食材与菜谱", new int[]{11, 12, 13}}, {"调理方法", new int[]{1, 2, 3, 4, 5, 7, 30, 50}},
                {"商品", new int[]{6}}};
        for (Object[] g : groups) {
            List<String> ids = matching(keyword, (int[]) g[1]);
            if (!ids.isEmpty()) {
                result.add(obj("classify", g[0], "list", s.feedList(ids), "symptoms", new JsonArray(), "cate", 0, "page", 1));
            }
        }
        return ok(result);
    }

    private Resp hotWords() {
        JsonArray list = new JsonArray();
        for (JsonElement w : s.misc.getAsJsonArray("hotwords")) {
            list.add(obj("hotwords", w.getAsString()));
        }
        return ok(list);
    }

    private Resp searchFeeds(Req req, int... cates) {
        return ok(s.feedList(Store.page(matching(req.param("k"), cates), Math.max(1, req.intParam("p", 1)), PAGE_SIZE)));
    }

    // ---- symptoms and methods

    private Resp symptomList() {
        JsonArray groups = new JsonArray();
        for (JsonElement g : s.symptoms.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (String id : Store.strings(group.getAsJsonArray("list"))) {
                list.add(symptom(id));
            }
            groups.add(obj("category_name", group.get("category_name").getAsString(), "list", list));
        }
        return ok(groups);
    }

    private JsonObject detailJson(JsonObject sym, Account viewer, String id) {
        JsonObject d = new JsonObject();
        d.add("baseinfo", obj("title", sym.get("title").getAsString(), "img", sym.get("img").getAsString(),
                "info", sym.get("info").getAsString()));
        d.add("summary", sym.getAsJsonArray("summary"));
        d.add("share_info", obj("title", sym.get("title").getAsString(), "content", sym.get("info").getAsString(),
                "image", sym.get("img").getAsString(), "url", s.base + "/m/symptom/" + id, "is_mark",
                s.isMarked(viewer, id) ? 1 : 0));
        JsonArray feeds = new JsonArray();
        for (JsonElement g : sym.getAsJsonArray("feeds")) {
            JsonObject group = g.getAsJsonObject();
            feeds.add(obj("group_name", group.get("group_name").getAsString(),
                    "list", s.feedList(Store.strings(group.getAsJsonArray("list")))));
        }
        d.add("feeds", feeds);
        d.add("quotes", sym.has("quotes") ? sym.getAsJsonArray("quotes") : new JsonArray());
        d.add("media", sym.has("media") ? sym.getAsJsonArray("media") : new JsonArray());
        return d;
    }

    private Resp symptomDetail(String id, Req req) {
        JsonObject sym = id == null ? null : s.symptoms.getAsJsonObject("symptoms").getAsJsonObject(id);
        return sym == null ? err(NOT_FOUND, "没有找到这个症状") : ok(detailJson(sym, caller(req), id));
    }

    private Resp lifeDetail(Req req) {
        String id = req.param("server_id", "");
        JsonObject life = s.symptoms.getAsJsonObject("life").getAsJsonObject(id);
        return life == null ? err(NOT_FOUND, "没有找到这个内容") : ok(detailJson(life, caller(req), id));
    }

    private Resp method(String id, Req req) {
        JsonObject m = id == null ? null : s.methods.getAsJsonObject(id);
        if (m == null) {
            return err(NOT_FOUND, "没有找到这个方法");
        }
        JsonObject copy = m.deepCopy();
        copy.addProperty("is_mark", s.isMarked(caller(req), id) ? 1 : 0);
        resolveContent(copy.getAsJsonArray("content"));
        return ok(copy);
    }

    /** ContentBean relation ids -> DataFeeds. */
    private void resolveContent(JsonArray content) {
        if (content == null) {
            return;
        }
        for (JsonElement e : content) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("relation")) {
                List<String> ids = Store.strings(c.getAsJsonArray("relation"));
                c.add("relation", s.feedList(ids));
                if (!c.has("total")) {
                    c.addProperty("total", ids.size());
                }
            }
        }
    }

    // ---- food

    private static final int EAT_GROUP_PAGE = 4;

    private Resp eatList(Req req) {
        JsonObject list = s.eat.getAsJsonObject("lists").getAsJsonObject(req.param("type_id", ""));
        if (list == null) {
            return err(NOT_FOUND, "没有这个分类");
        }
        JsonArray groups = new JsonArray();
        for (JsonElement g : list.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            List<String> ids = Store.strings(group.getAsJsonArray("items"));
            groups.add(obj("group_title", group.get("group_title").getAsString(),
                    "group_description", group.get("group_description").getAsString(),
                    "group_id", group.get("group_id").getAsString(), "total", ids.size(),
                    "items", s.feedList(Store.page(ids, 1, EAT_GROUP_PAGE))));
        }
        return ok(obj("background", list.get("background").getAsString(), "lists", groups));
    }

    private Resp eatMore(Req req) {
        JsonObject list = s.eat.getAsJsonObject("lists").getAsJsonObject(req.param("type_id", ""));
        if (list == null) {
            return err(NOT_FOUND, "没有这个分类");
        }
        for (JsonElement g : list.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            if (group.get("group_id").getAsString().equals(req.param("group_id"))) {
                List<String> ids = Store.strings(group.getAsJsonArray("items"));
                return ok(s.feedList(Store.page(ids, Math.max(1, req.intParam("p", 2)), EAT_GROUP_PAGE)));
            }
        }
        return err(NOT_FOUND, "没有这个分组");
    }

    private static final int RELATED_GOODS_PAGE = 4;

    private List<String> recipesOf(String foodId) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : s.feeds.entrySet()) {
            JsonObject meta = s.meta(e.getKey());
            if (e.getValue().get("cate").getAsInt() == 12 && meta.has("foods")
                    && Store.strings(meta.getAsJsonArray("foods")).contains(foodId)) {
                ids.add(e.getKey());
            }
        }
        return ids;
    }

    /** A food (cate 11) with its text, goods and recipes, or a recipe (cate 12) with its foods and steps. */
    private Resp foodDetail(Req req) {
        String id = req.param("id", "");
        JsonObject feed = s.feeds.get(id);
        JsonObject extra = s.eat.getAsJsonObject("foods").getAsJsonObject(id);
        boolean recipe = feed != null && feed.get("cate").getAsInt() == 12;
        if (feed == null || (extra == null && !recipe)) {
            return err(NOT_FOUND, "没有找到这个食物");
        }
        String brief = recipe ? feed.get("description").getAsString() : extra.get("biref").getAsString();
        JsonObject food = new JsonObject();
        food.addProperty("title", feed.get("title").getAsString());
        food.addProperty("biref", brief);
        food.addProperty("background", recipe ? feed.get("icon").getAsString() : extra.get("background").getAsString());
        food.add("tags", feed.has("tags") ? feed.getAsJsonArray("tags") : new JsonArray());
        JsonArray content = recipe ? recipeContent(id) : extra.getAsJsonArray("content").deepCopy();
        List<String> goods = Store.strings(s.meta(id).has("goods") ? s.meta(id).getAsJsonArray("goods") : new JsonArray());
        if (!goods.isEmpty()) {
            JsonObject related = obj("title", "相关商品", "content", "", "relation",
                    toJsonStrings(Store.page(goods, 1, RELATED_GOODS_PAGE)), "total", goods.size());
            content.add(related);
        }
        if (!recipesOf(id).isEmpty()) {
            // the last group of a food (type 11) holds the recipes the app pages in (cate 12)
            content.add(obj("title", "相关菜谱", "content", ""));
        }
        resolveContent(content);
        food.add("content", content);
        food.addProperty("is_mark", s.isMarked(caller(req), id) ? 1 : 0);
        food.add("share_info", obj("title", feed.get("title").getAsString(), "content", brief,
                "image", feed.get("icon").getAsString(), "url", s.base + "/m/food/" + id, "is_mark",
                s.isMarked(caller(req), id) ? 1 : 0));
        return ok(food);
    }

    /** A recipe's groups: the foods it is made with, then its steps as FoodRoutes holds them. */
    private JsonArray recipeContent(String id) {
        List<String> names = new ArrayList<>();
        for (String food : Store.strings(s.meta(id).getAsJsonArray("foods"))) {
            names.add(s.feeds.get(food).get("title").getAsString());
        }
        JsonArray steps = new JsonArray();
        for (String step : FoodRoutes.of(s).steps(id)) {
            steps.add(obj("step_content", step));
        }
        JsonArray content = new JsonArray();
        content.add(obj("title", "食材", "content", String.join("、", names)));
        content.add(obj("title", "做法", "content", "", "step", steps));
        return content;
    }

    static JsonArray toJsonStrings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String x : list) {
            a.add(x);
        }
        return a;
    }

    /** cate 12: recipes that use the ingredient, pages from 1; cate 6: related goods, page 1 came with the detail. */
    private Resp recipes(Req req) {
        String id = req.param("id", "");
        int p = Math.max(1, req.intParam("p", 1));
        if (req.intParam("cate", 12) == 6) {
            return ok(s.feedList(Store.page(Store.strings(s.meta(id).getAsJsonArray("goods")), p, RELATED_GOODS_PAGE)));
        }
        return ok(s.feedList(Store.page(recipesOf(id), p, PAGE_SIZE)));
    }

    // ---- goods, cart, orders, coupons

    private Resp goodsList(Req req) {
        String typeId = req.param("type_id", "");
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : s.feeds.entrySet()) {
            JsonObject meta = s.meta(e.getKey());
            if (e.getValue().get("cate").getAsInt() == 6 && meta.has("type_id")
                    && (typeId.isEmpty() || "0".equals(typeId) || typeId.equals(meta.get("type_id").getAsString()))) {
                ids.add(e.getKey());
            }
        }
        // the sort of GoodsListHeader: 11 fit, 21 hot, 31 new, 40 price up, 41 price down
        int sort = req.intParam("sort", 0);
        if (sort == 40 || sort == 41) {
            ids.sort(Comparator.comparingDouble(id -> Double.parseDouble(s.feeds.get(id).get("price").getAsString())));
            if (sort == 41) {
                java.util.Collections.reverse(ids);
            }
        } else if (sort == 21) {
            ids.sort(Comparator.comparingInt((String id) -> s.meta(id).get("sales").getAsInt()).reversed());
        } else if (sort == 31) {
            ids.sort(Comparator.comparing((String id) -> s.feeds.get(id).get("date").getAsString()).reversed());
        }
        return ok(s.feedList(Store.page(ids, Math.max(1, req.intParam("p", 1)), PAGE_SIZE)));
    }

    private Resp selectionGoods(Req req) {
        List<String> goods = Store.strings(s.meta(req.param("server_id", "")).getAsJsonArray("goods"));
        return ok(s.feedList(Store.page(goods, Math.max(1, req.intParam("p", 1)), PAGE_SIZE)));
    }

    private Resp recommendGoods(Req req) {
        JsonObject r = s.goods.getAsJsonObject("recommend").getAsJsonObject(req.param("type_id", ""));
        if (r == null) {
            return err(NOT_FOUND, "没有推荐");
        }
        return ok(obj("title", r.get("title").getAsString(), "img", r.get("img").getAsString(), "content",
                r.get("content").getAsString(), "lists", s.feedList(Store.strings(r.getAsJsonArray("items")))));
    }

    private Resp goodsDetail(Req req) {
        String id = req.param("id", "");
        JsonObject feed = s.feeds.get(id);
        JsonObject extra = s.goods.getAsJsonObject("details").getAsJsonObject(id);
        if (feed == null || extra == null) {
            return err(NOT_FOUND, "商品不存在或已下架");
        }
        JsonObject d = extra.deepCopy();
        d.addProperty("shangpin_id", id);
        d.addProperty("title", feed.get("title").getAsString());
        d.addProperty("price", feed.get("price").getAsString());
        d.add("tags", feed.has("tags") ? feed.getAsJsonArray("tags") : new JsonArray());
        d.addProperty("sold_num", s.meta(id).get("sales").getAsInt());
        d.addProperty("goods_url", s.base + "/yz/goods/" + id);
        d.addProperty("regular", "yz/paid\\?tid=(E\\d+)");
        Account viewer = caller(req);
        d.addProperty("is_mark", s.isMarked(viewer, id, 6) ? 1 : 0);
        d.addProperty("uid", viewer == null ? "" : String.valueOf(viewer.uid));
        return ok(d);
    }

    /** A cart or buy-now line from the form: goods_id, sku_id, price, num, messages. */
    private JsonObject line(Req req) {
        String goodsId = req.param("goods_id", "");
        JsonObject extra = s.goods.getAsJsonObject("details").getAsJsonObject(goodsId);
        if (extra == null) {
            return null;
        }
        int num = Math.max(1, req.intParam("num", 1));
        return obj("goods_id", goodsId, "sku_id", req.param("sku_id", "0"), "price", req.param("price", "0"),
                "num", num, "messages", req.param("messages", ""));
    }

    private Resp joinCart(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        JsonObject line = line(req);
        if (line == null) {
            return err(NOT_FOUND, "商品不存在或已下架");
        }
        List<JsonObject> cart = s.carts.computeIfAbsent(a.uid, k -> new ArrayList<>());
        for (JsonObject l : cart) {
            if (l.get("goods_id").equals(line.get("goods_id")) && l.get("sku_id").equals(line.get("sku_id"))) {
                l.addProperty("num", l.get("num").getAsInt() + line.get("num").getAsInt());
                return ok(obj("book_key", "", "url", s.base + "/yz/cart"));
            }
        }
        cart.add(line);
        return ok(obj("book_key", "", "url", s.base + "/yz/cart"));
    }

    private Resp buyNow(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        JsonObject line = line(req);
        if (line == null) {
            return err(NOT_FOUND, "商品不存在或已下架");
        }
        String key = "BK" + Crypto.nonce();
        line.addProperty("uid", a.uid);
        s.books.put(key, line);
        return ok(obj("book_key", key, "url", s.base + "/yz/pay?book_key=" + key));
    }

    private Resp cartCount(Req req) {
        Account a = caller(req);
        return a == null ? needLogin(req) : ok(new JsonPrimitive(s.cartCount(a)));
    }

    private Resp submitOrder(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        String tid = req.param("tid_text", "");
        if (tid.isEmpty()) {
            return err(BAD_PARAM, "缺少订单号");
        }
        for (JsonObject o : s.orders) {
            if (tid.equals(o.get("order_id").getAsString())) {
                return ok(obj("order_id", tid));
            }
        }
        JsonObject book = s.books.remove(req.param("book_key", ""));
        String goodsId = book != null ? book.get("goods_id").getAsString() : req.param("item_id", "");
        if (s.goods.getAsJsonObject("details").getAsJsonObject(goodsId) == null) {
            return err(NOT_FOUND, "商品不存在");
        }
        JsonObject order = obj("order_id", tid, "uid", a.uid, "goods_id", goodsId, "num",
                book != null ? book.get("num").getAsInt() : 1, "time", Store.now(), "commented", false);
        s.orders.add(order);
        return ok(obj("order_id", tid));
    }

    private Resp newUserCoupon(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        if (!a.isRegistered() || !s.newUserCouponGiven.add(a.uid)) {
            // nothing pending: a coupon without money is not shown
            return ok(obj("money", "", "type", 0, "url", "", "can_close", 1));
        }
        JsonObject coupon = obj("money", "20", "type", 1, "url", s.base + "/yz/coupon", "can_close", 1);
        s.couponsOf(a).add(coupon);
        return ok(coupon);
    }

    private Resp couponCount(Req req) {
        Account a = caller(req);
        return a == null ? needLogin(req) : ok(new JsonPrimitive(s.couponsOf(a).size()));
    }

    private JsonObject order(Account a, String orderId) {
        for (JsonObject o : s.orders) {
            if (o.get("order_id").getAsString().equals(orderId) && o.get("uid").getAsInt() == a.uid) {
                return o;
            }
        }
        return null;
    }

    private Resp orderGoods(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        JsonObject o = order(a, req.param("order_id", ""));
        if (o == null) {
            return err(NOT_FOUND, "订单不存在");
        }
        String goodsId = o.get("goods_id").getAsString();
        JsonObject feed = s.feed(goodsId);
        JsonObject comment = obj("goods_img", feed.get("icon").getAsString(), "goods_name", feed.get("title").getAsString(),
                "goods_id", goodsId, "order_id", o.get("order_id").getAsString(),
                "is_comment", o.get("commented").getAsBoolean() ? 0 : 1, "comment_option",
                s.goods.getAsJsonArray("comment_tags"), "content", "", "imgs", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(comment);
        return ok(list);
    }

    private Resp postReview(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        JsonObject o = order(a, req.param("order_id", ""));
        if (o == null || !o.get("goods_id").getAsString().equals(req.param("goods_id"))) {
            return err(NOT_FOUND, "订单中没有这件商品");
        }
        if (o.get("commented").getAsBoolean()) {
            return err(BAD_PARAM, "已经评价过了");
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return err(BAD_PARAM, "请填写评价内容");
        }
        JsonArray imgs = new JsonArray();
        List<Req.Upload> files = req.files.getOrDefault("imgs[]", new ArrayList<>());
        for (Req.Upload f : files) {
            imgs.add(storeUpload(f));
        }
        JsonArray tags = new JsonArray();
        for (String t : req.param("tag_ids", "").split(",")) {
            if (t.trim().matches("[0-9]+")) {
                tags.add(Integer.parseInt(t.trim()));
            }
        }
        JsonObject review = obj("id", s.newId(), "uid", a.uid, "goods_id", o.get("goods_id").getAsString(), "order_id",
                o.get("order_id").getAsString(), "user", a.name, "headimg", a.headImg, "content", content,
                "tags", tags, "imgs", imgs, "sku_name", "");
        s.reviews.add(review);
        o.addProperty("commented", true);
        JsonObject coupon = obj("money", "5", "type", 2, "url", s.base + "/yz/coupon", "can_close", 1);
        s.couponsOf(a).add(coupon);
        return ok(coupon);
    }

    private JsonObject tag(int id) {
        for (JsonElement group : s.goods.getAsJsonArray("comment_tags")) {
            for (JsonElement t : group.getAsJsonObject().getAsJsonArray("comment_tag")) {
                if (t.getAsJsonObject().get("tag_id").getAsInt() == id) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Reviews of a goods id: type 2 only those with pictures; p 0 a preview of 2, else pages from 1. */
    private Resp goodsReviews(Req req) {
        String goodsId = req.param("id", "");
        List<JsonObject> all = new ArrayList<>();
        int withImages = 0;
        for (int i = s.reviews.size() - 1; i >= 0; i--) {
            JsonObject r = s.reviews.get(i);
            if (goodsId.equals(r.get("goods_id").getAsString())) {
                all.add(r);
                if (r.getAsJsonArray("imgs").size() > 0) {
                    withImages++;
                }
            }
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject r : all) {
            if (req.intParam("type", 0) != 2 || r.getAsJsonArray("imgs").size() > 0) {
                chosen.add(r);
            }
        }
        int p = req.intParam("p", 1);
        List<JsonObject> shown = p <= 0 ? Store.page(chosen, 1, 2) : Store.page(chosen, p, PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject r : shown) {
            JsonArray tags = new JsonArray();
            for (JsonElement t : r.getAsJsonArray("tags")) {
                JsonObject tag = tag(t.getAsInt());
                if (tag != null) {
                    tags.add(tag);
                }
            }
            JsonArray imgs = new JsonArray();
            for (JsonElement img : r.getAsJsonArray("imgs")) {
                imgs.add(obj("url", img.getAsString()));
            }
            list.add(obj("comment_id", String.valueOf(r.get("id").getAsInt()), "sku_name", r.get("sku_name").getAsString(),
                    "comment_tags", tags, "reply_content", r.has("reply") ? r.get("reply").getAsString() : "",
                    "comment_user", obj("name", r.get("user").getAsString(), "headimg",
                            r.has("headimg") ? r.get("headimg").getAsString() : ""),
                    "content", r.get("content").getAsString(), "imgs", imgs));
        }
        return ok(obj("all_count", all.size(), "has_img_count", withImages, "comment_list", list));
    }

    // ---- messages, push, solar terms, statistics

    private Resp unread(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        int noticeCount = 0;
        for (JsonObject n : s.notices) {
            if (n.get("uid").getAsInt() == a.uid && !n.get("read").getAsBoolean()) {
                noticeCount++;
            }
        }
        int waitComment = 0;
        for (JsonObject o : s.orders) {
            if (o.get("uid").getAsInt() == a.uid && !o.get("commented").getAsBoolean()) {
                waitComment++;
            }
        }
        int cart = s.cartCount(a) > 0 ? 1 : 0;
        JsonObject message = obj("notice_count", noticeCount, "feedback_chat", 0, "fudai_comment", 0, "serviceCount", 0,
                "has_cart_goods", cart, "has_wait_comment", waitComment);
        return ok(obj("unread_message", message, "hasCartOrCoupon", cart > 0 || !s.couponsOf(a).isEmpty(),
                "total_unread", noticeCount + waitComment));
    }

    /** Notices of the caller, newest first: p 0 the first page (which marks them read), else older than notice p. */
    private Resp notices(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        int before = req.intParam("p", 0);
        JsonArray list = new JsonArray();
        for (int i = s.notices.size() - 1; i >= 0 && list.size() < PAGE_SIZE; i--) {
            JsonObject n = s.notices.get(i);
            int id = Integer.parseInt(n.get("notice_id").getAsString());
            if (n.get("uid").getAsInt() == a.uid && (before <= 0 || id < before)) {
                n.addProperty("read", true);
                JsonObject copy = n.deepCopy();
                copy.remove("uid");
                copy.remove("read");
                list.add(copy);
            }
        }
        return ok(list);
    }

    private Resp pushDevice(Req req) {
        Account a = caller(req);
        if (a == null) {
            return needLogin(req);
        }
        JsonObject token = s.pushTokens.get(a.uid);
        String serverId = token == null ? String.valueOf(s.newId()) : token.get("server_id").getAsString();
        token = obj("uid", String.valueOf(a.uid), "app_version", req.param("app_version", ""), "device",
                req.param("device", ""), "os_info", req.param("os_info", ""), "os_type", req.param("os_type", "0"),
                "push_token", req.param("push_token", ""), "push_type", req.param("push_type", ""), "server_id", serverId);
        s.pushTokens.put(a.uid, token);
        return ok(token);
    }

    private Resp solarTerm(Req req) {
        JsonObject term = s.misc.getAsJsonObject("solar_terms").getAsJsonObject(req.param("content_id", ""));
        if (term == null) {
            return err(NOT_FOUND, "没有这个节气");
        }
        JsonObject copy = term.deepCopy();
        copy.add("list", s.feedList(Store.strings(term.getAsJsonArray("list"))));
        return ok(copy);
    }

    Resp statistics(Req req) {
        if (!"POST".equals(req.method)) {
            return Resp.notFound();
        }
        JsonArray events;
        try {
            events = JsonParser.parseString(req.param("data", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return err(BAD_PARAM, "统计数据格式不正确");
        }
        for (JsonElement e : events) {
            s.statistics.add(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }
        return ok(obj("count", events.size()));
    }
}
