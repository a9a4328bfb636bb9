/*
 * Search screen. The user types a keyword or taps a hot word, SearchPresenter runs the query, and
 * the presenter calls back into the SearchView methods here to show results, an empty state or hot
 * words, or to hide the cart. searchType is read once in initData and decides which user ids are
 * passed as sourceType to the detail screens and which search event is tracked. The cart icon
 * reflects the cart contents at setup and then follows MessageEvent posts, which EventBus delivers
 * from onStart until onDestroy. Result rows call back through the feed, cart, footer, symptom and
 * tag listener interfaces.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.SearchResultAdapter;
import com.telvenor.storage.ConfigStore;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.Tag;
import com.telvenor.entity.search.HotWord;
import com.telvenor.entity.search.SearchResult;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.event.MessageEvent;
import com.telvenor.presenter2.SearchPresenter;
import com.telvenor.view.login.SearchView;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.FeedbackManager;
import com.telvenor.util.ListUtil;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.HomeArticleViewHolder;
import com.telvenor.viewholder.SearchFooterViewHolder;
import com.telvenor.viewholder.SymptomListChildViewHolder;
import com.telvenor.widget.FlowLayout;
import com.telvenor.widget.PopupWindowLogin;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseMvpActivity<SearchView, SearchPresenter> implements
        SearchView, DataFeedViewHolder.OnFeedClickListener, DataFeedViewHolder.OnAddCartListener,
        SearchFooterViewHolder.FooterLoadListener, SymptomListChildViewHolder.SymptomClickListener, HomeArticleViewHolder.TagClickListener {

    /**
     * Intent extra key for searchType; when the extra is missing, initData falls back to
     * TYPE_DEFAULT.
     */
    public static final String EXTRA_TYPE = "type";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    @BindView(R.id.edit_search)
    EditText searchEditText;
    @BindView(R.id.btn_cart)
    ImageButton cartButton;
    @BindView(R.id.text_search)
    TextView searchTextView;
    @BindView(R.id.linear_hot)
    LinearLayout hotLinearLayout;
    @BindView(R.id.linear_null)
    LinearLayout nullLinearLayout;
    @BindView(R.id.recycler_search)
    RecyclerView searchRecyclerView;
    @BindView(R.id.img_left)
    ImageButton backImageButton;
    @BindView(R.id.flow_hot)
    FlowLayout hotFlowLayout;

    SearchResultAdapter searchAdapter;

    /**
     * Last trimmed text taken by search, which onRetry reuses. It is stored even when empty, in
     * which case no request is sent.
     */
    String keyword;
    int searchType;
    /**
     * User ids chosen in initData from searchType, and passed unchanged to the goods and food
     * detail screens.
     */
    String sourceType;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        searchType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DEFAULT);
        // TYPE_1 takes the account's eat selection and TYPE_2 the goods selection. Any other
        // value, including a missing extra, takes the ids held in ConfigStore.
        if (searchType==TYPE_1){
            sourceType= accountManager.getEatSelectUsers();
        }else if (searchType==TYPE_2){
            sourceType=accountManager.getGoodsSelectUsers();
        }else {
            sourceType= ConfigStore.getInstance().getSelectedUserIds();
        }
    }


    @Override
    public void loadData() {
        // Opens the keyboard at once and requests hot words; results only arrive after a search.
        focusAndShowKeyboard(searchEditText);
        presenter.loadHotWords();
    }

    @Override
    public void showSearchResults(List<SearchResult> searchResults) {
        // The results list replaces the hot-word panel. nullLinearLayout is not touched here, so
        // it keeps whatever state the last empty-result or hot-word call gave it.
        hotLinearLayout.setVisibility(View.GONE);
        searchAdapter.setSearchResults(searchResults);
        cartButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchRecyclerView.setLayoutManager(layoutManager);
        // The activity passes itself as the listener for the row callbacks it implements.
        searchAdapter = new SearchResultAdapter(context, this);
        searchRecyclerView.setAdapter(searchAdapter);
        // When the cart has goods, the icon with the dot is shown; onMessagePushIn applies the
        // same rule to later updates.
        if (FeedbackManager.getInstance().getMessageBean().getMessage().hasCartGoods()) {
            cartButton.setImageResource(R.mipmap.icon_cart_point);
        } else {
            cartButton.setImageResource(R.mipmap.icon_cart);
        }
    }


    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_search);
    }


    @Override
    public void onRetry() {
        super.onRetry();
        // Repeats the query with the stored keyword, not with the field's current text.
        presenter.search(keyword);
    }

    /**
     * 监听事件
     */
    @Override
    public void setListeners() {
        searchTextView.setOnClickListener(this);
        backImageButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        //设置右下角按钮的点击事件
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Handles both the keyboard's send action and a hardware Enter key. A key press
                // delivers ACTION_DOWN and then ACTION_UP: the down event is consumed without
                // searching and the up event searches, so one press searches once. An IME action
                // arrives with a null event and searches at once.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    search(textView);
                    return true;
                }
                // Other actions return false, so the default editor handling still runs.
                return false;
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                focusAndShowKeyboard(searchEditText);
            }
        });
    }

    @Override
    public void onSymptomClick(Symptom symptom) {
        SymptomDetailActivity.launch(context, symptom.getHarassmentId());
    }

    /**
     * @param hotWords 热词，在搜索界面展示
     */
    @Override
    public void showHotWords(List<HotWord> hotWords) {
        // The hot panel is shown only while the adapter holds no results, so hot words that arrive
        // after a search do not cover the list.
        if (ListUtil.isEmpty(searchAdapter.getSearchResults())) {
            hotLinearLayout.setVisibility(View.VISIBLE);
        } else {
            hotLinearLayout.setVisibility(View.GONE);
        }
        nullLinearLayout.setVisibility(View.GONE);
        // Horizontal padding is five times the vertical. If 3 dp converts to 6 px, each tag gets
        // 30 px left and right and 6 px top and bottom.
        int padding = DensityUtils.dpToPx(context, 3.0F);
        for (final HotWord hotWord : hotWords) {
            TextView textView = new TextView(context);
            textView.setText(hotWord.getHotWords());
            textView.setTextColor(ContextCompat.getColor(context, R.color.black_55));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setBackgroundResource(R.drawable.btn_circle_graye5);
            textView.setPadding(padding * 5, padding, padding * 5, padding);
            //设置热词的点击监听事件
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts the hot word in the field with the cursor at its end before searching,
                    // so search reads the same text the user sees.
                    searchEditText.setText(hotWord.getHotWords());
                    searchEditText.setSelection(hotWord.getHotWords().length());
                    search(searchEditText);
                    EventTracker.clickSearchHot(context);
                }
            });
            hotFlowLayout.addView(textView);
        }
    }


    /**
     * 搜索接口
     *
     * @param searchEditText 搜索的内容
     */
    public void search(TextView searchEditText) {
        // Whitespace-only input trims to empty and sends no request, but the keyboard is still
        // hidden below.
        keyword = searchEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // Old results are cleared before the request, so they do not stay on screen while the
            // new search runs.
            searchAdapter.clearResults();
            presenter.search(keyword);
            // Only TYPE_1 is tracked as a food search; TYPE_2 and the default type are tracked as
            // goods searches.
            if (searchType==TYPE_1){
                //点击搜索
                EventTracker.clickFoodSearch(context,keyword);
            }else {
                //点击搜索
                EventTracker.clickGoodsSearch(context,keyword);
            }

        }
        // The parameter shadows the field, so SearchActivity.this reaches the field, and the
        // keyboard is hidden for the search box whatever TextView was passed.
        hideKeyboard(SearchActivity.this.searchEditText);
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }


    @Override
    public void hideCartButton() {
        cartButton.setVisibility(View.GONE);
    }

    /**
     * @param feed 注入购物车
     */
    @Override
    public void onAddCart(DataFeed feed) {
        // Unregistered users get the login popup instead, and nothing is added to the cart.
        if (application.getCurrentUser().isRegister()) {
            FeedActionHelper.getInstance(context).addToCart(this, feed);
        } else {
            PopupWindowLogin.showAsPopup(context, false);
        }
    }

    /**
     * 没有数据，显示空页面
     *
     */
    @Override
    public void showEmptyResult(String keyword, String page) {
        // Tracks the empty keyword with its page, hides the cart, and shows both the hot-word
        // panel and the no-result panel.
        EventTracker.pageSearchNull(context, keyword,page);
        cartButton.setVisibility(View.GONE);
        hotLinearLayout.setVisibility(View.VISIBLE);
        nullLinearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestFailed() {
    }

    @Override
    public void onFeedClick(DataFeed data) {
        // Cate 6 opens the goods detail screen and cates 11, 12 and 13 open the food detail
        // screen, both with sourceType; every other cate goes to FeedHelper.openFeed.
        if (data.getCate()==6){
            GoodsDetailActivity.launch(SearchActivity.this,data.getServerId(),data.getCate(),sourceType,0);
        }else if (data.getCate()!=11&&data.getCate()!=12&&data.getCate()!=13){
           FeedHelper.openFeed(SearchActivity.this,data,0);
        }else {
            FoodDetailActivity.start(SearchActivity.this, data.getServerId(), data.getCate(),sourceType,0);
        }

    }

    @Override
    public void onTagClick(Tag tag) {
        ArticleListActivity.startFromContext(context, tag.getTagTitle());
    }

    @Override
    public void onFooterLoadMore() {
        // Loading more rows is left to the adapter's refresh.
        searchAdapter.refresh();
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.img_left) {
            // 关闭页面
            closeActivity();

        } else if (id == R.id.text_search) {
            // 执行搜索
            search(searchEditText);

        } else if (id == R.id.btn_cart) {
            openCart();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // 取消消息的注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 推送信息
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagePushIn(MessageEvent pushIn) {
        // Delivered on the main thread, so the icon can be changed directly.
        if (pushIn.hasCartItems()) {
            cartButton.setImageResource(R.mipmap.icon_cart_point);
        } else {
            cartButton.setImageResource(R.mipmap.icon_cart);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isRegistered prevents a second register, which EventBus rejects with an exception, when
        // onStart runs again after the screen returns to the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
