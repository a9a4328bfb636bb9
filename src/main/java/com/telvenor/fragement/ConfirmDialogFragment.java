package com.telvenor.fragement;

import android.os.Bundle;

import com.telvenor.util.LogUtil;

/**
 * Asks the user to confirm an action: a title, a message, a positive and a negative button. The
 * tapped button goes to the ConfirmListener (0 the positive one, 1 the negative one) with the
 * dialog's arguments and type. Set the public fields before show.
 */
public class ConfirmDialogFragment extends MessageDialogFragment {
    public static final String TAG = LogUtil.makeLogTag(ConfirmDialogFragment.class);

    /**
     * Told which button was tapped: 0 the positive one, 1 the negative one.
     */
    public interface ConfirmListener {
        void onConfirm(Bundle args, String type, int button);
    }

    public ConfirmDialogFragment() {
        style = STYLE_TEXT;
        positiveText = "确定";
        negativeText = "取消";
    }

    public void setConfirmListener(final ConfirmListener listener) {
        setAlertActionListener(listener == null ? null : new AlertActionListener() {
            @Override
            public void onAction(Bundle args, String type, int button) {
                listener.onConfirm(args, type, button);
            }
        });
    }
}
