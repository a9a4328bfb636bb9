/*
 * Plays a staged loading indicator: three images fade in one after another using the alpha_in
 * animation, and then a SpinKitView spinner appears. playAnimations first resets everything to
 * invisible, then builds the chain through animation listeners. Each step's end starts the next
 * step, each step becomes visible when its animation starts, and the spinner shows after the third
 * step ends. resetSteps can also be called alone to blank the indicator.
 */
package com.telvenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;
import com.telvenor.R;

/**
 * @ClassName: Loading
 * @Description: 加载Loading
 */
public class Loading extends LinearLayout {

    @BindView(R.id.img_step1)
    ImageView step1;
    @BindView(R.id.img_step2)
    ImageView step2;
    @BindView(R.id.img_step3)
    ImageView step3;
    @BindView(R.id.spin_loading)
    SpinKitView loadingSpinKitView;

    Context context;
    Animation step1Animation;
    Animation step2Animation;
    Animation step3Animation;

    public Loading(Context context) {
        this(context, null);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LinearLayout.inflate(context, R.layout.loading, this);
        ButterKnife.bind(this, view);
        // Each step has its own Animation instance, so each can carry its own listener and start
        // independently in the chain.
        step1Animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
        step2Animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);
        step3Animation = AnimationUtils.loadAnimation(context, R.anim.alpha_in);

    }

    public void playAnimations() {
        // Resetting first means a repeated call restarts from a blank indicator instead of
        // continuing a half-run chain.
        resetSteps();
        // The listener is attached right after this start call. On the UI thread, the start
        // callback comes when the animation first draws, which is after this method returns.
        step1.startAnimation(step1Animation);
        step1Animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each step stays INVISIBLE from resetSteps until its own fade begins, so the
                // images appear one at a time.
                step1.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                step2.startAnimation(step2Animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        step2Animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                step2.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                step3.startAnimation(step3Animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        step3Animation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                step3.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once all three steps have played, the spinner takes over as the indicator.
                loadingSpinKitView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Clears all running animations and hides the three steps and the spinner, leaving the chain
     * ready to start again.
     */
    public void resetSteps() {
        step1.clearAnimation();
        step2.clearAnimation();
        step3.clearAnimation();
        step1.setVisibility(INVISIBLE);
        step2.setVisibility(INVISIBLE);
        step3.setVisibility(INVISIBLE);
        loadingSpinKitView.setVisibility(View.INVISIBLE);
    }
}
