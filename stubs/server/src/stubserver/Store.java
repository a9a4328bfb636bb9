package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The data of one stand-in instance, in memory: the seed read from stubs/server/data (with {base}
 * replaced by the instance's base URL) and everything the requests store: accounts and tokens, SMS
 * and email codes, rand tokens, favorites, cart, buy-now books, orders, comments and likes, order
 * reviews, coupons, notices, push tokens, statistics and uploads. All methods run under the
 * instance lock (StubServer serializes the handlers), so the maps need no further locking.
 */
public final class Store {
    /** Seed data directory, relative to the project root (the tests' working directory). */
    static final Path DATA_DIR = Paths.get("stubs", "server", "data");

    final String base;
    // ---- seed
    final Map<String, JsonObject> feeds = new LinkedHashMap<>();
    final JsonObject home;
    final JsonObject symptoms;
    final JsonObject methods;
    final JsonObject eat;
    final JsonObject goods;
    final JsonObject tests;
    final JsonObject misc;

    // ---- stored by requests
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    private int nextUid = 10001;
    /** phone or email -> the last code issued, with its time. */
    final Map<String, String[]> codes = new HashMap<>();
    final Set<String> rands = new HashSet<>();
    /** openid -> WeChat profile (name, iconurl, gender) of a login not bound to a phone yet. */
    final Map<String, JsonObject> wechatProfiles = new HashMap<>();
    /** uid -> favorites, key cate_serverId, newest last. */
    final Map<Integer, LinkedHashMap<String, JsonObject>> favorites = new HashMap<>();
    final Map<Integer, List<JsonObject>> carts = new HashMap<>();
    final Map<String, JsonObject> books = new HashMap<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final Map<Integer, List<JsonObject>> coupons = new HashMap<>();
    final Set<Integer> newUserCouponGiven = new HashSet<>();
    final List<JsonObject> notices = new ArrayList<>();
    final Map<Integer, JsonObject> pushTokens = new HashMap<>();
    final List<String> statistics = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Exams, plans, ratings... of the old symptom screens (CareRoutes). */
    public final CareRoutes.Data care = new CareRoutes.Data();
    private int nextId = 1;

    Store(String base) throws IOException {
        this.base = base;
        for (JsonElement e : read("feeds.json").getAsJsonArray()) {
            JsonObject feed = e.getAsJsonObject();
            feeds.put(feed.get("server_id").getAsString(), feed);
        }
        home = read("home.json").getAsJsonObject();
        symptoms = read("symptoms.json").getAsJsonObject();
        methods = read("methods.json").getAsJsonObject();
        eat = read("eat.json").getAsJsonObject();
        goods = read("goods.json").getAsJsonObject();
        tests = read("tests.json").getAsJsonObject();
        misc = read("misc.json").getAsJsonObject();
        for (JsonElement e : misc.getAsJsonArray("comments")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("id", newId());
            c.addProperty("server_id", seed.get("server_id").getAsString());
            c.addProperty("cate", seed.get("cate").getAsInt());
            c.addProperty("uid", 0);
            c.addProperty("user", seed.get("user").getAsString());
            c.addProperty("headimg", base + "/img/user_" + c.get("id").getAsInt() + ".png");
            c.addProperty("content", seed.get("content").getAsString());
            c.addProperty("reply_to", 0);
            c.addProperty("time", seed.get("time").getAsString());
            c.addProperty("score", seed.has("score") ? seed.get("score").getAsInt() : 0);
            c.add("likes", new JsonArray());
            c.addProperty("seed_zan", seed.get("zan").getAsInt());
            comments.add(c);
        }
        for (JsonElement e : goods.getAsJsonArray("reviews")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("id", newId());
            r.addProperty("uid", 0);
            reviews.add(r);
        }
    }

    private JsonElement read(String name) throws IOException {
        String text = new String(Files.readAllBytes(DATA_DIR.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("{base}", base));
    }

    int newId() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    // ---- accounts

    Account newAccount() {
        Account a = new Account(nextUid++, now());
        accounts.put(a.uid, a);
        return a;
    }

    String issueToken(Account a) {
        String token = Crypto.token();
        tokens.put(token, a.uid);
        return token;
    }

    Account byToken(String token) {
        Integer uid = token == null ? null : tokens.get(token.trim());
        return uid == null ? null : accounts.get(uid);
    }

    Account loginAccount(String tel, String email) {
        for (Account a : accounts.values()) {
            if (a.parentId == 0 && a.isRegistered()
                    && ((tel != null && !tel.isEmpty() && tel.equals(a.tel))
                    || (email != null && !email.isEmpty() && email.equalsIgnoreCase(a.email)))) {
                return a;
            }
        }
        return null;
    }

    Account guestByImei(String imei) {
        for (Account a : accounts.values()) {
            if (a.parentId == 0 && !a.isRegistered() && imei.equals(a.imei)) {
                return a;
            }
        }
        return null;
    }

    Account byOpenId(String openId) {
        for (Account a : accounts.values()) {
            if (openId.equals(a.openId)) {
                return a;
            }
        }
        return null;
    }

    List<Account> family(Account owner) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.parentId == owner.uid) {
                list.add(a);
            }
        }
        return list;
    }

    /** The User JSON of a login account with its family, or of a member alone. */
    JsonObject userJson(Account a) {
        return a.toJson(a.parentId == 0 ? family(a) : null);
    }

    /** The owner's account or one of its family members, by uid text; null otherwise. */
    Account ownOrFamily(Account owner, String uid) {
        if (uid == null || uid.isEmpty() || uid.equals(String.valueOf(owner.uid)) || "0".equals(uid)) {
            return owner;
        }
        try {
            Account a = accounts.get(Integer.parseInt(uid.trim()));
            return a != null && a.parentId == owner.uid ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Moves what a guest stored (favorites, cart, orders, comments, coupons, family) to the account
     * it logged in as, and drops the guest.
     */
    void mergeGuest(String touristId, Account into) {
        Account guest;
        try {
            guest = accounts.get(Integer.parseInt(touristId.trim()));
        } catch (RuntimeException e) {
            return;
        }
        if (guest == null || guest == into || guest.isRegistered() || guest.parentId != 0) {
            return;
        }
        LinkedHashMap<String, JsonObject> favs = favorites.remove(guest.uid);
        if (favs != null) {
            favorites.computeIfAbsent(into.uid, k -> new LinkedHashMap<>()).putAll(favs);
        }
        List<JsonObject> cart = carts.remove(guest.uid);
        if (cart != null) {
            carts.computeIfAbsent(into.uid, k -> new ArrayList<>()).addAll(cart);
        }
        List<JsonObject> cps = coupons.remove(guest.uid);
        if (cps != null) {
            coupons.computeIfAbsent(into.uid, k -> new ArrayList<>()).addAll(cps);
        }
        for (JsonObject o : orders) {
            if (o.get("uid").getAsInt() == guest.uid) {
                o.addProperty("uid", into.uid);
            }
        }
        for (JsonObject c : comments) {
            if (c.get("uid").getAsInt() == guest.uid) {
                c.addProperty("uid", into.uid);
            }
        }
        for (Account member : family(guest)) {
            member.parentId = into.uid;
        }
        if (into.interests.isEmpty()) {
            into.interests.addAll(guest.interests);
        }
        accounts.remove(guest.uid);
        tokens.values().removeIf(uid -> uid == guest.uid);
    }

    // ---- codes

    /** Issues a 4-digit SMS (or email) code for key and keeps it 10 minutes. */
    String issueCode(String key) {
        String code = Crypto.digits(4);
        codes.put(key.trim(), new String[]{code, String.valueOf(System.currentTimeMillis())});
        return code;
    }

    /** True for the last code issued to key within ten minutes; a code is used up by a match. */
    boolean checkCode(String key, String code) {
        String[] issued = key == null ? null : codes.get(key.trim());
        boolean ok = issued != null && code != null && issued[0].equals(code.trim())
                && System.currentTimeMillis() - Long.parseLong(issued[1]) < 10 * 60 * 1000L;
        if (ok) {
            codes.remove(key.trim());
        }
        return ok;
    }

    String lastCode(String key) {
        String[] issued = codes.get(key);
        return issued == null ? null : issued[0];
    }

    /** Issues a rand token: Base64 of a nonce. */
    String issueRand() {
        String nonce = Crypto.nonce();
        rands.add(nonce);
        return Crypto.base64(nonce);
    }

    /** True (once) for the decoded text of a rand this instance issued. */
    boolean useRand(String decoded) {
        return decoded != null && rands.remove(decoded.trim());
    }

    // ---- feeds

    /** The app's DataFeed JSON of a seed item (its server-side "_" part left out), or null. */
    JsonObject feed(String id) {
        JsonObject f = feeds.get(id);
        if (f == null) {
            return null;
        }
        JsonObject copy = f.deepCopy();
        copy.remove("_");
        return copy;
    }

    JsonObject meta(String id) {
        JsonObject f = feeds.get(id);
        return f != null && f.has("_") ? f.getAsJsonObject("_") : new JsonObject();
    }

    JsonArray feedList(Iterable<String> ids) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject f = feed(id);
            if (f != null) {
                list.add(f);
            }
        }
        return list;
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    /** Items page (from 1) of the given size. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The items after the one named by the cursor "cate_serverId" ("0" or unknown: from the start). */
    List<String> afterCursor(List<String> ids, String cursor, int size) {
        int from = 0;
        if (cursor != null && cursor.contains("_")) {
            String id = cursor.substring(cursor.indexOf('_') + 1);
            int i = ids.indexOf(id);
            if (i >= 0) {
                from = i + 1;
            }
        }
        return new ArrayList<>(ids.subList(Math.min(from, ids.size()), Math.min(ids.size(), from + size)));
    }

    // ---- favorites, cart

    boolean isMarked(Account a, String serverId, int cate) {
        LinkedHashMap<String, JsonObject> favs = a == null ? null : favorites.get(a.uid);
        return favs != null && favs.containsKey(cate + "_" + serverId);
    }

    boolean isMarked(Account a, String serverId) {
        LinkedHashMap<String, JsonObject> favs = a == null ? null : favorites.get(a.uid);
        if (favs != null) {
            for (JsonObject f : favs.values()) {
                if (serverId.equals(f.get("server_id").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    int cartCount(Account a) {
        int count = 0;
        for (JsonObject line : carts.getOrDefault(a.uid, new ArrayList<>())) {
            count += line.get("num").getAsInt();
        }
        return count;
    }

    List<JsonObject> couponsOf(Account a) {
        return coupons.computeIfAbsent(a.uid, k -> new ArrayList<>());
    }

    // ---- what the server's operators do

    /** Publishes a release of the app: the last-release request (V1) answers it from now on. */
    public synchronized void publishRelease(int versionCode, String versionName, String readme, String downloadUrl) {
        JsonObject release = misc.getAsJsonObject("release");
        release.addProperty("version_code", versionCode);
        release.addProperty("version_name", versionName);
        release.addProperty("title", "过日子 " + versionName);
        release.addProperty("readme", readme);
        release.addProperty("download_url", downloadUrl);
    }

    // ---- read-only views for tests

    /** The account that logs in with this phone, or null. */
    public synchronized Map<String, Object> accountByPhone(String phone) {
        Account a = loginAccount(phone, null);
        if (a == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("level", a.level);
        m.put("tel", a.tel);
        m.put("name", a.name);
        m.put("gender", a.gender);
        m.put("birth", a.birth);
        m.put("province", a.province);
        m.put("city", a.city);
        m.put("headimg", a.headImg);
        m.put("email", a.email);
        m.put("tizhi", a.tizhi);
        m.put("health_type", a.healthType);
        m.put("diseases", a.diseases);
        m.put("interest", Account.join(a.interests));
        m.put("family", family(a).size());
        return m;
    }

    /** Server ids of the favorites of uid, oldest first. */
    public synchronized List<String> favoriteIds(int uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject f : favorites.getOrDefault(uid, new LinkedHashMap<>()).values()) {
            ids.add(f.get("server_id").getAsString());
        }
        return ids;
    }

    /** Goods ids in the cart of uid, one entry per line. */
    public synchronized List<String> cartGoodsIds(int uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject line : carts.getOrDefault(uid, new ArrayList<>())) {
            ids.add(line.get("goods_id").getAsString());
        }
        return ids;
    }

    /** Texts of the comments stored on an item. */
    public synchronized List<String> commentTexts(String serverId) {
        List<String> texts = new ArrayList<>();
        for (JsonObject c : comments) {
            if (serverId.equals(c.get("server_id").getAsString())) {
                texts.add(c.get("content").getAsString());
            }
        }
        return texts;
    }

    /** Order ids of uid. */
    public synchronized List<String> orderIds(int uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("uid").getAsInt() == uid) {
                ids.add(o.get("order_id").getAsString());
            }
        }
        return ids;
    }

    /** Texts of the reviews written (not seeded) for a goods id. */
    public synchronized List<String> reviewTexts(String goodsId) {
        List<String> texts = new ArrayList<>();
        for (JsonObject r : reviews) {
            if (r.get("uid").getAsInt() != 0 && goodsId.equals(r.get("goods_id").getAsString())) {
                texts.add(r.get("content").getAsString());
            }
        }
        return texts;
    }

    /** Count of statistics events received. */
    public synchronized int statisticsCount() {
        return statistics.size();
    }
}
