/*
 * Builds a small dialog from public fields that must be set before show. onCreate applies
 * cancelable to the back key and to touches outside the dialog. onCreateDialog turns off the base
 * class's full-screen mode. onCreateView shows or hides each part depending on whether its value
 * is set. The close, positive and negative buttons each dismiss the dialog; the positive and
 * negative buttons first call alertActionListener. Every dismissal, whether from a button or from
 * a cancel, then reaches dismissListener through onDismiss.
 */
package com.telvenor.fragement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

/**
 * Result or notice dialog: an optional icon, a title and a message, an optional close button and
 * up to two buttons reported to an AlertActionListener. Style 2 is the plain text form without the
 * icon. Set the public fields before show.
 */
public class MessageDialogFragment extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(MessageDialogFragment.class);

    public static final int STYLE_ICON = 1;
    public static final int STYLE_TEXT = 2;

    /**
     * Told when the dialog has gone, however it was closed.
     */
    public interface ResultDismissListener {
        void onDismiss();
    }

    /**
     * Told which button was tapped: 0 the positive one, 1 the negative one.
     */
    public interface AlertActionListener {
        void onAction(Bundle args, String type, int button);
    }

    public Bitmap icon;
    public String title;
    public String message;
    public boolean showCloseButton = false;
    public boolean cancelable = true;
    public int style = STYLE_ICON;
    public String positiveText;
    public String negativeText;
    /**
     * Passed back to the AlertActionListener with the arguments.
     */
    public String type;

    /**
     * Both listeners live only in these fields and are set through the setters. When
     * alertActionListener is null, a button tap just closes the dialog.
     */
    private ResultDismissListener dismissListener;
    private AlertActionListener alertActionListener;

    public void setDismissListener(ResultDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setAlertActionListener(AlertActionListener listener) {
        this.alertActionListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cancelable is copied here in onCreate, so changing it after the dialog is created has no
        // effect.
        cancelableOnTouchOutside = cancelable;
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // fullScreen is cleared before the base class's onCreateDialog runs.
        fullScreen = false;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_dialog, container, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.img_icon);
        TextView titleText = (TextView) view.findViewById(R.id.text_title);
        TextView messageText = (TextView) view.findViewById(R.id.text_message);
        View closeButton = view.findViewById(R.id.btn_close);
        Button positiveButton = (Button) view.findViewById(R.id.btn_confirm);
        Button negativeButton = (Button) view.findViewById(R.id.btn_cancel);

        // The icon appears only when a bitmap is set and the style is not STYLE_TEXT. For example,
        // style 2 hides the icon even when a bitmap is set.
        if (style != STYLE_TEXT && icon != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageBitmap(icon);
        } else {
            iconView.setVisibility(View.GONE);
        }
        showText(titleText, title);
        showText(messageText, message);
        closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden, because a view that is GONE receives
        // no taps.
        closeButton.setOnClickListener(this);
        showButton(positiveButton, positiveText);
        showButton(negativeButton, negativeText);
        return view;
    }

    /**
     * Null or empty text hides the view. setText still runs, so any earlier text is replaced.
     */
    private void showText(TextView textView, String text) {
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }

    /**
     * A button without text is hidden and gets no listener.
     */
    private void showButton(Button button, String text) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (alertActionListener != null && (id == R.id.btn_confirm || id == R.id.btn_cancel)) {
            // Confirm is reported as 0 and cancel as 1. The close button matches neither ID, so it
            // only dismisses the dialog.
            alertActionListener.onAction(getArguments(), type, id == R.id.btn_confirm ? 0 : 1);
        }
        // The dialog is dismissed after the listener is notified, so the listener runs while the
        // dialog is still shown.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first, so the dialog has finished closing before dismissListener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
