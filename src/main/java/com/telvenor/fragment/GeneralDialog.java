/*
 * Confirm/cancel dialog assembled by a Builder. Each setter fills one Params field, build() hands
 * the Params to the two-argument constructor, and the fragment reads it while creating its view,
 * handling clicks and wiring the back key. A null or empty text hides its view, so a dialog
 * without confirm text has no confirm button. Both buttons report to one listener with this
 * class's TAG and the code given for that button. A re-creation through the no-argument
 * constructor has no Params and is dismissed in onCreate.
 */
package com.telvenor.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.LogUtil;

public class GeneralDialog extends FragmentBasic implements View.OnClickListener {
    public static final String TAG = LogUtil.getTag(GeneralDialog.class);
    public static final String TYPE = "TYPE";
    private Context context;
    private Params parameters;
    /**
     * Stays null when the builder had no listener; clicks then only apply the dismiss rules.
     */
    private OnGeneralDialogClickListener onGeneralDialogClickListener;

    /**
     * Setters return this for chaining, and a setter called twice keeps the last value, e.g. new
     * Builder(ctx).setMessage("Delete?").setConfirm("OK", 1).setCancel("No", 0).build().
     */
    public static class Builder {
        Params params;

        public Builder(Context context) {
            params = new Params();
            params.context = context;
        }

        /**
         * set top tips
         *
         * @param tips
         * @return
         */
        public Builder setTopTips(String tips) {
            params.topTips = tips;
            return this;
        }

        /**
         * set message
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            params.message = message;
            return this;
        }

        /**
         * set confirm
         *
         * @param confirm
         * @param confirmCode
         * @return
         */
        public Builder setConfirm(String confirm, int confirmCode) {
            // confirmCode is the action value the listener receives when confirm is clicked; with
            // setConfirm("OK", 1) it gets 1.
            params.confirmText = confirm;
            params.confirmCode = confirmCode;
            return this;
        }

        /**
         * set cancel
         *
         * @param cancel
         * @param cancelCode
         * @return
         */
        public Builder setCancel(String cancel, int cancelCode) {
            params.cancelText = cancel;
            params.cancelCode = cancelCode;
            return this;
        }

        /**
         * set bundle
         *
         * @param bundle
         * @return
         */
        public Builder setBundle(Bundle bundle) {
            params.bundle = bundle;
            return this;
        }

        /**
         * set whether pressing the back key dismisses the dialog
         *
         * @param backCancelable
         * @return
         */
        public Builder setBackCancelable(boolean backCancelable) {
            params.backCancelable = backCancelable;
            return this;
        }

        /**
         * set touch outside the dialog will dismiss it
         *
         * @param touchOutsideCancelable
         * @return
         */
        public Builder setTouchOutsideCancelable(boolean touchOutsideCancelable) {
            params.touchOutsideCancelable = touchOutsideCancelable;
            return this;
        }

        /**
         * set listener when click confirm or cancel
         *
         * @param listener
         * @return
         */
        public Builder setListener(OnGeneralDialogClickListener listener) {
            params.listener = listener;
            return this;
        }

        /**
         * set content view
         *
         * @param contentView
         * @return
         */
        public Builder setContentView(View contentView) {
            params.contentView = contentView;
            return this;
        }

        /**
         * set dismiss dialog after confirm click
         *
         * @param dismissOnConfirm
         * @return
         */
        public Builder setDismissOnConfirm(boolean dismissOnConfirm) {
            params.dismissOnConfirm = dismissOnConfirm;
            return this;
        }

        /**
         * The dialog keeps this same Params object, so setters called after build() still change
         * what it reads later.
         */
        public GeneralDialog build() {
            return new GeneralDialog(params.context, params);
        }
    }

    /**
     * Defaults: back key and outside taps dismiss and confirm dismisses; codes start at 0 and
     * texts at null, so both buttons stay hidden until set.
     */
    public static class Params {
        private String topTips;
        private String message;
        private String confirmText;
        private int confirmCode;
        private String cancelText;
        private int cancelCode;
        private Context context;
        private Bundle bundle;
        private View contentView;
        private boolean backCancelable = true;
        private boolean touchOutsideCancelable = true;
        private OnGeneralDialogClickListener listener;
        private boolean dismissOnConfirm = true;
    }

    /**
     * interface of listen click events
     */
    public interface OnGeneralDialogClickListener {
        /**
         * action is the confirm or cancel code of the clicked button; bundle is the builder's
         * bundle and is null if none was set.
         */
        void onGeneralDialogClick(Bundle bundle, String tag, int action);
    }

    /**
     * Framework re-creation path: parameters stays null here, which onCreate detects.
     */
    public GeneralDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework without the builder's params: close instead of showing an empty dialog.
        if (parameters == null) {
            // An empty Params keeps onCreateView and onCreateDialog, which read its fields, from
            // meeting null if they still run after dismiss.
            parameters = new Params();
            dismiss();
        }
    }

    /**
     * constructor
     *
     * @param context   context
     * @param parameter params
     */
    public GeneralDialog(Context context, Params parameter) {
        // parameter must be non-null, since its listener is read right away.
        parameters = parameter;
        this.context = context;
        if (parameter.listener != null) {
            onGeneralDialogClickListener = parameter.listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general_dialog, container, false);
        RelativeLayout relativeLayout = (RelativeLayout) rootView
                .findViewById(R.id.relative_dialog);
        // The root is sized to the full screen from ConfigStore; taps that reach it are handled in
        // onClick as outside taps.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ConfigStore.getInstance().getScreenWidth(), ConfigStore.getInstance().getScreenHeight()));
        TextView topTipsTextView = (TextView) rootView.findViewById(R.id.text_top_tips);
        TextView mainTextView = (TextView) rootView.findViewById(R.id.text_main);
        LinearLayout addViewLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_add_view);
        Button confirmButton = (Button) rootView.findViewById(R.id.btn_h_confirm);
        Button cancelButton = (Button) rootView.findViewById(R.id.btn_h_cancel);
        View line = rootView.findViewById(R.id.line);
        relativeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The top tip and its divider line are shown or hidden together.
        if (TextUtils.isEmpty(parameters.topTips)) {
            topTipsTextView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            topTipsTextView.setText(parameters.topTips);
            topTipsTextView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(parameters.message)) {
            mainTextView.setVisibility(View.GONE);
        } else {
            mainTextView.setText(parameters.message);
            mainTextView.setVisibility(View.VISIBLE);
        }
        if (parameters.contentView == null) {
            addViewLayout.setVisibility(View.GONE);
        } else {
            // contentView is detached from any earlier parent, including one from an earlier
            // creation of this view, before addView.
            if (parameters.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) parameters.contentView.getParent()).removeView(parameters.contentView);
            }
            addViewLayout.addView(parameters.contentView);
            addViewLayout.setVisibility(View.VISIBLE);
        }
        // With both texts empty, no buttons show and the dialog closes only by back key or outside
        // tap, as their flags allow.
        if (!TextUtils.isEmpty(parameters.confirmText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(parameters.confirmText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(parameters.cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(parameters.cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // relative_dialog is the full-screen root, so its case handles taps that reach the root
        // itself.
        switch (v.getId()) {
            case R.id.btn_h_confirm:
                // The listener is called before any dismiss.
                if (onGeneralDialogClickListener != null) {
                    onGeneralDialogClickListener.onGeneralDialogClick(parameters.bundle, TAG, parameters.confirmCode);
                }
                // With dismissOnConfirm false the dialog stays open after confirm, while cancel
                // always dismisses.
                if (parameters.dismissOnConfirm) {
                    this.dismiss();
                }
                break;
            case R.id.btn_h_cancel:
                if (onGeneralDialogClickListener != null) {
                    onGeneralDialogClickListener.onGeneralDialogClick(parameters.bundle, TAG, parameters.cancelCode);
                }
                this.dismiss();
                break;
            case R.id.relative_dialog:
                if (parameters.touchOutsideCancelable) {
                    this.dismiss();
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // super installs FragmentBasic's outSide and handleBack handling; the two calls below
        // replace both with the Params flags, because a Dialog keeps a single key listener and a
        // single outside-touch setting.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(parameters.touchOutsideCancelable);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back is always consumed; with backCancelable false it does nothing.
                        if (parameters.backCancelable) {
                            GeneralDialog.this.dismiss();
                        }
                        return true;
                    } else
                        return false;
                }
            });
        }
        return dialog;
    }
}
