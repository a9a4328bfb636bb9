/*
 * Runs a step-by-step questionnaire and turns the answers into a saved test result for either the
 * current user or a relation. The question list is shown as a single expanded group whose children
 * are the questions, and only the question at currentIndex, plus any already answered, shows its
 * radio options. Each check in a radio group stores a level in answers and advances currentIndex,
 * which drives the progress bar, the list position and the enabling of the submit button.
 * Submitting computes an ExamResult with TizhiUtil, stores a User_Tizhi row, updates the user or
 * relation, then opens TizhiActivity after a delay posted through messageHandler.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.Constant;
import com.telvenor.ObserverManager;
import com.telvenor.R;
import com.telvenor.storage.AppPreferences;
import com.telvenor.manager.HabitsManager;
import com.telvenor.fragement.MessageDialogFragment3;
import com.telvenor.model.User_Relation;
import com.telvenor.model.User_Tizhi;
import com.telvenor.model.tizhi.ExamResult;
import com.telvenor.model.tizhi.Question;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.TizhiUtil;
import com.telvenor.view.PinnedHeaderListView;
import com.telvenor.viewholder.TestItemHolder;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 测试 页面
 */
public class TestListActivity extends BaseActivity {
    /**
     * What messageHandler handles to open the result screen; it is sent with a 1500 ms delay after
     * a successful submit.
     */
    private static final int MSG_START_ACTIVITY = 1001;
    /**
     * Marker level that getChildView treats as unanswered; it is never used as a radio child
     * index.
     */
    public static final int NO_ANSWER = 1000;
    /**
     * Stored answer levels; each equals the index of its radio button inside the option group, so
     * getChildView can check the saved answer with getChildAt(level).
     */
    public static final int ANSWER_LEVEL_0 = 0;
    public static final int ANSWER_LEVEL_1 = 1;
    public static final int ANSWER_LEVEL_2 = 2;
    public static final int ANSWER_LEVEL_3 = 3;
    public static final int ANSWER_LEVEL_4 = 4;
    public static final int MSG_RETRY = 1002;
    public static final String EXTRA_QUIT = "quit";
    private static final String LOG_TAG = LogUtil.makeLogTag(TestListActivity.class);
    private static final String pageName = "测试页面";

    Intent homeIntent;
    Intent profileIntent;
    boolean homeInit;
    boolean profileInit;

    private SeekBar progressBar;
    Button submitButton;
    PinnedHeaderListView listView = null;
    /**
     * Starts as a copy of Constant.tizhiList so the gender-specific question appended in onCreate
     * does not change the shared list.
     */
    ArrayList<Question> questions;
    /**
     * Maps a question id to its chosen level; its size decides whether the back key asks for
     * confirmation.
     */
    HashMap<String, Integer> answers;
    String gender;
    /**
     * Position of the first question not yet answered in order, which also equals how many
     * questions have been answered in sequence; it runs from 0 up to questions.size().
     */
    int currentIndex = 0;
    MessageDialogFragment3 quitDialog;
    View headerView;
    View footerView;
    View pinnedHeaderView;
    int colorWhite1;
    int colorWhite3;
    int colorWhite4;
    int colorAnswered;
    int colorBlack2;
    int colorUnanswered;
    /**
     * Set during submit when the subject had no earlier result (empty or "N"); both flags are
     * passed on to TizhiActivity.
     */
    boolean isNewComer;
    boolean isNewFirComer ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtil.onActivityCreate(this);
        setFinishScrollLeft(false);
        homeIntent = getIntent();
        if (homeIntent != null) {
            homeInit = homeIntent.getBooleanExtra("home_init", false);
        } else {
            homeInit = false;
        }
        profileIntent = getIntent();
        if (profileIntent != null) {
            profileInit = profileIntent.getBooleanExtra("profile_init", false);
        } else {
            profileInit = false;
        }
        setContentView(R.layout.activity_test);
        // The questions must be ready before the progress bar and adapter are set up, because both
        // read questions.size().
        questions = new ArrayList<>(Constant.tizhiList);
        answers = new HashMap<>();
        Resources res = context.getResources();
        colorWhite1 = res.getColor(R.color.white_1);
        colorWhite3 = res.getColor(R.color.white_3);
        colorWhite4 = res.getColor(R.color.white_4);
        colorAnswered = res.getColor(R.color.gray_4);
        colorBlack2 = res.getColor(R.color.black_2);
        colorUnanswered = res.getColor(R.color.gray_4);

        // With no rid the test is for the current user, otherwise for the relation; the gender
        // chosen here adds one extra question and is later passed to TizhiUtil.
        gender = "1";
        if (TextUtils.isEmpty(rid)) {
            gender = application.currentUser.gender;
        } else {
            gender = relation.gender;
        }
        // Gender "1" appends question id "46" and gender "2" appends id "45", so the total is one
        // more than Constant.tizhiList for those genders and unchanged for any other value.
        if (gender.equals("1")) {
            questions.add(new Question("你的阴囊部位潮湿吗？",
                    "46", "阴囊皮肤表面无任何变化，却出现多汗，潮湿或发凉等异常感觉。", ""));
        } else if (gender.equals("2")) {
            questions.add(new Question("你带下色黄（白带颜色发黄）吗？", "45", "", ""));
        }
        progressBar = (SeekBar) findViewById(R.id.seekbar_progress_test);
        // The maximum is the full question count, so after the last answer currentIndex equals the
        // maximum and the bar is full.
        progressBar.setMax(questions.size());
        progressBar.setProgress(0);
        listView = (PinnedHeaderListView) findViewById(R.id.list_test);
        headerView = getLayoutInflater().inflate(R.layout.list_header_test, null);
        listView.addHeaderView(headerView);
        footerView = getLayoutInflater().inflate(R.layout.list_footer_test, null);
        listView.addFooterView(footerView);
        pinnedHeaderView = getLayoutInflater().inflate(R.layout.list_header_test_pinned,
                listView, false);
        TextView quit = (TextView) pinnedHeaderView.findViewById(R.id.text_quit);
        quit.setOnClickListener(this);
        listView.setPinnedHeader(pinnedHeaderView);
        listView.setGroupIndicator(null);
        // Returning true while the group is expanded consumes the click, so the single group
        // cannot be collapsed; while collapsed it returns false and the default handling expands
        // it.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return parent.isGroupExpanded(groupPosition);
            }
        });
        listView.setPinnedHeaderClickListener(R.id.text_quit, this);
        listView.setAdapter(new QuestionAdapter());
        // The adapter has exactly one group, which is expanded at once so the questions show as
        // its children.
        listView.expandGroup(0);
        submitButton = (Button) footerView.findViewById(R.id.btn_submit);
        // Stays disabled until getChildView sees that every question has been answered.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);

    }

    /**
     * Builds and shows the confirmation dialog with EXTRA_QUIT set in its arguments; OnActionTaken
     * closes the screen when that flag comes back true.
     */
    public void noteFragmentStateNotSaved() {
        quitDialog = new MessageDialogFragment3();
        Bundle data = new Bundle();
        data.putBoolean(EXTRA_QUIT, true);
        quitDialog.setArguments(data);
        quitDialog.title = getString(R.string.huofartest);
        quitDialog.message = getString(R.string.confirmquit);
        quitDialog.confirmText = getString(R.string.giveup);
        quitDialog.cancelText = getString(R.string.continuetest);
        quitDialog.show(getSupportFragmentManager(), MessageDialogFragment3.TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press with at least one answer shows the quit dialog; with no
        // answers the normal back handling in super applies.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && answers.size() > 0) {
            // super.onKeyDown is not reached in this branch, so the default back handling does not
            // run and the dialog decides whether to leave.
            OnQuit(null);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void OnQuit(View v) {
        noteFragmentStateNotSaved();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_quit:
            case R.id.btn_exit_test:
                OnQuit(v);
                break;
            // Submit shows the loading view, which is hidden either on a database error below or
            // by messageHandler just before the result screen opens.
            case R.id.btn_submit:
                showLoadingView();
                if (TextUtils.isEmpty(rid)) {

                    // An empty result or "N" counts as a first test for the current user: it sets
                    // isNewComer, initialises InsistSyncUtil and requests a refresh through
                    // setRefreshState.
                    if (TextUtils.isEmpty(application.currentUser.tizhi) || TextUtils.equals(application.currentUser.tizhi,
                            "N")) {
                        InsistSyncUtil.init(context);
                        isNewComer = true;
                        application.setRefreshState(true, true, true, true);
                        com.umeng.analytics.MobclickAgent.onEvent(context, "SUBMIT_TEST", "new_comer完成自己第一次测试");
                    } else {
                        com.umeng.analytics.MobclickAgent.onEvent(context, "SUBMIT_TEST", "OLD_comer完成自己测试");
                    }
                } else {


                    // Same first-test check for the relation; it sets isNewFirComer and requests a
                    // refresh but does not touch InsistSyncUtil.
                    if (TextUtils.isEmpty(relation.tizhi) || TextUtils.equals(relation.tizhi,
                            "N")) {
                        isNewFirComer = true;
                        application.setRefreshState(true, true, true, true);
                        com.umeng.analytics.MobclickAgent.onEvent(context, "SUBMIT_TEST", "new_comer完成管理朋友第一次测试");
                    } else {
                        com.umeng.analytics.MobclickAgent.onEvent(context, "SUBMIT_TEST", "OLD_comer完成管理朋友测试");
                    }
                }

                // TizhiUtil computes the result from the answer map and gender; examResult feeds
                // both the stored row and the description sent to the next screen.
                TizhiUtil tizhiUtil = new TizhiUtil(answers, gender);
                ExamResult examResult = tizhiUtil.results;
                User_Tizhi userTizhi = buildUserTizhi(examResult);
                try {
                    // The id is a random number from 107 to 1106; up to five more draws are made
                    // while tizhiDao reports it as taken, and the last draw is used either way.
                    String id = String.valueOf(107 +
                            (int) (Math.random() * 1000));
                    int i = 0;
                    while (application.tizhiDao.idExists(id) && i < 5) {
                        id = String.valueOf(107 + (int) (Math.random() * 1000));
                        i++;
                    }
                    userTizhi.id = id;
                    if (TextUtils.isEmpty(rid)) {
                        userTizhi.uid = application.currentUser.uid;
                        // A rid of "-1" marks a result that belongs to the user and not to a
                        // relation.
                        userTizhi.rid = "-1";
                        userTizhi.has_local_change = "1";
                        application.tizhiDao.create(userTizhi);
                        application.currentUser.tizhi = tizhiUtil.results.tizhi;
                        application.currentUser.has_local_change = "1";
                        // With no beloved relation, the user's beloved field is set to "1" before
                        // the user row is saved.
                        if (application.belovedRelation == null) {
                            application.currentUser.beloved = "1";
                        }
                        application.currentUser.tizhi_source = 1;
                        application.userDao.update(application.currentUser);
                        // Observers are told about the change only in the self branch; the
                        // relation branch just updates relationDao.
                        ObserverManager.getInstance().notifyDataChanged(
                                false, false, true, false);
                    } else {
                        userTizhi.uid = application.currentUser.uid;
                        userTizhi.rid = rid;
                        userTizhi.has_local_change = "1";
                        application.tizhiDao.create(userTizhi);
                        relation.tizhi = tizhiUtil.results.tizhi;
                        relation.has_local_change = "1";
                        relation.tizhi_source = 1;
                        application.relationDao.update(relation);
                    }
                } catch (SQLException e) {
                    // On a database error the loading view is hidden and the switch is left, so no
                    // result is set and the next screen is not opened.
                    LogUtil.e(LOG_TAG, e.getLocalizedMessage());
                    dimissLoadingView();
                    break;
                }
                // RESULT_OK is only set after the row was stored; quitting through the dialog sets
                // RESULT_CANCELED instead.
                setResult(RESULT_OK);
                Intent intent = new Intent(this, TizhiActivity.class);
                if (TextUtils.isEmpty(rid)) {
                    intent.putExtra("name", application.currentUser.name);
                    intent.putExtra("tizhiSource", application.currentUser.tizhi_source);
                    // Only the user's own result starts the upload, after the user data was marked
                    // changed.
                    syncAndUpload();
                } else {
                    intent.putExtra("name", relation.name);
                    intent.putExtra("tizhiSource", relation.tizhi_source);
                }
                intent.putExtra("isNewComer",isNewComer);
                intent.putExtra("isNewFirComer", isNewFirComer);

                intent.putExtra("tizhiDesc", examResult.description);
                intent.putExtra("bundleKey", userTizhi);
                intent.putExtra("home_init", homeInit);
                intent.putExtra("profile_init", profileInit);
                // The result screen is opened through the handler after 1500 ms while the loading
                // view stays up; the handler then finishes this activity.
                Message message = new Message();
                message.what = MSG_START_ACTIVITY;
                message.obj = intent;
                messageHandler.sendMessageDelayed(message, 1500);
                // 首次完成测试上传测试
                if (isNewComer) {
                    InsistSyncUtil.sync(context, application.currentUser.uid);
                    if (!AppPreferences.getInstance(context).isInsistInitialized()){
                        String nowTime = String.valueOf(System.currentTimeMillis());
                        InsistSyncUtil.saveStartTime(context, application.currentUser.uid, Long.parseLong(nowTime));
                        AppPreferences.getInstance(context).setInsistInitialized(true);
                        List<User_Relation> mList = application.relations;
                        // A null or empty relation list also records the same time as the
                        // no-relation start time.
                        if (mList == null || mList.size()<=0){
                            InsistSyncUtil.saveNoRelationStartTime(context, application.currentUser.uid, Long.parseLong(nowTime));
                        }

                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Marks the user data as changed, reloads HabitsManager for the user (rid "-1") and starts
     * UploadService with the "postUserData" action.
     */
    public void syncAndUpload() {
        application.userPrefs.setUserDataChanged(true);
        HabitsManager.getInstance().clear();
        HabitsManager.getInstance().load(application.currentUser.uid, "-1");
        Intent intent = new Intent(this, UploadService.class);
        intent.putExtra("upload", "postUserData");
        context.startService(intent);
    }
    /**
     * Fills a new User_Tizhi from the ExamResult; id, uid and rid are set by the caller after this
     * returns.
     */
    private User_Tizhi buildUserTizhi(ExamResult result) {
        User_Tizhi userTizhi = new User_Tizhi();
        // Locale.ENGLISH keeps the digits of the stored time Latin whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        userTizhi.add_time = sdf.format(new Date());
        userTizhi.has_local_change = "1";
        userTizhi.tizhi = result.tizhi;
        userTizhi.age = "0";
        userTizhi.gender = String.valueOf(result.gender);
        userTizhi.total_score = "0";
        userTizhi.yxzhiliao = "";
        userTizhi.zuhe = "";
        userTizhi.jianyou = AnalyticsUtil.join(result.jianyou, ",");
        userTizhi.qingxiang = AnalyticsUtil.join(result.qingxiang, ",");
        StringBuilder builder = new StringBuilder();
        String comma = "";
        // Joins testScore as "key:score" pairs separated by commas; the comma variable is empty
        // before the first pair, so there is no leading separator.
        for (String key : result.testScore.keySet()) {
            builder.append(comma);
            builder.append(key + ":" + String.valueOf(result.testScore.get(key)));
            comma = ",";
        }
        userTizhi.detail_score = builder.toString();
        // The builder is emptied and the separator reset so the answer string starts fresh.
        builder.delete(0, builder.length());
        comma = "";
        // Answers are written as "questionId:level", for example {"3":0, "7":4} gives "3:0,7:4" or
        // "7:4,3:0", since HashMap iteration order is not fixed.
        for (String key : answers.keySet()) {
            builder.append(comma);
            builder.append(key + ":" + String.valueOf(answers.get(key)));
            comma = ",";
        }
        userTizhi.detail = builder.toString();
        return userTizhi;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtil.onPageEnd(this, pageName);
    }

    /**
     * Callback from the quit dialog; the screen closes only for the dialog's tag and when the
     * returned bundle has EXTRA_QUIT true.
     */
    @Override
    public void OnActionTaken(Bundle extra, String tag) {
        super.OnActionTaken(extra, tag);
        if (TextUtils.equals(tag, MessageDialogFragment3.TAG)) {
            if (extra.getBoolean(EXTRA_QUIT, false)) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Adapter for one group whose children are the questions; it also listens to every row's radio
     * group so a check updates answers and currentIndex.
     */
    public class QuestionAdapter extends BaseExpandableListAdapter implements
            RadioGroup.OnCheckedChangeListener, PinnedHeaderListView.PinnedHeaderAdapter {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A checkedId of -1 means the group was cleared, which is ignored.
            if (checkedId != -1) {
                Integer position = (Integer) group.getTag();
                // The tag holds the row's question position; changes on rows after currentIndex
                // are ignored, while earlier rows can change their stored level without moving
                // currentIndex.
                if (position != null && position <= currentIndex) {
                    Question q = questions.get(position);
                    if (checkedId == R.id.radio1) {
                        answers.put(q.id, ANSWER_LEVEL_0);
                    } else if (checkedId == R.id.radio2) {
                        answers.put(q.id, ANSWER_LEVEL_1);
                    } else if (checkedId == R.id.radio3) {
                        answers.put(q.id, ANSWER_LEVEL_2);
                    } else if (checkedId == R.id.radio4) {
                        answers.put(q.id, ANSWER_LEVEL_3);
                    } else if (checkedId == R.id.radio5) {
                        answers.put(q.id, ANSWER_LEVEL_4);
                    }
                    // Only answering the current question advances it; for example answering
                    // question 0 moves currentIndex to 1, sets progress to 1 and selects position
                    // 1, while answering question 2 moves it to 3 and selects position 4.
                    if (position == currentIndex &&
                            currentIndex < listView.getCount()) {
                        currentIndex++;
                        // Rebinding the rows shows the next question's options and, once
                        // currentIndex reaches the question count, lets getChildView enable
                        // submit.
                        notifyDataSetChanged();
                        progressBar.setProgress(currentIndex);
                        if (currentIndex > 1) {
                            listView.setSelection(currentIndex + 1);
                        } else {
                            listView.setSelection(currentIndex);
                        }
                    }
                }
            }
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            TestItemHolder holder;
            // A fresh row is inflated unless every check here passes; tag_first records the child
            // position the row was built for and tag_second keeps its holder.
            if (convertView == null || convertView.getTag() == null ||
                    (Integer)convertView.getTag(R.id.tag_first) != childPosition) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_test, null);
                holder = new TestItemHolder(convertView, context);
                holder.radioGroup.setOnCheckedChangeListener(this);
                convertView.setTag(R.id.tag_first, childPosition);
                convertView.setTag(R.id.tag_second, holder);
            } else {
                holder = (TestItemHolder) convertView.getTag(R.id.tag_second);
            }
            Question entry = questions.get(childPosition);
            // Titles of 19 or more characters use the smaller textSize15 dimension, shorter ones
            // textSize17.
            if (entry.title.length() >= 19) {

                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize15));

            } else {
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.textSize17));
            }
            holder.titleText.setText(entry.title);
            // Options start hidden and are shown only for the current question or one that has a
            // stored answer.
            holder.setOptionsVisibility(View.GONE);
            // The tag must be set before the saved answer is checked below, since that check fires
            // onCheckedChanged, which reads this tag.
            holder.radioGroup.setTag(childPosition);
            if (Constant.tagList.contains(entry.id)) {
                holder.showSpecialOptions(convertView);
            } else {
                holder.showNormalOptions(convertView);
            }
            // Answered and later questions use their own colours; only the current one is bold and
            // black.
            if (childPosition < currentIndex) {
                holder.titleText.setTextColor(colorAnswered);
            } else if (childPosition == currentIndex) {
                holder.setOptionsVisibility(View.VISIBLE);
                holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
                holder.titleText.setTextColor(colorBlack2);
            } else {
                holder.titleText.setTextColor(colorUnanswered);
            }
            // Re-checking the stored button keeps the answer visible when a row is rebuilt; the
            // level is used directly as the radio child index.
            if (answers.containsKey(entry.id) && answers.get(entry.id) != NO_ANSWER) {
                holder.setOptionsVisibility(View.VISIBLE);
                RadioButton radioButton = (RadioButton) holder.radioGroup.getChildAt(answers.get(entry.id)
                );
                radioButton.setChecked(true);
            }
            // Submit turns on once currentIndex equals the number of questions, meaning every
            // question was answered in order.
            if (currentIndex == getChildrenCount(0)) {
                submitButton.setEnabled(true);
            }
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return questions.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        /**
         * There is always one group, so every group lookup returns the same fixed values.
         */
        @Override
        public int getGroupCount() {
            return 1;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * The single group row reuses the pinned header layout and cannot take focus or clicks
         * itself, leaving click handling to its quit text.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_header_test_pinned,
                        null);
                convertView.setFocusable(false);
                convertView.setClickable(false);
                convertView.setFocusableInTouchMode(false);
            }
            // The quit listener is set again on every bind, so a reused row always opens the quit
            // dialog.
            View quit = convertView.findViewById(R.id.text_quit);
            quit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnQuit(v);
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * The pinned header state is always 0 and configurePinnedHeader does nothing, so the
         * header view is shown as inflated.
         */
        @Override
        public int getPinnedState(int headerViewsCount, int firstVisiblePosition) {
            return 0;
        }

        @Override
        public void configurePinnedHeader(View header, int headerViewsCount, int pinnedState,
                                          int firstVisiblePosition) {

        }
    }

    /**
     * The Handler is created with the looper of the thread that builds the activity, so the result
     * screen is started there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Hides the loading view, opens TizhiActivity with the prepared intent and closes this
            // screen so back does not return to the test.
            if (msg.what == MSG_START_ACTIVITY) {
                dimissLoadingView();
                Intent intent = (Intent) msg.obj;
                startActivity(intent);
                finish();
            }
        }
    };
}
