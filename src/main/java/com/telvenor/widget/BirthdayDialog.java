/*
 * Lets the user pick a birth date on three wheels inside a dialog sized to 90% of the display
 * width. The years run from 100 to 16 years before the current year. init builds everything once:
 * it fills the wheels, presets them from the caller's TextView text or from a fixed default, and
 * registers listeners. Year and month changes rebuild the day wheel for that month's length and
 * clamp the day, and every change refreshes the dialog's preview through updateDateView. OK writes
 * the 年月日 text into the caller's view and hands the digit-only form to the listener. The shared
 * years and months arrays are indexed by wheel position in every helper.
 */
package com.telvenor.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.config.AppConfig;
import com.telvenor.widget.wheel.ArrayWheelAdapter;
import com.telvenor.widget.wheel.OnWheelChangedListener;
import com.telvenor.widget.wheel.WheelArrays;
import com.telvenor.widget.wheel.WheelView;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 选择生日
 */
public class BirthdayDialog {

    private Dialog dialog = null;
    private WheelView yearWheel = null;
    private WheelView monthWheel = null;
    private WheelView dayWheel = null;
    /**
     * Preview text inside the dialog, kept current by updateDateView; the caller's TextView is a
     * separate view and is written only on OK.
     */
    TextView dateView;
    /**
     * Values shown on the year and month wheels; a wheel's current item is an index into these, so
     * years[i] and months[i] give the real year and month.
     */
    private int[] years, months;
    Context context;
    OnDateSelectedListener listener;
    /**
     * Last string built by getBirthday or getBirthdayText, in whichever form ran last; null until
     * one of them runs.
     */
    private String birth;

    /**
     * Called on OK with the digit-only date from getBirthday.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(String date);
    }

    /**
     * Both constructors route here, and every other method reads the wheels and arrays set up
     * here, so nothing else can run before it finishes. listener may be null.
     */
    private void init(final Context context, final TextView _dateView,
                      OnDateSelectedListener listener) {
        this.listener = listener;
        this.context = context;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.hf_select_birthday);
        Window dialogWindow = dialog.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // E.g. a display 1080 px wide gives a dialog 972 px wide.
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);

        yearWheel = (WheelView) dialog.findViewById(R.id.wheel_view_year);
        monthWheel = (WheelView) dialog.findViewById(R.id.wheel_view_month);
        dayWheel = (WheelView) dialog.findViewById(R.id.wheel_view_day);
        dateView = (TextView) dialog.findViewById(R.id.text_date);

        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);

        Button okButton = (Button) dialog.findViewById(R.id.ok);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);

        // startYear also anchors the preset below, which maps a calendar year to wheel index year
        // − startYear.
        int startYear = year - 100;
        int endYear = year - 16;

        years = WheelArrays.range(startYear, endYear);
        months = WheelArrays.getMonths();

        String[] strYears = WheelArrays.toStringArray(years);
        String[] strMonths = WheelArrays.toStringArray(months);
        ArrayWheelAdapter yearAdapter = new ArrayWheelAdapter(strYears);
        yearWheel.setAdapter(yearAdapter);
        yearWheel.setLabel(context.getResources().getString(R.string.year));
        ArrayWheelAdapter monthAdapter = new ArrayWheelAdapter(strMonths);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setLabel(context.getResources().getString(R.string.month));
        // Placeholder day list for the first year and first month; it is rebuilt after the
        // presets, once the real year and month are known.
        String[] str = getDaysInMonth(0, 0);
        ArrayWheelAdapter dayAdapter = new ArrayWheelAdapter(str);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setLabel(context.getResources().getString(R.string.day));
        // The caller's text is reparsed from DISPLAY_DATE_FORMAT into DATE_FORMAT; on a
        // ParseException the exception is printed and s keeps the raw text.
        String s = _dateView.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            try {
                s = AppConfig.DATE_FORMAT.format(AppConfig.DISPLAY_DATE_FORMAT.parse(s));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Default preset when there is no dashed date: year index length − 15, month index length
        // − 8 (index 4 of a 12-entry list), and day index length − 2 of that month's list, e.g. 29
        // when the month has 31 days.
        if (s == null || !s.contains("-")) {
            yearWheel.setCurrentItem(strYears.length - 15);
            monthWheel.setCurrentItem(strMonths.length - 8);
            String[] str1 = getDaysInMonth(yearWheel.getCurrentItem(),
                    monthWheel.getCurrentItem());
            dayWheel.setCurrentItem(str1.length - 2);

            updateDateView();
        } else {
            // The stripped digits are read as year (0–4), month (4–6) and day (6–8), so the text
            // must supply at least eight digits in that order; e.g. a year 65 after startYear goes
            // to index 65, month 05 to index 4, day 20 to index 19.
            String digits = s.replace("-", "");
            // Digits of exactly "0" leave every wheel at its initial position and skip the preview
            // update.
            if (!digits.equals("0")) {
                int selectYear = Integer.parseInt(digits.substring(0, 4));
                int selectMonth = Integer.parseInt(digits.substring(4, 6));
                int selectDay = Integer.parseInt(digits.substring(6, 8));
                yearWheel.setCurrentItem(selectYear - startYear);
                monthWheel.setCurrentItem(selectMonth - 1);
                dayWheel.setCurrentItem(selectDay - 1);
                updateDateView();
            }
        }

        // Replaces the placeholder day list with the one for the preset year and month.
        String[] dayCount = getDaysInMonth(yearWheel.getCurrentItem(),
                monthWheel.getCurrentItem());
        ArrayWheelAdapter dayAdapter1 = new ArrayWheelAdapter(dayCount);
        dayWheel.setAdapter(dayAdapter1);

        // All three listeners are added after the presets, so applying the presets reaches none of
        // them.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDateView();
            }
        });

        // A year change only alters February's length: the list is rebuilt, and a day index past
        // its end moves to the last day, e.g. index 28 (the 29th) when leaving a leap year becomes
        // 27.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year = yearWheel.getCurrentItem();
                int month = monthWheel.getCurrentItem();

                String[] dayCount = getDaysInMonth(year, month);
                ArrayWheelAdapter _dayAdapter = new ArrayWheelAdapter(dayCount);
                dayWheel.setAdapter(_dayAdapter);
                if (dayWheel.getCurrentItem() >= dayCount.length) {
                    dayWheel.setCurrentItem(dayCount.length - 1);
                }
                updateDateView();
            }
        });

        // Same rebuild and clamp on a month change, e.g. index 30 (the 31st) moving to a 30-day
        // month becomes 29.
        monthWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                int year = yearWheel.getCurrentItem();
                int month = monthWheel.getCurrentItem();

                String[] dayCount = getDaysInMonth(year, month);
                ArrayWheelAdapter _dayAdapter = new ArrayWheelAdapter(dayCount);
                dayWheel.setAdapter(_dayAdapter);
                if (dayWheel.getCurrentItem() >= dayCount.length) {
                    dayWheel.setCurrentItem(dayCount.length - 1);
                }
                updateDateView();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The caller's view gets the text form before the listener gets the digit form; both read
        // the same wheel positions, so they describe the same date.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _dateView.setText(getBirthdayText());
                if (BirthdayDialog.this.listener != null) {
                    BirthdayDialog.this.listener.onDateSelected(getBirthday());
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Arguments are wheel indexes, not calendar values. February uses the Gregorian rule
     * (divisible by 4 but not by 100, or divisible by 400), so 2000 is a leap year and 1900 is
     * not. Months 1, 3, 5, 7, 8, 10 and 12 get LONG_MONTH_DAYS, and any other month gets
     * SHORT_MONTH_DAYS.
     */
    private String[] getDaysInMonth(int year, int month) {
        String[] strings = null;
        if (months[month] == 2) {
            int y = years[year];
            if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0) {
                strings = WheelArrays.toStringArray(WheelArrays.LEAP_FEBRUARY_DAYS);
            } else {
                strings = WheelArrays.toStringArray(WheelArrays.FEBRUARY_DAYS);
            }
        } else if (months[month] == 1 || months[month] == 3
                || months[month] == 5 || months[month] == 7
                || months[month] == 8 || months[month] == 10
                || months[month] == 12) {
            strings = WheelArrays.toStringArray(WheelArrays.LONG_MONTH_DAYS);
        } else {
            strings = WheelArrays.toStringArray(WheelArrays.SHORT_MONTH_DAYS);
        }
        return strings;
    }

    public BirthdayDialog(Context context, TextView _dateView) {
        init(context, _dateView, null);
    }

    public BirthdayDialog(Context context, TextView _dateView,
                          OnDateSelectedListener listener) {
        init(context, _dateView, listener);
    }

    /**
     * Joins the year with a two-digit month and a two-digit day: month 5 and day index 19 give
     * year + "0520". The day is index + 1, not the label on the wheel. Also overwrites birth.
     */
    public String getBirthday() {
        int year = yearWheel.getCurrentItem();
        int month = monthWheel.getCurrentItem();
        int day = dayWheel.getCurrentItem() + 1;

        String selectMonth = "" + months[month];
        String selectDay = "" + day;
        if (months[month] < 10) {
            selectMonth = "0" + months[month];
        }

        if (day < 10) {
            selectDay = "0" + day;
        }
        birth = years[year] + selectMonth + selectDay;
        return birth;
    }

    /**
     * Same parts as getBirthday joined with 年, 月 and 日, e.g. year + "年05月20日"; also overwrites
     * birth.
     */
    public String getBirthdayText() {
        int year = yearWheel.getCurrentItem();
        int month = monthWheel.getCurrentItem();
        int day = dayWheel.getCurrentItem() + 1;

        String selectMonth = "" + months[month];
        String selectDay = "" + day;
        if (months[month] < 10) {
            selectMonth = "0" + months[month];
        }

        if (day < 10) {
            selectDay = "0" + day;
        }
        birth = years[year] + "年" + selectMonth + "月" + selectDay + "日";

        return birth;
    }

    /**
     * Called from every wheel listener and from the presets.
     */
    public void updateDateView() {
        dateView.setText(getBirthdayText());
    }

    /**
     * Dialog.show returns without waiting for a choice, so this returns birth as it stood before
     * opening: the preset's preview text, or null if the "0" case skipped every preview update.
     */
    public String show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return birth;
    }
}
