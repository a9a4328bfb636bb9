/*
 * Shows a findable method with a box that reflects whether the user is subscribed to it, and
 * reports taps: a tap on the box sends the add or remove type, and a tap on the rest of the row
 * asks to open the method. bind must run before taps, since onClick ignores them while no method
 * is held.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.planv3.MethodModelV3;
import com.telvenor.util.ImageLoader;

/**
 * A method the user may add to the plan or take out of it: its icon, name and description, and a
 * box ticked while the user follows it. Ticking reports type 1 (add), unticking 0 (remove); a tap
 * on the row opens the method.
 */
public class MethodViewHolder3 implements View.OnClickListener {

    public interface MethodActionListener {
        void onMethodChecked(CheckBox checkBox, MethodModelV3 model, int type);

        void onMethodClick(MethodModelV3 methodModel);
    }

    private final Context context;
    private final MethodActionListener listener;
    private final ImageView iconImage;
    private final TextView nameText;
    private final TextView descText;
    private final CheckBox addCheckBox;
    private MethodModelV3 method;

    public MethodViewHolder3(Context context, View itemView, MethodActionListener listener) {
        this.context = context;
        this.listener = listener;
        iconImage = (ImageView) itemView.findViewById(R.id.img_find_method_icon);
        nameText = (TextView) itemView.findViewById(R.id.text_find_method_name);
        descText = (TextView) itemView.findViewById(R.id.text_find_method_desc);
        addCheckBox = (CheckBox) itemView.findViewById(R.id.check_find_method_add);
        itemView.setOnClickListener(this);
        addCheckBox.setOnClickListener(this);
    }

    public void bind(MethodModelV3 method) {
        this.method = method;
        nameText.setText(method.getSceneAndName());
        descText.setText(method.methodDescription);
        // setChecked does not fire the click listener, so binding never reports an add or a
        // remove.
        addCheckBox.setChecked(method.isSubscribe == MethodModelV3.STATUS_DO_SUBSCIBED);
        if (!TextUtils.isEmpty(method.icon)) {
            ImageLoader.getInstance().loadRoundedImage(context, iconImage, method.icon);
        } else {
            // An empty icon clears the image so a reused row keeps no old icon.
            iconImage.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null || method == null) {
            return;
        }
        if (v == addCheckBox) {
            // A CheckBox has already toggled by the time its click listener runs, so isChecked is
            // the new state: a tap that turns the box on reports 1, and one that turns it off
            // reports 0. The box itself is passed along too.
            listener.onMethodChecked(addCheckBox, method, addCheckBox.isChecked() ? 1 : 0);
        } else {
            listener.onMethodClick(method);
        }
    }
}
