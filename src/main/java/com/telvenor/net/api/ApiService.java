/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method ties one verb and
 * relative path to parameters sent as query strings, form fields, a raw body or multipart parts.
 * Each method returns an RxJava Observable of the shared HttpResult envelope, typed with the
 * payload that reply is parsed into. Nearly every path is built from VERSION, so those endpoints
 * move together. Callers supply the ids, page numbers and field maps, and the interface holds no
 * state of its own.
 */
package com.telvenor.net.api;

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

public interface ApiService {
    /**
     * Prefixed onto almost every relative path below, so changing it retargets all of those
     * endpoints at once; getUserInfo and postEventData do not use it and stay where they are.
     */
    String VERSION = "7.0.0";

    /**
     * FieldMap entries are sent as form fields; Retrofit fails the call on a null map, and it
     * rejects a FormUrlEncoded method that has no Field or FieldMap parameter when the interface
     * is built.
     */
    @POST(VERSION + "/smart/device/")
    @FormUrlEncoded
    Observable<HttpResult<PushToken>> postPushToken(@FieldMap Map<String, String> data);

    /**
     * Hard-coded path outside VERSION, and the reply is parsed as a list of users rather than a
     * single one.
     */
    @GET("6.0betas/users1/")
    Observable<HttpResult<List<User>>> getUserInfo();

    /**
     * Shares its path with getHomeMoreData: this call sends arbitrary query pairs and parses a
     * HomeBean, while the next one sends only start and parses a bare feed list.
     */
    @GET(VERSION + "/home/")
    Observable<HttpResult<HomeBean>> getHomeData(@QueryMap Map<String,String> map);

    /**
     * Retrofit leaves out a null query value, so a null startFlag requests the path with no start
     * parameter at all.
     */
    @GET(VERSION + "/home/")
    Observable<HttpResult<List<DataFeed>>> getHomeMoreData(@Query("start") String startFlag);

    @GET(VERSION+ "/tag/")
    Observable<HttpResult<InterestRoot>> getInterestData();

    /**
     * Sent as one form field named data, so any structure must already be encoded into that string
     * by the caller.
     */
    @POST(VERSION + "/tag/subscribe/")
    @FormUrlEncoded
    Observable<HttpResult<List<InterestBean>>> postInterestData(@Field("data") String result);

    @GET(VERSION + "/yisan/")
    Observable<HttpResult<DailyEatRoot>> getDailyEat();

    @GET(VERSION + "/tag/list")
    Observable<HttpResult<List<DataFeed>>> getTagData(@Query("title") String title, @Query("start")String start);

    /**
     * cate and isMark are primitive ints and always sent; serverId is dropped from the form when
     * null, because Retrofit skips null Field values.
     */
    @POST(VERSION + "/favorites/")
    @FormUrlEncoded
    Observable<HttpResult<List<DataFeed>>> postFavorite(@Field("server_id")String serverId,@Field("cate")int cate,@Field("is_mark")int isMark);

    /**
     * Paging is passed as the integer p here and on the other list calls below.
     */
    @GET(VERSION + "/user/favorites/")
    Observable<HttpResult<List<DataFeed>>> getMyFavorites(@Query("type") int type, @Query("p") int page);

    @GET(VERSION + "/user/getrand/")
    Observable<HttpResult<RandCode>> getRandCode();

    @POST(VERSION + "/user/reg/")
    @FormUrlEncoded
    Observable<HttpResult<User>> registerUser(@FieldMap Map<String,String> map);

    @POST(VERSION + "/user/resetpassword/")
    @FormUrlEncoded
    Observable<HttpResult<User>> resetPassword(@FieldMap Map<String,String> map);

    @POST(VERSION + "/user/sign_in/")
    @FormUrlEncoded
    Observable<HttpResult<User>> loginUser(@FieldMap Map<String,String> map);

    @POST(VERSION + "/user/weibang/")
    @FormUrlEncoded
    Observable<HttpResult<WXBindResult>> wxBindPhone(@FieldMap Map<String,String> map);

    @POST(VERSION + "/user/mobile/")
    @FormUrlEncoded
    Observable<HttpResult<User>> bindPhone(@FieldMap Map<String,String> map);

    @POST(VERSION + "/user/weixin/")
    @FormUrlEncoded
    Observable<HttpResult<User>> wxLoginUser(@FieldMap Map<String,String> map);

    /**
     * The caller builds the whole RequestBody, including its media type; nothing in this call is
     * form-encoded.
     */
    @POST(VERSION + "/user/complete_information/")
    Observable<HttpResult<User>> addInfo(@Body RequestBody body);

    @POST(VERSION + "/user/family/")
    Observable<HttpResult<User>> addFamily(@Body RequestBody body);

    /**
     * Same path as addFamily; the verb selects removal, and the member is named by uid in the
     * query string rather than in a body.
     */
    @DELETE(VERSION + "/user/family/")
    Observable<HttpResult<User>> deleteFamily(@Query("uid")String uid);

    @GET(VERSION + "/user/diseases/")
    Observable<HttpResult<List<DiseaseBean>>> getDiseaseData();

    /**
     * GET and POST share this path: the GET reads a DiseaseBean list, and the POST sends one uid
     * with diseases flattened into a single string field.
     */
    @POST(VERSION + "/user/diseases/")
    @FormUrlEncoded
    Observable<HttpResult<User>> postDisease(@Field("uid")String uid,@Field("diseases")String diseases);

    /**
     * Three plain string fields; result carries the answers, already encoded by the caller.
     */
    @POST(VERSION + "/tizhi/test/")
    @FormUrlEncoded
    Observable<HttpResult<User>> postTestResult(@Field("uid")String uid,@Field("tid")String tid,@Field("data")String result);

    @POST(VERSION + "/user/code/")
    @FormUrlEncoded
    Observable<HttpResult<Code>> getCode(@FieldMap Map<String,String> map);

    /**
     * A null uid is left out of the query string, as with every nullable Query parameter in this
     * interface; int parameters are always sent.
     */
    @GET(VERSION + "/cookroom/detail/")
    Observable<HttpResult<FoodBean>> getFoodDetail(@Query("id")String id,@Query("type")int type,@Query("uid")String uid);

    @GET(VERSION + "/cookroom/getrecipe/")
    Observable<HttpResult<List<DataFeed>>> getFoodDetailMore(@Query("id")String id,@Query("uid")String uid,@Query("p")int page,@Query("cate")int cate);

    @GET(VERSION + "/symptom/list/")
    Observable<HttpResult<List<SymptomGroup>>> getSymptomData();

    @GET(VERSION + "/symptom/detail/")
    Observable<HttpResult<SymptomDetail>> getSymptomDetailData(@Query("harassment_id") String id);

    @GET(VERSION + "/symptom/method/")
    Observable<HttpResult<SymptomMethod>> getSymptomMethodData(@Query("method_id")String id,@Query("method_type")int type);

    @GET(VERSION + "/health/detail")
    Observable<HttpResult<SymptomMethod>> getHealthMethodData(@Query("id") String id);

    @GET(VERSION + "/hfmall/shangpin/detail/")
    Observable<HttpResult<GoodsDetailBean>> getGoodsDetailData(@Query("id") String id, @Query("uid")String uid);

    @GET(VERSION + "/eat/classify/")
    Observable<HttpResult<List<ClassifyBean>>> getEatClassify();

    @GET(VERSION + "/eat/list/")
    Observable<HttpResult<EatListBean>> getEatList(@Query("uid")String uid,@Query("type_id")String typeId);


    /**
     * Retrofit URL-encodes the keyword, so it may contain spaces or non-ASCII text as typed.
     */
    @GET(VERSION + "/eat/search/")
    Observable<HttpResult<List<DataFeed>>> getEatSearchData(@Query("uid")String uid, @Query("k") String keyword,@Query("p") int page);


    @GET(VERSION + "/eat/more/")
    Observable<HttpResult<List<DataFeed>>> getEatMore(@Query("uid")String uid,@Query("type_id")String typeId,@Query("group_id")String groupId,@Query("p")int page);


    @GET(VERSION + "/hfmall/list/classify/")
    Observable<HttpResult<GoodsClassifyRoot>> getGoodsClassify();

    @GET(VERSION + "/hfmall/search/")
    Observable<HttpResult<List<DataFeed>>> getGoodsSearchData(@Query("uid")String uid,@Query("k") String keyword,@Query("p") int page);

    @GET(VERSION + "/hfmall/list/")
    Observable<HttpResult<List<DataFeed>>> getGoodsList(@Query("uid") String uid,@Query("type_id") String typeId,@Query("sort") int sort,@Query("p") int page);

    @GET(VERSION + "/hfmall/list/selection/")
    Observable<HttpResult<List<DataFeed>>> getSelectionGoodsData(@Query("p") int page,@Query("server_id") String serverId,@Query("cate") int cate);

    /**
     * The reply is parsed as Object, so callers get whatever structure the converter builds, with
     * no typed fields.
     */
    @POST(VERSION + "/hfmall/order/")
    @FormUrlEncoded
    Observable<HttpResult<Object>> postOrder(@Field("tid_text")String result, @Field("item_id")String itemId,@Field("book_key")String bookKey);

    @GET(VERSION + "/user/home/")
    Observable<HttpResult<User>> getUserData();

    @GET(VERSION + "/hfmall/list/recommend/")
    Observable<HttpResult<RecommendGoodsBean>> getRecommendGoodsData(@Query("type_id") String type);

    /**
     * This path lacks the trailing slash most others carry; relative paths are resolved exactly as
     * written, so adding or removing it changes the URL requested.
     */
    @GET(VERSION + "/user/yzlogin")
    Observable<HttpResult<YZToken>> getYouzanToken();

    /**
     * Five query values; all but serverId are ints and so are always present.
     */
    @GET(VERSION + "/comment/list")
    Observable<HttpResult<CommentRoot>> getCommentList(@Query("server_id") String serverId, @Query("cate") int cate, @Query("p") int page, @Query("is_get") int isGet,@Query("sort") int sort);

    /**
     * The Java parameter cmt_id is sent as the field comment_id.
     */
    @POST(VERSION + "/comment/")
    @FormUrlEncoded
    Observable<HttpResult<CommentBean>> postComment(@Field("server_id") String serverId, @Field("cate") int cate, @Field("comment_id") int cmt_id, @Field("content") String content);

    @POST(VERSION + "/comment/zan/")
    @FormUrlEncoded
    Observable<HttpResult<Object>> postCommentZan(@Field("comment_id") String cmtId,@Field("is_zan") int isZan);

    @GET(VERSION + "/support/release/last/")
    Observable<HttpResult<UpdateBean>> getUpdate(@Query("type") String type);

    @GET(VERSION + "/support/message/unread/")
    Observable<HttpResult<MessageBean>> getNotice();

    @GET(VERSION + "/notification/")
    Observable<HttpResult<List<NoticeBean>>> getNoticeList(@Query("p")int page);

    @GET(VERSION + "/tizhi/paper/")
    Observable<HttpResult<TestBean>> getTestQuestion(@Query("tid") String tid );

    @GET(VERSION + "/solar_term/")
    Observable<HttpResult<SolarTermBean>> getSolarTermData(@Query("content_id") String id,@Query("type") int type);

    /**
     * Posts to the same path as fastLogin with the same map shape; only the declared reply type
     * differs, so the map passed must produce the Code reply this method expects.
     */
    @POST(VERSION + "/user/mianmi/")
    @FormUrlEncoded
    Observable<HttpResult<Code>> getFastLoginCode(@FieldMap Map<String,String> map);

    /**
     * Parses the reply as a User; see getFastLoginCode for the shared path.
     */
    @POST(VERSION + "/user/mianmi/")
    @FormUrlEncoded
    Observable<HttpResult<User>> fastLogin(@FieldMap Map<String,String> map);

    /**
     * Annotation order does not matter to Retrofit; uid is an int here, while the other calls pass
     * it as a String.
     */
    @FormUrlEncoded
    @POST(VERSION + "/user/tizhi")
    Observable<HttpResult<User>> postUserTizhi(@Field("uid")int uid,@Field("is_family")int isFamily,@Field("tizhi")String tizhi);

    @GET(VERSION + "/coupon/new_user/")
    Observable<HttpResult<CouponBean>> getCouponData();

    /**
     * Each Part String is converted by the Retrofit converter and sent as a named part, and each
     * PartMap key becomes a further part name with its RequestBody as content; the reply is typed
     * as CouponBean.
     */
    @Multipart
    @POST(VERSION + "/order/comment")
    Observable<HttpResult<CouponBean>> postGoodsComment(@Part("comment_id")String commentId,@Part("order_id") String orderId, @Part("goods_id") String goodsId, @Part("content")String content,@Part("tag_ids")String tagIds,@PartMap Map<String,RequestBody> map);

    /**
     * Same path as postGoodsComment; this GET reads a page of comments, with the Java cate sent
     * under the query name type.
     */
    @GET(VERSION + "/order/comment")
    Observable<HttpResult<GoodsCommentRoot>> getGoodsCommentData(@Query("id") String id,@Query("type") int cate,@Query("p") int page);

    @GET(VERSION + "/order/comment_list")
    Observable<HttpResult<List<GoodsComment>>> getGoodsComment(@Query("order_id")String orderId);

    /**
     * No VERSION prefix, so event data posts to statistics directly under the base URL.
     */
    @FormUrlEncoded
    @POST("statistics")
    Observable<HttpResult<Object>> postEventData(@Field("data")String data);

    /**
     * Shares the form-map shape and GoodsBuyResult reply with getGoodsBuyResult; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST(VERSION + "/hfmall/cart/join_cart/")
    Observable<HttpResult<GoodsBuyResult>> addCart(@FieldMap Map<String,String> map);

    @FormUrlEncoded
    @POST(VERSION + "/hfmall/cart/buynow/")
    Observable<HttpResult<GoodsBuyResult>> getGoodsBuyResult(@FieldMap Map<String,String> map);

}
