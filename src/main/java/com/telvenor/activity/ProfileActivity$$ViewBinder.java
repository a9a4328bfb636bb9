package com.telvenor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.pulltorefresh.PullToRefreshListView;

public class ProfileActivity$$ViewBinder<T extends com.telvenor.activity.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.textTitle = (TextView) finder.castView(view, R.id.text_title, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.list_profile, "field 'listViewProfile'");
    target.listViewProfile = (PullToRefreshListView) finder.castView(view, R.id.list_profile, "field 'listViewProfile'");
  }

  @Override
  public void unbind(T target) {
    target.textTitle = null;
    target.listViewProfile = null;
  }
}
