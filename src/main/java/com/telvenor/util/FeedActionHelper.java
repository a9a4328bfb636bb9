/*
 * Loads a feed's goods detail and opens the SKU selection popup for adding to the cart. addToCart
 * picks the goods id, shows a progress indicator on BaseActivity screens and requests the detail
 * with the current user's uid. When the reply comes it hides the indicator and either shows a
 * failure toast or opens the popup. handleFeed and openFeed forward to addToCart.
 */
package com.telvenor.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.telvenor.activity.BaseActivity;
import com.telvenor.api.TelvenorApi;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.goods.GoodsDetailBean;
import com.telvenor.widget.PopupWindowSelectSku;

import rx.Subscriber;

/**
 * The cart button of feed items: loads the goods of the feed (the feed itself for goods, its
 * goods id for food kinds) and opens the SKU window on the activity, where the goods are added to
 * the cart.
 */
public class FeedActionHelper {

    private final Context context;

    private FeedActionHelper(Context context) {
        this.context = context;
    }

    /**
     * Each factory makes a new helper per call; nothing is cached.
     */
    public static FeedActionHelper getInstance(Context context) {
        return new FeedActionHelper(context);
    }

    public static FeedActionHelper get(Context context) {
        return new FeedActionHelper(context);
    }

    public static FeedActionHelper with(Context context) {
        return new FeedActionHelper(context);
    }

    public void addToCart(final Activity activity, final DataFeed feed) {
        if (activity == null || feed == null) {
            return;
        }
        // Cate 6 uses the server id and every other cate takes getGoodQuality, so a feed whose
        // value is empty gets the failure toast below before any request is made.
        String goodsId = feed.getCate() == FeedHelper.CATE_GOODS ? feed.getServerId() : feed.getGoodQuality();
        if (TextUtils.isEmpty(goodsId)) {
            ToastUtil.showToast(activity, "加入购物车失败");
            return;
        }
        // Shown before the request. Both onNext and onError hide it, so onCompleted has nothing to
        // do.
        showLoading(activity);
        String uid = String.valueOf(TelvenorApplication.getInstance().getCurrentUser().getUid());
        TelvenorApi.getInstance().getGoodsDetail(goodsId, uid, new Subscriber<GoodsDetailBean>() {
            @Override
            public void onNext(GoodsDetailBean detail) {
                hideLoading(activity);
                // A null detail counts as failure; a finishing activity gets neither a toast nor
                // the popup.
                if (detail == null) {
                    ToastUtil.showToast(activity, "加入购物车失败");
                } else if (!activity.isFinishing()) {
                    showSkuWindow(activity, detail, feed);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading(activity);
                ToastUtil.showToast(activity, "加入购物车失败");
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void handleFeed(Activity activity, DataFeed feed) {
        addToCart(activity, feed);
    }

    public void openFeed(Activity activity, DataFeed feed) {
        addToCart(activity, feed);
    }

    private static void showSkuWindow(Activity activity, GoodsDetailBean detail, DataFeed feed) {
        PopupWindowSelectSku window = new PopupWindowSelectSku(activity);
        window.setGoodsDetail(detail, feed.getServerId(), feed.getCate());
        window.updateBottomButtons(true, false);
        // Anchored to the decor view at the top with no offset; the enter animation starts after
        // the window is shown, and update() is called last.
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        window.startEnterAnimation();
        window.update();
    }

    private static void showLoading(Activity activity) {
        // Only BaseActivity has the progress methods, so other activities get no indicator, and
        // hideLoading likewise does nothing for them.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showMessage(0);
        }
    }

    private static void hideLoading(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgress();
        }
    }
}
