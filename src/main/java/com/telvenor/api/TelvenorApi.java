package com.telvenor.api;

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

import io.rx_cache.k;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.i0;

import rx.e;
import rx.f;
import rx.functions.Func1;

/**
 * 联网请求操作类
 */
public class TelvenorApi extends RetrofitFactory {
    private static File cacheDirectory = CacheDirUtil.getMyCacheDir();
    private static final CacheApiService cacheProvider = new io.rx_cache.internal.j.b_2()
            .d(cacheDirectory)
            .b(CacheApiService.class);
    protected static final ApiService service = getRetrofit("http://api.health-app.example/v61/")
            .create(ApiService.class);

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
    public static <T> void execute(e<T> observable, f<T> subscriber) {
        observable.L4(rx.p.c_2.e())
                .L4(rx.p.c_2.f())
                .X2(rx.android.d.a_2.c())
                .F4(subscriber);
    }

    /**
     * 获取商品评论列表
     */
    public void getGoodsComments(String id,int page, int pageSize,
                                 f<GoodsCommentRoot> subscriber) {
        execute(service.getGoodsComments(id,page, pageSize).r2(new ApiResultFunc<GoodsCommentRoot>()),
                subscriber);
    }

    /**
     * 获取商品详情
     *
     * @param id      商品ID
     */
    public void getGoodsDetail(String id, String isCloud,f<GoodsDetailBean> subscriber) {
        execute(service.getGoodsDetail(id,isCloud).r2(new ApiResultFunc<GoodsDetailBean>()),
                subscriber);
    }

    public void getDataFeeds(String userId, String token, int min_id, int max_id, f<List<DataFeed>> subscriber) {
        execute(service.getDataFeeds(userId, token, min_id, max_id).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getDataFeedsByPage(String user_id, String token, int tab, f<List<DataFeed>> subscriber) {
        execute(service.getDataFeedsByPage(user_id, token, tab).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getSymptomMethod(String symptomId, f<SymptomMethod> subscriber) {
        execute(service.getHealthDetail(symptomId).r2(new ApiResultFunc<SymptomMethod>()), subscriber);
    }

    public void getHome(Map<String, String> map, f<HomeBean> subscriber) {
        execute(service.getHome(map).r2(new ApiResultFunc<HomeBean>()), subscriber);
    }

    public void getDataFeedsByCategory(String category, f<List<DataFeed>> subscriber) {
        execute(service.getHomeFeed(category).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getHotWords(f<List<HotWord>> subscriber) {
        execute(service.getHotWords().r2(new ApiResultFunc<List<HotWord>>()), subscriber);
    }

    public void getInterests(f<InterestRoot> subscriber) {
        execute(service.getTags().r2(new ApiResultFunc<InterestRoot>()), subscriber);
    }

    public void getDataFeedsByRange(int min_id, int max_id, f<List<DataFeed>> subscriber) {
        execute(service.getDataFeedsByRange(min_id, max_id).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getMessages(f<MessageBean> subscriber) {
        execute(service.getUnreadMessages().r2(new ApiResultFunc<MessageBean>()), subscriber);
    }

    public void getNotices(int maxId, f<List<NoticeBean>> subscriber) {
        execute(service.getNotices(maxId).r2(new ApiResultFunc<List<NoticeBean>>()), subscriber);
    }

    public void getRandCode(f<RandCode> subscriber) {
        execute(service.getRandCode().r2(new ApiResultFunc<RandCode>()), subscriber);
    }

    public void getRecommendGoods(String params, f<RecommendGoodsBean> subscriber) {
        execute(service.getRecommendGoods(params).r2(new ApiResultFunc<RecommendGoodsBean>()), subscriber);
    }

    public void search(String user_id, String q, f<List<SearchResult>> subscriber) {
        execute(service.searchAll(user_id, q).r2(new ApiResultFunc<List<SearchResult>>()), subscriber);
    }

    public void getDataFeedsByTag(int tag, String user_id, int sort, f<List<DataFeed>> subscriber) {
        execute(service.getSelectionGoods(tag, user_id, sort).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getSolarTerm(String eatDate, int index, f<SolarTermBean> subscriber) {
        execute(service.getSolarTerm(eatDate, index).r2(new ApiResultFunc<SolarTermBean>()), subscriber);
    }

    public void getSymptomGroups(f<List<SymptomGroup>> subscriber) {
        execute(service.getSymptomList().r2(new ApiResultFunc<List<SymptomGroup>>()), subscriber);
    }

    public void getSymptomDetail(String symptomId, f<SymptomDetail> subscriber) {
        execute(service.getSymptomDetail(symptomId).r2(new ApiResultFunc<SymptomDetail>()), subscriber);
    }

    public void getSymptomMethodByType(String userId, int symtomId, f<SymptomMethod> subscriber) {
        execute(service.getSymptomMethod(userId, symtomId).r2(new ApiResultFunc<SymptomMethod>()), subscriber);
    }

    public void getDataFeedsByKeyword(String keyword, String user_id, f<List<DataFeed>> subscriber) {
        execute(service.getTagList(keyword, user_id).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getTest(String userId, f<TestBean> subscriber) {
        execute(service.getTestPaper(userId).r2(new ApiResultFunc<TestBean>()), subscriber);
    }

    public void checkUpdate(f<UpdateBean> subscriber) {
        execute(service.getLastRelease("1").r2(new ApiResultFunc<UpdateBean>()), subscriber);
    }

    public void getUser(f<User> subscriber) {
        execute(service.getUserHome().r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getUsers(boolean isForced, f<List<User>> subscriber) {
        execute(service.getUsers().r2(new ApiResultFunc<List<User>>()), subscriber);
    }

    public void getYzToken(String user_id, f<YZToken> subscriber) {
        execute(service.getYzToken(user_id).r2(new ApiResultFunc<YZToken>()), subscriber);
    }

    public void updateUser(Map<String, String> map, f<User> subscriber) {
        execute(service.signIn(map).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void buyGoods(Map<String, String> map, f<GoodsBuyResult> subscriber) {
        execute(service.joinCart(map).r2(new ApiResultFunc<GoodsBuyResult>()), subscriber);
    }

    public void getComments(String userId, int message_ids, int taste_ids, String content, f<CommentBean> subscriber) {
        execute(service.createComment(userId, message_ids, taste_ids, content).r2(new ApiResultFunc<CommentBean>()), subscriber);
    }

    public void uploadFile(i0 avatar, f<User> subscriber) {
        execute(service.uploadFile(avatar).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void fetchStatus(String taste_tag_id, int status, f<Object> subscriber) {
        execute(service.zanComment(taste_tag_id, status).r2(new ApiResultFunc<Object>()), subscriber);
    }

    public void updateAvatar(i0 avatar, f<User> subscriber) {
        execute(service.completeInformation(avatar).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void login(String userId, String diseases, f<User> subscriber) {
        execute(service.updateDiseases(userId, diseases).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void register(Map<String, String> map, f<User> subscriber) {
        execute(service.bindMobile(map).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void fetchAvatar(String filePath, f<Object> subscriber) {
        execute(buildRetrofit("http://avatar.health-app.example/").create(ApiService.class).reportStatistics(filePath).r2(new ApiResultFunc<Object>()), subscriber);
    }

    public void getUserById(String familyId, f<User> subscriber) {
        execute(service.deleteFamily(familyId).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getDataFeedsByPageRange(String token, int from, int max, f<List<DataFeed>> subscriber) {
        execute(service.getDataFeedsByPageRange(token, from, max).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void bindUser(Map<String, String> map, f<User> subscriber) {
        execute(service.loginByMianmi(map).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getCoupons(String couponId, String couponLink, String couponState, String expiredAt, String title, Map<String, i0> part, f<CouponBean> subscriber) {
        execute(service.postComment(couponId, couponLink, couponState, expiredAt, title, part).r2(new ApiResultFunc<CouponBean>()), subscriber);
    }

    public void getCount(f<Integer> subscriber) {
        execute(service.getCartCount().r2(new ApiResultFunc<Integer>()), subscriber);
    }

    public void getInterestList(String tagId, f<List<InterestBean>> subscriber) {
        execute(service.subscribeTag(tagId).r2(new ApiResultFunc<List<InterestBean>>()), subscriber);
    }

    public void getCode(Map<String, String> map, f<Code> subscriber) {
        execute(service.requestCode(map).r2(new ApiResultFunc<Code>()), subscriber);
    }

    public void submit(String goodsId, String addressId, String selectCouponId, f<Object> subscriber) {
        execute(service.submitOrder(goodsId, addressId, selectCouponId).r2(new ApiResultFunc<Object>()), subscriber);
    }


    public void getCommentRoot(String userId, int dataFeedId, int type, int sort, int page, f<CommentRoot> subscriber) {
        execute(service.getCommentRoot(userId, dataFeedId, type, sort, page).r2(new ApiResultFunc<CommentRoot>()), subscriber);
    }

    public void getPushToken(Map<String, String> map, f<PushToken> pushTokenf) {
        execute(service.registerPushDevice(map).r2(new ApiResultFunc<PushToken>()), pushTokenf);
    }

    public void getUnreadCount(f<Integer> subscriber) {
        execute(service.getCouponCount().r2(new ApiResultFunc<Integer>()), subscriber);
    }

    public void changePassword(String password, String passwordConfirmation, String sms_code, f<User> subscriber) {
        execute(service.submitTest(password, passwordConfirmation, sms_code).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getAvailableCoupons(f<CouponBean> subscriber) {
        execute(service.getNewUserCoupon().r2(new ApiResultFunc<CouponBean>()), subscriber);
    }

    public void updateProfile(int height, int weight, String waist, f<User> subscriber) {
        execute(service.updateTizhi(height, weight, waist).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getDailyEat(f<DailyEatRoot> subscriber) {
        execute(service.getDailyEat().r2(new ApiResultFunc<DailyEatRoot>()), subscriber);
    }

    public void updateSettings(Map<String, String> map, f<User> subscriber) {
        execute(service.register(map).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getSymptomDetailByPair(String symptomId, String main_ids, f<SymptomDetail> subscriber) {
        execute(service.getLifeSymptom(symptomId, main_ids).r2(new ApiResultFunc<SymptomDetail>()), subscriber);
    }

    public void updateDevice(Map<String, String> map, f<User> subscriber) {
        execute(service.resetPassword(map).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getDiseases(f<List<DiseaseBean>> subscriber) {
        execute(service.getDiseases().r2(new ApiResultFunc<List<DiseaseBean>>()), subscriber);
    }

    public void getClassifies(f<List<ClassifyBean>> subscriber) {
        execute(service.getEatClassify().r2(new ApiResultFunc<List<ClassifyBean>>()), subscriber);
    }

    public void updateAccount(Map<String, String> map, f<User> subscriber) {
        execute(service.updateMobile(map).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getEatList(String user_id, String taxonomy_id, f<EatListBean> subscriber) {
        execute(service.getEatList(user_id, taxonomy_id).r2(new ApiResultFunc<EatListBean>()), subscriber);
    }

    public void bindWechat(Map<String, String> map, f<WXBindResult> subscriber) {
        execute(service.bindWeibang(map).r2(new ApiResultFunc<WXBindResult>()), subscriber);
    }
    /**
     * 获取话题列表
     */
    public void getDataFeedsByScope(String user_id, String token, String category,int feed_id,f<List<DataFeed>> subscriber){
        execute(service.getDataFeedsByScope(user_id,token,category,feed_id).r2(new ApiResultFunc<List<DataFeed>>()),subscriber);
    }

    public void getUserInfo(Map<String, String> map, f<User> subscriber) {
        execute(service.getUserInfo(map).r2(new ApiResultFunc<User>()), subscriber);
    }

    public void getDataFeedsByType(String user_id, String token, int taste_id, f<List<DataFeed>> subscriber) {
        execute(service.searchEat(user_id, token, taste_id).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void getCodeResult(Map<String, String> map, f<HttpResult<Code>> subscriber) {
        execute(service.resetCode(map), subscriber);
    }

    public void getFood(String food, int taste_id, String user_id, f<FoodBean> subscriber) {
        execute(service.getFoodDetail(food, taste_id, user_id).r2(new ApiResultFunc<FoodBean>()), subscriber);
    }

    public void getDataFeedsByQuery(String word, String user_id, int taste_id, int page, f<List<DataFeed>> subscriber) {
        execute(service.getRecipe(word, user_id, taste_id, page).r2(new ApiResultFunc<List<DataFeed>>()), subscriber);
    }

    public void payGoods(Map<String, String> map, f<GoodsBuyResult> subscriber) {
        execute(service.buyNow(map).r2(new ApiResultFunc<GoodsBuyResult>()), subscriber);
    }

    public void getGoodsClassify(f<GoodsClassifyRoot> subscriber) {
        execute(service.getGoodsClassify().r2(new ApiResultFunc<GoodsClassifyRoot>()), subscriber);
    }

    public void getGoodsCommentList(String id, f<List<GoodsComment>> subscriber) {
        execute(service.getCommentList(id).r2(new ApiResultFunc<List<GoodsComment>>()), subscriber);
    }




    private static class SingletonHolder {
        private static final TelvenorApi instance = new TelvenorApi();
    }

    private class CacheResultFunc<T> implements Func1<k<T>, T> {

        @Override
        public T call(k<T> tResult) {
            return tResult.a();
        }
    }

    private class ApiResultFunc1<T> implements Func1<HttpResult<T>, T> {
        @Override
        public T call(HttpResult<T> httpResult) {
            if (httpResult.getCode() / 1000 != 200) {
                throw new ApiException1(httpResult);
            }
            return httpResult.getData();
        }
    }

    private class ApiResultFunc<T> implements Func1<HttpResult<T>, T> {
        @Override
        public T call(HttpResult<T> httpResult) {
            if (httpResult.getCode() / 1000 != 200) {
                throw new ApiException(httpResult);
            }
            return httpResult.getData();
        }
    }
}
