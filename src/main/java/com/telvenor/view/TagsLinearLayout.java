/*
 * Shows a single row of tag labels within a given width: each tag is inflated and measured, added
 * while the running width stays under the limit, and the first tag that would overflow is turned
 * into an ellipsis, which ends the row. The List overload maps Tag titles to the String array
 * form.
 */
package com.telvenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telvenor.R;
import com.telvenor.entity.Tag;
import com.telvenor.widget.FixedTextView;

import java.util.List;

/**
 * 显示标签的自定义组件
 */
public class TagsLinearLayout extends LinearLayout {
    private static final String ELLIPSIS = "...";
    private LinearLayout tagContainer;
    private Context context;
    private LayoutParams containerParams;

    public TagsLinearLayout(Context context) {
        this(context, null);
    }

    public TagsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tags_linear_layout, this, true);
        tagContainer = (LinearLayout) findViewById(R.id.linear_tags);
        containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Example: limit 300 with widths 120, 120, 100: sums 120 and 240 fit, 340 does not, so the
     * third view shows "..." instead. The ellipsis view is added even if it passes the limit. Null
     * or empty tags only clear the row, leaving the container's params unchanged.
     */
    public void setTags(String[] tags, int containerWidth) {
        containerParams.width = containerWidth;
        tagContainer.removeAllViews();
        if (tags != null && tags.length > 0) {
            int len = tags.length;
            int sum = 0;
            for (int i = 0; i < len; ++i) {
                View tempView = View.inflate(context, R.layout.tag_view, null);
                FixedTextView textView = (FixedTextView) tempView.findViewById(R.id.text_tag);
                textView.setText(tags[i]);
                sum += this.measureWidth(tempView);
                if (sum < containerWidth) {
                    tagContainer.addView(tempView);
                } else {
                    // 放不下时以省略号结尾
                    textView.setText(ELLIPSIS);
                    textView.setPadding(0, 0, 0, 0);
                    textView.setBackgroundColor(this.getResources().getColor(R.color.white_1));
                    tagContainer.addView(tempView);
                    break;
                }
            }
            tagContainer.setLayoutParams(containerParams);
        }
    }

    /**
     * Feed tags: shows each tag's title the same way as the String[] form.
     */
    public void setTags(List<Tag> tags, int containerWidth) {
        // A null list becomes an empty array, which only clears the row.
        String[] titles = new String[tags == null ? 0 : tags.size()];
        for (int i = 0; i < titles.length; ++i) {
            titles[i] = tags.get(i).getTagTitle();
        }
        setTags(titles, containerWidth);
    }

    /**
     * Measures the detached view on its own and returns its measured width, used for the running
     * sum in setTags.
     */
    public int measureWidth(View view) {
        view.measure(-2, -2);
        return view.getMeasuredWidth();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured AT_MOST a very large size, so the row takes all the height its
        // content asks for; the shift keeps that size inside the bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
