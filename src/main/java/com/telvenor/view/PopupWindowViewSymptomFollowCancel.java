/*
 * Builds a transparent popup menu with an unsubscribe button and an optional push-time button with
 * a divider, and reports taps through CancelListener. The constructor uses pushTimeStr to decide
 * whether the second button and divider appear, and uses isPushing to draw that button's text
 * fake-bold or regular. Both click handlers dismiss the popup before calling the listener. One
 * static show drops the menu below the anchor with only the unsubscribe button; the other centres
 * it above the anchor with the push-time option.
 */
package com.telvenor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.DensityUtil;

public class PopupWindowViewSymptomFollowCancel extends PopupWindow {
    @BindView(R.id.button_unsubscribe)
    Button unsubscribeButton;
    @BindView(R.id.button_setting_push_time)
    Button settingPushTimeButton;
    @BindView(R.id.view_line)
    View lineView;

    View contentView;
    CancelListener listener;
    Context context;

    public PopupWindowViewSymptomFollowCancel(final Context context, final CancelListener listener, String pushTimeStr, boolean isPushing) {
        super(context);
        this.context = context;
        // Either button tap calls the listener without a null check, so callers must pass a
        // non-null one.
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_view_follow_cancel, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0x00);
        setBackgroundDrawable(colorDrawable);

        unsubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onUnsubscribe();
            }
        });
        // A null or empty pushTimeStr hides both the push-time button and the divider line,
        // leaving a single-button menu.
        if (!TextUtils.isEmpty(pushTimeStr)) {
            TextPaint paint = settingPushTimeButton.getPaint();
            if (isPushing) {
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }
            settingPushTimeButton.setText(pushTimeStr);
            settingPushTimeButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            settingPushTimeButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        settingPushTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onSettingPushTime();
            }
        });

    }

    /**
     * 弹出取消关注菜单
     *
     * @param activity activity
     * @param v        显示在view下面
     */
    public static PopupWindowViewSymptomFollowCancel show(Activity activity, View v, final CancelListener listener) {

        // An empty push time means only the unsubscribe button is shown, directly below v.
        PopupWindowViewSymptomFollowCancel popupWindowView = new PopupWindowViewSymptomFollowCancel(activity, listener, "", false);
        popupWindowView.showAsDropDown(v);
        return popupWindowView;
    }

    /**
     * 在 view 上方居中弹出取消关注菜单
     */
    public static PopupWindowViewSymptomFollowCancel show(Context context, View v, CancelListener listener, String pushTimeStr, boolean isPushing) {

        PopupWindowViewSymptomFollowCancel popupWindowView = new PopupWindowViewSymptomFollowCancel(context, listener, pushTimeStr, isPushing);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Centres the menu the same way as the reminder popup, but places its top edge above the
        // anchor's top by the value DensityUtil.dip2px returns for 100.
        popupWindowView.getContentView().measure(0, 0);
        popupWindowView.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWindowView.getContentView().getMeasuredWidth() / 2,
                location[1] - DensityUtil.dip2px(context, 100));
        return popupWindowView;
    }

    /**
     * The isShowing guard means a click handler and an outside caller can both call hide without
     * dismissing an already closed popup.
     */
    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Both callbacks fire only after the popup has been dismissed.
     */
    public interface CancelListener {
        void onUnsubscribe();

        void onSettingPushTime();
    }

}
