package com.telvenor.fragement;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.Window;

import com.telvenor.R;
import com.telvenor.TelvenorApplication;

/**
 * Base of the old stack's dialogs. The hosting activity (or the parent fragment) that implements
 * ActionListener hears about the actions taken in the dialog, tagged with the dialog's tag.
 * Set cancelableOnTouchOutside and fullScreen before the dialog is shown.
 */
public class ActionDialogFragment extends DialogFragment {

    /**
     * Told when the user takes an action in a dialog; opTag names the dialog.
     */
    public interface ActionListener {
        void OnActionTaken(Bundle bundle, String opTag);
    }

    protected TelvenorApplication application;
    protected ActionListener actionListener;
    protected boolean cancelableOnTouchOutside = false;
    /**
     * Full screen windows let the layout place the dialog; otherwise the window wraps its content.
     */
    protected boolean fullScreen = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof ActionListener) {
            actionListener = (ActionListener) getParentFragment();
        } else if (activity instanceof ActionListener) {
            actionListener = (ActionListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = TelvenorApplication.getInstance();
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FragmentDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent, so only the inflated layout draws a background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            if (fullScreen) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
