/*
 * Shows a list of cookroom scenes in an ExpandableListView whose groups are all kept expanded, and
 * opens a search fragment from a search bar. On create, the adapter is first filled from JSON
 * cached in user prefs. SceneLoadTask then fetches fresh JSON when the network is up, stores it
 * back in that cache, parses it into cookroomItems and hands the items to the adapter on
 * completion. The cache path and the task share cookroomItems, and the adapter only gets a new
 * list when that list is non-empty, so a failed or empty load leaves the earlier list on screen.
 * Results from started activities either pass RESULT_OK back to this activity's caller or trigger
 * a reload of the current user and the scene list.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.adapter.SceneListAdapter;
import com.telvenor.fragement.SearchFragment;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.model.Scene;
import com.telvenor.model.cookroom.Cook;
import com.telvenor.model.cookroom.CookroomItem;
import com.telvenor.model.cookroom.CookroomRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.LunarCalendar2;
import com.telvenor.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click listener for the search bar and as the adapter's cook click callback,
 * which opens the scene type list for that cook.
 */
public class SceneListAndSearchActivity extends BaseActivity implements View.OnClickListener, SceneListAdapter.OnCookClickListener {

    /**
     * onActivityResult dispatches only on these request codes, so each value must stay distinct
     * from the private ones below; REQUEST_CODE_SCENE_TYPE is the one this class starts itself,
     * from onCookClick.
     */
    public static final int REQUEST_CODE_MY_AIM = 1000;
    public static final int REQUEST_CODE_SCENE_TYPE = 1001;
    public static final int REQUEST_CODE_TIZHI_ENTRANCE = 1002;
    public static final int REQUEST_CODE_RELOAD = 1003;
    public static final int REQUEST_CODE_CHILD_CLOSE = 1007;
    public static final int REQUEST_CODE_PARENT_CLOSE = 1008;

    public static final String SEARCH_FOOD_EXTRA = "search_food";
    public static final String HOME_INIT_KEY = "home_init";
    public static final String IS_SEARCH_KEY = "isSearch";

    private static final String PAGE_NAME = "专题列表页面";
    private static final int REQUEST_CODE_TIZHI_RETURN = 1004;
    private static final int REQUEST_CODE_OTHER = 1006;
    /**
     * Tags passed to SceneLoadTask select what doTask loads; only LOAD_SCENE has a branch there,
     * so any other tag runs the task without fetching anything.
     */
    private static final String LOAD_SCENE = "load_scene";
    private static final String LOAD_SEARCH = "load_search";
    private static final String SCENE_KEY = "scene";
    private static final String SEARCH_KEY = "search";
    private static final String TAG = LogUtil.makeLogTag(SceneListAndSearchActivity.class);
    ExpandableListView sceneListView;
    SceneListAdapter adapter;
    SearchFragment searchFragment;
    private LinearLayout searchLayout;
    private List<CookroomItem> cookroomItems;

    /**
     * Read from the IS_SEARCH_KEY extra (false when absent); when true, the search fragment is
     * opened once, after the first load completes, and the flag is then cleared.
     */
    private boolean searchMode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreate(this);
        setContentView(R.layout.activity_scene_list_and_search);

        searchMode = getIntent().getBooleanExtra(IS_SEARCH_KEY, false);
        // initViews must run before loadData, since the task's completion writes into the adapter
        // created here.
        initViews();
        loadData(LOAD_SCENE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initViews() {
        sceneListView = (ExpandableListView) findViewById(R.id.listview_scene_list);
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(this);
        setupAdapter();
    }

    private void setupAdapter() {
        if (adapter == null) {
            // The adapter is null only on the first call; the else branch just re-applies the
            // current cookroomItems, which may still be null.
            adapter = new SceneListAdapter(context, this);
            sceneListView.setAdapter(adapter);

            // show cached scenes until the fresh list is loaded
            String cookroom = application.userPrefs.getCookroomJson();

            // An empty cache, a null parse result, success false or an empty cookList each leave
            // cookroomItems untouched and the adapter without items.
            if(!TextUtils.isEmpty(cookroom)){
                CookroomRoot root = JacksonUtil.getInstance().readValue(cookroom, CookroomRoot.class);
                if(root != null && root.success){
                    if(root.cookList != null && root.cookList.size() > 0){
                        cookroomItems = root.getCookroomItemList(root.cookList);
                        if (cookroomItems != null && cookroomItems.size() > 0) {
                            adapter.setItems(cookroomItems);
                        }
                    }
                }
            }

        } else {
            adapter.setItems(cookroomItems);
        }

        // Expands every group the adapter now holds; with no cached items the group count is 0 and
        // the loop does nothing.
        noteFragmentStateNotSaved();

        // groups stay expanded; clicks are handled by the adapter's listener
        sceneListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        sceneListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
    }

    public void noteFragmentStateNotSaved() {
        // ExpandableListView shows groups collapsed by default, so this must be called again after
        // every setItems or the new groups appear closed.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            sceneListView.expandGroup(i);
        }
    }

    private void loadData(String tag) {
        // When offline, no task starts and the base class failure handler is called directly; any
        // cached list was already shown by setupAdapter.
        if (NetworkUtil.isNetworkAvailable(context)) {
            SceneLoadTask task = new SceneLoadTask(tag);
            task.attach(this);
            task.execute(this);
        } else {
            onLoadFailure(this);
        }
    }

    @Override
    public void onCookClick(Cook cook) {
        Intent intent = new Intent(context, SceneTypeListActivity.class);
        // Only sceneId is copied into a fresh Scene, so the next screen receives nothing else from
        // the cook.
        Scene curScene = new Scene();
        curScene.sceneId = cook.sceneId;
        intent.putExtra(SCENE_KEY, curScene);
        startActivityForResult(intent, REQUEST_CODE_SCENE_TYPE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_search) {
            showSearchFragment();
        }
    }

    private void showSearchFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each call adds a new SearchFragment into fragment_container and overwrites this field,
        // so onKeyDown forwards keys to the most recently added one.
        searchFragment = new SearchFragment();
        fragmentTransaction.add(R.id.fragment_container, searchFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_MY_AIM) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(context, MyAimActivity.class);
                startActivity(intent);
            }
        } else if (requestCode == REQUEST_CODE_SCENE_TYPE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
        } else if (requestCode == REQUEST_CODE_TIZHI_ENTRANCE) {
            if (resultCode == RESULT_OK) {
                // The entrance screen is started with HOME_INIT_KEY set, and its OK result comes
                // back as REQUEST_CODE_TIZHI_RETURN, which lands in the reload branch below.
                Intent intent = new Intent(context, TizhiEntranceActivity.class);
                intent.putExtra(HOME_INIT_KEY, true);
                startActivityForResult(intent, REQUEST_CODE_TIZHI_RETURN);
            }
        } else if (requestCode == REQUEST_CODE_TIZHI_RETURN || requestCode == REQUEST_CODE_RELOAD) {
            if (resultCode == RESULT_OK) {
                showLoadingView();
                reloadScenes();

                // Only the first and third flags are forced true; the home and user refresh states
                // are passed back unchanged.
                application.setRefreshState(true, application.homeRefreshState, true, application.userRefreshState);

                if (application.needGreeting) {
                    buildShareText();
                    // Cleared after building, so the greeting text is built once each time the
                    // flag is set.
                    application.needGreeting = false;
                }

            }
        } else if (requestCode == REQUEST_CODE_OTHER) {
            // nothing to do
        } else if (requestCode == REQUEST_CODE_CHILD_CLOSE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
        } else if (requestCode == REQUEST_CODE_PARENT_CLOSE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
            }
        }
    }

    /**
     * Builds a title and a body that uses br tags as line breaks; it returns early with both empty
     * when no current user is loaded.
     */
    public void buildShareText() {
        StringBuilder shareTitle = new StringBuilder();
        StringBuilder shareText = new StringBuilder();
        if (application.currentUser == null) {
            return;
        }
        String name = application.currentUser.name;
        Calendar cal = Calendar.getInstance();
        LunarCalendar2 lunarCalendar = new LunarCalendar2(cal);
        String dateString = lunarCalendar.getTermIndex(cal.getTime());
        // For the name "我自己", the title carries the user's category and the body starts with the
        // term line; for any other name, the title greets the user and the category moves into the
        // body.
        if ("我自己".equals(name)) {
            shareTitle.append("我的体质：")
                    .append(Constant.categoryNames.get(application.currentUser.tizhi));
        } else {
            shareTitle.append("你好，")
                    .append(name);
            shareText.append("我的体质：")
                    .append(Constant.categoryNames.get(application.currentUser.tizhi))
                    .append("<br>");
        }
        // Integer.valueOf throws NumberFormatException if getTermIndex returns a non-numeric
        // string.
        shareText.append("当前节气：")
                .append(LunarCalendar2.getTermName(Integer.valueOf(dateString)))
                .append("<br>");

        // The user's own city takes precedence; the located city from prefs is used only when the
        // user's city is empty, and no region line is added if both are empty.
        if (!TextUtils.isEmpty(application.currentUser.city)) {
            shareText.append("所在地域：").append(application.currentUser.city).append("<br>");
        } else if (!TextUtils.isEmpty(application.userPrefs.getLocatedCity())) {
            shareText.append("所在地域：").append(application.userPrefs.getLocatedCity()).append("<br>");
        }
        shareText.append("<br>点开后面的专题，看看本节气最适合你的各种美味吧～～");
    }

    private void reloadScenes() {
        // Must run before the check below, which reads currentUser as this call leaves it.
        application.loadCurrentUser();
        // Skips loading when no current user could be loaded, and dismisses the loading view
        // shown by the caller.
        if (application.currentUser != null) {
            loadData(LOAD_SCENE);
        } else {
            dimissLoadingView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, PAGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, PAGE_NAME);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // While a visible search fragment exists, every key, Back included, goes to it and true is
        // returned, so the activity's default key handling never runs.
        if (searchFragment != null && searchFragment instanceof SearchFragment && searchFragment.isVisible()) {
            searchFragment.handleKeyDown(keyCode, event);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // Loads the scene list from the server (or the cache when offline) and shows it
    private final class SceneLoadTask extends BaseAsyncTask<SceneListAndSearchActivity, SceneListAndSearchActivity, Pair<String, String>, Integer> {

        /**
         * Fixed at construction and compared in doTask, onTaskProgress and onTaskComplete.
         */
        String loadAction;

        public SceneLoadTask(String tag) {
            loadAction = tag;
        }

        @Override
        public boolean onTaskStart(SceneListAndSearchActivity baseActivity) {
            // The loading view shown here is dismissed in onTaskComplete or onTaskException.
            showLoadingView();
            return super.onTaskStart(baseActivity);
        }

        @Override
        public Integer doTask(SceneListAndSearchActivity... params) throws Exception {
            if (TextUtils.equals(LOAD_SCENE, loadAction)) {
                String result;

                // The network is checked again at run time; if it has dropped since loadData, the
                // cached JSON is published instead.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    result = ApiClient.getInstance(context).getCookroomScenes();
                    // The response is cached before it is parsed, so setupAdapter on a later
                    // launch reads this response even if it does not parse.
                    application.userPrefs.saveCookroomJson(result);
                } else {
                    result = application.userPrefs.getCookroomJson();
                }

                // The JSON is delivered through progress rather than the return value;
                // onTaskProgress parses it, and the Integer result is always 0.
                publishProgress(new Pair<String, String>(SCENE_KEY, result));
            }
            return 0;
        }

        @Override
        public boolean onTaskException(SceneListAndSearchActivity baseActivity, Exception e) {
            dimissLoadingView();
            return super.onTaskException(baseActivity, e);
        }

        @Override
        public boolean onTaskComplete(SceneListAndSearchActivity arg0, Integer arg1) {
            if (TextUtils.equals(LOAD_SCENE, loadAction)) {
                // Relies on onTaskProgress having already set cookroomItems; an empty or null list
                // leaves the adapter's current items on screen.
                if (cookroomItems != null && cookroomItems.size() > 0) {
                    adapter.setItems(cookroomItems);
                    noteFragmentStateNotSaved();
                }
            }
            dimissLoadingView();
            onLoadSuccess();

            // Cleared after opening, so later reloads from onActivityResult don't reopen search.
            if (searchMode) {
                showSearchFragment();
                searchMode = false;
            }
            return super.onTaskComplete(arg0, arg1);
        }

        @Override
        public boolean onTaskProgress(SceneListAndSearchActivity baseActivity, Pair<String, String>... values) {
            // Only the first published pair is read, and its key is not checked; the branch
            // depends on loadAction alone.
            String result = values[0].second;
            if (loadAction.equals(LOAD_SCENE)) {
                if (!TextUtils.isEmpty(result)) {
                    CookroomRoot root = JacksonUtil.getInstance().readValue(result, CookroomRoot.class);
                    if(root != null && root.success){
                        if(root.cookList != null && root.cookList.size() > 0){
                            cookroomItems = root.getCookroomItemList(root.cookList);
                        }
                    }
                } else {
                    // An empty result shows the network error toast and keeps the previous
                    // cookroomItems, which onTaskComplete then re-applies if non-empty.
                    ToastUtil.show(baseActivity, baseActivity.getString(R.string.net_error));
                }
            }
            return true;
        }
    }
}
