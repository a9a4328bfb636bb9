/*
 * Shows one recipe: a header picture and title over an expandable list that is filled from the
 * server, plus sharing and a title bar that fades in as the list scrolls. The static start methods
 * put the recipe, food type and first-page flag into the intent. onCreate reads them back, builds
 * the views and listeners, draws the recipe from the intent at once, then starts RecipeLoadTask to
 * fetch the full recipe. onSuccess swaps in the fetched content, redraws through showRecipe and
 * expands every group. Child screens that report changes lead to reloadData, which reloads and
 * marks this screen's own result as RESULT_OK.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.RecipeExpandableAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragment.ShareDialogFragment;
import com.telvenor.listener.RecipeActionListener;
import com.telvenor.model.FoodItem;
import com.telvenor.model.RecipeAndTeaRoot;
import com.telvenor.model.RecipeContent;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareTextUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.viewholder.FoodItemViewHolder;
import com.telvenor.widget.ActivityTitleViewV1;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the adapter's RecipeActionListener and the food rows' FoodItemListener, so taps
 * inside the list come back to onFood and onRecipeChanged here.
 */
public class RecipeActivity extends BaseActivity implements android.view.View.OnClickListener, RecipeActionListener,
        FoodItemViewHolder.FoodItemListener {
    private static final String TAG = LogUtil.makeLogTag(RecipeActivity.class);

    private static final String PAGE_NAME = "食谱页面";
    /**
     * Intent key for the serialized RecipeContent; the start methods write it and onCreate reads
     * it.
     */
    private static String EXTRA_RECIPE_CONTENT = "sceneItemRecipe";
    private static final String EXTRA_FROM_FIRST_PAGE = "fromFirstPage";
    private static final String EXTRA_FOOD_TYPE = "foodType";
    private ActivityTitleViewV1 titleView;
    private ImageView backButton;
    private ImageView shareButton;
    private ExpandableListView listView;
    private RecipeExpandableAdapter adapter;
    private ImageView foodImageView;
    private TextView foodNameView;
    Context context;
    /**
     * Picture handed to the share dialog; it stays null until the image loader's onLoadingComplete
     * fires, so an early share goes out with no image.
     */
    Bitmap shareBitmap;
    /**
     * Share category passed to ShareTextUtil.getShareUrl; showRecipe uses the recipe's own
     * shareType and falls back to "recipe" when that is empty.
     */
    String shareType;
    private int foodType;
    private boolean fromFirstPage;
    /**
     * Starts as the intent's copy and is replaced by the server's copy once a load succeeds.
     */
    RecipeContent recipeContent = null;
    /**
     * showRecipe runs once in onCreate and again after every successful load, so this flag keeps
     * the ENTER_RECIPE event to a single send per activity.
     */
    private boolean enterEventLogged = false;

    /**
     * recipeContent and its tastingRoomType must be non-null, since the food type is read from
     * them before the activity starts.
     */
    public static void start(Context context, RecipeContent recipeContent, boolean fromFirstPage) {
        Intent intent = new Intent(context, RecipeActivity.class);
        intent.putExtra(EXTRA_RECIPE_CONTENT, recipeContent);
        intent.putExtra(EXTRA_FOOD_TYPE, recipeContent.tastingRoomType.type);
        intent.putExtra(EXTRA_FROM_FIRST_PAGE, fromFirstPage);
        context.startActivity(intent);
    }

    /**
     * The context is cast to FragmentActivity, so passing any other kind of Context throws
     * ClassCastException.
     */
    public static void startForResult(Context context, int requestCode, RecipeContent recipeContent, boolean fromFirstPage) {
        Intent intent = new Intent(context, RecipeActivity.class);
        intent.putExtra(EXTRA_RECIPE_CONTENT, recipeContent);
        intent.putExtra(EXTRA_FOOD_TYPE, recipeContent.tastingRoomType.type);
        intent.putExtra(EXTRA_FROM_FIRST_PAGE, fromFirstPage);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starting through the fragment sends the result to that fragment's onActivityResult, not to
     * its host activity's.
     */
    public static void startForResultFromFragment(Fragment fragment, int requestCode, RecipeContent recipeContent, boolean fromFirstPage) {
        Intent intent = new Intent(fragment.getActivity(), RecipeActivity.class);
        intent.putExtra(EXTRA_RECIPE_CONTENT, recipeContent);
        intent.putExtra(EXTRA_FOOD_TYPE, recipeContent.tastingRoomType.type);
        intent.putExtra(EXTRA_FROM_FIRST_PAGE, fromFirstPage);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * No first-page extra is written here, so onCreate falls back to false for fromFirstPage.
     */
    public static void startWithFoodType(Context context, RecipeContent recipeContent, int foodType) {
        Intent intent = new Intent(context, RecipeActivity.class);
        intent.putExtra(EXTRA_RECIPE_CONTENT, recipeContent);
        intent.putExtra(EXTRA_FOOD_TYPE, foodType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreated(this);
        this.context = this;
        setContentView(R.layout.activity_recipe);
        recipeContent = (RecipeContent) getIntent().getSerializableExtra(EXTRA_RECIPE_CONTENT);
        foodType = getIntent().getIntExtra(EXTRA_FOOD_TYPE, 0);
        fromFirstPage = getIntent().getBooleanExtra(EXTRA_FROM_FIRST_PAGE, false);
        // Stores the flag in shared user prefs; onDestroy sets it back to false.
        application.userPrefs.setFromFirstPage(fromFirstPage);
        // Views must exist before initListeners attaches to them, and showRecipe writes into the
        // header views.
        initViews();
        initListeners();
        // Draws the intent's content right away so the screen is not empty while loadRecipe waits
        // on the network.
        showRecipe();
        loadRecipe();
    }

    private void initViews() {
        titleView = (ActivityTitleViewV1) findViewById(R.id.activity_title);
        backButton = (ImageView) findViewById(R.id.img_original_back);
        shareButton = (ImageView) findViewById(R.id.img_shared);
        listView = (ExpandableListView) findViewById(R.id.expandlist_recipe);
        // The header is inflated with no parent and added before setAdapter, which older ListView
        // versions require.
        FrameLayout viewGroup = (FrameLayout) View.inflate(context, R.layout.list_header_food, null);
        foodImageView = (ImageView) viewGroup.findViewById(R.id.img_food_picture);
        foodNameView = (TextView) viewGroup.findViewById(R.id.text_food_name);
        listView.addHeaderView(viewGroup);
        adapter = new RecipeExpandableAdapter(this, this);

        listView.setAdapter(adapter);
    }

    private void initListeners() {
        titleView.setTitleClickListener(new ActivityTitleViewV1.TitleClickListener() {

            @Override
            public void onRightClick(View rightView) {
                // Builds the same share dialog as the img_shared case in onClick.
                Map<String, String> params = new HashMap<String, String>();
                params.put("recipe_id", recipeContent.recipeId);
                new ShareDialogFragment.ShareBuilder(context)
                        .setTitle(String.format(getString(R.string.recipe_share_content), recipeContent.recipeTitle))
                        .setText(String.format(getString(R.string.recipe_share_content), recipeContent.recipeTitle))
                        .setImage(shareBitmap)
                        .setUrl(ShareTextUtil.getShareUrl(application.currentUser.uid, shareType, recipeContent.recipeId))
                        .setImageAndExtras("SHARE_RECIPE", params, true).build()
                        .show(getSupportFragmentManager(), ShareDialogFragment.tag);
            }

            @Override
            public void onLeftClick(View v) {
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example, with foodNameHeight 60 and imageHeight 400: at scrolledY 40 on the
                // first row, the title bar hides and the floating back and share buttons show. At
                // 100, the bar shows with alpha 100. From 340 on, or once the first row is off
                // screen, alpha is 255. mutate() keeps the alpha change from spreading to other
                // drawables that share the same state.
                int scrolledY = computeScrollY();
                // Before onWindowFocusChanged measures the views, foodNameHeight is 0, so the bar
                // hides only at a scroll of exactly 0. imageHeight - foodNameHeight is then -1, so
                // any scroll gives full alpha.
                if (scrolledY <= foodNameHeight && firstVisibleItem < 1) {
                    titleView.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    if (scrolledY < imageHeight - foodNameHeight && firstVisibleItem < 1) {
                        titleView
                                .getTitleLayout()
                                .getBackground()
                                .mutate()
                                .setAlpha(Math.min(scrolledY, 255));
                    } else {
                        titleView.getTitleLayout().getBackground().mutate().setAlpha(255);
                    }
                }
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // groups stay expanded; clicks on a group header are consumed
                return true;
            }
        });
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Does nothing when recipeContent is null, for example when the intent carried no recipe.
     */
    private void showRecipe() {
        if (recipeContent != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("recipe_id", recipeContent.recipeId);
            if (!enterEventLogged) {
                AnalyticsUtil.onEvent(context, "ENTER_RECIPE", map, true);
                enterEventLogged = true;
            }
            titleView.setTitleText(recipeContent.recipeTitle);
            foodNameView.setText(recipeContent.recipeTitle);
            if (!TextUtils.isEmpty(recipeContent.shareType)) {
                shareType = recipeContent.shareType;
            } else {
                shareType = "recipe";
            }
            // displayImage fills the header view. The separate loadImage call exists only to
            // capture the bitmap for sharing.
            imageLoader.displayImage(recipeContent.imageUrl, foodImageView, ImageOptions2.getInstance().getDefaultOptions());
            imageLoader.loadImage(recipeContent.imageUrl, ImageOptions2.getInstance().getDefaultOptions(), new SimpleImageLoadingListener() {

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // keep the loaded picture for sharing
                    shareBitmap = loadedImage;
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_original_back:
                finish();
                break;
            case R.id.img_shared:
                Map<String, String> params = new HashMap<String, String>();
                // recipeContent is used here without a null check, just as in the title bar's
                // right-click handler.
                params.put("recipe_id", recipeContent.recipeId);
                new ShareDialogFragment.ShareBuilder(context)
                        .setTitle(String.format(getString(R.string.recipe_share_content), recipeContent.recipeTitle))
                        .setText(String.format(getString(R.string.recipe_share_content), recipeContent.recipeTitle))
                        .setImage(shareBitmap)
                        .setUrl(ShareTextUtil.getShareUrl(application.currentUser.uid, shareType, recipeContent.recipeId))
                        .setImageAndExtras("SHARE_RECIPE", params, true).build()
                        .show(getSupportFragmentManager(), ShareDialogFragment.tag);
                break;

            default:
                super.onClick(v);
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so page time is counted only while this screen is
        // in front.
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    /**
     * Without a network nothing is requested and no loading view appears; the screen keeps
     * whatever the intent supplied.
     */
    public void loadRecipe() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RecipeLoadTask recipeLoadTask = new RecipeLoadTask();
            recipeLoadTask.setContext(context);
            recipeLoadTask.execute();
        }
    }

    private final class RecipeLoadTask extends BaseAsyncTask<Context, Integer, String, String> {

        @Override
        public boolean onStart(Context param) {
            // Shows the loading view before the request. onSuccess and onFailure each dismiss it.
            showLoadingView();
            return super.onStart(param);
        }

        @Override
        public String runTask(Integer... params) throws Exception {
            String result = ApiClient.getInstance(context).getRecipe(
                    recipeContent.recipeId, foodType, fromFirstPage
            );
            // An empty response is replaced by StringUtil.EMPTY_RESULT so the JSON parser in
            // onSuccess never gets an empty string.
            if (TextUtils.isEmpty(result)) {
                result = StringUtil.EMPTY_RESULT;
            }
            return result;
        }

        @Override
        public boolean onSuccess(Context param, String result) {
            RecipeAndTeaRoot root = JacksonUtil.getInstance().readValue(result, RecipeAndTeaRoot.class);
            // A null parse result leaves the current content and adapter as they were. The groups
            // are still expanded and the loading view still dismissed.
            if (root != null) {
                // The adapter gets the new content before showRecipe redraws the header, so the
                // list and the header come from the same data.
                recipeContent = root.recipeContent;
                adapter.setRecipe(recipeContent);
                showRecipe();
            }
            expandAllGroups();
            dimissLoadingView();
            return super.onSuccess(param, result);
        }

        @Override
        public boolean onFailure(Context param, Exception ex) {
            dimissLoadingView();
            return super.onFailure(param, ex);
        }

    }

    @Override
    public void onFood(View v) {
        // Rows without a tag are ignored; tagged rows hold the FoodItem to open, and the
        // first-page flag is passed on.
        if (v.getTag() != null) {
            FoodItem foodEntity = (FoodItem) v.getTag();
            FoodActivity.start(context, foodEntity, fromFirstPage);
        }
    }

    @Override
    public void onRecipeChanged() {
        reloadData();
    }

    /**
     * Stays at -1 until onWindowFocusChanged measures the picture; onScroll reads both heights.
     */
    private int imageHeight = -1;
    private int foodNameHeight = 0;

    // 用于判断滚动条的位置
    public int computeScrollY() {
        // Estimates scroll by assuming every row is as tall as the first visible child, with the
        // header counting as position 0. Example: position 2, child height 100 and child top -30
        // give 30 + 200 = 230.
        int top = 0;
        View c = listView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            top = -c.getTop() + firstVisiblePosition * c.getHeight();
        }
        return top;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have been laid out by the time the window gains focus, so the heights are real
        // here. They are read again on every focus change.
        imageHeight = foodImageView.getHeight();
        foodNameHeight = foodNameView.getHeight();
    }

    public void expandAllGroups() {
        if (adapter != null) {
            // Uses the adapter's current group count, so it must run after adapter.setRecipe to
            // cover newly loaded groups.
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setFromFirstPage call in onCreate so the flag does not carry over to later
        // screens.
        application.userPrefs.setFromFirstPage(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9001 reloads only when the child returns RESULT_OK; 9002 reloads whatever
        // the result. Each reload records an update for this recipe's id.
        if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                reloadData();
                AnalyticsLogger.recordUpdate(context, recipeContent.recipeId, "recipe");
            }
        } else if (requestCode == 9002) {
            reloadData();
            AnalyticsLogger.recordUpdate(context, recipeContent.recipeId, "recipe");
        }
    }

    private void reloadData() {
        // Resets the shared user state, then marks this screen's result as RESULT_OK so a caller
        // that used startForResult also knows to refresh, then fetches the recipe again.
        application.resetUserState();
        setResult(RESULT_OK);
        loadRecipe();
    }
}
