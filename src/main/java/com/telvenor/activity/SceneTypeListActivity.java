/*
 * Shows one scene as a header followed by an expandable list whose groups stay open. onCreate
 * reads the Scene extra, builds the views, wires the listeners and starts SceneLoadTask. That task
 * fetches and parses a SceneShow into the shared sceneShow field, which the adapter, the click
 * handlers, the share action and LoadMoreTask all read. A group with fewer loaded items than its
 * total ends with a load-more row; tapping it runs LoadMoreTask, which replaces that group's
 * items. Dismissing the guide, or coming back from certain child screens, resets user state, sets
 * this activity's result to RESULT_OK and reloads.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.telvenor.BaseListActivity;
import com.telvenor.R;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.Scene;
import com.telvenor.model.SceneItem;
import com.telvenor.model.SceneItemFood;
import com.telvenor.model.SceneItemList;
import com.telvenor.model.SceneItemRecipe;
import com.telvenor.model.SceneItemWeb;
import com.telvenor.model.SceneShow;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareTextUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.CalLinesShowMoreView;
import com.telvenor.view.GuideUserCustomizableView;
import com.telvenor.view.TitlePopupMenu;
import com.telvenor.viewholder.SceneItemViewHolder;
import com.telvenor.widget.ActivityTitleViewV1;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题
 */
public class SceneTypeListActivity extends BaseListActivity implements
        TitlePopupMenu.TitlePopupListener {

    /**
     * Page name passed to the analytics page start and end calls in onResume and onPause.
     */
    private static final String pageName = "专题页面";
    private static final String TAG = LogUtil.makeLogTag(SceneTypeListActivity.class);
    /**
     * Request codes for recipe and food screens opened from openItem; onActivityResult matches on
     * them to refresh and log the guide result.
     */
    private static final int foodRequestCode = 1001;
    private static final int recipeRequestCode = 1002;


    /**
     * Display width in pixels, measured once in onCreate and passed to
     * CalLinesShowMoreView.setContent for the header and group descriptions.
     */
    int screenWidth;

    ActivityTitleViewV1 titleView;
    TextView emptyText;
    ExpandableListView expandableListView;

    /**
     * Read from the "scene" intent extra; SceneLoadTask dereferences its sceneId, so starting
     * without this extra fails the load.
     */
    Scene scene;

    TextView headTitle;
    CalLinesShowMoreView headExplain;
    ImageView backgroundImage;
    /**
     * Set only when the second, listener-based image load completes, and replaced on each reload;
     * the share action uses whatever it holds at tap time, which is null before the first load
     * finishes.
     */
    Bitmap backgroundBitmap;

    /**
     * Passed through unchanged as the filter argument of fetchScene on every load.
     */
    String filterKey;
    SceneListAdapter sceneAdapter;
    private GuideUserCustomizableView guideView;


    /**
     * Written on the background thread by SceneLoadTask and read on the UI thread by the adapter
     * and handlers; null before the first load finishes and after an empty response.
     */
    SceneShow sceneShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onCreate(this);
        setContentView(R.layout.scence_type_list);
        setFinishScrollLeft(false);

        // The scene extra is read before the views exist but is only used once loadData runs.
        this.scene = (Scene) getIntent().getSerializableExtra("scene");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;

        // Order matters: bindListeners attaches to titleView and guideView, which initViews
        // creates, and loadData fills views that both methods must have set up.
        initViews();
        bindListeners();
        loadData();
    }


    /**
     * Starts the screen without expecting a result, so the RESULT_OK set by refreshData2 goes
     * nowhere.
     */
    public static void startScene(Context context, Scene scene) {
        Intent intent = new Intent(context, SceneTypeListActivity.class);
        intent.putExtra("scene", scene);
        context.startActivity(intent);
    }

    /**
     * The context must be a FragmentActivity; any other Context makes the cast throw
     * ClassCastException.
     */
    public static void startSceneForResult(Context context, int requestCode, Scene scene) {
        Intent intent = new Intent(context, SceneTypeListActivity.class);
        intent.putExtra("scene", scene);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Launches through the fragment so the result is delivered to that fragment's
     * onActivityResult.
     */
    public static void startSceneForResult(Fragment context, int requestCode, Scene scene) {
        Intent intent = new Intent(context.getActivity(), SceneTypeListActivity.class);
        intent.putExtra("scene", scene);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the title bar and the list header; the title text is shown, formatted with
     * application.selectedName, only when that name is non-empty.
     */
    private void initViews() {

        this.titleView = (ActivityTitleViewV1) findViewById(R.id.activity_title);

        titleView.setTitleRightDrawable(R.drawable.icon_xiala);
        if (!TextUtils.isEmpty(application.selectedName)) {
            titleView.getTitleText().setVisibility(View.VISIBLE);
            titleView.getTitleText().setText(
                    String.format(getString(R.string.selection_title), application.selectedName));
        } else {
            titleView.getTitleText().setVisibility(View.GONE);
        }
        this.expandableListView = (ExpandableListView) findViewById(R.id.scenceTypeList);
        this.emptyText = (TextView) findViewById(R.id.textView_scence_type_lists_null);
        // The header is inflated without a parent and attached with addHeaderView here, before
        // SceneLoadTask.onPostExecute sets the adapter.
        View listHead = getLayoutInflater().inflate(R.layout.scence_list_head, null);
        this.headTitle = (TextView) listHead.findViewById(R.id.head_title);
        this.headExplain = (CalLinesShowMoreView) listHead.findViewById(R.id.head_explain);
        this.backgroundImage = (ImageView) listHead.findViewById(R.id.img_background);

        this.guideView = (GuideUserCustomizableView) listHead.findViewById(R.id.custom_view_guide_user_custom_health);

        // The guide is hidden only when the user satisfies both isTestTizhi and isSetDisease; if
        // either is false it is shown.
        if (application.currentUser.isTestTizhi() && application.currentUser.isSetDisease()) {
            guideView.setVisibility(View.GONE);
        } else {
            guideView.setVisibility(View.VISIBLE);
        }

        this.expandableListView.addHeaderView(listHead);

    }

    private void bindListeners() {


        // Opens the title popup with this activity as its listener; selections come back through
        // onSelectionChanged.
        titleView.getTitleText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TitlePopupMenu.create(SceneTypeListActivity.this,
                        SceneTypeListActivity.this, titleView).show();
            }
        });
        titleView.setTitleClickListener(new ActivityTitleViewV1.TitleClickListener() {
            @Override
            public void onLeftClick(View view) {

            }

            // Sharing does nothing until a load has produced sceneShow. The text is sceneTitle,
            // ":", the description when non-null, then the share URL; with title "A" and a null
            // description it is "A:" followed by the URL.
            @Override
            public void onRightClick(View view) {
                if (sceneShow != null) {
                    String shareTitle;
                    if (sceneShow.sceneDesc != null) {
                        shareTitle = sceneShow.sceneTitle + ":" + sceneShow.sceneDesc + ShareTextUtil.getShareUrl(application.currentUser.uid, "scene",
                                sceneShow.sceneId);
                    } else {
                        shareTitle = sceneShow.sceneTitle + ":" + ShareTextUtil.getShareUrl(application.currentUser.uid, "scene",
                                sceneShow.sceneId);
                    }

                    // Analytics extras attached to the share, keyed by the scene id.
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("scene_id", sceneShow.sceneId);

                    new ShareDialogFragment.ShareBuilder(context)
                            .setTitle(shareTitle).setText(shareTitle)
                            .setUrl(ShareTextUtil.getShareUrl(application.currentUser.uid, "scene",
                                    sceneShow.sceneId))
                            .setImage(backgroundBitmap).setImageAndExtras("SHARE_SCENE", eventMap, true)
                            .build()
                            .show(getSupportFragmentManager(), ShareDialogFragment.tag);

                }

            }
        });
        guideView.setListener(new GuideUserCustomizableView.OnGuideActionListener() {

            @Override
            public void onGuideAction() {
                // This reads sceneShow.sceneId, so it is logged only after a completed load.
                if (sceneShow != null) {
                    AnalyticsLogger.logGuideClick(context, sceneShow.sceneId, "scene");
                }

            }

            // Dismissing the guide reloads, because refreshData2 also refreshes the guide and
            // marks the result as changed.
            @Override
            public void onGuideDismissed() {
                refreshData2();
            }
        });
    }

    /**
     * Only filters out rapid repeated clicks; nothing else is handled here.
     */
    @Override
    public void onClick(View v) {
        if (AnalyticsUtil.isFastClick()) {
            return;
        }

    }

    /**
     * Runs only when the selection was added. The title update and reload run 200 ms later on this
     * thread's Handler, while the null check below runs at once and rebuilds the views if the list
     * was never found.
     */
    @Override
    public void onSelectionChanged(boolean added) {
        if (added) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    titleView.setTitleText(String.format(
                            getString(R.string.selected_title),
                            application.selectedName));
                    loadData();
                }
            }, 200);

            if (expandableListView == null) {
                initViews();
            }

        }
    }

    /**
     * Each call creates a new task. The activity is both its target and its execute argument,
     * which doInBackground reads as params[0].
     */
    public void loadData() {
        SceneLoadTask task = new SceneLoadTask();
        task.setActivity(this);
        task.execute(this);
    }

    /**
     * Dispatches by item subtype. Recipe and food items get a TastingRoomType built from the item
     * type and are opened for a result with the matching request code. Web items open
     * WebViewArticleActivity with an article URL built from ApiClient.BASE_URL and the item id,
     * plus the scene image. Any other subtype is ignored.
     */
    public void openItem(SceneItem item) {
        if (item instanceof SceneItemRecipe) {
            SceneItemRecipe recipeItem = (SceneItemRecipe) item;
            recipeItem.itemContent.tastingRoomType = new TastingRoomType(recipeItem.type);
            RecipeActivity.startForResult(context, recipeRequestCode, recipeItem.itemContent, false);
        } else if (item instanceof SceneItemFood) {
            SceneItemFood foodItem = (SceneItemFood) item;
            foodItem.itemContent.tastingRoomType = new TastingRoomType(foodItem.type);
            FoodActivity.startForResult(context, foodRequestCode, foodItem.itemContent, false);
        } else if (item instanceof SceneItemWeb) {
            SceneItemWeb webItem = (SceneItemWeb) item;
            AnalyticsUtil.logArticleClick(context, webItem.itemTitle);
            Intent intent = new Intent(this, WebViewArticleActivity.class);
            intent.putExtra("sceneid", webItem.itemContent.webItemId);
            intent.putExtra("title", webItem.itemTitle);
            intent.putExtra("desc", webItem.itemDesc);
            // Reads sceneShow, which is non-null here because the item came from its lists.
            intent.putExtra("imageUrl", sceneShow.sceneImageUrl);
            intent.putExtra("url",
                    getString(R.string.articleurl, ApiClient.BASE_URL, webItem.itemContent.webItemId));
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, pageName);
    }

    /**
     * 9001 reloads only on RESULT_OK, while 9002 reloads for any result code. Recipe and food
     * results reload and log the guide result only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                refreshData2();
            }
        } else if (requestCode == 9002) {
            refreshData2();
        } else if (requestCode == recipeRequestCode) {
            if (resultCode == RESULT_OK) {
                refreshData2();
                AnalyticsLogger.logGuideResult(context, sceneShow.sceneId, "scene");
            }
        } else if (requestCode == foodRequestCode) {
            if (resultCode == RESULT_OK) {
                refreshData2();
                AnalyticsLogger.logGuideResult(context, sceneShow.sceneId, "scene");
            }
        }

    }

    /**
     * Resets user state, then marks this screen's result OK so the caller knows data changed. It
     * refreshes the guide before starting the new load.
     */
    private void refreshData2() {
        application.resetUserState();
        setResult(RESULT_OK);
        guideView.refreshView();
        loadData();
    }

    /**
     * Loads the scene: onPreExecute shows the loading view and gets the API client, doInBackground
     * fetches and parses into sceneShow, and onPostExecute fills the header and list or shows an
     * error toast.
     */
    public final class SceneLoadTask extends
            BaseAsyncTask<SceneTypeListActivity, SceneTypeListActivity, String, Integer> {
        ApiClient api;

        @Override
        public boolean onPreExecute(SceneTypeListActivity activity) {
            activity.showLoadingView();
            api = ApiClient.getInstance(activity);
            return true;
        }

        @Override
        public Integer doInBackground(SceneTypeListActivity... params)
                throws Exception {
            SceneTypeListActivity activity = params[0];
            // Province and city come from the current user, but when the user's city is empty both
            // are replaced from the stored preferences. A user with province set but an empty city
            // therefore sends the stored pair, not a mix of the two.
            String province = activity.application.currentUser.province;
            String city = activity.application.currentUser.city;
            if (TextUtils.isEmpty(city)) {
                province = activity.application.userPrefs.getProvince();
                city = activity.application.userPrefs.getCity();
            }
            String result = api.fetchScene(activity.scene.sceneId, activity.filterKey,
                    activity.application.userPrefs.getToken(), activity.application.userPrefs.getAccessToken(), false, province, city);
            // An empty response clears sceneShow, so onPostExecute shows an error toast. A parse
            // failure throws instead and goes to onError.
            if (!TextUtils.isEmpty(result)) {
                activity.sceneShow = JacksonUtil.getInstance().readValue(result,
                        SceneShow.class);
            } else {
                activity.sceneShow = null;

            }
            // The return value is not used by onPostExecute, which reads sceneShow directly.
            return 0;
        }

        /**
         * Logs the failure message after the base class handling.
         */
        @Override
        public boolean onError(SceneTypeListActivity activity, Exception ex) {
            super.onError(activity, ex);
            LogUtil.e(TAG, ex.getLocalizedMessage());
            return true;
        }

        @Override
        public boolean onPostExecute(SceneTypeListActivity activity,
                                     Integer result) {
            activity.hideLoadingView();
            if (activity.sceneShow != null) {
                headTitle.setText(activity.sceneShow.sceneTitle);

                // The header description is set and shown only when non-empty; no branch here
                // hides it.
                if (!TextUtils.isEmpty(activity.sceneShow.sceneDesc)) {
                    headExplain.setContent(sceneShow.sceneDesc, screenWidth);
                    headExplain.setVisibility(View.VISIBLE);

                }

                // The image is shown in the header view, then loaded a second time through a
                // listener so the decoded Bitmap can be kept for sharing.
                activity.imageLoader.displayImage(activity.sceneShow.sceneImageUrl,
                        backgroundImage, ImageOptions2.getInstance()
                                .getDisplayOptions());
                imageLoader.loadImage(sceneShow.sceneImageUrl,
                        ImageOptions2.getInstance().getDisplayOptions(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                backgroundBitmap = loadedImage;
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });


                // The adapter is created on the first successful load, which also makes it the
                // scroll listener; later loads only notify it, since it reads sceneShow directly.
                if (activity.sceneAdapter == null) {
                    activity.sceneAdapter = activity.new SceneListAdapter();
                    expandableListView
                            .setOnScrollListener(sceneAdapter);
                    activity.expandableListView.setAdapter(sceneAdapter);
                } else {
                    activity.sceneAdapter.notifyDataSetChanged();
                }

                // Every group is expanded, and the group click listener returns true, which
                // consumes the click so a group can never be collapsed.
                if (activity.sceneShow.lists != null
                        && activity.sceneShow.lists.length > 0) {
                    emptyText.setVisibility(View.GONE);
                    int length = activity.sceneShow.lists.length;
                    for (int i = 0; i < length; i++) {
                        activity.expandableListView.expandGroup(i);
                    }

                    //*************** set listener ***************
                    // don't allow to close group
                    activity.expandableListView
                            .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                @Override
                                public boolean onGroupClick(ExpandableListView parent,
                                                            View v, int groupPosition, long id) {
                                    return true;// No allow to close group anyway
                                }
                            });

                    // A child click opens the item at that position. A position beyond the loaded
                    // items, which is the load-more row, returns false; that row handles its own
                    // clicks.
                    activity.expandableListView
                            .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                @Override
                                public boolean onChildClick(
                                        ExpandableListView parent, View v,
                                        int groupPosition, int childPosition,
                                        long id) {
                                    if (sceneShow != null
                                            && sceneShow.lists != null
                                            && sceneShow.lists.length > 0) {
                                        SceneItemList slist = sceneShow.lists[groupPosition];
                                        if (childPosition < slist.items.size()) {
                                            SceneItem item = slist.items
                                                    .get(childPosition);
                                            openItem(item);
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                            });

                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            } else {
                // With no SceneShow, the toast says client error when the network is available and
                // network error otherwise.
                if (NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.show(activity, getString(R.string.client_error));
                } else {
                    ToastUtil.show(activity, getString(R.string.net_error));
                }
            }
            return true;
        }
    }

    /**
     * Reads sceneShow directly for every count and view, so it must only be attached once
     * sceneShow is non-null, which onPostExecute ensures.
     */
    public class SceneListAdapter extends BaseExpandableListAdapter implements
            AbsListView.OnScrollListener {

        @Override
        public int getGroupCount() {
            // Returns zero when lists is null or empty.
            return sceneShow.lists != null && sceneShow.lists.length > 0 ? sceneShow.lists.length
                    : 0;
        }

        /**
         * Adds one extra row for load-more when fewer items are loaded than the total. With total
         * 10 and 5 loaded it returns 6; with 10 loaded it returns 10; with 12 loaded it returns
         * 10, capped at total.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            int total = sceneShow.lists[groupPosition].total;
            int local = sceneShow.lists[groupPosition].items.size();
            return local < total ? local + 1 : total;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sceneShow.lists[groupPosition];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return sceneShow.lists[groupPosition].items.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Ids are plain positions, so they are not stable across data changes.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.scene_head_list_title, null);
            }

            // 在此父item中添加数据

            TextView listTitle = (TextView) convertView.findViewById(R.id.list_title);
            CalLinesShowMoreView listExplain = (CalLinesShowMoreView) convertView.findViewById(R.id.cal_lines_show_more_list_explain);

            listTitle.setText(sceneShow.lists[groupPosition].listTitle);
            // The description is shown only when non-empty and hidden otherwise, so a recycled
            // group view does not keep an old description.
            if (!TextUtils.isEmpty(sceneShow.lists[groupPosition].listDescription)) {
                listExplain.setContent(sceneShow.lists[groupPosition].listDescription, screenWidth);
                listExplain.setVisibility(View.VISIBLE);
            } else {
                listExplain.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(null);
            return convertView;
        }

        /**
         * When a group has more items, its last row is a newly inflated load-more view instead of
         * an item. Other rows reuse convertView only if its tag holds a SceneItemViewHolder.
         */
        @Override
        public View getChildView(final int groupPosition,
                                 final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            SceneItemViewHolder holder;
            SceneItemList list = sceneShow.lists[groupPosition];
            boolean hasMore = list.items.size() < list.total;

            if (isLastChild && hasMore) { // 如果轮到了最后一项，而且有更多项，则更换到load more item
                final View loadMoreView = LayoutInflater.from(context).inflate(
                        R.layout.loadingmore, null);
                final TextView loadingText = (TextView) loadMoreView.findViewById(R.id.loadingTextView);
                final ProgressBar progressBar = (ProgressBar) loadMoreView.findViewById(R.id.progress_small);
                loadMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag carries the group index to LoadMoreTask, which casts it back to
                        // Integer. An Integer tag also lets the recycling branch below recognise
                        // this as a load-more view and not reuse it as an item.
                        v.setTag(groupPosition);
                        // A visible progress bar means a request for this row is already running,
                        // so further taps are ignored until it is reset.
                        if (v.findViewById(R.id.progress_small).getVisibility() != View.VISIBLE) {
                            loadingText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);

                            Map<String, String> eventMap = new HashMap<>();
                            eventMap.put("scene_id", sceneShow.sceneId);
                            eventMap.put("list_id", sceneShow.lists[groupPosition].listId);
                            AnalyticsUtil.logEvent(context, "SCENE_LOAD_MORE",
                                    eventMap, false);
                            final LoadMoreTask loadMoreTask = new LoadMoreTask(
                                    SceneTypeListActivity.this);
                            loadMoreTask.execute(v);

                        }
                    }
                });

                return loadMoreView;
            }
            // A missing tag or an Integer tag, meaning a recycled load-more row, both get a new
            // item layout and holder; only a view tagged with a holder is rebound.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_scene, null);
                holder = new SceneItemViewHolder(context, convertView,
                        imageLoader);
                convertView.setTag(holder);

            } else if (convertView.getTag() instanceof Integer) { // this view is load more view
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_scene, null);
                holder = new SceneItemViewHolder(context, convertView, imageLoader);
                convertView.setTag(holder);
            } else {
                holder = (SceneItemViewHolder) convertView.getTag();
            }

            if (childPosition >= list.items.size()) {
                convertView = null;
            } else {
                holder.bind(list.items.get(childPosition));
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * The scroll callbacks only log; they do not change loading or the adapter.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_FLING) {
                LogUtil.d(TAG, "==AbsListView.OnScrollListener.SCROLL_STATE_FLING==");
            } else if (scrollState == SCROLL_STATE_IDLE) {
                LogUtil.d(TAG, "==AbsListView.OnScrollListener.SCROLL_STATE_IDLE==");
            } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                LogUtil.d(TAG, "==AbsListView.OnScrollListener.SCROLL_STATE_IDLE==");
            } else {
                LogUtil.d(TAG, "==AbsListView.OnScrollListener.Other==");
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            LogUtil.d(TAG, "firstVisibleItem = >" + firstVisibleItem
                    + "&&visibleItemCount=>" + visibleItemCount
                    + "&&totalItemCount=>" + totalItemCount);
        }
    }

    /**
     * Static nested task that holds the activity in its own field. It fetches the group's
     * loadMoreUrl, replaces that group's items and next URL with the response, and notifies the
     * adapter. On success, empty data or failure it restores the row's text and hides its progress
     * bar.
     */
    public static final class LoadMoreTask
            extends
            BaseAsyncTask<SceneTypeListActivity, View, String, String> {
        SceneTypeListActivity activity;
        int groupPosition;
        View loadMoreView;
        ApiClient api;

        public LoadMoreTask(SceneTypeListActivity activity) {
            super();
            this.activity = activity;
            this.api = ApiClient.getInstance(activity);
        }

        @Override
        public String doInBackground(View... params) throws Exception {
            loadMoreView = params[0];
            // The tag must be the Integer group index set by the load-more click handler.
            groupPosition = (Integer) loadMoreView.getTag();
            // Uses the group's current loadMoreUrl. Each success stores the URL from the response,
            // so the next tap requests the next one.
            return api.fetchUrl(activity.sceneShow.lists[groupPosition].loadMoreUrl);
        }

        @Override
        public boolean onError(SceneTypeListActivity activity, Exception ex) {
            LogUtil.e(TAG, ex.getLocalizedMessage());
            resetLoadMoreView();
            return true;
        }

        private void resetLoadMoreView() {
            if (loadMoreView != null) {
                loadMoreView.findViewById(R.id.loadingTextView).setVisibility(View.VISIBLE);
                loadMoreView.findViewById(R.id.progress_small).setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onSuccess(String result) {
            try {
                if (!TextUtils.isEmpty(result)) {
                    SceneItemList data = JacksonUtil.getInstance().readValue(
                            result, SceneItemList.class);
                    if (data != null && data.items != null) {

                        // Replaces the items instead of appending them, and the group total is
                        // unchanged. With total 20 and 10 loaded, a response of 20 items drops the
                        // load-more row because the count becomes 20.
                        activity.sceneShow.lists[groupPosition].items = data.items;

                        activity.sceneShow.lists[groupPosition].loadMoreUrl = data.loadMoreUrl;
                        activity.sceneAdapter.notifyDataSetChanged();

                    }
                }

                // Runs even when the response was empty or had no items, so the row is always
                // usable again.
                if (loadMoreView != null) {
                    loadMoreView.findViewById(R.id.loadingTextView).setVisibility(
                            View.VISIBLE);
                    loadMoreView.findViewById(R.id.progress_small).setVisibility(
                            View.GONE);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
                resetLoadMoreView();
            }

            return true;
        }
    }
}
