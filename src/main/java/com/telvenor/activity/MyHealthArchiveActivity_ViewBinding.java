/*
 * Fills the health archive screen's nine view fields from an inflated layout and empties them
 * again in unbind. The constructor looks each id up under the given root, casts it to the field's
 * declared type and assigns it, in a fixed order. It stops with an exception at the first absent
 * or mistyped view. So it needs a layout that holds every id, including both test-state layouts.
 * unbind may only run once per binding.
 */
package com.telvenor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvenor.R;
import com.telvenor.view.ImageTextView;

public class MyHealthArchiveActivity_ViewBinding<T extends com.telvenor.activity.MyHealthArchiveActivity> implements Unbinder {
  /**
   * The screen being bound. It stays referenced until unbind clears it, and null here means the
   * bindings are gone.
   */
  protected T target;

  @UiThread public MyHealthArchiveActivity_ViewBinding(final T target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws when the id is absent, so after bind every field is non-null.
    // castView fails if the view is not the declared type.
    view = Utils.findRequiredView(source, R.id.layout_my_profile_item, "field 'myProfileItemLayout'");
    // Both archive rows use the app's ImageTextView, so replacing either in the layout with
    // another view type breaks this cast.
    target.myProfileItemLayout = Utils.castView(view, R.id.layout_my_profile_item, "field 'myProfileItemLayout'", ImageTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_my_disease_item, "field 'myDiseaseItemLayout'");
    target.myDiseaseItemLayout = Utils.castView(view, R.id.layout_my_disease_item, "field 'myDiseaseItemLayout'", ImageTextView.class);
    view = Utils.findRequiredView(source, R.id.img_user_header, "field 'userHeaderImageView'");
    target.userHeaderImageView = Utils.castView(view, R.id.img_user_header, "field 'userHeaderImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.text_user_name, "field 'userNameTextView'");
    target.userNameTextView = Utils.castView(view, R.id.text_user_name, "field 'userNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_test_name, "field 'testNameTextView'");
    target.testNameTextView = Utils.castView(view, R.id.text_test_name, "field 'testNameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_test_time, "field 'testTimeTextView'");
    target.testTimeTextView = Utils.castView(view, R.id.text_test_time, "field 'testTimeTextView'", TextView.class);
    // The layouts for a finished and an unfinished test are separate ids, and both must be present
    // whichever one the screen shows.
    view = Utils.findRequiredView(source, R.id.layout_complete_test, "field 'completeTestLayout'");
    target.completeTestLayout = Utils.castView(view, R.id.layout_complete_test, "field 'completeTestLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_not_complete_test, "field 'notCompleteTestLayout'");
    target.notCompleteTestLayout = Utils.castView(view, R.id.layout_not_complete_test, "field 'notCompleteTestLayout'", RelativeLayout.class);
    // professional_test must be a Button, and an ImageButton or other view at this id fails
    // castView.
    view = Utils.findRequiredView(source, R.id.btn_professional_test, "field 'professionalTestButton'");
    target.professionalTestButton = Utils.castView(view, R.id.btn_professional_test, "field 'professionalTestButton'", Button.class);
  }

  /**
   * A second call finds target null and throws IllegalStateException, so the owner has to call it
   * exactly once.
   */
  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This nulls every bound field, so code that touches them after unbind gets null.
    target.myProfileItemLayout = null;
    target.myDiseaseItemLayout = null;
    target.userHeaderImageView = null;
    target.userNameTextView = null;
    target.testNameTextView = null;
    target.testTimeTextView = null;
    target.completeTestLayout = null;
    target.notCompleteTestLayout = null;
    target.professionalTestButton = null;
    // Releasing target is what the null check above relies on to spot a repeated unbind.
    this.target = null;
  }
}
