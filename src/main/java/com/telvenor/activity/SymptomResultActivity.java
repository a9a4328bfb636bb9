/*
 * Shows the result page for one symptom, received through the intent, as an expandable list with a
 * header view and a footer. On creation it asks the server whether new feedback exists and builds
 * the result model from local storage; when no local model can be built it submits the test detail
 * through SaveSymptomTask, whose completion calls loadSymptomData again so the list is populated.
 * Taps on the header, the method items and the footer open the retest screen, a method detail page
 * or a PopWindowNote dialog. Dialog buttons return through OnActionTaken, which handles sharing,
 * evaluation and plan completion. The flags hasTestDetail and isCycleOver, set during loading,
 * decide what the header, the footer and several close-the-page checks do.
 */
package com.telvenor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.absmethod.SymptomResult.SymptomResultListener;
import com.telvenor.absmethod.SymptomResult.TaskFooterButtonType;
import com.telvenor.adapter.SymptomResultAdapter;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.PopWindowNote;
import com.telvenor.fragement.PopWindowNote.ButtonType;
import com.telvenor.fragement.PopWindowNote.DialogType;
import com.telvenor.model.AddButtonCallBackReturn;
import com.telvenor.model.Symptom_Feed_Back;
import com.telvenor.model.UserMethodSymptomKey;
import com.telvenor.model.UserTaskLogModel;
import com.telvenor.model.dataenum.SymptomResultType;
import com.telvenor.model.symptomdata.Symptom;
import com.telvenor.model.symptomdata.UserMethod;
import com.telvenor.model.symptomdata.UserSymptomResult;
import com.telvenor.model.symptomdata.UserSymptomResultModel;
import com.telvenor.data.ApiClient;
import com.telvenor.service.UserSymptomResultService;
import com.telvenor.service.UserTaskLogService;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.FoodUrlBuilder;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.ShareHelper;
import com.telvenor.view.FixedExpandListView;
import com.telvenor.view.SymptomHeaderView;
import com.telvenor.view.SymptomHeaderView.SymptomButtonType;
import com.telvenor.viewholder.FooterViewHolder;
import com.telvenor.viewholder.MethodViewHolder;
import com.telvenor.widget.HFButton;

/**
 * 症状测试结果页面
 */

public class SymptomResultActivity extends BaseActivity implements
        View.OnClickListener, SymptomResultListener,
        ActionDialogFragment.ActionListener, ShareHelper.ShareCallback,
        SymptomHeaderView.SymptomHeaderListener, MethodViewHolder.MethodItemListener,
        FooterViewHolder.FooterListener {

    /**
     * Intent extra key read in onCreate for the incoming Symptom, and in onActivityResult for the
     * test detail string returned by the retest screen.
     */
    public static final String BUNDLE_KEY = "bundleKey";
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches on them to either
     * resubmit the test or refresh the task log.
     */
    private static final int REQUEST_SYMPTOM_TEST = 1000;// 重做症状测试
    private static final int REQUEST_METHOD_DETAIL = 1001;// 方法详情
    private static final String PAGE_NAME = "症状测试结果页";
    /**
     * Holds the note dialog shown most recently. Every show replaces this reference, and
     * OnActionTaken dismisses through it, so it must point at the dialog whose button was pressed.
     */
    PopWindowNote popWindow;
    private static final String TAG = LogUtil.getTag(SymptomResultActivity.class);

    /**
     * Header and footer rows are added to this list before the group rows, so adapter group
     * positions differ from raw list positions.
     */
    FixedExpandListView resultList;// 症状测试结果页面数据显示主要列表
    HFButton feedbackButton;// 症状反馈按钮
    SymptomHeaderView headerView;
    // 判断症状是否做过 改善
    boolean hasTestDetail;
    // 一个改善周期是否完成
    boolean isCycleOver;

    SymptomResultAdapter adapter;// 症状数据适配器
    /**
     * Read from the intent before initViews, because the title, every service lookup and every
     * analytics event use its name and id.
     */
    Symptom symptom;// 当前受症状信息
    UserSymptomResultModel symptomResultModel;// 用户症状结果页数据
    UserTaskLogModel taskLogModel;// 当前症状任务总结数据

    Context activityContext;

    /**
     * Created once in initViews, then rebound with the current flags on every populateList call.
     */
    FooterViewHolder footerHolder;

    /**
     * Group position of the one plan-method group that populateList expands. It is set only when a
     * test detail exists, and stays 0 otherwise.
     */
    int planMethodGroupIndex;// 改善计划的index 位置
    /**
     * Starts from the stored user preference, so the added-to-home note appears at most once
     * across launches, not once per page.
     */
    boolean noteShown = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: symptom must be set before initViews uses its name. The footer must
        // exist before loadSymptomData can call populateList, which binds it.
        super.onCreate(savedInstanceState);
        activityContext = this;
        symptom = (Symptom) getIntent().getSerializableExtra(
                BUNDLE_KEY);
        setContentView(R.layout.activity_symptomresult);
        // Copied into a field so the scroll listener can check it on every scroll callback without
        // reading preferences again.
        noteShown = application.userPrefs.isNoteShown();
        initViews();
        // The feedback check runs on its own task and only changes the feedback button, so it does
        // not depend on the symptom data loading after it.
        loadFeedback();
        loadSymptomData();
    }

    /**
     * 初始化页面标题头、底部footer、主界面
     *
     */
    private void initViews() {
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        // The right-hand title button is hidden; this page shows only the title text and the left
        // button handled in onClick.
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        textTitle.setText(symptom.name);
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        resultList = (FixedExpandListView) findViewById(R.id.symptom_result_list);
        feedbackButton = (HFButton) findViewById(R.id.feedback_button);

        // Inflated with no parent, so the footer's root layout params are not applied until the
        // list adds it.
        View footerView = LayoutInflater.from(activityContext).inflate(
                R.layout.list_footer_symptom_result, null);
        footerHolder = new FooterViewHolder(footerView, this);
        footerView.setTag(footerHolder);
        // The footer is attached here, before populateList first sets an adapter.
        resultList.addFooterView(footerView);
    }

    /**
     * Runs each time loadSymptomData finds a local model, including after a resubmitted test. The
     * header view and the adapter are therefore created only on the first call, and later calls
     * rebind or update them in place.
     */
    private void populateList() {
        if (headerView == null) {
            headerView = new SymptomHeaderView(this, this);
            resultList.addHeaderView(headerView);
        }

        // Header and footer are rebound with the current hasTestDetail and isCycleOver on every
        // call, so a retest that changes these flags changes the buttons they show.
        footerHolder.bind(hasTestDetail, symptom, isCycleOver);
        headerView.bind(symptomResultModel, hasTestDetail, symptom,
                isCycleOver);

        // The first call builds the adapter with the symptom name and both listener roles of this
        // activity. Later calls only push the new model, task log and plan index.
        if (adapter == null) {
            adapter = new SymptomResultAdapter(hasTestDetail, symptomResultModel,
                    taskLogModel, activityContext, symptom.name, planMethodGroupIndex, this, this);
            resultList.setAdapter(adapter);
        } else {
            // Updating in place keeps the list's existing adapter rather than setting a new one.
            adapter.update(hasTestDetail, symptomResultModel, taskLogModel,
                    planMethodGroupIndex, this);

        }
        // 展开分类列表
        int groupCount = adapter.getGroupCount();
        // Common-method, habit and plan-intro groups are always expanded, and only the one
        // plan-method group at planMethodGroupIndex is expanded. Task-log groups and other
        // plan-method groups stay collapsed. For example, with group types [PLAN_INTRO,
        // PLAN_METHOD, PLAN_METHOD] and planMethodGroupIndex 2, groups 0 and 2 open and group 1
        // stays closed.
        for (int i = 0; i < groupCount; i++) {
            SymptomResultType type = adapter.groupTypes.get(i);
            if (type == SymptomResultType.SYMPTOM_TYPE_COMMON_METHOD) {
                resultList.expandGroup(i);
            } else if (type == SymptomResultType.SYMPTOM_TYPE_HABIT) {
                resultList.expandGroup(i);
            } else if (type == SymptomResultType.SYMPTOM_TYPE_PLAN_INTRO) {
                resultList.expandGroup(i);
            } else if (type == SymptomResultType.SYMPTOM_TYPE_PLAN_METHOD &&
                    planMethodGroupIndex == i) {
                resultList.expandGroup(i);
            }

        }

      // A plan-method child opens its detail page together with the user's stored symptom result.
      // A common-method child opens it with a null result. Children of other group types do
      // nothing.
      resultList.setOnChildClickListener(new OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                int groupPosition, int childPosition, long id) {
          SymptomResultType type = adapter.groupTypes.get(groupPosition);
          if (type == SymptomResultType.SYMPTOM_TYPE_PLAN_METHOD) {
            UserSymptomResult usrModel =
                UserSymptomResultService.getInstance().getResult(
                    application.currentUser.uid, symptom.id);
            UserMethod userMethod =
                adapter.childMethods.get(groupPosition).get(childPosition);
            openMethodDetail(symptomResultModel.symptomType.symptomTypeId, usrModel,
                userMethod);
          } else if (type == SymptomResultType.SYMPTOM_TYPE_COMMON_METHOD) {
            // Common methods are taken by child position from the model's userMethodDatas,
            // converted to an array. The item opened therefore follows that collection's iteration
            // order, and there is one such list regardless of group position.
            UserMethod userMethod =
                (UserMethod) symptomResultModel.userMethodDatas.toArray()[childPosition];
            openMethodDetail(symptomResultModel.symptomType.symptomTypeId, null,
                userMethod);
          }
          // Returning false leaves the list's default child-click handling in place.
          return false;
        }
			});
			
			// Group-header taps are consumed for every type except plan-method and task-log
			// groups. Those two are the only groups a tap can collapse or expand; the groups
			// expanded above stay open.
			resultList.setOnGroupClickListener(new OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					SymptomResultType type = adapter.groupTypes
							.get(groupPosition);
					if (type == SymptomResultType.SYMPTOM_TYPE_PLAN_METHOD
							|| type == SymptomResultType.SYMPTOM_TYPE_TASK_LOG) {
						return false;
					} else {
						return true;
					}
				}
			});
			// The one-time note is wired only when a test detail exists, so a page without a
			// stored test never shows it.
			if (hasTestDetail) {
				resultList.setOnScrollListener(new OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// The single header view sits at list position 0, so a first visible
						// position of 1 means the header has just scrolled out of view.
						if (firstVisibleItem == 1 && !noteShown) {
							// The flag is set and persisted before anything else, so the many
							// onScroll callbacks that follow do not show the note again.
							noteShown = true;
							popWindow = PopWindowNote.createAddedToHome();
							popWindow.show(getSupportFragmentManager(),
									PopWindowNote.TAG);
							application.userPrefs.setNoteShown(true);
						}
					}
				});
			}

		}


  /**
   * 加载本地症状结果数据，本地没有时提交测试结果
   */
  private void loadSymptomData() {
    // The stored local result decides both flags. hasTestDetail is true only when a result exists
    // and its test detail is non-empty.
    UserSymptomResult result =
        UserSymptomResultService.getInstance().getResult(application.currentUser.uid,
            symptom.id);
    if (result != null && !TextUtils.isEmpty(result.symptomTypeTestDetail)) {
      hasTestDetail = true;
      // isCycleOver is recomputed only in this branch. When no detail exists it keeps its previous
      // value, which starts as false.
      isCycleOver = FoodUrlBuilder.isCycleOver(symptom.id, application.currentUser.uid);
    } else {
      hasTestDetail = false;
    }
    // 从本地数据拼接
    symptomResultModel =
        FoodUrlBuilder.buildSymptomResultModel(String.valueOf(symptom.id),
            application.currentUser.uid);
    // A null model means nothing local can be shown yet. The stored test detail, or an empty
    // string, is submitted, and the task calls this method again when it completes.
    if (symptomResultModel == null) {

      String testDetail = "";
      if (result != null && !TextUtils.isEmpty(result.symptomTypeTestDetail)) {
        testDetail = result.symptomTypeTestDetail;
      }
      submitSymptomResult(symptom, testDetail);
    } else {
      if (hasTestDetail) {
        // result is non-null here, because hasTestDetail is true only when a result was found. Its
        // beginTime selects the task log for the current plan period.
        taskLogModel =
            UserTaskLogService.getInstance().getTaskLog(application.currentUser.uid,
                result.beginTime, symptom.id, symptomResultModel.symptomType.symptomTypeId);
        planMethodGroupIndex =
            FoodUrlBuilder.getPlanMethodGroupIndex(symptom.id, application.currentUser.uid);

      }
      // The list is populated only in this branch. On the submit path it is populated later, when
      // SaveSymptomTask re-enters this method.
      populateList();
    }

  }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the left button closes the page and the
        // feedback button opens the feedback web page for this user and symptom.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.feedback_button) {
            AnalyticsUtil.onEvent(activityContext, "SYMPTOM_FEEDBACK_BUTTON", symptom.name + "打开症状反馈页面");
            // Restores the plain background, replacing the new-feedback look that FeedbackLoadTask
            // may have set, once the user opens the feedback page.
            feedbackButton.setBackgroundResource(R.drawable.feedback_button);
            Intent intent = new Intent(SymptomResultActivity.this,
                    WebViewActivity.class);
            intent.putExtra("title", "症状问题反馈");
            intent.putExtra("url", ApiClient
                    .getInstance(context).getSymptomFeedbackUrl(application.currentUser.uid, symptom.id));
            startActivity(intent);
        }
    }

    /**
     * 提交症状测试结果
     */
    private void submitSymptomResult(Symptom symptom, String testDetail) {
        // The task is attached to this activity before it runs. The activity is also passed as the
        // execute argument, and runInBackground reads it from there.
        SaveSymptomTask symptomTask = new SaveSymptomTask(application.currentUser.uid, symptom, testDetail);
        symptomTask.attach(this);
        symptomTask.execute(SymptomResultActivity.this);
    }

    private void loadFeedback() {
        // Uses the same attach-then-execute order as submitSymptomResult. Its result only changes
        // the feedback button background.
        FeedbackLoadTask feedbackTask = new FeedbackLoadTask(application.currentUser.uid, symptom.id);
        feedbackTask.attach(this);
        feedbackTask.execute(SymptomResultActivity.this);
    }

    @Override
    public void onHeaderButtonClick(SymptomButtonType type) {
        // Both retest buttons first ask the result service for a block message. A non-empty
        // message is shown as a toast and the retest screen does not open. The two buttons differ
        // only in the analytics event they log.
        if (type == SymptomButtonType.JUST_RETEST_BUTTON || type == SymptomButtonType.SYMPTOM_RETEST_BUTTON) {
            String blockMessage = UserSymptomResultService.getInstance().getBlockMessage(symptom.id);
            if (!TextUtils.isEmpty(blockMessage)) {
                Toast.makeText(SymptomResultActivity.this, blockMessage, Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (type == SymptomButtonType.JUST_RETEST_BUTTON)
                    AnalyticsUtil.onEvent(activityContext, "SYMPTOM_JUST_TEST_BUTTON", symptom.name);
                else
                    AnalyticsUtil.onEvent(activityContext, "RE_SYMPTOM_JUST_TEST_BUTTON", symptom.name);
                Intent intent = new Intent();
                intent.setClass(SymptomResultActivity.this, SymptomTestActivity.class);
                intent.putExtra("bundle_key", symptom);
                // The new test detail comes back through onActivityResult under
                // REQUEST_SYMPTOM_TEST and is resubmitted there.
                startActivityForResult(intent, REQUEST_SYMPTOM_TEST);
            }
        } else if (type == SymptomButtonType.NEED_HELP_BUTTON) {
            AnalyticsUtil.onEvent(activityContext, "NEED_CARE", symptom.name);
            // The need-care dialog carries the symptom type's share text; its buttons are handled
            // in OnActionTaken under NEED_CARE.
            popWindow = PopWindowNote.createNeedCare(symptomResultModel.symptomType.symptomShareText);
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
        } else if (type == SymptomButtonType.JUST_LAST_PLAN_BUTTON) {
            AnalyticsUtil.onEvent(activityContext, "JUST_LAST_PLAN_BUTTON", symptom.name);
            showCycleEndDialog();
        }
    }

    @Override
    public void onMethodFinished(UserMethod userMethod) {
        // Only the first refresh flag is forced to true; the other three are passed back
        // unchanged.
        application.setRefreshState(true, application.homeRefreshState, application.planRefreshState, application.userRefreshState);

        LogUtil.d(TAG, "完成方法：=>" + userMethod.methodTitle);
        AnalyticsUtil.onEvent(activityContext, "FINISH_METHOD_BUTTON",
                "症状页面完成=" + userMethod.methodTitle);
        // Tells the calling screen that something changed, even if the user leaves without any
        // further action.
        setResult(RESULT_OK);

        // 弹出带有努力值的弹窗
        popWindow = PopWindowNote.createFinishMethod(UserTaskLogService
                .getInstance().getFinishCount(application.currentUser.uid, symptom.id) + 1);
        popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);

        UserTaskLogService.getInstance().finishMethod(userMethod, symptom.id,
                symptomResultModel.symptomType.symptomTypeId);
        // The task log is rebuilt from local data after finishMethod, so the adapter shows the
        // newly finished method.
        refreshTaskLog();
    }

    @Override
    public void onMethodNeedHelp(UserMethod userMethod) {
        LogUtil.d(TAG, "需要帮助：=>" + userMethod.methodShareText);
        AnalyticsUtil.onEvent(activityContext, "NEED_HELP",
                userMethod.methodTitle);
        // The need-help dialog carries the method's share text; its buttons are handled in
        // OnActionTaken under NEED_HELP.
        popWindow = PopWindowNote.createNeedHelp(userMethod.methodShareText);
        popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
    }

    @Override
    public void onTaskFooterClick(int groupPosition, int type,
                                  TaskFooterButtonType taskFooterType) {
        // The close button collapses the task-log group at the given position. Show-effort opens
        // the effort dialog, whose buttons share a captured image in OnActionTaken.
        if (taskFooterType == TaskFooterButtonType.CLOSE_TASK_LOG_GROUP) {
            resultList.collapseGroup(groupPosition);
        } else if (taskFooterType == TaskFooterButtonType.SHOW_TASK_EFFORT) {
            LogUtil.d(TAG, "秀努力");
            AnalyticsUtil.onEvent(activityContext, "SHOW_EFFORT", symptom.name);
            popWindow = PopWindowNote.createShowEffort();
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
        }
    }

    /**
     * 弹窗按钮的回调
     */
    @Override
    public void OnActionTaken(Bundle bundle, String dialogTag) {
        // Only dialogs tagged with PopWindowNote.TAG are handled. The pressed button and the
        // dialog type arrive as an AddButtonCallBackReturn stored under "objectPop".
        if (TextUtils.equals(dialogTag, PopWindowNote.TAG)) {
            AddButtonCallBackReturn return1 = (AddButtonCallBackReturn) bundle.getSerializable("objectPop");
            // Need-care and need-help dialogs share text only, with no image. The two social
            // buttons put the matching request title into the shared item.
            if (return1.dialogType == DialogType.NEED_CARE || return1.dialogType == DialogType.NEED_HELP) {
                popWindow.dismiss();
                String action;
                if (return1.dialogType == DialogType.NEED_CARE) {
                    action = "NEED_CARE";
                } else {
                    action = "NEED_HELP";
                }
                if (return1.buttonType == ButtonType.SINA) {
                    AnalyticsUtil.onEvent(activityContext, action, "微博");
                    new ShareHelper(SymptomResultActivity.this).shareWeibo(null, "",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！", null, null);
                } else if (return1.buttonType == ButtonType.WEIXIN) {
                    AnalyticsUtil.onEvent(activityContext, action, "微信");
                    new ShareHelper(SymptomResultActivity.this).shareWeixin(null, return1.dialogType == DialogType.NEED_HELP ? "求帮助" : "求关心",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！", null);
                } else if (return1.buttonType == ButtonType.FQUAN) {
                    AnalyticsUtil.onEvent(activityContext, action, "朋友圈");
                    new ShareHelper(SymptomResultActivity.this).shareFriendCircle(null, return1.dialogType == DialogType.NEED_HELP ? "求帮助" : "求关心",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！", null);
                }
            } else if (return1.dialogType == DialogType.SHOW_EFFORT) {
                if (return1.buttonType == ButtonType.SINA) {
                    popWindow.dismiss();
                    AnalyticsUtil.onEvent(activityContext, "SHOW_EFFORT", "微博");
                    new ShareHelper(SymptomResultActivity.this).shareWeibo(captureShareImage(), "",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！", null, null);
                } else if (return1.buttonType == ButtonType.WEIXIN) {
                    popWindow.dismiss();
                    AnalyticsUtil.onEvent(activityContext, "SHOW_EFFORT", "微信");
                    new ShareHelper(SymptomResultActivity.this).shareWeixin(captureShareImage(), "",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！", null);
                    // This check repeats in several branches and in both share callbacks. When the
                    // page loaded with a test detail but the service no longer returns a stored
                    // result for this symptom, the page closes with RESULT_OK.
                    if (hasTestDetail
                            && UserSymptomResultService
                            .getInstance()
                            .getResult(application.currentUser.uid,
                                    symptom.id) == null) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (return1.buttonType == ButtonType.FQUAN) {
                    popWindow.dismiss();
                    AnalyticsUtil.onEvent(activityContext, "SHOW_EFFORT", "朋友圈");
                    new ShareHelper(SymptomResultActivity.this).shareFriendCircle(captureShareImage(), "",
                            "呵呵，其实我骨子是一个很执着和认真的人。快来膜拜吧！", null);
                    if (hasTestDetail
                            && UserSymptomResultService
                            .getInstance()
                            .getResult(application.currentUser.uid,
                                    symptom.id) == null) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    // Any other button on the effort dialog dismisses it and applies the same
                    // close-the-page check, without sharing.
                    popWindow.dismiss();
                    if (hasTestDetail
                            && UserSymptomResultService
                            .getInstance()
                            .getResult(application.currentUser.uid,
                                    symptom.id) == null) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            } else if (return1.dialogType == DialogType.OK_SYMPTOM_CLOSE_NOTIFICATION) {
                // Rating and commentary come back from the dialog as strings. The rating is parsed
                // with Integer.valueOf only after the emptiness check below.
                String ratingbar = return1.ratingBarNum;
                String evaluateString = return1.commentaryText;
                if (return1.buttonType == ButtonType.EVALUATE) {
                    AnalyticsUtil.onClick(activityContext, "FINSH_EVALUATE");
                    // An empty or zero rating shows a toast and returns early. The dialog stays
                    // open and nothing is saved.
                    if (TextUtils.isEmpty(ratingbar)
                            || Integer.valueOf(ratingbar) == 0) {
                        Toast.makeText(
                                activityContext,
                                getString(R.string.not_been_evaluated,
                                        application.currentUser.getUserCall()), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // 评分大于3 弹出分享弹窗
                    popWindow.dismiss();
                    // A rating of 4 or more opens the share dialog in place of closing the page; a
                    // lower rating closes with RESULT_OK. For example, "5" leads to sharing and
                    // "3" closes.
                    if (Integer.valueOf(ratingbar) >= 4) {
                        popWindow = PopWindowNote.createShareDailyLife();
                        popWindow.show(getSupportFragmentManager(),
                                PopWindowNote.TAG);
                    } else {
                        setResult(RESULT_OK);
                        popWindow.dismiss();
                        finish();
                    }
                } else if (return1.buttonType == ButtonType.NOT_EVALUATE) {

                    setResult(RESULT_OK);
                    popWindow.dismiss();
                    finish();
                }
                // Runs after either button, including after finish() has been called, so the
                // rating and commentary are stored whichever way the page closes.
                UserSymptomResultService
                        .getInstance()
                        .saveEvaluation(
                                application.currentUser.uid,
                                symptom.id,
                                symptomResultModel.symptomType.symptomTypeId,
                                ratingbar, evaluateString);
            } else if (return1.dialogType == DialogType.OK_SHOW_EFFORT) {
                popWindow.dismiss();
                // Pressing show-effort reopens the effort dialog. Any other button applies the
                // usual close-the-page check.
                if (return1.buttonType == ButtonType.SHOW_EFFORT) {
                    popWindow = PopWindowNote.createShowEffort();
                    popWindow.show(getSupportFragmentManager(),
                            PopWindowNote.TAG);
                } else {
                    if (hasTestDetail
                            && UserSymptomResultService
                            .getInstance()
                            .getResult(application.currentUser.uid,
                                    symptom.id) == null) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

            } else if (return1.dialogType == DialogType.FINSH_OK) {

                popWindow.dismiss();
                // Only the finish button of this confirmation completes the plan; any other button
                // just dismisses it.
                if (return1.buttonType == ButtonType.SYMPTOM_FINSH) {
                    finishSymptom();
                }
            } else if (return1.dialogType == DialogType.SHARE_DAILYLIFE) {
                // Daily-life sharing is text only. The two social buttons apply the close-the-page
                // check after sharing, and the first button does not.
                popWindow.dismiss();
                if (return1.buttonType == ButtonType.SINA) {
                    AnalyticsUtil.onEvent(activityContext, "SHOW_EFFORT", "微博");
                    new ShareHelper(SymptomResultActivity.this).shareWeibo(null, "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！",
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！", null, null);
                } else if (return1.buttonType == ButtonType.WEIXIN) {
                    AnalyticsUtil.onEvent(activityContext, "SHOW_EFFORT", "微信");
                    new ShareHelper(SymptomResultActivity.this).shareWeixin(null, "分享",
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！", null);
                    if (hasTestDetail
                            && UserSymptomResultService
                            .getInstance()
                            .getResult(application.currentUser.uid,
                                    symptom.id) == null) {
                        setResult(RESULT_OK);
                        finish();
                    }

                } else if (return1.buttonType == ButtonType.FQUAN) {
                    AnalyticsUtil.onEvent(activityContext, "SHOW_EFFORT", "朋友圈");
                    new ShareHelper(SymptomResultActivity.this).shareFriendCircle(null, "分享",
                            "身体不舒服，有「过日子」真好，帮我调理。好东西分享给你！", null);
                    if (hasTestDetail
                            && UserSymptomResultService
                            .getInstance()
                            .getResult(application.currentUser.uid,
                                    symptom.id) == null) {
                        setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    if (hasTestDetail
                            && UserSymptomResultService
                            .getInstance()
                            .getResult(application.currentUser.uid,
                                    symptom.id) == null) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            } else {
                // Any other dialog type is simply dismissed.
                popWindow.dismiss();
            }

        }
    }

    @Override
    public void showCycleEndDialog() {
        // Both texts open the same finish dialog type, handled in OnActionTaken under FINSH_OK.
        // Only the wording differs, depending on whether the improvement cycle has ended.
        if (isCycleOver) {
            popWindow = PopWindowNote.createFinishOk("恭喜你，一个改善周期结束了。",
                    "是否要完成本次改善计划？");
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
        } else {
            popWindow = PopWindowNote.createFinishOk("感觉好些了么？这套计划还没有结束，" +
                    "你可以继续使用哦。", "是否要提前结束改善计划？");
            popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);
        }

    }

    public void finishSymptom() {
        // Forces a refresh of the first screen state, syncs this symptom's data, then tells the
        // user that the cycle is finished.
        application.setRefreshState(true, application.homeRefreshState, application.planRefreshState, application.userRefreshState);
        AnalyticsUtil.onClick(activityContext, "OK_CLOSE_NOTIFICATION");
        InsistSyncUtil.syncSymptom(activityContext, application.currentUser.uid, symptom.id, symptom.name);

        popWindow = PopWindowNote.createCycleFinished(symptom.name);
        popWindow.show(getSupportFragmentManager(), PopWindowNote.TAG);

    }

    @Override
    public void onShareSuccess() {
        // Share success and share cancel close the page in the same case, with the same check used
        // in OnActionTaken after sharing.
        if (hasTestDetail
                && UserSymptomResultService.getInstance().getResult(
                application.currentUser.uid, symptom.id) == null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onShareCancel() {
        if (hasTestDetail
                && UserSymptomResultService.getInstance().getResult(
                application.currentUser.uid, symptom.id) == null) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled. A retest brings back a new test detail to submit; a
        // method detail page only needs the task log rebuilt.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SYMPTOM_TEST) {
                String testDetail = data.getStringExtra(BUNDLE_KEY);
                submitSymptomResult(symptom, testDetail);
            } else if (requestCode == REQUEST_METHOD_DETAIL)
                refreshTaskLog();
        }

    }

    /**
     * 本地刷新任务总结
     */
    private void refreshTaskLog() {
        // Needs a stored result for its beginTime and an adapter built by populateList, so it is
        // reached only after the list has been populated.
        UserSymptomResult result = UserSymptomResultService.getInstance()
                .getResult(application.currentUser.uid, symptom.id);
        taskLogModel = UserTaskLogService.getInstance().getTaskLog(
                application.currentUser.uid, result.beginTime, symptom.id,
                symptomResultModel.symptomType.symptomTypeId);
        adapter.updateTaskLog(taskLogModel, this);

    }

    /**
     * 抓取分享图片
     */
    private Bitmap captureShareImage() {
        // Builds an off-screen vertical column, fixed at 320dp wide through the rows' layout
        // params, with the first group's header row and all of its children, then draws it into a
        // bitmap.
        LinearLayout view = new LinearLayout(activityContext);
        view.setBackgroundResource(R.color.white_1);
        view.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(
                DensityUtil.dip2px(activityContext, 320), LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.setDrawingCacheEnabled(true);

        // 分享标题
        View groupView = adapter.getGroupView(0, true, null, resultList);
        if (groupView != null) {
            groupView.setLayoutParams(layoutParams);
            view.addView(groupView);
        }
        // 分享子数据
        int childrenCount = adapter.getChildrenCount(0);
        for (int i = 0; i < childrenCount; i++) {
            boolean isLastChild = i == childrenCount - 1;
            View childView = adapter.getChildView(0, i, isLastChild, null,
                    resultList);
            if (childView != null) {
                childView.setLayoutParams(layoutParams);
                view.addView(childView);
            }
        }
        // The column itself is measured without limits. Its width therefore comes from the
        // children, each of which is given the fixed 320dp width through its layout params.
        view.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A zero-sized column yields null, and the share call then receives no image, as the
        // text-only shares elsewhere do.
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return null;
        }
        // The column is drawn into a separate bitmap sized to its measured bounds.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 打开方法详情
     */
    private void openMethodDetail(String typeName, UserSymptomResult userSymptomResult, UserMethod method) {
        AnalyticsUtil.onEvent(activityContext, "OPEN_METHOD_DETAIL", "症状详情页打开");

        // The detail URL is built from the symptom type id and the method id. The method and the
        // optional stored result travel together as one key object under "methodModelKey".
        Intent intent = new Intent();
        intent.setClass(context, MethodDetailWebViewActivity.class);
        UserMethodSymptomKey methodKey = new UserMethodSymptomKey();
        methodKey.userSymptomResult = userSymptomResult;
        methodKey.userMethod = method;
        intent.putExtra("url",
                String.format(ApiClient.METHOD_URL_FORMAT, typeName, method.methodId));
        intent.putExtra("title", method.methodTitle);
        intent.putExtra("methodModelKey", methodKey);
        // When this returns with RESULT_OK under REQUEST_METHOD_DETAIL, onActivityResult rebuilds
        // the task log.
        startActivityForResult(intent, REQUEST_METHOD_DETAIL);
    }

    @Override
    public void onResume() {
        // Records the page start for analytics before the base class resumes.
        AnalyticsUtil.onPageStart(context, PAGE_NAME);
        super.onResume();
    }


    /**
     * 加载反馈信息
     */
    private static class FeedbackLoadTask extends BaseAsyncTask<SymptomResultActivity, SymptomResultActivity, Pair<String, String>, String> {
        /**
         * Both ids are captured when the task is created, so the background step does not read
         * them from the activity.
         */
        String uid, symptomId;

        FeedbackLoadTask(String uid, String symptomId) {
            this.uid = uid;
            this.symptomId = symptomId;
        }

        @Override
        public boolean onPreExecute(SymptomResultActivity activity) {
            return super.onPreExecute(activity);
        }

        @Override
        public String runInBackground(SymptomResultActivity... activities) {
            SymptomResultActivity activity = activities[0];
            String result = ApiClient.getInstance(activity).getSymptomFeedback(uid, symptomId);
            // An empty response becomes null, and onPostExecute then skips parsing.
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            return result;
        }

        @Override
        public boolean onPostExecute(SymptomResultActivity activity, String s) {
            // The JSON is parsed into Symptom_Feed_Back. Only a response whose code equals "1000"
            // and whose hasNew is set switches the button to its new-feedback background.
            if (!TextUtils.isEmpty(s)) {
                Symptom_Feed_Back inform = JacksonUtil.getInstance().readValue(s,
                        Symptom_Feed_Back.class);
                if (inform != null && TextUtils.equals(inform.code, "1000")) {
                    if (inform.hasNew) {
                        activity.feedbackButton
                                .setBackgroundResource(R.drawable.have_feedback_button);
                    }
                }
            }
            // Returns true whether or not the background changed.
            return true;
        }

        @Override
        public boolean onError(SymptomResultActivity activity, Exception e) {
            return super.onError(activity, e);
        }


    }

    /**
     * 保存症状测试结果
     */
    private static class SaveSymptomTask extends BaseAsyncTask<SymptomResultActivity, SymptomResultActivity, Pair<String, String>, String> {
        /**
         * The user id, symptom and test detail are fixed when the task is created; the activity is
         * read only for its current result model and application state.
         */
        String userId;
        Symptom symptom;
        String testDetail;

        SaveSymptomTask(String userId, Symptom symptom, String testDetail) {
            this.userId = userId;
            this.symptom = symptom;
            this.testDetail = testDetail;
        }

        @Override
        public boolean onPreExecute(SymptomResultActivity activity) {
            // A loading view is shown before the work starts; onPostExecute or onError hides it.
            activity.showLoadingView();
            return super.onPreExecute(activity);
        }

        @Override
        public String runInBackground(SymptomResultActivity... activities) {
            SymptomResultActivity activity = activities[0];
            // 清空之前的评价
            if (activity.symptomResultModel != null
                    && activity.symptomResultModel.symptomType != null
                    && !TextUtils.isEmpty(activity.symptomResultModel.symptomType.symptomTypeId)) {
                UserSymptomResultService.getInstance().saveEvaluation(userId,
                        symptom.id, activity.symptomResultModel.symptomType.symptomTypeId, "", "");
            }

            // The server response is parsed into the new symptom type id, and the response string
            // is passed on to onPostExecute.
            String responseString = ApiClient.getInstance(activity).submitSymptomTest(symptom.id, testDetail);
            String typeId = UserSymptomResultService.getInstance().parseTestResult(responseString);
            // 有测试详情时才存入本地
            if (!TextUtils.isEmpty(testDetail)) {
                UserSymptomResultService.getInstance().saveTestResult(activity.application.currentUser.uid,
                        symptom.id, symptom.name, activity, typeId, testDetail);
            }
            // The symptom data and the symptom id are both synced after submitting, whether or not
            // a local result was stored.
            InsistSyncUtil.syncSymptom(activity, activity.application.currentUser.uid, symptom.id, symptom.name);
            InsistSyncUtil.syncSymptomId(activity, activity.application.currentUser.uid, symptom.id);
            return responseString;
        }

        @Override
        public boolean onPostExecute(SymptomResultActivity activity, String s) {
            // Re-entering loadSymptomData reads the data stored above and builds the model. When
            // the model is found, populateList runs.
            activity.loadSymptomData();
            activity.dimissLoadingView();
            return super.onPostExecute(activity, s);
        }

        @Override
        public boolean onError(SymptomResultActivity activity, Exception e) {
            // On failure only the loading view is hidden; the list is not populated.
            activity.dimissLoadingView();
            return super.onError(activity, e);
        }
    }

}
