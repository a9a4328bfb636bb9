/*
 * Shows a row of goods cards, one per DataFeed, and tells each card its position and the total
 * count through setEdgeVisibility. setGoods replaces the list by reference and redraws. Null is
 * ignored, so the list starts empty and never becomes null.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.DataFeed;
import com.telvenor.ui.Marker;
import com.telvenor.viewholder.ArticleGoodsChildViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleGoodsAdapter extends ContextRecyclerAdapter<ArticleGoodsChildViewHolder> {
  private List<DataFeed> goods = new ArrayList();

  public ArticleGoodsAdapter(Context context, Marker callback) {
    super(context, callback);
  }

  @Override public void onBindViewHolder(ArticleGoodsChildViewHolder holder, int position) {
    holder.bind(goods.get(position));
    // Passing getItemCount lets the holder tell the edge positions apart; for example, with 3
    // goods, positions 0 and 2 are the ends.
    holder.setEdgeVisibility(position, getItemCount());
  }

  @Override public ArticleGoodsChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = View.inflate(context, R.layout.item_article_goods_child, null);
    ArticleGoodsChildViewHolder holder = new ArticleGoodsChildViewHolder(context, view, callback);
    return holder;
  }

  public void setGoods(List<DataFeed> feeds) {
    if (feeds != null) {
      this.goods = feeds;
      notifyDataSetChanged();
    }
  }

  @Override public int getItemCount() {
    return goods.size();
  }
}
