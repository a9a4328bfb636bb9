/*
 * Base for full-width popups. The constructor inflates the subclass layout, binds views, applies
 * window settings in `initView`, and then calls `initLogic`. Subclasses supply the layout and a
 * background colour resource, and may supply an animated view with enter and exit animation
 * resources. `dismiss` plays the exit animation before closing, and tapping the content root
 * dismisses.
 */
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

import com.telvenor.R;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.LogUtil;

public abstract class PopupWindowBase extends PopupWindow {
    private static final String TAG = LogUtil.getTag(PopupWindowBase.class);
    Context context;
    private View convertView;
    int screenHeight;
    Animation animationStart;
    Animation animationEnd;
    View animationView;

    /**
     * The subclass hooks run from this constructor, before subclass field initialisers. Overrides
     * must therefore not depend on subclass instance fields.
     */
    public PopupWindowBase(Context context) {
        super(context);
        this.context = context;
        convertView = getContentLayout(LayoutInflater.from(context));
        ButterKnife.bind(this, convertView);
        initView();
        initLogic();
    }


    public void initView() {
        // The height comes from the stored screen height rather than MATCH_PARENT. With clipping
        // disabled, the window may extend beyond the screen bounds.
        screenHeight = ConfigStore.getInstance().getScreenHeight();
        setClippingEnabled(false);
        setContentView(convertView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(screenHeight);
        setAnimationStyle(R.style.PopupWindowShow);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        int backgroundColor = getBackgroundColor();
        // 0 means no resource and gives a fully transparent background. Any other value is treated
        // as a colour resource id, not a colour value.
        if (backgroundColor == 0) {
            setBackgroundDrawable(new ColorDrawable(0));
        } else {
            setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, backgroundColor)));
        }
        // A tap on the root closes the popup, while child views that handle their own clicks
        // consume them first.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        update();
        animationView = getAnimationView();
        // A resource id of 0 leaves the animation field null, so `starAnimation` and `dismiss`
        // skip it.
        int animationStart = getAnimationStart();
        if (animationStart != 0) {
            this.animationStart = AnimationUtils.loadAnimation(context, animationStart);
        }
        int animationEnd = getAnimationEnd();
        if (animationEnd != 0) {
            this.animationEnd = AnimationUtils.loadAnimation(context, animationEnd);
        }

    }

    public View getAnimationView() {
        return null;
    }

    public int getAnimationStart() {
        return 0;
    }

    public int getAnimationEnd() {
        return 0;
    }

    /**
     * Starts the enter animation unless it is currently running, that is, started and not yet
     * ended. It does nothing when the view or the animation is missing.
     */
    public void starAnimation() {
        if (animationStart == null || !animationStart.hasStarted()
                || animationStart.hasEnded()) {
            if (animationView != null && animationStart != null) {
                animationView.startAnimation(animationStart);
            }
        }
    }

    @Override
    public void dismiss() {
        // While the exit animation is running, further dismiss calls are ignored. Without an exit
        // animation or view, the window closes at once.
        if (animationEnd == null || !animationEnd.hasStarted()
                || animationEnd.hasEnded()) {
            if (animationView != null && animationEnd != null) {
                animationView.startAnimation(animationEnd);
                animationEnd.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Must call the superclass method: calling `this.dismiss()` would find the
                        // animation ended and start it again, so the window would never close.
                        PopupWindowBase.super.dismiss();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                super.dismiss();
            }
        }
    }

    public abstract void initLogic();

    /**
     * The returned root becomes the content view and the tap-to-dismiss target.
     */
    public abstract View getContentLayout(LayoutInflater inflater);

    /**
     * Return a colour resource id, or 0 for a transparent background.
     */
    public abstract int getBackgroundColor();
}
