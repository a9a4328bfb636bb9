/*
 * A ViewPager whose swiping can be switched off. While noScroll is true, both touch hooks return
 * false before the pager sees the event.
 */
package com.telvenor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HFViewPager extends ViewPager {

  /**
   * Starts false, so the pager swipes normally until setNoScroll(true) is called.
   */
  private boolean noScroll = false;

  public HFViewPager(Context context) {
    super(context);
  }

  public HFViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void scrollTo(int x, int y) {
    super.scrollTo(x, y);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    super.setCurrentItem(item, smoothScroll);
  }

  /**
   * noScroll：为 true 时禁止 ViewPager 滑动
   */
  public void setNoScroll(boolean noScroll) {
    this.noScroll = noScroll;
  }

  @Override
  public void setCurrentItem(int item) {
    super.setCurrentItem(item);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    /** 禁止Viewpager滑动 */
    if (noScroll) {
      // Returning false never intercepts, so child views keep the gesture.
      return false;
    } else {
      return super.onInterceptTouchEvent(event);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    /* 禁止Viewpager滑动 */
    if (noScroll) {
      // Not consuming the event stops drag paging, while setCurrentItem still changes pages from
      // code.
      return false;
    } else {
      return super.onTouchEvent(ev);
    }
  }
}
