/*
 * Shows one kind of the user's favorites as a feed list, with pull-up load-more, a loading view
 * and a cart button. newInstance sets the kind in the fragment arguments and initVariables reads
 * it back. loadData then asks the ToggleItemPresenter for items and installs the list adapter. The
 * presenter answers through the FavoritesView methods, which fill the adapter, show or hide the
 * loading view, and stop or disable pulling. Feeds are opened for a result, and a successful
 * result reloads the list. An EventBus subscription registered in onStart keeps the cart icon in
 * step with pushed messages.
 */
package com.telvenor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;

import com.telvenor.R;
import com.telvenor.activity.ArticleListActivity;
import com.telvenor.activity.BaseActivity;
import com.telvenor.activity.TabHostActivity;
import com.telvenor.adapter.DataFeedAdapter;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.Tag;
import com.telvenor.event.MessageEvent;
import com.telvenor.presenter2.ToggleItemPresenter;
import com.telvenor.util.FeedActionHelper;
import com.telvenor.util.FeedHelper;
import com.telvenor.util.FeedbackManager;
import com.telvenor.view.login.FavoritesView;
import com.telvenor.viewholder.DataFeedViewHolder;
import com.telvenor.viewholder.HomeArticleViewHolder;
import com.telvenor.widget.LoadingView;
import com.telvenor.widget.PopupWindowLogin;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFavoritesFragment extends MvpFragment<FavoritesView, ToggleItemPresenter>
    implements FavoritesView, DataFeedViewHolder.OnFeedClickListener,
    DataFeedViewHolder.OnAddCartListener,
    HomeArticleViewHolder.TagClickListener {
  @BindView(R.id.recycler_favorites)
  RecyclerView favoritesRecyclerView;
  
  @BindView(R.id.loading_view)
  LoadingView loadingView;
  @BindView(R.id.frame_refresh)
  PtrClassicFrameLayout refreshFrameLayout;
  @BindView(R.id.btn_cart)
  ImageButton cartButton;
  
  
  /**
   * Created in loadData; it receives every list of feeds passed to showFeeds.
   */
  DataFeedAdapter adapter;
  
  public static final String ARG_TYPE = "type";
  /**
   * Read from the arguments in initVariables and passed unchanged to every presenter request.
   */
  int favoriteType;
  
  /**
   * Sent with each opened feed so that onActivityResult can pick out results that belong to this
   * fragment.
   */
  public static final int REQUEST_CODE_PURCHASE = 1000;
  
  public MyFavoritesFragment() {
  }
  
  /**
   * The type goes into the arguments Bundle so that it is still there when the system recreates
   * the fragment through the empty constructor.
   */
  public static MyFavoritesFragment newInstance(int type) {
    Bundle args = new Bundle();
    int favoriteType = type;
    args.putInt(ARG_TYPE, favoriteType);
    MyFavoritesFragment fragment = new MyFavoritesFragment();
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public void onTagClick(Tag tag) {
    ArticleListActivity.startFromContext(context, tag.getTagTitle());
  }
  
  @Override
  protected void initVariables() {
    // If the key is absent, Bundle.getInt gives 0.
    favoriteType = getArguments().getInt(ARG_TYPE);
    
  }
  
  @Override
  protected View inflateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.fragment_my_favorites, container, false);
  }
  
  @Override
  public void showMessage(int message) {
    // The loading view is styled from the presenter's message value and then shown over the list.
    loadingView.applyStyle(message, true);
    loadingView.setVisibility(View.VISIBLE);
  }
  
  @Override
  protected void loadData() {
    // Requests with true are sent from here, from the retry listener and after a successful
    // purchase result; only load-more passes false.
    presenter.toggleItem(favoriteType, true);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    favoritesRecyclerView.setLayoutManager(layoutManager);
    adapter = new DataFeedAdapter(context, this);
    favoritesRecyclerView.setAdapter(adapter);
  }
  
  @Override
  public ToggleItemPresenter createPresenter() {
    return new ToggleItemPresenter(this);
  }
  
  @Override
  public void onAddCart(DataFeed dataFeed) {
    // Unregistered users get the login popup instead of the cart action.
    if (app.getCurrentUser().isRegister()) {
      FeedActionHelper.with(context).addToCart((BaseActivity) getActivity(), dataFeed);
    } else {
      PopupWindowLogin.showAsPopup(context, false);
    }
  }
  
  @Override
  protected void initViews() {
    // Sets the first cart icon from the message state FeedbackManager already holds;
    // onMessagePushIn later switches it by the same rule.
    if (FeedbackManager.getInstance().getMessageBean().getMessage().hasCartGoods()) {
      cartButton.setImageResource(R.mipmap.icon_cart_point);
    } else {
      cartButton.setImageResource(R.mipmap.icon_cart);
    }
  }
  
  @Override
  protected void initListeners() {
    cartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ((BaseActivity) getActivity()).openCart();
      }
    });
    // Load-more asks the presenter for more items of the same type, passing false.
    refreshFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
      @Override
      public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
        presenter.toggleItem(favoriteType, false);
      }
      
      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
      
      }
    });
    // Retry from the loading view repeats the request with true.
    loadingView.setRefreshListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter.toggleItem(favoriteType, true);
      }
    });
    
    loadingView.setGoListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TabHostActivity.startAtPosition(context, 2);
      }
    });
  }
  
  @Override
  public void onFeedClick(DataFeed dataFeed) {
    // Passing REQUEST_CODE_PURCHASE sends the outcome to onActivityResult below.
    FeedHelper.openFeed(this, dataFeed, REQUEST_CODE_PURCHASE);
    
  }
  
  @Override
  public void showFeeds(List<DataFeed> dataFeeds) {
    // Each batch goes to the adapter, and then the pull frame is told the load is complete so it
    // can accept another pull.
    adapter.addDataFeeds(dataFeeds);
    refreshFrameLayout.refreshComplete();
    // the cart button is only shown for favorites of type 3
    if (favoriteType == 3) {
      cartButton.setVisibility(View.VISIBLE);
    }
  }
  
  @Override
  public void dismissProgress() {
    loadingView.setVisibility(View.GONE);
  }
  
  @Override
  public void finishRefresh() {
    refreshFrameLayout.refreshComplete();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK for a feed opened here starts a reload; any other result leaves the list as
    // it is.
    if (requestCode == REQUEST_CODE_PURCHASE && resultCode == Activity.RESULT_OK) {
      // Requests the list again with true and empties the adapter's current items.
      presenter.toggleItem(favoriteType, true);
      adapter.clearItems();
    }
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onStart, whose isRegistered check stops a double register
    // when the fragment restarts before it is destroyed.
    EventBus.getDefault().unregister(this);
  }
  
  /**
   * Delivered on the main thread, so the ImageButton can be changed directly here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessagePushIn(MessageEvent event) {
    if (event.hasCartItems()) {
      cartButton.setImageResource(R.mipmap.icon_cart_point);
    } else {
      cartButton.setImageResource(R.mipmap.icon_cart);
    }
  }
  
  @Override
  public void onStart() {
    super.onStart();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }
  
  @Override
  public void disableRefresh() {
    refreshFrameLayout.refreshComplete();
    // Mode NONE turns off pulling, so the load-more handler can no longer send requests to the
    // presenter.
    refreshFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
  }
}
