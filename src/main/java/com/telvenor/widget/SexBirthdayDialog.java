/*
 * Collects gender and birth date in one dialog. A pair of radio buttons is preset from the current
 * user's gender (1 checks men, 2 checks woman), and the year/month/day wheels are filled, preset
 * and kept consistent as in the birthday-only picker. The caller's TextView is only read, to
 * preset the wheels; it is never written. OK demands a checked gender, then calls submitProfile,
 * which sends the device id, sex and digit-only birth date as a multipart form through
 * TelvenorApi.updateAvatar. A non-null User reply logs that user in and notifies the listener.
 * context must be a BaseActivity, since submitProfile casts it to show and hide progress.
 */
package com.telvenor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.activity.BaseActivity;
import com.telvenor.application.TelvenorApplication;
import com.telvenor.config.AppConfig;
import com.telvenor.entity.user.User;
import com.telvenor.api.TelvenorApi;
import com.telvenor.util.SystemUtils;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.wheel.ArrayWheelAdapter;
import com.telvenor.widget.wheel.OnWheelChangedListener;
import com.telvenor.widget.wheel.WheelArrays;
import com.telvenor.widget.wheel.WheelView;

import java.text.ParseException;
import java.util.Calendar;

import okhttp3.MultipartBody;
import rx.Observer;

/**
 * 选择性别和生日
 */
public class SexBirthdayDialog {

    private Dialog dialog = null;
    private WheelView yearWheel = null;
    private WheelView monthWheel = null;
    private WheelView dayWheel = null;
    /**
     * 性别
     */
    RadioButton womanRadio, menRadio;
    /**
     * Backing values for the year and month wheels; wheel positions index into these.
     */
    private int[] years, months;
    Context context;
    OnBirthdaySelectedListener listener;

    /**
     * Last result of getBirthday or getBirthdayText. Nothing in init calls either, so it stays
     * null until a submission builds it.
     */
    private String birth;

    /**
     * Receives the digit-only date after the server returns a non-null user.
     */
    public interface OnBirthdaySelectedListener {
        public void onBirthdaySelected(String birthday);
    }

    /**
     * Both constructors call this; every other method depends on the views and arrays set up here,
     * and dateView is read only here.
     */
    private void init(final Context context, final TextView dateView,
                      OnBirthdaySelectedListener listener) {
        this.listener = listener;
        this.context = context;
        int year = Calendar.getInstance().get(Calendar.YEAR);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.hf_select_birthday_and_sex);
        Window dialogWindow = dialog.getWindow();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);

        yearWheel = (WheelView) dialog.findViewById(R.id.wheel_view_year);
        monthWheel = (WheelView) dialog.findViewById(R.id.wheel_view_month);
        dayWheel = (WheelView) dialog.findViewById(R.id.wheel_view_day);

        womanRadio = (RadioButton) dialog.findViewById(R.id.radio_woman);
        menRadio = (RadioButton) dialog.findViewById(R.id.radio_men);
        // Any other gender value leaves both buttons unchecked, so OK refuses until the user picks
        // one. getCurrentUser must return a user here.
        if (TelvenorApplication.getInstance().getCurrentUser().getGender() == 1) {
            menRadio.setChecked(true);
        } else if (TelvenorApplication.getInstance().getCurrentUser().getGender() == 2) {
            womanRadio.setChecked(true);
        }
        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);

        Button okButton = (Button) dialog.findViewById(R.id.ok);

        // startYear also anchors the preset: a calendar year maps to wheel index year − startYear.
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
        // Placeholder day list for the first year and first month; it is replaced once the presets
        // are set.
        String[] str = getDaysInMonth(0, 0);
        ArrayWheelAdapter dayAdapter = new ArrayWheelAdapter(str);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setLabel(context.getResources().getString(R.string.day));
        // Reparsed from DISPLAY_DATE_FORMAT into DATE_FORMAT; a ParseException is printed and s
        // keeps the raw text.
        String s = dateView.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            try {
                s = AppConfig.DATE_FORMAT.format(AppConfig.DISPLAY_DATE_FORMAT.parse(s));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Without a dashed date, the default preset is year index length − 15, month index length
        // − 8 (index 4 of a 12-entry list), and the second-to-last day of that month's list.
        if (s == null || !s.contains("-")) {
            yearWheel.setCurrentItem(strYears.length - 15);
            monthWheel.setCurrentItem(strMonths.length - 8);
            String[] str1 = getDaysInMonth(yearWheel.getCurrentItem(),
                    monthWheel.getCurrentItem());
            dayWheel.setCurrentItem(str1.length - 2);

            onDateChanged();
        } else {
            // Digits 0–4, 4–6 and 6–8 become year, month and day, so the text must supply at least
            // eight digits; e.g. month 05 goes to index 4 and day 20 to index 19. Digits of
            // exactly "0" leave the wheels untouched.
            String digits = s.replace("-", "");
            if (!digits.equals("0")) {
                int selectYear = Integer.parseInt(digits.substring(0, 4));
                int selectMonth = Integer.parseInt(digits.substring(4, 6));
                int selectDay = Integer.parseInt(digits.substring(6, 8));
                yearWheel.setCurrentItem(selectYear - startYear);
                monthWheel.setCurrentItem(selectMonth - 1);
                dayWheel.setCurrentItem(selectDay - 1);
                onDateChanged();
            }
        }

        // Swaps the placeholder for the day list of the preset year and month.
        String[] dayCount = getDaysInMonth(yearWheel.getCurrentItem(),
                monthWheel.getCurrentItem());
        ArrayWheelAdapter dayAdapter1 = new ArrayWheelAdapter(dayCount);
        dayWheel.setAdapter(dayAdapter1);

        // Listeners come after the presets, so applying the presets triggers none of them.
        dayWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                onDateChanged();
            }
        });

        // A year change can only alter February's length: the list is rebuilt, and a day past its
        // end moves to the last day, e.g. index 28 leaving a leap February becomes 27.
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
                onDateChanged();
            }
        });

        // Same rebuild and clamp for a month change, e.g. index 30 moving into a 30-day month
        // becomes 29.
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
                onDateChanged();
            }
        });

        // An empty getSex means no radio is checked: a toast asks for a gender and the dialog
        // stays open. Otherwise the dialog is dismissed right after submitProfile returns.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(getSex())) {
                    submitProfile();
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(context, "请选择性别");
                }
            }
        });

    }

    /**
     * 用户改变后的动作（预留）
     */
    public void onDateChanged() {

    }

    /**
     * Wheel indexes in, day labels out. years[year] only matters for February, which uses the rule
     * divisible by 4 but not 100, or divisible by 400 (2000 leap, 1900 not). Months 1, 3, 5, 7, 8,
     * 10 and 12 take LONG_MONTH_DAYS, and the rest take SHORT_MONTH_DAYS.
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

    /**
     * Without a listener, a successful submission only logs the user in and closes the dialog.
     */
    public SexBirthdayDialog(Context context, TextView dateView) {
        init(context, dateView, null);
    }

    public SexBirthdayDialog(Context context, TextView dateView,
                             OnBirthdaySelectedListener listener) {
        init(context, dateView, listener);
    }

    /**
     * 获取性别
     *
     * @return 1:男，2:女
     */
    public String getSex() {
        // Woman is tested first, so it wins if both report checked. Neither checked gives an empty
        // string, which the OK handler treats as no choice.
        if (womanRadio.isChecked()) {
            return "2";
        } else if (menRadio.isChecked()) {
            return "1";
        } else {
            return "";
        }
    }

    /**
     * Year plus zero-padded month and day, e.g. month 5 and day index 8 give year + "0509"; the
     * day is index + 1. Also stored in birth.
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
     * Same fields joined with 年, 月 and 日, e.g. year + "年05月09日"; also stored in birth.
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
     * context is cast to BaseActivity for progress display, so any other Context throws
     * ClassCastException here. The form carries imei from SystemUtils.getDeviceId, sex from getSex
     * and birth from getBirthday, all read when the request is built.
     */
    public void submitProfile() {
        ((BaseActivity) context).showMessage(0);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("imei", SystemUtils.getDeviceId(context))
                .addFormDataPart("sex", getSex())
                .addFormDataPart("birth", getBirthday());

        TelvenorApi.getInstance().updateAvatar(bodyBuilder.build(), new Observer<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failure only toasts and hides progress; login and the listener are skipped.
                ToastUtil.showToast(context, "上传信息失败，请重试！");
                ((BaseActivity) context).dismissProgress();
            }

            @Override
            public void onNext(User user) {
                // A null user hides progress without a toast, login or listener call. On success,
                // the listener gets getBirthday read from the wheels at reply time.
                if (user != null) {
                    ToastUtil.showToast(context, "补全信息成功");
                    TelvenorApplication.getInstance().login(user);
                    if (listener != null) {
                        listener.onBirthdaySelected(getBirthday());
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                ((BaseActivity) context).dismissProgress();
            }
        });
    }


    /**
     * Applies to the dialog built in init, so it can be called any time after construction.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }


    /**
     * Does not wait for a choice; returns birth as it stands, null until a submission has built
     * it.
     */
    public String show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return birth;
    }
}
