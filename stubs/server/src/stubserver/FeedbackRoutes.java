package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer.Resp;

/**
 * The user-feedback service that the app's feedback screen (the FeedbackAPI stand-in) talks to,
 * under /feedback/: one conversation per device id. messages (GET, device) answers the
 * conversation and the greeting of stubs/server/data/feedback.json and marks the replies seen;
 * send (POST, device, content) stores the feedback (empty content refused, code 1); unread (GET,
 * device) counts the replies not yet seen; reply (POST, device, content) is the service staff's
 * answer, which they write in the service's console (tests send it). Answers are
 * {"code":0,...} or {"code":n,"msg":...}.
 */
public final class FeedbackRoutes {
    private static final Map<Store, FeedbackRoutes> instances = new WeakHashMap<>();

    private final JsonObject seed;
    /** device id -> its messages in order: from ("user" or "service"), content, time, seen. */
    private final Map<String, List<JsonObject>> conversations = new LinkedHashMap<>();

    private FeedbackRoutes(Store store) {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Store.DATA_DIR.resolve("feedback.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("feedback seed not read", e);
        }
    }

    /** The feedback service of the stand-in instance whose data is store. */
    public static synchronized FeedbackRoutes of(Store store) {
        FeedbackRoutes routes = instances.get(store);
        if (routes == null) {
            routes = new FeedbackRoutes(store);
            instances.put(store, routes);
        }
        return routes;
    }

    synchronized Resp handle(String endpoint, Req req) {
        String device = req.param("device", "");
        if (device.isEmpty()) {
            return error(2, "缺少设备标识");
        }
        switch (endpoint) {
            case "messages": return messages(device);
            case "send": return add(device, "user", req.param("content", "").trim(), true);
            case "reply": return add(device, "service", req.param("content", "").trim(), false);
            case "unread": return unread(device);
            default: return null;
        }
    }

    private Resp messages(String device) {
        JsonArray list = new JsonArray();
        for (JsonObject message : conversation(device)) {
            message.addProperty("seen", true);
            JsonObject shown = message.deepCopy();
            shown.remove("seen");
            list.add(shown);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("greeting", seed.get("greeting"));
        o.add("messages", list);
        return Resp.json(o);
    }

    private Resp add(String device, String from, String content, boolean answerConversation) {
        if (content.isEmpty()) {
            return error(1, seed.get("empty").getAsString());
        }
        JsonObject message = new JsonObject();
        message.addProperty("from", from);
        message.addProperty("content", content);
        message.addProperty("time", Store.now());
        message.addProperty("seen", "user".equals(from));
        conversation(device).add(message);
        if (answerConversation) {
            return messages(device);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        return Resp.json(o);
    }

    private Resp unread(String device) {
        int count = 0;
        for (JsonObject message : conversation(device)) {
            if (!message.get("seen").getAsBoolean()) {
                count++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("count", count);
        return Resp.json(o);
    }

    private List<JsonObject> conversation(String device) {
        List<JsonObject> list = conversations.get(device);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(device, list);
        }
        return list;
    }

    private static Resp error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return Resp.json(o);
    }

    // ---- for tests

    /** The devices that wrote feedback, in order. */
    public synchronized List<String> devices() {
        List<String> devices = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : conversations.entrySet()) {
            if (!e.getValue().isEmpty()) {
                devices.add(e.getKey());
            }
        }
        return devices;
    }

    /** What the users of the device sent, in order. */
    public synchronized List<String> sent(String device) {
        List<String> texts = new ArrayList<>();
        for (JsonObject message : conversation(device)) {
            if (message.get("from").getAsString().equals("user")) {
                texts.add(message.get("content").getAsString());
            }
        }
        return texts;
    }
}
