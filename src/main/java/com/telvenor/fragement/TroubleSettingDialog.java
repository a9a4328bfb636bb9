package com.telvenor.fragement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvenor.R;
import com.telvenor.util.LogUtil;

/**
 * The tools of a running improvement plan: the user's test result ("my_test"), the knowledge
 * base ("knowledge", when the plan has one: pageKnowledge, or the argument
 * fromSymptomDevelopPlans), what to prepare ("preparae") and ending the plan ("end_plan"); closing
 * the dialog otherwise reports "cancle". The choice reaches the host's OnActionTaken under TAG,
 * in the bundle under TAG.
 */
public class TroubleSettingDialog extends ActionDialogFragment implements View.OnClickListener {
    public static final String TAG = LogUtil.makeLogTag(TroubleSettingDialog.class);

    public String pageKnowledge;
    private boolean reported = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trouble_setting_dialog, container, false);
        boolean fromNewPlan = getArguments() != null && getArguments().getBoolean("fromSymptomDevelopPlans", false);
        view.findViewById(R.id.btn_setting_knowledge).setVisibility(
                fromNewPlan || !TextUtils.isEmpty(pageKnowledge) ? View.VISIBLE : View.GONE);
        for (int id : new int[]{R.id.btn_setting_my_test, R.id.btn_setting_knowledge, R.id.btn_setting_prepare,
                R.id.btn_setting_end_plan, R.id.btn_setting_cancel}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String action = "cancle";
        if (id == R.id.btn_setting_my_test) {
            action = "my_test";
        } else if (id == R.id.btn_setting_knowledge) {
            action = "knowledge";
        } else if (id == R.id.btn_setting_prepare) {
            action = "preparae";
        } else if (id == R.id.btn_setting_end_plan) {
            action = "end_plan";
        }
        report(action);
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report("cancle");
    }

    private void report(String action) {
        if (!reported && actionListener != null) {
            reported = true;
            Bundle bundle = new Bundle();
            bundle.putString(TAG, action);
            actionListener.OnActionTaken(bundle, TAG);
        }
    }
}
