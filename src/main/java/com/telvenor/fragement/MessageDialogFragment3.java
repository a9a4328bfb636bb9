package com.telvenor.fragement;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

/**
 * Message dialog with a title, a message or a custom content view, and one or two buttons. The
 * confirm button reports OnActionTaken(arguments, TAG) to the host and closes the dialog; the
 * other button only closes it. Set the public fields before show.
 */
public class MessageDialogFragment3 extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(MessageDialogFragment3.class);

    public String title;
    public boolean hasTitle = true;
    public String message;
    /**
     * Shown instead of the message when set.
     */
    public View contentView;
    /**
     * Confirm button text; the generations of callers name it confirmText, positiveText or okText
     * (checked in that order, "确定" when none is set).
     */
    public String confirmText;
    public String positiveText;
    public String okText;
    /**
     * Second button text (negativeText, else cancelText); without one the dialog has one button.
     */
    public String negativeText;
    public String cancelText;
    public boolean singleButton = false;
    /**
     * Whether back and touches outside close the dialog.
     */
    public boolean cancelable = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelableOnTouchOutside = cancelable;
        setCancelable(cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_dialog3, container, false);
        TextView titleText = (TextView) view.findViewById(R.id.text_title);
        TextView messageText = (TextView) view.findViewById(R.id.text_message);
        FrameLayout contentLayout = (FrameLayout) view.findViewById(R.id.frame_content);
        Button confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);

        if (hasTitle && !TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentLayout.setVisibility(View.VISIBLE);
            contentLayout.addView(contentView);
            messageText.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            messageText.setText(message);
        }

        confirmButton.setText(firstText(confirmText, positiveText, okText, "确定"));
        confirmButton.setOnClickListener(this);
        String secondText = firstText(negativeText, cancelText, null, null);
        if (singleButton || secondText == null) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(secondText);
            cancelButton.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fullScreen = false;
        return super.onCreateDialog(savedInstanceState);
    }

    private static String firstText(String a, String b, String c, String fallback) {
        if (!TextUtils.isEmpty(a)) {
            return a;
        }
        if (!TextUtils.isEmpty(b)) {
            return b;
        }
        if (!TextUtils.isEmpty(c)) {
            return c;
        }
        return fallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (actionListener != null) {
                Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
                actionListener.OnActionTaken(arguments, TAG);
            }
        }
        dismissAllowingStateLoss();
    }
}
