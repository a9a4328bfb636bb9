/*
 * Shows a coupon in a dialog. show() builds the fragment, stores the coupon and close listener,
 * turns off cancel on outside touch and displays it under TAG. onCreateView inflates the layout
 * and binds the views; only when a coupon was set does it wire the clicks and fill in the amount,
 * the close icon's visibility and which of the two type layouts appears. The go button opens the
 * coupon URL for registered users and otherwise the login popup, dismissing either way; the close
 * icon notifies the listener and then dismisses.
 */
package com.telvenor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.activity.YouZanActivity;
import com.telvenor.entity.goods.CouponBean;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.PopupWindowLogin;

public class CouponDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.tagOf(CouponDialogFragment.class);

    @BindView(R.id.linear_type1)
    LinearLayout type1;

    @BindView(R.id.text_money)
    TextView moneyTextView;

    @BindView(R.id.btn_go)
    Button goButton;

    @BindView(R.id.img_close)
    ImageView closeImageView;

    @BindView(R.id.text_type2)
    TextView type2;

    private CouponBean coupon;

    /**
     * Captured in onCreateView so the click handlers have a Context for starting the web activity
     * or the login popup.
     */
    private Context fragmentContext;

    OnCloseListener closeListener;

    public static void show(FragmentManager manager, CouponBean coupon, OnCloseListener closeListener) {
        CouponDialogFragment fragment = new CouponDialogFragment();
        fragment.setCancelableOnTouchOutside(false);
        fragment.setCoupon(coupon);
        fragment.setOnCloseListener(closeListener);
        fragment.show(manager, TAG);
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:
                if (app.getCurrentUser().isRegister()) {
                    YouZanActivity.startWithUrl(fragmentContext, coupon.getUrl());
                } else {
                    PopupWindowLogin.showAsPopup(fragmentContext, false);
                }
                // Dismissed on both branches, so the dialog closes whether the user goes to the
                // coupon page or to login.
                dismiss();
                break;
            case R.id.img_close:
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentContext = getContext();
        setForced(true);

        // With a null root, layout params declared on the root element are not applied from a
        // parent.
        View view = inflater.inflate(R.layout.fragment_coupon, null);
        ButterKnife.bind(this, view);

        // Without a coupon no click listeners are set, so neither button reacts and the views keep
        // their layout defaults.
        if (null != coupon) {
            closeImageView.setOnClickListener(this);
            goButton.setOnClickListener(this);
            moneyTextView.setText(coupon.getMoney());
            if (coupon.canClose()) {
                closeImageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's space, so the layout does not shift
                // when closing is not allowed.
                closeImageView.setVisibility(View.INVISIBLE);
            }

            // Type 1 shows the linear layout; any other value, such as 0 or 2, shows the type2
            // text instead.
            if (coupon.getType() == 1) {
                type1.setVisibility(View.VISIBLE);
                type2.setVisibility(View.GONE);
            } else {
                type1.setVisibility(View.GONE);
                type2.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * Callback fired only when the close icon is tapped, not when the go button dismisses the
     * dialog.
     */
    public interface OnCloseListener {
        void onClose();
    }

}
