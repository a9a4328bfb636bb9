/*
 * Builds a birthday picker dialog, 90% of the screen width, with year, month and day wheels; the
 * year list is built from the range curYear - 100 to curYear - 16. setupDialog fills the wheels
 * and preselects either the date parsed from the passed TextView or a default counted back from
 * the end of each list. It then wires listeners so that any wheel change rebuilds or refreshes the
 * day list and the preview text. The OK button copies the display form into the TextView and hands
 * the compact form to the optional listener.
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
import com.telvenor.widget.wheel.WheelDataHelper;
import com.telvenor.widget.wheel.WheelView;

import java.text.ParseException;
import java.util.Calendar;

public class SelectBirthdayView {
    private Dialog dialog = null;

    Context context;
    /**
     * Values shown by the year and month wheels; each wheel index is used directly as an index
     * into these arrays.
     */
    private int[] years;
    private int[] months;

    private WheelView yearWheel = null;
    private WheelView monthWheel = null;
    private WheelView dayWheel = null;
    OnSettingClickListener listener;
    TextView dateText;
    /**
     * Holds the string most recently built by getDisplayDate or getCompactDate, so its format
     * depends on which of the two ran last.
     */
    private String selectedDate;


    public interface OnSettingClickListener {
        void onClickSetting(String date);
    }

    /**
     * Builds the dialog with no listener, so the OK button only updates the TextView.
     */
    public SelectBirthdayView(Context context, TextView date) {
        setupDialog(context, date, null);
    }

    public SelectBirthdayView(Context context, TextView date, OnSettingClickListener listener) {
        setupDialog(context, date, listener);
    }

    private void setupDialog(Context context, TextView date, OnSettingClickListener listener) {


        this.listener = listener;
        this.context = context;
        // 出生年月日选择
        final Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);

        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.hf_select_birthday);
        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        window.setAttributes(p); // 设置生效
        yearWheel = (WheelView) dialog.findViewById(R.id.wheel_view_year);
        monthWheel = (WheelView) dialog.findViewById(R.id.wheel_view_month);
        dayWheel = (WheelView) dialog.findViewById(R.id.wheel_view_day);
        dateText = (TextView) dialog.findViewById(R.id.text_date);
        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);

        final Button okButton = (Button) dialog.findViewById(R.id.ok);
        final Button cancelButton = (Button) dialog.findViewById(R.id.cancel);

        int minYear = curYear - 100;
        years = WheelDataHelper.createRange(minYear, curYear - 16); //100岁 16岁
        months = WheelDataHelper.createMonths();

        String[] yearItems = WheelDataHelper.toStrings(years);
        String[] monthItems = WheelDataHelper.toStrings(months);
        yearWheel.setAdapter(new ArrayWheelAdapter<String>(yearItems));
        yearWheel.setLabel(context.getResources().getString(R.string.year));

        monthWheel.setAdapter(new ArrayWheelAdapter<String>(monthItems));
        monthWheel.setLabel(context.getResources().getString(R.string.month));
        // The day wheel needs an adapter before setCurrentItem is called on it, so it starts with
        // the day list for the first year and the first month.
        String[] dayItems_init = getDaysInMonth(0, 0);
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(dayItems_init));
        dayWheel.setLabel(context.getResources().getString(R.string.day));
        String selected_date = date.getText().toString();
        if (!TextUtils.isEmpty(selected_date)) {
            try {
                // Reformats the shown date into the dashed form; if parsing fails, the original
                // text is kept and is used below only if it contains a dash.
                selected_date = AppConfig.DASHED_DATE_FORMAT.format(AppConfig.DISPLAY_DATE_FORMAT.parse(selected_date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // After the dashes are removed, the string must hold eight digits in year, month, day
        // order: "1990-05-07" becomes "19900507", giving year 1990, month 5 and day 7, and the
        // year wheel index is 1990 - minYear.
        if (selected_date != null && selected_date.contains("-")) {
            selected_date = selected_date.replace("-", "");
            if (!selected_date.equals("0")) {
                int year = Integer.parseInt(selected_date.substring(0, 4));
                int month = Integer.parseInt(selected_date.substring(4, 6));
                int day = Integer.parseInt(selected_date.substring(6, 8));

                yearWheel.setCurrentItem(year - minYear);
                monthWheel.setCurrentItem(month - 1);
                dayWheel.setCurrentItem(day - 1);

                updateDateText();
            }

        } else {

            // With no usable date, the defaults are counted back from the end of each list: the
            // year sits 15 items from the end, the month 8 items from the end, and the day 2 items
            // from the end of that month's list.
            yearWheel.setCurrentItem(yearItems.length - 15);
            monthWheel.setCurrentItem(monthItems.length - 8);

            String[] dayItemsTemp = getDaysInMonth(yearWheel.getCurrentItem(), monthWheel.getCurrentItem());
            dayWheel.setCurrentItem(dayItemsTemp.length - 2);

            updateDateText();
        }
        // Rebuilds the day list for the year and month now selected, so the number of days matches
        // that month, such as 29 for February of a leap year.
        String[] dayItems = getDaysInMonth(yearWheel.getCurrentItem(), monthWheel.getCurrentItem());
        ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(dayItems);
        dayWheel.setAdapter(dayAdapter);

        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDateText();
            }
        });
        // On a year or month change, the day list is rebuilt and the day index is clamped to the
        // last valid day: day 31 (index 30) moved to a 30-day month becomes index 29.
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year = yearWheel.getCurrentItem();
                int month = monthWheel.getCurrentItem();
                String[] dayItems = getDaysInMonth(year, month);
                ArrayWheelAdapter<String> dAdapter = new ArrayWheelAdapter<String>(dayItems);
                dayWheel.setAdapter(dAdapter);
                if (dayWheel.getCurrentItem() >= dayItems.length) {
                    dayWheel.setCurrentItem(dayItems.length - 1);
                }
                updateDateText();
            }
        });

        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int year = yearWheel.getCurrentItem();
                int month = monthWheel.getCurrentItem();
                String[] dayItems = getDaysInMonth(year, month);
                ArrayWheelAdapter<String> dAdapter = new ArrayWheelAdapter<String>(dayItems);
                dayWheel.setAdapter(dAdapter);
                if (dayWheel.getCurrentItem() >= dayItems.length) {
                    dayWheel.setCurrentItem(dayItems.length - 1);
                }
                updateDateText();
            }
        });

        // The TextView gets the display form, such as 1990年05月07日, while the listener gets the
        // compact form, such as 19900507.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date.setText(getDisplayDate());
                if (listener != null) {
                    listener.onClickSetting(getCompactDate());
                }

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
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
    }

    /**
     * 生日选择器Dialog的Show方法
     */
    public String showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return selectedDate;
    }

    /**
     * Picks the day list from the year at dindex and the month at mindex; the local named day
     * holds that year value. A year divisible by 4 but not by 100, or divisible by 400, gives
     * February 29 days: 2000 gives 29, while 1900 gives 28.
     */
    private String[] getDaysInMonth(int dindex, int mindex) {
        String[] dayItems;
        int day = years[dindex];
        int month = months[mindex];
        if (month == 2
                && ((day % 4 == 0 && day % 100 != 0) || (day % 400 == 0))) {
            dayItems = WheelDataHelper.toStrings(WheelDataHelper.DAYS_29);
        } else if (month == 2) {
            dayItems = WheelDataHelper.toStrings(WheelDataHelper.DAYS_28);
        } else if ((month == 1) || (month == 3) || (month == 5) || (month == 7)
                || (month == 8) || (month == 10) || (month == 12))
            dayItems = WheelDataHelper.toStrings(WheelDataHelper.DAYS_31);
        else
            dayItems = WheelDataHelper.toStrings(WheelDataHelper.DAYS_30);
        return dayItems;

    }

    public void updateDateText() {
        dateText.setText(getDisplayDate());
    }

    /**
     * The month and day are zero-padded to two digits, and the day number is the day wheel index +
     * 1; for example, year 1990, month 5 and day index 6 give 1990年05月07日.
     */
    public String getDisplayDate() {
        String moonth = "" + months[monthWheel.getCurrentItem()];
        if (months[monthWheel.getCurrentItem()] < 10) {
            moonth = "0" + months[monthWheel.getCurrentItem()];
        }
        String day = "" + (dayWheel.getCurrentItem() + 1);
        if (dayWheel.getCurrentItem() + 1 < 10) {
            day = "0" + (dayWheel.getCurrentItem() + 1);
        }

        selectedDate = years[yearWheel.getCurrentItem()] + "年" + moonth + "月" + day + "日";
        return selectedDate;


    }

    /**
     * Uses the same padding as getDisplayDate but with no separators, giving the yyyyMMdd form
     * such as 19900507; it also overwrites selectedDate.
     */
    public String getCompactDate() {
        String moonth = "" + months[monthWheel.getCurrentItem()];
        if (months[monthWheel.getCurrentItem()] < 10) {
            moonth = "0" + months[monthWheel.getCurrentItem()];
        }
        String day = "" + (dayWheel.getCurrentItem() + 1);
        if (dayWheel.getCurrentItem() + 1 < 10) {
            day = "0" + (dayWheel.getCurrentItem() + 1);
        }

        selectedDate = years[yearWheel.getCurrentItem()] + "" + moonth + "" + day;
        return selectedDate;


    }

}
