/*
 * Shows the grouped eat list for one classify in an ExpandableListView inside a pull-to-refresh
 * frame. newInstance stores the classify and uids, and initVariables reads them back before
 * loadData uses them. loadData builds the header and adapter, installs the refresh handler and
 * starts an automatic refresh. The refresh handler calls loadEatList, which asks the presenter for
 * the groups. The presenter answers through showEatList, which fills the adapter, expands every
 * group and picks the refresh mode. Load-more sends a group back through presenter.saveGroup, and
 * onRefreshDone ends that round.
 */
package com.telvenor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.BaseActivity;
import com.telvenor.activity.FoodDetailActivity;
import com.telvenor.adapter.EatGroupAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.eat.EatGroupBean;
import com.telvenor.entity.eat.EatListBean;
import com.telvenor.presenter2.EatGroupPresenter;
import com.telvenor.view.login.EatGroupView;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ImageLoader;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.LoadMoreViewHolder;
import com.telvenor.widget.PopupWindowLogin;
import com.telvenor.widget.PtrRefreshHeader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

public class EatListFragment extends MvpFragment<EatGroupView, EatGroupPresenter> implements EatGroupView,
        DataFeedViewHolder.OnFeedClickListener, LoadMoreViewHolder.LoadMoreListener, DataFeedViewHolder.OnAddCartListener {
    private static final String TAG = LogUtil.tagOf(EatListFragment.class);
    public static final String UIDS_KEY = "uids";
    public static final String CLASSIFY_KEY = "classify";
    @BindView(R.id.list_eat)
    ExpandableListView eatListView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout refreshFrame;
    EatGroupAdapter adapter;
    ClassifyBean classify;
    String uids;
    View headerView;
    ImageView headerImage;
    EatListBean eatList;
    boolean dataLoaded = false;

    /**
     * The classify and uids go into the arguments under UIDS_KEY and CLASSIFY_KEY, and
     * initVariables reads them back under the same keys.
     */
    public static EatListFragment newInstance(ClassifyBean classify, String uids) {
        Bundle args = new Bundle();
        args.putString(UIDS_KEY, uids);
        args.putSerializable(CLASSIFY_KEY, classify);
        EatListFragment fragment = new EatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariables() {
        classify = (ClassifyBean) getArguments().getSerializable(CLASSIFY_KEY);
        uids = getArguments().getString(UIDS_KEY);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_eat_list, container, false);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {
        // loadData must run after initVariables, because classify is dereferenced here without a
        // null check.
        EventTracker.pageClassify(context, classify.getTypeId(), classify.getTitle());
        headerView = LayoutInflater.from(context).inflate(R.layout.header_eat, null);
        headerImage = (ImageView) headerView.findViewById(R.id.img_eat);

        // The header is added before setAdapter, which is the order older ListView versions
        // require for header views.
        eatListView.addHeaderView(headerView);
        adapter = new EatGroupAdapter(context, this);
        eatListView.setAdapter(adapter);


        // header view
        final PtrRefreshHeader header = new PtrRefreshHeader(context);
        refreshFrame.setHeaderView(header);
        refreshFrame.addPtrUIHandler(header);
        refreshFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more is switched on only when showEatList saw exactly one group, so get(0)
                // then reads that single group.
                if (eatList != null && eatList.getLists() != null && eatList.getLists().get(0) != null) {
                    presenter.saveGroup(uids, classify.getTypeId(), eatList.getLists().get(0));
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadEatList();
            }
        });
        refreshFrame.disableWhenHorizontalMove(true);
        refreshFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        // Even with a zero delay, autoRefresh is deferred to a later main-thread message that runs
        // after this setup has returned.
        refreshFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFrame.autoRefresh();
            }
        }, 0);
    }

    /**
     * Expands indexes 0 to count-1, and is called after each setGroups so that newly set groups
     * appear open.
     */
    public void expandAllGroups() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            eatListView.expandGroup(i);
        }
    }

    @Override
    protected void initListeners() {
        // Returning true consumes the click, so the user cannot collapse the groups that
        // expandAllGroups opened.
        eatListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public EatGroupPresenter createPresenter() {
        return new EatGroupPresenter(this);
    }

    /**
     * A null result keeps the previous data. refreshFrame.refreshComplete() still runs on every path.
     */
    @Override
    public void showEatList(EatListBean eatListBean) {
        if (eatListBean != null) {
            eatList = eatListBean;

            dataLoaded = true;
            ImageLoader.getInstance().loadImageAnimated(context, headerImage, eatList.getBackground(), true);
            if (eatListBean.getLists() != null) {

                // Exactly one group switches the frame to BOTH, so pulling up fires
                // onLoadMoreBegin; for example 1 group gives BOTH, while 0 or 3 groups give
                // REFRESH.
                if (eatListBean.getLists().size() == 1) {
                    refreshFrame.setMode(PtrFrameLayout.Mode.BOTH);
                } else {
                    refreshFrame.setMode(PtrFrameLayout.Mode.REFRESH);
                }
                adapter.setGroups(eatListBean.getLists());
                expandAllGroups();
            }
        }
        refreshFrame.refreshComplete();
    }

    public void loadEatList() {
        if (classify != null) {
            presenter.loadGroup(uids, classify.getTypeId());
        }
    }

    @Override
    public void onAddCart(DataFeed feed) {

        // Only registered users reach the cart helper, and the host activity must be a
        // BaseActivity for the cast; all other users get the login popup.
        if (app.getCurrentUser().isRegister()) {
            FeedActionHelper.getInstance(context).addToCart((BaseActivity) getActivity(), feed);

        } else {
            PopupWindowLogin.showAsPopup(context, false);
        }

    }

    @Override
    public void onFeedClick(DataFeed feed) {
        EventTracker.clickFoodItem(context, feed.getServerId(), feed.getCate() + "");
        // Opens the detail screen for this feed with the fragment's uids and the request value
        // 1000.
        FoodDetailActivity.start(getActivity(), feed.getServerId(), feed.getCate(), uids, 1000);

        // TextUtils.isEmpty treats null and "" alike, so the extra event fires only for a
        // non-empty quality value.
        if (!TextUtils.isEmpty(feed.getGoodQuality())) {
            EventTracker.clickFoodRelationGoods(context);
        }


    }


    @Override
    public void stopRefreshing() {
        refreshFrame.refreshComplete();
    }

    @Override
    public void onRefreshDone(boolean noMoreData) {

        // Ends a load-more round; when the presenter reports no more data, the frame drops back to
        // REFRESH so that pulling up stops firing.
        this.adapter.notifyDataSetChanged();
        refreshFrame.refreshComplete();

        if (noMoreData) {
            refreshFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        }
    }

    @Override
    public void onLoadMore(Object t) {
        // Only EatGroupBean payloads are forwarded to saveGroup; null or any other type is
        // ignored.
        if (t != null) {
            if (t instanceof EatGroupBean) {
                presenter.saveGroup(uids, classify.getTypeId(), ((EatGroupBean) t));
            }
        }
    }


}
