package com.telvenor.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.telvenor.R;

public class MyHealthArchiveActivity$$ViewBinder<T extends com.telvenor.activity.MyHealthArchiveActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so after bind every field is non-null.
    // castView fails if the view is not the declared type.
    view = finder.findRequiredView(source, R.id.layout_my_profile_item, "field 'myProfileItemLayout'");
    target.myProfileItemLayout = finder.castView(view, R.id.layout_my_profile_item, "field 'myProfileItemLayout'");
    view = finder.findRequiredView(source, R.id.layout_my_disease_item, "field 'myDiseaseItemLayout'");
    target.myDiseaseItemLayout = finder.castView(view, R.id.layout_my_disease_item, "field 'myDiseaseItemLayout'");
    view = finder.findRequiredView(source, R.id.img_user_header, "field 'userHeaderImageView'");
    target.userHeaderImageView = finder.castView(view, R.id.img_user_header, "field 'userHeaderImageView'");
    view = finder.findRequiredView(source, R.id.text_user_name, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.text_user_name, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.text_test_name, "field 'testNameTextView'");
    target.testNameTextView = finder.castView(view, R.id.text_test_name, "field 'testNameTextView'");
    view = finder.findRequiredView(source, R.id.text_test_time, "field 'testTimeTextView'");
    target.testTimeTextView = finder.castView(view, R.id.text_test_time, "field 'testTimeTextView'");
    view = finder.findRequiredView(source, R.id.layout_complete_test, "field 'completeTestLayout'");
    target.completeTestLayout = finder.castView(view, R.id.layout_complete_test, "field 'completeTestLayout'");
    view = finder.findRequiredView(source, R.id.layout_not_complete_test, "field 'notCompleteTestLayout'");
    target.notCompleteTestLayout = finder.castView(view, R.id.layout_not_complete_test, "field 'notCompleteTestLayout'");
    view = finder.findRequiredView(source, R.id.btn_professional_test, "field 'professionalTestButton'");
    target.professionalTestButton = finder.castView(view, R.id.btn_professional_test, "field 'professionalTestButton'");
  }

  @Override public void unbind(T target) {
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
  }
}
