/*
 * View that shows one SKU property as a row of radio choices. bindSkus sets the label from the
 * first SKU, builds one styled RadioButton per SKU inside the flow group, and tags each button
 * with its SkuBean. When a button is checked, the group listener reads that tag back and passes
 * it, together with the caller's defaultSelect value, to the listener. selectSingleOption works on
 * the buttons that bindSkus adds, so it belongs after that call.
 */
package com.telvenor.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.entity.goods.SkuBean;
import com.telvenor.util.DensityUtils;

import java.util.List;

/**
 * sku选择view
 */

public class SkuSelectView extends LinearLayout {

    private Context context;

    @BindView(R.id.text_sku_name)
    TextView skuNameTextView;

    @BindView(R.id.flow_radio_group)
    FlowRadioGroup flowRadioGroup;
    //弹性布局间距
    int spacing;

    /**
     * 选中sku监听.
     */
    public interface OnSkuSelectedListener {
        public void onSkuSelected(SkuBean skuBean, int viewId);
    }

    public SkuSelectView(Context context) {
        this(context, null);
    }


    public SkuSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.view_sku, this, true);
        ButterKnife.bind(this);
        // Base unit of 5dp converted to pixels, and bindSkus builds every gap from it. For
        // example, if spacing is 10px, each button gets a 40px right margin, a 16px bottom margin,
        // 20px side padding and 10px top and bottom padding.
        spacing = DensityUtils.dpToPx(context, 5f);
    }

    /**
     * 选择唯一sku选项.
     */
    public void selectSingleOption() {
        // This acts only when there is exactly one option, and it checks that option by its id.
        if (flowRadioGroup.getChildCount() == 1) {
            flowRadioGroup.check(flowRadioGroup.getChildAt(0).getId());
        }
    }

    /**
     * 绑定sku列表.
     *
     * @param skuBeans              sku列表.
     * @param onSkuSelectedListener 选中sku监听.
     * @param defaultSelect         回传给监听的值.
     */
    public void bindSkus(List<SkuBean> skuBeans, final OnSkuSelectedListener onSkuSelectedListener, final int defaultSelect) {
        // A null or empty list returns before anything is touched, so the label and any existing
        // buttons stay as they were.
        if (skuBeans == null || skuBeans.size() <= 0) {
            return;
        }
        // Each SKU needs at least one property entry. The first SKU's first key labels the group,
        // and each button shows its own first value.
        skuNameTextView.setText(skuBeans.get(0).getPropertiesNameJson().get(0).getK());
        // Buttons are appended and never removed here, so a second call adds a second set of
        // options.
        for (int i = 0; i < skuBeans.size(); i++) {
            SkuBean skuBean = skuBeans.get(i);
            RadioButton radioButton = new RadioButton(context);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, spacing * 4, (int) (spacing * 1.6));
            radioButton.setLayoutParams(layoutParams);
            radioButton.setPadding(spacing * 2, spacing, spacing * 2, spacing);
            // A transparent button drawable hides the radio circle, so the check_sku background
            // alone shows the selected state.
            radioButton.setButtonDrawable(R.color.transparent);
            radioButton.setBackgroundResource(R.drawable.check_sku);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            radioButton.setTextColor(ContextCompat.getColor(context, R.color.black_55));
            radioButton.setText(skuBeans.get(i).getPropertiesNameJson().get(0).getV());
            // The tag carries the SkuBean to the checked-change callback, which receives only the
            // view id.
            radioButton.setTag(skuBean);
            radioButton.getPaint().setFakeBoldText(false);
            flowRadioGroup.addView(radioButton);
        }
        flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                if (onSkuSelectedListener != null) {
                    // defaultSelect is passed through unchanged, so one listener shared by several
                    // of these views can tell which one fired.
                    onSkuSelectedListener.onSkuSelected((SkuBean) radioButton.getTag(), defaultSelect);
                }

            }
        });
    }

}
