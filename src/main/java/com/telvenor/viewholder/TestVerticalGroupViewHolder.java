/*
 * Holds a question's title line and styles it by where the question sits relative to the current
 * one: bind sets the plain title, while updateTitleStyle adds a 1-based number and picks the color
 * and size.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.test.QuestionBean;
import com.telvenor.ui.Marker;

import java.util.Map;

public class TestVerticalGroupViewHolder extends BaseViewHolder<QuestionBean> {

    @BindView(R.id.text_question)
    TextView titleTextView;

    public TestVerticalGroupViewHolder(Context context, View view, Marker listener) {
        super(context, view, listener);
    }

    @Override
    public void bind(QuestionBean item) {
        titleTextView.setText(item.getTitle());
    }

    public void updateTitleStyle(QuestionBean questionBean, int currentPostion, int position, Map<String, String> selectedQuestions) {
        // The position is zero-based, so position 2 with title "Q" shows "3.Q".
        titleTextView.setText(String.format("%s.%s", position + 1, questionBean.getTitle()));
        // Earlier questions get black_88 at 16sp, the current one black_33 at 18sp, and later ones
        // black_55 at 16sp; selectedQuestions is not read.
        if (position < currentPostion) {
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.black_88));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (position == currentPostion) {
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.black_33));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            titleTextView.setTextColor(ContextCompat.getColor(context, R.color.black_55));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

}
