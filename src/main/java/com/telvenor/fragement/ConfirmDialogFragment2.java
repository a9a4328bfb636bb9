package com.telvenor.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

/**
 * Confirmation dialog of the old screens: a title, a message, a positive and (unless
 * setTwoButtons(false)) a negative button. The positive button reports OnActionTaken to the host's
 * ActionListener with the dialog's arguments under the tag the dialog was shown with; the
 * negative button only closes it. Set the public fields before show.
 */
public class ConfirmDialogFragment2 extends MessageDialogFragment {
    public static final String TAG = LogUtil.makeLogTag(ConfirmDialogFragment2.class);

    private boolean twoButtons = true;

    public ConfirmDialogFragment2() {
        style = STYLE_TEXT;
        positiveText = "确定";
        negativeText = "取消";
    }

    /**
     * With false only the positive button is shown.
     */
    public void setTwoButtons(boolean twoButtons) {
        this.twoButtons = twoButtons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!twoButtons) {
            view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm && actionListener != null) {
            actionListener.OnActionTaken(getArguments(), getTag());
        }
        super.onClick(v);
    }
}
