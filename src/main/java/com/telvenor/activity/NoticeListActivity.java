package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lib.recycler.adapter.base.wrapper.HeaderAdapter;
import lib.recycler.adapter.base.wrapper.LoadMoreAdapter;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.NoticeAdapter;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.message.MessageBean;
import com.telvenor.entity.message.NoticeBean;
import com.telvenor.event.MessageEvent;
import com.telvenor.presenter2.ItemSelectPresenter;
import com.telvenor.view.login.NoticeListView;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.FeedbackManager;
import com.telvenor.viewholder.NoticeViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadMoreView;
import com.telvenor.widget.NoticeListHeader;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged notice list. Each page is keyed by the id of the last notice held, and 0 asks for the
 * first page.
 */
public class NoticeListActivity extends BaseMvpActivity<NoticeListView, ItemSelectPresenter> implements NoticeListView, NoticeViewHolder.NoticeClickListener {
    @BindView(R.id.recycler_notice)
    RecyclerView noticeRecyclerView;
    @BindView(R.id.title_bar)
    HFTitleBar titleBar;

    HeaderAdapter headerAdapter;
    LoadMoreAdapter loadMoreAdapter;
    NoticeAdapter noticeAdapter;

    NoticeListHeader header;
    LoadMoreView loadMoreView;
    /**
     * Stays false until the first page arrives. Until then onLoadMore is ignored, so the footer
     * cannot request a page before the first load.
     */
    boolean hasLoaded=false;

    private List<NoticeBean> notices;

    private void loadMore() {
        // state 3 means there is nothing more to load
        if (loadMoreView.getState() != 3) {
            // With no notices there is no last id to page from, so nothing is requested.
            if (notices != null && notices.size() > 0) {
                // The footer state changes before the request. showNoMore later sets 3 and
                // showLoadError sets 4.
                loadMoreView.setState(1);
                presenter.selectItem(Integer.parseInt(notices.get(notices.size() - 1).getNoticeId()));
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        // Reset here so that a reload starts from an empty list, and appendNotices then adds to
        // it.
        notices = new ArrayList<>();
        presenter.selectItem(0);
    }

    @Override
    protected void setupViews() {
        setStatusBarColor();
        LinearLayoutManager manager=new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        noticeRecyclerView.setLayoutManager(manager);
        noticeAdapter = new NoticeAdapter(context, this);
        // The nesting is notices inside the header adapter inside the load-more adapter, so
        // positions include the header row and the footer comes last.
        headerAdapter = new HeaderAdapter<>(noticeAdapter);
        header=new NoticeListHeader(context);
        headerAdapter.addHeaderView(header);
        loadMoreView=new LoadMoreView(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreView.setLayoutParams(params);
        loadMoreAdapter=new LoadMoreAdapter<>(headerAdapter);
        loadMoreAdapter.setLoadMoreView(loadMoreView);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasLoaded){
                    loadMore();
                }
            }
        });
        noticeRecyclerView.setAdapter(loadMoreAdapter);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_notice_list);
    }

    @Override
    public void onNoticeClick(NoticeBean bean) {
        DataFeed feed=new DataFeed();
        feed.setCate(bean.getCate());
        feed.setServerId(bean.getServerId());
        feed.setTitle(bean.getMethodName());
        FeedHelper.openFeed(this,feed,0);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Unlike loadData, this keeps the notices already held, and whatever page 0 returns is
        // appended after them.
        presenter.selectItem(0);
    }

    @Override
    public void setListeners() {
        titleBar.setOnLeftClickListener(this);
    }

    @Override
    public ItemSelectPresenter createPresenter() {
        return new ItemSelectPresenter(this);
    }

    @Override
    public void showLoadError() {
        loadMoreView.setState(4);
    }

    @Override
    public void showNoMore() {
        loadMoreView.setState(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration happens in onStart. The isRegistered check there avoids registering twice
        // when onStart runs again.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onMessagePushIn(MessageEvent messageEvent){
        // Runs on the main thread because it touches the header. It also fires for the event this
        // activity posts in appendNotices.
        header.refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        header.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void appendNotices(List<NoticeBean> noticeBeanList) {
        // notices must already be non-null, which means loadData has run.
        notices.addAll(noticeBeanList);
        noticeAdapter.setNotices(notices);
        loadMoreAdapter.notifyDataSetChanged();
        // Only on the first page: the notice count is cleared, the launcher badge is set to the
        // remaining unread total (removed at 0), and MessageEvent tells other screens.
        if(!hasLoaded){
            // first page shown: notices count as read
            MessageBean messageBean= FeedbackManager.getInstance().getMessageBean();
            messageBean.getMessage().setNoticeCount(0);
            FeedbackManager.getInstance().setMessageBean(messageBean);
            if (messageBean.getTotalUnread()==0){
                ShortcutBadger.removeCount(TelvenorApplication.getInstance().getApplicationContext());
            }else{
                ShortcutBadger.applyCount(TelvenorApplication.getInstance().getApplicationContext(),messageBean.getTotalUnread());
            }
            EventBus.getDefault().post(new MessageEvent(messageBean));
        }
        // Set after the check so the block above runs once per activity instance.
        hasLoaded=true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }
}
