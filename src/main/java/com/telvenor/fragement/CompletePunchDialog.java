/*
 * Shows a dialog with a title and a total taken from its arguments, and reports which of its two
 * buttons was tapped to a registered listener. The arguments are read in onCreateView after the
 * views are bound, together with a serialized MethodModelV3 that is handed back unchanged to the
 * listener. Back presses and touches outside are swallowed, so the user can leave only through the
 * two buttons. Each button notifies the listener if one is set, then dismisses. setListener must
 * be called before a tap for the caller to hear about it.
 */
package com.telvenor.fragement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telvenor.R;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.HFAnimationTextView;

public class CompletePunchDialog extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(CompletePunchDialog.class);
    @BindView(R.id.textview_title)
    TextView textviewTitle;
    @BindView(R.id.textview_allpunch)
    TextView textviewAllpunch;
    @BindView(R.id.textview_punch)
    HFAnimationTextView textviewPunch;
    @BindView(R.id.textview_close)
    HFAnimationTextView textviewClose;

    private PunchListener listener;
    Bundle arguments;
    MethodModelV3 methodModel;
    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references that onCreateView bound; the unbinder is set there, so this
        // relies on onCreateView having run.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_complete_punch_dialog, null);
        // Binding has to happen before the arguments are read, because the text views are filled
        // straight after.
        unbinder = ButterKnife.bind(this, v);
        arguments = getArguments();
        // With no arguments the texts keep their layout defaults and methodModel stays null, and
        // that null is what the listener receives.
        if (arguments != null) {
            String title = arguments.getString("title");
            textviewTitle.setText(title);
            String allpunch = arguments.getString("allpunch");
            textviewAllpunch.setText(allpunch);
            // The keys "title", "allpunch" and "methodModelV3" must match the ones the caller put
            // into the bundle.
            methodModel = (MethodModelV3) arguments.getSerializable("methodModelV3");
        }

        textviewPunch.setOnClickListener(this);
        textviewClose.setOnClickListener(this);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            // Together with the key listener below, this stops the dialog from closing except
            // through its buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes both the down and up events of the back key, so the
                    // dialog never sees it.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_punch:
                if (listener != null) {
                    listener.onPunch(methodModel);
                }
                // Dismissal happens whether or not a listener is set.
                dismiss();
                break;
            case R.id.textview_close:
                if (listener != null) {
                    listener.onClose(methodModel);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(PunchListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the model read from the arguments, which may be null.
     */
    public interface PunchListener {
        void onPunch(MethodModelV3 methodModelV3);

        void onClose(MethodModelV3 methodModelV3);
    }
}
