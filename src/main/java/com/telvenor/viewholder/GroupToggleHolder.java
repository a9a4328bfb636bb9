/*
 * Reports a tap on the fold text as a collapse of the group whose position the latest bind stored.
 */
package com.telvenor.viewholder;

import android.view.View;

import com.telvenor.R;

/**
 * The last row of a group that folds: "收起" folds the group.
 */
public class GroupToggleHolder {

    public interface GroupCollapseListener {
        void onGroupCollapse(int groupPosition);
    }

    private int groupPosition;

    public GroupToggleHolder(View itemView, final GroupCollapseListener listener) {
        itemView.findViewById(R.id.text_small_group_fold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so a reused row reports its latest bound
                    // group; before any bind it is 0.
                    listener.onGroupCollapse(groupPosition);
                }
            }
        });
    }

    public void bind(int groupPosition) {
        this.groupPosition = groupPosition;
    }
}
