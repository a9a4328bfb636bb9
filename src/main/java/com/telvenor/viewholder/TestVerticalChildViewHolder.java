/*
 * Holds one question's answer choices as a row of square radio buttons inside a RadioGroup.
 * bindOptions rebuilds the buttons from the question's options on every call, restores the choice
 * stored in the map under the question id, and on a tap reports position, question id and option
 * id to a listener that implements OptionListener. bind does nothing, so callers use bindOptions.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.test.OptionBean;
import com.telvenor.entity.test.QuestionBean;
import com.telvenor.storage.ConfigStore;
import com.telvenor.ui.Marker;

import java.util.Map;

public class TestVerticalChildViewHolder extends BaseViewHolder<QuestionBean> {


    @BindView(R.id.radio_group_option)
    RadioGroup questionRadioGroup;

    /**
     * Button side in pixels from dimen_50, and the gap before each button, recomputed for each
     * question.
     */
    int optionSize, optionMargin;
    int availableWidth;
    String selectedOptionId;
    int checkedId;


    public TestVerticalChildViewHolder(Context context, View view, Marker listener) {
        super(context, view, listener);
        optionSize = context.getResources().getDimensionPixelOffset(R.dimen.dimen_50);
        availableWidth = ConfigStore.getInstance().getScreenWidth();
    }

    @Override
    public void bind(QuestionBean item) {

    }

    public void bindOptions(QuestionBean item, int position, Map<String, String> checkedOptions) {

        if (item != null) {
            // The option chosen earlier for this question, or null when none is stored.
            selectedOptionId = checkedOptions.get(item.getQuestionId());
            if (item.getOptions() != null) {
                questionRadioGroup.removeAllViews();
                int optionCount = item.getOptions().size();
                // spread the option buttons evenly across the available width
                optionMargin = (availableWidth - optionSize * optionCount) / (optionCount + 1);
                for (int i = 0; i < optionCount; i++) {
                    final OptionBean optionBean = item.getOptions().get(i);
                    RadioButton optionButton = new RadioButton(context);
                    optionButton.setText(optionBean.getTitle());
                    optionButton.setGravity(Gravity.CENTER);
                    optionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    optionButton.setTextColor(ContextCompat.getColorStateList(context, R.color.black_to_white));
                    // An empty BitmapDrawable replaces the default radio circle, so only the
                    // check_option background shows the state.
                    optionButton.setButtonDrawable(new BitmapDrawable());
                    optionButton.setBackgroundResource(R.drawable.check_option);
                    questionRadioGroup.addView(optionButton);
                    if (TextUtils.equals(selectedOptionId, optionBean.getOptionId())) {
                        // RadioGroup gives a child without an id a generated one when it is added,
                        // which is why the id is read after addView.
                        checkedId = optionButton.getId();
                    }
                    // The layout params exist only after addView, and RadioGroup supplies its own
                    // type, so the cast holds.
                    RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) optionButton.getLayoutParams();
                    layoutParams.width = layoutParams.height = optionSize;
                    layoutParams.leftMargin = optionMargin;
                    optionButton.setLayoutParams(layoutParams);
                    optionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Marker marker = listener;
                            if (marker != null && marker instanceof OptionListener) {
                                ((OptionListener) marker).onOptionSelected(position, item.getQuestionId(), optionBean.getOptionId());
                                checkedId = v.getId();
                            }
                        }
                    });
                }
                // Checks the matching button so that the saved choice shows after the rebuild.
                questionRadioGroup.check(checkedId);
            }

        }

    }

    public interface OptionListener extends Marker {
        void onOptionSelected(int position, String questionId, String optionId);
    }
}
