package stubserver;

import com.google.gson.JsonObject;

import stubserver.StubServer.Resp;

/**
 * The legacy family requests the old profile pages send beside LegacyRoutes: postHead,
 * postAssetHead and uploadHeadImage, the head image of the caller (no rid) or of one of the
 * caller's family members (rid), uploaded as head_img; it is stored and served under /upload/, and the reply is the app's
 * HeadImageResponse ({"success", "headimg"}); no image or a stranger's rid is refused.
 */
final class FamilyRoutes {
    private final Store s;

    FamilyRoutes(Store store) {
        this.s = store;
    }

    Resp handle(String method, Req req) {
        if (!"postHead".equals(method) && !"postAssetHead".equals(method) && !"uploadHeadImage".equals(method)) {
            return null;
        }
        Account owner = s.byToken(req.header("Authorization"));
        Account target = owner == null ? null : s.ownOrFamily(owner, req.param("rid"));
        Req.Upload head = req.file("head_img");
        JsonObject reply = new JsonObject();
        if (target == null || head == null || head.data.length == 0) {
            reply.addProperty("success", false);
            return Resp.json(reply);
        }
        String id = "u" + s.newId() + ".jpg";
        synchronized (s) {
            s.uploads.put(id, head.data);
            target.headImg = s.base + "/upload/" + id;
        }
        reply.addProperty("success", true);
        reply.addProperty("headimg", target.headImg);
        return Resp.json(reply);
    }
}
