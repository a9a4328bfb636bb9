/*
 * Shows symptom groups in an expandable list that is kept expanded, and opens a detail screen when
 * a symptom is tapped. loadData builds the adapter and asks the presenter for hot words. The
 * presenter answers through the HotWordView callbacks: showGroups fills the adapter, showMessage
 * shows the loading view in a given style, and dismissProgress hides it. The loading view's
 * refresh click repeats the same presenter request. Page start and end are reported to analytics
 * in onResume and onPause.
 */
package com.telvenor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.SymptomDetailActivity;
import com.telvenor.adapter.SymptomListAdapter;
import com.telvenor.entity.symptom.Symptom;
import com.telvenor.entity.symptom.SymptomGroup;
import com.telvenor.presenter2.HotWordPresenter;
import com.telvenor.view.login.HotWordView;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.EventTracker;
import com.telvenor.util.StatusBarUtil;
import com.telvenor.viewholder.SymptomListChildViewHolder;
import com.telvenor.widget.HFTitleBar;
import com.telvenor.widget.LoadingView;

import java.util.List;

public class SymptomFragment extends MvpFragment<HotWordView, HotWordPresenter> implements
    HotWordView, SymptomListChildViewHolder.SymptomClickListener {

  @BindView(R.id.title_bar)
  HFTitleBar titleBar;
  @BindView(R.id.list_symptom)
  ExpandableListView symptomListView;
  @BindView(R.id.frame_title)
  FrameLayout titleFrameLayout;
  /**
   * Null until loadData runs; expandAllGroups and showGroups call into it and expect it to exist.
   */
  SymptomListAdapter adapter;
  @BindView(R.id.loading_view)
  LoadingView loadingView;

  @Override
  protected void initVariables() {
  }

  /**
   * Called from the list's child view holders, since this fragment is passed to the adapter as the
   * click listener. The tap is tracked, and the detail screen is opened keyed by the same
   * harassment id.
   */
  @Override
  public void onSymptomClick(Symptom symptom) {
    EventTracker.clickSymptomItem(context, symptom.getHarassmentId(), symptom.getTitle());
    SymptomDetailActivity.launch(context, symptom.getHarassmentId());
  }

  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_symptom_list, container, false);
  }

  @Override
  public void showMessage(int type) {
    loadingView.applyStyle(type, true);
    loadingView.setVisibility(View.VISIBLE);
  }

  @Override
  public void loadData() {
    // Creates a fresh adapter on each call and expands whatever groups it has before any data
    // arrives. showGroups expands again because expandGroup only covers groups that exist at the
    // moment it is called.
    adapter = new SymptomListAdapter(context, this);
    symptomListView.setAdapter(adapter);
    expandAllGroups();
    presenter.loadHotWords();

  }

  public void expandAllGroups() {
    // Walks indices 0 to getGroupCount() minus 1, so with zero groups nothing happens.
    for (int i = 0; i < adapter.getGroupCount(); i++) {
      symptomListView.expandGroup(i);
    }
  }

  @Override
  protected void initViews() {
    // Top padding equal to the status bar height keeps the title clear of the status bar.
    titleFrameLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
  }

  @Override
  protected void initListeners() {
    titleBar.setOnLeftClickListener(this);
    // groups stay expanded: swallow group clicks
    symptomListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the event, so ExpandableListView skips its default toggle on
        // tap.
        return true;
      }
    });
    loadingView.setRefreshListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry path: it sends the same request as loadData without rebuilding the adapter.
        presenter.loadHotWords();
      }
    });
  }

  @Override
  public HotWordPresenter createPresenter() {
    return new HotWordPresenter(this);
  }

  @Override
  public void showGroups(List<SymptomGroup> groups) {
    // New groups arrive collapsed, so they are expanded again right after the adapter is updated.
    adapter.setGroups(groups);
    expandAllGroups();
  }

  @Override
  public void dismissProgress() {
    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onPause() {
    super.onPause();
    // The page name must match the one passed in onResume so that analytics can pair the start
    // with the end.
    AnalyticsUtil.onPageEnd("\u8c03\u517b\u9875");
  }

  @Override
  public void onResume() {
    super.onResume();
    AnalyticsUtil.onPageStart("\u8c03\u517b\u9875");
  }
}
