package com.telvenor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

/**
 * Full-screen popup base. A subclass gives its content view, background color and optionally a
 * view that slides in and out with enter and exit animations; its bound views are ready when its
 * initViews runs, at the end of the constructor. A tap on the dimmed area closes the popup.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Context context;
    protected View contentView;
    /**
     * Height of the window, the screen's height.
     */
    protected int height;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private View animationTarget;
    private boolean exiting = false;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        contentView = createContentView(LayoutInflater.from(context));
        ButterKnife.bind(this, contentView);
        height = context.getResources().getDisplayMetrics().heightPixels;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setClippingEnabled(false);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        int backgroundColorRes = getBackgroundColorRes();
        setBackgroundDrawable(new ColorDrawable(backgroundColorRes == 0 ? 0
                : ContextCompat.getColor(context, backgroundColorRes)));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initViews();
        animationTarget = getAnimationTarget();
        if (getEnterAnimationRes() != 0) {
            enterAnimation = AnimationUtils.loadAnimation(context, getEnterAnimationRes());
        }
        if (getExitAnimationRes() != 0) {
            exitAnimation = AnimationUtils.loadAnimation(context, getExitAnimationRes());
        }
    }

    public abstract View createContentView(LayoutInflater inflater);

    public abstract void initViews();

    /**
     * Color resource of the area around the content; 0 leaves it transparent.
     */
    public int getBackgroundColorRes() {
        return 0;
    }

    /**
     * The view the enter and exit animations run on; null for none.
     */
    public View getAnimationTarget() {
        return null;
    }

    public int getEnterAnimationRes() {
        return 0;
    }

    public int getExitAnimationRes() {
        return 0;
    }

    /**
     * Plays the enter animation; call it right after showing the popup.
     */
    public void startEnterAnimation() {
        exiting = false;
        if (animationTarget != null && enterAnimation != null) {
            animationTarget.startAnimation(enterAnimation);
        }
    }

    /**
     * Plays the exit animation first when there is one; the window closes when it ends.
     */
    @Override
    public void dismiss() {
        if (animationTarget == null || exitAnimation == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (exiting) {
            return;
        }
        exiting = true;
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                exiting = false;
                BasePopupWindow.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animationTarget.startAnimation(exitAnimation);
    }
}
