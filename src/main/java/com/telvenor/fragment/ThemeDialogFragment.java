/*
 * A themed variant of the general tip dialog that uses the same Builder, Params and listener flow
 * and the same click, back-key and outside-touch rules. Its layout has no divider, and the main
 * text is a FixedTextView whose height is checked after layout. When that height exceeds 170 dp, a
 * shadow image is shown and 50 dp of bottom padding is added. Params lives only in the instance,
 * so a fragment the framework recreates through the no-argument constructor closes itself in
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
import com.telvenor.util.DensityUtils;
import com.telvenor.util.LogUtil;
import com.telvenor.widget.FixedTextView;

public class ThemeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The same tag is passed in every callback, so listeners tell dialogs apart by request code or
     * extraData.
     */
    public static final String tag = LogUtil.tagOf(ThemeDialogFragment.class);

    public static final String typeKey = "TYPE";

    /**
     * Assigned only by the two-argument constructor and not written to the fragment arguments.
     */
    private Params params;
    private OnThemeDialogButtonListener listener;
    private Context builderContext;

    public ThemeDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the framework without the builder's params: close instead of showing an empty dialog.
        if (params == null) {
            // The defaults leave mainText null, so the height listener that reads builderContext
            // is never added in this case.
            params = new Params();
            dismiss();
        }
    }

    /**
     * The listener is copied here once. Changing the builder's listener after build has no effect
     * on this instance. builderContext is the builder's context and is used for dp conversion.
     */
    public ThemeDialogFragment(Context context, Params params) {
        this.params = params;
        this.builderContext = context;
        if (params.listener != null) {
            this.listener = params.listener;
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm reports confirmRequestCode and then dismisses unless dismissOnConfirm is false.
        // Cancel reports cancelRequestCode and always dismisses. A root tap dismisses only when
        // canceledOnTouchOutside is true.
        switch (v.getId()) {
            case R.id.btn_h_confirm:
                if (listener != null) {
                    listener.onButtonClick(params.extraData, tag, params.confirmRequestCode);
                }
                if (params.dismissOnConfirm) {
                    dismiss();
                }
                break;
            case R.id.btn_h_cancel:
                if (listener != null) {
                    listener.onButtonClick(params.extraData, tag, params.cancelRequestCode);
                }
                dismiss();
                break;
            case R.id.relative_dialog:
                if (params.canceledOnTouchOutside) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null) {
            // Overrides the base class outside-touch flag with the value from Params.
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            // Replaces the base key listener; back is always consumed and dismisses only when
            // params.cancelable is true.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (params.cancelable) {
                            dismiss();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        }

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_theme_dialog, container, false);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relative_dialog);
        // Sizes the root to the full screen from ConfigStore so its click handler receives taps
        // across the window.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ConfigStore.getInstance().getScreenWidth(), ConfigStore.getInstance().getScreenHeight()));
        TextView topTipsText = (TextView) view.findViewById(R.id.text_top_tips);
        final FixedTextView mainText = (FixedTextView) view.findViewById(R.id.text_main);
        LinearLayout addViewLayout = (LinearLayout) view.findViewById(R.id.linearlayout_add_view);
        Button confirmButton = (Button) view.findViewById(R.id.btn_h_confirm);
        Button cancelButton = (Button) view.findViewById(R.id.btn_h_cancel);
        final ImageView shadowImage = (ImageView) view.findViewById(R.id.img_shadow);
        relativeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Unlike the general dialog, there is no divider line to toggle with the tip.
        if (TextUtils.isEmpty(params.topTips)) {
            topTipsText.setVisibility(View.GONE);
        } else {
            topTipsText.setText(params.topTips);
            topTipsText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(params.mainText)) {
            mainText.setVisibility(View.GONE);
        } else {
            mainText.setText(params.mainText);
            mainText.setVisibility(View.VISIBLE);
            // This listener is never removed, so it runs on every global layout pass of the view
            // tree. After padding is added, the measured height includes it and stays above the
            // threshold, so the shadow stays visible.
            mainText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // For example, if dip2px turns 170 dp into 510 px, text measured at 600 px
                    // shows the shadow and gets the 50 dp bottom padding, while text at 400 px
                    // hides the shadow.
                    if (mainText.getMeasuredHeight() > DensityUtils.dip2px(builderContext, 170.0F)) {
                        shadowImage.setVisibility(View.VISIBLE);
                        mainText.setPadding(0, 0, 0, DensityUtils.dip2px(builderContext, 50.0F));
                    } else {
                        shadowImage.setVisibility(View.GONE);
                    }
                }
            });
        }

        if (params.customView == null) {
            addViewLayout.setVisibility(View.GONE);
        } else {
            // customView must not already have a parent, or addView throws IllegalStateException.
            addViewLayout.addView(params.customView);
            addViewLayout.setVisibility(View.VISIBLE);
        }
        // A button with no text is hidden; with neither button set, only back or an outside tap
        // can close the dialog, and only if enabled.
        if (!TextUtils.isEmpty(params.confirmText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(params.confirmText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(params.cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(params.cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Setters write into one Params object and return the builder. build() passes that object on,
     * so later setter calls change a fragment that has already been built.
     */
    public static class Builder {

        Params params;

        public Builder(Context context) {
            params = new Params();
            params.context = context;
        }

        public ThemeDialogFragment build() {
            ThemeDialogFragment fragment = new ThemeDialogFragment(params.context, params);
            return fragment;
        }

        public Builder setExtraData(Bundle extraData) {
            params.extraData = extraData;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * The request code reported for cancel; if it equals the confirm code, the listener cannot
         * tell the two buttons apart.
         */
        public Builder setCancelButton(String cancelText, int cancelRequestCode) {
            params.cancelText = cancelText;
            params.cancelRequestCode = cancelRequestCode;
            return this;
        }

        public Builder setConfirmButton(String confirmText, int confirmRequestCode) {
            params.confirmText = confirmText;
            params.confirmRequestCode = confirmRequestCode;
            return this;
        }


        public Builder setDismissOnConfirm(boolean dismissOnConfirm) {
            params.dismissOnConfirm = dismissOnConfirm;
            return this;
        }

        public Builder setMainText(String mainText) {
            params.mainText = mainText;
            return this;
        }

        public Builder setListener(OnThemeDialogButtonListener listener) {
            params.listener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTopTips(String topTips) {
            params.topTips = topTips;
            return this;
        }

        public Builder setCustomView(View customView) {
            params.customView = customView;
            return this;
        }
    }

    /**
     * cancelable, canceledOnTouchOutside and dismissOnConfirm default to true, and request codes
     * default to 0.
     */
    public static class Params {
        private Context context;
        private Bundle extraData;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String topTips;
        private String mainText;
        private String confirmText;
        private int confirmRequestCode;
        private String cancelText;
        private int cancelRequestCode;
        private boolean dismissOnConfirm = true;
        private View customView;
        private OnThemeDialogButtonListener listener;
    }

    /**
     * extraData is null unless setExtraData was called, and requestCode is the confirm or cancel
     * code from the builder.
     */
    public interface OnThemeDialogButtonListener {

        void onButtonClick(Bundle extraData, String dialogTtag, int requestCode);
    }

}
