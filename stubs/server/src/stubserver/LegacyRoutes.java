package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy ApiClient requests the stand-in serves: a form POST to /v61/legacy/{method name},
 * answered with the bare JSON the old screens parse with Jackson (no envelope): login, register,
 * getUserData, the SMS calls of binding a phone and of resetting a password, the email calls,
 * fetchDiseaseList, getAdvert, and syncUser and syncRelation (a user or family member the app
 * changed, sent whole as JSON in data). Accounts, tokens and codes are the same as the JSON API's.
 */
final class LegacyRoutes {
    private final Store s;
    private final CareRoutes care;

    LegacyRoutes(Store store) {
        this.s = store;
        this.care = new CareRoutes(store);
    }

    Resp handle(String method, Req req) {
        switch (method) {
            case "login": return login(req);
            case "register": return register(req);
            case "getUserData": return userData(req);
            case "getSmsCode": return smsCode(req);
            case "verifySmsCode": return verifySmsCode(req);
            case "sendSmsAuthCode": return sendSmsAuthCode(req);
            case "resetPasswordByPhone": return resetPasswordByPhone(req);
            case "sendResetPasswordEmail": return sendResetPasswordEmail(req);
            case "sendVerifyEmail": return sendVerifyEmail(req);
            case "verifyEmailCode": return verifyEmailCode(req);
            case "fetchDiseaseList": return diseases();
            case "getAdvert": return advert(req);
            case "syncUser": return syncUser(req);
            case "syncRelation": return syncRelation(req);
            default: { Resp r = method.equals("getUserProfile") ? ProfileRoutes.handle(s, req) : care.handle(method, req); return r != null ? r : CommunityRoutes.of(s).handle(method, req); }
        }
    }

    private static Resp json(JsonObject o) {
        return Resp.json(o);
    }

    private Account caller(Req req) {
        return s.byToken(req.header("Authorization"));
    }

    /** The login account named by a phone, an email or a device account name. */
    private Account named(String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        Account a = s.loginAccount(account, account);
        if (a == null) {
            for (Account x : s.accounts.values()) {
                if (x.parentId == 0 && x.isRegistered() && account.equals(x.email)) {
                    return x;
                }
            }
        }
        return a;
    }

    /** Map&lt;String,String&gt; answers: uid and access_token, or code and msg. */
    private Resp login(Req req) {
        String account = req.param("account", "");
        String password = req.param("password", "");
        Account a;
        if ("1".equals(req.param("by_token"))) {
            a = s.byToken(password);
            if (a != null && !account.equals(a.tel) && !account.equalsIgnoreCase(a.email)) {
                a = null;
            }
        } else {
            a = named(account);
            if (a != null && (a.passwordHash == null || !a.passwordHash.equals(Crypto.hashTwice(password)))) {
                return json(obj("code", "1401", "msg", "账号或密码错误"));
            }
        }
        if (a == null) {
            return json(obj("code", "1404", "msg", "账号不存在"));
        }
        String token = s.issueToken(a);
        return json(obj("uid", String.valueOf(a.uid), "access_token", token, "username", account))
                .header("Authorization", token);
    }

    /**
     * Code 1400 once the account exists, made now or before (the welcome screens then log in with
     * it); 1403 when account or password is missing.
     */
    private Resp register(Req req) {
        String account = req.param("account", "");
        String password = req.param("password", "");
        if (account.isEmpty() || password.isEmpty()) {
            return json(obj("code", "1403", "msg", "账号和密码不能为空"));
        }
        if (named(account) != null) {
            return json(obj("code", "1400", "msg", "账号已存在"));
        }
        Account a = s.newAccount();
        a.level = 1;
        if (account.matches("[0-9]{11}")) {
            a.tel = account;
        } else {
            a.email = account;
        }
        a.imei = req.param("device_id", "");
        a.passwordHash = Crypto.hashTwice(password);
        a.name = "用户" + a.uid;
        return json(obj("code", "1400", "msg", "注册成功"));
    }

    /** UserData: the user, its constitution results and its family (relations). */
    private Resp userData(Req req) {
        Account a = s.byToken(req.param("token"));
        if (a == null || !String.valueOf(a.uid).equals(req.param("uid"))) {
            return json(obj("code", "1402", "msg", "登录已失效"));
        }
        JsonObject user = obj("uid", String.valueOf(a.uid), "name", a.name, "gender", String.valueOf(a.gender),
                "province", a.province, "city", a.city, "diseases", a.diseases, "headimg", a.headImg, "tizhi", a.tizhi,
                "birth", a.birth, "mobile", a.hasTel() ? a.tel : "", "branch_uname", a.email, "lastactive", Store.now(),
                "beloved", "0", "addtime", a.addTime, "tizhi_source", 1, "favoriteFoods", "");
        JsonArray tizhi = new JsonArray();
        JsonArray relation = new JsonArray();
        addTizhi(tizhi, a, "0");
        for (Account member : s.family(a)) {
            relation.add(obj("uid", String.valueOf(a.uid), "rid", String.valueOf(member.uid), "status", "1",
                    "name", member.name, "gender", String.valueOf(member.gender), "birth", member.birth,
                    "headimg", member.headImg, "tizhi", member.tizhi, "province", member.province, "city", member.city,
                    "diseases", member.diseases));
            addTizhi(tizhi, member, String.valueOf(member.uid));
        }
        return json(obj("user", user, "tizhi", tizhi, "relation", relation, "simpleTizhis", new JsonArray(),
                "manuallyTizhis", new JsonArray()));
    }

    private void addTizhi(JsonArray list, Account a, String rid) {
        if (a.tizhi == null || a.tizhi.isEmpty() || "N".equals(a.tizhi)) {
            return;
        }
        JsonObject type = s.tests.getAsJsonObject("56e27810ff5b004a6f118249").getAsJsonObject("_types").getAsJsonObject(a.tizhi);
        list.add(obj("examid", "exam" + a.uid, "uid", String.valueOf(a.parentId == 0 ? a.uid : a.parentId), "rid", rid,
                "tizhi", a.tizhi, "gender", String.valueOf(a.gender), "total_score", "", "add_time", a.testTime,
                "qingxiang", "", "detail", type == null ? "" : type.get("desc").getAsString(), "yxzhiliao", "", "zuhe", "",
                "jianyou", "", "age", "", "detail_score", "", "has_local_change", "0"));
    }

    /** PhoneBindRoot: a code for binding phone to the caller. */
    private Resp smsCode(Req req) {
        Account a = caller(req);
        String phone = req.param("phone", "");
        if (a == null) {
            return json(obj("success", false, "mobilesend", false, "errormsg", "请先登录"));
        }
        if (!phone.matches("[0-9]+")) {
            return json(obj("success", false, "mobilesend", false, "errormsg", "手机号格式不正确"));
        }
        Account owner = s.loginAccount(phone, null);
        if (owner != null && owner != a) {
            return json(obj("success", false, "mobilesend", false, "mobiletaken", true, "errormsg", "该手机号已被使用"));
        }
        s.issueCode(phone);
        return json(obj("success", true, "mobilesend", true));
    }

    private Resp verifySmsCode(Req req) {
        Account a = caller(req);
        String phone = req.param("phone", "");
        if (a == null) {
            return json(obj("success", false, "mobileverify", false, "errormsg", "请先登录"));
        }
        if (!s.checkCode(phone, req.param("code"))) {
            return json(obj("success", false, "mobileverify", false, "errormsg", "验证码错误"));
        }
        Account owner = s.loginAccount(phone, null);
        if (owner != null && owner != a) {
            return json(obj("success", false, "mobileverify", false, "mobiletaken", true, "errormsg", "该手机号已被使用"));
        }
        a.tel = phone;
        return json(obj("success", true, "mobileverify", true));
    }

    /** PhoneBindRoot: a code for resetting the password of the account of phone. */
    private Resp sendSmsAuthCode(Req req) {
        String phone = req.param("phone", "");
        if (s.loginAccount(phone, null) == null) {
            return json(obj("success", false, "captchasend", false, "errormsg", "该手机号未注册"));
        }
        s.issueCode(phone);
        return json(obj("success", true, "captchasend", true));
    }

    private Resp resetPasswordByPhone(Req req) {
        String phone = req.param("phone", "");
        Account a = s.loginAccount(phone, null);
        if (a == null) {
            return json(obj("success", false, "restpasswd", false, "errormsg", "该手机号未注册"));
        }
        if (!s.checkCode(phone, req.param("code"))) {
            return json(obj("success", false, "restpasswd", false, "errormsg", "验证码错误"));
        }
        String password = req.param("password", "");
        if (password.length() < 6) {
            return json(obj("success", false, "restpasswd", false, "errormsg", "密码至少6位"));
        }
        a.passwordHash = Crypto.hashTwice(password);
        return json(obj("success", true, "restpasswd", true));
    }

    /** Map of Strings: status "success", or status_no "-1" when no account has the address. */
    private Resp sendResetPasswordEmail(Req req) {
        String email = req.param("email", "");
        if (named(email) == null || !email.contains("@")) {
            return json(obj("status", "fail", "status_no", "-1", "msg_type", ""));
        }
        s.issueCode(email);
        return json(obj("status", "success", "status_no", "1", "msg_type", ""));
    }

    /** ServerResponse: a code to the address the caller wants to use. */
    private Resp sendVerifyEmail(Req req) {
        Account a = caller(req);
        String email = req.param("email", "");
        if (a == null) {
            return json(obj("status", "fail", "stat", false, "message", "请先登录", "msg", "", "code", "1402"));
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return json(obj("status", "fail", "stat", false, "message", "邮箱格式不正确", "msg", "", "code", "1403"));
        }
        Account owner = named(email);
        if (owner != null && owner != a) {
            return json(obj("status", "fail", "stat", false, "message", "该邮箱已被使用", "msg", "", "code", "1400"));
        }
        s.issueCode(email);
        return json(obj("status", "success", "stat", true, "message", "验证码已发送到 " + email, "msg", "", "code", "0"));
    }

    private Resp verifyEmailCode(Req req) {
        Account a = caller(req);
        String email = req.param("email", "");
        if (a == null) {
            return json(obj("status", "fail", "stat", false, "message", "请先登录", "msg", "", "code", "1402"));
        }
        if (!s.checkCode(email, req.param("code"))) {
            return json(obj("status", "fail", "stat", false, "message", "验证码错误", "msg", "", "code", "1410"));
        }
        a.email = email;
        return json(obj("status", "success", "stat", true, "message", "邮箱验证成功", "msg", "", "code", "0"));
    }

    /** User_User_Root: the caller as stored now, no longer flagged changed (has_local_change "0"). */
    private Resp syncUser(Req req) {
        Account a = caller(req);
        JsonObject data = data(req);
        if (a == null || data == null || !String.valueOf(a.uid).equals(text(data, "uid"))) {
            return json(obj("code", "1402", "msg", "登录已失效"));
        }
        applyPerson(a, data);
        JsonObject user = person(a, data);
        user.addProperty("uid", String.valueOf(a.uid));
        user.addProperty("branch_uname", a.email);
        return json(obj("user", user));
    }

    /**
     * User_Relation_Root: the caller's family member as stored now under its server id (rid); a
     * member the server doesn't know yet (a local rid) is added, one of status "0" removed.
     */
    private Resp syncRelation(Req req) {
        Account owner = caller(req);
        JsonObject data = data(req);
        if (owner == null || data == null) {
            return json(obj("code", "1402", "msg", "登录已失效"));
        }
        Account member = s.ownOrFamily(owner, text(data, "rid"));
        if (member == owner) {
            member = null;
        }
        if ("0".equals(text(data, "status"))) {
            if (member != null) {
                s.accounts.remove(member.uid);
            }
        } else {
            if (member == null) {
                member = s.newAccount();
                member.parentId = owner.uid;
            }
            applyPerson(member, data);
        }
        JsonObject relation = member == null ? new JsonObject() : person(member, data);
        relation.addProperty("uid", String.valueOf(owner.uid));
        relation.addProperty("rid", member == null ? text(data, "rid") : String.valueOf(member.uid));
        relation.addProperty("status", member == null ? "0" : "1");
        return json(obj("relation", relation));
    }

    private static JsonObject data(Req req) {
        try {
            return JsonParser.parseString(req.param("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The person fields the app sends (User_Person), those given taken over. */
    private static void applyPerson(Account a, JsonObject data) {
        if (!text(data, "name").isEmpty()) {
            a.name = text(data, "name");
        }
        if (text(data, "gender").matches("[0-2]")) {
            a.gender = Integer.parseInt(text(data, "gender"));
        }
        if (!text(data, "birth").isEmpty()) {
            a.birth = text(data, "birth");
        }
        if (!text(data, "province").isEmpty()) {
            a.province = text(data, "province");
        }
        if (!text(data, "city").isEmpty()) {
            a.city = text(data, "city");
        }
        if (data.has("diseases")) {
            a.diseases = text(data, "diseases");
        }
        if (!text(data, "tizhi").isEmpty() && !text(data, "tizhi").equals(a.tizhi)) {
            a.tizhi = text(data, "tizhi");
            a.testTime = Store.now();
        }
    }

    private static JsonObject person(Account a, JsonObject data) {
        return obj("name", a.name, "gender", String.valueOf(a.gender), "birth", a.birth, "province", a.province,
                "city", a.city, "diseases", a.diseases, "headimg", a.headImg, "tizhi", a.tizhi,
                "tizhi_source", text(data, "tizhi_source").matches("[0-9]+") ? Integer.parseInt(text(data, "tizhi_source")) : 0,
                "beloved", text(data, "beloved"), "addtime", a.addTime, "has_local_change", "0");
    }

    private Resp diseases() {
        JsonArray list = new JsonArray();
        for (JsonElement d : s.misc.getAsJsonArray("diseases")) {
            JsonObject disease = d.getAsJsonObject();
            list.add(obj("disease_id", disease.get("id").getAsString(), "disease_name", disease.get("name").getAsString()));
        }
        return json(obj("success", true, "diseaseList", list));
    }

    private Resp advert(Req req) {
        JsonObject advert = s.misc.getAsJsonObject("adverts").getAsJsonObject(req.param("type", ""));
        return advert == null ? json(obj("success", false)) : json(obj("success", true, "advert", advert));
    }
}
