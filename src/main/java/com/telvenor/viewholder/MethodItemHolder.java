package com.telvenor.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.plan.SymptomMethod;
import com.telvenor.util.DateUtil;

import java.util.Calendar;

/**
 * A method of a plan's day: its name, when and how to do it, and "完成" while it isn't done
 * today ("已完成" once it is; none for a day to come). A tap on the row opens the method, on the
 * button marks it done.
 */
public class MethodItemHolder implements View.OnClickListener {

    public interface MethodItemListener {
        void onMethodFinished(SymptomMethod method);

        void onMethodDetailClick(SymptomMethod method);
    }

    private final MethodItemListener listener;
    private final TextView nameText;
    private final TextView descText;
    private final TextView finishButton;
    private SymptomMethod method;

    public MethodItemHolder(View itemView, MethodItemListener listener) {
        this.listener = listener;
        nameText = (TextView) itemView.findViewById(R.id.text_plan_method_name);
        descText = (TextView) itemView.findViewById(R.id.text_plan_method_desc);
        finishButton = (TextView) itemView.findViewById(R.id.btn_plan_method_finish);
        itemView.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * @param doable whether the method's day is today (false for a phase to come)
     */
    public void bind(SymptomMethod method, boolean doable) {
        this.method = method;
        nameText.setText(method.name);
        String desc = TextUtils.isEmpty(method.daytimeTip) ? method.methodDescription
                : method.daytimeTip + (TextUtils.isEmpty(method.methodDescription) ? "" : " · " + method.methodDescription);
        descText.setText(desc);
        boolean done = isDoneToday(method);
        finishButton.setVisibility(doable || done ? View.VISIBLE : View.GONE);
        finishButton.setEnabled(!done);
        finishButton.setText(done ? "已完成" : "完成");
    }

    static boolean isDoneToday(SymptomMethod method) {
        long doneAt = DateUtil.toMillis(method.dotime);
        if (doneAt <= 0) {
            return false;
        }
        Calendar done = Calendar.getInstance();
        done.setTimeInMillis(doneAt);
        Calendar now = Calendar.getInstance();
        return done.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && done.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void onClick(View v) {
        if (listener == null || method == null) {
            return;
        }
        if (v == finishButton) {
            listener.onMethodFinished(method);
        } else {
            listener.onMethodDetailClick(method);
        }
    }
}
