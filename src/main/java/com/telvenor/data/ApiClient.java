package com.telvenor.data;

import android.content.Context;

import com.telvenor.BuildConfig;
import com.telvenor.api.TelvenorApi;
import com.telvenor.entity.user.User;
import com.telvenor.model.ShoppingCart;
import com.telvenor.model.UploadPicture;
import com.telvenor.model.UserAddress;
import com.telvenor.model.UserPlatformInfo;
import com.telvenor.model.User_Relation;
import com.telvenor.model.User_User;
import com.telvenor.model.harassment.HarassmentModel;
import com.telvenor.model.paging.DataPage;
import com.telvenor.model.symptomgroup.CommentInfo;
import com.telvenor.model.symptomgroup.PictureComment;
import com.telvenor.model.symptomgroup.SymptomGroupActiveDetail;
import com.telvenor.net.retrofit.HttpClientFactory;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Okio;

import rx.Observer;

/**
 * The old screens' HTTP client, on the backend of BuildConfig (the same host as TelvenorApi).
 * Every request method makes one synchronous call (the callers run it on background tasks): a form
 * POST to BASE_URL + "legacy/" + method name, the arguments as form fields (object arguments as
 * their Jackson JSON in one field), with the headers of HttpClientFactory (uid, Authorization,
 * version, imei). It returns the response body, the JSON the caller parses with Jackson, or null
 * when the call fails. URL builders make no request: they return BASE_URL + "legacy/" + method name
 * with the arguments as query parameters, a page on the same host.
 */
public class ApiClient {
    private static final String TAG = LogUtil.tagOf(ApiClient.class);

    /** Root of every legacy request and page. */
    public static final String BASE_URL = BuildConfig.url("http://api.app.example/v61/");
    /** First argument of R.string.articleurl: where shared article links point. */
    public static final String host = BASE_URL;
    public static final String articleUrlBase = BASE_URL;
    /** String.format patterns of legacy pages: method type and method id, or one item id. */
    public static final String METHOD_URL_FORMAT = BASE_URL + "legacy/methodPage?type=%s&method_id=%s";
    public static final String ITEM_SHARE_URL = BASE_URL + "legacy/itemShare?item_id=%s";
    public static final String SHARE_URL_FORMAT = BASE_URL + "legacy/commodityShare?item_id=%s";
    public static final String COMMODITY_WEB_URL_FORMAT = BASE_URL + "legacy/commodityWeb?list_id=%s";
    public static final String URL_GOODS_LIST = BASE_URL + "legacy/goodsList?list_id=%s";

    private static final MediaType IMAGE_JPG = MediaType.parse("image/jpg");

    private static ApiClient instance;

    /** Application context, to open assets; may be null for getInstance(). */
    private final Context context;

    public ApiClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null || (instance.context == null && context != null)) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    public static ApiClient get(Context context) {
        return getInstance(context);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(null);
        }
        return instance;
    }

    // ---- account, login, SMS and email codes, splash advert

    /** byToken: password holds the access token of an earlier login. */
    public String login(boolean isMobile, boolean isEmail, String account, String password, String deviceId,
                        boolean byToken) {
        return post("login", "is_mobile", flag(isMobile), "is_email", flag(isEmail), "account", account,
                "password", password, "device_id", deviceId, "by_token", flag(byToken));
    }

    public String register(String account, String password, String deviceId) {
        return post("register", "account", account, "password", password, "device_id", deviceId);
    }

    public String getUserData(String token, String uid) {
        return post("getUserData", "token", token, "uid", uid);
    }

    /** Sends an SMS code for binding phone to the current user. */
    public String getSmsCode(String phone) {
        return post("getSmsCode", "phone", phone);
    }

    public String verifySmsCode(String phone, String code) {
        return post("verifySmsCode", "phone", phone, "code", code);
    }

    /** Sends an SMS code for resetting the password of the account of phone. */
    public String sendSmsAuthCode(String phone) {
        return post("sendSmsAuthCode", "phone", phone);
    }

    public String resetPasswordByPhone(String phone, String password, String code) {
        return post("resetPasswordByPhone", "phone", phone, "password", password, "code", code);
    }

    public String sendResetPasswordEmail(String email) {
        return post("sendResetPasswordEmail", "email", email);
    }

    public String sendVerifyEmail(String email) {
        return post("sendVerifyEmail", "email", email);
    }

    public String verifyEmailCode(String code, String email) {
        return post("verifyEmailCode", "code", code, "email", email);
    }

    public String bindUserPlatform(UserPlatformInfo info) {
        return post("bindUserPlatform", "data", json(info));
    }

    public String getAdvert(String type) {
        return post("getAdvert", "type", type);
    }

    // ---- user profile, relations, avatars, diseases, aims

    public String fetchDiseaseList() {
        return post("fetchDiseaseList");
    }

    public String getTargets() {
        return post("getTargets");
    }

    public String getUserProfile(String uid, String offset, String limit, int type) {
        return post("getUserProfile", "uid", uid, "offset", offset, "limit", limit, "type", type);
    }

    public String syncUser(User_User user) {
        return post("syncUser", "data", json(user));
    }

    public String syncRelation(User_Relation relation) {
        return post("syncRelation", "data", json(relation));
    }

    /** Uploads the image file at path as the avatar of relation rid. */
    public String postHead(String path, String rid) {
        return upload("postHead", path == null ? null : RequestBody.create(IMAGE_JPG, new File(path)), rid);
    }

    /** Uploads the avatar file of the same name under the app's assets. */
    public String postAssetHead(String assetName, String rid) {
        byte[] image;
        try (InputStream in = context.getAssets().open(assetName)) {
            image = Okio.buffer(Okio.source(in)).readByteArray();
        } catch (Exception e) {
            LogUtil.error(TAG, "postAssetHead " + assetName, e);
            return null;
        }
        return upload("postAssetHead", RequestBody.create(IMAGE_JPG, image), rid);
    }

    public String uploadHeadImage(String path, String rid) {
        return upload("uploadHeadImage", path == null ? null : RequestBody.create(IMAGE_JPG, new File(path)), rid);
    }

    /** Sex and birthday as a multipart body, to user/complete_information/ of the JSON API. */
    public void updateUserInfo(MultipartBody body, Observer<User> observer) {
        TelvenorApi.getInstance().updateAvatar(body, observer);
    }

    // ---- lucky bag

    public String getLuckyBagList() {
        return post("getLuckyBagList");
    }

    public String getLuckyBagMethods(String fudaiId) {
        return post("getLuckyBagMethods", "fudai_id", fudaiId);
    }

    public String checkLuckyBagBind(long time) {
        return post("checkLuckyBagBind", "time", time);
    }

    public String getLuckyBagOrders(long time) {
        return post("getLuckyBagOrders", "time", time);
    }

    public String bindLuckyBag(Integer orderId) {
        return post("bindLuckyBag", "order_id", orderId);
    }

    public String getFudaiDetailUrl(String uid, String taskId) {
        return page("getFudaiDetailUrl", "uid", uid, "task_id", taskId);
    }

    public String getFudaiMethodUrl(String uid, String methodId) {
        return page("getFudaiMethodUrl", "uid", uid, "method_id", methodId);
    }

    public String getLuckyBagDetailUrl(String uid, String fudaiPackage) {
        return page("getLuckyBagDetailUrl", "uid", uid, "fudai_package", fudaiPackage);
    }

    public String getLuckyBagWebUrl(String uid) {
        return page("getLuckyBagWebUrl", "uid", uid);
    }

    // ---- symptoms, tests, plans, methods, habits

    public String getSymptomTests(String symptomId) {
        return post("getSymptomTests", "symptom_id", symptomId);
    }

    public String getSymptomTestPaper(String symptomId) {
        return post("getSymptomTestPaper", "symptom_id", symptomId);
    }

    /** answers: the JSON of the chosen answers. */
    public String submitSymptomTest(String symptomId, String answers) {
        return post("submitSymptomTest", "symptom_id", symptomId, "answers", answers);
    }

    public String submitExam(String examId) {
        return post("submitExam", "exam_id", examId);
    }

    public String uploadExamResult(String examId) {
        return post("uploadExamResult", "exam_id", examId);
    }

    public String uploadChangedExamResult(String examId) {
        return post("uploadChangedExamResult", "exam_id", examId);
    }

    public String getImprovementPlan() {
        return post("getImprovementPlan");
    }

    public String getSymptomPlan() {
        return post("getSymptomPlan");
    }

    public String fetchPlan() {
        return post("fetchPlan");
    }

    public String getPlanJson(String planId) {
        return post("getPlanJson", "plan_id", planId);
    }

    public String getResultJson() {
        return post("getResultJson");
    }

    public String fetchFeedbackStatus(String uid, String symptomId) {
        return post("fetchFeedbackStatus", "uid", uid, "symptom_id", symptomId);
    }

    public String getSymptomFeedback(String uid, String symptomId) {
        return post("getSymptomFeedback", "uid", uid, "symptom_id", symptomId);
    }

    public String getSymptomFeedbackState(String uid, String symptomId) {
        return post("getSymptomFeedbackState", "uid", uid, "symptom_id", symptomId);
    }

    public String getSosData(String symptomId, String sosName) {
        return post("getSosData", "symptom_id", symptomId, "sos_name", sosName);
    }

    public String getSmallSymptomResult(String harassmentId) {
        return post("getSmallSymptomResult", "harassment_id", harassmentId);
    }

    public String postHarassmentSuggestion(String content, HarassmentModel harassment) {
        return post("postHarassmentSuggestion", "content", content, "data", json(harassment));
    }

    public String getChallengeList(String category, String offset) {
        return post("getChallengeList", "category", category, "offset", offset);
    }

    public String getRecommendHabits(String tizhiId) {
        return post("getRecommendHabits", "tizhi_id", tizhiId);
    }

    /** methodIds: the JSON array of tunning method ids. */
    public String getMethodDoneNums(String methodIds) {
        return post("getMethodDoneNums", "method_ids", methodIds);
    }

    public String getTaskLog(String before, String limit) {
        return post("getTaskLog", "before", before, "limit", limit);
    }

    public String submitTaskResult(String taskId, String doTime, String cateId, String type, String methodId) {
        return post("submitTaskResult", "task_id", taskId, "do_time", doTime, "cate_id", cateId, "type", type,
                "method_id", methodId);
    }

    public String getMethodComments(String methodId, int offset, int limit, int filterType, String methodType) {
        return post("getMethodComments", "method_id", methodId, "offset", offset, "limit", limit,
                "filter_type", filterType, "method_type", methodType);
    }

    public String publishComment(String methodId, int rating, String userName, String content, String methodType) {
        return post("publishComment", "method_id", methodId, "rating", rating, "user_name", userName,
                "content", content, "method_type", methodType);
    }

    public String buildFeedbackUrl(String uid, String symptomId) {
        return page("buildFeedbackUrl", "uid", uid, "symptom_id", symptomId);
    }

    public String getSymptomFeedbackUrl(String uid, String symptomId) {
        return page("getSymptomFeedbackUrl", "uid", uid, "symptom_id", symptomId);
    }

    public String getEnvironmentUrl(String uid) {
        return page("getEnvironmentUrl", "uid", uid);
    }

    public String getMethodDetailUrl(String uid, String methodId) {
        return page("getMethodDetailUrl", "uid", uid, "method_id", methodId);
    }

    public String getTunningMethodUrl(String uid, String methodId) {
        return page("getTunningMethodUrl", "uid", uid, "method_id", methodId);
    }

    public String getSmallSymptomShareUrl(String harassmentId) {
        return page("getSmallSymptomShareUrl", "harassment_id", harassmentId);
    }

    public String getSmallSymptomFriendShareUrl(String uid, String harassmentId) {
        return page("getSmallSymptomFriendShareUrl", "uid", uid, "harassment_id", harassmentId);
    }

    // ---- articles, topics, pictures, group activities, magazine

    public String getOperationList(int type, int page, int limit) {
        return post("getOperationList", "type", type, "p", page, "limit", limit);
    }

    public String getTopicList(String lastPubdate, String count) {
        return post("getTopicList", "last_pubdate", lastPubdate, "count", count);
    }

    public String getTopicVote(String voteId) {
        return post("getTopicVote", "vote_id", voteId);
    }

    public String getLikes(String articleId) {
        return post("getLikes", "article_id", articleId);
    }

    public String likeArticle(String articleId) {
        return post("likeArticle", "article_id", articleId);
    }

    public String unlikeArticle(String articleId) {
        return post("unlikeArticle", "article_id", articleId);
    }

    public String getMagazine() {
        return post("getMagazine");
    }

    public String getBusinessActivity(String activityId) {
        return post("getBusinessActivity", "activity_id", activityId);
    }

    public String getPictures(String activityId, Integer order, int page, int limit) {
        return post("getPictures", "activity_id", activityId, "order", order, "p", page, "limit", limit);
    }

    public String getPicturePermission(String uid, String activityId) {
        return post("getPicturePermission", "uid", uid, "activity_id", activityId);
    }

    public String deletePicture(UploadPicture picture) {
        return post("deletePicture", "img_id", picture == null ? null : picture.imgId);
    }

    public String getPictureDetail(String imgId, DataPage<PictureComment> commentPage) {
        return post("getPictureDetail", "img_id", imgId, "p", commentPage == null ? 1 : commentPage.currentPageNum,
                "limit", commentPage == null ? null : commentPage.perPageDataLimit);
    }

    public String addComment(PictureComment comment) {
        return post("addComment", "data", json(comment));
    }

    public String deleteComment(PictureComment comment) {
        return post("deleteComment", "data", json(comment));
    }

    public String deleteComment(CommentInfo comment) {
        return post("deleteComment", "data", json(comment));
    }

    public String sendComment(CommentInfo comment) {
        return post("sendComment", "data", json(comment));
    }

    public String getActiveDetail(Long activityId) {
        return post("getActiveDetail", "activity_id", activityId);
    }

    public String sendGroupActive(SymptomGroupActiveDetail active) {
        return post("sendGroupActive", "data", json(active));
    }

    public String getArticleUrl(String articleId, String uid) {
        return page("getArticleUrl", "article_id", articleId, "uid", uid);
    }

    public String getVoteUrl(String sceneId, String uid, String type) {
        return page("getVoteUrl", "scene_id", sceneId, "uid", uid, "type", type);
    }

    public String getShareUrl(String imgId) {
        return page("getShareUrl", "img_id", imgId);
    }

    // ---- food, recipes, scenes, shake

    public String fetchScene(String sceneId, String filterKey, String token, String sessionId, boolean cached,
                             String province, String city) {
        return post("fetchScene", "scene_id", sceneId, "filter_key", filterKey, "token", token,
                "session_id", sessionId, "cached", flag(cached), "province", province, "city", city);
    }

    /** GETs a URL the server handed out (a list's loadMoreUrl). */
    public String fetchUrl(String url) {
        HttpUrl target = url == null ? null : HttpUrl.parse(url);
        return target == null ? null : execute(new Request.Builder().url(target).build());
    }

    public String getCategories() {
        return post("getCategories");
    }

    public String getCookroomScenes() {
        return post("getCookroomScenes");
    }

    public String getFoodDetail(String foodId, int foodType, boolean fromFirstPage) {
        return post("getFoodDetail", "food_id", foodId, "food_type", foodType, "from_first_page", flag(fromFirstPage));
    }

    public String getRecipe(String recipeId, int foodType, boolean fromFirstPage) {
        return post("getRecipe", "recipe_id", recipeId, "food_type", foodType, "from_first_page", flag(fromFirstPage));
    }

    public String getRelationRecipes(String foodId, int page, int limit) {
        return post("getRelationRecipes", "food_id", foodId, "p", page, "limit", limit);
    }

    public String getFoodRelatedRecipes(String foodId, int page, int limit) {
        return post("getFoodRelatedRecipes", "food_id", foodId, "p", page, "limit", limit);
    }

    public String getShakeFoods(String group, String exclude, String offset) {
        return post("getShakeFoods", "group", group, "exclude", exclude, "offset", offset);
    }

    // ---- goods, taobao items, commodities, orders, market

    public String getGoodsList(String foodId) {
        return post("getGoodsList", "food_id", foodId);
    }

    public String getGoodsDetail(String goodsId) {
        return post("getGoodsDetail", "goods_id", goodsId);
    }

    public String getItemDetail(String itemId) {
        return post("getItemDetail", "item_id", itemId);
    }

    public String getTaobaoItem(String keyword) {
        return post("getTaobaoItem", "keyword", keyword);
    }

    public String getTaobaoItemDetail(String itemId) {
        return post("getTaobaoItemDetail", "item_id", itemId);
    }

    public String getTaoBaoItemDetail(String numIid) {
        return post("getTaoBaoItemDetail", "num_iid", numIid);
    }

    public String getCommodityList(String title, String lastCommodityId, int limit, int offset) {
        return post("getCommodityList", "title", title, "last_id", lastCommodityId, "limit", limit, "offset", offset);
    }

    public String getCommodityDetail(String commodityId, String sosId) {
        return post("getCommodityDetail", "commodity_id", commodityId, "sos_id", sosId);
    }

    public String getComments(String itemId, int offset, int limit, int type, String score) {
        return post("getComments", "item_id", itemId, "offset", offset, "limit", limit, "type", type, "score", score);
    }

    public String getDiscuss(String itemId, int limit, int offset) {
        return post("getDiscuss", "item_id", itemId, "limit", limit, "offset", offset);
    }

    /** Replaces the caller's own discussion of the item with content. */
    public String editDiscuss(String itemId, String cate, String content) {
        return post("editDiscuss", "item_id", itemId, "cate", cate, "content", content);
    }

    /** Adds a discussion of the item by the caller. */
    public String replyDiscuss(String itemId, String cate, String content) {
        return post("replyDiscuss", "item_id", itemId, "cate", cate, "content", content);
    }

    public String getProductList(String targetIds) {
        return post("getProductList", "target_ids", targetIds);
    }

    public String getCommodityWebUrl(String itemId, String sosId, String uid) {
        return page("getCommodityWebUrl", "item_id", itemId, "sos_id", sosId, "uid", uid);
    }

    public String getItemUrl(String itemId, String sosId, String uid) {
        return page("getItemUrl", "item_id", itemId, "sos_id", sosId, "uid", uid);
    }

    public String createOrder(List<ShoppingCart> carts, UserAddress address) {
        return post("createOrder", "carts", json(carts), "address", json(address));
    }

    public String getOrderList(int pageSize, int pageIndex) {
        return post("getOrderList", "limit", pageSize, "p", pageIndex);
    }

    public String fetchOrder(String orderId) {
        return post("fetchOrder", "order_id", orderId);
    }

    public String getOrderStatus(String orderId) {
        return post("getOrderStatus", "order_id", orderId);
    }

    public String cancelOrder(String orderId) {
        return post("cancelOrder", "order_id", orderId);
    }

    public String getMarketStatus(String province, String city) {
        return post("getMarketStatus", "province", province, "city", city);
    }

    public String postMarketAdvice(String advice) {
        return post("postMarketAdvice", "advice", advice);
    }

    // ---- notifications

    public String fetchNotifications() {
        return post("fetchNotifications");
    }

    public String getNotificationList(long lastNoticeId, int limit) {
        return post("getNotificationList", "last_id", lastNoticeId, "limit", limit);
    }

    // ---- transport

    /** fields: name, value pairs; a null value is left out. */
    private String post(String method, Object... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                form.add(String.valueOf(fields[i]), String.valueOf(fields[i + 1]));
            }
        }
        return execute(new Request.Builder().url(BASE_URL + "legacy/" + method).post(form.build()).build());
    }

    /** Multipart POST of rid and the image part head_img. */
    private String upload(String method, RequestBody image, String rid) {
        if (image == null) {
            return null;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("head_img", "head.jpg", image);
        if (rid != null) {
            body.addFormDataPart("rid", rid);
        }
        return execute(new Request.Builder().url(BASE_URL + "legacy/" + method).post(body.build()).build());
    }

    /** The page URL of a URL builder: params are name, value pairs; a null value is left out. */
    private static String page(String method, Object... params) {
        HttpUrl.Builder url = HttpUrl.parse(BASE_URL + "legacy/" + method).newBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.addQueryParameter(String.valueOf(params[i]), String.valueOf(params[i + 1]));
            }
        }
        return url.build().toString();
    }

    private String execute(Request request) {
        try (Response response = HttpClientFactory.getClient().newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        } catch (Exception e) {
            // Transport errors, and non-200 answers that HttpClientFactory turns into ApiException.
            LogUtil.error(TAG, request.url() + ": " + e, e);
            return null;
        }
    }

    private static String json(Object value) {
        return value == null ? null : JacksonUtil.getInstance().writeValueAsString(value);
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }
}
