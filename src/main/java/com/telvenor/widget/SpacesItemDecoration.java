/*
 * Adds horizontal gaps between RecyclerView items and sets no top or bottom offset. The first item
 * gets the left offset, the last gets the space on its left plus the right offset, and every other
 * item gets only the space on its left. A single-item list matches the first case, so no right
 * offset is applied to it.
 */
package com.telvenor.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int left;
    private int right;

    public SpacesItemDecoration(int space, int left, int right) {
        this.space = space;
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top = 0;
        outRect.bottom = 0;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = left;
            outRect.right = 0;
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.left = space;
            outRect.right = right;
        } else {
            outRect.left = space;
            outRect.right = 0;
        }


    }
}
