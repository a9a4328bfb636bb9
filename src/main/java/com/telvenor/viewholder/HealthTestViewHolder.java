/*
 * Shows one question group of a health test as a numbered title with a FlowLayout of CheckBoxes,
 * one for each question. Each box reads its checked state from the group's result map and writes
 * it back as the strings "1" or "0". Question type 2 shows the "select more" hint and a checkbox
 * drawable, and every other type uses a radio-style drawable. Checking a box sets the ids in that
 * question's comma-separated mutex list to "0" in the map, then notifies an OptionChangeListener.
 * Boxes already on screen for those ids are not unchecked here; they change only when bind runs
 * again. setNumber fills the number label on its own, apart from bind.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.test.QuestionBean;
import com.telvenor.entity.test.QuestionGroupBean;
import com.telvenor.ui.Marker;
import com.telvenor.util.DensityUtils;
import com.telvenor.widget.FlowLayout;

/**
 * Description  health test iv
 */

public class HealthTestViewHolder extends BaseItemViewHolder<QuestionGroupBean> {
    @BindView(R.id.text_num)
    TextView numTextView;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_select_more)
    TextView selectMoreTextView;
    @BindView(R.id.flow_option)
    FlowLayout optionLayout;
    /**
     * This is the pixel value for 5dp. It becomes the left padding of each option and, doubled,
     * its top and bottom padding.
     */
    int optionPadding;


    public HealthTestViewHolder(Context context, View topView, Marker listener) {
        super(context, topView, listener);
        optionPadding = DensityUtils.dp2px(context,5.0f);
    }

    @Override
    public void bind(final QuestionGroupBean questionGroupBean) {
        if (questionGroupBean != null) {
            // Only type 2 shows the multi-select hint; any other value hides it.
            if (questionGroupBean.getQuestionType() == 2) {
                selectMoreTextView.setVisibility(View.VISIBLE);
            } else {
                selectMoreTextView.setVisibility(View.GONE);
            }
            titleTextView.setText(questionGroupBean.getGroupTitle());
            // Holders are reused, so the previous group's boxes are removed first. Without this,
            // options would pile up on every bind.
            optionLayout.removeAllViews();
            for (final QuestionBean question : questionGroupBean.getQuestionList()) {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setText(question.getTitle());
                checkBox.setTextColor(ContextCompat.getColor(context, R.color.black_55));
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                if (questionGroupBean.getQuestionType() == 2) {
                    checkBox.setButtonDrawable(R.drawable.check_health_test_option);
                } else {
                    checkBox.setButtonDrawable(R.drawable.radio_test_option);
                }
                checkBox.setGravity(Gravity.CENTER_VERTICAL);
                // If optionPadding is 15px, each box gets 15 on the left, 30 at the top and
                // bottom, and 0 on the right.
                checkBox.setPadding(optionPadding, 2 * optionPadding, 0, 2 * optionPadding);
                // A box starts checked only when the map holds exactly "1" for its id. A missing
                // key yields null, TextUtils.equals returns false, and the box starts unchecked.
                checkBox.setChecked(TextUtils.equals("1", questionGroupBean.getResultMap().get(question.getQuestionId())));
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        // CompoundButton toggles its state before it calls the click listener, so
                        // isChecked already reports the new state.
                        if (!checkBox.isChecked())
                            questionGroupBean.getResultMap().put(question.getQuestionId(), "0");
                        else {
                            questionGroupBean.getResultMap().put(question.getQuestionId(), "1");
                            //互斥列表中的都清除
                            String mutex = question.getMutex();
                            if (!TextUtils.isEmpty(mutex)) {
                                // The ids are used exactly as split. For example, "3,5" sets keys
                                // "3" and "5" to "0". A space after a comma would stay part of the
                                // key. If the list holds this question's own id, the "1" just
                                // written is overwritten with "0".
                                String[] array = mutex.split(",");
                                for (String id : array) {
                                    questionGroupBean.getResultMap().put(id, "0");
                                }
                            }
                        }
                        // The listener is told on both check and uncheck, after the map is
                        // updated.
                        if (listener != null && listener instanceof OptionChangeListener) {
                            ((OptionChangeListener) listener).onOptionChanged();
                        }

                    }
                });
                optionLayout.addView(checkBox);
            }
        }
    }

    /**
     * bind does not touch this label, so the caller sets the number for each position.
     */
    public void setNumber(String num) {
        numTextView.setText(num);
    }

    /**
     * The holder's listener must implement this interface to hear about option changes; any other
     * listener is ignored.
     */
    public interface OptionChangeListener extends Marker {
        void onOptionChanged();
    }
}
