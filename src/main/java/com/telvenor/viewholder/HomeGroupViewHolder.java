/*
 * Draws a section header on the home list, chosen by an integer type. Types 0 to 2 set fixed
 * titles with different styles for the "more" label, and type 3 hides the header. bind first
 * resets all shared view state to defaults, so a reused holder carries nothing over from a
 * previous type, then applies the changes for the given type. The original "more" text from the
 * layout is cached on the first bind because type 0 overwrites it and type 2 restores it.
 * setExpanded must be called before bind to change the type 0 label and arrow. Taps on the label
 * pass the type to a MoreClickListener.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.ui.Marker;

/**
 * Description 首页标题栏ViewHolder
 */

public class HomeGroupViewHolder extends BaseItemViewHolder<Integer> {
    @BindView(R.id.linear_title)
    LinearLayout titleLinearLayout;
    @BindView(R.id.text_title)
    TextView titleTextView;
    @BindView(R.id.text_more)
    TextView moreTextView;
    @BindView(R.id.view_line)
    View lineView;
    @BindView(R.id.linear_parent)
    LinearLayout parentLinearLayout;
    /**
     * Only type 0 reads this flag, and it starts collapsed.
     */
    private Boolean expanded = false;
    /**
     * This is the pixel offset of R.dimen.dimen_10, used as the default top padding of the header.
     */
    int topPadding;
    /**
     * This holds the label text as the layout first supplied it, before any case replaced it.
     */
    private CharSequence moreText;

    public HomeGroupViewHolder(Context context, View topView, Marker listener) {
        super(context, topView, listener);
        topPadding = context.getResources().getDimensionPixelOffset(R.dimen.dimen_10);
    }

    @Override
    public void bind(final Integer type) {
        // This caching runs only on the first bind, while the text view still shows the label from
        // the layout.
        if (moreText == null) {
            moreText = moreTextView.getText();
        }
        moreTextView.setVisibility(View.GONE);
        titleLinearLayout.setVisibility(View.VISIBLE);
        titleLinearLayout.setBackgroundResource(R.color.white);
        lineView.setVisibility(View.VISIBLE);
        parentLinearLayout.setPadding(0, topPadding, 0, 0);
        // Unboxing a null type throws NullPointerException. Values other than 0 to 3 get the
        // defaults but keep the title text from the previous bind.
        switch (type) {
            case 0:
                titleTextView.setText("调理方案");
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setTextColor(context.getResources().getColor(R.color.green_main));
                // When expanded, the label shows the up arrow and the first text; when collapsed,
                // it shows the down arrow and the other text.
                if (expanded) {
                    moreTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_plan_up, 0);
                    moreTextView.setText("收起");
                } else {
                    moreTextView.setText("展开");
                    moreTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_plan_down, 0);
                }

                break;
            case 1:
                titleTextView.setText("时令好文");
                break;
            case 2:
                titleTextView.setText("调养妙方");
                // The cached label is restored because type 0 may have replaced the text on this
                // reused view.
                moreTextView.setText(moreText);
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setTextColor(context.getResources().getColor(R.color.black_99));
                moreTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_right, 0);
                titleLinearLayout.setBackgroundResource(R.color.transparent);
                lineView.setVisibility(View.GONE);
                // Type 2 drops the default top padding and the divider and uses a transparent
                // title background.
                parentLinearLayout.setPadding(0, 0, 0, 0);
                break;
            case 3:
                titleLinearLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                // Type 3 hides the title bar and divider and removes padding, so the header takes
                // no visible space.
                parentLinearLayout.setPadding(0, 0, 0, 0);
                break;
        }
        // This listener is attached for every type, including those whose label is hidden, and it
        // captures the type given to this bind.
        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && listener instanceof MoreClickListener) {
                    ((MoreClickListener) listener).onMoreClick(type);
                }
            }
        });
    }

    /**
     * This only stores the flag and redraws nothing. It takes effect on the next bind with type 0.
     */
    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
    }


    /**
     * The holder's listener implements this to receive taps on the "more" label with the header
     * type.
     */
    public interface MoreClickListener extends Marker {
        void onMoreClick(Integer type);
    }
}
