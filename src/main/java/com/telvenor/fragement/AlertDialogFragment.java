package com.telvenor.fragement;

import com.telvenor.util.LogUtil;

/**
 * Text alert of the old screens: a title, a message and up to two buttons, the tapped one
 * reported to an AlertActionListener (0 the positive button, 1 the negative one) with the
 * dialog's arguments and type. Set the public fields before show.
 */
public class AlertDialogFragment extends MessageDialogFragment {
    public static final String TAG = LogUtil.makeLogTag(AlertDialogFragment.class);

    /**
     * Told which button was tapped: 0 the positive one, 1 the negative one.
     */
    public interface AlertActionListener extends MessageDialogFragment.AlertActionListener {
    }

    public AlertDialogFragment() {
        style = STYLE_TEXT;
    }
}
