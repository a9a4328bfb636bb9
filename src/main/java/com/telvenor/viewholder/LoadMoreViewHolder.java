/*
 * Drives a "see more" footer row by swapping a text-and-arrow layout with a progress spinner, and
 * reports taps to the holder's listener when that listener implements LoadMoreListener.
 * setLoading, setLoadingState and bindEatGroup each collapse the arrow and choose spinner or
 * layout from a loading flag. On a tap they show the spinner before calling onLoadMore;
 * bindEatGroup passes its EatGroupBean and the other two pass null. bind instead flips a
 * SymptomDetailGroup's opened flag, so the arrow and label follow that flag the next time bind
 * runs.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.eat.EatGroupBean;
import com.telvenor.entity.symptom.SymptomDetailGroup;
import com.telvenor.ui.Marker;

/**
 * 查看更多的holder
 */
public class LoadMoreViewHolder extends BaseViewHolder<SymptomDetailGroup> {
    /**
     * 更多的父view
     */
    @BindView(R.id.linear_more)
    LinearLayout loadMoreLayout;
    /**
     * 加载更多
     */
    @BindView(R.id.text_more)
    TextView moreTextView;
    /**
     * 上下箭头
     */
    @BindView(R.id.img_arrow)
    ImageView arrowImageView;
    /**
     * 加载进度
     */
    @BindView(R.id.progress_loading)
    ProgressBar loadingProgressBar;

    /**
     * 点击查看更多的监听.
     */
    public interface LoadMoreListener extends Marker {
        /**
         * Receives null from setLoading, setLoadingState and bind, and the tapped EatGroupBean
         * from bindEatGroup, so implementations must accept a null item.
         */
        void onLoadMore(Object item);
    }

    public LoadMoreViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);

    }

    /**
     * 设置箭头是否展开状态
     */
    public void setExpanded(boolean isOpened) {
        // true shows the close label with the close icon and false shows the more label with the
        // load-more icon. Both views are set on every call, so a recycled row never keeps the
        // other state.
        if (isOpened) {
            //　变为展开状态
            moreTextView.setText(R.string.close);
            arrowImageView.setImageResource(R.mipmap.icon_close);
        } else {
            //　未展开状态
            moreTextView.setText(R.string.more);
            arrowImageView.setImageResource(R.mipmap.icon_load_more);
        }
    }

    /**
     * 设置加载状态
     */
    public void setLoading(boolean isLoading) {
        //　展开状态默认隐藏
        setExpanded(false);
        if (isLoading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the layout's space in the row while the spinner shows.
            loadMoreLayout.setVisibility(View.INVISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        // The click listener is replaced on every call, so only the callback from the latest
        // binding fires.
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && listener instanceof LoadMoreListener) {
                    // The spinner replaces the layout before the callback runs, so the row shows
                    // loading at once, without waiting for the caller to rebind.
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    loadMoreLayout.setVisibility(View.INVISIBLE);
                    ((LoadMoreListener) listener).onLoadMore(null);
                }
            }
        });

    }

    /**
     * 我吃数据增加loading状态
     */
    public void bindEatGroup(final EatGroupBean group) {
        //　展开状态默认隐藏
        setExpanded(false);
        // The bean's own loading flag chooses the state, so the caller must update it before
        // rebinding; a null group throws NullPointerException here.
        if (group.isLoading()) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.INVISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && listener instanceof LoadMoreListener) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    loadMoreLayout.setVisibility(View.INVISIBLE);
                    ((LoadMoreListener) listener).onLoadMore(group);
                }
            }
        });

    }


    @Override
    public void bind(final SymptomDetailGroup group) {
        setExpanded(group.isOpened());
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the shared group object's opened flag changes here, not the views; the
                // arrow and label change when bind runs again with this group.
                if (group.isOpened()) {
                    group.setOpened(false);
                } else {
                    group.setOpened(true);
                }
                if (listener != null && listener instanceof LoadMoreListener) {
                    ((LoadMoreListener) listener).onLoadMore(null);
                }

            }
        });
    }

    /**
     * Does the same as setLoading: it collapses the arrow, chooses spinner or layout from
     * isLoading and reports taps with a null item.
     */
    public void setLoadingState(boolean isLoading) {
        setExpanded(false);
        if (isLoading) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.INVISIBLE);
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && listener instanceof LoadMoreListener) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    loadMoreLayout.setVisibility(View.INVISIBLE);
                    ((LoadMoreListener) listener).onLoadMore(null);
                }
            }
        });
    }


}
