/*
 * Declares the app server's HTTP endpoints as a Retrofit interface. Each method describes one
 * request, and every return type is an RxJava 1 Observable of HttpResult around the payload type.
 * Queries go in @Query or @QueryMap and form posts go in @Field or @FieldMap. Two user calls send
 * a raw @Body, and postComment alone is multipart. All paths are relative, and all except getUsers
 * and reportStatistics start with API_VERSION. Some paths are shared by methods that differ in
 * verb or in the payload type they parse, such as home/, user/diseases/, user/mianmi/ and
 * order/comment.
 */
package com.telvenor.network.api;

import com.telvenor.entity.Code;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.HttpResult;
import com.telvenor.entity.InterestBean;
import com.telvenor.entity.InterestRoot;
import com.telvenor.entity.RandCode;
import com.telvenor.entity.WXBindResult;
import com.telvenor.entity.YZToken;
import com.telvenor.entity.comment.CommentBean;
import com.telvenor.entity.comment.CommentRoot;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.DailyEatRoot;
import com.telvenor.entity.eat.EatListBean;
import com.telvenor.entity.eat.FoodBean;
import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.goods.GoodsBuyResult;
import com.telvenor.entity.goods.GoodsClassifyRoot;
import com.telvenor.entity.goods.GoodsComment;
import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.entity.goods.GoodsDetailBean;
import com.telvenor.entity.goods.RecommendGoodsBean;
import com.telvenor.entity.home.HomeBean;
import com.telvenor.entity.magazine.SolarTermBean;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.entity.message.NoticeBean;
import com.telvenor.entity.method.SymptomMethod;
import com.telvenor.entity.push.PushToken;
import com.telvenor.entity.search.HotWord;
import com.telvenor.entity.search.SearchResult;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.entity.symptom.SymptomGroup;
import com.telvenor.entity.test.TestBean;
import com.telvenor.entity.update.UpdateBean;
import com.telvenor.entity.user.DiseaseBean;
import com.telvenor.entity.user.User;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime from these annotations, and the returned
 * Observables send their request only when subscribed, so a call that is never subscribed does
 * nothing.
 */
public interface ApiService {
    /**
     * Annotation values must be compile-time constants, which is why the version is concatenated
     * into each path. For example, API_VERSION + "/home/" yields "7.1.4/home/", which is resolved
     * against the base URL, so changing this string moves every prefixed endpoint at once.
     */
    String API_VERSION = "7.1.4";

    //首页Feed
    @GET(API_VERSION + "/home/")
    Observable<HttpResult<List<DataFeed>>> getHomeFeed(@Query("start") String start);

    //首页
    @GET(API_VERSION + "/home/")
    Observable<HttpResult<HomeBean>> getHome(@QueryMap Map<String, String> params);

    //话题列表
    @GET(API_VERSION + "/tag/list")
    Observable<HttpResult<List<DataFeed>>> getTagList(@Query("title") String title, @Query("start") String start);

    //食材大全
    @GET(API_VERSION + "/eat/more/")
    Observable<HttpResult<List<DataFeed>>> searchMoreEat(@Query("uid") String uid, @Query("type_id") String foodGroupId, @Query("group_id") String dishGroupId, @Query("p") int page);

    //菜谱详情
    @GET(API_VERSION + "/cookroom/detail/")
    Observable<HttpResult<FoodBean>> getFoodDetail(@Query("id") String id, @Query("type") int cate, @Query("uid") String uid);

    //膳食结构
    @GET(API_VERSION + "/yisan/")
    Observable<HttpResult<DailyEatRoot>> getDailyEat();

    /////////////////////////////////////////////////////////////////////////////////////
    ////个人部分
    ///////////////////////////////////////////////////////////////////////////////////

    //用户Home
    @GET(API_VERSION + "/user/home/")
    Observable<HttpResult<User>> getUserHome();


    //验证码
    @FormUrlEncoded
    @POST(API_VERSION + "/user/code/")
    Observable<HttpResult<Code>> requestCode(@FieldMap Map<String, String> params);

    //注册
    @FormUrlEncoded
    @POST(API_VERSION + "/user/reg/")
    Observable<HttpResult<User>> register(@FieldMap Map<String, String> params);

    //登录
    @FormUrlEncoded
    @POST(API_VERSION + "/user/sign_in/")
    Observable<HttpResult<User>> signIn(@FieldMap Map<String, String> params);

    //来自有赞的token
    @GET(API_VERSION + "/user/yzlogin")
    Observable<HttpResult<YZToken>> getYzToken(@Query("cache") String cache);

    //更新体质
    @FormUrlEncoded
    @POST(API_VERSION + "/user/tizhi")
    Observable<HttpResult<User>> updateTizhi(@Field("uid") int uid, @Field("is_family") int isFamily, @Field("tizhi") String tizhi);

    //随机码
    @GET(API_VERSION + "/user/getrand/")
    Observable<HttpResult<RandCode>> getRandCode();

    //重置密码
    @FormUrlEncoded
    @POST(API_VERSION + "/user/resetpassword/")
    Observable<HttpResult<User>> resetPassword(@FieldMap Map<String, String> params);


    //获取疾病列表
    @GET(API_VERSION + "/user/diseases/")
    Observable<HttpResult<List<DiseaseBean>>> getDiseases();

    //提交病史
    @FormUrlEncoded
    @POST(API_VERSION + "/user/diseases/")
    Observable<HttpResult<User>> updateDiseases(@Field("uid") String uid, @Field("diseases") String diseaseStr);

    //上传用户信息
    @POST(API_VERSION + "/user/complete_information/")
    Observable<HttpResult<User>> completeInformation(@Body RequestBody body);

    //创建家庭成员
    @POST(API_VERSION + "/user/family/")
    Observable<HttpResult<User>> addFamily(@Body RequestBody body);

    //创建和取消收藏
    @FormUrlEncoded
    @POST(API_VERSION + "/favorites/")
    Observable<HttpResult<List<DataFeed>>> markFavorite(@Field("server_id") String serverId, @Field("cate") int type, @Field("is_mark") int isMark);

    //收藏列表
    @GET(API_VERSION + "/user/favorites/")
    Observable<HttpResult<List<DataFeed>>> getFavorites(@Query("type") int type, @Query("p") int page);

    //删除成员
    @DELETE(API_VERSION + "/user/family/")
    Observable<HttpResult<User>> deleteFamily(@Query("uid") String uid);

    //查询消息
    @GET(API_VERSION + "/support/message/unread/")
    Observable<HttpResult<MessageBean>> getUnreadMessages();

    //////////////////////////////////////////////////////////
    //动态
    //////////////////////////////////////////////////////////

    @GET(API_VERSION + "/comment/list")
    Observable<HttpResult<CommentRoot>> getCommentsByServer(@Query("server_id") String serverId, @Query("cate") int feedType, @Query("p") int page, @Query("is_get") int type, @Query("sort") int sort);

    //创建评论
    @FormUrlEncoded
    @POST(API_VERSION + "/comment/")
    Observable<HttpResult<CommentBean>> createComment(@Field("server_id") String serverId, @Field("cate") int feedType, @Field("comment_id") int commentId, @Field("content") String content);

    /**
     * Sends the serverId argument as the comment_id field together with is_zan. The payload is
     * left as Object, so callers can rely only on the HttpResult wrapper.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/comment/zan/")
    Observable<HttpResult<Object>> zanComment(@Field("comment_id") String serverId, @Field("is_zan") int isZan);

    /////////////////////////////////////////////////////////////////
    ///症状列表
    ///////////////////////////////////////////////////////////////////
    @GET(API_VERSION + "/symptom/list/")
    Observable<HttpResult<List<SymptomGroup>>> getSymptomList();

    //症状介绍
    @GET(API_VERSION + "/symptom/detail/")
    Observable<HttpResult<SymptomDetail>> getSymptomDetail(@Query("harassment_id") String harassmentId);

    //健康知识
    @GET(API_VERSION + "/health/detail")
    Observable<HttpResult<SymptomMethod>> getHealthDetail(@Query("id") String id);

    //症状吃法
    @GET(API_VERSION + "/symptom/method/")
    Observable<HttpResult<SymptomMethod>> getSymptomMethod(@Query("method_id") String serverId, @Query("method_type") int cate);

    /**
     * Unlike the other requests with a cate parameter, this one takes cate as a String, and it
     * parses into the same SymptomDetail type as getSymptomDetail.
     */
    @GET(API_VERSION + "/symptom/life/")
    Observable<HttpResult<SymptomDetail>> getLifeSymptom(@Query("server_id") String serverId, @Query("cate") String cate);

    //食谱列表
    @GET(API_VERSION + "/eat/classify/")
    Observable<HttpResult<List<ClassifyBean>>> getEatClassify();

    /**
     * Fetches one eat list for the given uid and type_id; Retrofit leaves a null argument out of
     * the query string.
     */
    @GET(API_VERSION + "/eat/list/")
    Observable<HttpResult<EatListBean>> getEatList(@Query("uid") String uid, @Query("type_id") String typeId);

    //////////////////////////////////////////////////////////
    /////////商城部分
    //////////////////////////////////////////////////////////
    @GET(API_VERSION + "/hfmall/list/classify/")
    Observable<HttpResult<GoodsClassifyRoot>> getGoodsClassify();

    /**
     * The lessonId argument is sent as server_id, paged by p and filtered by an int cate.
     */
    @GET(API_VERSION + "/hfmall/list/selection/")
    Observable<HttpResult<List<DataFeed>>> getSelectionGoods(@Query("p") int page, @Query("server_id") String lessonId, @Query("cate") int cate);

    //商城列表
    @GET(API_VERSION + "/hfmall/list/")
    Observable<HttpResult<List<DataFeed>>> getGoodsList(@Query("uid") String uid, @Query("type_id") String typeId, @Query("sort") int sort, @Query("p") int page);

    //商城搜索
    @GET(API_VERSION + "/hfmall/search/")
    Observable<HttpResult<List<DataFeed>>> searchGoods(@Query("uid") String uid, @Query("k") String keyword, @Query("p") int page);

    //商品详情
    @GET(API_VERSION + "/hfmall/shangpin/detail/")
    Observable<HttpResult<GoodsDetailBean>> getGoodsDetail(@Query("id") String id, @Query("uid") String uid);

    /**
     * Takes no parameters and reads the payload as a boxed Integer count.
     */
    @GET(API_VERSION + "/coupon/coupon_count/")
    Observable<HttpResult<Integer>> getCouponCount();

    //获取新手优惠券
    @GET(API_VERSION + "/coupon/new_user/")
    Observable<HttpResult<CouponBean>> getNewUserCoupon();

    //创建订单/
    @FormUrlEncoded
    @POST(API_VERSION + "/hfmall/order/")
    Observable<HttpResult<Object>> submitOrder(@Field("tid_text") String tids, @Field("item_id") String coupon, @Field("book_key") String key);


    /**
     * Posts the caller's field map as a form; buyNow takes the same kind of map and returns the
     * same result type, differing only in path.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/hfmall/cart/join_cart/")
    Observable<HttpResult<GoodsBuyResult>> joinCart(@FieldMap Map<String, String> params);

    /**
     * The path has no trailing slash, unlike the cart paths beside it, and Retrofit sends it
     * exactly as written.
     */
    @GET(API_VERSION + "/hfmall/cart/cart_count")
    Observable<HttpResult<Integer>> getCartCount();

    /**
     * Returns the same GoodsBuyResult as joinCart, which is the type BuyView.onBuyResult takes.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/hfmall/cart/buynow/")
    Observable<HttpResult<GoodsBuyResult>> buyNow(@FieldMap Map<String, String> params);

    //////////////////////////////////////////////////////////
    //////////////////////搜索
    //////////////////////////////////////////////////////////
    @FormUrlEncoded
    @POST(API_VERSION + "/searchall/")
    Observable<HttpResult<List<SearchResult>>> searchAll(@Field("uid") String uid, @Field("keyword") String keyword);

    //热词搜索
    @GET(API_VERSION + "/searchall/hotwords/")
    Observable<HttpResult<List<HotWord>>> getHotWords();

    /**
     * Posts to the same path as resetCode, and both send a field map, so only the map's contents
     * and the parsed type differ; this one reads a User.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/user/mianmi/")
    Observable<HttpResult<User>> loginByMianmi(@FieldMap Map<String, String> params);


    /**
     * Same path as loginByMianmi, but the payload is parsed as a Code.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/user/mianmi/")
    Observable<HttpResult<Code>> resetCode(@FieldMap Map<String, String> params);

    /**
     * Both arguments go in the query string, and a null contentId is dropped from it.
     */
    @GET(API_VERSION + "/solar_term/")
    Observable<HttpResult<SolarTermBean>> getSolarTerm(@Query("content_id") String contentId, @Query("type") int type);


    /**
     * Form post of the caller's map, with the result parsed as a User, as in updateMobile.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/user/mobile/")
    Observable<HttpResult<User>> bindMobile(@FieldMap Map<String, String> params);

    /**
     * Form login with a caller-built field map, parsed as a User like signIn and register.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/user/weixin/")
    Observable<HttpResult<User>> loginByWeixin(@FieldMap Map<String, String> params);

    /**
     * Returns a WXBindResult rather than a User, which is the type BindPhoneView.onWxBindResult
     * takes.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/user/weibang/")
    Observable<HttpResult<WXBindResult>> bindWeibang(@FieldMap Map<String, String> params);

    /**
     * The path has no trailing slash, unlike most user paths, and Retrofit sends it as written.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/user/upmobile")
    Observable<HttpResult<User>> updateMobile(@FieldMap Map<String, String> params);

    /**
     * Uses the same query shape as searchGoods (uid, k, p) but on the eat search path.
     */
    @GET(API_VERSION + "/eat/search/")
    Observable<HttpResult<List<DataFeed>>> searchEat(@Query("uid") String uid, @Query("k") String keyword, @Query("p") int page);

    /**
     * Registers a device from the caller's field map and parses the reply as a PushToken.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/smart/device/")
    Observable<HttpResult<PushToken>> registerPushDevice(@FieldMap Map<String, String> params);

    /**
     * Fetches the latest release record as an UpdateBean, the type CountdownView.showUpdate takes;
     * type is passed as a String.
     */
    @GET(API_VERSION + "/support/release/last/")
    Observable<HttpResult<UpdateBean>> getLastRelease(@Query("type") String type);

    /**
     * Fetches recommended goods for one type_id as a single RecommendGoodsBean, not a list.
     */
    @GET(API_VERSION + "/hfmall/list/recommend/")
    Observable<HttpResult<RecommendGoodsBean>> getRecommendGoods(@Query("type_id") String typeId);

    /**
     * Each String argument goes through Retrofit's request converter as its own part. Each entry
     * of imags becomes a part named by its key, so the caller chooses the image part names. The
     * reply is a CouponBean, the type CouponView.onCommitSuccess takes.
     */
    @Multipart
    @POST(API_VERSION + "/order/comment")
    Observable<HttpResult<CouponBean>> postComment(@Part("comment_id") String commentId, @Part("order_id") String oid, @Part("goods_id") String goodsId, @Part("content") String content, @Part("tag_ids") String tagIds, @PartMap Map<String, RequestBody> imags);

    /**
     * GET on the same path as postComment; oid is sent as id, together with an int type and the
     * page p.
     */
    @GET(API_VERSION + "/order/comment")
    Observable<HttpResult<GoodsCommentRoot>> getGoodsComments(@Query("id") String oid, @Query("type") int type, @Query("p") int page);

    /**
     * Returns a plain list keyed by order_id, while getGoodsComments returns a GoodsCommentRoot.
     */
    @GET(API_VERSION + "/order/comment_list")
    Observable<HttpResult<List<GoodsComment>>> getCommentList(@Query("order_id") String orderId);

    //个人信息 测试
    @GET(API_VERSION + "/tizhi/paper/")
    Observable<HttpResult<TestBean>> getTestPaper(@Query("tid") String tid);

    //提交问卷
    @FormUrlEncoded
    @POST(API_VERSION + "/tizhi/test/")
    Observable<HttpResult<User>> submitTest(@Field("uid") String uid, @Field("tid") String tid, @Field("data") String data);

    ///////////////////////////////////////////////////////////////////////
    ////标签
    ///////////////////////////////////////////////////////////////////////
    @GET(API_VERSION + "/tag/")
    Observable<HttpResult<InterestRoot>> getTags();

    /**
     * All tag ids go in one data field whose format the caller builds, and the response lists
     * InterestBean entries.
     */
    @FormUrlEncoded
    @POST(API_VERSION + "/tag/subscribe/")
    Observable<HttpResult<List<InterestBean>>> subscribeTag(@Field("data") String tagIds);

    //菜谱列表
    @GET(API_VERSION + "/cookroom/getrecipe/")
    Observable<HttpResult<List<DataFeed>>> getRecipe(@Query("id") String id, @Query("uid") String uid, @Query("p") int page, @Query("cate") int cate);

    //消息列表
    @GET(API_VERSION + "/notification/")
    Observable<HttpResult<List<NoticeBean>>> getNotices(@Query("p") int p);

    /**
     * Has no API_VERSION prefix, so the path is resolved as written against the base URL and does
     * not follow changes to the version.
     */
    @GET("6.0betas/users1/")
    Observable<HttpResult<List<User>>> getUsers();

    /**
     * Also unprefixed; the statistics are sent as one data form field, and the payload is left as
     * Object.
     */
    @FormUrlEncoded
    @POST("statistics")
    Observable<HttpResult<Object>> reportStatistics(@Field("data") String data);
}
