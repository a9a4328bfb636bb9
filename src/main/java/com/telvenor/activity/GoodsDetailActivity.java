/*
 * Shows one goods item: a header, an expandable list holding the HTML detail and comments, a
 * bottom buy bar, and a title bar that fades in while scrolling. serverId, cate and uid come from
 * the intent. loadData asks ItemPresenter to update and load the item, and the presenter replies
 * through onDetailLoaded and onCommentsLoaded, which fill the header, adapter and SKU popup and
 * re-expand all groups. The cart and service buttons need a registered user, and otherwise show
 * the login popup. Their badges start from FeedbackManager and are then updated by EventBus
 * MessageEvents while the activity is registered, from onStart until onDestroy. Collect changes
 * set RESULT_OK for the caller.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.GoodsCommentExpandableAdapter;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.entity.goods.GoodsDetailBean;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.event.MessageEvent;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.presenter2.ItemPresenter;
import com.telvenor.view.login.GoodsDetailView;
import com.telvenor.ui.ViewVisibilityAnimator;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.util.YouzanHelper;
import com.telvenor.viewholder.GoodsCommentGroupViewHolder;
import com.telvenor.viewholder.GoodsCommentViewHolder;
import com.telvenor.widget.GoodsDetailHeader;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.PopupWindowSelectSku;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends BaseMvpActivity<GoodsDetailView, ItemPresenter> implements GoodsDetailView, GoodsCommentViewHolder.OnImageClickListener, GoodsCommentGroupViewHolder.OnMoreClickListener {
    @BindView(R.id.list_goods_detail)
    ExpandableListView goodsListView;
    @BindView(R.id.btn_up)
    ImageButton upButton;
    @BindView(R.id.btn_cart)
    ImageButton cartButton;
    @BindView(R.id.btn_service)
    Button serviceButton;
    @BindView(R.id.btn_buy)
    Button buyButton;
    @BindView(R.id.btn_add_cart)
    Button addCartButton;
    @BindView(R.id.btn_sell_out)
    Button sellOutButton;
    @BindView(R.id.linear_buy)
    LinearLayout buyLinearLayout;
    @BindView(R.id.relative_goods)
    RelativeLayout methodRelativeLayout;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.linear_title)
    LinearLayout titleLinearLayout;
    @BindView(R.id.check_collect)
    CheckBox collectCheckBox;

    PopupWindowSelectSku skuPopup;
    GoodsDetailHeader header;
    GoodsCommentExpandableAdapter adapter;
    String serverId;
    /**
     * Defaults to 0 when the extra is absent, and is sent to tracking and presenter calls.
     */
    int cate;
    String uid;
    /**
     * Null until onDetailLoaded delivers a detail, so the share and service clicks check it first.
     */
    GoodsDetailBean goodsDetail;

    public static final String EXTRA_SERVER_ID = "serverId";
    public static final String EXTRA_CATE = "cate";
    public static final String EXTRA_UID = "uid";

    /**
     * Both launchers start for a result, so the setResult calls made here reach the calling
     * activity or fragment.
     */
    public static void launch(Activity activity, String serverId, int cate, String uid, int requestCode) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra(EXTRA_SERVER_ID, serverId);
        intent.putExtra(EXTRA_CATE, cate);
        intent.putExtra(EXTRA_UID, uid);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchFromFragment(Fragment fragment, String serverId, int cate, String uid, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), GoodsDetailActivity.class);
        intent.putExtra(EXTRA_SERVER_ID, serverId);
        intent.putExtra(EXTRA_CATE, cate);
        intent.putExtra(EXTRA_UID, uid);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Created in setupViews and shared by the list's touch listener and the scroll callback, which
     * sets its reversed flag.
     */
    ViewVisibilityAnimator upScrollListener;

    @Override
    public void initData() {
        super.initData();
        serverId = getIntent().getStringExtra(EXTRA_SERVER_ID);
        cate = getIntent().getIntExtra(EXTRA_CATE, 0);
        uid = getIntent().getStringExtra(EXTRA_UID);
    }

    @Override
    public void onImageClick(ArrayList<String> pics, int position) {
        PhotoViewActivity.start(context, pics, position);
    }

    @Override
    public void loadData() {
        EventTracker.pageGoodsDetail(context, serverId, "" + cate);
        // Both requests are sent again on retry, in the same order.
        presenter.updateItem(serverId, uid);
        presenter.loadItem(serverId);
    }

    @Override
    protected void setupViews() {
        // The status bar is made translucent, so the title row is padded by the status bar height
        // to stay below it.
        setTranslucentForImageView(null);
        titleLinearLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
        header = new GoodsDetailHeader(this);
        goodsListView.addHeaderView(header);
        adapter = new GoodsCommentExpandableAdapter(context, this);
        goodsListView.setAdapter(adapter);
        // Only groups that exist at call time are expanded, so this runs again after each data
        // load changes the adapter.
        expandAllGroups();
        skuPopup = new PopupWindowSelectSku(context);

        updateServiceIcon(FeedbackManager.getInstance().getMessageBean());
        // The cart badge starts from the message state FeedbackManager already holds, and
        // onMessagePushIn updates it later.
        if (FeedbackManager.getInstance().getMessageBean().getMessage().hasCartGoods()) {
            cartButton.setImageResource(R.mipmap.icon_cart_point);
        } else {
            cartButton.setImageResource(R.mipmap.icon_cart);
        }
        upScrollListener = new ViewVisibilityAnimator(upButton);
        goodsListView.setOnTouchListener(upScrollListener);

    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.updateItem(serverId, uid);
        presenter.loadItem(serverId);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        titleBar.setOnRightClickListener(this);
        upButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);

        // Returning true consumes group clicks, so the groups expanded by expandAllGroups cannot
        // be collapsed.
        goodsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        goodsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The up-button animator is reversed while the first list row is at the top.
                upScrollListener.setReversed(firstVisibleItem == 0);
                // fade the title bar in as the header scrolls out of view
                int y = header.getTop();
                int maxHeight = AppConfig.maxImageWidth;
                // header.getTop() turns negative as the header scrolls up, and the fade completes
                // over AppConfig.maxImageWidth pixels. With maxImageWidth 600 and top -300, the
                // result is 255 * -300 / 600 = -127.5, which truncates to -127 and becomes 127
                // after abs.
                float alpha = 255 * (float) y / maxHeight;
                int a = (int) alpha;
                a = Math.abs(a);
                if (a != 0) {
                    // Past the full fade distance the value exceeds 255, so it is clamped to fully
                    // opaque.
                    if (a > 255) {
                        titleLinearLayout.getBackground().mutate().setAlpha(255);
                        titleBar.getLineView().getBackground().mutate().setAlpha(255);
                        titleBar.getTitleTextView().setTextColor(Color.argb(255, 0x33, 0x33,
                                0x33));
                    } else {
                        titleLinearLayout.getBackground().mutate().setAlpha(a);
                        titleBar.getLineView().getBackground().mutate().setAlpha(a);
                        titleBar.getTitleTextView().setTextColor(Color.argb(a, 0x33, 0x33,
                                0x33));
                    }
                } else {
                    titleLinearLayout.getBackground().mutate().setAlpha(0);
                    titleBar.getLineView().getBackground().mutate().setAlpha(0);
                    titleBar.getTitleTextView().setTextColor(Color.argb(0, 0x33, 0x33, 0x33));
                }
            }
        });
        collectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click has already toggled the checkbox, so for an unregistered user it is
                // toggled back before the login popup is shown.
                if (!application.getCurrentUser().isRegister()) {
                    if (collectCheckBox.isChecked()) {
                        collectCheckBox.setChecked(false);
                    } else {
                        collectCheckBox.setChecked(true);
                    }
                    PopupWindowLogin.showAsPopup(context, false);
                } else {
                    EventTracker.clickGoodsCollect(context, serverId, "" + cate);
                    // Tells the caller the collected state changed, whichever way it went.
                    setResult(RESULT_OK);
                    if (collectCheckBox.isChecked()) {
                        // The third argument is 1 to collect and 0 to remove, matching the checked
                        // state after the click.
                        presenter.collectGoods(serverId, cate, 1);
                        collectCheckBox.setText("已收藏");
                    } else {
                        presenter.collectGoods(serverId, cate, 0);
                        collectCheckBox.setText("收藏");
                    }
                }
            }
        });
    }

    public void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            goodsListView.expandGroup(i);
        }
    }

    @Override
    public ItemPresenter createPresenter() {
        return new ItemPresenter(this);
    }

    /**
     * Returns without change when either the bean or its message is null. A green dot is shown
     * when the service count is above 0.
     */
    public void updateServiceIcon(MessageBean messageBean) {
        if (messageBean == null) {
            return;
        }
        if (messageBean.getMessage() == null) {
            return;
        }

        if (messageBean.getMessage() != null) {
            if (messageBean.getMessage().getServiceCount() > 0) {
                serviceButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_service_green_point, 0, 0);
            } else {
                serviceButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_service_green, 0, 0);
            }
        }
    }

    /**
     * 显示sku选择窗
     *
     * @param isBuy true:购买;false:加入购物车
     */
    public void showSkuPopup(boolean isBuy) {
        // Sets the popup's bottom buttons for buying or adding to the cart, anchors it at the top
        // of the buy bar, then plays its enter animation.
        skuPopup.updateBottomButtons(true, isBuy);
        skuPopup.showAtLocation(buyLinearLayout, Gravity.TOP, 0, 0);
        skuPopup.startEnterAnimation();
        skuPopup.update();
    }

    @Override
    public void onDetailLoaded(GoodsDetailBean detail) {
        // A null detail leaves the screen as it was.
        if (detail != null) {
            this.goodsDetail = detail;
            // The regular value is stored only when non-empty, and the cart click later reads it
            // from accountManager.
            if (!TextUtils.isEmpty(goodsDetail.getRegular())) {
                accountManager.setRegular(goodsDetail.getRegular());
            }
            titleBar.setTitle(detail.getTitle());
            header.setContent(detail);
            adapter.setDetail(detail.getHtmlContent());
            expandAllGroups();
            skuPopup.setGoodsDetail(detail, serverId, cate);
            // isMark 1 means already collected, and any other value shows the item as not
            // collected.
            if (detail.getIsMark() == 1) {
                collectCheckBox.setChecked(true);
                collectCheckBox.setText("已收藏");
            } else {
                collectCheckBox.setChecked(false);
                collectCheckBox.setText("收藏");
            }
            // A stock of 0 or less swaps the buy and add-cart buttons for the sold-out button.
            if (detail.getNum() <= 0) {
                sellOutButton.setVisibility(View.VISIBLE);
                addCartButton.setVisibility(View.GONE);
                buyButton.setVisibility(View.GONE);
            } else {
                sellOutButton.setVisibility(View.GONE);
                addCartButton.setVisibility(View.VISIBLE);
                buyButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCommentsLoaded(GoodsCommentRoot root) {
        // A null root is ignored. Otherwise the comment groups are set and then expanded, because
        // the group count may change.
        if (root != null) {
            adapter.setCommentRoot(root);
            expandAllGroups();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code 2000 with RESULT_OK is passed on to the caller as result code 2000, and
        // the item is reloaded through onRetry.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            setResult(2000);
            onRetry();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_up:
                // Hides the up button and scrolls the list back to the header.
                upButton.setVisibility(View.GONE);
                goodsListView.smoothScrollToPosition(0);
                break;
            case R.id.btn_cart:
                if (application.getCurrentUser().isRegister()) {
                    // Opens the cart in YouZanActivity using the regular value stored by
                    // onDetailLoaded.
                    YouZanActivity.startWithParams(context, com.telvenor.BuildConfig.url("http://shop.example/yz/cart"), accountManager.getRegular(), "0", "");
                } else {
                    PopupWindowLogin.showAsPopup(context, false);
                }
                break;
            case R.id.btn_buy:
                EventTracker.clickGoodsBuy(context, serverId, "" + cate);
                showSkuPopup(true);
                break;
            case R.id.btn_add_cart:
                EventTracker.clickGoodsAddCart(context, serverId, "" + cate);
                showSkuPopup(false);
                break;
            case R.id.frame_right://分享
                // Sharing needs a loaded detail, and uses the title for both the title and the
                // text and the first entry of its image list as the picture.
                if (goodsDetail != null) {
                    new ShareDialogFragment.ShareBuilder(context)
                            .setTitle(goodsDetail.getTitle())
                            .setText(goodsDetail.getTitle())
                            .setUrl(ShareHelper.buildShareUrl(serverId, cate))
                            .setImage(goodsDetail.getImgList().get(0)).build().show(getSupportFragmentManager(),
                            ShareDialogFragment.tag);
                }
                break;
            case R.id.btn_service:
                // The store page opens only once a detail is loaded, because it needs the detail's
                // alias.
                if (application.getCurrentUser().isRegister()) {
                    if (goodsDetail != null) {
                        YouzanHelper.openStorePage(context, goodsDetail.getAlias());
                        EventTracker.clickGoodsService(context);
                    }
                } else {
                    PopupWindowLogin.showAsPopup(context, false);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EventBus registration made in onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the button images can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePushIn(MessageEvent event) {
        if (event.message != null) {
            updateServiceIcon(event.message);
        }
        if (event.hasCartItems()) {
            cartButton.setImageResource(R.mipmap.icon_cart_point);
        } else {
            cartButton.setImageResource(R.mipmap.icon_cart);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, but the registration
        // lasts until onDestroy. Registering the same subscriber twice makes EventBus throw, so
        // the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPageSelected2(int index) {
        super.onPageSelected2(index);
        // Index 1 marks the item as collected and any other index clears the mark. RESULT_OK is
        // set in both cases.
        setResult(RESULT_OK);
        if (index == 1) {
            collectCheckBox.setChecked(true);
        } else {
            collectCheckBox.setChecked(false);
        }
    }

    @Override
    public void onMoreClick(int allNum, int imgNum) {
        // Passes the comment counts on so the list screen can label its tabs.
        GoodsCommentListActivity.launch(context, serverId, allNum, imgNum);
        EventTracker.clickGoodsCommentMore(context);
    }
}
