/*
 * Base dialog fragment that gives subclasses the host activity, context, inflater, application and
 * input method manager, and applies the frameless FragmentDialog style. onCreateDialog makes the
 * window background transparent, applies outSide to taps outside the dialog and routes the back
 * key through handleBack. Both flags are read when the dialog is created, so their setters must
 * run before that to take effect.
 */
package com.telvenor.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.telvenor.R;
import com.telvenor.application.TelvenorApplication;

/**
 * base class of the dialog fragments
 */

public class FragmentBasic extends DialogFragment {

    public Activity mActivity;
    protected Context mContext;
    protected LayoutInflater layoutInflater;
    protected TelvenorApplication application;
    protected InputMethodManager imm;
    /**
     * When true, the back key is swallowed without dismissing; when false, back dismisses the
     * dialog.
     */
    protected boolean handleBack = false;    //fragment能否接手返回按钮事件，默认不能
    protected boolean outSide = true;     //外部点击是否响应

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        layoutInflater = getLayoutInflater(savedInstanceState);
        application = TelvenorApplication.getInstance();
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FragmentDialog);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mActivity = activity;
            // Any ClassCastException thrown in this block is rethrown with the activity's
            // description in its message.
            imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnActionListener");
        }
    }

    public void setHandleBack(boolean handleBack) {
        this.handleBack = handleBack;
    }

    public void setOutSide(boolean outSide) {
        this.outSide = outSide;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A colour value of 0 is fully transparent, so only the fragment's own layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (outSide) {
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is always consumed here, so nothing else receives it; it dismisses only
                // while handleBack is false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!handleBack) {
                        dismiss();
                    }
                    return true;
                } else
                    return false;
            }
        });
        return dialog;
    }
}
