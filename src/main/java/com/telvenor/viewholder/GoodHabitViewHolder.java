/*
 * Displays either a recommended habit or a habit the user keeps, in one row type. bindHabit and
 * bindInsist each store their own model, clear the other one and record the row's group and child
 * positions. onClick decides what to do by which model is non-null. The action button subscribes a
 * recommended habit or unsubscribes a kept one, and a tap elsewhere on the row reports the
 * positions and whether the row is a recommended habit.
 */
package com.telvenor.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.goodhabit.GoodHabitInsist;
import com.telvenor.model.goodhabit.NewHabit;

/**
 * A good habit row: a recommended habit with "订阅" (or "已订阅"), or a habit the user keeps with
 * its reminder time and "取消订阅". A tap on the row tells its place.
 */
public class GoodHabitViewHolder implements View.OnClickListener {

    /** What the user does with the habits of the list. */
    public interface HabitActionListener {
        void onItemClick(int parentPos, int childPos, boolean isNewHabit);

        void onSubscribe(NewHabit habit);

        void onUnsubscribe(GoodHabitInsist insist);

        void onInsistUpdated(GoodHabitInsist insist);

        void onScheduleReminder(GoodHabitInsist insist);
    }

    private final View itemView;
    private final TextView titleTextView;
    private final TextView infoTextView;
    private final TextView actionTextView;
    private final HabitActionListener listener;
    private NewHabit habit;
    private GoodHabitInsist insist;
    private int parentPos;
    private int childPos;

    public GoodHabitViewHolder(View itemView, HabitActionListener listener) {
        this.itemView = itemView;
        this.listener = listener;
        titleTextView = (TextView) itemView.findViewById(R.id.text_habit_title);
        infoTextView = (TextView) itemView.findViewById(R.id.text_habit_info);
        actionTextView = (TextView) itemView.findViewById(R.id.btn_habit_action);
        itemView.setOnClickListener(this);
        actionTextView.setOnClickListener(this);
    }

    public void bindHabit(NewHabit habit, int parentPos, int childPos) {
        this.habit = habit;
        // Clearing insist keeps onClick from acting on a kept habit this view showed at an earlier
        // bind.
        this.insist = null;
        this.parentPos = parentPos;
        this.childPos = childPos;
        titleTextView.setText(habit.title);
        infoTextView.setText(habit.info);
        // Only the exact string "1" counts as subscribed; null, "0" or any other value show "订阅".
        boolean subscribed = TextUtils.equals(habit.isSubscribe, "1");
        actionTextView.setText(subscribed ? "已订阅" : "订阅");
        // A disabled view receives no clicks, so a habit that is already subscribed cannot send
        // onSubscribe again.
        actionTextView.setEnabled(!subscribed);
    }

    public void bindInsist(GoodHabitInsist insist, int parentPos, int childPos) {
        this.insist = insist;
        this.habit = null;
        this.parentPos = parentPos;
        this.childPos = childPos;
        titleTextView.setText(insist.title);
        // For example, pushTime "21:30" gives "每天 21:30 提醒", and a null or empty pushTime gives
        // "未设置提醒".
        infoTextView.setText(TextUtils.isEmpty(insist.pushTime) ? "未设置提醒" : String.format("每天 %s 提醒", insist.pushTime));
        actionTextView.setText("取消订阅");
        // The button is enabled again because an earlier bindHabit on this view may have disabled
        // it.
        actionTextView.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v == actionTextView) {
            if (habit != null) {
                listener.onSubscribe(habit);
            } else if (insist != null) {
                listener.onUnsubscribe(insist);
            }
        } else if (v == itemView) {
            // true marks a recommended habit; the positions are those of the last bind.
            listener.onItemClick(parentPos, childPos, habit != null);
        }
    }
}
