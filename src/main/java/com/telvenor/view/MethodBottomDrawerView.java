/*
 * Shows a method's subscribe and daily check-in controls in a bottom sliding drawer, with a month
 * calendar of past check-ins and a five-day strip ending today. setMethod must be called after
 * construction: it loads the subscription, check-in history and remind state into fields, and
 * refreshView turns those fields into visibility, text and the ids the drawer treats as handle and
 * touchable. Clicks go through onClick, which updates the same fields and calls refreshView again,
 * while slide progress from the drawer crossfades the closed and opened handle layouts.
 * Subscription, check-in and reminder changes are pushed to the managers and sync utilities and
 * reported to the host through DrawerCallback.
 */
package com.telvenor.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.Constant;
import com.telvenor.R;
import com.telvenor.fragement.ConfirmDialogFragment;
import com.telvenor.manager.HabitsManager;
import com.telvenor.manager.PlanManager2;
import com.telvenor.model.planv3.FollowMethodRemindModel;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.profile.HabitsHistory;
import com.telvenor.storage.AppPreferences;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsLogger;
import com.telvenor.util.CheckInTracker;
import com.telvenor.util.DateUtil;
import com.telvenor.util.DialogUtil;
import com.telvenor.util.InsistSyncUtil;
import com.telvenor.util.JacksonUtil;
import com.telvenor.widget.HFButton;
import com.telvenor.widget.SignCalendar;
import com.telvenor.widget.WrappingSlidingDrawer;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, as the popup's cancel listener (onUnsubscribe,
 * onSettingPushTime) and as the wheel dialog's remind-time listener.
 */
public class MethodBottomDrawerView extends LinearLayout implements View.OnClickListener, PopupWindowViewSymptomFollowCancel.CancelListener, RemindTimeWheelViewDialog.OnRemindTimeListener {

    @BindView(R.id.frame_bg)
    View bgFrameLayout;
    @BindView(R.id.slidingdrawer)
    WrappingSlidingDrawer slidingDrawer;
    @BindView(R.id.frame_handle)
    FrameLayout handleLayout;

    @BindView(R.id.btn_add_habit)
    Button subscribeButton;

    @BindView(R.id.relative_handle)
    RelativeLayout subStateLayout;

    @BindView(R.id.text_first_tips)
    TextView firstTipTextView;
    @BindView(R.id.relative_opened)
    RelativeLayout openedHandleLayout;

    @BindView(R.id.check_icon)
    CheckBox tipsCheckBox;
    @BindView(R.id.text_open_title)
    TextView handleTitleTextView;
    @BindView(R.id.text_open_tips)
    TextView handleTipsTextView;
    @BindView(R.id.layout_calendar)
    LinearLayout handleCalendarLayout;

    /**
     * 手柄中的完成按钮
     */
    @BindView(R.id.check_box_finish)
    CheckBox finishCheckBox;

    @BindView(R.id.calendar)
    SignCalendar calendar;

    @BindView(R.id.btn_left)
    ImageButton leftButton;

    @BindView(R.id.btn_right)
    ImageButton rightButton;

    @BindView(R.id.text_date)
    TextView dateTextView;

    @BindView(R.id.text_day1)
    TextView day1TextView;
    @BindView(R.id.text_day2)
    TextView day2TextView;
    @BindView(R.id.text_day3)
    TextView day3TextView;
    @BindView(R.id.text_day4)
    TextView day4TextView;
    @BindView(R.id.text_day5)
    TextView day5TextView;

    @BindView(R.id.btn_setting)
    HFButton settingButton;

    @BindView(R.id.btn_share_effort)
    HFIconButton shareButton;

    /**
     * Played in sequence when subscription changes: the down animation hides the drawer, its end
     * handler swaps the subscribe button and state layout, and then the up animation shows the
     * drawer again.
     */
    Animation drawerDownAnimation;
    Animation drawerUpAnimation;
    private int currentYear;
    private int currentMonth;


    /**
     * Flags read by refreshView and onSlide, set in setMethod and changed by clicks;
     * animateOnStart is set right before a subscription change and cleared when the down animation
     * ends.
     */
    boolean subscribed = false;
    boolean hasCheckHistory = false;
    boolean checkedToday = false;
    boolean needRemindPrompt = false;
    boolean animateOnStart = false;
    /**
     * checkCount and streakDays feed the tip text; a check-in increments both locally without
     * reloading history.
     */
    int checkCount = 0;

    int streakDays = 0;

    /**
     * Index 0 is today and belongs to day5TextView, index 4 to day1TextView; entries are compared
     * with checkedDates keys, so both must use the same date format.
     */
    String[] dayLabels = DateUtil.getRecentDays();//为了显示一周中的日期表头

    Map<String, Boolean> checkedDates = new HashMap<>();// 当缓存的打卡记录中有指定日期时，用来显示当日打卡

    private Context context;

    MethodModelV3 method;

    String methodKey;

    /**
     * Parsed from preferences in loadRemindState; its methodRemind map records which methodKeys
     * have already shown the remind tip.
     */
    FollowMethodRemindModel remindModel = null;

    String planId;
    String methodId;
    String methodType;

    DrawerCallback callback;
    /**
     * The push time given to setMethod; onRemindTimeSelected changes method.pushTime but not this
     * field, and both values are handed to the wheel dialog.
     */
    String pushTime;


    public MethodBottomDrawerView(Context context) {
        this(context, null);
    }

    /**
     * Views must be bound before the init methods run, since each of them sets listeners or state
     * on bound views.
     */
    public MethodBottomDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.method_bottom_drawer, this, true);
        ButterKnife.bind(this, rootView);
        initAnimations();
        initListeners();
        initCalendar();
    }

    /**
     * Order matters here: habitsHistories must be set before getMarks, getMarks fills checkedDates
     * before updateDayLabels reads it, and methodKey must exist before loadRemindState. A method
     * found in PlanManager2 counts as subscribed and replaces the passed-in copy; otherwise the
     * passed-in copy is used unsubscribed.
     */
    public void setMethod(MethodModelV3 methodLocal, DrawerCallback callback) {
        pushTime = methodLocal.pushTime;
        methodId = methodLocal.methodId;
        methodType = methodLocal.methodType;
        planId = methodLocal.planId;
        this.callback = callback;
        method = PlanManager2.getInstance().getMethod(planId, methodId, methodType);
        subscribed = method != null;
        if (method == null) {
            method = methodLocal;
        }
        // With no history, hasCheckHistory and checkCount are left unchanged, so refreshView shows
        // the first-time tip instead of the calendar strip.
        habitsHistories = HabitsManager.getInstance().getHabitsHistories(planId, methodId, methodType);
        if (habitsHistories != null && habitsHistories.size() > 0) {
            hasCheckHistory = true;
            checkCount = habitsHistories.size();
            streakDays = HabitsManager.getInstance().getStreakDays(habitsHistories);
            calendar.addMarks(getMarks(), 0);
        }
        updateDayLabels();
        // For example planId p1, methodId 7 and methodType a give p1-7-a, the key used in the
        // remind map.
        methodKey = String.format("%s-%s-%s", planId, methodId, methodType);
        loadRemindState(methodKey);
        checkedToday = HabitsManager.getInstance().isCheckedToday(planId, methodId, methodType);
        refreshView();
    }

    public void initAnimations() {
        drawerDownAnimation = AnimationUtils.loadAnimation(context, R.anim.drawer_down);
        drawerUpAnimation = AnimationUtils.loadAnimation(context, R.anim.drawer_up);
        drawerDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Runs while the down animation has hidden the drawer, so the swap between subscribe
            // button and state layout happens out of sight before the up animation brings the
            // drawer back.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (subscribed) {
                    subscribeButton.setVisibility(GONE);
                    subStateLayout.setVisibility(VISIBLE);
                    slidingDrawer.startAnimation(drawerUpAnimation);
                } else {
                    subscribeButton.setVisibility(VISIBLE);
                    subStateLayout.setVisibility(GONE);
                    slidingDrawer.startAnimation(drawerUpAnimation);
                }
                animateOnStart = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Derives all handle views from the flags, so it can be called after any flag change. The
     * final isOpened block runs last and overrides the visibility set earlier for the calendar
     * strip and first tip.
     */
    public void refreshView() {
        //设置手柄和滑动手柄id
        if (!subscribed) {
            // Unsubscribed: only the subscribe button is touchable, and the handle id is 0 rather
            // than the state layout.
            slidingDrawer.setHandleId(0);
            slidingDrawer.setTouchableIds(new int[]{subscribeButton.getId()});
            if (animateOnStart) {
                slidingDrawer.startAnimation(drawerDownAnimation);
            } else {
                subscribeButton.setVisibility(VISIBLE);
                subStateLayout.setVisibility(GONE);
            }
        } else {
            // Subscribed: the state layout becomes the drag handle, and the finish check box is
            // listed as touchable.
            slidingDrawer.setHandleId(subStateLayout.getId());
            slidingDrawer.setTouchableIds(new int[]{finishCheckBox.getId()});
            if (animateOnStart) {
                slidingDrawer.startAnimation(drawerDownAnimation);
            } else {
                subscribeButton.setVisibility(GONE);
                subStateLayout.setVisibility(VISIBLE);
            }
            if (hasCheckHistory) {
                firstTipTextView.setVisibility(GONE);
                handleCalendarLayout.setVisibility(VISIBLE);
            } else {
                firstTipTextView.setVisibility(VISIBLE);
                handleCalendarLayout.setVisibility(GONE);
            }
        }

        // Once checked today the finish box is made non-clickable, so onClick cannot record a
        // second check-in through it.
        if (checkedToday) {
            finishCheckBox.setChecked(true);
            finishCheckBox.setText("已打卡");
            finishCheckBox.setClickable(false);
            handleTitleTextView.setText("今日已打卡");
            tipsCheckBox.setChecked(true);
        } else {
            finishCheckBox.setChecked(false);
            finishCheckBox.setText("打卡");
            finishCheckBox.setClickable(true);
            handleTitleTextView.setText("今日未打卡");
            tipsCheckBox.setChecked(false);

        }

        // Example: 3 check-ins with streak 0 shows 已打卡3次; with streak 2 it also appends 连续打卡2天.
        if (checkCount == 0) {
            handleTipsTextView.setText("完成你的第一次打卡!");
        } else if (streakDays == 0) {
            handleTipsTextView.setText(String.format("已打卡%s次", checkCount));
        } else {
            handleTipsTextView.setText(String.format("已打卡%s次,连续打卡%s天", checkCount, streakDays));
        }

        // Opened: a checked-today finish box is hidden, and the opened layout replaces both the
        // calendar strip and the tip.
        if (slidingDrawer.isOpened()) {
            if (checkedToday) {
                finishCheckBox.setVisibility(GONE);
            } else {
                finishCheckBox.setVisibility(VISIBLE);
            }
            openedHandleLayout.setVisibility(VISIBLE);
            handleCalendarLayout.setVisibility(GONE);
            firstTipTextView.setVisibility(GONE);
        } else {
            finishCheckBox.setVisibility(VISIBLE);
            openedHandleLayout.setVisibility(GONE);
            if (hasCheckHistory) {
                handleCalendarLayout.setVisibility(VISIBLE);
                firstTipTextView.setVisibility(GONE);
            } else {
                handleCalendarLayout.setVisibility(GONE);
                firstTipTextView.setVisibility(VISIBLE);
            }
        }

    }

    /**
     * The overlay starts hidden and non-clickable; onSlide shows it with alpha equal to the open
     * fraction and makes it clickable only when fully open, so a tap on it reaches onClick and
     * closes the drawer.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initListeners() {
        bgFrameLayout.setVisibility(GONE);
        bgFrameLayout.setClickable(false);
        bgFrameLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        finishCheckBox.setOnClickListener(this);
        slidingDrawer.setOnSlideListener(new WrappingSlidingDrawer.SlideListener() {
            @Override
            public void onSlide(boolean opened, float percentOpen) {
                bgFrameLayout.setVisibility(VISIBLE);
                bgFrameLayout.setAlpha(percentOpen);
                if (checkedToday) {
                    if (percentOpen <= 0.5) {
                        openedHandleLayout.setVisibility(GONE);
                        finishCheckBox.setVisibility(VISIBLE);
                        handleCalendarLayout.setVisibility(VISIBLE);

                        handleCalendarLayout.setAlpha(1 - percentOpen * 2);

                        finishCheckBox.setAlpha(1 - percentOpen * 2);
                    } else {
                        openedHandleLayout.setVisibility(VISIBLE);
                        finishCheckBox.setVisibility(GONE);
                        handleCalendarLayout.setVisibility(GONE);

                        openedHandleLayout.setAlpha(percentOpen * 2 - 1);
                    }
                } else {
                    if (percentOpen <= 0.5) {
                        openedHandleLayout.setVisibility(GONE);
                        finishCheckBox.setVisibility(VISIBLE);
                        if (hasCheckHistory) {
                            handleCalendarLayout.setVisibility(VISIBLE);
                            firstTipTextView.setVisibility(GONE);
                            handleCalendarLayout.setAlpha(1 - percentOpen * 2);
                        } else {
                            handleCalendarLayout.setVisibility(GONE);
                            firstTipTextView.setVisibility(VISIBLE);
                            firstTipTextView.setAlpha(1 - percentOpen * 2);
                        }

                    } else {
                        openedHandleLayout.setVisibility(VISIBLE);
                        finishCheckBox.setVisibility(VISIBLE);
                        handleCalendarLayout.setVisibility(GONE);
                        firstTipTextView.setVisibility(GONE);

                        openedHandleLayout.setAlpha(percentOpen * 2 - 1);
                    }
                }

                // The remind tip is shown at most once per methodKey: the flag is cleared and the
                // key is stored in preferences the first time the drawer reports fully open.
                if (opened && percentOpen == 1.f && needRemindPrompt) {
                    needRemindPrompt = false;
                    showRemindTip(method.pushTime);
                    remindModel.methodRemind.put(methodKey, true);
                    AppPreferences.getInstance(context).setFollowMethodRemind(JacksonUtil.getInstance().writeValueAsString(remindModel));
                }

                // Fully open means exactly 1.f; any other progress report makes the overlay
                // non-clickable again.
                if (opened && percentOpen == 1.f) {
                    bgFrameLayout.setClickable(true);
                    AnalyticsLogger.logDrawerOpened(context, method.methodId, method.name);
                } else {
                    bgFrameLayout.setClickable(false);
                }
            }
        });
    }

    /**
     * init calendar info
     */
    public void initCalendar() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        rightButton.setVisibility(INVISIBLE);
        calendar.setCanTouchFling(false);
        // Calendar.MONTH is zero-based, hence the +1, so currentMonth matches the 1-based month
        // shown in the title.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        dateTextView.setText(String.format("%s年%s月", currentYear, currentMonth));
        calendar.setOnMonthChangeListener(new SignCalendar.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                dateTextView.setText(String.format("%s年%s月", year, month));
                // Hiding the right arrow on the current month keeps the arrows from paging past
                // it.
                if (year == currentYear && month == currentMonth) {
                    rightButton.setVisibility(INVISIBLE);
                } else {
                    rightButton.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Check-in records for the method; null until setMethod runs, and getMarks indexes it by
     * position.
     */
    List<HabitsHistory> habitsHistories;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            calendar.showPreviousMonth();
        } else if (id == R.id.btn_right) {
            calendar.showNextMonth();
        } else if (id == R.id.btn_setting) {
            // With no push time the popup shows a prompt label; otherwise it shows the current
            // time.
            if (TextUtils.isEmpty(method.pushTime)) {
                PopupWindowViewSymptomFollowCancel.show(context, settingButton, this, "设置提醒", false);
            } else {
                PopupWindowViewSymptomFollowCancel.show(context, settingButton, this, method.pushTime, false);
            }
        } else if (id == R.id.btn_add_habit) {
            //订阅事件
            PlanManager2.getInstance().updateSubscribeState(context, method, 1);
            // The subscription is written first; animateOnStart then makes refreshView play the
            // down and up animation that swaps the handle content.
            subscribed = true;
            animateOnStart = true;
            refreshView();
            if (callback != null) {
                callback.onDataChanged();
            }
            AnalyticsLogger.logSubscribe(context, method.methodId, method.name);
        } else if (id == R.id.check_box_finish) {
            //打卡事件
            openDrawer();
            // day5 is today's label, so it gets the checked icon at once instead of waiting for
            // updateDayLabels.
            day5TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_roundcheck_deepgreen);
            finishCheckBox.setText("已打卡");
            // Counts are bumped locally rather than reloaded, and the streak simply grows by one.
            checkCount++;
            streakDays++;
            hasCheckHistory = true;
            checkedToday = true;
            calendar.addMark(new Date(), 0);
            CheckInTracker.trackCheckIn(context, method, "detail");
            // The check-in is synced and saved with the same method object; the following
            // refreshView then disables the finish box.
            InsistSyncUtil.syncCheckIn(context, method);
            InsistSyncUtil.saveCheckIn(context, method);

            refreshView();
            if (callback != null) {
                callback.onCheckedIn();
            }

        } else if (id == R.id.frame_bg) {
            /**
             * close drawer
             */
            closeDrawer();
        }

    }

    /**
     * Each of openDrawer and closeDrawer checks isOpened first, so an animation starts only from
     * the opposite state.
     */
    public void openDrawer() {
        if (!slidingDrawer.isOpened()) {
            slidingDrawer.animateOpen();
        }
    }

    public void closeDrawer() {
        if (slidingDrawer.isOpened()) {
            slidingDrawer.animateClose();
        }
    }

    @Override
    public void onUnsubscribe() {
        // The cast requires this view's context to be a FragmentActivity.
        DialogUtil.showUnsubscribeConfirm((FragmentActivity) context, method.name, new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm(Bundle bundle, String str, int id) {
                // Only id 0 from the confirm dialog unsubscribes; the drawer is closed before the
                // state flips and the swap animation starts.
                if (id == 0) {
                    subscribed = false;
                    closeDrawer();
                    PlanManager2.getInstance().updateSubscribeState(context, method, 0);
                    animateOnStart = true;
                    refreshView();
                    if (callback != null) {
                        callback.onDataChanged();
                    }
                    AnalyticsLogger.logUnsubscribe(context, method.methodId, method.name);
                }
            }
        });
    }

    /**
     * Lets the host react: onCheckedIn after a check-in, onDataChanged after subscribe,
     * unsubscribe or a new push time.
     */
    public interface DrawerCallback {
        public void onCheckedIn();

        public void onDataChanged();
    }

    @Override
    public void onSettingPushTime() {
        // Receives both the method's current push time and the one captured in setMethod; the
        // chosen time comes back through onRemindTimeSelected.
        RemindTimeWheelViewDialog dialog = new RemindTimeWheelViewDialog(context);
        dialog.show(context, method.pushTime, pushTime, this);
        dialog.toggle();
    }

    @Override
    public void onRemindTimeSelected(String pushTime) {
        InsistSyncUtil.cancelRemind(context, method);
        method.pushTime = pushTime;
        if (!TextUtils.isEmpty(pushTime)) {
            InsistSyncUtil.setRemind(context, method);
        }
        PlanManager2.getInstance().updatePushTime(method.planId, method.methodId, method.methodType, pushTime);
        if (callback != null) {
            callback.onDataChanged();
        }

        // The whole method object goes to UploadService as an extra, with uploadMethodDoTime as
        // the upload action.
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload", "uploadMethodDoTime");
        intent.putExtra("method", method);
        context.startService(intent);
        // Analytics flag 0 means the reminder was cleared, 1 that a time was set.
        if (TextUtils.isEmpty(pushTime)) {
            AnalyticsLogger.logRemindTimeSet(context, method.methodId, method.name, "0", pushTime);
        } else {
            AnalyticsLogger.logRemindTimeSet(context, method.methodId, method.name, "1", pushTime);
        }
    }

    /**
     * An absent or empty preference starts a fresh model, and a stored one whose map is null gets
     * an empty map, so the containsKey check below has a map to read.
     */
    public void loadRemindState(String methodKey) {
        String remindJson = AppPreferences.getInstance(context).getFollowMethodRemind();
        if (!TextUtils.isEmpty(remindJson)) {
            remindModel = JacksonUtil.getInstance().readValue(remindJson, FollowMethodRemindModel.class);
            if (remindModel.methodRemind == null) {
                remindModel.methodRemind = new HashMap<>();
            }
        } else {
            remindModel = new FollowMethodRemindModel();
            remindModel.methodRemind = new HashMap<>();

        }

        // needRemindPrompt is only set here, never cleared here; a key already present leaves it
        // as it was.
        if (!remindModel.methodRemind.containsKey(methodKey)) {
            needRemindPrompt = true;
        }
    }

    private void showRemindTip(String pushTime) {
        final String tip;
        if (TextUtils.isEmpty(pushTime)) {
            tip = "点击这里可以设置提醒时间";
        } else {
            tip = String.format("每天%s提醒", pushTime);
        }
        // Posts the popup 500 ms later on a new Handler, which needs a Looper on the calling
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PopupWindowViewFollowMethodRemind.show(context, settingButton, tip);
            }
        }, 500);
    }

    /**
     * Relies on checkCount equalling habitsHistories.size(), as setMethod sets it just before.
     * doTime is in seconds and is multiplied by 1000 for Date; each date also goes into
     * checkedDates as a formatted string for updateDayLabels.
     */
    public Date[] getMarks() {
        Date[] dates = new Date[checkCount];
        for (int i = 0; i < habitsHistories.size(); i++) {
            Date date = new Date(habitsHistories.get(i).doTime * 1000l);
            dates[i] = date;
            checkedDates.put(Constant.dateFormat12.format(date), true);
        }
        return dates;
    }

    /**
     * 更新表头文字，当缓存的打卡历史中包含该天打卡时，改变表头图标
     */
    public void updateDayLabels() {
        // The today cell shows a fixed label but is looked up by dayLabels[0].
        day5TextView.setText("今天");
        if (checkedDates.containsKey(dayLabels[0])) {
            day5TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_roundcheck_deepgreen);
        } else {
            day5TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_check_white_samll);
        }

        day4TextView.setText(dayLabels[1]);
        if (checkedDates.containsKey(dayLabels[1])) {
            day4TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_roundcheck_deepgreen);
        } else {
            day4TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_check_white_samll);
        }

        day3TextView.setText(dayLabels[2]);
        if (checkedDates.containsKey(dayLabels[2])) {
            day3TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_roundcheck_deepgreen);
        } else {
            day3TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_check_white_samll);
        }

        day2TextView.setText(dayLabels[3]);
        if (checkedDates.containsKey(dayLabels[3])) {
            day2TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_roundcheck_deepgreen);
        } else {
            day2TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_check_white_samll);
        }

        day1TextView.setText(dayLabels[4]);
        if (checkedDates.containsKey(dayLabels[4])) {
            day1TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_roundcheck_deepgreen);
        } else {
            day1TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_check_white_samll);
        }
    }
}
