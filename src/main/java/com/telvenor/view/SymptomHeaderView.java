/*
 * Inflates the symptom result header, keeps its text, image and button views, and routes all four
 * button taps to its own onClick. That onClick turns each button's id into a SymptomButtonType for
 * the listener. bind fills in the image and texts and decides from hasTestDetail and isCycleOver
 * which buttons show. bind can be called again as the state changes.
 */
package com.telvenor.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvenor.R;
import com.telvenor.model.symptomdata.Symptom;
import com.telvenor.model.symptomdata.UserSymptomResultModel;
import com.telvenor.util.ImageLoader;

/**
 * Header of the symptom result page: the symptom's picture, the type the user's test found with
 * what it is and how its plan helps, and the buttons of the user's state: before a test "测一测";
 * with a running plan "重新测试" and "求关心", and once its cycle is over "结束计划".
 */
public class SymptomHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Button to constant: test gives JUST_RETEST_BUTTON, retest gives SYMPTOM_RETEST_BUTTON, need
     * help gives NEED_HELP_BUTTON, and last plan gives JUST_LAST_PLAN_BUTTON.
     */
    public enum SymptomButtonType {
        JUST_RETEST_BUTTON, SYMPTOM_RETEST_BUTTON, NEED_HELP_BUTTON, JUST_LAST_PLAN_BUTTON
    }

    public interface SymptomHeaderListener {
        void onHeaderButtonClick(SymptomButtonType type);
    }

    /**
     * May be null; onClick then ignores every tap.
     */
    private final SymptomHeaderListener listener;
    private final ImageView coverImage;
    private final TextView typeNameText;
    private final TextView typeDescText;
    private final TextView planDescText;
    private final View testButton;
    private final View retestButton;
    private final View needHelpButton;
    private final View lastPlanButton;

    public SymptomHeaderView(Context context, SymptomHeaderListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        // Attached to this view, so the lookups below must come after this inflate.
        LayoutInflater.from(context).inflate(R.layout.view_symptom_result_header, this, true);
        coverImage = (ImageView) findViewById(R.id.img_symptom_cover);
        typeNameText = (TextView) findViewById(R.id.text_symptom_type_name);
        typeDescText = (TextView) findViewById(R.id.text_symptom_type_desc);
        planDescText = (TextView) findViewById(R.id.text_symptom_plan_desc);
        testButton = findViewById(R.id.btn_symptom_test);
        retestButton = findViewById(R.id.btn_symptom_retest);
        needHelpButton = findViewById(R.id.btn_symptom_need_help);
        lastPlanButton = findViewById(R.id.btn_symptom_last_plan);
        testButton.setOnClickListener(this);
        retestButton.setOnClickListener(this);
        needHelpButton.setOnClickListener(this);
        lastPlanButton.setOnClickListener(this);
    }

    /**
     * Null model, null symptomType or a missing cover URL leave the earlier texts and image as
     * they were, because nothing is cleared. Without test detail, only the test button shows. With
     * it, retest and need-help show, plus last plan when isCycleOver. Example: hasTestDetail true
     * and isCycleOver false gives retest and need-help; isCycleOver is ignored when hasTestDetail
     * is false.
     */
    public void bind(UserSymptomResultModel model, boolean hasTestDetail, Symptom symptom, boolean isCycleOver) {
        if (symptom != null && !TextUtils.isEmpty(symptom.coverImageUrl)) {
            ImageLoader.getInstance().loadPlainImage(getContext(), coverImage, symptom.coverImageUrl);
        }
        if (model != null && model.symptomType != null) {
            typeNameText.setText(model.symptomType.symptomTypeName);
            typeDescText.setText(model.symptomType.symptomTypeDesc);
            planDescText.setText(model.symptomType.symptomTypePlanDesc);
        }
        // Reads the text view back, so text left by an earlier bind also counts; empty text hides
        // the plan description even with test detail.
        planDescText.setVisibility(hasTestDetail && !TextUtils.isEmpty(planDescText.getText()) ? VISIBLE : GONE);
        testButton.setVisibility(hasTestDetail ? GONE : VISIBLE);
        retestButton.setVisibility(hasTestDetail ? VISIBLE : GONE);
        needHelpButton.setVisibility(hasTestDetail ? VISIBLE : GONE);
        lastPlanButton.setVisibility(hasTestDetail && isCycleOver ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap on a view whose id matches none of the four buttons falls through every branch and
        // nothing is sent.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_symptom_test) {
            listener.onHeaderButtonClick(SymptomButtonType.JUST_RETEST_BUTTON);
        } else if (id == R.id.btn_symptom_retest) {
            listener.onHeaderButtonClick(SymptomButtonType.SYMPTOM_RETEST_BUTTON);
        } else if (id == R.id.btn_symptom_need_help) {
            listener.onHeaderButtonClick(SymptomButtonType.NEED_HELP_BUTTON);
        } else if (id == R.id.btn_symptom_last_plan) {
            listener.onHeaderButtonClick(SymptomButtonType.JUST_LAST_PLAN_BUTTON);
        }
    }
}
