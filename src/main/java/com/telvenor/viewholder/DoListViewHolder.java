/*
 * Shows one method in progress and routes two kinds of tap through a single onClick. The holder
 * listens on both the whole row and the stop button and tells them apart by object identity. A
 * stop tap calls onCheckInClick and a row tap calls onMethodDetailClick, each with the method of
 * the last bind.
 */
package com.telvenor.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.planv3.MethodModelV3;

/** A method in progress: its name and reminder; "不做了" stops it, a tap on the row opens it. */
public class DoListViewHolder implements View.OnClickListener {

    /** Told what the user did with a method in progress. */
    public interface DoListClickListener {
        void onCheckInClick(MethodModelV3 method);

        void onMethodDetailClick(MethodModelV3 method);
    }

    private final View itemView;
    private final TextView nameTextView;
    private final TextView remindTextView;
    private final View stopButton;
    private final DoListClickListener listener;
    private MethodModelV3 method;

    public DoListViewHolder(View itemView, DoListClickListener listener) {
        this.itemView = itemView;
        this.listener = listener;
        nameTextView = (TextView) itemView.findViewById(R.id.text_do_name);
        remindTextView = (TextView) itemView.findViewById(R.id.text_do_remind);
        stopButton = itemView.findViewById(R.id.btn_do_stop);
        itemView.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    public void bind(MethodModelV3 method) {
        this.method = method;
        nameTextView.setText(method.name);
        // For example, pushTime "08:00" gives "每天 08:00 提醒", and a null or empty pushTime gives
        // "未设置提醒".
        remindTextView.setText(TextUtils.isEmpty(method.pushTime) ? "未设置提醒" : String.format("每天 %s 提醒", method.pushTime));
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference; a tap on the button reaches onClick with the button
        // only, not with the row.
        if (v == stopButton) {
            listener.onCheckInClick(method);
        } else if (v == itemView) {
            listener.onMethodDetailClick(method);
        }
    }
}
