/*
 * Renders a home-screen section header whose title and right-side actions depend on a numeric
 * section type. bindMenuItem first hides both right-side views, then the switch shows and sets up
 * the ones its case needs. Each click handler captures the fragment and the type, and most report
 * back through ClickActionListener.onGroupAction(type), so one fragment method can route taps for
 * many sections. The type-104 search view instead calls TastingRoomListener.onLightBulbClick. bind
 * only sets a plain title and leaves the right-side views as they were.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.iinterface.ViewHolderListener;
import com.telvenor.listener.ClickActionListener;
import com.telvenor.fragement.HomeGeneralFragment;
import com.telvenor.util.DateUtil;
import com.telvenor.util.LunarCalendar2;

/**
 * Section header row. bind shows a plain title; bindMenuItem sets the title and right-side
 * actions for a section type.
 */
public class HomeGeneralGroupViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_right)
    TextView rightTextView;
    @BindView(R.id.text_right_serach)
    TextView rightSerachTextview;

    public HomeGeneralGroupViewHolder(Context host, View itemView, ViewHolderListener listener) {
        super(host, itemView, listener);
    }

    /**
     * The fragment is checked with instanceof at click time, so a fragment that implements neither
     * listener interface gets rows whose taps do nothing. A type that matches no case leaves both
     * right views hidden and the title unchanged from the previous bind.
     */
    public void bindMenuItem(final HomeGeneralFragment fragment, final int type) {

        // Hiding both right views up front matters because the holder is reused: a row that showed
        // the search view for 104 would otherwise keep it after being rebound to, say, 101.
        rightTextView.setVisibility(View.GONE);
        rightSerachTextview.setVisibility(View.GONE);
        switch (type) {
            case 101: {
                titleTextView.setText("改善计划");
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_m, 0);
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText("详情");
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passing type back lets the fragment tell this header (101) from the
                        // others that share the same callback.
                        if (fragment != null && fragment instanceof ClickActionListener) {
                            ((ClickActionListener) fragment).onGroupAction(type);
                        }
                    }
                });
                break;
            }
            case 108:
                titleTextView.setText("我的福袋");
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_m, 0);
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText("详情");
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null && fragment instanceof ClickActionListener) {
                            ((ClickActionListener) fragment).onGroupAction(type);
                        }
                    }
                });
                break;
            case 105:
                // The title is computed at bind time from the current date, so it only changes
                // when the row is bound again.
                titleTextView.setText(LunarCalendar2.format(DateUtil.now()) + " · 节气养生推荐");
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_m, 0);
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText("更多内容");
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null && fragment instanceof ClickActionListener) {
                            ((ClickActionListener) fragment).onGroupAction(type);
                        }
                    }
                });
                break;
            case 102:
                titleTextView.setText("健康小事");
                // The drawable is chosen from app.currentUser, inherited from the base holder, so
                // currentUser must be non-null whenever type 102 is bound.
                if (app.currentUser.isCustomized()) {
                    rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.newpng, 0);
                } else {
                    rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_m, 0);
                }
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText("去定制");
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping swaps the icon back to the arrow before dispatching, so a
                        // customized user's special icon disappears after the first tap until the
                        // row is bound again.
                        rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_m, 0);
                        if (fragment != null && fragment instanceof ClickActionListener) {
                            ((ClickActionListener) fragment).onGroupAction(type);
                        }
                    }
                });
                break;
            case 104:
                titleTextView.setText("健康的吃");
                // Type 104 is the only case that shows the search view. Its tap goes to
                // onLightBulbClick with the clicked view, not to onGroupAction.
                rightSerachTextview.setVisibility(View.VISIBLE);
                rightSerachTextview.setText("搜索 | ");
                rightSerachTextview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_black, 0, 0, 0);
                rightSerachTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null && fragment instanceof TastingRoomViewHolder.TastingRoomListener) {
                            ((TastingRoomViewHolder.TastingRoomListener) fragment).onLightBulbClick(v);
                        }
                    }
                });
                // The right text for 104 still reports through onGroupAction(104), separately from
                // the search tap.
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_m, 0);
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText("更多分类");
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null && fragment instanceof ClickActionListener) {
                            ((ClickActionListener) fragment).onGroupAction(type);
                        }
                    }
                });
                break;
            case 112:
                // Types 112 and 113 build date-prefixed titles like 105, but join them with a
                // tilde instead of a middle dot.
                titleTextView.setText(LunarCalendar2.format(DateUtil.now()) + "~健康好物");
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_m, 0);
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText("更多好东西");
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null && fragment instanceof ClickActionListener) {
                            ((ClickActionListener) fragment).onGroupAction(type);
                        }
                    }
                });
                break;
            case 113:
                titleTextView.setText(LunarCalendar2.format(DateUtil.now()) + "~节气养生推荐");
                rightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right_m, 0);
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText("更多分类");
                rightTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment != null && fragment instanceof ClickActionListener) {
                            ((ClickActionListener) fragment).onGroupAction(type);
                        }
                    }
                });
                break;
        }
    }
    @Override
    public void bind(String s) {
        // Only the title is set. Visibility and listeners on the right views keep whatever an
        // earlier bindMenuItem call left.
        titleTextView.setText(s);
    }
}
