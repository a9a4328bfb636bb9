/*
 * Wraps one shared Retrofit ApiService in a callback-style method per server endpoint. Each method
 * turns its call into an Observable, unwraps the HttpResult envelope and hands the result to a
 * caller-supplied Observer. Most methods take the same path: call service, map through
 * ApiResultFunc, which throws ApiException unless the code is in the 200 thousand block, then pass
 * the chain to execute, which subscribes in the background and delivers notifications on the
 * Android main thread. The ApiService, the RxCache provider and the singleton are static and built
 * once at class initialisation, so every caller shares them. getCodeResult skips the unwrapping,
 * and fetchAvatar builds its own service against another base URL.
 */
package com.telvenor.api;

import com.telvenor.BuildConfig;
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
import com.telvenor.network.api.ApiService;
import com.telvenor.network.api.CacheApiService;
import com.telvenor.net.retrofit.ApiException;
import com.telvenor.net.retrofit.ApiException1;
import com.telvenor.net.retrofit.RetrofitFactory;
import com.telvenor.util.CacheDirUtil;

import io.rx_cache.Reply;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 联网请求操作类
 */
public class TelvenorApi extends RetrofitFactory {
    /**
     * Declared before cacheProvider because that initializer reads it by simple name, which Java
     * allows only after the field's declaration; static fields also initialise in textual order.
     */
    private static File cacheDirectory = CacheDirUtil.getMyCacheDir();
    /**
     * RxCache provider implementing CacheApiService, persisting under cacheDirectory and built
     * eagerly when the class loads, whether or not any cached endpoint is used.
     */
    private static final CacheApiService cacheProvider = new io.rx_cache.internal.RxCache.Builder()
            .persistence(cacheDirectory)
            .using(CacheApiService.class);
    /**
     * The ApiService that every endpoint method except fetchAvatar calls; created once at class
     * load from the base URL BuildConfig.url returns for this default, and protected so subclasses
     * reuse the same instance.
     */
    protected static final ApiService service = getRetrofit(BuildConfig.url("http://api.health-app.example/v61/"))
            .create(ApiService.class);

    /**
     * The holder class, and with it the instance, is initialised on the first call; the JVM's
     * class-initialisation lock ensures concurrent first callers get the same object.
     */
    public static TelvenorApi getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 切换线程后订阅
     *
     * @param observable 被观察者
     * @param subscriber 观察者
     * @param <T>        实体类型
     */
    public static <T> void execute(Observable<T> observable, Observer<T> subscriber) {
        // subscribeOn moves the subscription, and with it the HTTP request the Retrofit Observable
        // makes on subscribe, off the caller's thread; observeOn moves every notification,
        // including ApiException errors thrown in map, to the main thread so the Observer can
        // touch views. Subscribing here means each public method fires its request immediately,
        // and the returned Subscription is dropped, so callers cannot unsubscribe through this
        // method.
        observable.subscribeOn(rx.schedulers.Schedulers.io())
                .subscribeOn(rx.schedulers.Schedulers.newThread())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取商品评论列表
     */
    public void getGoodsComments(String id,int page, int pageSize,
                                 Observer<GoodsCommentRoot> subscriber) {
        // page and pageSize are forwarded unvalidated; the Observer receives only the unwrapped
        // GoodsCommentRoot.
        execute(service.getGoodsComments(id,page, pageSize).map(new ApiResultFunc<GoodsCommentRoot>()),
                subscriber);
    }

    /**
     * 获取商品详情
     *
     * @param id      商品ID
     */
    public void getGoodsDetail(String id, String isCloud,Observer<GoodsDetailBean> subscriber) {
        // isCloud goes to the server as a raw string beside the id; a code outside the 200 block
        // reaches onError as ApiException, never onNext.
        execute(service.getGoodsDetail(id,isCloud).map(new ApiResultFunc<GoodsDetailBean>()),
                subscriber);
    }

    public void getDataFeeds(String userId, String token, int min_id, int max_id, Observer<List<DataFeed>> subscriber) {
        // min_id and max_id are sent as given to service.getGoodsList; nothing here checks their
        // order.
        execute(service.getGoodsList(userId, token, min_id, max_id).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getDataFeedsByPage(String user_id, String token, int tab, Observer<List<DataFeed>> subscriber) {
        // Calls service.searchGoods with the user, token and tab index and emits the unwrapped
        // List<DataFeed>.
        execute(service.searchGoods(user_id, token, tab).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getSymptomMethod(String symptomId, Observer<SymptomMethod> subscriber) {
        // Uses service.getHealthDetail with one id; getSymptomMethodByType yields the same
        // SymptomMethod type through service.getSymptomMethod with a user id and an int id.
        execute(service.getHealthDetail(symptomId).map(new ApiResultFunc<SymptomMethod>()), subscriber);
    }

    public void getHome(Map<String, String> map, Observer<HomeBean> subscriber) {
        // This method adds, removes and checks no map entries before service.getHome.
        execute(service.getHome(map).map(new ApiResultFunc<HomeBean>()), subscriber);
    }

    public void getDataFeedsByCategory(String category, Observer<List<DataFeed>> subscriber) {
        // The category string is the only input to service.getHomeFeed.
        execute(service.getHomeFeed(category).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getHotWords(Observer<List<HotWord>> subscriber) {
        execute(service.getHotWords().map(new ApiResultFunc<List<HotWord>>()), subscriber);
    }

    public void getInterests(Observer<InterestRoot> subscriber) {
        execute(service.getTags().map(new ApiResultFunc<InterestRoot>()), subscriber);
    }

    public void getDataFeedsByRange(int min_id, int max_id, Observer<List<DataFeed>> subscriber) {
        // Calls service.getFavorites with the id window and emits its list.
        execute(service.getFavorites(min_id, max_id).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getMessages(Observer<MessageBean> subscriber) {
        execute(service.getUnreadMessages().map(new ApiResultFunc<MessageBean>()), subscriber);
    }

    public void getNotices(int maxId, Observer<List<NoticeBean>> subscriber) {
        // maxId is forwarded to service.getNotices as the only paging input.
        execute(service.getNotices(maxId).map(new ApiResultFunc<List<NoticeBean>>()), subscriber);
    }

    public void getRandCode(Observer<RandCode> subscriber) {
        execute(service.getRandCode().map(new ApiResultFunc<RandCode>()), subscriber);
    }

    public void getRecommendGoods(String params, Observer<RecommendGoodsBean> subscriber) {
        execute(service.getRecommendGoods(params).map(new ApiResultFunc<RecommendGoodsBean>()), subscriber);
    }

    public void search(String user_id, String q, Observer<List<SearchResult>> subscriber) {
        execute(service.searchAll(user_id, q).map(new ApiResultFunc<List<SearchResult>>()), subscriber);
    }

    public void getDataFeedsByTag(int tag, String user_id, int sort, Observer<List<DataFeed>> subscriber) {
        execute(service.getSelectionGoods(tag, user_id, sort).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getSolarTerm(String eatDate, int index, Observer<SolarTermBean> subscriber) {
        // eatDate is passed as a string; no date parsing or formatting happens here.
        execute(service.getSolarTerm(eatDate, index).map(new ApiResultFunc<SolarTermBean>()), subscriber);
    }

    public void getSymptomGroups(Observer<List<SymptomGroup>> subscriber) {
        execute(service.getSymptomList().map(new ApiResultFunc<List<SymptomGroup>>()), subscriber);
    }

    public void getSymptomDetail(String symptomId, Observer<SymptomDetail> subscriber) {
        execute(service.getSymptomDetail(symptomId).map(new ApiResultFunc<SymptomDetail>()), subscriber);
    }

    public void getSymptomMethodByType(String userId, int symtomId, Observer<SymptomMethod> subscriber) {
        // symtomId is an int here, unlike the String id of getSymptomMethod.
        execute(service.getSymptomMethod(userId, symtomId).map(new ApiResultFunc<SymptomMethod>()), subscriber);
    }

    public void getDataFeedsByKeyword(String keyword, String user_id, Observer<List<DataFeed>> subscriber) {
        execute(service.getTagList(keyword, user_id).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getTest(String userId, Observer<TestBean> subscriber) {
        execute(service.getTestPaper(userId).map(new ApiResultFunc<TestBean>()), subscriber);
    }

    public void checkUpdate(Observer<UpdateBean> subscriber) {
        // Always sends the literal "1" to service.getLastRelease; callers cannot supply another
        // value.
        execute(service.getLastRelease("1").map(new ApiResultFunc<UpdateBean>()), subscriber);
    }

    public void getUser(Observer<User> subscriber) {
        execute(service.getUserHome().map(new ApiResultFunc<User>()), subscriber);
    }

    public void getUsers(boolean isForced, Observer<List<User>> subscriber) {
        // Calls service.getUsers with no arguments and emits the unwrapped list of User.
        execute(service.getUsers().map(new ApiResultFunc<List<User>>()), subscriber);
    }

    public void getYzToken(String user_id, Observer<YZToken> subscriber) {
        execute(service.getYzToken(user_id).map(new ApiResultFunc<YZToken>()), subscriber);
    }

    public void updateUser(Map<String, String> map, Observer<User> subscriber) {
        // The map goes to service.signIn and the User it returns is emitted.
        execute(service.signIn(map).map(new ApiResultFunc<User>()), subscriber);
    }

    public void buyGoods(Map<String, String> map, Observer<GoodsBuyResult> subscriber) {
        // Sends the map to service.joinCart; payGoods uses service.buyNow with the same result
        // type.
        execute(service.joinCart(map).map(new ApiResultFunc<GoodsBuyResult>()), subscriber);
    }

    public void getComments(String userId, int message_ids, int taste_ids, String content, Observer<CommentBean> subscriber) {
        // Forwards the user, both int ids and the content to service.createComment and emits the
        // CommentBean.
        execute(service.createComment(userId, message_ids, taste_ids, content).map(new ApiResultFunc<CommentBean>()), subscriber);
    }

    public void uploadFile(RequestBody avatar, Observer<User> subscriber) {
        execute(service.addFamily(avatar).map(new ApiResultFunc<User>()), subscriber);
    }

    public void fetchStatus(String taste_tag_id, int status, Observer<Object> subscriber) {
        execute(service.zanComment(taste_tag_id, status).map(new ApiResultFunc<Object>()), subscriber);
    }

    public void updateAvatar(RequestBody avatar, Observer<User> subscriber) {
        execute(service.completeInformation(avatar).map(new ApiResultFunc<User>()), subscriber);
    }

    public void login(String userId, String diseases, Observer<User> subscriber) {
        // Sends userId and diseases to service.updateDiseases and emits the User from that
        // response.
        execute(service.updateDiseases(userId, diseases).map(new ApiResultFunc<User>()), subscriber);
    }

    public void register(Map<String, String> map, Observer<User> subscriber) {
        execute(service.bindMobile(map).map(new ApiResultFunc<User>()), subscriber);
    }

    public void fetchAvatar(String filePath, Observer<Object> subscriber) {
        // Builds a separate Retrofit through the inherited buildRetrofit against another base URL
        // and creates a fresh ApiService on every call instead of using the shared one; only
        // reportStatistics is invoked on it, with filePath, and the reply still passes through
        // ApiResultFunc.
        execute(buildRetrofit(BuildConfig.url("http://avatar.health-app.example/")).create(ApiService.class).reportStatistics(filePath).map(new ApiResultFunc<Object>()), subscriber);
    }

    public void getUserById(String familyId, Observer<User> subscriber) {
        execute(service.deleteFamily(familyId).map(new ApiResultFunc<User>()), subscriber);
    }

    public void getDataFeedsByPageRange(String token, int from, int max, Observer<List<DataFeed>> subscriber) {
        execute(service.markFavorite(token, from, max).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void bindUser(Map<String, String> map, Observer<User> subscriber) {
        execute(service.loginByMianmi(map).map(new ApiResultFunc<User>()), subscriber);
    }

    public void getCoupons(String couponId, String couponLink, String couponState, String expiredAt, String title, Map<String, RequestBody> part, Observer<CouponBean> subscriber) {
        // The text fields and the multipart map go together to service.postComment; the
        // Map<String, RequestBody> lets callers attach any number of named parts.
        execute(service.postComment(couponId, couponLink, couponState, expiredAt, title, part).map(new ApiResultFunc<CouponBean>()), subscriber);
    }

    public void getCount(Observer<Integer> subscriber) {
        // ApiResultFunc checks only the code, so a passing envelope with null data emits null;
        // observers that unbox this Integer must allow for that.
        execute(service.getCartCount().map(new ApiResultFunc<Integer>()), subscriber);
    }

    public void getInterestList(String tagId, Observer<List<InterestBean>> subscriber) {
        execute(service.subscribeTag(tagId).map(new ApiResultFunc<List<InterestBean>>()), subscriber);
    }

    public void getCode(Map<String, String> map, Observer<Code> subscriber) {
        execute(service.requestCode(map).map(new ApiResultFunc<Code>()), subscriber);
    }

    public void submit(String goodsId, String addressId, String selectCouponId, Observer<Object> subscriber) {
        // Typed Object, so whatever the envelope's data holds is passed on uncast; a code outside
        // the 200 block still ends in onError.
        execute(service.submitOrder(goodsId, addressId, selectCouponId).map(new ApiResultFunc<Object>()), subscriber);
    }


    public void getCommentRoot(String userId, int dataFeedId, int type, int sort, int page, Observer<CommentRoot> subscriber) {
        // The five values are forwarded to service.getCommentsByServer in this order.
        execute(service.getCommentsByServer(userId, dataFeedId, type, sort, page).map(new ApiResultFunc<CommentRoot>()), subscriber);
    }

    public void getPushToken(Map<String, String> map, Observer<PushToken> pushTokenf) {
        execute(service.registerPushDevice(map).map(new ApiResultFunc<PushToken>()), pushTokenf);
    }

    public void getUnreadCount(Observer<Integer> subscriber) {
        // Emits the Integer from service.getCouponCount.
        execute(service.getCouponCount().map(new ApiResultFunc<Integer>()), subscriber);
    }

    public void changePassword(String password, String passwordConfirmation, String sms_code, Observer<User> subscriber) {
        // Passes password, confirmation and sms_code to service.submitTest; nothing here checks
        // that the two passwords match.
        execute(service.submitTest(password, passwordConfirmation, sms_code).map(new ApiResultFunc<User>()), subscriber);
    }

    public void getAvailableCoupons(Observer<CouponBean> subscriber) {
        execute(service.getNewUserCoupon().map(new ApiResultFunc<CouponBean>()), subscriber);
    }

    public void updateProfile(int height, int weight, String waist, Observer<User> subscriber) {
        // height and weight are ints while waist is sent as a String.
        execute(service.updateTizhi(height, weight, waist).map(new ApiResultFunc<User>()), subscriber);
    }

    public void getDailyEat(Observer<DailyEatRoot> subscriber) {
        execute(service.getDailyEat().map(new ApiResultFunc<DailyEatRoot>()), subscriber);
    }

    public void updateSettings(Map<String, String> map, Observer<User> subscriber) {
        execute(service.register(map).map(new ApiResultFunc<User>()), subscriber);
    }

    public void getSymptomDetailByPair(String symptomId, String main_ids, Observer<SymptomDetail> subscriber) {
        // Sends symptomId and the main_ids string to service.getLifeSymptom.
        execute(service.getLifeSymptom(symptomId, main_ids).map(new ApiResultFunc<SymptomDetail>()), subscriber);
    }

    public void updateDevice(Map<String, String> map, Observer<User> subscriber) {
        // The map goes to service.resetPassword and the returned User is emitted.
        execute(service.resetPassword(map).map(new ApiResultFunc<User>()), subscriber);
    }

    public void getDiseases(Observer<List<DiseaseBean>> subscriber) {
        execute(service.getDiseases().map(new ApiResultFunc<List<DiseaseBean>>()), subscriber);
    }

    public void getClassifies(Observer<List<ClassifyBean>> subscriber) {
        execute(service.getEatClassify().map(new ApiResultFunc<List<ClassifyBean>>()), subscriber);
    }

    public void updateAccount(Map<String, String> map, Observer<User> subscriber) {
        execute(service.updateMobile(map).map(new ApiResultFunc<User>()), subscriber);
    }

    public void getEatList(String user_id, String taxonomy_id, Observer<EatListBean> subscriber) {
        execute(service.getEatList(user_id, taxonomy_id).map(new ApiResultFunc<EatListBean>()), subscriber);
    }

    public void bindWechat(Map<String, String> map, Observer<WXBindResult> subscriber) {
        // Sends the map to service.bindWeibang and emits a WXBindResult.
        execute(service.bindWeibang(map).map(new ApiResultFunc<WXBindResult>()), subscriber);
    }
    /**
     * 获取话题列表
     */
    public void getDataFeedsByScope(String user_id, String token, String category,int feed_id,Observer<List<DataFeed>> subscriber){
        // feed_id is forwarded with the user, token and category to service.searchMoreEat.
        execute(service.searchMoreEat(user_id,token,category,feed_id).map(new ApiResultFunc<List<DataFeed>>()),subscriber);
    }

    public void getUserInfo(Map<String, String> map, Observer<User> subscriber) {
        execute(service.loginByWeixin(map).map(new ApiResultFunc<User>()), subscriber);
    }

    public void getDataFeedsByType(String user_id, String token, int taste_id, Observer<List<DataFeed>> subscriber) {
        execute(service.searchEat(user_id, token, taste_id).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getCodeResult(Map<String, String> map, Observer<HttpResult<Code>> subscriber) {
        // No ApiResultFunc here, so the Observer receives the whole HttpResult<Code> even when its
        // code is outside the 200 block; the caller must read getCode itself, and onError fires
        // only when the service Observable itself fails.
        execute(service.resetCode(map), subscriber);
    }

    public void getFood(String food, int taste_id, String user_id, Observer<FoodBean> subscriber) {
        execute(service.getFoodDetail(food, taste_id, user_id).map(new ApiResultFunc<FoodBean>()), subscriber);
    }

    public void getDataFeedsByQuery(String word, String user_id, int taste_id, int page, Observer<List<DataFeed>> subscriber) {
        // word, user_id, taste_id and page go to service.getRecipe unchanged.
        execute(service.getRecipe(word, user_id, taste_id, page).map(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void payGoods(Map<String, String> map, Observer<GoodsBuyResult> subscriber) {
        execute(service.buyNow(map).map(new ApiResultFunc<GoodsBuyResult>()), subscriber);
    }

    public void getGoodsClassify(Observer<GoodsClassifyRoot> subscriber) {
        execute(service.getGoodsClassify().map(new ApiResultFunc<GoodsClassifyRoot>()), subscriber);
    }

    public void getGoodsCommentList(String id, Observer<List<GoodsComment>> subscriber) {
        // Calls service.getCommentList with the goods id; getGoodsComments uses a different
        // endpoint with paging.
        execute(service.getCommentList(id).map(new ApiResultFunc<List<GoodsComment>>()), subscriber);
    }




    /**
     * Lazy-holder idiom: this nested class, and so the instance, is not initialised until
     * getInstance first reads it.
     */
    private static class SingletonHolder {
        private static final TelvenorApi instance = new TelvenorApi();
    }

    /**
     * Returns only getData from an RxCache Reply, dropping the rest of the Reply.
     */
    private class CacheResultFunc<T> implements Func1<Reply<T>, T> {

        @Override
        public T call(Reply<T> tResult) {
            return tResult.getData();
        }
    }

    /**
     * Same code check as ApiResultFunc, but it raises ApiException1, so the exception type shows
     * which mapper rejected a response.
     */
    private class ApiResultFunc1<T> implements Func1<HttpResult<T>, T> {
        @Override
        public T call(HttpResult<T> httpResult) {
            if (httpResult.getCode() / 1000 != 200) {
                throw new ApiException1(httpResult);
            }
            return httpResult.getData();
        }
    }

    /**
     * Unwrapper used by most request methods: a throw inside map is caught by RxJava and turned
     * into onError, so a failed envelope never reaches onNext. Being a non-static inner class,
     * each new instance holds a reference to the enclosing TelvenorApi.
     */
    private class ApiResultFunc<T> implements Func1<HttpResult<T>, T> {
        @Override
        public T call(HttpResult<T> httpResult) {
            // Integer division keeps the thousands part: 200000 and 200999 both give 200 and pass,
            // while 200 gives 0, 201000 gives 201 and 404001 gives 404, and these throw.
            if (httpResult.getCode() / 1000 != 200) {
                throw new ApiException(httpResult);
            }
            // Reached only after the code check, so data is returned as is, null included.
            return httpResult.getData();
        }
    }
}
