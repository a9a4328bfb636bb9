package com.telvenor.fragement;

import android.app.Dialog;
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
 * The result dialog of a payment: an icon, a title, a message, an optional positive button
 * (e.g. "查看订单"), whose tap is reported to listener as onAction(arguments, TAG), and a button
 * that only closes it. The arguments carry "BUNDLE_KEY", the outcome that opened it.
 */
public class MessageDialogFragment2 extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(MessageDialogFragment2.class);

    public OnNoteActionListener listener;

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private int iconId;

    /** Sets the words and the icon; call before show. An empty positiveText leaves one button. */
    public void configure(String title, String message, String positiveText, String negativeText, int iconId) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.iconId = iconId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        fullScreen = false;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_dialog, container, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.img_icon);
        if (iconId != 0) {
            iconView.setImageResource(iconId);
        }
        ((TextView) view.findViewById(R.id.text_title)).setText(title);
        ((TextView) view.findViewById(R.id.text_message)).setText(message);
        view.findViewById(R.id.btn_close).setVisibility(View.GONE);
        Button positiveButton = (Button) view.findViewById(R.id.btn_confirm);
        Button negativeButton = (Button) view.findViewById(R.id.btn_cancel);
        positiveButton.setVisibility(TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm && listener != null) {
            listener.onAction(getArguments(), TAG);
        }
        dismissAllowingStateLoss();
    }
}
