/*
 * Assigns ScreenShotActivity's eight view fields from the inflated layout by id, and clears them
 * again through ButterKnife's Unbinder. Each lookup requires the view to exist in source with the
 * declared type. unbind nulls the fields and the target reference, and a second call throws
 * IllegalStateException.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;

public class ScreenShotActivity_ViewBinding<T extends ScreenShotActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScreenShotActivity_ViewBinding(T target, View source) {
    // target is kept so that unbind can reach the same fields; a null target marks the bindings as
    // already released.
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // and the quoted field name appears in that message. A single missing id stops the whole
    // constructor.
    target.titleFrameLayout = Utils.findRequiredViewAsType(source, R.id.frame_title, "field 'titleFrameLayout'", FrameLayout.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'bgImageView'", ImageView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'closeButton'", ImageButton.class);
    target.shareImageView = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'shareImageView'", ImageView.class);
    target.wxShareLayout = Utils.findRequiredViewAsType(source, R.id.linear_share_wx, "field 'wxShareLayout'", LinearLayout.class);
    target.wxCircleShareLayout = Utils.findRequiredViewAsType(source, R.id.linear_share_wx_circle, "field 'wxCircleShareLayout'", LinearLayout.class);
    target.weiboShareLayout = Utils.findRequiredViewAsType(source, R.id.linear_share_wb, "field 'weiboShareLayout'", LinearLayout.class);
    target.qzoneShareLayout = Utils.findRequiredViewAsType(source, R.id.linear_share_qzone, "field 'qzoneShareLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views, so no view is reached
    // through them after unbind.
    target.titleFrameLayout = null;
    target.bgImageView = null;
    target.closeButton = null;
    target.shareImageView = null;
    target.wxShareLayout = null;
    target.wxCircleShareLayout = null;
    target.weiboShareLayout = null;
    target.qzoneShareLayout = null;

    this.target = null;
  }
}
