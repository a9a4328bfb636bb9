/*
 * Shows a symptom detail page as an ExpandableListView with a code-built header on top and an
 * empty footer below. A floating suspendView is kept in step with a selector inside the header.
 * loadData and onRetry ask the presenter for the symptom id from the intent, and showDetail fills
 * the header, suspendView, title, groups and share info from the reply. The scroll listener keeps
 * both selectors on the group in view using the detail's positionArray, unless a group was just
 * picked by tapping, which groupSelectedByClick tracks. Feed taps, add-to-cart and sharing come in
 * through the listener interfaces this activity implements.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.SymptomDetailAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.ShareInfo;
import com.telvenor.entity.symptom.SymptomDetail;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.presenter2.SymptomPresenter;
import com.telvenor.view.login.SymptomDetailView;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.FeedHelper;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.SymptomDetailHeader;
import com.telvenor.widget.SymptomSuspendView;

public class SymptomDetailActivity extends BaseMvpActivity<SymptomDetailView, SymptomPresenter> implements SymptomDetailView, LoadMoreViewHolder.LoadMoreListener, DataFeedViewHolder.OnFeedClickListener, SymptomSuspendView.OnItemSelectedListener, DataFeedViewHolder.OnAddCartListener {
    public static final String SYMPTOM_ID_KEY = "symptomId";
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.list_symptom_detail)
    ExpandableListView detailListView;
    /**
     * Created in setupViews rather than bound by ButterKnife, because it is built in code and
     * added as a list header.
     */
    SymptomDetailHeader header;
    @BindView(R.id.view_suspend)
    SymptomSuspendView suspendView;
    SymptomDetailAdapter adapter;
    String symptomId;
    /**
     * Set when a group is picked by tap, and cleared when scrolling goes idle or the user starts
     * dragging. While it is set, onScroll keeps currentGroup selected.
     */
    boolean groupSelectedByClick = false;
    /**
     * Maps a first-visible list position to a group index. It stays null until showDetail, and
     * until then onScroll skips selection syncing.
     */
    SparseArray<Integer> positionArray;
    int currentGroup;
    View footerView;
    ShareInfo shareInfo;
    SymptomDetail detail;
    /**
     * Lets the page-view event fire only for the first detail that carries symptom info.
     */
    boolean firstLoad = true;

    public static void launch(Context context, String symptomId) {
        Intent intent = new Intent(context, SymptomDetailActivity.class);
        intent.putExtra(SYMPTOM_ID_KEY, symptomId);
        context.startActivity(intent);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_symptom_detail);
    }

    @Override
    public void initData() {
        super.initData();
        symptomId = getIntent().getStringExtra(SYMPTOM_ID_KEY);
    }

    @Override
    public void loadData() {
        presenter.loadSymptomDetail(symptomId);
    }

    /**
     * Header and footer are added before setAdapter, which older ListView versions require.
     * expandAllGroups here only reaches groups the adapter already holds; showDetail expands again
     * after setting groups.
     */
    @Override
    protected void setupViews() {
        setStatusBarColor();
        header = new SymptomDetailHeader(this);
        detailListView.addHeaderView(header);
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_empty, null);
        detailListView.addFooterView(footerView);
        adapter = new SymptomDetailAdapter(context, this);
        detailListView.setAdapter(adapter);
        expandAllGroups();
    }

    /**
     * Called when a group is picked in a selector. It jumps the list to that group and marks the
     * pick as a click, so the scroll callbacks that follow keep it instead of choosing the group
     * of the first visible row.
     */
    @Override
    public void onItemSelected2(int position) {
        currentGroup = position;
        groupSelectedByClick = true;
        detailListView.setSelectedGroup(position);
        suspendView.selectItem(position, true);
        header.setSuspendViewChecked(position);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        presenter.loadSymptomDetail(symptomId);
    }


    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);

        // Returning true consumes group clicks, so groups cannot be collapsed by tapping their
        // headers.
        detailListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                return true;
            }
        });
        detailListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 45 dp converted to pixels; the floating selector appears once less than this much of
            // the header is left on screen.
            int scrollThreshold = DensityUtils.dp2px(context, 45.0F);

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    groupSelectedByClick = false;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                // With a 600 px header and a 135 px threshold, the limit is 465: a header top of
                // -470 shows suspendView and -400 hides it. Any first visible position above 0
                // also shows it, since the header sits at position 0.
                int headerHeight = header.getMeasuredHeight() - scrollThreshold;
                if (Math.abs(header.getTop()) > headerHeight || i > 0) {
                    suspendView.setVisibility(View.VISIBLE);
                } else {
                    suspendView.setVisibility(View.INVISIBLE);
                }

                // Reaching the bottom (first visible + visible count >= total) selects the last
                // item and resets the header selector, because the last groups may never reach the
                // top of the list.
                if (positionArray != null) {
                    if (groupSelectedByClick) {
                        suspendView.selectItem(currentGroup, true);
                        header.setSuspendViewChecked(currentGroup);
                    } else if (i + i1 >= i2) {
                        suspendView.selectLast();
                        header.resetSuspendView();
                    } else {
                        // The first visible position i counts the header row, and positionArray
                        // turns it into a group index.
                        int group = positionArray.get(i).intValue();
                        suspendView.selectItem(group, true);
                        header.setSuspendViewChecked(group);
                    }
                }
            }
        });
        detailListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Expands each group the adapter reports at call time.
     */
    public void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            detailListView.expandGroup(i);
        }
    }

    @Override
    public SymptomPresenter createPresenter() {
        return new SymptomPresenter(this);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Ignores its argument and only redraws the list from the adapter's current data.
     */
    @Override
    public void onLoadMore(Object symptomId) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddCart(DataFeed dataFeed) {
        // Registered users add the feed to the cart; anyone else gets the login popup instead.
        if (application.getCurrentUser().isRegister()) {
            FeedActionHelper.getInstance(context).addToCart(this, dataFeed);
        } else {
            PopupWindowLogin.showAsPopup(context, false);
        }
    }

    @Override
    public void onFeedClick(DataFeed dataFeed) {
        // Category 6 feeds log an extra goods-click event; every feed then opens through
        // FeedHelper with 0.
        if (dataFeed.getCate() == 6) {
            EventTracker.clickGoodsFromSymptomDetail(context);
        }
        FeedHelper.openFeed(this, dataFeed, 0);
    }

    @Override
    public void showDetail(SymptomDetail detail) {
        if (detail != null) {
            this.detail = detail;
            positionArray = detail.getPositionArray();
            header.bindDetail(detail, this);
            suspendView.setDetail(detail, this);
            if (detail.getSymptomInfo() != null) {
                titleBar.setTitle(detail.getSymptomInfo().getTitle());

                if(firstLoad){
                    EventTracker.pageSymptomDetail(context,symptomId,detail.getSymptomInfo().getTitle());
                    firstLoad=false;
                }
            }
            // Groups are expanded again after being set, because newly added groups start
            // collapsed.
            if (detail.getFeeds() != null) {
                adapter.setGroups(detail.getFeeds());
                expandAllGroups();
            }
            shareInfo = detail.getShareInfo();
            if (shareInfo != null) {
                titleBar.setRightIcon(R.mipmap.icon_share);
                titleBar.setOnRightClickListener(this);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click; the share dialog opens only for the
        // frame_right id.
        super.onClick(v);
        // Also reads the symptom image; without symptom info the share has no image.
        if (v.getId() == R.id.frame_right && detail != null && shareInfo != null) {
            ShareDialogFragment fragment = new ShareDialogFragment.ShareBuilder(context)
                    .setTitle(shareInfo.getTitle())
                    .setText(shareInfo.getContent())
                    .setUrl(shareInfo.getUrl())
                    .setImage(detail.getSymptomInfo() != null ? detail.getSymptomInfo().getImg() : null)
                    .build();
            fragment.show(getSupportFragmentManager(), ShareDialogFragment.tag);
        }
    }
}
