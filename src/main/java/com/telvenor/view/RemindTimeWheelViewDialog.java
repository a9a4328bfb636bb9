/*
 * Shows a reminder-time picker in a separately created dialog, with two cyclic wheels for hour
 * (0–23) and minute (0–59) and a checkbox that turns the reminder on or off. show seeds the wheels
 * from a saved "HH:mm" string, or from a default string when the saved one is empty. If neither
 * splits into two parts, the wheels start at the current clock time. Wheel listeners keep
 * two-digit hourText and minuteText current. The confirm button hands the listener either
 * "hourText:minuteText" or an empty string when the reminder is off, then closes the dialog
 * through toggle.
 */
package com.telvenor.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvenor.R;
import com.telvenor.util.LogUtil;
import com.telvenor.util.StringUtil;
import com.telvenor.widget.wheel.NumericWheelAdapter;
import com.telvenor.widget.wheel.OnValueChangedListener;
import com.telvenor.widget.wheel.WheelViewRemindTime;

import java.util.Calendar;

public class RemindTimeWheelViewDialog extends AlertDialog {
    @BindView(R.id.textview_setting_push_time_title)
    TextView textviewSettingPushTimeTitle;
    @BindView(R.id.checkbox_setting_push_time)
    CheckBox checkboxSettingPushTime;
    @BindView(R.id.wheel1)
    WheelViewRemindTime wheel1;
    @BindView(R.id.wheel2)
    WheelViewRemindTime wheel2;
    @BindView(R.id.linearlayout_wheelview)
    LinearLayout linearlayoutWheelview;
    @BindView(R.id.ensure_remind)
    HFIconButton ensureRemind;

    /**
     * The dialog that actually holds the layout; the views above are bound to it in the
     * constructor, so show, toggle and applyEnabled all act on it rather than on this AlertDialog.
     */
    private Dialog dialog = null;
    Context context;

    /**
     * Both stay empty until parseTime succeeds or a wheel moves; in that case the confirm button
     * substitutes "00".
     */
    private String hourText = StringUtil.EMPTY;
    private String minuteText = StringUtil.EMPTY;
    /**
     * Wheel positions, set from the calendar in show and overwritten by parseTime only when its
     * input splits into exactly two parts.
     */
    int hour, minute;
    public String selectedTime;
    public boolean remindEnabled = false;

    public static final String TAG = LogUtil.makeLogTag(RemindTimeWheelViewDialog.class);

    public interface OnRemindTimeListener{
        void onRemindTimeSelected(String time);
    }

    public RemindTimeWheelViewDialog(Context context){
        super(context);
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(R.layout.good_habit_list_set_remind_time_layout);
        ButterKnife.bind(this, dialog);
    }
    /**
     * Only wires and positions the views; the inner dialog becomes visible when toggle is called
     * afterwards.
     */
    public void show(final Context context, final String event, final String eventdefault, final OnRemindTimeListener listener) {
        // One-element arrays so the anonymous listeners below can write to them, since captured
        // locals must be effectively final.
        final int[] hours = {0};
        final int[] minutes = {0};

        this.context = context;
        final Calendar calendar = Calendar.getInstance();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
        // For a 1080-pixel-wide display this gives 972.
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        window.setAttributes(p);
        // A non-empty saved time means the reminder is on; otherwise the default string only
        // positions the wheels and the reminder starts off.
        if (!TextUtils.isEmpty(event)) {
            parseTime(event);
            remindEnabled = true;
            } else {
                parseTime(eventdefault);
                remindEnabled = false;
            }
        applyEnabled(remindEnabled);
        wheel1.addChangingListener(new OnValueChangedListener() {
                @Override
            public void onChanged(WheelViewRemindTime wheel, int oldValue, int newValue) {
                // Pads single digits with a leading zero, so 7 becomes "07" while 12 stays "12",
                // matching the "%02d" wheel labels.
                hours[0] = newValue;
                if (hours[0] < 10) {
                    hourText = String.format("%d%d", 0, hours[0]);
                    }else{
                    hourText = String.valueOf(hours[0]);
                    }
                }
        });

        wheel2.addChangingListener(new OnValueChangedListener() {
                @Override
            public void onChanged(WheelViewRemindTime wheel, int oldValue, int newValue) {
                minutes[0] = newValue;
                if (minutes[0] < 10) {
                    minuteText = String.format("%d%d", 0, minutes[0]);
                    }else{
                minuteText = String.valueOf(minutes[0]);
                    }
                }
        });
        checkboxSettingPushTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                remindEnabled = isChecked;
                applyEnabled(remindEnabled);
            }
        });
        ensureRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String remindTime;
                // Covers the case where neither parseTime nor a wheel change has set the text.
                if (TextUtils.isEmpty(hourText)) {
                    hourText = "00";
                    }
                if (TextUtils.isEmpty(minuteText)) {
                    minuteText = "00";
                    }
                // A disabled reminder is reported as an empty string, whatever the wheels show.
                if (remindEnabled) {
                    remindTime = hourText + ":" + minuteText;
                    }else {
                    remindTime = "";
                    }
                listener.onRemindTimeSelected(remindTime);
                // The dialog is showing at this point, so toggle cancels it.
                RemindTimeWheelViewDialog.this.toggle();
                }
            });
        wheel1.setVisibleItems(3);
        wheel2.setVisibleItems(3);

        // setting time
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23, "%02d");
        wheel1.setAdapter(hourAdapter);
        wheel1.setCyclic(true);
        // The hour is used directly as an item index, which matches because the adapter starts at
        // 0; the same holds for minutes.
        wheel1.setCurrentItem(hour);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59, "%02d");
        wheel2.setAdapter(minuteAdapter);
        wheel2.setCyclic(true);
        wheel2.setCurrentItem(minute);
            }

    /**
     * Shows the inner dialog when hidden, otherwise cancels it.
     */
    public void toggle(){
        if (!dialog.isShowing()) {
            dialog.show();
            }else {
            dialog.cancel();
            }
        }

    /**
     * Keeps checkbox, title text and wheel area in one state; the wheels are GONE, not just
     * invisible, when the reminder is off.
     */
    public void applyEnabled(boolean enabled){
        checkboxSettingPushTime.setChecked(enabled);
        if (enabled) {
            textviewSettingPushTimeTitle.setText("提醒已开启");
            linearlayoutWheelview.setVisibility(View.VISIBLE);
            }else {
            textviewSettingPushTimeTitle.setText("提醒已关闭");
            linearlayoutWheelview.setVisibility(View.GONE);
            }
        }

    /**
     * Expects "HH:mm", so "08:30" gives hourText "08" and hour 8; input that does not split into
     * two parts is ignored, and non-numeric parts make Integer.valueOf throw
     * NumberFormatException.
     */
    public void parseTime(String s) {
        String[] temp = s.split(":");
        if (temp.length == 2) {
            hourText = temp[0];
            minuteText = temp[1];
            hour = Integer.valueOf(temp[0]);
            minute = Integer.valueOf(temp[1]);
            }
        }
    }
