/*
 * Shows a paged, pull-to-refresh list of recipes related to one food item passed in the launching
 * intent, and opens a recipe's detail screen when a row is tapped. onCreate reads the food, builds
 * the views, wires the listeners, then starts the first load. Each load made while the network is
 * available runs RecipeListLoadTask, which fetches one page using the shared DataPage counters and
 * adds the parsed recipes to the adapter. The refreshing flag is set only by pull gestures and
 * decides whether the task drives the pull indicator or the full-screen loading view. Changing the
 * title-menu selection rewinds paging, clears the rows, reloads and marks the result OK for the
 * caller.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.adapter.RecipeListAdapter;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.FoodItem;
import com.telvenor.model.RecipeContent;
import com.telvenor.model.paging.DataPage;
import com.telvenor.model.paging.PageCaretaker;
import com.telvenor.model.paging.PageMemento;
import com.telvenor.model.tastingroom.Recipe;
import com.telvenor.model.tastingroom.RecipeRoot;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.PullRefreshUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.view.TitlePopupMenu;
import com.telvenor.viewholder.RecipeItemViewHolder;
import com.telvenor.widget.ActivityTitleViewV1;

/**
 * The activity is its own title-menu listener and is passed to RecipeListAdapter as the row-click
 * listener, so both callbacks below come from those components.
 */
public class FoodRelationRecipeListActivity extends BaseActivity implements TitlePopupMenu.TitlePopupListener,RecipeItemViewHolder.OnRecipeClickListener {

    private static final String FOOD_EXTRA = "food";
    private ActivityTitleViewV1 titleView;
    private PullToRefreshListView recipeList;
    private ListView listView;
    private RecipeListAdapter recipeAdapter;
    private FoodItem food;
    private TextView relationDesc;
    /**
     * page holds the page number and page size sent with each request. pageMemento is a snapshot
     * of page taken right after it is built, and mementoHolder keeps that snapshot, so restoring
     * it rewinds paging to its starting state.
     */
    private DataPage<Object> page;
    private PageMemento<DataPage> pageMemento;
    private PageCaretaker<PageMemento> mementoHolder;
    /**
     * True while a pull-started load is in flight. It keeps onStart from showing the full-screen
     * loading view and sends completion to onRefreshComplete instead.
     */
    private boolean refreshing=false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_relation_recipe_list);
        // Read before initData, so the null check there can skip loading when no food was passed.
        food= (FoodItem) getIntent().getSerializableExtra(FOOD_EXTRA);
        // Views must exist before listeners are attached and before initData sets texts and starts
        // the first load.
        initViews();
        initListeners();
        initData();
    }

    /**
     * The context must be a FragmentActivity, or the cast below throws. The caller gets RESULT_OK
     * back through onActivityResult when the selection was changed here.
     */
    public static void start(Context context,int requestCode,FoodItem foodItem){
        Intent intent=new Intent(context, FoodRelationRecipeListActivity.class);
        intent.putExtra(FOOD_EXTRA,foodItem);
        ((FragmentActivity)context).startActivityForResult(intent,requestCode);
    }


    private void initData() {
        // The snapshot is taken at once, so it holds this starting state before any nextPage call.
        page=new DataPage<Object>(30);
        pageMemento=page.createMemento(page);
        mementoHolder=new PageCaretaker<PageMemento>(pageMemento);

        // The selection appears in the title only when one exists; otherwise the layout's own
        // title stays.
        if (!TextUtils.isEmpty(application.selectedName)){
            titleView.setTitleText(String.format(getString(R.string.selected_title),application.selectedName));
        }
        if (food!=null) {
            // This description sits in the list header, so it scrolls with the rows.
            relationDesc.setText(String.format("%s相关食谱",food.foodName));
            loadRecipes();
        }
    }

    private void initListeners() {
        titleView.getTitleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitlePopupMenu.create(FoodRelationRecipeListActivity.this,FoodRelationRecipeListActivity.this,titleView).show();
            }
        });

        recipeList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // When isHeaderShown() is true, paging is rewound and the rows are cleared before loading, so
                // the reload replaces the list instead of appending. When isFooterShown() is true, the page
                // advances and onSuccess appends the new rows.
                if (pullToRefreshBase.isHeaderShown()) {
                    page.restoreMemento(mementoHolder.getMemento());
                    recipeAdapter.clearData();
                }
                if (pullToRefreshBase.isFooterShown()) {
                    page.nextPage();
                }
                if (food!=null) {
                    refreshing = true;
                    loadRecipes();
                }
            }
        });
    }

    private void initViews() {
        titleView= (ActivityTitleViewV1) findViewById(R.id.activity_title);
        titleView.setTitleRightDrawable(R.drawable.icon_xiala);
        // Inflated with no parent, because addHeaderView attaches it to the list.
        LinearLayout listHeader= (LinearLayout) View.inflate(context,R.layout.food_relation_recipe_list_header,null);
        relationDesc= (TextView) listHeader.findViewById(R.id.text_relation_desc);
        recipeList= (PullToRefreshListView) findViewById(R.id.list_item_pull_to_refresh);
        PullRefreshUtil.init(recipeList);
        listView=recipeList.getRefreshableView();
        // Added before the adapter is set, because older ListView versions reject header views
        // added after setAdapter.
        listView.addHeaderView(listHeader);
        recipeAdapter=new RecipeListAdapter(context,this);
        recipeList.setAdapter(recipeAdapter);
    }


    public void loadRecipes(){
        // With no network nothing is requested and no message is shown; a pull is ended at once.
        if (NetworkUtil.isNetworkAvailable(context)){
            FoodRelationRecipeListActivity.RecipeListLoadTask task=new FoodRelationRecipeListActivity.RecipeListLoadTask();
            task.attach(context);
            task.execute();
        }else if (refreshing){
            refreshing=false;
            recipeList.onRefreshComplete();
        }
    }

    @Override
    public void goToRecipeDetail(View v) {
        // Rows without a tag are ignored, and a tag that is not a Recipe would make the cast fail.
        if (v.getTag()!=null){
            Recipe recipe= (Recipe) v.getTag();
            // Only the id, title and image URL are carried to the detail screen.
            RecipeContent recipeContent=new RecipeContent();
            recipeContent.recipeId=recipe.recipeId;
            recipeContent.recipeTitle=recipe.recipeTitle;
            recipeContent.imageUrl=recipe.imageUrl;
            RecipeActivity.startWithFoodType(context,recipeContent,2);
        }
    }

    @Override
    public void onSelectionChanged(boolean hasChanged) {
        if (hasChanged){
            titleView.setTitleText(String.format(getString(R.string.selected_title), application.selectedName));
            // Rewinding and clearing before loadRecipes makes the new selection's results replace
            // the list instead of extending it.
            page.restoreMemento(mementoHolder.getMemento());
            recipeAdapter.clearData();
            loadRecipes();
            // Tells the launching activity that the selection changed.
            setResult(RESULT_OK);
        }
    }


    /**
     * Non-static, so it reads food, page, refreshing and the adapter of the enclosing activity
     * directly.
     */
    private final class RecipeListLoadTask extends BaseAsyncTask<Context, Integer, String, String> {


        @Override
        public boolean onStart(Context context) {
            // Pull loads already show the pull indicator, so the full-screen view is skipped for
            // them.
            if (!refreshing) {
                showLoadingView();
            }
            return super.onStart(context);
        }

        @Override
        public String runInBackground(Integer... params) throws Exception {
            ApiClient apiClient = ApiClient.getInstance(FoodRelationRecipeListActivity.this.context);
            // Uses the page number and size as they stand when the task runs, so nextPage or a
            // memento restore must happen before loadRecipes is called.
            String json = apiClient.getFoodRelatedRecipes(food.foodId,page.currentPageNum, page.perPageDataLimit);
            if (TextUtils.isEmpty(json)) {
                // An empty reply is replaced by StringUtil.EMPTY_RESULT, so the parser always
                // receives text.
                json = StringUtil.EMPTY_RESULT;
            }
            return json;
        }

        @Override
        public boolean onSuccess(Context c, String s) {
            RecipeRoot recipes = JacksonUtil.getInstance().readValue(s, RecipeRoot.class);
            // A reply that fails to parse or brings no data (an unreachable server gives "{}") adds
            // no rows, but the loading indicator below is still closed.
            if (recipes != null && recipes.recipeRootData != null) {
                recipeAdapter.addData(recipes.recipeRootData.recipes);
            }
            // Closes whichever indicator onStart chose for this load.
            if (refreshing){
                refreshing=false;
                recipeList.onRefreshComplete();
            }else {
                dimissLoadingView();
            }
            return super.onSuccess(c, s);
        }

        @Override
        public boolean onFailure(Context c, Exception e) {
            onLoadFailure(FoodRelationRecipeListActivity.this);
            return super.onFailure(c, e);
        }
    }

}
