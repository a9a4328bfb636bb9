/*
 * Renders up to four selectable ClassifyBean buttons in one row and reports which one is tapped.
 * bind hides all four buttons, then fills them in list order through bindClassifyButton. That
 * method sets the text, the text size, and a highlighted or plain style by comparing type ids with
 * selectedClassify. setSelectedClassify must be called before bind for the highlight to appear.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.ui.Marker;

import java.util.List;

public class SelectClassifyViewHolder extends BaseViewHolder<List<ClassifyBean>> {
    @BindView(R.id.text_classify1)
    TextView classifyTextView1;
    @BindView(R.id.text_classify2)
    TextView classifyTextView2;
    @BindView(R.id.text_classify3)
    TextView classifyTextView3;
    @BindView(R.id.text_classify4)
    TextView classifyTextView4;
    /**
     * 当前选择吃得是哪种类型
     */
    private ClassifyBean selectedClassify;

    public SelectClassifyViewHolder(Context context, View itemView, Marker callback) {
        super(context, itemView, callback);
    }

    @Override
    public void bind(List<ClassifyBean> item) {
        // Everything starts hidden so that a recycled row never keeps buttons from an earlier,
        // longer list.
        classifyTextView1.setVisibility(View.INVISIBLE);
        classifyTextView2.setVisibility(View.INVISIBLE);
        classifyTextView3.setVisibility(View.INVISIBLE);
        classifyTextView4.setVisibility(View.INVISIBLE);
        // Each size branch fills exactly that many buttons in order. A null or empty list leaves
        // all four hidden, and so does a list of five or more, since no branch matches. For
        // example, three items fill buttons 1 to 3 and button 4 stays invisible.
        if (item != null && item.size() > 0) {
            if (item.size() == 1) {
                bindClassifyButton(classifyTextView1, item.get(0));
            }
            if (item.size() == 2) {
                bindClassifyButton(classifyTextView1, item.get(0));
                bindClassifyButton(classifyTextView2, item.get(1));
            }
            if (item.size() == 3) {
                bindClassifyButton(classifyTextView1, item.get(0));
                bindClassifyButton(classifyTextView2, item.get(1));
                bindClassifyButton(classifyTextView3, item.get(2));
            }
            if (item.size() == 4) {
                bindClassifyButton(classifyTextView1, item.get(0));
                bindClassifyButton(classifyTextView2, item.get(1));
                bindClassifyButton(classifyTextView3, item.get(2));
                bindClassifyButton(classifyTextView4, item.get(3));
            }
        }
    }

    /**
     * @param button   按钮
     * @param classify bean
     */
    private void bindClassifyButton(TextView button, final ClassifyBean classify) {
        // A null entry leaves its button hidden from the earlier reset.
        if (classify != null) {

            button.setVisibility(View.VISIBLE);
            button.setText(classify.getTitle());
            // Titles longer than four characters drop to 13sp. For example, a five-character title
            // uses 13sp and a four-character title uses 14sp.
            if (classify.getTitle().toString().length() > 4) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            } else {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // Matching is by type id, so a newly loaded bean with the same id is still
            // highlighted. With no selection, every button gets the white style.
            if (selectedClassify != null && classify.getTypeId() == selectedClassify.getTypeId()) {
                button.setBackgroundResource(R.drawable.btn_circle_green);
                button.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                button.setBackgroundResource(R.drawable.btn_circle_white_bg);
                button.setTextColor(ContextCompat.getColor(context, R.color.black_55));
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap reaches the holder's listener only when it implements
                    // OnClassifyClickListener. Otherwise nothing happens.
                    if (listener != null && listener instanceof OnClassifyClickListener) {
                        ((OnClassifyClickListener) listener).onClassifyClick(classify);
                    }
                }
            });
        }
    }

    public void setSelectedClassify(ClassifyBean selectedClassify) {
        this.selectedClassify = selectedClassify;
    }

    public interface OnClassifyClickListener extends Marker {
        void onClassifyClick(ClassifyBean classify);
    }
}
