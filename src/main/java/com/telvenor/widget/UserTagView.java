/*
 * Shows a horizontal row of small colored tag labels and drops the ones that do not fit. setTags
 * rebuilds one TextView for each tag with a non-empty title and records each label's unconstrained
 * width in childWidths, in the same order as the children. onLayout then adds up those widths and
 * removes every child from the first one that overflows the row onward.
 */
package com.telvenor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.model.userdiscuss.UserTag;
import com.telvenor.util.PullRefreshUtil;

import java.util.ArrayList;

public class UserTagView extends LinearLayout{
    public static final String TAG = "UserTagView";
    /**
     * Holds {width, height} for each added label, indexed like the children; only the width is
     * read.
     */
    private ArrayList<int[]> childWidths = new ArrayList<>();

	public UserTagView(Context context) {
		this(context, null);
	}

	public UserTagView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserTagView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if ((r - l) > 0 && childWidths.size() > 0) {
            int sum = 0;
            int remove = -1;
            for (int i = 0; i < childWidths.size(); i++) {
                // Adds 10 for each label's leftMargin. With a measured width of 200 and label
                // widths 80, 70 and 60, the sums are 90, 170 and 240, so remove becomes 2.
                sum += childWidths.get(i)[0] + 10;
                if (sum > getMeasuredWidth()) {
                    remove = i;
                    break;
                }
            }
            // drop the tags that no longer fit in the available width
            if (remove > -1) {
                // Removes children from the end through index remove, so in that example the
                // first two tags stay; i > 0 keeps the index from going negative.
                for (int i = getChildCount(); i > remove && i > 0; i--) {
                    removeViewAt(i - 1);
                }
            }
        }
	}

	public void setTags(UserTag[] tags) {
		if (tags != null && tags.length > 0) {
            // Clearing the widths and the views together keeps childWidths aligned index for index
            // with the children.
            childWidths.clear();
			if (getChildCount() > 0) {
				removeAllViews();
			}
			for (int i = 0; i < tags.length; i++) {
				if (!TextUtils.isEmpty(tags[i].title)) {
					LayoutParams rlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					rlp.leftMargin = 10;
					rlp.gravity = Gravity.CENTER_VERTICAL;
					TextView tv = new TextView(getContext());
					tv.setGravity(Gravity.CENTER);
					tv.setText(tags[i].title);
					// Color.parseColor throws IllegalArgumentException for a textColor it cannot
					// read, so each tag needs a valid color string.
					tv.setTextColor(Color.parseColor(tags[i].textColor));
					tv.setPadding(8, 0, 8, 0);
					tv.setTextSize(8);
					if (Build.VERSION.SDK_INT < 16) {
						tv.setBackgroundDrawable(PullRefreshUtil.createTagBackground(getContext(), tags[i].borderColor, tags[i].backgroundColor));
					} else {
						tv.setBackground(PullRefreshUtil.createTagBackground(getContext(), tags[i].borderColor, tags[i].backgroundColor));
					}

					tv.setLayoutParams(rlp);
                    childWidths.add(measureView(tv));
					addView(tv);
				}
			}
		} else {
			removeAllViews();
		}
	}

    private int[] measureView(TextView child) {
        // UNSPECIFIED specs give the label's natural size, unaffected by the row's width, and that
        // is the size onLayout compares against the row.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    int height = child.getMeasuredHeight();
        int[] size = {child.getMeasuredWidth(), height};
    return size;
}

}
