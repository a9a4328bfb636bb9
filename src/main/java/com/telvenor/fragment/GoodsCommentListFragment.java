/*
 * Lists a product's comments in a RecyclerView wrapped by a LoadMoreAdapter, and uses a
 * LoadingView for full-page states. The CommentTitle from newInstance supplies the server id and
 * type for each request. loadComments asks the presenter for a page unless the footer already says
 * nothing more is left. Results come back through showComments, showNoMoreData, showLoadError,
 * showMessage and dismissProgress. Pages are appended, and dataLoaded holds back footer-triggered
 * loads until the first non-empty page has arrived.
 */
package com.telvenor.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.PhotoViewActivity;
import com.telvenor.adapter.GoodsCommentAdapter;
import com.telvenor.entity.goods.CommentTitle;
import com.telvenor.entity.goods.GoodsCommentRoot;
import com.telvenor.presenter2.ChoicePresenter;
import com.telvenor.view.login.GoodsCommentView;
import com.telvenor.viewholder.GoodsCommentViewHolder;
import com.telvenor.widget.LoadMoreView;
import com.telvenor.widget.LoadingView;

import java.util.ArrayList;

import lib.recycler.adapter.base.wrapper.LoadMoreAdapter;

public class GoodsCommentListFragment extends MvpFragment<GoodsCommentView, ChoicePresenter> implements GoodsCommentView, GoodsCommentViewHolder.OnImageClickListener {
    public static final String TITLE_KEY = "title";
    @BindView(R.id.recycler_goods_comment_list)
    RecyclerView commentRecyclerView;
    @BindView(R.id.loading_view)
    LoadingView loadingView;
    GoodsCommentAdapter adapter;
    CommentTitle commentTitle;
    LoadMoreAdapter wrapperAdapter;
    LoadMoreView loadMoreView;
    boolean dataLoaded = false;

    public static GoodsCommentListFragment newInstance(CommentTitle title) {
        Bundle args = new Bundle();
        args.putSerializable(TITLE_KEY, title);
        GoodsCommentListFragment fragment = new GoodsCommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override

    public void onImageClick(ArrayList<String> imgUrls, int index) {
        PhotoViewActivity.start(context, imgUrls, index);
    }

    @Override
    protected void initVariables() {
        this.commentTitle = (CommentTitle) getArguments().getSerializable(TITLE_KEY);
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_goods_comment_list, container, false);
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsCommentAdapter(context, this);
        loadMoreView = new LoadMoreView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadMoreView.setLayoutParams(params);
        // The wrapper owns the footer and fires onLoadMore, and showComments notifies the wrapper
        // rather than the inner adapter so the footer row stays in step.
        wrapperAdapter = new LoadMoreAdapter<>(adapter);
        wrapperAdapter.setLoadMoreView(loadMoreView);
        wrapperAdapter.setOnLoadMoreListener(new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Before the first non-empty page arrives, footer triggers are ignored; loadData
                // makes the initial request instead.
                if (dataLoaded) {
                    loadComments();
                }
            }
        });
        commentRecyclerView.setAdapter(wrapperAdapter);

    }

    @Override
    public void showMessage(int type) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.applyStyle(type, true);
        // 6: no data at all
        if(type == 6) {
            loadingView.setTipsTextView("暂无图片评价");
        }
    }

    @Override
    protected void loadData() {
        loadComments();
    }

    public void loadComments() {
        if (commentTitle != null) {
            // state 3: nothing more to load, 1: loading
            if (loadMoreView.getState() != 3) {
                // The footer is set to loading before the request goes out; once showNoMoreData
                // has set state 3, later calls from any path send nothing.
                loadMoreView.setState(1);
                presenter.saveChoice(commentTitle.getServerId(), commentTitle.getType());
            }

        }
    }

    @Override
    protected void initListeners() {

        // A tap on the loading view retries through loadComments, so the retry is also skipped
        // after state 3.
        loadingView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadComments();
            }
        });
    }

    @Override
    public ChoicePresenter createPresenter() {
        return new ChoicePresenter(this);
    }

    @Override
    public void showLoadError() {
        loadMoreView.setState(4);
    }

    @Override
    public void dismissProgress() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showNoMoreData() {
        loadMoreView.setState(3);
    }

    @Override
    public void showComments(GoodsCommentRoot goodsCommentRoot) {
        // A null or empty page appends nothing and leaves dataLoaded as it was; for example, a
        // first reply with 0 comments keeps footer loads blocked.
        if (goodsCommentRoot != null && goodsCommentRoot.getGoodsCommentBeen() != null && goodsCommentRoot.getGoodsCommentBeen().size() > 0) {
            adapter.addComments(goodsCommentRoot.getGoodsCommentBeen());
            wrapperAdapter.notifyDataSetChanged();
            dataLoaded = true;
        }

    }
}
