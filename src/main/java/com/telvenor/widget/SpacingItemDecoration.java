/*
 * Adds horizontal gaps between RecyclerView items and no vertical offset. The first item gets
 * firstItemLeft on its left, every later item gets spacing on its left, and the last item also
 * gets lastItemRight on its right.
 */
package com.telvenor.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {


    private int spacing;// item 间距
    private int firstItemLeft;// 第一个item左边距
    private int lastItemRight; // 最后一个item右边距


    public SpacingItemDecoration(int spacing, int firstItemLeft, int lastItemRight) {
        this.spacing = spacing;
        this.firstItemLeft = firstItemLeft;
        this.lastItemRight = lastItemRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.top = 0;// 设置top
        outRect.bottom = 0;// 设置bottom

        // Position 0 is tested first, so a single item gets firstItemLeft but no lastItemRight. A
        // view without an adapter position yields -1 and falls to the middle case.
        if (parent.getChildAdapterPosition(view) == 0) { // 第一item
            outRect.left = firstItemLeft;// 第一个item左边距
            outRect.right = 0;
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {// 最后一个item
            outRect.left = spacing;
            outRect.right = lastItemRight;// 最后一个item右边距
        } else {// 中间item
            outRect.left = spacing;
            outRect.right = 0;
        }

    }
}
