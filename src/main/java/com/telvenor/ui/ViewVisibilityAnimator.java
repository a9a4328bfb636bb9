/*
 * Shows or hides a view as ScrollDetector reports scroll direction, playing an in or out animation
 * for each change. By default a downward scroll shows the view and an upward scroll hides it. With
 * reversed set, both directions hide it.
 */
package com.telvenor.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telvenor.R;
import com.shamanland.fab.ScrollDetector;

public class ViewVisibilityAnimator extends ScrollDetector implements Animation.AnimationListener {
  /**
   * Animation resource ids; a zero id drops that direction's animation while the visibility still
   * changes.
   */
  private final int inAnimRes;
  private final int outAnimRes;

  private final View view;
  private boolean reversed;

  public ViewVisibilityAnimator(View view) {
    // Defaults to the window alpha in and out animation resources.
    this(view, R.anim.window_alpha_in, R.anim.window_alpha_out);
  }

  public ViewVisibilityAnimator(View view, int inAnimRes, int outAnimRes) {
    super(view.getContext());

    this.reversed = false;
    this.view = view;
    this.inAnimRes = inAnimRes;
    this.outAnimRes = outAnimRes;
  }

  /**
   * A zero resource plays nothing and leaves setIgnore untouched.
   */
  private void playAnimation(int anim) {
    if (anim != 0) {
      Animation animation = AnimationUtils.loadAnimation(view.getContext(), anim);
      // Registering this makes onAnimationEnd call setIgnore(false), pairing the setIgnore(true) below.
      animation.setAnimationListener(this);
      view.startAnimation(animation);
      setIgnore(true);
    }
  }

  @Override
  public void onScrollDown() {
    // When reversed is set, onScrollDown hides the view instead of showing it.
    if (reversed) {
      if (view.getVisibility() == View.VISIBLE) {
        playAnimation(outAnimRes);
        view.setVisibility(View.GONE);
      }
    } else {
      // The view is made visible before the in animation starts; hiding goes the other way,
      // starting the out animation before setting GONE.
      if (view.getVisibility() != View.VISIBLE) {
        view.setVisibility(View.VISIBLE);
        playAnimation(inAnimRes);
      }
    }
  }

  @Override
  public void onScrollUp() {
    if (reversed) {
      if (view.getVisibility() == View.VISIBLE) {
        playAnimation(outAnimRes);
        view.setVisibility(View.GONE);
      }
    } else {
      if (view.getVisibility() == View.VISIBLE) {
        playAnimation(outAnimRes);
        view.setVisibility(View.GONE);
      }
    }
  }

  public void setReversed(boolean isReversed) {
    this.reversed = isReversed;
  }

  @Override
  public void onAnimationEnd(Animation anim) {
    setIgnore(false);
  }

  /**
   * Required by Animation.AnimationListener; only the end of an animation matters here.
   */
  @Override
  public void onAnimationRepeat(Animation anim) {

  }

  @Override
  public void onAnimationStart(Animation anim) {

  }
}
