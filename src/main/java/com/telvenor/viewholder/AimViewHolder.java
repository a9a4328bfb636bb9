/*
 * Builds one goal group's row. bind writes the group title, empties the target container and
 * inflates one CheckBox per target, ticking each one whose id is in the caller's set. Each box's
 * change listener keeps that same set in step and then passes the target, the box and the new
 * state to the CheckBoxListener. The set belongs to the caller and is changed here, so ticks only
 * survive a rebind when the same set is passed in again.
 */
package com.telvenor.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.MyAimTargets;
import com.telvenor.model.MyAimTargetsArr;

import java.util.Set;

/**
 * One group of the goal page: the group's name and a box per goal; a ticked or cleared box is
 * reported to the CheckBoxListener with the goal.
 */
public class AimViewHolder {

    public interface CheckBoxListener {
        void clickCheckBox(MyAimTargets myTarget, CompoundButton buttonView, boolean isChecked);
    }

    private final Context context;
    private final TextView typeText;
    private final LinearLayout targetsLayout;

    public AimViewHolder(Context context, View itemView) {
        this.context = context;
        typeText = (TextView) itemView.findViewById(R.id.text_aim_type);
        targetsLayout = (LinearLayout) itemView.findViewById(R.id.layout_aim_targets);
    }

    /**
     * checked holds the ids ticked so far; it follows the boxes as they change.
     */
    public void bind(MyAimTargetsArr group, final Set<Integer> checked, final CheckBoxListener listener) {
        typeText.setText(group.targetType);
        // bind can run again on the same view, so the old boxes are removed first; otherwise the
        // previous group's boxes would stay above the new ones.
        targetsLayout.removeAllViews();
        // A null target list leaves the row with its title and no boxes.
        if (group.targets == null) {
            return;
        }
        for (final MyAimTargets target : group.targets) {
            CheckBox box = (CheckBox) LayoutInflater.from(context).inflate(R.layout.item_aim_target, targetsLayout, false);
            box.setText(target.targetName);
            // The box is ticked before its listener is attached, so restoring the state neither
            // changes the set nor calls the listener.
            box.setChecked(checked.contains(target.targetId));
            // The colour comes from the state at bind time: white_1 for a ticked box, gray_4 for
            // an unticked one.
            box.setTextColor(context.getResources().getColor(box.isChecked() ? R.color.white_1 : R.color.gray_4));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Because checked is a Set, adding an id that is already present, or
                        // removing one that is absent, changes nothing.
                        checked.add(target.targetId);
                    } else {
                        checked.remove(target.targetId);
                    }
                    if (listener != null) {
                        listener.clickCheckBox(target, buttonView, isChecked);
                    }
                }
            });
            targetsLayout.addView(box);
        }
    }
}
