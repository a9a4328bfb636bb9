/*
 * Lets the user pick the day a plan starts from a wheel of 30 days. onCreate first reads planId
 * and totalDays from the intent and looks up the plan's beginTime. It then decides whether the
 * list starts today (hour 17 or earlier) or tomorrow, and builds the day labels together with a
 * parallel array of midnight timestamps. initViews puts the labels into the wheel and preselects a
 * day derived from beginTime. The confirm button reads the timestamp under the wheel. A day whose
 * midnight has already passed needs confirmation through a dialog, which comes back through
 * OnActionTaken. Either path ends in savePlan, which stores the date, marks the plan status,
 * starts an upload, logs analytics and returns beginTime in seconds to the caller.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.manager.PlanManager;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.ConfirmDialogFragment2;
import com.telvenor.service.UploadService;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.DateUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.wheel.ArrayWheelAdapter;
import com.telvenor.widget.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SettingDateActivity extends BaseActivity implements View.OnClickListener, ActionDialogFragment.ActionListener {
    public static final String TAG = LogUtil.makeTag(SettingDateActivity.class);
    public static final String[] WEEK_DAY_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static String PAGE_NAME = "设置时间";
    int startYear, startMonth, startDay;
    int endYear, endMonth, endDay;
    SimpleDateFormat dateFormat = null;
    /**
     * Local-midnight milliseconds for each listed day; index i matches dayLabels[i] and wheel item
     * i.
     */
    public long[] dayTimestamps;
    private WheelView dayWheel = null;
    private String planId;
    /**
     * True when the list starts with today, false when it starts with tomorrow; it fixes both the
     * label suffixes and the index arithmetic in initViews.
     */
    private boolean isEarlyInDay;
    private int totalDays;
    private String beginTime;
    private int fromIndex, toIndex;
    private String[] dayLabels;
    private int[] firstDayIndexes, lastDayIndexes;
    private long selectedTime;
    private String dateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_date);
        noteFragmentStateNotSaved();
        initViews();
    }

    public void noteFragmentStateNotSaved() {
        planId = getIntent().getStringExtra("planId");
        totalDays = getIntent().getIntExtra("totalDays", 0);
        // The plan must exist in PlanManager; its beginTime is a string of epoch seconds that
        // initViews parses with Long.parseLong.
        beginTime = PlanManager.getInstance().getPlan(planId).beginTime;
        // 17点及之前从今天开始，之后从明天开始
        Calendar calendar = Calendar.getInstance();
        int currency_hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour 17 still counts as early, so at 17:59 the list starts today and from 18:00 it
        // starts tomorrow.
        if (currency_hour <= 17) {
            isEarlyInDay = true;
        } else {
            isEarlyInDay = false;
        }
        // Labels are built here, after isEarlyInDay is set, because buildDayLabels reads that
        // flag.
        dayLabels = buildDayLabels();
    }

    public void initViews() {
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.text_title)).setText(PAGE_NAME);
        findViewById(R.id.btn_setting_date).setOnClickListener(this);
        dayWheel = (WheelView) findViewById(R.id.wheel_view_day);
        dayWheel.setAdapter(new ArrayWheelAdapter(dayLabels));
        // start is in seconds, so now is divided by 1000 to match before the difference is taken.
        long start = Long.parseLong(beginTime);
        long now = System.currentTimeMillis() / 1000;
        // Whole days until the plan start, truncated toward zero: a start 3.5 days ahead gives 3,
        // and a start half a day in the past gives 0.
        int diff = (int) ((start - now) / (24 * 3600));
        // Both branches select the day diff+1 days after today. With diff 3, early mode picks item
        // 4 (today+4) and late mode picks item 3 (tomorrow+3). A start in the past falls back to
        // tomorrow, which is item 1 in early mode and item 0 in late mode.
        if (isEarlyInDay) {
            if (diff >= 0) {
                dayWheel.setCurrentItem(diff + 1);
            } else {
                dayWheel.setCurrentItem(1);
            }
        } else {
            if (diff >= 0) {
                dayWheel.setCurrentItem(diff);
            } else {
                dayWheel.setCurrentItem(0);
            }
        }
    }

    public String[] buildDayLabels() {
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        // The wheel always holds exactly 30 days, and both arrays share that length.
        dayTimestamps = new long[30];
        String[] labels = new String[30];
        StringBuilder textBuilder = new StringBuilder();
        if (!isEarlyInDay) {
            // After 17:00 the first entry is tomorrow, so the list shifts by one calendar day.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Re-parsing a yyyyMMdd string built from the calendar fields turns each day into its
        // local midnight, dropping the time of day the calendar carries. For example, month field
        // 2 and day 5 append "03" and "05".
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < 30; i++) {
            long in = calendar.getTimeInMillis();
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            try {

                Date date = f.parse("" + year + ((month + 1 < 10) ? ("0" + (month + 1)) : (month + 1)) + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                dayTimestamps[i] = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // DAY_OF_WEEK counts from 1 for Sunday, so subtracting 1 indexes WEEK_DAY_NAMES from
            // its first entry. Early mode tags entries 0 and 1 with today and tomorrow suffixes;
            // late mode tags only entry 0, which is tomorrow.
            if (isEarlyInDay) {
                if (i == 0) {
                    textBuilder.append(month + 1).append("月").append(dayOfMonth).append("日  星期").append(WEEK_DAY_NAMES[dayOfWeek -
                            1]).append("  今天");
                } else if (i == 1) {
                    textBuilder.append(month + 1).append("月").append(dayOfMonth).append("日  星期").append(WEEK_DAY_NAMES[dayOfWeek -
                            1]).append("  明天");
                } else {
                    textBuilder.append(month + 1).append("月").append(dayOfMonth).append("日  星期").append(WEEK_DAY_NAMES[dayOfWeek -
                            1]);
                }

            } else {
                if (i == 0) {
                    textBuilder.append(month + 1).append("月").append(dayOfMonth).append("日  星期").append(WEEK_DAY_NAMES[dayOfWeek -
                            1]).append("  明天");
                } else {
                    textBuilder.append(month + 1).append("月").append(dayOfMonth).append("日  星期").append(WEEK_DAY_NAMES[dayOfWeek -
                            1]);
                }
            }

            labels[i] = textBuilder.toString();
            // The builder is emptied so the next day's label starts from nothing.
            textBuilder.delete(0, textBuilder.length());
            // Steps one calendar day from the current instant rather than from midnight, so the
            // time of day carries through every entry.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return labels;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_setting_date: {
                // Local midnight of the chosen day, in milliseconds.
                long time = getSelectedTime();
                // Only a day whose midnight is already behind the current time reaches the dialog.
                // That is the today entry in early mode; in late mode every entry starts at a
                // future midnight, so the plan is saved directly.
                if (System.currentTimeMillis() > time) {
                    ConfirmDialogFragment2 fragment2 = new ConfirmDialogFragment2();
                    // The dialog cannot be dismissed by cancelling; savePlan runs only when
                    // OnActionTaken receives an action equal to ConfirmDialogFragment2.TAG.
                    fragment2.cancelable = false;
                    fragment2.title = "提示";
                    fragment2.message = "确认就今天进入计划吗？";
                    fragment2.negativeText = "否";
                    fragment2.positiveText = "是";
                    fragment2.show(getSupportFragmentManager(), ConfirmDialogFragment2.TAG);
                } else {
                    savePlan(time);
                }
            }
            break;
        }
    }

    public void savePlan(long time) {
        // The start is stored as a string of seconds, with "0" as the end time; the status is then
        // set to 1.
        PlanManager.getInstance().savePlanDate(planId, time / 1000 + "", "0", 0, application.currentUser.uid, this);
        PlanManager.getInstance().setPlanStatus(planId, 1);
        // 上传计划参数
        Intent intent = new Intent(context, UploadService.class);
        intent.putExtra("upload", "uploadPlanData");
        intent.putExtra("planId", planId);
        intent.putExtra("beginTime", time / 1000 + "");
        intent.putExtra("endTime", "0");
        startService(intent);
        Map<String, String> param = new HashMap<String, String>();
        Date startDate = new Date();
        startDate.setTime(time);
        // The offset is what DateUtil.daysBetween reports for the chosen start and the current
        // time.
        param.put("offset", String.valueOf(DateUtil.daysBetween(startDate, new Date())));
        AnalyticsUtil.onEventWithParams(context, "SAVE_TROUBLE_PLAN_DATE", param);
        Intent returnIntent = new Intent();
        // The caller gets beginTime in the same seconds format that was stored.
        returnIntent.putExtra("beginTime", time / 1000 + "");
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public long getSelectedTime() {
        int index = dayWheel.getCurrentItem();
        // The wheel position indexes the parallel timestamp array, so the result is a local
        // midnight, or 0 if that entry failed to parse.
        selectedTime = dayTimestamps[index];
        return selectedTime;
    }

    @Override
    public void OnActionTaken(Bundle arguments, String action) {
        super.OnActionTaken(arguments, action);
        if (TextUtils.equals(action, ConfirmDialogFragment2.TAG)) {
            // The selection is read from the wheel again rather than from a value saved when the
            // dialog opened.
            savePlan(getSelectedTime());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume to time each visible stretch of this page.
        AnalyticsUtil.onPageEnd(context, PAGE_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onPageStart(context, PAGE_NAME);
    }
}
