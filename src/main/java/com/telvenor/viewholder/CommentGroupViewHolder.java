/*
 * Shows the comment summary header: the total count and three rating options, each a radio button
 * with a count beside it. bind fills the labels from CommentInfo and makes the holder itself the
 * click handler for all three buttons. onClick turns the tapped button into a filter value and
 * passes it to a FilterSelectListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.comment.CommentInfo;
import com.telvenor.ui.Marker;

/**
 * 评论标签
 */
public class CommentGroupViewHolder extends BaseViewHolder<CommentInfo> implements View.OnClickListener {
    @BindView(R.id.text_comment_total)
    TextView totalTextView;
    @BindView(R.id.radio_good)
    RadioButton goodRadioButton;
    @BindView(R.id.radio_none)
    RadioButton noneRadioButton;
    @BindView(R.id.radio_bad)
    RadioButton badRadioButton;

    @BindView(R.id.radio_comment)
    RadioGroup commentRadioGroup;
    @BindView(R.id.text_good)
    TextView goodTextView;
    @BindView(R.id.text_none)
    TextView noneTextView;
    @BindView(R.id.text_bad)
    TextView badTextView;


    public CommentGroupViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
    }

    @Override
    public void bind(CommentInfo info) {
        if (info != null) {
            totalTextView.setText(String.format("(%s)", info.getTotal()));
            // The options are taken by index, with 0 for good, 1 for none and 2 for bad, and only
            // when exactly three are present. Any other size leaves the option labels as they
            // were.
            if (info.getOptions() != null && info.getOptions().size() == 3) {
                bindOption(goodRadioButton, goodTextView, info.getOptions().get(0));
                bindOption(noneRadioButton, noneTextView, info.getOptions().get(1));
                bindOption(badRadioButton,badTextView,info.getOptions().get(2));
            }
            // Handlers are set only when info is non-null, so a null first bind leaves the buttons
            // without one.
            goodRadioButton.setOnClickListener(this);
            noneRadioButton.setOnClickListener(this);
            badRadioButton.setOnClickListener(this);
        }

    }

    public void bindOption(RadioButton  radioButton,TextView textView,CommentInfo.Option option){
        radioButton.setText(option.getOptionName());
        textView.setText(option.getCount());
    }

    @Override
    public void onClick(View v) {
        // The mapping is radio_good to 5, radio_none to 3 and radio_bad to 0; any other id keeps
        // the default 5.
        int filter = 5;
        switch (v.getId()) {
            case R.id.radio_good:
                filter = 5;
                break;
            case R.id.radio_none:
                filter = 3;
                break;
            case R.id.radio_bad:
                filter = 0;
                break;
        }
        if (listener != null && listener instanceof FilterSelectListener) {
            ((FilterSelectListener) listener).onFilterSelected(filter);
        }
    }

    public interface FilterSelectListener extends Marker {


        /**
         * 过滤选中
         *
         * @param filter 类型
         */
        void onFilterSelected(int filter);
    }
}
