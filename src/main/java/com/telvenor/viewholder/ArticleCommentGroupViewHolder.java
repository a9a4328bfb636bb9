/*
 * Shows the header row above the article comments in one of two modes and reports sort changes
 * back to the owner. bindMode drives everything: mode 1 shows the "我的留言" title with no sort
 * controls, and mode 2 shows "精选留言" with a hot/new radio pair whose checked button mirrors the
 * selected value. Taps are passed on only when the holder's listener also implements
 * ModeSelectListener, and each reported sort change is also logged through EventTracker.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.ui.Marker;
import com.telvenor.util.EventTracker;

public class ArticleCommentGroupViewHolder extends BaseViewHolder<Integer> {
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_hot)
    RadioButton hotRadioButton;
    @BindView(R.id.radio_new)
    RadioButton newRadioButton;
    @BindView(R.id.text_title)
    TextView titleTextView;

    public ArticleCommentGroupViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(Integer integer) {

    }

    /**
     * Both click handlers capture selected at call time, so it stays fixed until bindMode runs
     * again. A mode other than 1 or 2 changes no view at all.
     */
    public void bindMode(Integer mode, final int selected) {
        if (mode == 1) {
            titleTextView.setText("我的留言");
            radioGroup.setVisibility(View.GONE);
        } else if (mode == 2) {
            titleTextView.setText("精选留言");
            radioGroup.setVisibility(View.VISIBLE);
            if (selected == 1) {
                radioGroup.check(R.id.radio_hot);
            } else {
                radioGroup.check(R.id.radio_new);
            }
            hotRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the button that is already selected reports nothing. With selected
                    // 1, tapping hot is ignored, while tapping new reports 2 and logs "最新".
                    if (listener != null && listener instanceof ModeSelectListener && selected != 1) {
                        ((ModeSelectListener) listener).onModeSelected(1);
                        EventTracker.clickArticleCommentSort(context,"最热");
                    }
                }
            });

            newRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && listener instanceof ModeSelectListener && selected != 2) {
                        ((ModeSelectListener) listener).onModeSelected(2);
                        EventTracker.clickArticleCommentSort(context,"最新");
                    }
                }
            });
        }
    }

    public interface ModeSelectListener extends Marker {

        /**
         * 模式选中
         *
         * @param mode 类型
         */
        void onModeSelected(int mode);
    }
}
