package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.StubServer.Resp;

/**
 * The pages the app opens in WebViews (articles, about, user agreement, test results, H5 shop,
 * the shop's cart, pay and order pages, share pages, legacy URL-builder pages) as plain HTML built
 * from the seed and the stored data, placeholder images for the seed's picture URLs, and the
 * files uploaded before.
 */
final class Pages {
    private final Store s;

    Pages(Store store) {
        this.s = store;
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Resp html(String title, String body) {
        return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333}h1{font-size:20px}li{margin:6px 0}"
                + "a{color:#2b8a3e}</style></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private Account caller(Req req) {
        return s.byToken(req.header("Authorization"));
    }

    /** Pages under /v61/{version}/. */
    Resp apiPage(String endpoint, Req req) {
        if (endpoint.startsWith("article/")) {
            return article(endpoint.substring("article/".length()), caller(req));
        }
        switch (endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint) {
            case "about":
                return html("关于我们", "<p>过日子：体质测试、症状调理、饮食与好物，陪你把日子过好。</p><p>版本 7.1.4</p>");
            case "html/xieyi":
                return html("用户协议", "<ol><li>注册即表示同意本协议。</li><li>我们只在提供服务所需的范围内使用你的信息。</li>"
                        + "<li>健康内容仅供参考，不能代替医生的诊断。</li></ol>");
            case "tizhi/result":
                return tizhiResult(req);
            case "health/result":
                return healthResult(req);
            case "result":
                // /v61/treatments/result: "treatments" stands where the version does
                return CareRoutes.page(s, "treatments/result", req);
            default:
                if (endpoint.startsWith("yisan/page/")) {
                    return dailyEat(endpoint.substring("yisan/page/".length()));
                }
                return null;
        }
    }

    /** An article page; its share info tells whether the caller (by token) saved it. */
    private Resp article(String id, Account viewer) {
        JsonObject feed = s.feeds.get(id);
        if (feed == null || feed.get("cate").getAsInt() != 9) {
            return null;
        }
        JsonObject meta = s.meta(id);
        StringBuilder body = new StringBuilder("<p><i>" + esc(feed.get("date").getAsString()) + " · 阅读 "
                + feed.get("count").getAsInt() + "</i></p>");
        for (String p : Store.strings(meta.getAsJsonArray("content"))) {
            body.append("<p>").append(esc(p)).append("</p>");
        }
        List<String> goods = Store.strings(meta.getAsJsonArray("goods"));
        if (!goods.isEmpty()) {
            body.append("<h2>文中好物</h2><ul>");
            for (String g : goods) {
                JsonObject item = s.feed(g);
                body.append("<li><a href=\"telvenor://").append(URLEncoder.encode(item.toString(), StandardCharsets.UTF_8))
                        .append("\">").append(esc(item.get("title").getAsString())).append(" ¥")
                        .append(esc(item.get("price").getAsString())).append("</a></li>");
            }
            body.append("</ul>");
        }
        JsonObject share = ApiRoutes.obj("title", feed.get("title").getAsString(), "content",
                feed.get("description").getAsString(), "image", feed.get("icon").getAsString(), "url",
                s.base + "/v61/7.1.4/article/" + id, "is_mark", viewer != null
                && s.favorites.getOrDefault(viewer.uid, new LinkedHashMap<>()).containsKey("9_" + id) ? 1 : 0);
        body.append("<script>if(window.android&&window.android.articleInfo){window.android.articleInfo('")
                .append(share.toString().replace("\\", "\\\\").replace("'", "\\'")).append("');}</script>");
        return html(feed.get("title").getAsString(), body.toString());
    }

    private Account account(Req req) {
        try {
            return s.accounts.get(Integer.parseInt(req.param("uid", "")));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Resp tizhiResult(Req req) {
        JsonObject types = s.tests.getAsJsonObject("56e27810ff5b004a6f118249").getAsJsonObject("_types");
        JsonObject type = types.getAsJsonObject(req.param("tizhi", ""));
        if (type == null) {
            return null;
        }
        Account a = account(req);
        return html("体质测试结果", "<p>" + esc(a == null ? "" : a.name) + " 的体质是：<b>" + esc(type.get("name").getAsString())
                + "</b></p><p>" + esc(type.get("desc").getAsString()) + "</p><p>调理建议：" + esc(type.get("advice").getAsString()) + "</p>");
    }

    private Resp healthResult(Req req) {
        JsonObject types = s.tests.getAsJsonObject("599555afb2f9bf346eab1129").getAsJsonObject("_types");
        JsonObject type = types.getAsJsonObject(req.param("type", ""));
        if (type == null) {
            return null;
        }
        Account a = account(req);
        String start = "1".equals(req.param("showStart")) ? "<p><a href=\"#\" onclick=\"window.android&&window.android.retest()\">重新测试</a></p>" : "";
        return html("身体状态", "<p>" + esc(a == null ? "" : a.name) + " 当前的身体状态：<b>" + esc(type.get("name").getAsString())
                + "</b></p><p>" + esc(type.get("desc").getAsString()) + "</p>" + start);
    }

    private Resp dailyEat(String meal) {
        for (JsonElement e : s.eat.getAsJsonObject("daily").getAsJsonArray("lists")) {
            JsonObject feed = e.getAsJsonObject();
            if (feed.get("server_id").getAsString().endsWith("/yisan/page/" + meal)) {
                return html(feed.get("title").getAsString(), "<p>" + esc(feed.get("description").getAsString()) + "</p>");
            }
        }
        return null;
    }

    /** GET pages of the legacy ApiClient's URL builders: the method and its arguments. */
    Resp legacyPage(String method, Req req) {
        if (!method.matches("[A-Za-z]+")) {
            return null;
        }
        if (method.equals("commodityWeb")) return OwnStoreRoutes.of(s).listPage(req);
        if (method.equals("sceneMore")) return FoodRoutes.of(s).sceneMore(req);
        if (method.equals("getEnvironmentUrl") || method.equals("getTunningMethodUrl")) {
            return CareRoutes.page(s, method, req);
        }
        if (method.equals("getVoteUrl")) {
            return CommunityRoutes.of(s).votePage(req);
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            body.append("<li>").append(esc(p.getKey())).append("：").append(esc(p.getValue())).append("</li>");
        }
        body.append("</ul>");
        String id = req.param("item_id", req.param("method_id", req.param("article_id", req.param("list_id", ""))));
        JsonObject feed = s.feed(id);
        if (feed != null) {
            body.append("<p>").append(esc(feed.get("title").getAsString())).append("</p><p>")
                    .append(esc(feed.get("description").getAsString())).append("</p>");
        }
        return html(method, body.toString());
    }

    /** Pages and files outside /v61/. */
    Resp page(String path, Req req) {
        if (path.startsWith("/img/") || path.startsWith("/food/")) {
            return image(path);
        }
        if (path.matches("/knowledge/\\w+\\.html")) {
            req.params.put("symptom_id", path.substring("/knowledge/".length(), path.length() - ".html".length()));
            return CareRoutes.page(s, "knowledge", req);
        }
        if (path.startsWith("/download/") || path.startsWith("/media/")) {
            return file(path);
        }
        if (path.startsWith("/upload/")) {
            byte[] data = s.uploads.get(path.substring("/upload/".length()));
            return data == null ? null : new Resp(200, path.endsWith(".png") ? "image/png" : "image/jpeg", data);
        }
        switch (path) {
            case "/ia/shop/":
                return shop();
            case "/ia/weibo/":
                return html("过日子微博", "<p>关注我们的微博，获取每日养生小贴士。</p>");
            case "/ymtest/":
                return html("月经自测", "<p>回答几个问题，了解你的经期状态。</p>");
            case "/yz/cart":
                return cart(req);
            case "/yz/im":
                return html("联系客服", "<p>客服在线时间 9:00-21:00" + (req.param("alias") == null ? "" : "，咨询商品：" + esc(req.param("alias"))) + "</p>");
            case "/yz/coupon":
                return coupons(req);
            case "/yz/ump":
                return html("优惠活动", "<p>新人注册领 20 元券，评价订单再得 5 元券。</p>");
            case "/yz/card":
                return html("会员卡", caller(req) == null ? "<p>登录后领取会员卡。</p>" : "<p>会员号 " + caller(req).uid + "</p>");
            case "/yz/pay":
                return pay(req);
            case "/yz/paid":
                return html("支付结果", "<p>订单 " + esc(req.param("tid")) + " 已提交。</p>");
            case "/youzan/orderlist":
                return orders(req);
            case "/share-wx":
            case "/":
                return html("过日子", "<p>下载过日子，一起好好过日子。</p>");
            default:
                if (path.startsWith("/yz/goods/")) {
                    JsonObject feed = s.feed(path.substring("/yz/goods/".length()));
                    return feed == null ? null : html(feed.get("title").getAsString(), "<p>¥" + esc(feed.get("price").getAsString())
                            + "</p><p>" + esc(feed.get("description").getAsString()) + "</p>");
                }
                if (path.startsWith("/m/") || path.startsWith("/knowledge/")) {
                    return html("过日子", "<p>" + esc(path) + "</p>");
                }
                return null;
        }
    }

    private Resp shop() {
        StringBuilder body = new StringBuilder("<ul>");
        for (Map.Entry<String, JsonObject> e : s.feeds.entrySet()) {
            if (e.getValue().get("cate").getAsInt() == 6) {
                body.append("<li><a href=\"/yz/goods/").append(e.getKey()).append("\">").append(esc(e.getValue().get("title").getAsString()))
                        .append("</a> ¥").append(esc(e.getValue().get("price").getAsString())).append("</li>");
            }
        }
        return html("过日子商城", body.append("</ul>").toString());
    }

    private Resp cart(Req req) {
        Account a = caller(req);
        if (a == null) {
            return html("购物车", "<p>登录后查看购物车。</p>");
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonObject line : s.carts.getOrDefault(a.uid, new java.util.ArrayList<>())) {
            JsonObject feed = s.feed(line.get("goods_id").getAsString());
            body.append("<li>").append(esc(feed == null ? line.get("goods_id").getAsString() : feed.get("title").getAsString()))
                    .append(" ×").append(line.get("num").getAsInt()).append(" ¥").append(esc(line.get("price").getAsString())).append("</li>");
        }
        body.append("</ul>");
        return html("购物车", s.cartCount(a) == 0 ? "<p>购物车是空的。</p>" : body.toString());
    }

    private Resp coupons(Req req) {
        Account a = caller(req);
        if (a == null) {
            return html("我的优惠券", "<p>登录后查看优惠券。</p>");
        }
        StringBuilder body = new StringBuilder("<ul>");
        for (JsonObject c : s.couponsOf(a)) {
            body.append("<li>").append(esc(c.get("money").getAsString())).append(" 元优惠券</li>");
        }
        return html("我的优惠券", s.couponsOf(a).isEmpty() ? "<p>还没有优惠券。</p>" : body.append("</ul>").toString());
    }

    private Resp pay(Req req) {
        JsonObject book = s.books.get(req.param("book_key", ""));
        if (book == null) {
            return html("确认订单", "<p>订单已失效，请重新下单。</p>");
        }
        JsonObject feed = s.feed(book.get("goods_id").getAsString());
        String tid = "E" + System.currentTimeMillis();
        return html("确认订单", "<p>" + esc(feed.get("title").getAsString()) + " ×" + book.get("num").getAsInt() + "</p>"
                + "<p>¥" + esc(book.get("price").getAsString()) + "</p><p><a id=\"pay\" href=\"/yz/paid?tid=" + tid
                + "\">去支付</a></p>");
    }

    private Resp orders(Req req) {
        Account a = caller(req);
        if (a == null) {
            return html("我的订单", "<p>登录后查看订单。</p>");
        }
        StringBuilder body = new StringBuilder("<ul>");
        int count = 0;
        for (JsonObject o : s.orders) {
            if (o.get("uid").getAsInt() == a.uid) {
                JsonObject feed = s.feed(o.get("goods_id").getAsString());
                body.append("<li>").append(esc(o.get("order_id").getAsString())).append(" ")
                        .append(esc(feed.get("title").getAsString())).append(o.get("commented").getAsBoolean() ? " 已评价" : " 待评价")
                        .append("</li>");
                count++;
            }
        }
        return html("我的订单", count == 0 ? "<p>还没有订单。</p>" : body.append("</ul>").toString());
    }

    private final Map<String, byte[]> images = new java.util.HashMap<>();

    /** A plain placeholder picture, its colour taken from the path. */
    /**
     * A release package (/download/*.apk: a zip naming its file) or a piece of music (/media/*:
     * 32 KB of MPEG frame headers), made from the name.
     */
    private Resp file(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (path.startsWith("/download/")) {
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("release.txt"));
                zip.write(name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Resp(200, "application/vnd.android.package-archive", out.toByteArray());
        }
        while (out.size() < 32 * 1024) {
            out.write(0xFF);
            out.write(0xFB);
            out.write(0x90);
            out.write(0x00);
        }
        return new Resp(200, "audio/mpeg", out.toByteArray());
    }

    private Resp image(String path) {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            int h = path.hashCode();
            g.setColor(new Color(150 + (h & 0x3F), 150 + ((h >> 6) & 0x3F), 150 + ((h >> 12) & 0x3F)));
            g.fillRect(0, 0, 96, 96);
            g.setColor(new Color(255, 255, 255));
            g.fillOval(28, 28, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            png = out.toByteArray();
            images.put(path, png);
        }
        return new Resp(200, "image/png", png);
    }
}
