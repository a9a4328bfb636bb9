/*
 * Lets the signed-in user bind or change a mobile number. The user enters a number, requests an
 * SMS code, then submits the code for verification. onClick starts both requests through
 * PhoneBindTask, which calls ApiClient in the background. Its onResult then parses the reply into
 * PhoneBindRoot and updates the stored user, the dialogs and the activity result. A 60-second
 * CodeCountDownTimer locks the send-code label while a code is pending; startCountDown,
 * resetCountDown and onDestroy share that one timer field. Launch helpers pass the operation type
 * and purchase flag as extras, and OK results from the login or register screens started here also
 * finish the page with RESULT_BIND_SUCCESS.
 */
package com.telvenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvenor.BaseActivity;
import com.telvenor.R;
import com.telvenor.data.ApiClient;
import com.telvenor.data.NetworkUtil;
import com.telvenor.fragement.ActionDialogFragment;
import com.telvenor.fragement.BaseFragment;
import com.telvenor.fragement.MessageDialogFragment;
import com.telvenor.model.fudai.PhoneBindRoot;
import com.telvenor.task.BaseAsyncTask;
import com.telvenor.util.JacksonUtil;
import com.telvenor.util.LogUtil;
import com.telvenor.util.PhoneNumberValidator;
import com.telvenor.util.StringUtil;
import com.telvenor.util.ToastUtil;
import com.telvenor.widget.ActivityTitleView;
import com.telvenor.widget.HFButton;

import java.sql.SQLException;

/**
 * 绑定手机号
 */
public class BindPhoneNumActivity extends BaseActivity implements ActionDialogFragment.ActionListener{
	
	private static final String TAG = LogUtil.getTag(BindPhoneNumActivity.class); 
	
	/**
	 * Result codes returned to the caller. Success is also set when a login or register screen
	 * started from here returns OK.
	 */
	public static final int RESULT_BIND_FAILED = 5001;
	public static final int RESULT_BIND_SUCCESS = 5002;
	
	/**
	 * Values for the optType extra; only OPT_SEND_CODE shows the prompt text.
	 */
	public static final int OPT_BIND = 0x01;
	public static final int OPT_SEND_CODE = 0x02;
	

	/**
	 * Values of the "type" int that OnActionTaken reads, choosing between the login and register
	 * screens.
	 */
	public static final int TYPE_LOGIN = 0x01;
	public static final int TYPE_REGISTER = 0x02;
	
	private static final String EXTRA_OPT_TYPE = "optType";
	
	private static final String EXTRA_IS_BUY = "isBuy";
	
	private static final String BIND_PAGE_NAME = "福袋并定手机号页面";
	
	/**
	 * One tick per second over 60 seconds.
	 */
	private static final long COUNT_DOWN_INTERVAL = 1000;
	private static final long COUNT_DOWN_TOTAL = 60000; 
	
	private int optType = OPT_SEND_CODE;
	private boolean isBuy = false;
	private TextView countDownText;
	private EditText phoneEdit;
	private EditText smsCodeEdit;
	private HFButton bindButton;
	private TextView fudaiPromptView;
	
	private String phoneNumber;
	private String authCode;
	
	private CodeCountDownTimer countDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky_bag_bind_phone);
		// A missing extra gives 0, which matches neither OPT value, so the prompt stays hidden.
		optType = getIntent().getIntExtra(EXTRA_OPT_TYPE, 0);
		isBuy = getIntent().getBooleanExtra(EXTRA_IS_BUY, false);
		// Runs after the extras are read, because the prompt depends on optType and isBuy.
		noteFragmentStateNotSaved();
	}

	/**
	 * Looks up the views, then chooses the prompt text and title wording.
	 */
	public void noteFragmentStateNotSaved(){
		ActivityTitleView titleView = (ActivityTitleView) findViewById(R.id.frame_layout_title);
		countDownText = (TextView)findViewById(R.id.text_count_down);
		countDownText.setText("获取验证码");
		phoneEdit = (EditText)findViewById(R.id.edit_phone_number);
		smsCodeEdit = (EditText)findViewById(R.id.edit_sms_auth_code);
		bindButton = (HFButton)findViewById(R.id.btn_bind_lucky_bag);
		fudaiPromptView = (TextView)findViewById(R.id.text_fudai_prompt);
		if(optType == OPT_SEND_CODE){
			fudaiPromptView.setVisibility(View.VISIBLE);
			if(isBuy){
				fudaiPromptView.setText(getString(R.string.fudai_bind_phone_not_purchased_prompt));
			}else{
				fudaiPromptView.setText(getString(R.string.fudai_bind_phone_purchased_prompt));
			}
		}else{
			fudaiPromptView.setVisibility(View.GONE);
		}
		
		countDownText.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		// A stored mobile that is non-empty and not "0" counts as already bound, so the title and
		// button use the change-number wording; otherwise they use the bind wording.
		if(!TextUtils.isEmpty(application.currentUser.mobile) && !TextUtils.equals("0", application.currentUser.mobile)){
			titleView.setTitleText("修改手机号");
			bindButton.setText("修改手机号");
		}else{
			titleView.setTitleText("绑定手机号");
			bindButton.setText("完成绑定");
		}
	}
	
	/**
	 * 启动页面
	 */
	public static void launch(Context context){
		// Passes no extras, so optType reads as 0 and isBuy as false.
		Intent launchIntent = new Intent(context, BindPhoneNumActivity.class);
		context.startActivity(launchIntent);
	}
	
	public static void launchFromFragment(BaseFragment fragment,int requestCode){
		Intent launchIntent = new Intent(fragment.getActivity(), BindPhoneNumActivity.class);
		fragment.startActivityForResult(launchIntent, requestCode);
	}
	
	/**
	 * context must be a FragmentActivity, because it is cast to start for a result.
	 */
	public static void launchForResult(Context context,int reqCode,int optType,boolean isBuy){
		Intent launchIntent = new Intent(context, BindPhoneNumActivity.class);
		launchIntent.putExtra(EXTRA_OPT_TYPE, optType);
		launchIntent.putExtra(EXTRA_IS_BUY, isBuy);
		((FragmentActivity)context).startActivityForResult(launchIntent, reqCode);
	}
	/**
	 * Leaves isBuy unset, so the activity reads it as false.
	 */
	public static void launchForResultWithType(Context context,int reqCode,int optType){
		Intent launchIntent = new Intent(context, BindPhoneNumActivity.class);
		launchIntent.putExtra(EXTRA_OPT_TYPE, optType);
		((FragmentActivity)context).startActivityForResult(launchIntent, reqCode);
	}
	
	public static void launchFromFragmentForResult(BaseFragment fragment,int requestCode,int optType,boolean isBuy){
		Intent launchIntent = new Intent(fragment.getActivity(), BindPhoneNumActivity.class);
		launchIntent.putExtra(EXTRA_OPT_TYPE, optType);
		launchIntent.putExtra(EXTRA_IS_BUY, isBuy);
		fragment.startActivityForResult(launchIntent, requestCode);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_bind_lucky_bag){
			// Resetting first makes the send-code label usable again whether or not validation
			// passes.
			resetCountDown();
			if(validateInput()){
				requestBind();
			}
		}else if(id == R.id.text_count_down){
			// An invalid number only shows a toast and leaves the timer untouched.
			if(PhoneNumberValidator.isValid(phoneEdit.getText().toString().trim())){
				phoneNumber = phoneEdit.getText().toString().trim();
				// The countdown starts before the request, so the button stays locked while the
				// code is in flight. If the send cannot be made or fails, the countdown is reset.
				startCountDown();
				requestSmsCode();
			}else{
				ToastUtil.show(context, getString(R.string.phone_number_valid_toast));
			}
		}
	}
	
	/**
	 * A call while a timer exists keeps that timer rather than restarting from 60 seconds, but
	 * still disables the label.
	 */
	private void startCountDown(){
		if(countDownTimer == null){
			countDownTimer = new CodeCountDownTimer(COUNT_DOWN_TOTAL, COUNT_DOWN_INTERVAL);
			countDownTimer.start();
		}
		countDownText.setClickable(false);
		countDownText.setEnabled(false);
		countDownText.setTextColor(getResources().getColor(R.color.count_down_time_font_color));
	}
	/**
	 * Restores the label's text, clickability and color, and drops the timer so that the next
	 * startCountDown creates a fresh one.
	 */
	private void resetCountDown(){
		countDownText.setText("获取验证码");
		countDownText.setClickable(true);
		countDownText.setEnabled(true);
		countDownText.setTextColor(getResources().getColor(R.color.white_1));
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	
	public void requestSmsCode(){
		// With no network, the countdown started in onClick is undone here. Otherwise the task
		// runs, and any failure reaches onError, which also resets.
		if(!NetworkUtil.isNetworkAvailable(context)){
			ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
			resetCountDown();
		}else{
			PhoneBindTask phoneBindTask = new PhoneBindTask();
			phoneBindTask.attachContext(context);
			phoneBindTask.execute(PhoneBindTask.TYPE_SEND_CODE);
		}
	}
	
	/**
	 * Sends the phoneNumber and authCode stored by validateInput; with no network it only shows a
	 * toast.
	 */
	public void requestBind(){
		if(!NetworkUtil.isNetworkAvailable(context)){
			ToastUtil.show(context, getString(R.string.no_internet_connect_hint));
		}else{
			PhoneBindTask phoneBindTask = new PhoneBindTask();
			phoneBindTask.attachContext(context);
			phoneBindTask.execute(PhoneBindTask.TYPE_VERIFY);
		}
	}

	@Override
	public void OnActionTaken(Bundle extras, String tag) {
		// A missing "type" key reads as 0 and matches neither branch. Request codes 1006 and 1008
		// are matched again in onActivityResult.
		int type = extras.getInt("type");
		if(type == TYPE_LOGIN){
			LoginActivity.startForResult(this, true, 1006);
		}else if(type == TYPE_REGISTER){
			RegisterActivity.startForResult(this, true, 1008, "", "");
		}
	}
	
	/**
	 * Stores phoneNumber trimmed and authCode untrimmed only when each check passes. The first
	 * failing check shows its toast and the method returns false.
	 */
	private boolean validateInput(){
		boolean result = false;
		if(PhoneNumberValidator.isValid(phoneEdit.getText().toString().trim())){
			phoneNumber = phoneEdit.getText().toString().trim();
			if(!TextUtils.isEmpty(smsCodeEdit.getText())){
				authCode = smsCodeEdit.getText().toString();
				result = true;
			}else{
				ToastUtil.show(context, getString(R.string.no_sms_auth_code));
			}
		}else{
			ToastUtil.show(context, getString(R.string.phone_number_valid_toast));
		}
		return result;
	}
	
	/**
	 * Empties both fields and re-enables the label, leaving clickability and the timer to the
	 * caller.
	 */
	private void clearInputs(){
		phoneEdit.getText().clear();
		smsCodeEdit.getText().clear();
		countDownText.setEnabled(true);
		countDownText.setTextColor(getResources().getColor(R.color.white_1));
	}
	
	/**
	 * requestType is set in runInBackground and read in onResult, so each task instance serves one
	 * request.
	 */
	private final class PhoneBindTask extends BaseAsyncTask<Context, Integer, String, String>{
		
		private int requestType;
		public static final int TYPE_VERIFY = 0x01;
		public static final int TYPE_SEND_CODE = 0x02;
		
		
		@Override
		public boolean canRun(Context param) {
			return super.canRun(param);
		}

		@Override
		public String runInBackground(Integer... params) throws Exception {
			String result = "";
			// params[0] must be one of the two TYPE constants; any other value leaves result
			// empty.
			requestType = params[0];
			if(TYPE_VERIFY == requestType){
				result = ApiClient.getInstance(BindPhoneNumActivity.this.context).verifySmsCode(phoneNumber, authCode);
			}else if(TYPE_SEND_CODE == requestType){
				result = ApiClient.getInstance(BindPhoneNumActivity.this.context).getSmsCode(phoneNumber);				
			}
			// A null or empty reply becomes StringUtil.EMPTY before it reaches onResult.
			return TextUtils.isEmpty(result) ? StringUtil.EMPTY : result; 
		}

		@Override
		public boolean onResult(Context context, String result) {
			PhoneBindRoot root = JacksonUtil.getInstance().readValue(result, PhoneBindRoot.class);
			// When parsing yields null, no dialog or field changes are made and only the base
			// handling runs.
			if(root != null){
				if(TYPE_VERIFY == requestType){
					if(root.isCheckCodeSuccess){
						// The number is saved on the in-memory user, marked as a local change and
						// written through userDao. A database error is only logged, so the success
						// dialog still shows.
						application.currentUser.mobile = phoneNumber;
						application.currentUser.has_local_change = "1";
						try {
							application.userDao.update(application.currentUser);
						} catch (SQLException e) {
							LogUtil.error(TAG, e.getLocalizedMessage());
						}
						
						MessageDialogFragment msgDialog = new MessageDialogFragment();
						msgDialog.setDismissListener(new MessageDialogFragment.ResultDismissListener() {
							
							@Override
							public void onDismiss() {
								finish();
							}
						});
						msgDialog.icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_success_green);
						msgDialog.title = getString(R.string.bind_phone_number_success);
						msgDialog.showCloseButton = true;
						msgDialog.show(getSupportFragmentManager(), MessageDialogFragment.TAG);
						clearInputs();
						// The result is recorded now and delivered when dismissing the dialog
						// finishes the page.
						setResult(RESULT_BIND_SUCCESS);
					}else{
						MessageDialogFragment msgDialog = new MessageDialogFragment();
						msgDialog.icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_failure_red);
						msgDialog.title = getString(R.string.bind_phone_number_failure);
						msgDialog.message = "验证码输入有误";
						msgDialog.showCloseButton = true;
						msgDialog.show(getSupportFragmentManager(), MessageDialogFragment.TAG);
						// Only the code field is cleared, so the user can retry with the same
						// number.
						smsCodeEdit.getText().clear();
						countDownText.setEnabled(true);
						countDownText.setTextColor(getResources().getColor(R.color.white_1));
						setResult(RESULT_BIND_FAILED);
					}
				}else if(TYPE_SEND_CODE == requestType){
					// Only a failed send for an already-used number is handled here: both fields
					// are cleared and the timer is released so another number can be tried. Any
					// other send reply keeps the countdown running.
					if(!root.isGetCodeSuccess && root.isMobileUsed){
						ToastUtil.show(context, getString(R.string.phone_number_used,"绑定"));
						resetCountDown();
						clearInputs();
					}
				}
			}
			return super.onResult(context, result);
		}


		@Override
		public boolean onError(Context context, Exception error) {
			// Any failure in either request frees the send-code label.
			resetCountDown();
			return super.onError(context, error);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching views after the activity is
		// destroyed.
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1008 comes from the register screen and 1006 from login, both started in OnActionTaken.
		if(requestCode == 1008){
			if(resultCode == Activity.RESULT_OK){
				setResult(RESULT_BIND_SUCCESS);
				finish();
			}
			
		}else if(requestCode == 1006){
			if(resultCode == Activity.RESULT_OK){
				setResult(RESULT_BIND_SUCCESS);
				finish();
			}
		}
	}
	
	private class CodeCountDownTimer extends CountDownTimer{

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onFinish() {
			// After 60 seconds the label becomes clickable again.
			resetCountDown();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division shows whole seconds, so 42500 ms left displays as 42 followed by
			// the seconds suffix.
			countDownText.setText(millisUntilFinished / 1000 + "秒");
		}
		
	}
	
	
}
