/*
 * Shows a paged list of article feeds for one title, which arrives as an intent extra and is also
 * the search query. BaseActivity.onCreate drives the hooks in order: initData reads the title,
 * setupViews builds a LoadMoreAdapter that wraps the feed adapter with a LoadMoreView footer,
 * setListeners hooks scroll-to-end paging, and loadData starts the first search. The
 * KeywordPresenter answers through showFeeds, showNoMore and showLoadFailed, which append rows or
 * change the footer state. The footer state and the loaded flag together decide whether another
 * search may start.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import lib.recycler.adapter.base.wrapper.LoadMoreAdapter;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.adapter.HomeFeedAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.Tag;
import com.telvenor.presenter2.KeywordPresenter;
import com.telvenor.view.login.ArticleListView;
import com.telvenor.util.EventTracker;
import com.telvenor.util.FeedHelper;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.HomeArticleViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadMoreView;

import java.util.List;

public class ArticleListActivity extends BaseMvpActivity<ArticleListView, KeywordPresenter>
    implements ArticleListView, DataFeedViewHolder.OnFeedClickListener, HomeArticleViewHolder.TagClickListener{

    private static final String EXTRA_TITLE = "title";

    @BindView(R.id.title_bar)
    HFTitleBar titleBar;
    @BindView(R.id.recycler_article)
    RecyclerView articleRecyclerView;

    LoadMoreAdapter loadMoreAdapter;
    LoadMoreView loadMoreView;
    HomeFeedAdapter feedAdapter;

    private String title;
    /**
     * Stays false until the first non-null batch reaches showFeeds, so paging cannot start a
     * second search before the first one has answered.
     */
    boolean loaded = false;

    public static void startFromContext(Context context, String title) {
        Intent intent = new Intent(context, ArticleListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    public static void startFromFragment(Fragment fragment, String title) {
        Intent intent = new Intent(fragment.getContext(), ArticleListActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        fragment.startActivity(intent);
    }

    @Override
    public void onTagClick(Tag tag) {
        // Opens a further instance of this screen for the clicked tag; this activity stays on the
        // stack beneath it.
        startFromContext(context, tag.getTagTitle());
    }

    @Override
    public void initData() {
        super.initData();
        title = getIntent().getStringExtra(EXTRA_TITLE);
        EventTracker.clickArticleTagName(context, title);
    }

    @Override
    public void loadData() {
        titleBar.setTitle(title);
        // The footer is put in state 1 before every search call: here, in onRetry and in the
        // paging listener.
        loadMoreView.setState(1);
        presenter.search(title);

    }

    @Override
    protected void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
            LinearLayoutManager.VERTICAL, false);
        articleRecyclerView.setLayoutManager(layoutManager);

        feedAdapter = new HomeFeedAdapter(context, this);
        loadMoreView = new LoadMoreView(context);

        // refreshListDelayed notifies this wrapper rather than feedAdapter.
        loadMoreAdapter = new LoadMoreAdapter<>(feedAdapter);
        loadMoreAdapter.setLoadMoreView(loadMoreView);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loadMoreView.setLayoutParams(params);
        articleRecyclerView.setAdapter(loadMoreAdapter);
    }

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.activity_article_list);
    }

    @Override
    public void onRetry() {
        // Reached from the retry listener of the LoadingView that BaseActivity.showMessage
        // creates; it repeats the same search as loadData.
        super.onRetry();
        loadMoreView.setState(1);
        presenter.search(title);
    }

    @Override
    public void setListeners() {
        setStatusBarColor();
        titleBar.setOnLeftClickListener(this);
        loadMoreAdapter.setOnLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is skipped while the footer is in state 3, the value showNoMore sets, or
                // before any result has arrived; a scroll to the end right after loadData, with
                // loaded still false, starts nothing.
                if(loadMoreView.getState() != 3 && loaded) {
                    loadMoreView.setState(1);
                    presenter.search(title);
                }
            }
        });
    }

    @Override
    public void showFeeds(List<DataFeed> feeds) {
        // A null list is ignored and leaves loaded unchanged, so paging stays blocked until a real
        // batch arrives.
        if(feeds != null) {
            feedAdapter.appendFeeds(feeds);
            refreshListDelayed();
            loaded = true;
        }
    }

    @Override
    public void showNoMore() {
        loadMoreView.setState(3);
    }

    @Override
    public void showLoadFailed() {
        loadMoreView.setState(4);
    }

    @Override
    public KeywordPresenter createPresenter() {
        return new KeywordPresenter(this);
    }

    public void refreshListDelayed() {
        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread; the adapter is notified 50 ms later rather than
        // at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreAdapter.notifyDataSetChanged();
            }
        }, 50);
    }

    @Override
    public void onFeedClick(DataFeed feed) {
        FeedHelper.openFeed(this, feed, 0);
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }
}
