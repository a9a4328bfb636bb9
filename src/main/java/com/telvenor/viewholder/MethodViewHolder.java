/*
 * Shows either a plan method (bind) or one of the user's own methods (bindUserMethod) in the same
 * row views; each bind stores its item and clears the other, which decides what onClick reports.
 * Row taps go to the click listener only for a plan method, and finish and help taps go to the
 * item listener only for a user method; each is sent only if the listener implements the matching
 * interface. Views absent from a layout are skipped, so layouts without the buttons or the tag can
 * share this holder.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.model.symptomdata.UserMethod;
import com.telvenor.ui.Marker;

/**
 * One method row: icon, name, short tag and description. A tap on the row goes to a
 * MethodClickListener. A row of the user's own method (bindUserMethod) also has a finish and a
 * need-help button, reported to a MethodItemListener.
 */
public class MethodViewHolder extends BaseViewHolder<MethodModelV3> implements View.OnClickListener {

    /**
     * Told when a method row is tapped.
     */
    public interface MethodClickListener extends Marker {
        void onMethodClick(MethodModelV3 method);
    }

    /**
     * Told when the user marks one of their methods done, or asks for help with it.
     */
    public interface MethodItemListener extends Marker {
        void onMethodFinished(UserMethod userMethod);

        void onMethodNeedHelp(UserMethod userMethod);
    }

    ImageView iconImageView;
    TextView nameTextView;
    TextView tagTextView;
    TextView descTextView;
    View finishButton;
    View helpButton;

    private MethodModelV3 method;
    private UserMethod userMethod;

    public MethodViewHolder(Context context, View itemView, Marker listener) {
        super(context, itemView, listener);
        iconImageView = (ImageView) itemView.findViewById(R.id.img_method_icon);
        nameTextView = (TextView) itemView.findViewById(R.id.text_method_name);
        tagTextView = (TextView) itemView.findViewById(R.id.text_method_tag);
        descTextView = (TextView) itemView.findViewById(R.id.text_method_desc);
        finishButton = itemView.findViewById(R.id.btn_method_finish);
        helpButton = itemView.findViewById(R.id.btn_method_help);
        itemView.setOnClickListener(this);
        // The buttons are optional in the layout; a missing one is simply not wired.
        if (finishButton != null) {
            finishButton.setOnClickListener(this);
        }
        if (helpButton != null) {
            helpButton.setOnClickListener(this);
        }
    }

    @Override
    public void bind(MethodModelV3 item) {
        method = item;
        // Clearing the user method keeps a reused row from reporting finish or help for an item it
        // showed before.
        userMethod = null;
        if (item == null) {
            return;
        }
        show(item.icon, item.name, item.shortTag, item.methodDescription);
        showButtons(false);
    }

    /**
     * Shows one of the user's own methods, with its finish and need-help buttons.
     */
    public void bindUserMethod(UserMethod item) {
        userMethod = item;
        method = null;
        if (item == null) {
            return;
        }
        // User methods pass no tag, so the tag view is always hidden for them.
        show(item.methodImg, item.methodTitle, null, item.desc);
        showButtons(true);
    }

    private void show(String icon, String name, String tag, String desc) {
        if (iconImageView != null) {
            // An empty icon clears the image so a reused row shows no old picture; otherwise the
            // inherited loader and context load it rounded.
            if (TextUtils.isEmpty(icon)) {
                iconImageView.setImageDrawable(null);
            } else {
                imageLoader.loadRoundedImage(context, iconImageView, icon);
            }
        }
        if (nameTextView != null) {
            nameTextView.setText(name);
        }
        if (tagTextView != null) {
            // A null or empty tag or description hides its view.
            tagTextView.setVisibility(TextUtils.isEmpty(tag) ? View.GONE : View.VISIBLE);
            tagTextView.setText(tag);
        }
        if (descTextView != null) {
            descTextView.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            descTextView.setText(desc);
        }
    }

    private void showButtons(boolean show) {
        if (finishButton != null) {
            finishButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (helpButton != null) {
            helpButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The finish and help buttons are checked before the row, since both lie inside itemView
        // but are separate click targets; a tap on either while only a plan method is bound does
        // nothing, because userMethod is null.
        if (v == finishButton) {
            if (userMethod != null && listener instanceof MethodItemListener) {
                ((MethodItemListener) listener).onMethodFinished(userMethod);
            }
        } else if (v == helpButton) {
            if (userMethod != null && listener instanceof MethodItemListener) {
                ((MethodItemListener) listener).onMethodNeedHelp(userMethod);
            }
        } else if (method != null && listener instanceof MethodClickListener) {
            ((MethodClickListener) listener).onMethodClick(method);
        }
    }
}
