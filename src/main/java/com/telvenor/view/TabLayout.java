/*
 * Horizontally scrolling strip of radio-button tabs with a sliding indicator under the checked
 * tab. setTabs fills the RadioGroup through addTab, keeps or picks the checked button, and hooks a
 * checked-change listener. That listener records the new button's left edge and width and runs
 * animateIndicator; when the move ends, layoutIndicator gives the indicator its real width and
 * margin. selectedButton, selectedLeft, selectedWidth and lastLeft are the state shared by these
 * steps, with lastLeft holding where the indicator sat before the current animation. scrollToTab
 * and the tab click handler both compute a scroll X that centres a tab against half of
 * Constant.sessionCount.
 */
package com.telvenor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.fragement.HomeGeneralFragment;
import com.telvenor.model.TabModel;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DensityUtil2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义横向选项卡布局
 */
public class TabLayout extends HorizontalScrollView {
    private Context context;
    private View contentView;
    private LinearLayout slider;
    private RadioGroup radioGroup;
    /**
     * Index last scrolled to; written by scrollToTab and reset to 0 when setTabs picks the first
     * tab.
     */
    private int selectedPosition = 0;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Indicator left edge before the running animation; the translate distance is selectedLeft
     * minus this.
     */
    private float lastLeft = 0;
    private ColorStateList textColors;
    private int padding;
    private OnTabClickListener listener;
    /**
     * Left edge and width of the checked button, copied when the check changes and applied to the
     * indicator by layoutIndicator.
     */
    private float selectedLeft = 0;
    private int selectedWidth = 0;
    /**
     * Kept across setTabs calls; addTab rebinds it to the new button whose tab name matches, so a
     * reload keeps the same tab checked.
     */
    private RadioButton selectedButton;
    // 指示条缩放
    private ScaleAnimation scaleAnimation;
    // 指示条移动
    private TranslateAnimation translateAnimation;
    private AnimationSet animationSet;

    @TargetApi(9)
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The inflated view holds both the indicator (linear_slider) and the RadioGroup and
        // becomes the scroll view's single child.
        contentView = LayoutInflater.from(context).inflate(R.layout.tabview, null);
        slider = (LinearLayout) contentView.findViewById(R.id.linear_slider);
        radioGroup = (RadioGroup) contentView.findViewById(R.id.radio_group);
        addView(contentView);
        // Content is at least Constant.sessionCount pixels wide, so a few tabs still fill that
        // width.
        contentView.setMinimumWidth(Constant.sessionCount);
        setHorizontalScrollBarEnabled(false);
        // 2 is View.OVER_SCROLL_NEVER: no over-scroll effect at either edge.
        setOverScrollMode(2);
        this.textColors = getResources().getColorStateList(R.color.radio_green_text_selector);
        // Horizontal padding of each tab, 20dp in pixels; a third of it spaces the icon from the
        // text.
        this.padding = DensityUtil2.dip2px(context, 20.0F);
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    /**
     * Rebuilds the tabs from tabModels and stores l; a null or empty list keeps the existing tabs
     * but still replaces the listener. Every tab click calls l, so it must be non-null before any
     * tab is tapped.
     */
    public void setTabs(final HomeGeneralFragment fragment, List<TabModel> tabModels, OnTabClickListener l) {
        this.listener = l;

        if (tabModels != null && tabModels.size() > 0) {
            radioGroup.removeAllViews();
            for (int i = 0; i < tabModels.size(); ++i) {
                TabModel tabModel = tabModels.get(i);
                this.addTab(tabModel, i);
            }

            this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Skips re-checks of the button already held, such as setTabs checking the
                    // button it already selected.
                    if (TabLayout.this.selectedButton.getId() != checkedId) {
                        TabLayout.this.selectedButton = (RadioButton) group.findViewById(checkedId);
                        TabModel model = (TabModel) TabLayout.this.selectedButton.getTag();
                        // A red-dot tab loses its dot on its first check: only the left icon is
                        // kept and the fragment's red-point key is stored as read.
                        if (model != null && model.isRedPoint) {
                            TabLayout.this.selectedButton.setCompoundDrawablesWithIntrinsicBounds(model.tabIcon, 0, 0, 0);
                            AppPreferences.getInstance(TabLayout.this.context).setRedPointRead(fragment.getRedPointKey());
                        }

                        // The target comes from the laid-out button; lastLeft then moves to it so
                        // the next animation starts from here.
                        TabLayout.this.selectedLeft = (float) TabLayout.this.selectedButton.getLeft();
                        TabLayout.this.selectedWidth = TabLayout.this.selectedButton.getWidth();
                        TabLayout.this.animateIndicator();
                        TabLayout.this.lastLeft = TabLayout.this.selectedLeft;
                    }

                }
            });
            // First load with nothing checked before: the first tab is taken. It may not be laid
            // out yet, so it is measured unconstrained for its width, and the indicator is placed
            // directly without animation.
            if (this.selectedButton == null) {
                this.selectedButton = (RadioButton) radioGroup.getChildAt(0);
                this.selectedPosition = 0;
                this.selectedButton.measure(0, 0);
                this.selectedWidth = this.selectedButton.getMeasuredWidth();
                this.selectedLeft = (float) this.selectedButton.getLeft();
                this.layoutIndicator();
            }

            // Relies on the id RadioGroup gives id-less RadioButtons when they are added; the
            // listener's id check keeps this from animating when the button was already selected.
            this.radioGroup.check(this.selectedButton.getId());
        }
    }

    /**
     * Runs the checked-change listener and its indicator animation; position must be within the
     * group's child count.
     */
    public void checkTab(int position) {
        int id = radioGroup.getChildAt(position).getId();
        radioGroup.check(id);
    }

    /**
     * Does nothing when position equals selectedPosition. checkTab runs the listener first,
     * updating selectedButton, so the centring uses the new tab. Example: left 500, width 120,
     * sessionCount 720 gives 500 + 60 − 360 = 200.
     */
    public void scrollToTab(int position) {
        if (position != this.selectedPosition) {
            this.selectedPosition = position;
            this.checkTab(position);
            int left = this.selectedButton.getLeft() + this.selectedButton.getWidth() / 2 - Constant.sessionCount / 2;
            this.smoothScrollTo(left, 0);
        }
    }

    /**
     * Builds one tab button and inserts it at index; the TabModel kept as its tag is read back by
     * the checked-change listener and by the name match below.
     */
    public void addTab(final TabModel tabModel, final int index) {
        final RadioButton button = new RadioButton(this.context);
        button.setText(tabModel.name);
        button.setPadding(this.padding, 0, this.padding, 0);
        button.setTag(tabModel);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        if (this.textColors != null) {
            button.setTextColor(this.textColors);
        }

        // A transparent drawable replaces the radio circle so only text and icon show.
        button.setButtonDrawable(new ColorDrawable(0));
        // Red-dot tabs carry the orange dot as a right drawable next to the left icon.
        if (tabModel.isRedPoint) {
            button.setCompoundDrawablesWithIntrinsicBounds(tabModel.tabIcon, 0, R.drawable.orange_point, 0);
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(tabModel.tabIcon, 0, 0, 0);
        }

        button.setCompoundDrawablePadding(this.padding / 3);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Map<String, String> bundle = new HashMap();
                bundle.put("item", tabModel.item);
                AnalyticsUtil.onEvent(TabLayout.this.context, "HOME_PI_CLICK", bundle, true);
                // Reports the model's positionY, the scroll X that would centre this button (same
                // formula as scrollToTab) and the index; the strip itself does not scroll here.
                TabLayout.this.listener.onTabClick(TabLayout.this, tabModel.positionY, button.getLeft() + button.getWidth() / 2 - Constant.sessionCount / 2, index);
            }
        });
        // Matching the previous selection by tab name makes the rebuilt button the checked one.
        if (this.selectedButton != null && TextUtils.equals(((TabModel) this.selectedButton.getTag()).name, tabModel.name)) {
            this.selectedButton = button;
        }

        radioGroup.addView(button, index);
    }

    /**
     * Scales the indicator in X from 1 to selectedWidth over its current width around its centre
     * and moves it by selectedLeft − lastLeft. Example: a 100 px indicator at 0 moving to a 120 px
     * tab at 300 scales by 1.2 and shifts 300. Fill-after holds the end frame until
     * layoutIndicator applies the real layout.
     */
    public void animateIndicator() {
        this.animationSet = new AnimationSet(true);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5 is the indicator's own horizontal
        // centre.
        this.scaleAnimation = new ScaleAnimation(1, (float) this.selectedWidth / (float) this.slider.getWidth(), 1, 1, 1, 0.5F, 1, 0.5F);
        this.scaleAnimation.setDuration(100L);
        this.scaleAnimation.setFillAfter(true);
        this.animationSet.addAnimation(this.scaleAnimation);
        this.translateAnimation = new TranslateAnimation(0, this.selectedLeft - this.lastLeft, 0, 0);
        this.translateAnimation.setDuration(100L);
        this.translateAnimation.setFillAfter(true);
        this.translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            // Applies the final width and margin through layout and clears the animation so its
            // transform is not added on top.
            public void onAnimationEnd(Animation animation) {
                TabLayout.this.layoutIndicator();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        this.animationSet.addAnimation(this.translateAnimation);
        this.animationSet.setFillAfter(true);
        this.animationSet.setDuration(200L);
        this.slider.startAnimation(this.animationSet);
    }

    /**
     * The slider's params must be RelativeLayout params, as the inflated layout provides; the cast
     * fails otherwise.
     */
    private void layoutIndicator() {
        this.layoutParams = (RelativeLayout.LayoutParams) this.slider.getLayoutParams();
        this.layoutParams.width = this.selectedWidth;
        this.layoutParams.setMargins((int) this.selectedLeft, 0, 0, 0);
        this.slider.setLayoutParams(this.layoutParams);
        this.slider.clearAnimation();
    }

    /**
     * scrollX is the offset that would centre the tapped tab; what to do with it is left to the
     * receiver.
     */
    public interface OnTabClickListener {
        void onTabClick(View view, int positionY, int scrollX, int index);
    }
}
