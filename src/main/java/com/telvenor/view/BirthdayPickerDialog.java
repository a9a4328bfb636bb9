package com.telvenor.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Birthday picker of the old profile screens. It opens on the given birthday ("yyyyMMdd" or
 * "yyyy-MM-dd"; "0" or empty means unset and opens on 1990-01-01), writes the picked date into the
 * text view as "yyyy-MM-dd", and tells the listener when it has closed.
 */
public class BirthdayPickerDialog implements DatePickerDialog.OnDateSetListener, DialogInterface.OnDismissListener {

    /**
     * The screen that opened the picker; it reads the picked date from its text view.
     */
    public interface BirthdayPickListener {
        default void onPickerDismissed() {
        }
    }

    private final Context context;
    private final String birthday;
    private final TextView birthdayText;
    private final BirthdayPickListener listener;

    public BirthdayPickerDialog(Context context, String birthday, TextView birthdayText) {
        this(context, birthday, birthdayText, null);
    }

    public BirthdayPickerDialog(Context context, String birthday, TextView birthdayText, BirthdayPickListener listener) {
        this.context = context;
        this.birthday = birthday;
        this.birthdayText = birthdayText;
        this.listener = listener;
    }

    public void show() {
        int[] date = parse(birthday);
        DatePickerDialog dialog = new DatePickerDialog(context, this, date[0], date[1] - 1, date[2]);
        // Nobody is born in the future.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    public void showPicker() {
        show();
    }

    /**
     * Year, month (1-12) and day of the birthday text, 1990-01-01 when it isn't a date.
     */
    static int[] parse(String birthday) {
        String digits = birthday == null ? "" : birthday.replace("-", "").trim();
        if (digits.length() == 8 && TextUtils.isDigitsOnly(digits)) {
            int year = Integer.parseInt(digits.substring(0, 4));
            int month = Integer.parseInt(digits.substring(4, 6));
            int day = Integer.parseInt(digits.substring(6, 8));
            if (year > 1900 && month >= 1 && month <= 12 && day >= 1 && day <= 31) {
                return new int[]{year, month, day};
            }
        }
        return new int[]{1990, 1, 1};
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar picked = Calendar.getInstance();
        picked.set(year, month, dayOfMonth);
        if (picked.after(Calendar.getInstance())) {
            return;
        }
        if (birthdayText != null) {
            birthdayText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (listener != null) {
            listener.onPickerDismissed();
        }
    }
}
