/*
 * Supplies the shared setup for the app's dialog fragments. onAttach keeps the host activity and
 * its input method manager, and onCreate stores the context, layout inflater and application
 * singleton and applies a frameless dialog style. onCreateDialog then gives the window a
 * transparent background and sets up outside-touch and back-key handling. Subclasses must set
 * forced and cancelableOnTouchOutside before the dialog is created, because onCreateDialog reads
 * them at that point.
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

public class BaseDialogFragment extends DialogFragment {

    /**
     * When true, the back key is swallowed without dismissing, so the dialog closes only through
     * its own controls.
     */
    protected boolean forced = false;
    protected boolean cancelableOnTouchOutside = true;
    protected Context context;
    public Activity activity;
    protected InputMethodManager inputMethodManager;
    protected LayoutInflater inflater;
    protected TelvenorApplication app;

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        this.cancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = activity;
            inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnActionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        inflater = getLayoutInflater(savedInstanceState);
        app = TelvenorApplication.getInstance();
        // setStyle must run here, before onCreateDialog builds the Dialog, for the frameless style
        // and theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                R.style.FragmentDialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A color of 0 is fully transparent, so only the inflated layout shows and the default
        // window background does not.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if(cancelableOnTouchOutside){
            dialog.setCanceledOnTouchOutside(true);
        } else {
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back is always consumed by returning true, so the framework's own cancel never
                // runs; the dialog closes through dismiss() only when not forced.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!forced) {
                        dismiss();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        return dialog;
    }
}
