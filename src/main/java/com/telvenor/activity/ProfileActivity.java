/*
 * Shows a user's profile header and three paged lists of that user's challenges, discussions and
 * comments, for the user named in the launching intent or else the signed-in user. onCreate builds
 * the list header and the three loaders, then runs LoadProfileTask, which fetches the first page
 * of each list in the background and fills the matching tab bean, count and loader for each
 * response. When the task succeeds the header is bound and the tab view is wired. Switching tabs
 * points the pull-to-refresh list and the adapter at that tab's loader.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.activity.loader.ChallengeLoader;
import com.telvenor.activity.loader.CommentLoader;
import com.telvenor.activity.loader.DiscussLoader;
import com.telvenor.activity.loader.BaseLoader.OnLoadListener;
import com.telvenor.adapter.ProfileListAdapter;
import com.telvenor.bean.BaseTabItemBean;
import com.telvenor.bean.ChallengeTabBean;
import com.telvenor.bean.CommentTabBean;
import com.telvenor.bean.DiscussTabBean;
import com.telvenor.bean.TabCountBean;
import com.telvenor.data.ApiClient;
import com.telvenor.model.BaseRoot;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.plan.CommentModel;
import com.telvenor.model.userdiscuss.ChallengeModel;
import com.telvenor.model.userdiscuss.DiscussModel;
import com.telvenor.model.userprofile.UserProfile;
import com.telvenor.model.userprofile.UserProfileRoot;
import com.telvenor.pulltorefresh.PullToRefreshBase;
import com.telvenor.pulltorefresh.PullToRefreshListView;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.DateUtil;
import com.telvenor.util.DensityUtil2;
import com.telvenor.util.DisplayOptionsUtil;
import com.telvenor.util.PullRefreshUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.view.TabItemView;

public class ProfileActivity extends BaseActivity implements TabItemView.OnTabChangeListener {
    /**
     * Request code for every screen opened from a list item and by startProfile; onActivityResult
     * only reacts to this code.
     */
    public static final int REQUEST_CODE_PROFILE = 1000;
    /**
     * Intent extra holding the tab to select after loading: 0 challenges, 1 discussions, 2
     * comments, the same indices onTabChanged uses.
     */
    public static final String EXTRA_TAB_VIEW_INDEX = "tabViewIndex";
    public static final String EXTRA_LOAD_UID = "load_uid";
    /**
     * Tags that LoadProfileTask pairs with each raw response, so onProgress knows which tab the
     * JSON belongs to.
     */
    public static final String REQUEST_CHALLENGE = "requestChallenge";
    public static final String REQUEST_COMMENT = "requestComment";
    public static final String REQUEST_DISCUSS = "requestDiscuss";
    ImageView avatarView;
    ImageView genderView;
    TextView constitutionView;
    TextView userLevelView;
    TextView zanCountView;
    TextView registerTimeView;
    @BindView(R.id.list_profile)
    PullToRefreshListView listViewProfile;
    /**
     * User whose profile is shown; fixed in onCreate before the loaders are built with it.
     */
    String uid;
    ProfileListAdapter adapter;
    /**
     * Holds the three tab titles and their total counts; the task and the loader callbacks update
     * it, and setupTabs pushes it to the tab view.
     */
    TabCountBean tabCounts;
    /**
     * Bean of the tab currently shown; noteFragmentStateNotSaved hands it to the adapter.
     */
    BaseTabItemBean currentTab;
    ChallengeTabBean challengeTab;
    DiscussTabBean discussTab;
    CommentTabBean commentTab;
    @BindView(R.id.text_title)
    TextView textTitle;
    private TabItemView tabItemView;
    /**
     * Tab selected once loading finishes, read from EXTRA_TAB_VIEW_INDEX.
     */
    private int tabIndex = 0;
    private UserProfile profile;
    private DiscussLoader discussLoader;
    private CommentLoader commentLoader;
    private ChallengeLoader challengeLoader;
    /**
     * Last parsed response, overwritten by whichever of the task or the loader callbacks ran most
     * recently.
     */
    private UserProfileRoot profileRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        // The default 0 selects the challenge tab when the extra is missing.
        tabIndex = getIntent().getIntExtra(EXTRA_TAB_VIEW_INDEX, 0);
        // An empty or missing uid extra falls back to the signed-in user's own profile.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_LOAD_UID))) {
            uid = getIntent().getStringExtra(EXTRA_LOAD_UID);
        } else {
            uid = application.currentUser.uid;
        }
        // Views and loaders must exist before loadProfile, because the task's progress callbacks
        // write into the loaders and the tab counts.
        initViews();
        loadProfile();

    }

    private void initViews() {
        // The header carries the profile views and the tab bar, so it scrolls with the list; its
        // views are looked up on the inflated header rather than the activity layout.
        View headerView = LayoutInflater.from(context).inflate(R.layout.profile_list_view_header, null, false);
        avatarView = ButterKnife.findById(headerView, R.id.imageview_avatar);
        genderView = ButterKnife.findById(headerView, R.id.imageview_gender);
        constitutionView = ButterKnife.findById(headerView, R.id.textview_tizhi);
        userLevelView = ButterKnife.findById(headerView, R.id.textview_user_level);
        zanCountView = ButterKnife.findById(headerView, R.id.textview_has_zan_num);
        registerTimeView = ButterKnife.findById(headerView, R.id.textview_register_time);
        tabItemView = ButterKnife.findById(headerView, R.id.v_tab_item_view);
        tabItemView.setAlwaysHide(true);
        View footerView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null, false);
        listViewProfile.getRefreshableView().addHeaderView(headerView);
        // The footer is an empty layout added below the list rows.
        listViewProfile.getRefreshableView().addFooterView(footerView);
        profile = new UserProfile();
        adapter = new ProfileListAdapter(context, challengeLoader);
        listViewProfile.getRefreshableView().setAdapter(adapter);
        PullRefreshUtil.init(listViewProfile);
        // The initial mode matches the challenge tab (index 0), which only pulls from the end.
        listViewProfile.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listViewProfile.setScrollingWhileRefreshingEnabled(true);
        listViewProfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Header and footer rows report id -1 through the list's header wrapper adapter,
                // so only real data rows open an item.
                if (id >= 0) {
                    Object item = parent.getAdapter().getItem(position);
                    if (item instanceof DiscussModel) {
                        DiscussModel discuss = (DiscussModel) item;
                        // The last argument is the tab index of the item's list, which openItem
                        // passes on to the commodity screen. isValid goes through String.valueOf
                        // before openItem compares it with "1".
                        openItem(String.valueOf(discuss.isValid), discuss.serverId, discuss.cate, 1);
                    } else if (item instanceof CommentModel) {
                        CommentModel comment = (CommentModel) item;
                        openItem(comment.isValid, comment.methodId, comment.methodType, 2);
                    } else if (item instanceof ChallengeModel) {
                        ChallengeModel challenge = (ChallengeModel) item;
                        openItem(challenge.isValid, challenge.methodId, challenge.methodType, 0);
                    }


                }
            }
        });

        // Titles are given in tab order: challenges, discussions, comments.
        tabCounts = new TabCountBean(getString(R.string.profile_challenges), getString(R.string.profile_discussions), getString(R.string.profile_comments));
        tabCounts.showCounts = true;
        discussLoader = new DiscussLoader(context, uid);
        // Load type 1 rebuilds the discussion tab bean and its total count and makes that tab
        // current; load type 2 appends the new page to the adapter.
        discussLoader.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoaded(int loadType) {
                if (loadType == 1) {
                    profileRoot = (UserProfileRoot) discussLoader.getRoot();
                    profile = profileRoot.profile;
                    if (profileRoot != null && profileRoot.isSuccess) {
                        discussTab = new DiscussTabBean();
                        discussTab.type = BaseTabItemBean.TabItemTypeEnum.DISCUSS;
                        discussTab.dataList = profileRoot.userDiscusses;
                        currentTab = discussTab;
                        tabCounts.setDiscussCount(profile.discussTotalCount);
                    }
                    setupTabs();
                    // Re-sends currentTab to the adapter so the rebuilt list is shown.
                    noteFragmentStateNotSaved();
                } else if (loadType == 2) {
                    profileRoot = (UserProfileRoot) discussLoader.getRoot();
                    profile = profileRoot.profile;
                    if (profileRoot != null && profileRoot.isSuccess) {
                        adapter.addDiscusses(profileRoot.userDiscusses);
                    }
                }
            }
        });
        commentLoader = new CommentLoader(context, uid);
        // Same scheme as the discussion loader: type 2 appends comments to the adapter, and type 1
        // replaces the comment tab bean and its count.
        commentLoader.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoaded(int loadType) {
                if (loadType == 2) {
                    profileRoot = (UserProfileRoot) commentLoader.getRoot();
                    profile = profileRoot.profile;
                    if (profileRoot != null && profileRoot.isSuccess) {
                        adapter.addComments(profileRoot.userComments);
                    }
                } else if (loadType == 1) {
                    profileRoot = (UserProfileRoot) commentLoader.getRoot();
                    profile = profileRoot.profile;
                    if (profileRoot != null && profileRoot.isSuccess) {
                        commentTab = new CommentTabBean();
                        commentTab.type = BaseTabItemBean.TabItemTypeEnum.COMMENT;
                        commentTab.dataList = profileRoot.userComments;
                        currentTab = commentTab;
                        tabCounts.setCommentCount(profile.commentTotalCount);
                    }

                    setupTabs();
                    noteFragmentStateNotSaved();
                }
            }
        });
        challengeLoader = new ChallengeLoader(context, uid);
        // Same scheme for challenges: type 1 replaces the challenge tab bean and its count, and
        // type 2 appends to the adapter.
        challengeLoader.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoaded(int loadType) {
                if (loadType == 1) {
                    profileRoot = (UserProfileRoot) challengeLoader.getRoot();
                    profile = profileRoot.profile;
                    if (profileRoot != null && profileRoot.isSuccess) {
                        challengeTab = new ChallengeTabBean();
                        challengeTab.type = BaseTabItemBean.TabItemTypeEnum.CHALLENGE;
                        challengeTab.dataList = profileRoot.userChallenge;
                        currentTab = challengeTab;
                        tabCounts.setChallengeCount(profile.challengeTotalCount);
                    }
                    setupTabs();
                    noteFragmentStateNotSaved();
                } else if (loadType == 2) {
                    profileRoot = (UserProfileRoot) challengeLoader.getRoot();
                    profile = profileRoot.profile;
                    if (profileRoot != null && profileRoot.isSuccess) {
                        adapter.addChallenges(profileRoot.userChallenge);
                    }
                }
            }
        });
    }

    /**
     * Fills the header from profile, then sets up the tabs and selects tabIndex. It runs after
     * LoadProfileTask succeeds, and the tab setup runs even when profile is null.
     */
    private void bindProfile() {
        if (profile != null) {
            textTitle.setText(profile.uname);
            imageLoader.displayImage(profile.headImg, avatarView, DisplayOptionsUtil.getInstance().getOptions(10));
            // Gender "1" shows the male icon; any other value, null included, shows the female
            // icon.
            if (TextUtils.equals("1", profile.gender)) {
                genderView.setBackgroundResource(R.drawable.icon_male_withborder);
            } else {
                genderView.setBackgroundResource(R.drawable.icon_female_withborder);
            }
            constitutionView.setText(profile.tizhi);
            // An empty level description hides the level label. Level "1" shows the label with no
            // icon; any other level adds a heart icon placed 2 dp from the text.
            if (!TextUtils.isEmpty(profile.userLevelDesc)) {
                userLevelView.setVisibility(View.VISIBLE);
                userLevelView.setText(profile.userLevelDesc);
                if (!TextUtils.equals("1", profile.userLevel)) {
                    userLevelView.setCompoundDrawablePadding(DensityUtil2.dip2px(context, 2.0F));
                    userLevelView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_heart_soild), null, null, null);
                } else {
                    userLevelView.setCompoundDrawablePadding(0);
                    userLevelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                userLevelView.setVisibility(View.GONE);
            }
            // Concatenation with "" turns the value into a string for the text view.
            zanCountView.setText(profile.zanCount + "");
            registerTimeView.setText(DateUtil.formatDate(profile.addtime) + "");
        }
        setupTabs();
        tabItemView.setCurrentItem(tabIndex);
    }

    /**
     * Starts a new LoadProfileTask on each call; it is called from onCreate and again after a
     * child screen returns RESULT_OK.
     */
    private void loadProfile() {
        LoadProfileTask task = new LoadProfileTask();
        task.attach(context);
        task.execute();
    }

    @Override
    public void onTabChanged(View view, int index) {
        if (index == 0) {
            listViewProfile.setOnRefreshListener(challengeLoader);
            adapter.setLoader(challengeLoader);
            listViewProfile.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            currentTab = challengeTab;
        } else if (index == 1) {
            listViewProfile.setOnRefreshListener(discussLoader);
            adapter.setLoader(discussLoader);
            listViewProfile.setMode(PullToRefreshBase.Mode.BOTH);
            currentTab = discussTab;
        } else if (index == 2) {
            listViewProfile.setOnRefreshListener(commentLoader);
            adapter.setLoader(commentLoader);
            listViewProfile.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            currentTab = commentTab;
        }
        noteFragmentStateNotSaved();
    }

    /**
     * Opens the detail screen for a list item when isValid is "1" and otherwise shows a toast.
     * Type "40" needs two comma-separated ids in methodId. Type "100" opens the commodity detail
     * with the tab index, and types 21 to 28 open the web page. Any other type is parsed as an int
     * for SymptomMethodActivity. Example: type "25" falls in 21..28 and opens
     * WebViewFudaiDetailActivity.
     */
    public void openItem(String isValid, String methodId, String methodType, int tab) {
        if (TextUtils.equals("1", isValid)) {
            if (TextUtils.equals(methodType, "40")) {
                // With methodId "12,34", ids[0] is "12" and ids[1] is "34".
                String[] ids = methodId.split(",");
                PictureListActivity.startForResult(context, REQUEST_CODE_PROFILE, ids[0], ids[1]);
            } else if (TextUtils.equals(methodType, "100")) {
                CommodityDetailNewActivity.start(this, REQUEST_CODE_PROFILE, methodId, tab);

            } else {
                if (!TextUtils.isEmpty(methodType) && Integer.valueOf(methodType) >= 21&& Integer.valueOf(methodType)<=28) {// method types 21 to 28 open in the web detail page
                    Intent webIntent = new Intent(context, WebViewFudaiDetailActivity.class);
                    MethodModelV3 methodModelV3 = new MethodModelV3();
                    methodModelV3.methodId = methodId;
                    methodModelV3.methodType = methodType;
                    webIntent.putExtra("methodModelV3", methodModelV3);
                    webIntent.putExtra("isFudaiButton", false);
                    // The detail URL is built with the signed-in user's uid, not the uid of the
                    // profile being viewed.
                    webIntent.putExtra("url", ApiClient.getInstance(context).getMethodDetailUrl(application.currentUser.uid, methodId));
                    startActivityForResult(webIntent, REQUEST_CODE_PROFILE);
                } else {
                    SymptomMethodActivity.startFromActivity(this, methodId, Integer.parseInt(methodType), REQUEST_CODE_PROFILE);
                }
            }
        } else {
            ToastUtil.showToast(context, "该条内容详情已删除.");
        }
    }

    /**
     * Opens a user's profile with REQUEST_CODE_PROFILE so the caller receives this screen's
     * result.
     */
    public static void startProfile(Activity activity, String uid) {
        Intent profileIntent = new Intent(activity, ProfileActivity.class);
        profileIntent.putExtra(EXTRA_LOAD_UID, uid);
        activity.startActivityForResult(profileIntent, REQUEST_CODE_PROFILE);
    }

    /**
     * The context must be a FragmentActivity, because it is cast to start the activity for a
     * result.
     */
    public static void startProfileForResult(Context context, int requestCode, String uid) {
        Intent profileIntent = new Intent(context, ProfileActivity.class);
        profileIntent.putExtra(EXTRA_LOAD_UID, uid);
        ((FragmentActivity) context).startActivityForResult(profileIntent, requestCode);

    }

    /**
     * Like startProfileForResult, but also selects the given tab (0 challenges, 1 discussions, 2
     * comments) after loading.
     */
    public static void startProfileWithTab(Context context, int requestCode, String uid, int tabIndex) {
        Intent profileIntent = new Intent(context, ProfileActivity.class);
        profileIntent.putExtra(EXTRA_LOAD_UID, uid);
        profileIntent.putExtra(EXTRA_TAB_VIEW_INDEX, tabIndex);
        ((FragmentActivity) context).startActivityForResult(profileIntent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROFILE) {
            if (resultCode == RESULT_OK) {
                if (TextUtils.equals(uid, application.currentUser.uid)) {
                    onTabChanged(null, tabItemView.getCurrentItem());
                    loadProfile();
                    setResult(RESULT_OK);
                }
            }
        }
    }

    /**
     * Pushes the current counts to the tab view and registers this activity for tab changes; it
     * runs after every first-page load so the counts stay current.
     */
    private void setupTabs() {
        tabItemView.setData(tabCounts);
        tabItemView.setOnTabChangeListener(this);
    }

    /**
     * Hands currentTab to the adapter; the null check covers calls made before initViews has
     * created the adapter.
     */
    public void noteFragmentStateNotSaved() {
        if (adapter != null) {
            adapter.setTabItem(currentTab);
        }
    }

    /**
     * Fetches the first page of each list on a background thread and passes each raw response to
     * onProgress, where parsing and all state updates happen.
     */
    public class LoadProfileTask extends BaseAsyncTask<Context, String, Pair<String, String>, Boolean> {
        /**
         * These values match the type codes passed to getUserProfile in runInBackground: comments
         * 1, challenges 2, discussions 3.
         */
        public static final int TYPE_COMMENT = 1;
        public static final int TYPE_CHALLENGE = 2;
        public static final int TYPE_DISCUSS = 3;

        @Override
        public boolean isReady() {
            return super.isReady();
        }

        @Override
        public boolean onProgress(Context context, Pair<String, String>... progresses) {
            String cate = progresses[0].first;
            String data = progresses[0].second;

            profileRoot = JacksonUtil.getInstance().readValue(data, UserProfileRoot.class);
            if (profileRoot != null && profileRoot.isSuccess) {
                profile = profileRoot.profile;
                if (TextUtils.equals(REQUEST_CHALLENGE, cate)) {
                    challengeTab = new ChallengeTabBean();
                    challengeTab.type = BaseTabItemBean.TabItemTypeEnum.CHALLENGE;
                    challengeTab.dataList = profileRoot.userChallenge;
                    currentTab = challengeTab;
                    tabCounts.setChallengeCount(profile.challengeTotalCount);
                    challengeLoader.setData(profileRoot);
                    challengeLoader.setRoot((BaseRoot) profileRoot);
                } else if (TextUtils.equals(REQUEST_COMMENT, cate)) {
                    commentTab = new CommentTabBean();
                    commentTab.type = BaseTabItemBean.TabItemTypeEnum.COMMENT;
                    commentTab.dataList = profileRoot.userComments;
                    tabCounts.setCommentCount(profile.commentTotalCount);
                    commentLoader.setData(profileRoot);
                    commentLoader.setRoot((BaseRoot) profileRoot);
                } else if (TextUtils.equals(REQUEST_DISCUSS, cate)) {
                    discussTab = new DiscussTabBean();
                    discussTab.type = BaseTabItemBean.TabItemTypeEnum.DISCUSS;
                    discussTab.dataList = profileRoot.userDiscusses;
                    tabCounts.setDiscussCount(profile.discussTotalCount);
                    discussLoader.setData(profileRoot);
                    discussLoader.setRoot((BaseRoot) profileRoot);
                }
            }
            return super.onProgress(context, progresses);
        }

        @Override
        public Boolean runInBackground(String... params) throws Exception {
            // Each list is requested with the arguments "0" and "10", one request after another.
            // The responses are published in the order challenges, comments, discussions.
            String data = ApiClient.getInstance(ProfileActivity.this.context).getUserProfile(uid, "0", "10", 2);
            publishProgress(new Pair<String, String>(REQUEST_CHALLENGE, data));
            data = ApiClient.getInstance(ProfileActivity.this.context).getUserProfile(uid, "0", "10", 1);
            publishProgress(new Pair<String, String>(REQUEST_COMMENT, data));
            data = ApiClient.getInstance(ProfileActivity.this.context).getUserProfile(uid, "0", "10", 3);
            publishProgress(new Pair<String, String>(REQUEST_DISCUSS, data));
            return true;
        }

        @Override
        public boolean onSuccess(Context context, Boolean result) {
            bindProfile();
            noteFragmentStateNotSaved();
            dimissLoadingView();
            return super.onSuccess(context, result);
        }

        @Override
        public boolean onFailure(Context context, Exception e) {
            dimissLoadingView();
            onLoadFailure(ProfileActivity.this);
            return super.onFailure(context, e);
        }


    }
}
