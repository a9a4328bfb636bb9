/*
 * Shows one comment option: its name, plus a flow of radio-button tags built from the option's tag
 * list. bindOption rebuilds the buttons on each call and checks each one from its bean. A click
 * marks only the clicked tag's bean as checked, matching by tag id, then records a tracking event
 * and tells the listener. Bean state changes only when a listener is supplied.
 */
package com.telvenor.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.goods.CommentOptionBean;
import com.telvenor.entity.goods.CommentTagBean;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.util.EventTracker;

/**
 * 评论选项
 */
public class CommentOptionView extends LinearLayout {
    @BindView(R.id.text_option_name)
    TextView optionNameTextView;
    @BindView(R.id.flow_radio_group)
    FlowRadioGroup flowRadioGroup;
    /**
     * Used to build tag buttons and passed to the event tracker.
     */
    private Context context;
    /**
     * 5 dp converted to pixels; the base unit for tag margins and padding.
     */
    int tagSpacing;
    int selectedIndex = 0;

    public CommentOptionView(Context context) {
        this(context, null);
    }

    public CommentOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as the root attaches the layout, so the bound fields are
        // children of this view.
        View view = inflate(context, R.layout.view_comment_option, this);
        ButterKnife.bind(this, view);
        tagSpacing = DensityUtils.dp2px(context, 5);
    }

    /**
     * A null option returns before anything changes, so the old name and buttons stay.
     */
    public void bindOption(final CommentOptionBean option, final OnOptionActionListener listener) {
        if (option == null) {
            return;
        }
        optionNameTextView.setText(option.getCommentType());
        // Buttons from an earlier bind go first, also when this option has no tags.
        flowRadioGroup.removeAllViews();
        if (option.getCommentTag() == null || option.getCommentTag().size() <= 0) {
            return;
        }
        for (final CommentTagBean tag : option.getCommentTag()) {
            RadioButton tagTextView = new RadioButton(context);
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right margin is 3 units and bottom margin 1.6 units; at 2x density, tagSpacing 10
            // gives 30 px and 16 px.
            lp.setMargins(0, 0, tagSpacing * 3, (int)(tagSpacing*1.6));
            tagTextView.setLayoutParams(lp);
            tagTextView.setPadding(tagSpacing * 2, tagSpacing/3, tagSpacing * 2, tagSpacing/3);
            // A transparent button drawable hides the radio circle, so the check_comment_tag
            // background and the color list alone show the checked state.
            tagTextView.setButtonDrawable(R.color.transparent);
            tagTextView.setBackgroundResource(R.drawable.check_comment_tag);
            tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
            tagTextView.setTextColor(ContextCompat.getColorStateList(context,R.color.black_to_white));
            tagTextView.setText(tag.getTagTitle());
            // The bean is stored as the view's tag so it can be recovered from the button.
            tagTextView.setTag(tag);
            tagTextView.getPaint().setFakeBoldText(false);
            tagTextView.setChecked(tag.isChecked());
            tagTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        for (CommentTagBean tagBean : option.getCommentTag()) {
                            // Every tag in the option is rewritten, so exactly the clicked id ends
                            // up checked.
                            tagBean.setChecked(tag.getTagId()==tagBean.getTagId());
                        }
                        EventTracker.clickGoodsCommentTag(CommentOptionView.this.context,tag.getTagTitle());
                        listener.onOptionChosen();
                    }
                }
            });
            flowRadioGroup.addView(tagTextView);
        }
    }

    public interface OnOptionActionListener extends Marker {
        void onOptionChosen();
    }
}
