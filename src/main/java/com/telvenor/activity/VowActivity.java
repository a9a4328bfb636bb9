/*
 * Shows a pledge screen whose title, body and three button labels come from the SymptomPlan that
 * PlanManager holds for the "symptomId" extra. The top button logs analytics, opens
 * SymptomPlanActivity with the same symptom extras and finishes with RESULT_OK. The other two
 * buttons each show a PledgePopFragment with that plan's matching popup text and leave the screen
 * open. The back key is swallowed, so the screen closes through the top button or when the symptom
 * plan screen returns RESULT_OK. Page start and end are reported on resume and pause under one
 * fixed page name.
 */
package com.telvenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.manager.PlanManager;
import com.telvenor.fragement.PledgePopFragment;
import com.telvenor.model.plan.CurrentPlanPhase;
import com.telvenor.model.plan.SymptomPlan;
import com.telvenor.util.AnalyticsUtil;
import com.telvenor.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class VowActivity extends BaseActivity implements View.OnClickListener {
	
	private final static String TAG = LogUtil.makeTag(VowActivity.class);
	/**
	 * Request code for SymptomPlanActivity; onActivityResult matches it before passing an OK
	 * result back to this screen's caller.
	 */
	private static final int REQUEST_CODE_SYMPTOM = 1001;
	private static final String PAGE_NAME = "宣誓页面";
	/**
	 * Set in initView and read again on clicks of the two lower buttons for their popup texts.
	 */
	SymptomPlan plan;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vow);
		setFinishScrollLeft(false);

		initView();
	}

	public void initView() {
		// Both title bar side buttons are hidden, so the three pledge buttons are the visible
		// actions.
		findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		
		String symptomId = getIntent().getStringExtra("symptomId");
		plan = PlanManager.getInstance().getPlanData(symptomId).plan;
		// If no plan is found, the layout's default texts stay; the top label goes through
		// Html.fromHtml so it may carry markup, while the other labels are plain text.
		if (plan != null) {
			((TextView) findViewById(R.id.text_title)).setText(plan.pledgePageTitle);
			((TextView) findViewById(R.id.text_vow_content)).setText(plan.pledgePageContent);
			((Button) findViewById(R.id.button_do_it)).setText(Html.fromHtml(plan.pledgePageButtonTop));
			((Button) findViewById(R.id.button_not_do_it)).setText(plan.pledgePageButtonMiddle);
			((Button) findViewById(R.id.button_can_not_do_it)).setText(plan.pledgePageButtonBottom);
		}
		
	}

	@Override
	public void onClick(View v) {

		final int id = v.getId();

		if (id == R.id.button_do_it) {
			AnalyticsUtil.trackClick(context, "CLICK_VOW_BUTTON_1");
			String symptomId = getIntent().getStringExtra("symptomId");
			Map<String, String> params = new HashMap<String ,String>();
			params.put("from", "test_result");
			params.put("symptomId",symptomId);
			CurrentPlanPhase currentPhase = PlanManager.getInstance().getCurrentPhase(symptomId);
			// currentDay is added only when PlanManager reports a current phase, so the event can
			// lack that key.
			if(currentPhase != null){
				params.put("currentDay", String.valueOf(currentPhase.currentAllPhaseDay));
			}
			AnalyticsUtil.trackEvent(context, "ENTER_TROUBLE_PAGE",params);

			// Both symptomId and symptomName are forwarded from this screen's own intent.
			Intent intent = new Intent(this, SymptomPlanActivity.class);
			intent.putExtra("symptomId", getIntent().getStringExtra("symptomId"));
			intent.putExtra("symptomName", getIntent().getStringExtra("symptomName"));
			startActivityForResult(intent, REQUEST_CODE_SYMPTOM);
			// RESULT_OK is set before finish so the caller receives it when this screen closes.
			setResult(RESULT_OK);
			finish();
		} else if (id == R.id.button_not_do_it) {
			AnalyticsUtil.trackClick(context, "CLICK_VOW_BUTTON_2");
			PledgePopFragment popFragment = new PledgePopFragment();
			// The middle button shows pledgePageButtonMiddlePop; the bottom branch below shows
			// pledgePageButtonBottomPop under the same fragment tag.
			popFragment.popText = plan.pledgePageButtonMiddlePop;
			popFragment.show(getSupportFragmentManager(), PledgePopFragment.TAG);
		} else if (id == R.id.button_can_not_do_it) {
			AnalyticsUtil.trackClick(context, "CLICK_VOW_BUTTON_3");
			PledgePopFragment popFragment = new PledgePopFragment();
			popFragment.popText = plan.pledgePageButtonBottomPop;
			popFragment.show(getSupportFragmentManager(), PledgePopFragment.TAG);
		} else {
			// Ids not handled here go to BaseActivity's click handling.
			super.onClick(v);
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		AnalyticsUtil.pageStart(context, PAGE_NAME);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsUtil.pageEnd(context, PAGE_NAME);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK result for the symptom request is forwarded unchanged and this screen closes.
		if (requestCode == REQUEST_CODE_SYMPTOM && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the back key keeps the pledge from being dismissed that way; every other
			// key goes to the superclass.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
