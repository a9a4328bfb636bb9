package com.telvenor.tae;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.trade.model.TradeResult;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;

/**
 * The Taobao shop of the old screens (Alibaba Baichuan trade: item pages, cart, orders). The
 * trade service is not part of this build: isAvailable is false, and every trade request tells
 * the user so and answers the callback with onFailure (code TRADE_UNAVAILABLE), on the main
 * thread after the call returns.
 */
public class TaeManager {

    private static final String TAG = LogUtil.tagOf(TaeManager.class);
    public static final int TRADE_UNAVAILABLE = -1;
    private static final String UNAVAILABLE_MESSAGE = "淘宝交易服务暂不可用";

    /**
     * The outcome of a trade request. The screens override onSuccess/onFailure or their other
     * names onTradeSuccess/onTradeFailure; the first names call the second by default.
     */
    public abstract static class TradeCallback {
        public void onSuccess(TradeResult result) {
            onTradeSuccess(result);
        }

        public void onFailure(int code, String message) {
            onTradeFailure(code, message);
        }

        public void onTradeSuccess(TradeResult result) {
        }

        public void onTradeFailure(int code, String message) {
        }
    }

    private static TaeManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TaeManager getInstance() {
        if (instance == null) {
            instance = new TaeManager();
        }
        return instance;
    }

    public void init(Context context) {
        LogUtil.info(TAG, "Taobao trade service not available");
    }

    public boolean isAvailable() {
        return false;
    }

    public void buyItem(Context context, String openIid, TradeCallback callback) {
        unavailable(context, callback);
    }

    public void addToCart(Context context, String openIid, TradeCallback callback) {
        unavailable(context, callback);
    }

    public void openItem(Context context, String itemId, TradeCallback callback) {
        unavailable(context, callback);
    }

    public void openItemDetail(Context context, String openIid, TradeCallback callback) {
        unavailable(context, callback);
    }

    public void showItemDetail(Context context, String openIid, TradeCallback callback) {
        unavailable(context, callback);
    }

    public void showItemPage(Context context, String openIid, TradeCallback callback) {
        unavailable(context, callback);
    }

    public void showCart(Context context, TradeCallback callback) {
        unavailable(context, callback);
    }

    public void openOrders(Context context, TradeCallback callback) {
        unavailable(context, callback);
    }

    /**
     * Dialog actions of a screen, seen by the trade service first (its own sign-in dialogs):
     * without the service there are none.
     */
    public void handleAction(Context context, Bundle extra, String tag) {
    }

    public void onActionTaken(Context context, Bundle extra, String tag) {
        handleAction(context, extra, tag);
    }

    private void unavailable(Context context, final TradeCallback callback) {
        ToastUtil.show(context, UNAVAILABLE_MESSAGE);
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(TRADE_UNAVAILABLE, UNAVAILABLE_MESSAGE);
                }
            });
        }
    }
}
