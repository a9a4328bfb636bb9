/*
 * Shows a short reminder text in a transparent, focusable popup that sits horizontally centred
 * above a given view. The static show builds the popup and measures its content to learn its width
 * before it is on screen. It then places the popup using the anchor's screen coordinates, and hide
 * dismisses it only while it is showing.
 */
package com.telvenor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.DensityUtil;

public class PopupWindowViewFollowMethodRemind extends PopupWindow {
    @BindView(R.id.textview_remind)
    TextView textviewRemind;

    View contentView;
    Context context;

    public PopupWindowViewFollowMethodRemind(Context context, String remindStr) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_view_follow_method_remind, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        // Binding must come after inflation and before setText below, because textviewRemind stays
        // null until ButterKnife fills it from contentView.
        ButterKnife.bind(this, contentView);
        setFocusable(true);
        setOutsideTouchable(true);

        // A colour of zero makes the popup background fully transparent, so only the inflated
        // layout is visible.
        ColorDrawable drawable = new ColorDrawable(0x00);
        textviewRemind.setText(remindStr);
        setBackgroundDrawable(drawable);
    }

    /**
     * 在 view 上方居中弹出提示
     */
    public static PopupWindowViewFollowMethodRemind show(Context context, View v, String method) {

        PopupWindowViewFollowMethodRemind popupWindowView = new PopupWindowViewFollowMethodRemind(context, method);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Measuring with zero specs (unspecified) gives the popup's wrap-content width before it
        // is laid out. For example, an anchor at x=300 that is 200 wide, with a 120-wide popup,
        // gives x = 300 + 100 - 60 = 340.
        popupWindowView.getContentView().measure(0, 0);
        popupWindowView.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWindowView.getContentView().getMeasuredWidth() / 2,
                location[1] - DensityUtil.dip2px(context, 40));
        return popupWindowView;
    }

    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }
}
