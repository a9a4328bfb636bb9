/*
 * Shows goods comments in a RecyclerView, one item_goods_comment row per GoodsCommentBean. setData
 * appends to the held list and the whole list is rebound.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.goods.GoodsCommentBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.GoodsCommentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评测所有列表
 *
 */
public class GoodsCommentListAdapter extends BaseRecyclerAdapter<GoodsCommentViewHolder> {
	private List<GoodsCommentBean> goodsCommentBeen = new ArrayList<>();

	public GoodsCommentListAdapter(Context context, ViewHolderListener viewHolderListener) {
		super(context, viewHolderListener);
	}

	public void setData(List<GoodsCommentBean> list) {
		// Appends rather than replaces, so each call adds another page of comments after those
		// already shown.
		goodsCommentBeen.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public GoodsCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating with the parent but without attaching lets the row take its layout params from
		// the RecyclerView, which attaches it later.
		View view = LayoutInflater.from(context).inflate(R.layout.item_goods_comment, parent, false);
		return new GoodsCommentViewHolder(context, view, viewHolderListener);
	}

	@Override
	public void onBindViewHolder(GoodsCommentViewHolder holder, int position) {
		holder.bind(goodsCommentBeen.get(position));
	}

	@Override
	public int getItemCount() {
		return goodsCommentBeen.size();
	}
}
