/*
 * Shows one recommended-goods list: a header with an image and text, followed by feed items that
 * can be opened or added to the cart. The type string given to start or startFromFragment is read
 * in initData and handed to the presenter by loadGoods, both on first load and on retry.
 * showGoods, the RecommendView callback, fills the title, header and feed adapter, so setupViews
 * must have created those first. The activity passes itself to DataFeedSimpleAdapter and
 * implements the feed-click and add-to-cart listeners, which it handles in onFeedClick and
 * onAddCart.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import lib.recycler.adapter.base.wrapper.HeaderAdapter;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.DataFeedSimpleAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.goods.RecommendGoodsBean;
import com.telvenor.presenter2.RecommendGoodsPresenter;
import com.telvenor.view.login.RecommendView;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.EventTracker;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.RecommendGoodsHeader;

public class RecommendGoodsActivity extends BaseMvpActivity<RecommendView, RecommendGoodsPresenter>
        implements RecommendView, DataFeedViewHolder.OnFeedClickListener, DataFeedViewHolder.OnAddCartListener {

    /**
     * Intent key for the type string, which is passed unchanged to the presenter's
     * loadRecommendGoods.
     */
    public static final String EXTRA_TYPE = "type";
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.recycler_recommend_goods)
    RecyclerView recyclerView;
    @BindView(R.id.btn_cart)
    ImageButton cartButton;

    RecommendGoodsHeader header;
    DataFeedSimpleAdapter feedAdapter;
    HeaderAdapter adapter;
    /**
     * Null when the activity is started without the extra; it is still passed to the presenter as
     * is.
     */
    String type;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, RecommendGoodsActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * Same as start, but launches from a Fragment, using the fragment's context and its
     * startActivity.
     */
    public static void startFromFragment(Fragment fragment, String type) {
        Intent intent = new Intent(fragment.getContext(), RecommendGoodsActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        fragment.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        type = getIntent().getStringExtra(EXTRA_TYPE);
    }

    @Override
    public void loadData() {
        loadGoods();
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_recommend_goods);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        feedAdapter = new DataFeedSimpleAdapter(context, this);
        // feedAdapter holds the feed items, but the RecyclerView is given the HeaderAdapter wrapper. For
        // that reason showGoods notifies the wrapper and not feedAdapter.
        adapter = new HeaderAdapter(feedAdapter);


        header = new RecommendGoodsHeader(context);
        // Full width and wrap-content height, so the header spans the list like a row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadGoods();
    }

    @Override
    public void showGoods(RecommendGoodsBean recommendGoodsBean) {
        // A null result only hides the cart button; the title, header and feed are left as they
        // were.
        if (recommendGoodsBean != null) {
            // An empty or null title falls back to a fixed default title text.
            if (!TextUtils.isEmpty(recommendGoodsBean.getTitle())) {
                titleBar.setTitle(recommendGoodsBean.getTitle());
            } else {
                titleBar.setTitle("荐物");
            }
            header.setContent(recommendGoodsBean.getImg(), recommendGoodsBean.getContent());
            feedAdapter.addDataFeeds(recommendGoodsBean.getDataFeeds());
            adapter.notifyDataSetChanged();
            // The cart button becomes visible only once a non-null result has arrived.
            cartButton.setVisibility(View.VISIBLE);
        } else {
            cartButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCart();
            }
        });
    }

    @Override
    public RecommendGoodsPresenter createPresenter() {
        return new RecommendGoodsPresenter(this);
    }

    public void loadGoods() {
        // type is whatever initData read, possibly null.
        presenter.loadRecommendGoods(type);
    }

    @Override
    public void onAddCart(DataFeed dataFeed) {
        if (application.getCurrentUser().isRegister()){
            FeedActionHelper.getInstance(context).addToCart(this, dataFeed);
        }else {
            PopupWindowLogin.showAsPopup(context, false);
        }
    }

    @Override
    public void onFeedClick(DataFeed feed) {
        // The category is turned into a string by concatenation, so a category of 3 is sent as
        // "3".
        EventTracker.clickGoodsItem(context, feed.getServerId(), feed.getCate() + "");
        GoodsDetailActivity.launch(this, feed.getServerId(), feed.getCate(), application.getCurrentUser().getUid() + "", 1000);
    }
}
