/*
 * Binds the fragment's previous button, next button and question pager by view id into its
 * package-visible fields; findRequiredViewAsType fails if a view is absent or has another type.
 * unbind nulls them again.
 */
package com.telvenor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFViewPager;

public class TestHorizontalFragment_ViewBinding<T extends TestHorizontalFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TestHorizontalFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lastButton = Utils.findRequiredViewAsType(source, R.id.btn_last, "field 'lastButton'", Button.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextButton'", Button.class);
    target.questionViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_question, "field 'questionViewPager'", HFViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lastButton = null;
    target.nextButton = null;
    target.questionViewPager = null;
  }
}
