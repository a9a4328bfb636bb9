/*
 * Binds a GeneralDialogXueWei to the views of its inflated layout with ButterKnife. The
 * constructor looks up each required view by ID in source, casts it to the type of the target's
 * field and stores it there, then sets click listeners on three views that call the target's
 * handler methods. Those three views are also kept in private fields so that unbind can still
 * reach them after it has nulled the target's fields. unbind may run only once: a second call
 * finds target null and throws IllegalStateException.
 */
package com.telvenor.fragement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.widget.HFButton;

import pl.droidsonroids.gif.GifImageView;

public class GeneralDialogXueWei_ViewBinding<T extends GeneralDialogXueWei> implements Unbinder {
  /**
   * The bound dialog. The constructor sets it and unbind clears it, and unbind treats null as
   * meaning the bindings are already cleared.
   */
  protected T target;

  /**
   * These are private copies of the three clickable views. unbind nulls the target's fields first,
   * so these copies are what let it detach the listeners afterwards.
   */
  private View xueweiDescView;
  private View xueweiSelectedView;
  private View backView;

  @UiThread public GeneralDialogXueWei_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the ID is absent from the layout, and the quoted field name
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.textview_xuewei_title, "field 'textviewXueweiTitle'");
    // castView checks that the found view is a TextView and throws with the quoted field name if
    // it is not. Every castView call below works the same way for its own type.
    target.textviewXueweiTitle = Utils.castView(view, R.id.textview_xuewei_title, "field 'textviewXueweiTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_pic, "field 'imgPic'");
    target.imgPic = Utils.castView(view, R.id.img_pic, "field 'imgPic'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.textview_xuewei_desc, "field 'textviewXueweiDesc'");
    target.textviewXueweiDesc = Utils.castView(view, R.id.textview_xuewei_desc, "field 'textviewXueweiDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    // view1 is declared as a plain View, so no cast is needed.
    target.view1 = view;
    view = Utils.findRequiredView(source, R.id.img_green_arrow1, "field 'imgGreenArrow1'");
    target.imgGreenArrow1 = Utils.castView(view, R.id.img_green_arrow1, "field 'imgGreenArrow1'", ImageView.class);
    // The description names both the field and the click method, because this one view fills the
    // field and also takes the click.
    view = Utils.findRequiredView(source, R.id.linearlayout_xuewei_desc, "field 'linearlayoutXueweiDesc' and method 'linearLayoutXueweiDesc'");
    target.linearlayoutXueweiDesc = Utils.castView(view, R.id.linearlayout_xuewei_desc, "field 'linearlayoutXueweiDesc'", LinearLayout.class);
    xueweiDescView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread's next
    // frame, so a double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // The handler gets no argument, and the clicked view p0 is ignored.
          target.linearLayoutXueweiDesc();
        }
      });
    view = Utils.findRequiredView(source, R.id.textview_xuewei_selected, "field 'textviewXueweiSelected'");
    target.textviewXueweiSelected = Utils.castView(view, R.id.textview_xuewei_selected, "field 'textviewXueweiSelected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = Utils.findRequiredView(source, R.id.img_green_arrow2, "field 'imgGreenArrow2'");
    target.imgGreenArrow2 = Utils.castView(view, R.id.img_green_arrow2, "field 'imgGreenArrow2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.linearlayout_xuewei_selected, "field 'linearlayoutXueweiSelected' and method 'setLinearlayoutXueweiSelected'");
    target.linearlayoutXueweiSelected = Utils.castView(view, R.id.linearlayout_xuewei_selected, "field 'linearlayoutXueweiSelected'", LinearLayout.class);
    xueweiSelectedView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setLinearlayoutXueweiSelected();
        }
      });
    view = Utils.findRequiredView(source, R.id.textview_content, "field 'textviewContent'");
    target.textviewContent = Utils.castView(view, R.id.textview_content, "field 'textviewContent'", TextView.class);
    // The back button is an HFButton, and its click calls target.hfButtonBack.
    view = Utils.findRequiredView(source, R.id.hfbutton_back, "field 'hfButtonBack' and method 'hfButtonBack'");
    target.hfButtonBack = Utils.castView(view, R.id.hfbutton_back, "field 'hfButtonBack'", HFButton.class);
    backView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.hfButtonBack();
        }
      });
  }

  /**
   * Clears the fields and removes the click listeners set in the constructor.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    // The guard stops a second unbind from running on a binding that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.textviewXueweiTitle = null;
    target.imgPic = null;
    target.textviewXueweiDesc = null;
    target.view1 = null;
    target.imgGreenArrow1 = null;
    target.linearlayoutXueweiDesc = null;
    target.textviewXueweiSelected = null;
    target.view2 = null;
    target.imgGreenArrow2 = null;
    target.linearlayoutXueweiSelected = null;
    target.textviewContent = null;
    target.hfButtonBack = null;

    // Removing each listener drops the anonymous class that captured target, so the view no longer
    // keeps the dialog reachable.
    xueweiDescView.setOnClickListener(null);
    xueweiDescView = null;
    xueweiSelectedView.setOnClickListener(null);
    xueweiSelectedView = null;
    backView.setOnClickListener(null);
    backView = null;

    // target is nulled last, so that the check at the top of unbind fails on any later call.
    this.target = null;
  }
}
