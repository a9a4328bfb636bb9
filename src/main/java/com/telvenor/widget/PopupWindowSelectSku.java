/*
 * A bottom-sliding popup where a user picks one option in each product property row, a quantity
 * and optional messages, then adds the item to the cart, buys it, or opens the store's service
 * page. setGoodsDetail resets the selection, builds one SkuSelectView per property row and seeds
 * skuNames. Each row's choice comes back through onSkuSelected, which joins skuNames with ";" to
 * look up the matching SKU in skuModel.skuMap and update selectedSku, price and the count cap.
 * onClick sends cart or buy requests through CartPresenter, whose BuyView callbacks hide the
 * loading overlay, record tracking events, and either dismiss the popup or open YouZanActivity.
 * initViews must run before onClick or addSelectedSku so skuCartPresenter exists, and
 * setGoodsDetail must run first so goodsDetail and skuModel are set.
 */
package com.telvenor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.goods.GoodsBuyResult;
import com.telvenor.entity.goods.GoodsDetailBean;
import com.telvenor.entity.goods.SkuBean;
import com.telvenor.entity.goods.SkuModelRoot;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.presenter2.CartPresenter;
import com.telvenor.view.login.BuyView;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.util.YouzanHelper;

/**
 * The popup is its own listener for the SKU rows, the count view, the cart presenter and its
 * buttons, so every callback reads and writes the fields below.
 */
public class PopupWindowSelectSku extends BasePopupWindow
        implements SkuSelectView.OnSkuSelectedListener, ChooseGoodsCountView.CountChangeListener, BuyView, View.OnClickListener {
    private static final String TAG = LogUtil.tagOf(PopupWindowSelectSku.class);
    @BindView(R.id.linear_bg)
    LinearLayout bgLinearLayout;
    @BindView(R.id.text_goods_name)
    TextView goodsNameTextView;
    @BindView(R.id.text_price)
    TextView priceTextView;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    @BindView(R.id.linear_sku)
    LinearLayout skuLinearLayout;
    @BindView(R.id.view_choose_count)
    ChooseGoodsCountView chooseGoodsCountView;
    @BindView(R.id.view_message)
    LeaveMessageView messageView;
    @BindView(R.id.btn_add_cart)
    Button addCartButton;
    @BindView(R.id.btn_buy)
    Button buyButton;
    @BindView(R.id.btn_add_cart1)
    Button addCartButton1;
    @BindView(R.id.btn_buy1)
    Button buyButton1;
    @BindView(R.id.btn_service)
    Button serviceButton;
    @BindView(R.id.text_message)
    TextView messageTextView;
    @BindView(R.id.frame_loading)
    FrameLayout loadingFrameLayout;
    @BindView(R.id.hf_loading)
    Loading loading;
    @BindView(R.id.linear_buy)
    LinearLayout buyLinearLayout;
    @BindView(R.id.view_line)
    View lineView;
    /**
     * Created in initViews and null before that; its results come back through the BuyView methods
     * of this popup.
     */
    CartPresenter skuCartPresenter;
    GoodsDetailBean goodsDetail;
    SkuModelRoot skuModel;
    SkuBean selectedSku;
    /**
     * Starts at 1 and then holds whatever ChooseGoodsCountView last reported through
     * onCountChanged.
     */
    int count = 1;
    /**
     * Set from the goods price in setGoodsDetail and replaced by the matched SKU's price; it is
     * sent to the presenter as a string.
     */
    float price;
    int limit;
    /**
     * Holds one entry per property row, indexed by the row position that onSkuSelected receives,
     * and is seeded with the string form of each row view's id until that row reports a choice.
     */
    String[] skuNames;
    /**
     * position and source are kept only for passing to EventTracker when an add or buy succeeds.
     */
    int position;
    String source;

    public PopupWindowSelectSku(Context context) {
        super(context);
    }

    @Override
    public void onSkuSelected(SkuBean skuBean, int position) {
        // Ignores calls made before setGoodsDetail has built the rows, and row indexes past the
        // end of the array.
        if (skuNames == null || position >= skuNames.length) {
            return;
        }
        skuNames[position] = skuBean.getPropertiesName();
        // For example, rows holding "Red" and "XL" build "Red;XL;", and the next step trims it to
        // the key "Red;XL".
        StringBuilder keyBuilder = new StringBuilder();
        for (String name : skuNames) {
            keyBuilder.append(name).append(";");
        }
        // skuNames always has at least one entry here, so the builder always ends with a ";" to
        // drop.
        keyBuilder.deleteCharAt(keyBuilder.length() - 1);
        // selectedSku and price change only when the full combination is in skuMap. Otherwise
        // selectedSku is cleared.
        if (skuModel.skuMap.containsKey(keyBuilder.toString())) {
            selectedSku = skuModel.skuMap.get(keyBuilder.toString());
            if (selectedSku != null) {
                priceTextView.setText(selectedSku.getPrice());
                price = Float.parseFloat(selectedSku.getPrice());
                // A zero or negative stock count caps the quantity at 0, so a negative number is
                // never passed as the maximum.
                if (selectedSku.getQuantity() <= 0) {
                    chooseGoodsCountView.setMax(0);
                } else {
                    chooseGoodsCountView.setMax(selectedSku.getQuantity());
                }
            }
        } else {
            selectedSku = null;
        }
    }

    @Override
    public int getBackgroundColorRes() {
        return R.color.transparent_7F;
    }

    @Override
    public View getAnimationTarget() {
        return parentLinearLayout;
    }

    @Override
    public void onCountChanged(int goodsId, int count) {
        // The goodsId argument is ignored, and only the latest count is kept.
        this.count = count;
    }

    @Override
    public void onAddCartSuccess() {
        EventTracker.clickGoodsAddCartSuccess(context, source, "" + position);
        hideLoading();
        dismiss();
    }

    @Override
    public void onAddCartFailed() {
        // A failed add also closes the popup, while onLoadError below only hides the overlay and
        // leaves the popup open.
        hideLoading();
        dismiss();
    }

    @Override
    public void onLoadError() {
        hideLoading();
    }

    @Override
    public void onBuyResult(GoodsBuyResult buyResult) {
        EventTracker.clickGoodsBuySuccess(context, source, "" + position);
        hideLoading();
        // A buy request's result supplies the checkout URL and book key, and the popup is not
        // dismissed here.
        YouZanActivity.startWithParams(context, buyResult.getUrl(), goodsDetail.getRegular(), goodsDetail.getShangpinId(), buyResult.getBookKey());
    }

    @Override
    public void initViews() {
        buyButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        buyButton1.setOnClickListener(this);
        addCartButton1.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        skuCartPresenter = new CartPresenter(this, context);
        // This stores the screen height from ConfigStore.
        limit = ConfigStore.getInstance().getScreenHeight();
    }

    @Override
    public void onClick(View v) {
        // Each "1" button is handled the same way as its primary button, and updateBottomButtons
        // decides which set is visible.
        switch (v.getId()) {
            case R.id.btn_add_cart:
            case R.id.btn_add_cart1:
                // Users who are not registered get the login popup, and nothing is sent.
                if (TelvenorApplication.getInstance().getCurrentUser().isRegister()) {
                    // A matched SKU is sent with its own id, but only when the message inputs pass
                    // validation, and the loading overlay appears only when a request actually
                    // goes out.
                    if (selectedSku != null) {
                        if (messageView.validateInputs()) {
                            showLoading();
                            skuCartPresenter.addToCart(goodsDetail.getShangpinId(), selectedSku.getSkuId(), String.valueOf(price), count, messageView.getJsonMsg());
                        }
                    } else {
                        // With no SKU matched, a non-empty skuMap means the user still has to
                        // finish choosing, so a toast asks them to choose the product properties.
                        // A null or empty map means the goods has no variants, so it is sent with
                        // SKU id "0".
                        if (selectedSku != null || (skuModel.skuMap != null && skuModel.skuMap.size() != 0)) {
                            ToastUtil.showToast(context, "请选择商品属性");
                        } else {
                            if (messageView.validateInputs()) {
                                showLoading();
                                skuCartPresenter.addToCart(goodsDetail.getShangpinId(), "0", String.valueOf(price), count, messageView.getJsonMsg());
                            }
                        }
                    }
                } else {
                    showLoginPopup();
                }
                break;
            case R.id.btn_buy:
            case R.id.btn_buy1:
                if (TelvenorApplication.getInstance().getCurrentUser().isRegister()) {
                    if (selectedSku != null) {
                        if (messageView.validateInputs()) {
                            showLoading();
                            // Buying uses updateCart with the same arguments as adding to the
                            // cart, and the result arrives in onBuyResult.
                            skuCartPresenter.updateCart(goodsDetail.getShangpinId(), selectedSku.getSkuId(), String.valueOf(price), count, messageView.getJsonMsg());
                        }
                    } else {
                        if (selectedSku != null || (skuModel.skuMap != null && skuModel.skuMap.size() != 0)) {
                            ToastUtil.showToast(context, "请选择商品属性");
                        } else {
                            if (messageView.validateInputs()) {
                                showLoading();
                                skuCartPresenter.updateCart(goodsDetail.getShangpinId(), "0", String.valueOf(price), count, messageView.getJsonMsg());
                            }
                        }
                    }
                } else {
                    showLoginPopup();
                }
                break;
            case R.id.btn_service:
                if (TelvenorApplication.getInstance().getCurrentUser().isRegister()) {
                    // The store page is opened with the goods alias, and the popup then closes.
                    YouzanHelper.openStorePage(context, goodsDetail.getAlias());
                    EventTracker.clickSkuService(context);
                    dismiss();
                } else {
                    showLoginPopup();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // The layout is inflated with no parent.
        return inflater.inflate(R.layout.popupwindow_select_sku, null);
    }

    /**
     * Sends an add-to-cart request for the given SKU id with the current price, count and message
     * JSON. Unlike onClick, it skips the login check, input validation and loading overlay.
     */
    public void addSelectedSku(String skuId) {
        skuCartPresenter.addToCart(goodsDetail.getShangpinId(), skuId, String.valueOf(price), count, messageView.getJsonMsg());

    }

    @Override
    public int getEnterAnimationRes() {
        return R.anim.base_slide_bottom_in;
    }

    @Override
    public int getExitAnimationRes() {
        return R.anim.base_slide_bottom_out;
    }

    public void updateServiceIcon(MessageBean bean) {
        if (bean == null || bean.getMessage() == null) {
            return;
        }
        // When the service count is above zero, the icon with a dot is shown; otherwise the plain
        // icon is used.
        if (bean.getMessage() != null && bean.getMessage().getServiceCount() > 0){
            serviceButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_service_green_point, 0, 0);
        }else {
            serviceButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_service_green, 0, 0);

        }
    }

    /**
     * With isShowAddCart true, the two-button row and its divider are hidden, and exactly one
     * single button shows: buy if isShowBuyNow is true, add-to-cart if not. With isShowAddCart
     * false, both single buttons are hidden and the row holding the service button is shown, with
     * its icon refreshed from FeedbackManager.
     */
    public void updateBottomButtons(boolean isShowAddCart, boolean isShowBuyNow) {
        if (isShowAddCart) {
            buyLinearLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            if (isShowBuyNow) {
                addCartButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.VISIBLE);
            } else {
                addCartButton.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.GONE);
            }
        } else {
            addCartButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
            buyLinearLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            MessageBean bean = FeedbackManager.getInstance().getMessageBean();
            updateServiceIcon(bean);
        }
    }

    public void setGoodsDetail(GoodsDetailBean goodsDetail,String source, int position) {
        // source and position are stored even when goodsDetail is null. The early return then
        // leaves the earlier goods, SKU model and rows in place.
        this.source = source;
        this.position = position;
        if (goodsDetail == null ||goodsDetail.getSkus() == null) {
            return;
        }
        // Clears any SKU matched for earlier goods, so it cannot be submitted with this goods' id.
        selectedSku = null;
        this.goodsDetail = goodsDetail;
        skuModel = goodsDetail.getSkus();
        // Builds skuMap here, before any row exists that could call onSkuSelected and look up a
        // key.
        skuModel.initSkuMap();
        price = Float.parseFloat(goodsDetail.getPrice());
        goodsNameTextView.setText(goodsDetail.getTitle());
        priceTextView.setText(goodsDetail.getPrice());
        // The count view is configured from the goods' stock and purchase quota and reports
        // changes back to this popup.
        chooseGoodsCountView.setConfig(goodsDetail.getNum(), goodsDetail.getBuyQuota(), this);
        if (skuModel == null || skuModel.skuList == null || skuModel.skuList.size() <= 0) {
            skuLinearLayout.setVisibility(View.GONE);
        } else {
            // Removes the old rows, so showing the popup again for new goods does not stack rows.
            skuLinearLayout.removeAllViews();
            skuLinearLayout.setVisibility(View.VISIBLE);
            int length = skuModel.skuList.size();
            skuNames = new String[length];
            for (int i = 0; i < length; i++) {
                SkuSelectView view = new SkuSelectView(context);
                // The index i passed here comes back as the position argument of onSkuSelected.
                view.bindSkus(skuModel.skuList.get(i), this, i);
                skuNames[i] = String.valueOf(view.getId());
                skuLinearLayout.addView(view);
            }
            // This second pass runs only after every row has been added and skuNames is fully
            // filled, so any onSkuSelected call it causes finds a complete array.
            for (int i = 0; i < skuLinearLayout.getChildCount(); i++) {
                SkuSelectView view = (SkuSelectView) skuLinearLayout.getChildAt(i);
                view.selectSingleOption();
            }
        }
        // The message label and input area are hidden when the goods defines no messages.
        if (goodsDetail.getMessages() == null || goodsDetail.getMessages().size() <= 0) {
            messageTextView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        } else {
            messageTextView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            messageView.populateMessageViews(goodsDetail.getMessages());
        }

    }

    /**
     * The overlay is shown just before a request is sent, and hideLoading undoes it in every
     * presenter callback shown except onBuyResult's own path, which also calls it.
     */
    public void showLoading() {
        loadingFrameLayout.setVisibility(View.VISIBLE);
        loading.playAnimations();
    }

    public void hideLoading() {
        loadingFrameLayout.setVisibility(View.GONE);
        loading.resetSteps();
    }

    public void showLoginPopup() {
        PopupWindowLogin.showAsPopup(context, false);
    }
}
