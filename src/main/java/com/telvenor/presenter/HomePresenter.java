/*
 * Loads the home screen, then pages its feed with a cursor taken from the last loaded items.
 * loadHome builds request parameters from ConfigStore location data, shows any cached home at
 * once, then fetches and re-caches a fresh copy. Each load moves cursor through updateCursor, and
 * loadFeedList sends that cursor to fetch the next batch, which moves it on again. loadCoupon is
 * separate and only passes on a coupon whose isNotNull check holds.
 */
package com.telvenor.presenter;

import android.content.Context;

import com.telvenor.cache.CacheStore;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.goods.CouponBean;
import com.telvenor.entity.home.HomeBean;
import com.telvenor.view.login.HomeView;
import com.telvenor.api.TelvenorApi;
import com.telvenor.storage.ConfigStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;

public class HomePresenter {
    private HomeView view;
    private ConfigStore locationInfo;
    Map<String, String> params;
    /**
     * Paging cursor. It stays "0" until a non-empty list has been scanned, and each loadHome
     * resets it to "0".
     */
    String cursor = "0";
    /**
     * The feed chosen by the latest updateCursor scan.
     */
    DataFeed lastFeed;
    /**
     * Size of the last non-empty list passed to updateCursor.
     */
    int count ;

    public HomePresenter(HomeView homeView) {
        view = homeView;
    }

    public void loadCoupon() {
        TelvenorApi.getInstance().getAvailableCoupons(new Observer<CouponBean>() {
            @Override
            public void onNext(CouponBean couponBean) {
                if (couponBean != null && couponBean.isNotNull()) {
                    view.onCouponReceived(couponBean);

                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    public void loadHome(Context context, final int style) {
        // The cursor is reset before anything loads. If there is no cache and the fetch fails,
        // feed paging starts from "0".
        cursor = "0";
        locationInfo = ConfigStore.getInstance();
        params = new HashMap<>();
        params.put("type", "" + style);
        params.put("province", locationInfo.getProvince());
        params.put("city", locationInfo.getCity());
        params.put("district", locationInfo.getDistrict());
        params.put("longitude", locationInfo.getLongitude());
        params.put("latitude", locationInfo.getLatitude());
        final HomeBean cached = CacheStore.loadHome();
        if (cached != null) {
            view.onHomeLoaded(cached, style);
            // The cursor first follows the cached list, then the fresh list if the request
            // succeeds.
            updateCursor(cached.getLists());
        } else {
            view.showMessage(1);
        }
        TelvenorApi.getInstance().getHome(params, new Observer<HomeBean>() {
            @Override
            public void onNext(HomeBean homeBean) {
                if (homeBean != null) {
                    view.onHomeLoaded(homeBean, style);
                    CacheStore.saveHome(homeBean);
                    view.dismissProgress();
                    updateCursor(homeBean.getLists());
                } else {
                    if (cached == null) {
                        view.showMessage(3);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (cached == null) {
                    view.showMessage(3);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    // The cursor points at the last item with style 1, scanning from the end
    public void updateCursor(List<DataFeed> dataFeeds) {
        // A null or empty list leaves cursor, count and lastFeed unchanged.
        if (dataFeeds != null && dataFeeds.size()>0){
            count = dataFeeds.size();
            int i ;
            // If no item has style 1, the loop runs to the end and leaves lastFeed at index 0, so
            // the cursor falls back to the first item.
            for ( i = dataFeeds.size()-1;i>=0 ;i--){
                lastFeed = dataFeeds.get(i);
                if (lastFeed.getStyle() == 1) {
                    break;
                }
            }
            // Format is cate_serverId. For example, cate 5 and serverId "abc" give "5_abc".
            cursor = String.format("%s_%s", lastFeed.getCate(), lastFeed.getServerId());


        }
    }

    public void  loadFeedList() {
        TelvenorApi.getInstance().getDataFeedsByCategory(cursor, new Observer<List<DataFeed>>() {
            @Override
            public void onNext(List<DataFeed> dataFeeds) {
                if (dataFeeds != null && dataFeeds.size() > 0) {
                    view.onFeedsLoaded(dataFeeds);
                    // Each non-empty batch moves the cursor to its own last style-1 item, so
                    // repeated calls walk forward through the feed.
                    updateCursor(dataFeeds);

                } else {
                    // An empty batch keeps the cursor, so a later call repeats the same request.
                    view.onNoMoreData();
                }

            }

            @Override
            public void onError(Throwable e) {
                view.onNetworkError();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
