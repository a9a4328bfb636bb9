/*
 * Header for a goods list that shows an optional banner and a row of sort tabs, and reports sort
 * choices to a SortListener. bind() stores the listener, wires the tab listeners, decides which
 * parts are visible from the ClassifyBean flags and the banner list, and fills the banner. The
 * three fixed tabs send their TYPE_ codes. The sort tab sends SORT_UP or SORT_DOWN and flips
 * between them on repeated clicks, tracked by sortType and sortApplied. Banner turning is driven
 * from outside through startBanner, pauseBanner and setTurning.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.telvenor.R;
import com.telvenor.entity.eat.ClassifyBean;
import com.telvenor.entity.goods.GoodsBanner;
import com.telvenor.util.EventTracker;
import com.telvenor.viewholder.GoodsBannerHolder;

import java.util.List;

public class GoodsListHeader extends LinearLayout {
    /**
     * Codes passed to SortListener.onSortChanged and logged through EventTracker. TYPE_ values
     * come from the three fixed tabs and SORT_ values from the sort tab, and the two sets do not
     * overlap.
     */
    public static final int TYPE_FIT = 11;
    public static final int TYPE_HOT = 21;
    public static final int TYPE_NEW = 31;
    public static final int SORT_UP = 40;
    public static final int SORT_DOWN = 41;

    @BindView(R.id.banner_goods)
    ConvenientBanner goodsBanner;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.view_line2)
    View lineView2;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.radio_fit)
    RadioButton fitRadioButton;
    @BindView(R.id.radio_hot)
    RadioButton hotRadioButton;
    @BindView(R.id.radio_new)
    RadioButton newRadioButton;
    @BindView(R.id.radio_sort)
    RadioButton sortRadioButton;

    Context context;
    SortListener listener;
    /**
     * Direction the sort tab will report next; it starts at SORT_UP and changes only on a repeat
     * click of the sort tab.
     */
    int sortType = SORT_UP;
    /**
     * True while the sort tab is the active choice. A checked change clears it, so the next
     * sort-tab click re-sends the current direction instead of flipping it.
     */
    boolean sortApplied = false;

    public interface SortListener {
        void onSortChanged(int sortType);
    }

    public GoodsListHeader(Context context) {
        this(context, null);
    }

    private void initListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the checked button is drawn with fake bold text, so the bold state follows
                // the selection.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) group.getChildAt(i);
                    if (radioButton.getId() == checkedId) {
                        radioButton.getPaint().setFakeBoldText(true);
                    } else {
                        radioButton.getPaint().setFakeBoldText(false);
                    }
                }
                if (listener != null) {
                    // Cleared on every checked change, including a switch to the sort tab, which
                    // sends nothing here because its click handler reports instead. With a null
                    // listener the reset is skipped as well.
                    sortApplied = false;
                    switch (checkedId) {
                        case R.id.radio_fit:
                            listener.onSortChanged(TYPE_FIT);
                            EventTracker.clickGoodsSort(context, String.valueOf(TYPE_FIT), fitRadioButton.getText().toString());
                            break;
                        case R.id.radio_hot:
                            listener.onSortChanged(TYPE_HOT);
                            EventTracker.clickGoodsSort(context, String.valueOf(TYPE_HOT), hotRadioButton.getText().toString());
                            break;
                        case R.id.radio_new:
                            listener.onSortChanged(TYPE_NEW);
                            EventTracker.clickGoodsSort(context, String.valueOf(TYPE_NEW), newRadioButton.getText().toString());
                            break;
                    }
                }
            }
        });
        // The check listener fires only on later changes, so the initially checked fit tab gets
        // its bold state set directly.
        fitRadioButton.getPaint().setFakeBoldText(fitRadioButton.isChecked());
        sortRadioButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example, starting from sortType SORT_UP (40): the first click after another tab
                // only re-sends 40. The next click flips to SORT_DOWN (41), logs it, swaps the
                // icon and sends 41, and a further click flips back to 40. Only flips are logged.
                if (sortApplied) {
                    if (sortType == SORT_UP) {
                        sortType = SORT_DOWN;
                        EventTracker.clickGoodsSort(context, sortType + "", sortRadioButton.getText().toString());
                        sortRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_goods_sort_down, 0, 0, 0);
                    } else {
                        sortType = SORT_UP;
                        EventTracker.clickGoodsSort(context, sortType + "", sortRadioButton.getText().toString());
                        sortRadioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_goods_sort_up, 0, 0, 0);
                    }
                }
                sortApplied = true;
                if (listener != null) {
                    listener.onSortChanged(sortType);
                }
            }
        });
    }

    /**
     * Both pause and start act only on a visible banner, so a banner hidden by bind never turns.
     */
    public void pauseBanner() {
        if (goodsBanner != null && goodsBanner.getVisibility() == VISIBLE) {
            goodsBanner.stopTurning();
        }
    }

    /**
     * Uses a 3000 ms interval, unlike setTurning.
     */
    public void startBanner() {
        if (goodsBanner != null && goodsBanner.getVisibility() == VISIBLE) {
            goodsBanner.startTurning(3000);
        }
    }

    /**
     * Runs after construction; calling it again replaces both listeners and re-applies visibility.
     * The four flag cases set the visibility of the banner, lineView, the tab row and lineView2,
     * and the banner-list check below can override them. With banners, lineView is hidden; without
     * banners, the banner is hidden and lineView shown, whatever the flags say.
     */
    public void bind(ClassifyBean classifyBean, List<GoodsBanner> goodsBanners, SortListener listener) {
        this.listener = listener;
        initListeners();
        if (classifyBean.getHasBanner() && classifyBean.getHasSort()) {
            goodsBanner.setVisibility(VISIBLE);
            lineView.setVisibility(GONE);
            radioGroup.setVisibility(VISIBLE);
            lineView2.setVisibility(VISIBLE);
        } else if (classifyBean.getHasBanner() && !classifyBean.getHasSort()) {
            goodsBanner.setVisibility(VISIBLE);
            lineView.setVisibility(GONE);
            lineView.setVisibility(GONE);
            radioGroup.setVisibility(GONE);
            lineView2.setVisibility(GONE);
        } else if (!classifyBean.getHasBanner() && classifyBean.getHasSort()) {
            goodsBanner.setVisibility(GONE);
            lineView.setVisibility(VISIBLE);
            radioGroup.setVisibility(VISIBLE);
            lineView2.setVisibility(VISIBLE);
        } else {
            goodsBanner.setVisibility(GONE);
            lineView.setVisibility(GONE);
            radioGroup.setVisibility(GONE);
            lineView2.setVisibility(VISIBLE);
        }

        // A non-empty list does not itself make the banner visible; that is still decided by the
        // hasBanner flag above.
        if (goodsBanners != null && goodsBanners.size() > 0) {
            goodsBanner.setPages(
                    new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                        @Override
                        public GoodsBannerHolder createHolder(View itemView) {
                            return new GoodsBannerHolder(itemView, context);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_mall_banner;
                        }
                    }, goodsBanners)
                    .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

            // Looping is enabled only with at least two banners.
            goodsBanner.setCanLoop(goodsBanners.size() > 1);
            lineView.setVisibility(GONE);
        } else {
            goodsBanner.setVisibility(GONE);
            lineView.setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike startBanner, this ignores visibility and uses a 5000 ms interval.
     */
    public void setTurning(boolean turn) {
        if (turn) {
            goodsBanner.startTurning(5000);
        } else {
            goodsBanner.stopTurning();
        }
    }

    public GoodsListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // context is set before inflation because the banner holders and event tracking read it
        // later.
        View v = inflate(context, R.layout.header_goods_list, this);
        ButterKnife.bind(this, v);
    }
}
