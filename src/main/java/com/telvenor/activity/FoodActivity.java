/*
 * Shows one food item as a list with a picture header, lets the user favourite, share and buy it,
 * and opens related recipes and goods lists. Launchers put the item, a type and a from-first-page
 * flag in the intent, and onCreate reads them, builds the list and header, and starts
 * FoodDataTask. That task fetches the food detail and up to three related recipes, then hands both
 * to FoodAdapter; the favourite button is wired only after the recipes arrive. Favourite changes
 * are saved locally with a pending-change flag, and finish starts UploadService when such a change
 * exists and the network is up. Sharing, login and purchase results come back through
 * onActivityResult, and most of them reload the page through refreshAfterChange.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.trade.model.TradeResult;
import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.FoodAdapter;
import com.telvenor.db.FavoriteManager;
import com.telvenor.listener.RecipeActionListener;
import com.telvenor.fragement.AlertDialogFragment;
import com.telvenor.fragement.TestPromptDialogFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.Favorites;
import com.telvenor.model.FoodItem;
import com.telvenor.model.FoodMaterialRoot;
import com.telvenor.model.TaoBaoItemDetail;
import com.telvenor.model.tastingroom.BuyItem;
import com.telvenor.model.tastingroom.RecipeRoot;
import com.telvenor.model.tastingroom.RecipeRootData;
import com.telvenor.service.UploadService;
import com.telvenor.tae.TaeManager;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.ImageOptions2;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareHelper;
import com.telvenor.util.ShareTextUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.viewholder.FoodViewHolder;
import com.telvenor.viewholder.RecipeViewHolder;
import com.telvenor.widget.ActivityTitleViewV1;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FoodActivity extends BaseActivity implements View.OnClickListener,
        RecipeActionListener, AlertDialogFragment.AlertActionListener, RecipeViewHolder.Listener,
        FoodViewHolder.Listener {

    private static final String TAG = LogUtil.getTag(FoodActivity.class);
    private static final String EXTRA_FOOD_ITEM = "foodItem";
    private static final String EXTRA_FOOD_TYPE = "foodType";
    private static final String EXTRA_FROM_FIRST_PAGE = "fromFirstPage";
    private static final int REQUEST_RELATED_RECIPES = 1001;
    private static final int REQUEST_TIZHI_LOGIN = 1002;
    private static final String PAGE_NAME_FOOD = "食材页面";
    /**
     * List whose first row is the inflated picture-and-name header; the scroll listener reads its
     * offset to decide between the title bar and the floating back button.
     */
    private ListView listView;

    private ImageView headerPicture;
    private TextView foodNameView;
    /**
     * Replaced by the server's copy once the detail request has been parsed, so later share,
     * favourite and navigation calls use the fetched fields.
     */
    private FoodItem food;// 食材实体
    /**
     * Sent to the detail request; 0, the default when the extra is missing, is sent as 1 instead.
     */
    private int foodType;
    /**
     * Bitmap attached to shares; set when the header image finishes loading, otherwise filled with
     * the app icon when a share button is pressed.
     */
    private Bitmap shareBitmap;
    private ActivityTitleViewV1 titleView;
    private Favorites favorites;
    private CheckBox collectButton;
    /**
     * One Toast kept for reuse by showFavoriteToast, so a new favourite message replaces the
     * earlier one instead of stacking.
     */
    private Toast toast;
    private ImageView backButton;
    private FoodAdapter adapter;
    private static final String FAVORITE_TYPE_FOODS = "foods";
    /**
     * Also written into userPrefs by onCreate and reset to false in onDestroy, so other code
     * reading the preference sees it only while this page exists.
     */
    private boolean fromFirstPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.init(this);
        setContentView(R.layout.activity_food_old);

        // The food extra may be absent; bindHeader, finish and the navigation handlers check for
        // null, but FoodDataTask reads food.foodId directly.
        food = (FoodItem) getIntent().getSerializableExtra(EXTRA_FOOD_ITEM);
        foodType = getIntent().getIntExtra(EXTRA_FOOD_TYPE, 0);
        fromFirstPage = getIntent().getBooleanExtra(EXTRA_FROM_FIRST_PAGE, false);
        // Copies the flag into shared preferences so code outside this activity can see where the
        // page was opened from.
        application.userPrefs.setFromFirstPage(fromFirstPage);
        initViews();
        bindHeader();
        // Starts the first load of detail and recipes; refreshAfterChange calls the same method
        // again to reload the page.
        noteFragmentStateNotSaved();
    }

    /**
     * Launches the page without a result; foodItem and its tastingRoomType must be non-null
     * because the type is read from them.
     */
    public static void start(Context context, FoodItem foodItem, boolean fromFirstPage) {
        Intent intent = new Intent(context, FoodActivity.class);
        intent.putExtra(EXTRA_FOOD_ITEM, foodItem);
        intent.putExtra(EXTRA_FOOD_TYPE, foodItem.tastingRoomType.type);
        intent.putExtra(EXTRA_FROM_FIRST_PAGE, fromFirstPage);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but the result goes back to the caller; context must be a
     * FragmentActivity or the cast throws ClassCastException.
     */
    public static void startForResult(Context context, int requestCode, FoodItem foodItem, boolean fromFirstPage) {
        Intent intent = new Intent(context, FoodActivity.class);
        intent.putExtra(EXTRA_FOOD_ITEM, foodItem);
        intent.putExtra(EXTRA_FOOD_TYPE, foodItem.tastingRoomType.type);
        intent.putExtra(EXTRA_FROM_FIRST_PAGE, fromFirstPage);
        ((FragmentActivity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the page through the fragment so that onActivityResult is delivered to the fragment
     * itself.
     */
    public static void startFromFragment(Fragment fragment, int requestCode, FoodItem foodItem, boolean fromFirstPage) {
        Intent intent = new Intent(fragment.getActivity(), FoodActivity.class);
        intent.putExtra(EXTRA_FOOD_ITEM, foodItem);
        intent.putExtra(EXTRA_FOOD_TYPE, foodItem.tastingRoomType.type);
        intent.putExtra(EXTRA_FROM_FIRST_PAGE, fromFirstPage);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes the type directly instead of from tastingRoomType and sets no from-first-page extra,
     * so onCreate reads false for it.
     */
    public static void startWithType(Context context, FoodItem foodItem, int type) {
        Intent intent = new Intent(context, FoodActivity.class);
        intent.putExtra(EXTRA_FOOD_ITEM, foodItem);
        intent.putExtra(EXTRA_FOOD_TYPE, type);
        context.startActivity(intent);

    }

    private void initViews() {
        titleView = (ActivityTitleViewV1) findViewById(R.id.activity_title);
        backButton = (ImageView) findViewById(R.id.img_original_back);
        collectButton = (CheckBox) findViewById(R.id.check_collection);
        listView = (ListView) findViewById(R.id.list_food);

        // The header is inflated with no parent and added before setAdapter, so the list treats it
        // as row 0 and adapter rows start at position 1.
        FrameLayout headerLayout = (FrameLayout) View.inflate(context, R.layout.list_header_food, null);
        headerPicture = (ImageView) headerLayout.findViewById(R.id.img_food_picture);
        foodNameView = (TextView) headerLayout.findViewById(R.id.text_food_name);
        listView.addHeaderView(headerLayout);
        adapter = new FoodAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While scrolled no further than the name height inside the header, the title bar
                // stays hidden and the back button floats over the picture.
                int scrollY = getScrollOffset();
                if (scrollY <= nameHeight && firstVisibleItem < 1) {
                    titleView.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    // fade the title bar in while the header picture scrolls away
                    if (scrollY < pictureHeight - nameHeight && firstVisibleItem < 1) {
                        // Alpha follows the scroll distance up to 255: at scrollY 100 the bar is
                        // drawn at alpha 100 out of 255. mutate() keeps the change off the shared
                        // drawable state, so other views using the same background are not
                        // affected.
                        titleView.getTitleLayout().getBackground().mutate().setAlpha(Math.min(scrollY, 255));
                    } else {
                        // Past the picture, or once the header has left the screen, the bar is
                        // fully opaque.
                        titleView.getTitleLayout().getBackground().mutate().setAlpha(255);
                    }
                }
            }
        });
        backButton.setOnClickListener(this);
    }

    /**
     * Sends the enter event with the food id, fills the name in both header and title, and loads
     * the picture. Without a food item, nothing here runs.
     */
    private void bindHeader() {
        if (food != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("food_id", food.foodId);
            AnalyticsUtil.onEvent(context, "ENTER_FOOD", map, true);
            foodNameView.setText(food.foodName);
            titleView.setTitleText(food.foodName);
            // The image URL is built by putting foodId into the %s slot of the pattern.
            imageLoader.displayImage(
                    String.format(com.telvenor.BuildConfig.url("http://img.foodapp.example/food/640/%s_320@2x.jpg"), food.foodId),
                    headerPicture, ImageOptions2.getInstance().getDisplayOptions());
            // Loads the same URL a second time through a listener only to keep the decoded bitmap
            // for sharing; the display call above does not expose it.
            imageLoader.loadImage(String.format(com.telvenor.BuildConfig.url("http://img.foodapp.example/food/640/%s_320@2x.jpg"), food.foodId),
                    ImageOptions2.getInstance().getDisplayOptions(), new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            shareBitmap = loadedImage;
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * Sets the button from the stored favourite state before attaching the listener, so this
     * setChecked does not fire the handler. It is only called from bindRecipes.
     */
    private void initFavoriteButton() {
        if (food != null) {
            if (FavoriteManager.getInstance().isFavorite(food.foodId)) {
                collectButton.setChecked(true);
                collectButton.setText("取消收藏");
            } else {
                collectButton.setChecked(false);
                collectButton.setText("收藏");
            }

            collectButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only users for whom isTestTizhi is true may favourite; anyone else has the
                    // check undone and is sent to the login dialog.
                    if (application.currentUser.isTestTizhi()) {
                        if (isChecked) {
                            com.umeng.analytics.MobclickAgent.onEvent(context, "CLICK_FAVORITES", "收藏");
                            // The flag is read before saving. The first favourite shows
                            // TestPromptDialogFragment and sets the flag; later ones show the
                            // toast.
                            boolean tooltipShown = application.userPrefs.isFavoriteTipShown();
                            saveFavorite(1);
                            if (tooltipShown) {
                                showFavoriteToast("收藏成功", R.drawable.icon_shoucang);
                                collectButton.setText("取消收藏");
                            } else {
                                TestPromptDialogFragment dialog = new TestPromptDialogFragment();
                                dialog.show(
                                        getSupportFragmentManager(),
                                        TestPromptDialogFragment.DIALOG_TAG);
                                application.userPrefs.setFavoriteTipShown(true);
                                collectButton.setText("取消收藏");
                            }
                        } else {
                            com.umeng.analytics.MobclickAgent.onEvent(context, "CLICK_FAVORITES", "取消收藏");
                            saveFavorite(0);
                            showFavoriteToast("取消收藏", R.drawable.icon_weishoucang);
                            collectButton.setText("收藏");
                        }
                    } else {
                        // The listener is detached while the check is undone so the reset does not
                        // re-enter this handler; this inside the anonymous class is the listener
                        // itself, so the same listener is reattached.
                        collectButton.setOnCheckedChangeListener(null);
                        collectButton.setChecked(false);
                        collectButton.setOnCheckedChangeListener(this);
                        // The activity is passed as the AlertActionListener, so the dialog's
                        // button choice comes back to onAction.
                        DialogUtil.showLoginDialog(FoodActivity.this, FoodActivity.this);
                    }
                }
            });
        }
    }

    /**
     * The layout is inflated again on each call and set into the reused Toast, with the given icon
     * and text.
     */
    private void showFavoriteToast(String text, int resId) {

        View contentView = getLayoutInflater().inflate(R.layout.my_toast, null);

        if (toast == null) {
            toast = new Toast(getApplicationContext());
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(contentView);

        ImageView iv = (ImageView) contentView.findViewById(R.id.my_toast_start);
        TextView tv = (TextView) contentView.findViewById(R.id.my_toast_content);
        iv.setBackgroundResource(resId);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);

        // 0 is Toast.LENGTH_SHORT.
        toast.setDuration(0);
        // The button stays disabled for 1200 ms while the toast shows, which blocks rapid repeat
        // toggles; the Handler is created on the UI thread, so the runnable runs there.
        collectButton.setEnabled(false);
        toast.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                toast.cancel();
                collectButton.setEnabled(true);
            }
        }, 1200);

    }

    /**
     * Status 1 saves a favourite and 0 removes it. The record is rebuilt and saved each time, with
     * its id made of uid, the literal foods and foodId, so uid 42 and food 7 give 42foods7.
     */
    public void saveFavorite(int status) {
        favorites = new Favorites();
        favorites.id = application.currentUser.uid + "foods" + food.foodId;
        try {
            // A foodId that is not numeric is only logged, and favorite_id keeps whatever value
            // Favorites gives it by default.
            favorites.favorite_id = Integer.valueOf(food.foodId);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        favorites.favorite_type = FAVORITE_TYPE_FOODS;
        favorites.uid = application.currentUser.uid;
        favorites.status = status;
        favorites.add_time = Constant.dateFormat01.format(new Date());
        // Marks the record as not yet synced; finish checks this through hasLocalChange to decide
        // whether to start UploadService.
        favorites.has_local_change = "1";
        FavoriteManager.getInstance().save(favorites);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebutton_share_weibo:
            case R.id.imagebutton_share_pengyouquan:
            case R.id.imagebutton_share_weixin:
                // The header image may not have loaded yet, so the app icon is used instead.
                if (shareBitmap == null) {
                    shareBitmap = BitmapFactory
                            .decodeResource(context.getResources(), R.drawable.icon1);
                }
                // Title and content come from the same format string with the food name.
                String title = String
                        .format(getString(R.string.food_share_content), food.foodName);
                String url = ShareTextUtil.buildShareUrl(application.currentUser.uid, "food",
                        food.foodId);
                String content = String.format(getString(R.string.food_share_content),
                        food.foodName);
                // Passed as null to the Weibo share, so only the bitmap is supplied as the image.
                String imageUrl = null;
                if (v.getId() == R.id.imagebutton_share_weibo) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("food_id", food.foodId);
                    map.put("to", "微博");
                    AnalyticsUtil.onEvent(context, "SHARE_FOOD", map, true);
                    new ShareHelper(FoodActivity.this).shareWeibo(shareBitmap, title, content, url,
                            imageUrl);
                } else if (v.getId() == R.id.imagebutton_share_weixin) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("food_id", food.foodId);
                    map.put("to", "微信");
                    AnalyticsUtil.onEvent(context, "SHARE_FOOD", map, true);
                    new ShareHelper(FoodActivity.this).shareWeixin(shareBitmap, title, content, url);
                } else if (v.getId() == R.id.imagebutton_share_pengyouquan) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("food_id", food.foodId);
                    map.put("to", "朋友圈");
                    AnalyticsUtil.onEvent(context, "SHARE_FOOD", map, true);
                    new ShareHelper(FoodActivity.this).shareMoments(shareBitmap, title, content, url);
                }
                break;
            // Closing goes through the overridden finish, which may start the favourite upload;
            // the fall-through into default only reaches break.
            case R.id.img_original_back:
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE_NAME_FOOD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME_FOOD);
    }

    /**
     * Runs the two page requests in the background, hands each raw JSON string to onProgressUpdate
     * with a key, and binds the parsed results in onPostExecute. It reads food, foodType and
     * fromFirstPage from the activity.
     */
    private final class FoodDataTask extends
            BaseAsyncTask<Context, FoodActivity, Pair<String, String>, Integer> {

        private static final String FOOD_KEY = "food";
        private static final String RELATION_RECIPE_KEY = "foodRelationRecipe";
        private FoodMaterialRoot foodMaterial;
        private RecipeRoot recipeRoot;

        @Override
        public boolean onPreExecute(Context context) {
            showLoadingView();
            return super.onPreExecute(context);
        }

        @Override
        public Integer doInBackground(FoodActivity... params) throws Exception {
            // With no network nothing is fetched or published, so onPostExecute binds nothing and
            // only dismisses the loading view.
            if (NetworkUtil.isNetworkAvailable(params[0].context)) {
                String foodJson = ApiClient.getInstance(FoodActivity.this.context).getFoodDetail(food.foodId,
                        foodType != 0 ? foodType : 1, fromFirstPage);
                publishProgress(new Pair<String, String>(FOOD_KEY, foodJson));
                // Asks for related recipes for the same food; the arguments 1 and 3 are passed
                // unchanged.
                String recipeJson = ApiClient.getInstance(FoodActivity.this.context).getRelationRecipes(food.foodId, 1, 3);
                publishProgress(new Pair<String, String>(RELATION_RECIPE_KEY, recipeJson));
            }
            return 0;
        }

        @Override
        public boolean onError(Context context, Exception ex) {
            dimissLoadingView();
            return super.onError(context, ex);
        }

        @Override
        public boolean onPostExecute(Context context, Integer result) {
            // Either part may be missing after a parse failure or no network; each one is bound
            // only if it was parsed.
            if (foodMaterial != null) {
                bindFood(foodMaterial.foodItem);
            }
            // The favourite button is wired inside bindRecipes, so it stays unwired whenever the
            // recipe response is missing.
            if (recipeRoot != null) {
                bindRecipes(recipeRoot.recipeRootData);
            }
            dimissLoadingView();
            return super.onPostExecute(context, result);
        }

        /**
         * Each published pair carries one response; the key selects which field the JSON is parsed
         * into.
         */
        @Override
        public boolean onProgressUpdate(Context context, Pair<String, String>... progresses) {
            String tag = progresses[0].first;
            String jsonString = progresses[0].second;
            if (TextUtils.equals(tag, FOOD_KEY)) {
                foodMaterial = JacksonUtil.getInstance().readValue(jsonString,
                        FoodMaterialRoot.class);
                if (foodMaterial != null) {
                    // Replaces the launch item with the fetched one, so later handlers see the
                    // server's fields.
                    food = foodMaterial.foodItem;
                }
            }

            if (TextUtils.equals(tag, RELATION_RECIPE_KEY)) {
                recipeRoot = JacksonUtil.getInstance().readValue(jsonString, RecipeRoot.class);
            }

            return true;
        }
    }

    /**
     * Does nothing for a null item; otherwise the adapter gets the fetched food.
     */
    private void bindFood(FoodItem foodMaterial) {
        if (foodMaterial != null) {
            if (adapter != null) {
                adapter.setFood(foodMaterial);
            }
        }
    }

    /**
     * Passes the recipe data to the adapter and then wires the favourite button.
     */
    private void bindRecipes(RecipeRootData rootData) {
        if (adapter != null) {
            adapter.setRecipes(rootData);
        }
        initFavoriteButton();
    }

    /**
     * Starts a fresh FoodDataTask for this page; called from onCreate and again from
     * refreshAfterChange.
     */
    public void noteFragmentStateNotSaved() {
        FoodDataTask task = new FoodDataTask();
        task.setTarget(context);
        task.execute(this);
    }

    @Override
    public void onRecipeChanged() {
        refreshAfterChange();
    }

    /**
     * Button index 0 on the login dialog opens the login entrance; its result comes back under
     * REQUEST_TIZHI_LOGIN.
     */
    @Override
    public void onAction(Bundle data, String dlgTag, int which) {
        if (which == 0) {
            Intent intent = new Intent(context, TizhiEntranceActivity.class);
            intent.putExtra("home_init", false);
            startActivityForResult(intent, REQUEST_TIZHI_LOGIN);
        }
    }

    /**
     * Looks up a purchasable item by keyword and opens its detail through TaeManager.
     */
    public class TaobaoItemTask extends
            BaseAsyncTask<FoodActivity, FoodActivity, Pair<String, String>, String> {

        private String keyword;

        public TaobaoItemTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public boolean onPreExecute(FoodActivity context) {
            showLoadingView();
            return super.onPreExecute(context);
        }

        @Override
        public String doInBackground(FoodActivity... params) throws Exception {
            return ApiClient.getInstance(FoodActivity.this.context).getTaobaoItem(keyword);
        }

        @Override
        public boolean onError(FoodActivity context, Exception ex) {
            dimissLoadingView();
            onLoadFailure(context);
            return super.onError(context, ex);
        }

        @Override
        public boolean onPostExecute(final FoodActivity context, String result) {
            dimissLoadingView();
            // An empty response ends the task quietly; a response without open_iid shows the
            // no-network toast.
            if (!TextUtils.isEmpty(result)) {
                TaoBaoItemDetail detail = JacksonUtil.getInstance().readValue(result,
                        TaoBaoItemDetail.class);
                if (detail != null && !TextUtils.isEmpty(detail.open_iid)) {
                    TaeManager.getInstance().showItemDetail(context, detail.open_iid,
                            new TaeManager.TradeCallback() {

                                @Override
                                public void onSuccess(TradeResult result) {

                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                }
                            });
                } else {
                    ToastUtil.showToast(context, context.getString(R.string.no_network_tips));
                }
            }
            return super.onPostExecute(context, result);
        }
    }

    /**
     * The id is used as the keyword for the lookup; the activity is both the target and the
     * argument of the task.
     */
    public void openTaobaoItem(String taobaokeItemid) {
        TaobaoItemTask task = new TaobaoItemTask(taobaokeItemid);
        task.setTarget(this);
        task.execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a non-null result intent is forwarded to the Alibaba SDK callback context.
        if (intent != null) {
            com.alibaba.sdk.android.callback.CallbackContext.onActivityResult(requestCode, resultCode, intent);
        }
        // Request 9001 reloads and logs the share only on RESULT_OK, while 9002 does both for any
        // result code.
        if (requestCode == 9001) {
            if (resultCode == RESULT_OK) {
                refreshAfterChange();
                AnalyticsLogger.logShareResult(context, food.foodId, "food");
            }
        } else if (requestCode == 9002) {
            refreshAfterChange();
            AnalyticsLogger.logShareResult(context, food.foodId, "food");
        } else if (requestCode == REQUEST_TIZHI_LOGIN) {
            application.resetUserState();
            refreshAfterChange();
        }
    }

    /**
     * Resets the cached user state, marks the result OK so the caller knows something changed, and
     * reloads detail and recipes.
     */
    private void refreshAfterChange() {
        application.resetUserState();
        setResult(RESULT_OK);
        noteFragmentStateNotSaved();
    }

    @Override
    public void onMore(View view) {
        if (food != null) {
            Intent intent = new Intent(context, GoodsListActivity.class);
            intent.putExtra("foodId", food.foodId);
            intent.putExtra("foodName", food.foodName);
            startActivity(intent);
        } else {
            ToastUtil.showToast(context, "数据有误，请退出该页面重试。");
        }
    }

    @Override
    public void onBuy(View view) {
        // The Buy view carries its BuyItem as a tag; the id of that item is used for the item
        // lookup.
        if (view.getTag() != null) {
            BuyItem item = (BuyItem) view.getTag();
            openTaobaoItem(item.itemId);
        }
    }

    @Override
    public void onAll(View view) {
        if (food != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("food_id", food.foodId);
            AnalyticsUtil.onEvent(context, "ENTER_FOOD_RELATED_RECIPE_LIST", map, true);
            // The result comes back under REQUEST_RELATED_RECIPES, which onActivityResult does not
            // handle.
            FoodRelationRecipeListActivity.start(context, REQUEST_RELATED_RECIPES, food);
        } else {
            ToastUtil.showToast(context, "数据有误，请退出该页面重试。");
        }
    }

    /**
     * Header picture height, -1 until onWindowFocusChanged first measures it.
     */
    private int pictureHeight = -1;
    private int nameHeight = 0;

    /**
     * Estimates the scroll distance by treating every row as the height of the first visible row.
     * With row 0 visible and its top at -40, the result is 0 * height + 40 = 40; with no children
     * it is 0.
     */
    public int getScrollOffset() {

        int scrollY = 0;
        View c = listView.getChildAt(0);

        if (c != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = -c.getTop();
            scrollY = firstVisiblePosition * c.getHeight() + top;
        }

        return scrollY;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have their final sizes once the window gains focus, so the scroll listener's
        // thresholds are set here.
        pictureHeight = headerPicture.getHeight();
        nameHeight = foodNameView.getHeight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.userPrefs.setFromFirstPage(false);
    }

    @Override
    public void finish() {
        // Starts the upload only when there is network, a food item and an unsynced favourite
        // change; the RESULT_OK is set before super.finish, so the caller receives it.
        if (NetworkUtil.isNetworkAvailable(context) && food != null) {
            if (FavoriteManager.getInstance().hasLocalChange(food.foodId)) {
                setResult(RESULT_OK);
                Intent intent = new Intent(FoodActivity.this, UploadService.class);
                startService(intent);
            }
        }
        super.finish();
    }

}
