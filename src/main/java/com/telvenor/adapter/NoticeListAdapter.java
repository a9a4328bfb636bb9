/*
 * Feeds a list of notice items into recycled rows. refreshData swaps in a whole new list,
 * onCreateViewHolder inflates an item_notice row for each holder, and onBindViewHolder hands the
 * notice at each position to its holder. The row count always follows the current list size.
 */
package com.telvenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.entity.message.NoticeBean;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.viewholder.NoticeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息列表Adapter
 */

public class NoticeListAdapter extends BaseRecyclerAdapter<NoticeViewHolder> {

    List<NoticeBean> noticeBeen = new ArrayList<>();
    public NoticeListAdapter(Context context, ViewHolderListener viewHolderListener) {
        super(context, viewHolderListener);
    }

    public void refreshData(List<NoticeBean> datas){
        // The caller's list is kept as is, not copied, so later changes to it appear at the next
        // bind. It must not be null, since getItemCount calls size() on it.
        noticeBeen = datas;
        notifyDataSetChanged();
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false lets the row use the parent's
        // layout params without adding it to the parent yet.
        View noticeItem = LayoutInflater.from(context).inflate(R.layout.item_notice,parent,false);
        return new NoticeViewHolder(context,noticeItem,viewHolderListener);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        holder.bind(noticeBeen.get(position));
    }

    @Override
    public int getItemCount() {
        return noticeBeen.size();
    }
}
