package com.telvenor.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

/**
 * Asked when the user leaves a test result: make the improvement plan now ("creatPlan", its
 * button worded buttonTitle), or go back to change the answers ("back_to_modify"; the only choice
 * with backToModify, offered too with showBackButton). The choice reaches the host's
 * OnActionTaken under TAG, in the bundle under TAG; "再看看" only closes the dialog.
 */
public class PlanChoiceDialogFragment extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(PlanChoiceDialogFragment.class);
    public static final String CREATE_PLAN = "creatPlan";
    public static final String BACK_TO_MODIFY = "back_to_modify";

    public String title;
    public String buttonTitle;
    public boolean backToModify = false;
    public boolean showBackButton = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plan_choice_dialog, container, false);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.text_plan_choice_title)).setText(title);
        }
        TextView createButton = (TextView) view.findViewById(R.id.btn_plan_choice_create);
        if (!TextUtils.isEmpty(buttonTitle)) {
            createButton.setText(buttonTitle);
        }
        createButton.setVisibility(backToModify ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btn_plan_choice_back).setVisibility(backToModify || showBackButton ? View.VISIBLE : View.GONE);
        createButton.setOnClickListener(this);
        view.findViewById(R.id.btn_plan_choice_back).setOnClickListener(this);
        view.findViewById(R.id.btn_plan_choice_close).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String action = id == R.id.btn_plan_choice_create ? CREATE_PLAN : id == R.id.btn_plan_choice_back ? BACK_TO_MODIFY : null;
        dismissAllowingStateLoss();
        if (action != null && actionListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString(TAG, action);
            actionListener.OnActionTaken(bundle, TAG);
        }
    }
}
