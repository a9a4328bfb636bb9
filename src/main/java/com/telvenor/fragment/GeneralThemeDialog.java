/*
 * Themed variant of the builder-driven confirm/cancel dialog. Params collected by the Builder
 * decide which views show, what the two buttons report and how the back key and outside taps
 * behave. It inflates its own layout, has no divider line and shows the message in a
 * FixedTextView. After layout, a message taller than dp2px(context, 170f) turns on a shadow image
 * and gets extra bottom padding. A framework re-creation without Params is dismissed at once in
 * onCreate.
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
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.storage.ConfigStore;
import com.telvenor.util.DensityUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.FixedTextView;

public class GeneralThemeDialog extends FragmentBasic implements View.OnClickListener {
    public static final String TAG = LogUtil.getTag(GeneralThemeDialog.class);
    public static final String TYPE = "TYPE";
    private Context context;
    private Params parameters;
    /**
     * Stays null when the builder had no listener; clicks then only apply the dismiss rules.
     */
    private OnGeneralDialogClickListener onGeneralDialogClickListener;

    /**
     * Setters return this for chaining, and a later call to the same setter overwrites the earlier
     * value.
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
            // confirmCode is the action value reported when confirm is clicked; setConfirm("Yes",
            // 2) makes the listener receive 2.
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
         * The dialog keeps a reference to this Params, so changes made through the builder after
         * build() are still seen by it.
         */
        public GeneralThemeDialog build() {
            return new GeneralThemeDialog(params.context, params);
        }
    }

    /**
     * Defaults: back and outside taps dismiss and confirm dismisses; codes start at 0 and texts at
     * null, which leaves both buttons hidden.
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
         * action carries the clicked button's code; bundle is whatever setBundle stored, null if
         * it was never called.
         */
        void onGeneralDialogClick(Bundle bundle, String tag, int action);
    }

    /**
     * Used when the framework re-creates the fragment; parameters is then null and onCreate
     * dismisses.
     */
    public GeneralThemeDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework without the builder's params: close instead of showing an empty dialog.
        if (parameters == null) {
            // The empty Params stops onCreateView and onCreateDialog, which read its fields, from
            // meeting null if they run before the dismiss takes effect.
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
    public GeneralThemeDialog(Context context, Params parameter) {
        // parameter must be non-null; its listener is copied here, so a listener set on the
        // builder after build() is not seen.
        parameters = parameter;
        this.context = context;
        if (parameter.listener != null) {
            onGeneralDialogClickListener = parameter.listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_general_theme_dialog, container, false);
        RelativeLayout relativeLayout = (RelativeLayout) rootView
                .findViewById(R.id.relative_dialog);
        // The root fills the screen size from ConfigStore, so taps on it act as outside taps in
        // onClick.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ConfigStore.getInstance().getScreenWidth(), ConfigStore.getInstance().getScreenHeight()));
        TextView topTipsTextView = (TextView) rootView.findViewById(R.id.text_top_tips);
        // final so the layout listener below can read it.
        final FixedTextView mainTextView = (FixedTextView) rootView.findViewById(R.id.text_main);
        LinearLayout addViewLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_add_view);
        Button confirmButton = (Button) rootView.findViewById(R.id.btn_h_confirm);
        Button cancelButton = (Button) rootView.findViewById(R.id.btn_h_cancel);
        final ImageView shadowImage = (ImageView)rootView.findViewById(R.id.img_shadow);
        relativeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // An empty tip hides its view; unlike GeneralDialog there is no divider line to toggle.
        if (TextUtils.isEmpty(parameters.topTips)) {
            topTipsTextView.setVisibility(View.GONE);
        } else {
            topTipsTextView.setText(parameters.topTips);
            topTipsTextView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(parameters.message)) {
            mainTextView.setVisibility(View.GONE);
        } else {
            mainTextView.setText(parameters.message);
            mainTextView.setVisibility(View.VISIBLE);
            // The measured height is known only after layout, hence the global layout listener; it
            // stays registered, so the check reruns on every layout pass of the tree.
            mainTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // context is the builder's context field. Above the threshold the shadow shows
                    // and the bottom padding becomes dp2px(context, 50f); setPadding also sets
                    // left, top and right padding to 0.
                    if(mainTextView.getMeasuredHeight()> DensityUtil.dp2px(context,170f)){
                        shadowImage.setVisibility(View.VISIBLE);
                        mainTextView.setPadding(0,0,0, DensityUtil.dp2px(context,50f));
                    }else {
                        shadowImage.setVisibility(View.GONE);
                    }

                }
            });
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
        // An empty text hides its button; with both hidden the dialog closes only by back key or
        // outside tap, as their flags allow.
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
                // The listener runs before any dismiss.
                if (onGeneralDialogClickListener != null) {
                    onGeneralDialogClickListener.onGeneralDialogClick(parameters.bundle, TAG, parameters.confirmCode);
                }
                // dismissOnConfirm false keeps the dialog open after confirm; cancel dismisses
                // whatever the flags say.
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
        // super installs FragmentBasic's outSide and handleBack handling; the calls below replace
        // both with the Params flags, because a Dialog holds one key listener and one
        // outside-touch setting.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(parameters.touchOutsideCancelable);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back is always consumed; backCancelable false makes it a no-op.
                        if (parameters.backCancelable) {
                            GeneralThemeDialog.this.dismiss();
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
