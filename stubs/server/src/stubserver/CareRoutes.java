package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Resp;

import static stubserver.ApiRoutes.obj;

/**
 * The legacy ApiClient requests of the old symptom screens, on the seed of stubs/server/data/
 * care.json: a symptom's tips page, its test paper and old test items; a sent test is scored (the
 * type most ticked questions point to) and stored as the caller's exam; an exam taken into a plan
 * makes the caller's improvement plan of that type (the old ImprovementPlan and the newer
 * SymptomPlanModelV3 shapes of the same plan); environment advice marked solved, method check-ins,
 * method ratings and suggestions are stored. Replies are the bare JSON of the model classes.
 */
final class CareRoutes {

    /** What the care requests stored, per stand-in instance. */
    public static final class Data {
        JsonObject seed;
        final List<JsonObject> exams = new ArrayList<>();
        /** uid -> the caller's plan: its ids, symptom, type, and the solved environment ids. */
        final Map<Integer, JsonObject> plans = new HashMap<>();
        final Map<String, Integer> doneCounts = new HashMap<>();
        final List<JsonObject> ratings = new ArrayList<>();
        final List<JsonObject> suggestions = new ArrayList<>();
        /** Method check-ins: uid, method_id, method_type, do_time (seconds). */
        final List<JsonObject> checkIns = new ArrayList<>();

        /** The symptom type ids of the exams of the user, in order. */
        public synchronized List<String> examTypes(int uid) {
            List<String> types = new ArrayList<>();
            for (JsonObject exam : exams) {
                if (exam.get("uid").getAsInt() == uid) {
                    types.add(exam.get("type").getAsString());
                }
            }
            return types;
        }

        /** The texts of the ratings of the method. */
        public synchronized List<String> ratingTexts(String methodId) {
            List<String> texts = new ArrayList<>();
            for (JsonObject rating : ratings) {
                if (rating.get("method_id").getAsString().equals(methodId)) {
                    texts.add(rating.get("content").getAsString());
                }
            }
            return texts;
        }

        /** The suggestions the user sent. */
        public synchronized List<String> suggestionTexts(int uid) {
            List<String> texts = new ArrayList<>();
            for (JsonObject suggestion : suggestions) {
                if (suggestion.get("uid").getAsInt() == uid) {
                    texts.add(suggestion.get("content").getAsString());
                }
            }
            return texts;
        }

        /** The environment advice ids the user marked solved in the plan. */
        public synchronized Set<String> solvedEnvironments(int uid) {
            Set<String> solved = new HashSet<>();
            JsonObject plan = plans.get(uid);
            if (plan != null) {
                for (JsonElement e : plan.getAsJsonArray("solved")) {
                    solved.add(e.getAsString());
                }
            }
            return solved;
        }
    }

    private final Store s;
    private final Data d;
    private final JsonObject seed;

    CareRoutes(Store store) {
        this.s = store;
        this.d = store.care;
        try {
            String text = new String(Files.readAllBytes(Store.DATA_DIR.resolve("care.json")), StandardCharsets.UTF_8);
            seed = JsonParser.parseString(text.replace("{base}", store.base)).getAsJsonObject();
            d.seed = seed;
        } catch (IOException e) {
            throw new IllegalStateException("care seed not read", e);
        }
    }

    Resp handle(String method, Req req) {
        switch (method) {
            case "getSosData": return sos(req.param("symptom_id", ""));
            case "getSymptomTestPaper": return paper(req.param("symptom_id", ""));
            case "getSymptomTests": return tests(req.param("symptom_id", ""));
            case "submitSymptomTest": return submitTest(req);
            case "getResultJson": return typeResult(req);
            case "submitExam":
            case "uploadExamResult":
            case "uploadChangedExamResult": return takeExam(req);
            case "getImprovementPlan":
            case "fetchPlan": return improvementPlan(req);
            case "getSymptomPlan": return planV3(req);
            case "getPlanJson": return json(obj("success", caller(req) != null && d.plans.containsKey(caller(req).uid)));
            case "getMethodDoneNums": return doneNums(req);
            case "getSymptomFeedback":
            case "getSymptomFeedbackState":
            case "fetchFeedbackStatus": return feedbackState(req);
            case "getGoodsDetail": return goodsDetail(req.param("goods_id", ""));
            case "getTaoBaoItemDetail":
            case "getTaobaoItemDetail": return taobaoItem(req.param("num_iid", req.param("item_id", "")));
            case "getMethodComments": return ratings(req);
            case "publishComment": return rate(req);
            case "submitTaskResult": return taskDone(req);
            case "postHarassmentSuggestion": return suggest(req);
            default: { Resp r = OwnStoreRoutes.of(s).handle(method, req); return r != null ? r : FoodRoutes.of(s).handle(method, req); }
        }
    }

    private static Resp json(JsonObject o) {
        return Resp.json(o);
    }

    private Account caller(Req req) {
        return s.byToken(req.header("Authorization"));
    }

    private JsonObject symptom(String id) {
        JsonElement e = seed.get(id);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private JsonObject method(String id) {
        return s.methods.getAsJsonObject(id);
    }

    // ---- tips page, paper, old test items

    private Resp sos(String symptomId) {
        JsonObject symptom = symptom(symptomId);
        if (symptom == null) {
            return json(new JsonObject());
        }
        JsonObject sos = symptom.getAsJsonObject("sos").deepCopy();
        sos.addProperty("sos_name", symptom.get("name").getAsString());
        sos.addProperty("symptom_id", symptomId);
        for (JsonElement e : sos.getAsJsonArray("treatment")) {
            JsonObject treatment = e.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement id : treatment.remove("methods").getAsJsonArray()) {
                JsonObject m = method(id.getAsString());
                list.add(obj("method_id", id.getAsString(), "method_name", m.get("method_name").getAsString(),
                        "method_description", m.get("method_content").getAsString(),
                        "method_type", m.get("method_type").getAsString(), "img", m.get("img").getAsString()));
            }
            treatment.add("list", list);
        }
        return json(sos);
    }

    private Resp paper(String symptomId) {
        JsonObject symptom = symptom(symptomId);
        if (symptom == null) {
            return json(obj("success", false));
        }
        JsonObject seedPaper = symptom.getAsJsonObject("paper");
        JsonArray groups = new JsonArray();
        for (JsonElement g : seedPaper.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray questions = new JsonArray();
            for (JsonElement q : group.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                JsonArray choices = new JsonArray();
                JsonArray words = seedPaper.getAsJsonArray("choices");
                for (int i = 0; i < words.size(); i++) {
                    choices.add(obj("title", words.get(i).getAsString(), "choice_id", String.valueOf(i), "symptom_id", symptomId));
                }
                questions.add(obj("question_id", question.get("question_id").getAsString(), "title",
                        question.get("title").getAsString(), "short_tag", question.get("short_tag").getAsString(),
                        "mutex", question.has("mutex") ? question.get("mutex").getAsString() : "0", "symptom_id", symptomId,
                        "choices", choices));
            }
            groups.add(obj("title", group.get("title").getAsString(), "group_id", group.get("group_id").getAsString(),
                    "order_by", group.get("order_by").getAsString(), "question_type", "1", "symptom_id", symptomId,
                    "questions", questions));
        }
        JsonObject paper = obj("title", seedPaper.get("title").getAsString(), "plan_title",
                seedPaper.get("plan_title").getAsString(), "symptom_id", symptomId,
                "paper_description", seedPaper.get("paper_description").getAsString(), "groups", groups);
        return json(obj("success", true, "paper", paper));
    }

    private Resp tests(String symptomId) {
        JsonObject symptom = symptom(symptomId);
        JsonArray list = new JsonArray();
        if (symptom != null) {
            for (JsonElement e : symptom.getAsJsonArray("tests")) {
                JsonObject test = e.getAsJsonObject().deepCopy();
                test.addProperty("symptomId", symptomId);
                list.add(test);
            }
        }
        return json(obj("status", "success", "code", "1000", "testList", list));
    }

    // ---- sent tests and their result

    /**
     * A paper's answers (JSON: question id to the choice or "1") count for the types their
     * questions point to; old test items (ids, comma separated) for theirs. The type counted most
     * (the first on a tie) is the exam's; none counted gives type "0".
     */
    private Resp submitTest(Req req) {
        Account a = caller(req);
        String symptomId = req.param("symptom_id", "");
        JsonObject symptom = symptom(symptomId);
        if (a == null || symptom == null) {
            return json(obj("success", false, "status", "fail", "code", "1402"));
        }
        String answers = req.param("answers", "");
        Map<String, Integer> votes = new LinkedHashMap<>();
        List<String> titles = new ArrayList<>();
        JsonObject parsed = null;
        try {
            JsonElement e = JsonParser.parseString(answers);
            parsed = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            parsed = null;
        }
        if (parsed != null) {
            for (JsonElement g : symptom.getAsJsonObject("paper").getAsJsonArray("groups")) {
                for (JsonElement q : g.getAsJsonObject().getAsJsonArray("questions")) {
                    JsonObject question = q.getAsJsonObject();
                    JsonElement value = parsed.get(question.get("question_id").getAsString());
                    if (value != null && !"0".equals(value.getAsString()) && !question.get("type").getAsString().isEmpty()) {
                        vote(votes, question.get("type").getAsString());
                        titles.add(question.get("title").getAsString());
                    }
                }
            }
        } else {
            Set<String> ids = new HashSet<>(java.util.Arrays.asList(answers.split(",")));
            for (JsonElement e : symptom.getAsJsonArray("tests")) {
                JsonObject test = e.getAsJsonObject();
                if (ids.contains(test.get("id").getAsString())) {
                    vote(votes, test.get("symptomTypeId").getAsString());
                    titles.add(test.get("title").getAsString());
                }
            }
        }
        String type = "0";
        int most = 0;
        for (Map.Entry<String, Integer> v : votes.entrySet()) {
            if (v.getValue() > most) {
                most = v.getValue();
                type = v.getKey();
            }
        }
        String examId = "exam" + s.newId();
        JsonArray answered = new JsonArray();
        titles.forEach(answered::add);
        JsonObject exam = obj("exam_id", examId, "uid", a.uid, "symptom_id", symptomId, "type", type, "titles", answered,
                "time", Store.now());
        d.exams.add(exam);
        return json(obj("success", true, "status", "success", "code", "1000", "data", obj("exam_id", examId),
                "symptomResultModels", resultModel(symptomId, type)));
    }

    private static void vote(Map<String, Integer> votes, String type) {
        votes.put(type, votes.containsKey(type) ? votes.get(type) + 1 : 1);
    }

    /**
     * UserSymptomResultModel: the type with its methods (every day of its plan) and habits; for no
     * type ("0", nothing ticked yet) the symptom itself with the methods of its tips page.
     */
    private JsonObject resultModel(String symptomId, String type) {
        JsonObject symptom = symptom(symptomId);
        JsonObject t = symptom.getAsJsonObject("types").getAsJsonObject(type);
        JsonObject plan = symptom.getAsJsonObject("plan");
        JsonArray methodIds = new JsonArray();
        if (t == null) {
            for (JsonElement e : symptom.getAsJsonObject("sos").getAsJsonArray("treatment")) {
                methodIds.addAll(e.getAsJsonObject().getAsJsonArray("methods"));
            }
            t = obj("name", symptom.get("name").getAsString(), "desc", symptom.getAsJsonObject("sos").get("description").getAsString(),
                    "plan_desc", "", "share", "", "methods", methodIds);
        }
        JsonObject symptomType = obj("symptomId", symptomId, "symptomTypeId", type, "symptomTypeName", t.get("name").getAsString(),
                "symptomTypeDesc", t.get("desc").getAsString(), "symptomTypePlanDesc", t.get("plan_desc").getAsString(),
                "symptomShareText", t.get("share").getAsString(), "symptomTypePlanLength", String.valueOf(plan.get("days").getAsInt()));
        JsonArray methods = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("methods")) {
            JsonObject m = method(id.getAsString());
            methods.add(obj("methodId", id.getAsString(), "methodTitle", m.get("method_name").getAsString(),
                    "methodImg", m.get("img").getAsString(), "methodType", m.get("method_type").getAsString(),
                    "desc", m.get("method_content").getAsString(), "methodShareText", "我在坚持" + m.get("method_name").getAsString(),
                    "day", 0, "symptomId", symptomId));
        }
        JsonArray habits = new JsonArray();
        int id = 1;
        for (JsonElement h : symptom.getAsJsonObject("sos").getAsJsonArray("habit")) {
            for (JsonElement item : h.getAsJsonObject().getAsJsonArray("list")) {
                JsonObject habit = item.getAsJsonObject();
                habits.add(obj("habitsId", Math.abs((symptomId + type).hashCode() % 10000) * 10 + id++, "symptomId", symptomId,
                        "habitsTitle", habit.get("title").getAsString(), "habitsDesc", habit.get("description").getAsString(),
                        "habitsYiji", habit.get("yiji").getAsInt()));
            }
        }
        return obj("symptomId", symptomId, "symptomType", symptomType, "methodList", methods, "habitsList", habits);
    }

    private JsonObject lastExam(Account a) {
        for (int i = d.exams.size() - 1; i >= 0; i--) {
            if (d.exams.get(i).get("uid").getAsInt() == a.uid) {
                return d.exams.get(i);
            }
        }
        return null;
    }

    /** SymptomTypeResultRoot of the caller's last exam; isChangeNew 1 when the exam before it on the symptom found another type. */
    private Resp typeResult(Req req) {
        Account a = caller(req);
        JsonObject exam = a == null ? null : lastExam(a);
        if (exam == null) {
            return json(new JsonObject());
        }
        String symptomId = exam.get("symptom_id").getAsString();
        String type = exam.get("type").getAsString();
        int changed = 0;
        for (int i = d.exams.indexOf(exam) - 1; i >= 0; i--) {
            JsonObject before = d.exams.get(i);
            if (before.get("uid").getAsInt() == a.uid && before.get("symptom_id").getAsString().equals(symptomId)) {
                changed = before.get("type").getAsString().equals(type) ? 0 : 1;
                break;
            }
        }
        JsonObject symptom = symptom(symptomId);
        JsonObject t = symptom.getAsJsonObject("types").getAsJsonObject(type);
        JsonArray qlist = new JsonArray();
        for (JsonElement title : exam.getAsJsonArray("titles")) {
            qlist.add(obj("title", title.getAsString()));
        }
        JsonArray yours = new JsonArray();
        yours.add(obj("qlistDatas", qlist));
        String name = symptom.get("name").getAsString();
        JsonObject result = obj("symptomTypeId", type, "symptomTypeName", t == null ? "" : t.get("name").getAsString(),
                "resultPageTitle", name + "测试结果", "resultPageButtonTitle", "生成" + name + "改善计划",
                "noResultTypeTip", "你勾选的情况太少，暂时无法判断你的" + name + "类型", "isChangeNew", changed, "yoursData", yours,
                "symptomTypeDesc", t == null ? "" : t.get("desc").getAsString(), "symptomTypeNote", t == null ? "" : t.get("note").getAsString());
        return json(obj("result", result));
    }

    // ---- plans

    /**
     * The exam (of the caller, by id; without one the caller's last) is taken into a plan: the
     * caller's plan becomes one of its type.
     */
    private Resp takeExam(Req req) {
        Account a = caller(req);
        JsonObject last = a == null ? null : lastExam(a);
        String examId = req.param("exam_id", last == null ? "" : last.get("exam_id").getAsString());
        for (JsonObject exam : d.exams) {
            if (a != null && exam.get("uid").getAsInt() == a.uid && exam.get("exam_id").getAsString().equals(examId)
                    && !"0".equals(exam.get("type").getAsString())) {
                int planId = 1000 + s.newId();
                d.plans.put(a.uid, obj("plan_id", String.valueOf(planId), "symptom_id", exam.get("symptom_id").getAsString(),
                        "type", exam.get("type").getAsString(), "uid", a.uid, "solved", new JsonArray()));
                return json(obj("success", true));
            }
        }
        return json(obj("success", false));
    }

    private JsonObject planOf(Req req) {
        Account a = caller(req);
        return a == null ? null : d.plans.get(a.uid);
    }

    private String tunningId(JsonObject plan, JsonObject m) {
        return plan.get("plan_id").getAsString() + "_" + m.get("method").getAsString();
    }

    /** ImprovementPlan: the plan with its phases, methods, notices, needs, habits and foods. */
    private Resp improvementPlan(Req req) {
        JsonObject p = planOf(req);
        if (p == null) {
            return json(obj("success", false));
        }
        String planId = p.get("plan_id").getAsString();
        JsonObject symptom = symptom(p.get("symptom_id").getAsString());
        JsonObject plan = symptom.getAsJsonObject("plan");
        JsonObject head = obj("plan_id", planId, "symptom_id", p.get("symptom_id").getAsString(), "title", plan.get("title").getAsString(),
                "short_title", plan.get("short_title").getAsString(), "days", plan.get("days").getAsInt(),
                "plan_description", plan.get("plan_description").getAsString(), "plan_page_title", plan.get("title").getAsString(),
                "plan_preview_page_title", "预览" + plan.get("title").getAsString(), "is_knowledge_exist", true,
                "plan_page_knowledge", s.base + "/knowledge/" + p.get("symptom_id").getAsString() + ".html",
                "begin_time", "0", "end_time", "0", "status", 0);
        for (String key : new String[]{"pledge_page_title", "pledge_page_content", "pledge_page_button_top", "pledge_page_button_middle",
                "pledge_page_button_bottom", "pledge_page_button_middle_pop", "pledge_page_button_bottom_pop"}) {
            head.add(key, plan.get(key));
        }
        JsonArray phases = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("phases")) {
            JsonObject phase = e.getAsJsonObject().deepCopy();
            phase.addProperty("plan_id", planId);
            phases.add(phase);
        }
        JsonArray methods = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("methods")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject seedMethod = method(m.get("method").getAsString());
            methods.add(obj("turnning_method_id", tunningId(p, m), "method_id", m.get("method").getAsString(), "plan_id", planId,
                    "name", seedMethod.get("method_name").getAsString(), "method_type", seedMethod.get("method_type").getAsString(),
                    "method_description", seedMethod.get("method_content").getAsString(), "phase_id", m.get("phase_id").getAsString(),
                    "daytime_tip", m.get("daytime_tip").getAsString(), "daytime_tip_id", m.get("daytime_tip_id").getAsString(),
                    "daytime_begin", m.get("daytime_begin").getAsString(), "daytime_end", m.get("daytime_end").getAsString(),
                    "push_time", m.get("push_time").getAsString(), "valuation_day", m.get("valuation_day").getAsString(),
                    "is_must", 1, "day", 0));
        }
        JsonArray notices = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("notices")) {
            JsonObject notice = e.getAsJsonObject().deepCopy();
            notice.addProperty("plan_id", planId);
            notices.add(notice);
        }
        JsonArray foods = new JsonArray();
        for (JsonElement id : plan.getAsJsonArray("foods")) {
            JsonObject food = s.feed(id.getAsString());
            foods.add(obj("name", food.get("title").getAsString(), "img", food.get("icon").getAsString(), "yiji", 1,
                    "plan_id", Integer.parseInt(planId)));
        }
        return json(obj("success", true, "plan", head, "phases", phases, "methods", methods, "phase_notice", notices,
                "needs", needs(p, plan), "habits", new JsonArray(), "foods", foods, "carlets", new JsonArray()));
    }

    private JsonArray needs(JsonObject p, JsonObject plan) {
        JsonArray needs = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("needs")) {
            JsonObject n = e.getAsJsonObject();
            needs.add(obj("need_id", p.get("plan_id").getAsString() + n.get("need_id").getAsString(), "name", n.get("name").getAsString(),
                    "method_id", n.get("method").getAsString(), "plan_id", p.get("plan_id").getAsString(),
                    "goods_id", n.get("goods_id").getAsString(), "numiid", n.get("numiid").getAsString(),
                    "price", n.get("price").getAsString(), "seller", n.get("seller").getAsString(), "is_ready", 0));
        }
        return needs;
    }

    /** SymptomPlanModelV3: the plan with its methods (followed), needs, environment, foods, troubles and habits. */
    private Resp planV3(Req req) {
        JsonObject p = planOf(req);
        if (p == null) {
            return json(obj("success", false));
        }
        String planId = p.get("plan_id").getAsString();
        JsonObject plan = symptom(p.get("symptom_id").getAsString()).getAsJsonObject("plan");
        JsonObject head = obj("plan_id", planId, "symptom_id", p.get("symptom_id").getAsString(), "title", plan.get("title").getAsString(),
                "short_title", plan.get("short_title").getAsString(), "days", plan.get("days").getAsInt(),
                "plan_description", plan.get("plan_description").getAsString(), "begin_time", "0", "end_time", "0",
                "food_url", s.base + "/v61/legacy/getSymptomFoodUrl?symptom_id=" + p.get("symptom_id").getAsString(),
                "is_knowledge_exist", true, "uid", String.valueOf(p.get("uid").getAsInt()), "status", 0);
        JsonArray methods = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("methods")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject seedMethod = method(m.get("method").getAsString());
            methods.add(obj("turnning_method_id", tunningId(p, m), "method_id", m.get("method").getAsString(), "plan_id", planId,
                    "name", seedMethod.get("method_name").getAsString(), "method_type", seedMethod.get("method_type").getAsString(),
                    "method_type_name", m.get("type_name").getAsString(), "method_description", seedMethod.get("method_content").getAsString(),
                    "icon", seedMethod.get("img").getAsString(), "push_time", m.get("push_time").getAsString(),
                    "valuation_day", m.get("valuation_day").getAsString(), "is_subscribe", 1, "is_must", 1, "category", planId,
                    "uid", String.valueOf(p.get("uid").getAsInt())));
        }
        JsonArray environment = new JsonArray();
        Set<String> solved = d.solvedEnvironments(p.get("uid").getAsInt());
        for (JsonElement e : plan.getAsJsonArray("environment")) {
            JsonObject env = e.getAsJsonObject().deepCopy();
            env.addProperty("plan_id", planId);
            env.addProperty("is_achieve", solved.contains(env.get("environ_id").getAsString()) ? 1 : 0);
            environment.add(env);
        }
        JsonArray foods = new JsonArray();
        for (JsonElement id : plan.getAsJsonArray("foods")) {
            JsonObject food = s.feed(id.getAsString());
            foods.add(obj("food_id", planId + id.getAsString(), "plan_id", Integer.parseInt(planId), "name", food.get("title").getAsString(),
                    "img", food.get("icon").getAsString(), "yiji", 1));
        }
        JsonArray troubles = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("troubles")) {
            JsonObject trouble = e.getAsJsonObject().deepCopy();
            trouble.addProperty("plan_id", planId);
            troubles.add(trouble);
        }
        JsonArray habits = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("habits")) {
            JsonObject h = e.getAsJsonObject();
            habits.add(obj("habit_id", h.get("habit_id").getAsString(), "title", h.get("title").getAsString(),
                    "info", h.get("info").getAsString(), "push_time", h.get("push_time").getAsString(),
                    "valuation_day", h.get("valuation_day").getAsString(), "uid", String.valueOf(p.get("uid").getAsInt()),
                    "is_subscribe", "1"));
        }
        return json(obj("success", true, "plan", head, "methods", methods, "needs", needs(p, plan), "environment", environment,
                "foods", foods, "my_trouble", troubles, "habits", habits, "notice", new JsonArray()));
    }

    private Resp doneNums(Req req) {
        JsonArray donum = new JsonArray();
        try {
            for (JsonElement id : JsonParser.parseString(req.param("method_ids", "[]")).getAsJsonArray()) {
                Integer count = d.doneCounts.get(id.getAsString());
                donum.add(obj("tunning_method_id", id.getAsString(), "do_num", String.valueOf(count == null ? 0 : count)));
            }
        } catch (RuntimeException e) {
            return json(obj("success", false));
        }
        return json(obj("success", true, "donum", donum));
    }

    /** A task done: an environment advice of the caller's plan marked solved (cate 12), else a method checked in. */
    private Resp taskDone(Req req) {
        Account a = caller(req);
        if (a == null) {
            return json(obj("success", false));
        }
        String id = req.param("method_id", req.param("task_id", ""));
        JsonObject plan = d.plans.get(a.uid);
        if ("12".equals(req.param("cate_id")) && plan != null) {
            JsonArray solved = plan.getAsJsonArray("solved");
            if (!solved.contains(new com.google.gson.JsonPrimitive(id))) {
                solved.add(id);
            }
        } else {
            d.doneCounts.put(id, d.doneCounts.containsKey(id) ? d.doneCounts.get(id) + 1 : 1);
            d.checkIns.add(obj("uid", a.uid, "method_id", id, "method_type", req.param("type", ""), "do_time", req.param("do_time", "0")));
        }
        return json(obj("success", true));
    }

    // ---- feedback, goods

    /** Symptom_Feed_Back: code 1000; new feedback when a notice of the symptom waits for the caller. */
    private Resp feedbackState(Req req) {
        Account a = caller(req);
        boolean hasNew = false;
        if (a != null) {
            for (JsonObject notice : s.notices) {
                hasNew |= notice.has("uid") && notice.get("uid").getAsInt() == a.uid && notice.has("symptom_id")
                        && notice.get("symptom_id").getAsString().equals(req.param("symptom_id", ""));
            }
        }
        return json(obj("code", a == null ? "1402" : "1000", "hasNew", hasNew));
    }

    /** GoodsDetailRoot of a good of feeds.json by its number (goods id 6 is g6). */
    private Resp goodsDetail(String goodsId) {
        JsonObject feed = s.feed("g" + goodsId);
        if (feed == null) {
            return json(obj("success", false));
        }
        return json(obj("success", true, "data", obj("id", Integer.parseInt(goodsId), "title", feed.get("title").getAsString(),
                "pics", feed.get("icon").getAsString(), "price", feed.get("price").getAsString(),
                "choose_reason", feed.get("description").getAsString())));
    }

    /** TaoBaoItemDetail of a need's item (numiid 3006 is g6); empty for an unknown item. */
    private Resp taobaoItem(String numIid) {
        JsonObject feed = numIid.matches("30\\d\\d") ? s.feed("g" + Integer.parseInt(numIid.substring(2))) : null;
        if (feed == null) {
            return json(new JsonObject());
        }
        return json(obj("open_iid", "open" + numIid, "num_iid", numIid, "title", feed.get("title").getAsString(),
                "price", feed.get("price").getAsString()));
    }

    // ---- method ratings, suggestions

    /**
     * CommentRoot of a method's ratings, the most liked first (filter 1) or the newest first (2),
     * paged by offset and limit, with the caller's own rating (star "0" when none).
     */
    private Resp ratings(Req req) {
        Account a = caller(req);
        String methodId = req.param("method_id", "");
        List<JsonObject> list = new ArrayList<>();
        JsonObject mine = obj("star", "0", "content", "", "method_id", methodId);
        int stars = 0;
        for (JsonObject rating : d.ratings) {
            if (rating.get("method_id").getAsString().equals(methodId)) {
                list.add(rating);
                stars += rating.get("star").getAsInt();
                if (a != null && rating.get("uid").getAsInt() == a.uid) {
                    mine = rating;
                }
            }
        }
        if (req.intParam("filter_type", 1) == 1) {
            list.sort((x, y) -> y.get("zan_count").getAsInt() - x.get("zan_count").getAsInt());
        } else {
            list.sort((x, y) -> y.get("comment_id").getAsInt() - x.get("comment_id").getAsInt());
        }
        JsonArray page = new JsonArray();
        int offset = Math.max(0, req.intParam("offset", 0));
        for (int i = offset; i < Math.min(list.size(), offset + Math.max(1, req.intParam("limit", 10))); i++) {
            JsonObject r = list.get(i).deepCopy();
            r.addProperty("star", r.get("star").getAsString());
            page.add(r);
        }
        String average = list.isEmpty() ? "0" : String.format("%.1f", stars / (double) list.size());
        JsonObject comments = obj("method_id", methodId, "list", page, "my", mine, "comment_total", String.valueOf(list.size()),
                "comment_star", average, "comment_score", average, "star_total", String.valueOf(stars),
                "mynickname", a == null ? "" : a.name);
        return json(obj("success", true, "comments", comments));
    }

    /** A rating of the caller replaces the one given before (and its likes). */
    private Resp rate(Req req) {
        Account a = caller(req);
        String methodId = req.param("method_id", "");
        if (a == null || methodId.isEmpty() || req.intParam("rating", 0) <= 0) {
            return json(obj("success", false));
        }
        d.ratings.removeIf(r -> r.get("uid").getAsInt() == a.uid && r.get("method_id").getAsString().equals(methodId));
        d.ratings.add(obj("comment_id", String.valueOf(s.newId()), "method_id", methodId, "method_type",
                req.param("method_type", ""), "uid", a.uid, "nickname", req.param("user_name", a.name),
                "star", req.intParam("rating", 0), "content", req.param("content", ""), "time", Store.now(),
                "zan_count", 0, "is_zan", 0, "avatar", a.headImg));
        return json(obj("success", true));
    }

    private Resp suggest(Req req) {
        Account a = caller(req);
        String content = req.param("content", "").trim();
        if (a == null || content.isEmpty()) {
            return json(obj("success", false));
        }
        d.suggestions.add(obj("uid", a.uid, "content", content, "data", req.param("data", ""), "time", Store.now()));
        return json(obj("success", true));
    }

    // ---- pages

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Resp html(String title, String body) {
        return Resp.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>");
    }

    /**
     * The care pages: the caller's last test result (treatments/result), a symptom's knowledge
     * base (knowledge), the environment advice of the user's plan (getEnvironmentUrl, each a
     * tunningmethodid:// link) and one advice (getTunningMethodUrl); null for other names.
     */
    static Resp page(Store s, String name, Req req) {
        Data d = s.care;
        switch (name) {
            case "treatments/result": {
                // the web view sends the token as "OAuth2 <token>"
                String auth = req.header("Authorization");
                Account a = s.byToken(auth == null ? null : auth.replaceFirst("^OAuth2 ", ""));
                JsonObject exam = null;
                for (JsonObject e : d.exams) {
                    if (a != null && e.get("uid").getAsInt() == a.uid) {
                        exam = e;
                    }
                }
                if (exam == null) {
                    return html("测试结果", "<p>还没有测试结果</p>");
                }
                JsonObject type = d.seed.getAsJsonObject(exam.get("symptom_id").getAsString()).getAsJsonObject("types")
                        .getAsJsonObject(exam.get("type").getAsString());
                StringBuilder body = new StringBuilder(type == null ? "<p>暂时无法判断你的类型</p>"
                        : "<p>你的类型：<b>" + esc(type.get("name").getAsString()) + "</b></p><p>" + esc(type.get("desc").getAsString()) + "</p>");
                body.append("<ul>");
                for (JsonElement t : exam.getAsJsonArray("titles")) {
                    body.append("<li>").append(esc(t.getAsString())).append("</li>");
                }
                return html("测试结果", body.append("</ul>").toString());
            }
            case "knowledge": {
                JsonObject symptom = s.symptoms.getAsJsonObject("symptoms").getAsJsonObject(req.param("symptom_id", ""));
                if (symptom == null) {
                    return null;
                }
                StringBuilder body = new StringBuilder("<p>" + esc(symptom.get("info").getAsString()) + "</p>");
                for (JsonElement e : symptom.getAsJsonArray("summary")) {
                    JsonObject part = e.getAsJsonObject();
                    body.append("<h2>").append(esc(part.get("title").getAsString())).append("</h2><p>")
                            .append(esc(part.get("content").getAsString())).append("</p>");
                }
                return html(symptom.get("title").getAsString() + "知识库", body.toString());
            }
            case "getEnvironmentUrl":
            case "getTunningMethodUrl": {
                JsonObject plan;
                try {
                    plan = d.plans.get(Integer.parseInt(req.param("uid", "")));
                } catch (NumberFormatException e) {
                    plan = null;
                }
                if (plan == null) {
                    return html("环境", "<p>还没有改善计划</p>");
                }
                Set<String> solved = d.solvedEnvironments(plan.get("uid").getAsInt());
                StringBuilder body = new StringBuilder("<ul>");
                for (JsonElement e : d.seed.getAsJsonObject(plan.get("symptom_id").getAsString()).getAsJsonObject("plan")
                        .getAsJsonArray("environment")) {
                    JsonObject env = e.getAsJsonObject();
                    String id = env.get("environ_id").getAsString();
                    if ("getTunningMethodUrl".equals(name)) {
                        if (id.equals(req.param("method_id"))) {
                            return html(env.get("title").getAsString(), "<p>" + esc(env.get("type_name").getAsString()) + "："
                                    + esc(env.get("title").getAsString()) + "</p><p>" + (solved.contains(id) ? "已解决" : "未解决") + "</p>");
                        }
                        continue;
                    }
                    body.append("<li><a href=\"tunningmethodid://").append(id).append("\">").append(esc(env.get("title").getAsString()))
                            .append("</a>").append(solved.contains(id) ? "（已解决）" : "").append("</li>");
                }
                return "getTunningMethodUrl".equals(name) ? null : html("环境", body.append("</ul>").toString());
            }
            default:
                return null;
        }
    }
}
