package com.telvenor.fragement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.telvenor.R;

public class GeneralDialogXueWei$$ViewBinder<T extends GeneralDialogXueWei> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is absent from the layout, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.textview_xuewei_title, "field 'textviewXueweiTitle'");
    target.textviewXueweiTitle = finder.castView(view, R.id.textview_xuewei_title, "field 'textviewXueweiTitle'");
    view = finder.findRequiredView(source, R.id.img_pic, "field 'imgPic'");
    target.imgPic = finder.castView(view, R.id.img_pic, "field 'imgPic'");
    view = finder.findRequiredView(source, R.id.textview_xuewei_desc, "field 'textviewXueweiDesc'");
    target.textviewXueweiDesc = finder.castView(view, R.id.textview_xuewei_desc, "field 'textviewXueweiDesc'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    // view1 is declared as a plain View, so no cast is needed.
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.img_green_arrow1, "field 'imgGreenArrow1'");
    target.imgGreenArrow1 = finder.castView(view, R.id.img_green_arrow1, "field 'imgGreenArrow1'");
    view = finder.findRequiredView(source, R.id.linearlayout_xuewei_desc, "field 'linearlayoutXueweiDesc' and method 'linearLayoutXueweiDesc'");
    target.linearlayoutXueweiDesc = finder.castView(view, R.id.linearlayout_xuewei_desc, "field 'linearlayoutXueweiDesc'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread's next
    // frame, so a double tap runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.linearLayoutXueweiDesc();
        }
      });
    view = finder.findRequiredView(source, R.id.textview_xuewei_selected, "field 'textviewXueweiSelected'");
    target.textviewXueweiSelected = finder.castView(view, R.id.textview_xuewei_selected, "field 'textviewXueweiSelected'");
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.img_green_arrow2, "field 'imgGreenArrow2'");
    target.imgGreenArrow2 = finder.castView(view, R.id.img_green_arrow2, "field 'imgGreenArrow2'");
    view = finder.findRequiredView(source, R.id.linearlayout_xuewei_selected, "field 'linearlayoutXueweiSelected' and method 'setLinearlayoutXueweiSelected'");
    target.linearlayoutXueweiSelected = finder.castView(view, R.id.linearlayout_xuewei_selected, "field 'linearlayoutXueweiSelected'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.setLinearlayoutXueweiSelected();
        }
      });
    view = finder.findRequiredView(source, R.id.textview_content, "field 'textviewContent'");
    target.textviewContent = finder.castView(view, R.id.textview_content, "field 'textviewContent'");
    view = finder.findRequiredView(source, R.id.hfbutton_back, "field 'hfButtonBack' and method 'hfButtonBack'");
    target.hfButtonBack = finder.castView(view, R.id.hfbutton_back, "field 'hfButtonBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.hfButtonBack();
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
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
  }
}
